/*
 * Exception type for signal name errors, with an optional message.
 */
package GalmeTia;

public class SignalNameException extends PinException
{
  public SignalNameException()
  {
  }

  public SignalNameException(String s)
  {
    super(s);
  }
}
