package GalmeTia;

/**
Subclass of PinException that is thrown
when some signal cannot be connected to Pin
since this pin is already connected to some signal.
 */
public class DuplicateSignalException extends PinException {

  /**
   * Both constructors only pass through to PinException.
   */
  public DuplicateSignalException() {
  }

  public DuplicateSignalException(String s) {
    super(s);
  }
}
