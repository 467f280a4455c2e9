package GalmeTia;

/**
 *
 * BSDLParserSyntaxException is thrown when incorrect BSDL description occurs.
 */

public class BSDLParserSyntaxException extends Exception {
  /**
   * The message is shown as-is in the editor's BSDL ERROR box.
   */
  public BSDLParserSyntaxException( String message ) {
    super( message );
  }
}
