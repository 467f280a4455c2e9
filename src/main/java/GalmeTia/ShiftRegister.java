package GalmeTia;

/**
 * Interface ShiftRegister specifies operations.
 */

public interface ShiftRegister
{
  /**
   * Each call shifts in a single value character.
   */
  public void shiftValue(char c);
  public void captureValue();
  public void updateValue();
}
