package GalmeTia;

/**
 *
 * BSDLBDDException is thrown when incorrect BDD model occurs.
 */

public class BSDLBDDException extends Exception {
  /**
   * Thrown by BSDLBDDChecker; the editor shows the message to the user.
   */
  public BSDLBDDException() {
    super();
  }
  public BSDLBDDException(String text) {
    super(text);
  }
}
