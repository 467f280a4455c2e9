/*
 * Passes each call on to next, which must be set before the first call.
 */
package GalmeTia;

public class TDO implements ShiftRegister {
 public ShiftRegister next;
 public TDO() {
 }
 public void shiftValue(char value) {
  next.shiftValue(value); 
 }
 public void captureValue() {
  next.captureValue();
 }
 public void updateValue() {
  next.updateValue();
 }
}
