/*
 * Parses a netlist text into a Board. parse normalizes the text, finds the #MODULES block and
 * hands it to moddesc, which creates one chip per name and type. It then hands everything after
 * #CONNECTIONS to conndesc, which connects pin pairs. Modules must come before connections, and
 * every syntax error is raised as NLParserSyntaxException with a message naming what was expected.
 */
package GalmeTia;

/**
 * Parser of netlist language.
 */

public class NLParser
{
  /**
   * Reads declarations of the form NAME:TYPE separated by '>' and ended by ';', calling
   * board.createChip for each; for example "U1:BS>U2:BS;" creates U1 and U2. Line breaks are
   * skipped without ending a word, and the flag b rejects a second ':' before the next '>'.
   */
  public static void moddesc(String str,Board board)throws NLParserSyntaxException,ChipException
  {
    String com="";
    String name="";
    boolean b=false;
    for(int i=0;i<str.length();i++)
    {
     char c=str.charAt(i);
     if(Character.isLetterOrDigit(c)|(c=='[')|(c==']')|(c=='(')|(c==')')
     |(c=='{')|(c=='}')|(c=='_')|(c=='\n'))
     {
      if(c!='\n')
      com+=c+"";
     }else
     {
       switch(c)
       {
         case ':':if(b)throw new NLParserSyntaxException("Unresolved symbol in module`s block:':'.");
                  b=true;
                  if(com.equals(""))throw new NLParserSyntaxException("Expected module name.");
                  ppb(com,"Module");
     	          name=com;
                  break;

         case '>':if(name.equals(""))throw new NLParserSyntaxException("Expected module name.");
         		  if(com.equals(""))throw new NLParserSyntaxException("Expected module type.");
                  ppb(com,"Module type");
                  b=false;
                  board.createChip(name,com,false);
                  name="";
         		  break;

         case ';':if(name.equals(""))throw new NLParserSyntaxException("Expected module name.");
                  if(com.equals(""))throw new NLParserSyntaxException("Expected module type.");
                  ppb(com,"Module type");
                  board.createChip(name,com,false);
                  break;

         case ' ':break;

         default:throw new NLParserSyntaxException("Unresolved symbol in module`s block:'"+c+"'.");
       }
       // Spaces keep the word being built, so "U 1" reads as U1.
       if(c!=' ')com="";
     }//end of else
    }//end of for
  }//end of function

 /**
  * Callers test for an empty string first, since charAt(0) needs at least one character.
  */
 public static void ppb(String s,String who)throws NLParserSyntaxException
 {
   char c=s.charAt(0);
   if(!Character.isLetter(c))
   throw new NLParserSyntaxException(who+" name must begin with letter.");
 }

 /**
  * Reads entries of the form CONN:CHIP1.PIN1-CHIP2.PIN2; and calls board.connect for each; for
  * example "C1:U1.TDO-U2.TDI;" connects pin TDO of U1 to pin TDI of U2 as C1. The counters t,
  * dvoet and min count '.', ':' and '-' within one connection to reject repeats.
  */
 public static void conndesc(String str,Board board)throws NLParserSyntaxException,
 PinException
  {
    String com="";
    String chipname1="";
    String pinname1="";
    String chipname2="";
    String pinname2="";
    String conname="";
    int key=0;
    int t=0,dvoet=0,min=0;

    for(int i=0;i<str.length();i++)
    {
     char c=str.charAt(i);
     if(Character.isLetterOrDigit(c)|(c=='[')|(c==']')|(c=='(')|(c==')')
     |(c=='{')|(c=='}')|(c=='_'))
     com+=c+"";else
     {
       switch(c)
       {
         case '\n':if(key!=0)throw new NLParserSyntaxException("Unexpected end of line in connection`s block.");
         		   break;

         case ' ':break;

         case '.':if(dvoet==0)throw new NLParserSyntaxException("Expected connection name.");
         		  t++;
         		  if(t>2)throw new NLParserSyntaxException("Unresolved symbol in connection`s block:'.'");
                  if(t==1)
         		  {
         		   if(com.equals(""))throw new NLParserSyntaxException("Expected first chip name.");
                   ppb(com,"First chip");
         		   chipname1=com;
         		  }else
                  {
                   if(chipname1.equals(""))throw new NLParserSyntaxException("Expected first chip name.");
                   if(pinname1.equals(""))throw new NLParserSyntaxException("Expected first chip pin name.");
                   if(com.equals(""))throw new NLParserSyntaxException("Expected second chip name.");
                   ppb(com,"Second chip");
                   chipname2=com;
                  }
                  break;

         case '-':if(conname.equals(""))throw new NLParserSyntaxException("Expected connection name.");
                  if(chipname1.equals(""))throw new NLParserSyntaxException("Expected first chip name.");
         		  if(com.equals(""))throw new NLParserSyntaxException("Expected first chip pin name.");
         		  min++;
                  if(min>1)throw new NLParserSyntaxException("Unresolved symbol in connection`s block:'-'");
                  ppb(com,"First pin");
                  pinname1=com;
         	      break;

         case ':':if(++dvoet>1)throw new NLParserSyntaxException("Unresolved symbol in connection`s block:':'");
         		  if(com.equals(""))throw new NLParserSyntaxException("Expected connection name.");
         		  ppb(com,"Connection");
         		  conname=com;
         		  break;

         case ';':if(conname.equals(""))throw new NLParserSyntaxException("Expected connection name.");
         		  if(chipname1.equals(""))throw new NLParserSyntaxException("Expected first chip name.");
         		  if(pinname1.equals(""))throw new NLParserSyntaxException("Expected first chip pin name.");
         		  if(chipname2.equals(""))throw new NLParserSyntaxException("Expected second chip name.");
         		  if(com.equals(""))throw new NLParserSyntaxException("Expected second chip pin name.");
         		  ppb(com,"Second pin");
         		  pinname2=com;
         		  board.connect(chipname1,pinname1,chipname2,pinname2,conname);
         		  // Because dvoet is reset here, each connection needs its own NAME: prefix, since
         		  // a '.' with dvoet at 0 is rejected.
         		  t=dvoet=min=0;
         		  pinname1=pinname2=chipname1=chipname2="";
         		  break;

         default:throw new NLParserSyntaxException("Unresolved symbol in connection`s block:'"+c+"'.");
       }
       if(c!=' ')com="";
     }//end of else
    }//end of for
    // A first chip name that is still set at the end means the last connection had no ';'.
    if(!chipname1.equals(""))
         		      throw new NLParserSyntaxException("Symbol ';' expected.");

  }//end of function

 public static void parse(String str,Board board)throws NLParserSyntaxException,
 PinException
 {
  String strtemp="";
  String word="";
  boolean p1=false;
  int pk=0;

  for(int i=0;i<str.length();i++)
  {
   char ch=str.charAt(i);
   // Dropping carriage returns turns CRLF line ends into plain newlines for the passes below.
   if(ch!='\r')strtemp+=ch;
  }

  str=strtemp;
  strtemp="";

  // drop "--" comments up to the end of line
  for(int i=0;i<str.length();i++)
  {
   char ch=str.charAt(i);
   // pk counts consecutive '-'. A single dash is held back and written once a non-dash follows,
   // while two or more drop every character up to the newline, which resets pk and is kept. For
   // example "A-B" stays "A-B" and "X--note\nY" becomes "X\nY".
   if(ch=='-')pk++;else
   {if(pk==1){pk=0;strtemp+="-";}}
   if(ch=='\n')pk=0;
   if((pk<2)&(ch!='-'))strtemp+=ch+"";
  }

  str=strtemp.replace('\t',' ').toUpperCase();

  // collapse repeated empty lines
  pk=0;
  strtemp="";
  for(int i=0;i<str.length();i++)
  {
   char ch=str.charAt(i);
   // Only the first of several consecutive newlines is kept, so "A\n\n\nB" becomes "A\nB".
   if(ch=='\n')pk++;else pk=0;
   if(pk<2)strtemp+=ch+"";
  }
  str=strtemp;

  for(int i=0;i<str.length();i++)
  {
   char c=str.charAt(i);
   if(Character.isLetterOrDigit(c)|(c=='#')|(c=='[')|(c==']')|(c==')')|(c=='(')
   |(c=='{')|(c=='}')|(c=='_'))
   word+=c+"";
   else
   {
     if(word.equals("#MODULES"))
    {if(str.indexOf(";")==-1)
       {
       int kon=(str.indexOf("#",i)==-1)?str.length():str.indexOf("#",i);
       String teststr=str.substring(i,kon);
       boolean b=true;
       for(int k=0;k<teststr.length();k++)
       {
        char ch=teststr.charAt(k);
        if((ch!=' ')&(ch!='\n')){b=false;break;}
       }
       if(!b)throw new NLParserSyntaxException("Modules block must end with:';'.");
       }else
        moddesc(str.substring(i+1,str.indexOf(";",i)+1),board);
       p1=true;
       }
       if(word.equals("#CONNECTIONS"))
       {if(!p1)
        throw new NLParserSyntaxException("Where are modules?");
        conndesc(str.substring(i+1,str.length()),board);
        }
    // The word is kept when the separator is the last character, so the final check still sees a
    // trailing #MODULES.
    if(i!=str.length()-1)
    word="";
   }
  }
  if(!p1&!word.equals("#MODULES"))
    throw new NLParserSyntaxException("Where are modules?");

 }//end of parse
}
