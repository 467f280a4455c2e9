package GalmeTia;

/**
 * Class Register stores BSDL Registers information
 */

public class Register
{
  public String name;
  public String value;

  /**
   * Keeps the name and value exactly as passed.
   */
  public Register(String name,String value)
  {
    this.name=name;
    this.value=value;
  }
}
