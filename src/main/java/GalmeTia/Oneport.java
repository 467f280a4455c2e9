package GalmeTia;

/**
 * Class Oneport holds a port name and type.
 */

public class Oneport
{
  public String name="";
  public String type="";

  /**
   * Stores the arguments as given, replacing the empty defaults.
   */
  public Oneport(String name,String type)
  {
   this.name=name;
   this.type=type;
  }
}
