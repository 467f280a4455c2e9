package GalmeTia;

/**
Interface for classes that can elaborate
with component file (bsdl etc.).
 */
public interface FileLoader {

  /*
  * @return loaded BSDLContainer for given type
   */
  public BSDLContainer loadBSDL(String type, boolean throw_exception, boolean delete_digital);

  /**
  Method that start editing bsdl for given type.
  @param type type of a chip
  @param bsdlcont bsdl container corresponding to the given type
   */
  public void editBSDL(String type, BSDLContainer bsdlcont);

  /**
  Method that informs loader that a new
  TAG Designer is created (while editing chips in one
  TAG Designer new TAGDesigners can be created).
   */
  public void newBoard();

  /**
  Function invoked inside Board's class
  flight line creating algorithms.
  Register chip in table that can be edited
  all together.
   */
  public void chipCreated(Chip chip);

}
