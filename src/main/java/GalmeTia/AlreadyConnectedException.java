/*
 * Exception type derived from PinException, built with or without a message text.
 */
package GalmeTia;

/**
 *
 * AlreadyConnectedException is a <code>PinException</code>.
 */

public class AlreadyConnectedException extends PinException {
  
  public AlreadyConnectedException() {
    super();
  }
  public AlreadyConnectedException(String text) {
    super(text);
  }
}
