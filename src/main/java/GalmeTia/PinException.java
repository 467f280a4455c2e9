/*
 * Checked exception for pin errors, with or without a message.
 */
package GalmeTia;

/**
 * General Pin Exception
 */

public class PinException extends Exception
{
  public PinException(String s)
  {super(s);}

  public PinException()
  {super();}

}
