/*
 * A PinException subtype that only passes an optional message to its parent.
 */
package GalmeTia;

public class UnnesessaryException extends PinException {
  public UnnesessaryException() {
    super();
  }

  public UnnesessaryException(String s) {
    super(s);
  }
}
