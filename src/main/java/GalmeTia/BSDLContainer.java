package GalmeTia;

/**
 *
 * BSDLContainer is used to keep all BSDL data.
 * The <code>Board</code> class creates every its own BSDL and BDD data object.
 */

public class BSDLContainer {

  /**
  * BSDL data
  */
  
  String bsdl = "";
  
  /**
  * BDD data
  */
  
  String bdd = "";
  
  /**
  * BSDL component description
  */
  
  ChipDescription description = null;
}
