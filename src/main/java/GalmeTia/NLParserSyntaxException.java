package GalmeTia;

/**
 * NetList Parser Syntax Exception
 */

public class NLParserSyntaxException extends Exception
{
  /**
   * Carries the error message built by NLParser.
   */
  public NLParserSyntaxException(String s)
  {super(s);}

}
