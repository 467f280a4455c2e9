package GalmeTia;

/**
Class representing clock signals.
 */
public class Clock {

  /**
  State of clock signal.
   */
  public String state;

  /**
  Frequency of clock signal
  */
  public float freq;

  /**
  Basic constructor.
   */
  public Clock() {
    // State starts as an empty string rather than null, and freq defaults to 0.
    state = "";
  }
}
