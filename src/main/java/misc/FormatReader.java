package misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.StringTokenizer;

/**
* <BR> public class FormatReader
*
*   <UL>Extends  Reader to allow the read of
* files which are commented and formated with user defined
* delimiters.</UL>
*
*/
public class FormatReader extends BufferedReader
{ 
  private String readStr;
  private int lineCount = 0;
  /**
   * Holds the end index from the last substring call, or -1 when there is no current line.
   */
  private int sIndex = -1;
  /**
   * A null value means the current line has not been tokenized yet, so countTokens and getTokens
   * tokenize it on demand.
   */
  private StringTokenizer st;
  private char comment = ';';
  private String delim = " \t\n\r\f";   // the default Java delimiters
  private int tokensCount = 0;
  private String[] tokens = new String[0];

	/**
	* <BR>   public FormatReader(Reader in);
	*
	*   <UL>Creates a new instance of FormatReader
	* with the default values:
	* @param<BR>comment char = ';';
	* @param<BR>delim String = " \t\n\r\f"; <br></UL>
	*/
  public FormatReader(Reader r){
    super(r);
  }
  /**
	* <BR>   public FormatReader(Reader in, int sz);
	*
	*   <UL>Creates a new instance of FormatReader.
	* @param sz is the size of a read buffer.
	*/
  public FormatReader(Reader r, int sz){
    super(r, sz);
  }
  /**
	* <BR>   public FormatReader(Reader in, char commentChar, String delimiters)
	*
	*   <UL>Creates a new instance of FormatReader
	* with user's vlues:
	* @param<BR>comment char;
	* @param<BR>delim String.</UL>
	*/
  public FormatReader(Reader r, char commentChar, String delimiters){
    super(r);
    comment = commentChar;
    delim = delimiters;
  }


  /** <BR>   public FormatReader(URL)
   *
   *   <UL>Creates a new instance of FormatReader
   *  with the default values:
   *  @param<BR>comment char = ';';
   *  @param<BR>delim String = " \t\n\r\f"; <br></UL>
   *  
   */
  public FormatReader(URL url) throws IOException{
	    // InputStreamReader without a charset uses the platform default encoding.
	    this(new java.io.InputStreamReader(url.openStream()));
  }

  /** <BR>   public FormatReader(URL, char commentChar, String delimiters)
   *
   *   <UL>Creates a new instance of FormatReader
   *  with user's vlues:
   *  @param<BR>comment char;
   *  @param<BR>delim String.</UL>
   * 
   */
  public FormatReader(URL url, char commentChar, String delimiters) throws IOException{
     this(new java.io.InputStreamReader(url.openStream()), commentChar, delimiters);
  }


	/**
	* <BR>   public String readSignificantLine()
	*
	*   <UL>Removes all blank lines and comments from
	* the document which is handled and returns the first
	* significant line of the text. A <i>significant</i> 
	* line of text is one for which there is a text
	* characters. All the leander blanks are removed from
	* such a line.<br>
	*/
  public String readSignificantLine() throws IOException
  {
    // This is reset so that token queries retokenize the newly read line.
    st = null;
    int i;
    do 
      {
        readStr = this.readLine();
        // Counts every physical line, including skipped blank and comment lines and the final null
        // read at end of file.
        lineCount++;
        if (readStr == null){
          return null;
	}else{
				// A comment char anywhere cuts the rest of the line. "a b ; x" gives "a b". A line
				// starting with it is skipped, and "  ; x" trims to empty and is skipped too.
				i = readStr.indexOf(comment);
				if (!(i == 0))
          {
						if(i>0){
			   			readStr = readStr.substring(0, i);
            }
						readStr = readStr.trim();
        }
    }
    }while (readStr.length() == 0 || i == 0);
    return readStr; 
  }



  /**
   * Returns 0 at end of file, because a null line tokenizes to nothing.
   */
  public int tokenizeSignificantLine() throws IOException
  {
    readSignificantLine();
		
	return tokenizeCurrentLine();
  }
	
	public int countTokens(){
		if(st == null)
			tokenizeCurrentLine();
			
		return tokensCount;
	}
	
	public String[] getTokens(){
		if(st == null)
			tokenizeCurrentLine();
			
		return tokens;
	}
  /**
	* <BR>   public void setComment(char)
	*
	*   <UL>Set the comment character.
	*/
  public void setComment(char c){
    comment = c;
  }
    
  /**
	* <BR>   public void setDelim(String)
	*
	*   <UL>Set the delimiter characters used for tokenizing.
  */
  public void setDelim(String s){
    delim = s;
  }
	/**
	* <BR>   public String getLine()
	*
	*   <UL>Returns the current line.
	*/
  public String getLine(){
    return readStr;
	}
/**
	* <BR>   public int getLineCount()
	*
	*   <UL>Returns the count of readed lines.
	*/
  public int getLineCount(){
    return lineCount;
  }
  /**
	* <BR>   public boolean isEOF()
	*
	*   <UL>Returns true if an End Of File is reached.
	*/
  public boolean isEOF(){
    // Before any read, lineCount is 0, so this reports false.
    if(readStr == null && lineCount > 0) return true;
    else return false;
  }
  /**
	* <BR>   public String substring(char , char , int )
	*
	*   <UL>Returns the String beette the characters c1, c2,
	* searching from the given index.
	*/
  public String substring(char c1, char c2, int from){
		// Returns the text strictly between c1 and the first c2 after it. For "x<7:0>y",
		// substring('<','>') gives "7:0" and sets the end index to 5.
		int i;
		if(readStr == null){
			sIndex = -1;
			return new String();
			}
		// A negative start is treated as 0.
		if(from < 0) from = 0;
    i = readStr.indexOf(c1, from);
    sIndex = readStr.indexOf(c2, i+1);
    if (i>=0 && sIndex >= 0){
      return readStr.substring(i+1, sIndex);
		}else{
			return new String();
		}
  }
  /**
	* <BR>   public String substring(char , char )
	*
	*   <UL>Returns the String beette the characters c1, c2.
	*/
	public String substring(char c1, char c2){
		return substring(c1, c2, 0);
	}
  /**
	* <BR>   public int getEndIndex()
	*
	*   <UL>Returns the index of the closing character found by the last substring call.
	*/
  public int getEndIndex(){
    return sIndex;
  }


  /**
   * delim is read at this point, so setDelim affects only later tokenizations.
   */
  private int tokenizeCurrentLine(){
    if(readStr == null){ 
			st = new StringTokenizer(new String(), delim);
		}else{
			st = new StringTokenizer(readStr, delim);
		}
    tokensCount = st.countTokens();
		tokens = new String[tokensCount];
		for(int i = 0; i < tokens.length; i++)
			tokens[i] =st.nextToken().trim();
		return tokensCount;
	}

}
