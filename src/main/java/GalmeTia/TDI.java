/*
 * Forwards each shift, capture and update to whichever register chip.current holds at call time.
 */
package GalmeTia;

public class TDI implements ShiftRegister {
 private Chip chip;
 
 public TDI(Chip chip) {
  this.chip = chip;
 }
 
 public void shiftValue(char value) {
  chip.current.shiftValue(value);
 }
 public void captureValue() {
  chip.current.captureValue();
 }
 public void updateValue() {
  chip.current.updateValue();
 }
}
