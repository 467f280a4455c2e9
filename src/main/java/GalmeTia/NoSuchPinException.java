package GalmeTia;

/**
 * No such pin in the chip.
 */

public class NoSuchPinException extends PinException
{
  /**
   * Subclass of PinException, so handlers for PinException also catch it.
   */
  public NoSuchPinException()
  {super();}

  public NoSuchPinException(String s)
  {super(s);}
}
