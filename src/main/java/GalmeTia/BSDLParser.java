/*
 * Parses the text of a BSDL boundary-scan description into a ChipDescription in two passes. The
 * first pass turns the upper-cased text into Leks tokens, each a word or a single separator
 * character with its line number. The second pass loops over those tokens, acts on the keywords
 * ENTITY, USE, PORT and ATTRIBUTE, and mostly reads fixed offsets ahead of the current index m.
 * Each attribute branch validates its value, fills fields of the shared static d and leaves m on
 * or before the closing ';'. Branches read what earlier ones stored, so the text must declare USE
 * before any attribute, PORT before the TAP_SCAN and BOUNDARY_REGISTER attributes, and
 * INSTRUCTION_OPCODE before REGISTER_ACCESS. Errors are thrown as BSDLParserSyntaxException,
 * non-fatal findings pile up in d.bsdl_warnings, and final checks reject a description that lacks
 * required parts.
 */
package GalmeTia;

import java.util.Vector;

/**
 * Every member is static, so parse is called without an instance, and all calls work on the same
 * field d.
 */
public class BSDLParser {
 static int shag=0;
 static int pn=1;
 static int bn=0;
 /**
  * The description being built. parse assigns a fresh ChipDescription here at its start and
  * returns this same object, so d refers to the result of the latest call; being static, it is
  * shared by every call.
  */
 static ChipDescription d=new ChipDescription();
 /**
  * Reports whether the first character is a letter, using Character.isLetter. The string must not
  * be empty, because charAt(0) throws StringIndexOutOfBoundsException on an empty one; every token
  * built by parse has at least one character, so its callers meet this.
  */
 public static boolean test_first_letter(String s)
 {
  if (!Character.isLetter(s.charAt(0))) return false;  
  return true;
 }
 /**
  * Returns true when every character is '0' or '1', and also accepts 'X' when g is true. An empty
  * string returns true because the loop never runs. For example, bool("10X", true) is true and
  * bool("10X", false) is false. The single & and | evaluate both sides but give the same result as
  * && and ||.
  */
 public static boolean bool(String s,boolean g)
 {char c;
  for(int k=0;k<s.length();k++)
  {
   c=s.charAt(k);
   if ((c!='1')&(c!='0')&((c!='X')|(!g))) return false;
  }
  return true;  
 }
 /**
  * Takes the whole description text and returns the filled d, or throws BSDLParserSyntaxException
  * at the first error it finds.
  */
 public static ChipDescription parse(String str) throws BSDLParserSyntaxException
 {
  int n1,n2;
  // A new object per call keeps values from a previous parse out of this result; the warnings text
  // then starts empty.
  d=new ChipDescription();
  String oneleks="";
  int line_number=1;
  d.bsdl_warnings="";
  // Token list for the second pass: each Leks holds one word or one separator character, plus the
  // line it was read on, which the error messages quote.
  Vector leks_mass=new Vector();
  // Carriage returns and tabs become spaces, so only ' ' and '\n' count as whitespace below.
  // Upper-casing lets every keyword comparison later accept input in any letter case.
  str=str.replace('\r',' ');
  str=str.replace('\t',' ');
  str=str.toUpperCase();
  String curr_leks="";
  int curr_ln=0;
  int p;
  // commbeg is true from a "--" to the end of its line, and characters in that span are dropped.
  // was_sign holds the last of the separators : ; & , = seen since the last word character, and
  // 'A' means none.
  boolean commbeg=false;
  char was_sign='A';
  for (int t=0;t<str.length();t++)
  {
   // A line break ends any comment and advances the line counter before the character is
   // classified below.
   if (str.charAt(t)=='\n'){ commbeg=false;line_number++;}
   // The & binds tighter than ?:, so this reads as: if the current character is '-' and a next one
   // exists, test whether the next is also '-'. Setting commbeg here, before the test below, keeps
   // the first '-' out of the token; a lone '-', as in "-1", stays part of a word.
   if ((str.charAt(t)=='-')&(t+1<str.length())?str.charAt(t+1)=='-':false){commbeg=true;}
   // Spaces, line breaks and commented characters fall to the last else, which only ends the
   // current word. The separators " : ( ) ; & , = each become a token of their own, so "(0 TO 7);"
   // yields the tokens (, 0, TO, 7, ) and ;.
   if (((!commbeg)&(str.charAt(t)!='\n'))&(str.charAt(t)!=' '))
    if ( (str.charAt(t)!='"')&(str.charAt(t)!=':')&(str.charAt(t)!='(')&
          (str.charAt(t)!=')')&(str.charAt(t)!=';')&(str.charAt(t)!='&')&
           (str.charAt(t)!=',')&(str.charAt(t)!='=')  )
   {
    // Word characters build up until whitespace, a comment or a separator ends the word; clearing
    // was_sign here allows the same separator to appear again after a word.
    oneleks+=""+str.charAt(t);
    was_sign='A';
   }
   else
   {
    // Two equal separators among : ; & , = with no word character between them, such as ";;" or ";
    // ;", are rejected. Whitespace, comments, quotes and parentheses in between do not clear
    // was_sign. The message quotes the last stored token, which exists because was_sign is only
    // set after a token has been added.
    if (str.charAt(t)==was_sign) throw new BSDLParserSyntaxException("Unresolved symbol '"+((Leks) leks_mass.lastElement()).leks+"'.["+"line:"+((Leks) leks_mass.lastElement()).line_number+"]");
    // The pending word is stored before the separator, so tokens keep their order in the source.
    if (oneleks.length()>0) leks_mass.addElement(new Leks(oneleks,line_number));
    leks_mass.addElement(new Leks(""+str.charAt(t),line_number));
    oneleks="";
    // Only these five separators are remembered for the check above; quotes and parentheses may
    // repeat, as in "))".
    if ( (str.charAt(t)==':')||(str.charAt(t)==';')||(str.charAt(t)=='&')||(str.charAt(t)==',')||(str.charAt(t)=='=')  )    was_sign=str.charAt(t);
   }
   else
   {
    if (oneleks.length()>0){leks_mass.addElement(new Leks(oneleks,line_number)); oneleks="";}    
   }
  }
  // Second pass. Tokens that are not one of the four keywords are stepped over one at a time,
  // which covers END, GENERIC clauses and any attribute value a branch leaves behind. Lookahead
  // such as elementAt(m+1) assumes those tokens exist; past the end of the list, Vector.elementAt
  // throws ArrayIndexOutOfBoundsException, and that exception passes through unchanged.
  for(int m=0;m<leks_mass.size();m++)
  {
   curr_leks=((Leks) leks_mass.elementAt(m)).leks;
   curr_ln=((Leks) leks_mass.elementAt(m)).line_number;
   if (curr_leks.equals("ENTITY"))    ///////////////////////////////////////////////////////ENTITY
   {
    // "ENTITY IS" is what an attribute header ": ENTITY IS" leaves behind when its branch does not
    // advance m, and the m++ below steps over it. Otherwise this is the header "ENTITY name IS": a
    // second header after a name has been stored is rejected, the name must start with a letter,
    // and IS must follow it.
    if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("IS"))
    {
     if (!d.name.equals("")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
     if (!test_first_letter(((Leks) leks_mass.elementAt(m+1)).leks)) throw new BSDLParserSyntaxException("Package name must begin with letter.["+"line:"+curr_ln+"]");
     d.name=((Leks) leks_mass.elementAt(m+1)).leks;
     if (!((Leks) leks_mass.elementAt(m+2)).leks.equals("IS")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+2)).leks+"'["+"line:"+((Leks) leks_mass.elementAt(m+2)).line_number+"]");
     // The two increments together leave m on IS, and the loop's own m++ moves past it; for a bare
     // "ENTITY IS", only the second increment runs.
     m++;
    }    
    m++;    
   }
   else
    if (curr_leks.equals("USE"))    ////////////////////////////////////////////////////USE
    {
    // The package name is a single token because '.' is not a separator. The chosen package
    // decides which attributes, cell types and cell functions are accepted later, and it must be
    // set before any ATTRIBUTE.
    if (((Leks) leks_mass.elementAt(m+1)).leks.equals("STD_1149_1_1990.ALL")) d.STANDART_PACKAGE=ChipDescription.PACKAGE_1990;
   else
    if (((Leks) leks_mass.elementAt(m+1)).leks.equals("STD_1149_1_1994.ALL")) d.STANDART_PACKAGE=ChipDescription.PACKAGE_1994;
   else
    if (((Leks) leks_mass.elementAt(m+1)).leks.equals("STD_1149_1_2001.ALL")) d.STANDART_PACKAGE=ChipDescription.PACKAGE_2001;
   else
    throw new BSDLParserSyntaxException("This applet operates only with standart packages:STD_1149_1_1990, STD_1149_1_1994 and STD_1149_1_2001.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
    // Skips the package token; the ';' after it is stepped over by the main loop.
    m++;
    }
   else
    if (curr_leks.equals("PORT"))   /////////////////////////////////////////////////////PORT
    {
     // Port clause. p counts open parentheses, starting from the one after PORT, and the clause
     // ends when p returns to 0. Inside the clause, ',' stores the pending name with an empty
     // type, ':' stores the last name and reads the mode and data type, and ';' closes one
     // declaration. The parentheses of a vector range never reach the counter, because they are
     // skipped with m+=5.
     if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("(")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+".'("+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
     // m now points at '('. The first name is read at m+1 and checked, then m moves onto it, so
     // the loop's leading m++ reads the token after the name.
     p=1;m++;
     curr_leks=((Leks) leks_mass.elementAt(m+1)).leks;
     curr_ln=((Leks) leks_mass.elementAt(m+1)).line_number;
     if (!test_first_letter(curr_leks)) throw new BSDLParserSyntaxException("Port name must begin with letter.["+"line:"+curr_ln+"]");
     String portname=curr_leks;
     String porttype="";
     String portpintype="";
     // Index in d.ports of the first port of the declaration in progress, or -1 after a
     // declaration is closed. It starts at 0, the index the first stored port gets when d.ports
     // starts empty.
     int begin_of_this_type=0;
     m++;
     while (p!=0)
     {
      m++;
      curr_leks=((Leks) leks_mass.elementAt(m)).leks;
      curr_ln=((Leks) leks_mass.elementAt(m)).line_number;
      if (curr_leks.equals("("))
      {
       p++;
      }
      else
      {
       if (curr_leks.equals(")"))
       {
        p--;
       }
        else
         if (curr_leks.equals(","))
         {
          // A comma separates names that share one declaration, as in "A, B : IN BIT". Each name
          // is stored at once with an empty type, and the first one sets begin_of_this_type, so
          // the mode can later be applied to the whole group. A comma with no pending name, such
          // as a doubled or leading comma, is an error.
          if (!portname.equals(""))
          {
           d.ports.addElement(new Oneport(portname,""));
           if (begin_of_this_type==-1)begin_of_this_type=d.ports.size()-1;
           portname="";
          }
          else
           throw new BSDLParserSyntaxException("Undefined construction.Port name is expected.["+"line:"+curr_ln+"]");
         }
        else
         if (curr_leks.equals(":"))
         {
          if (!portname.equals(""))
          {
           d.ports.addElement(new Oneport(portname,""));
           if (begin_of_this_type==-1)begin_of_this_type=d.ports.size()-1;
           m++;
           curr_leks=((Leks) leks_mass.elementAt(m)).leks;
           curr_ln=((Leks) leks_mass.elementAt(m)).line_number;
           // Only these five modes are accepted; the mode becomes the type string of every port in
           // the group.
           if (!((curr_leks.equals("IN"))||(curr_leks.equals("OUT"))||
                 (curr_leks.equals("INOUT"))||(curr_leks.equals("LINKAGE"))||
                 (curr_leks.equals("BUFFER")))) throw new BSDLParserSyntaxException("Undefined pin type:'"+curr_leks+"'.["+"line:"+curr_ln+"]");
           porttype=curr_leks;
           m++;
           curr_leks=((Leks) leks_mass.elementAt(m)).leks;
           curr_ln=((Leks) leks_mass.elementAt(m)).line_number;
           // The data type is one token. BIT means a single pin. A token starting with VECTOR or
           // BIT_VECTOR means a range must follow as the five tokens ( n1 TO|DOWNTO n2 ).
           if (!((curr_leks.equals("BIT"))||(curr_leks.startsWith("VECTOR"))||(curr_leks.startsWith("BIT_VECTOR")))) throw new BSDLParserSyntaxException("Undefined pin data type:'"+curr_leks+"'.["+"line:"+curr_ln+"]");
           portpintype=curr_leks;
           if (!portpintype.equals("BIT"))
           {
            String napr=((Leks) leks_mass.elementAt(m+3)).leks;
            // napr is the direction token at m+3. parametri_vectora is true when that token is
            // neither TO nor DOWNTO; together with the parenthesis checks at m+1 and m+5, it
            // rejects a malformed range.
            boolean parametri_vectora=!((napr.equals("TO"))||(napr.equals("DOWNTO")));
            if ((parametri_vectora)||(!((Leks) leks_mass.elementAt(m+1)).leks.equals("("))||(!((Leks) leks_mass.elementAt(m+5)).leks.equals(")"))) throw new BSDLParserSyntaxException("Undefined construction.Vector parameters are expected.["+"line:"+curr_ln+"]");
            try
            {
             n1=Integer.valueOf(((Leks) leks_mass.elementAt(m+2)).leks).intValue();
             n2=Integer.valueOf(((Leks) leks_mass.elementAt(m+4)).leks).intValue();
            }
            catch (NumberFormatException e)
            {
             throw new BSDLParserSyntaxException("Vector start and end values must be non zero, integer numbers.["+"line:"+curr_ln+"]");
            }
            if (napr.equals("TO"))
            {
             // TO needs n1 <= n2 and DOWNTO needs n1 >= n2; equal bounds give a one-element
             // vector.
             if (n1>n2) throw new BSDLParserSyntaxException("Vector start value must be less then end value using 'TO' and vice versa in 'DOWNTO' case.["+"line:"+curr_ln+"]");
             // Expands each port of the group in place. The stored name gets the suffix (n1),
             // names for n1+1..n2 are inserted right after it, and begin_of_this_type then jumps
             // to the next port of the group. For "A, B : IN BIT_VECTOR(0 TO 2)" with begin 0, [A,
             // B] becomes [A(0), A(1), A(2), B] with begin 3, and then [A(0), A(1), A(2), B(0),
             // B(1), B(2)]. begin 6 exceeds the last index 5, so it is restored to 0 for the type
             // loop below.
             int old_b=begin_of_this_type;
             while (true)
             {
              String obz_name=((Oneport) d.ports.elementAt(begin_of_this_type)).name;
              ((Oneport) d.ports.elementAt(begin_of_this_type)).name+="("+n1+")";
              for(int q=n1+1;q<=n2;q++) d.ports.insertElementAt(new Oneport(obz_name+"("+q+")",porttype),
                                                  begin_of_this_type+q-n1);
              begin_of_this_type+=(n2-n1+1);
              // The group is always the tail of d.ports, because this clause only appends ports;
              // moving past the last index therefore means every port in the group has been
              // expanded.
              if (begin_of_this_type>d.ports.size()-1) {begin_of_this_type=old_b; break;}              
             }
            }
            else
            {
             if (n1<n2) throw new BSDLParserSyntaxException("Vector start value must be less then end value using 'TO' and vice versa in 'DOWNTO' case.["+"line:"+curr_ln+"]");
             int old_b=begin_of_this_type;
             while (true)
             {
              String obz_name=((Oneport) d.ports.elementAt(begin_of_this_type)).name;
              ((Oneport) d.ports.elementAt(begin_of_this_type)).name+="("+n1+")";
              // The same expansion for a falling range, keeping source order: D with 7 DOWNTO 4
              // becomes D(7), D(6), D(5), D(4), where each D(q) is inserted n1-q places after the
              // first.
              for(int q=n1-1;q>=n2;q--)
               d.ports.insertElementAt(new Oneport(obz_name+"("+q+")",porttype),
                                                  begin_of_this_type+n1-q);
              begin_of_this_type+=(n1-n2+1);
              if (begin_of_this_type>d.ports.size()-1) {begin_of_this_type=old_b; break;}              
             }
            }
            // Steps over "( n1 TO n2 )" so its parentheses are not counted in p; m ends on the
            // range's closing ')'.
            m+=5;
           }
           // Gives the mode to every port from the start of the group to the end of the list. This
           // covers the names stored with an empty type by ',' and the first name renamed during
           // expansion, which was given no type there.
           for (int w=begin_of_this_type;w<=d.ports.size()-1;w++)
           {
            ((Oneport) d.ports.elementAt(w)).type=porttype;
           }
           // -1 tells the next ',' or ':' to record its own index as the start of a new group.
           begin_of_this_type=-1;
          }                       
          else
           throw new BSDLParserSyntaxException("Undefined construction.Port name is expected.["+"line:"+curr_ln+"]");
         }
        else
         if (curr_leks.equals(";"))
         {
          // A ';' is only valid after a typed declaration. porttype stays set from ':' until here,
          // so "A;" or "A, B;" with no type is rejected, and resetting it makes the next
          // declaration supply its own type.
          if (porttype.equals(""))
          {
           throw new BSDLParserSyntaxException("Unexpected end of line.["+"line:"+curr_ln+"]");
          }
          portname="";
          porttype="";
          begin_of_this_type=-1;
         }
        else
         {
          // Any other token is a port name; a second name before ',' or ':' is rejected.
          if (!test_first_letter(curr_leks)) throw new BSDLParserSyntaxException("Port name must begin with letter.["+"line:"+curr_ln+"]");
          if (portname.length()>0) throw new BSDLParserSyntaxException("Undefined construction.',' or ':' are expected.["+"line:"+curr_ln+"]");
          portname=curr_leks;
         }
      }
     }
    }
    else
     if (curr_leks.equals("ATTRIBUTE"))   /////////////////////////////////////////ATTRIBUTE
     {
      // USE must come first, because several checks below depend on the package; the -1 test
      // treats the package as not yet chosen.
      if (d.STANDART_PACKAGE==-1) throw new BSDLParserSyntaxException("Standart package must be defined.["+"line:"+curr_ln+"]");
      m++;
      curr_leks=((Leks) leks_mass.elementAt(m)).leks;
      curr_ln=((Leks) leks_mass.elementAt(m)).line_number;
      // The header is read at fixed offsets from the attribute name at m: m+1 is OF, m+2 is the
      // target, m+3 is ':', m+4 is SIGNAL or ENTITY and m+5 is IS, so the value starts at m+6. For
      // example, "ATTRIBUTE TAP_SCAN_IN OF TDI : SIGNAL IS TRUE;" puts TDI at m+2 and TRUE at m+6.
      // Attributes outside the list below, such as the TAP_SCAN ones and IDCODE_REGISTER, do not
      // have their target compared with the chip name.
      if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("OF")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'OF"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
      if (!((Leks) leks_mass.elementAt(m+3)).leks.equals(":")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+3)).leks+"'.':"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+3)).line_number+"]");
      if ((!((Leks) leks_mass.elementAt(m+4)).leks.equals("SIGNAL"))&
          (!((Leks) leks_mass.elementAt(m+4)).leks.equals("ENTITY"))   ) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+4)).leks+"'.'signal"+"' or 'entity' are expected.["+"line:"+((Leks) leks_mass.elementAt(m+4)).line_number+"]");             
      if (!((Leks) leks_mass.elementAt(m+5)).leks.equals("IS")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+5)).leks+"'.'IS"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+5)).line_number+"]");     
      // entity-level attributes must refer to the chip name
      if ((!((!curr_leks.equals("PIN_MAP"))&(!curr_leks.equals("INSTRUCTION_LENGTH"))&(!curr_leks.equals("BOUNDARY_REGISTER"))&
           (!curr_leks.equals("INSTRUCTION_GUARD"))&
           (!curr_leks.equals("BOUNDARY_LENGTH"))&(!curr_leks.equals("BOUNDARY_CELLS"))
           &(!curr_leks.equals("INSTRUCTION_OPCODE"))&(!curr_leks.equals("REGISTER_ACCESS"))
           &(!curr_leks.equals("INSTRUCTION_CAPTURE"))&(!curr_leks.equals("INSTRUCTION_DISABLE"))
           &(!curr_leks.equals("INSTRUCTION_OPCODE"))          
           ))
           &  (((Leks) leks_mass.elementAt(m+2)).leks.equals(d.name)?false:true))
           throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+2)).leks+"'.'"+d.name+"' are expected.["+"line:"+((Leks) leks_mass.elementAt(m+2)).line_number+"]");           
      // The four TAP_SCAN signal attributes take TRUE or FALSE at m+6. Their target at m+2 must
      // match the full name of a port already stored, so PORT must come before them.
      if (curr_leks.equals("TAP_SCAN_IN")||curr_leks.equals("TAP_SCAN_OUT")||
          curr_leks.equals("TAP_SCAN_RESET")||curr_leks.equals("TAP_SCAN_MODE")  )
      {
       if ((((Leks) leks_mass.elementAt(m+6)).leks.equals("TRUE"))?false:
           (((Leks) leks_mass.elementAt(m+6)).leks.equals("FALSE"))?false:true) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+6)).leks+"'.'TRUE"+"' or 'FALSE' are expected.["+"line:"+((Leks) leks_mass.elementAt(m+6)).line_number+"]");
       int k=0;
       while ((k<d.ports.size())&&(!((Oneport) d.ports.elementAt(k)).name.equals(((Leks) leks_mass.elementAt(m+2)).leks))) k++;
       if (k==d.ports.size()) throw new BSDLParserSyntaxException("Undefined port:'"+((Leks) leks_mass.elementAt(m+2)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m+2)).line_number+"]");        
      }
      if (curr_leks.equals("TAP_SCAN_IN"))
      {
       if (!((Leks) leks_mass.elementAt(m+7)).leks.equals(";")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+7)).leks+"'.'"+";"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+7)).line_number+"]");     
       // The stored value is the TRUE or FALSE token, not the port name; m+=7 leaves m on the ';'.
       // The next three branches follow the same pattern.
       d.TAP_SCAN_IN=((Leks) leks_mass.elementAt(m+6)).leks;
       m+=7;        
      }
      else
       if (curr_leks.equals("TAP_SCAN_OUT"))
       {
        if (!((Leks) leks_mass.elementAt(m+7)).leks.equals(";")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+7)).leks+"'.'"+";"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+7)).line_number+"]");     
        d.TAP_SCAN_OUT=((Leks) leks_mass.elementAt(m+6)).leks;
        m+=7;
       }  
       else
        if (curr_leks.equals("TAP_SCAN_MODE"))
        {
         if (!((Leks) leks_mass.elementAt(m+7)).leks.equals(";")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+7)).leks+"'.'"+";"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+7)).line_number+"]");     
         d.TAP_SCAN_MODE=((Leks) leks_mass.elementAt(m+6)).leks;
         m+=7;
        }
        else
         if (curr_leks.equals("TAP_SCAN_RESET"))
         {
          if (!((Leks) leks_mass.elementAt(m+7)).leks.equals(";")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+7)).leks+"'.'"+";"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+7)).line_number+"]");     
          d.TAP_SCAN_RESET=((Leks) leks_mass.elementAt(m+6)).leks;
          m+=7;
         }
         else
          if (curr_leks.equals("TAP_SCAN_CLOCK"))
          {
           // The expected layout from m is: name, OF, port, ':', SIGNAL, IS, '(', frequency, ',',
           // state, ')' and ';' at offsets 0 to 11. Unlike the other TAP_SCAN attributes, the port
           // at m+2 is not looked up here.
           if (!((Leks) leks_mass.elementAt(m+11)).leks.equals(";")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+11)).leks+"'.'"+";"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+11)).line_number+"]");    
           if (!((Leks) leks_mass.elementAt(m+10)).leks.equals(")")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+10)).leks+"'.'"+")"+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+10)).line_number+"]");    
           if (!((Leks) leks_mass.elementAt(m+6)).leks.equals("(")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+6)).leks+"'.'"+"("+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+6)).line_number+"]");    
           if (!((Leks) leks_mass.elementAt(m+8)).leks.equals(",")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+8)).leks+"'.'"+","+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+8)).line_number+"]");    
           if ((!((Leks) leks_mass.elementAt(m+9)).leks.equals("LOW"))&(!((Leks) leks_mass.elementAt(m+9)).leks.equals("BOTH")))
           throw new BSDLParserSyntaxException("Undefined clock state value:'"+((Leks) leks_mass.elementAt(m+9)).leks+"'.'BOTH' or 'LOW'"+" are expected.["+"line:"+((Leks) leks_mass.elementAt(m+9)).line_number+"]");
           d.TAP_SCAN_CLOCK.state=((Leks) leks_mass.elementAt(m+9)).leks;
           float nm=0;
           try
           {
            // Float.valueOf also reads exponent forms such as 20.0E6, the form that upper-casing
            // gives to "20.0e6". m+=10 stops on the ')', and the main loop steps over the ';'
            // after it.
            nm=Float.valueOf(((Leks) leks_mass.elementAt(m+7)).leks).floatValue();
            d.TAP_SCAN_CLOCK.freq=nm;
            m+=10;
           }catch(NumberFormatException e)
           {
            throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+7)).leks+"'.Frequence of TCK must be float number.["+"line:"+((Leks) leks_mass.elementAt(m+7)).line_number+"]");
           }
          }          
        else
         if ((curr_leks.equals("COMPONENT_CONFORMANCE"))||(curr_leks.equals("PORT_GROUPING"))||
             (curr_leks.equals("RUNBIST_EXECUTION"))||(curr_leks.equals("COMPLIANCE_PATTERNS"))  )
         {
          // These attributes are only checked against the package. m is not advanced, so the main
          // loop walks through their value tokens one by one.
          if (d.STANDART_PACKAGE==ChipDescription.PACKAGE_1990) throw new BSDLParserSyntaxException("Attribute '"+curr_leks+"' is not defined in 'STD_1149_1_1990'.["+"line:"+curr_ln+"]");
         }
        else
         if ((curr_leks.equals("INSTRUCTION_DISABLE"))||(curr_leks.equals("INSTRUCTION_GUARD"))||
             (curr_leks.equals("INSTRUCTION_USAGE"))||(curr_leks.equals("BOUNDARY_CELLS"))||
             (curr_leks.equals("INSTRUCTION_SEQUENCE")))
         {
          // The opposite rule: these attributes are accepted only with the 1990 package, and the
          // message names the package actually in use.
          if (d.STANDART_PACKAGE!=ChipDescription.PACKAGE_1990) throw new BSDLParserSyntaxException("Attribute '"+curr_leks+"' is not defined in '"+(d.STANDART_PACKAGE==ChipDescription.PACKAGE_1994?"STD_1149_1_1994":"STD_1149_1_2001")+"'.["+"line:"+curr_ln+"]");          
         }
          else
         if (curr_leks.equals("INSTRUCTION_LENGTH"))        
         {
          try
          {
           // The length is the token at m+6, and m+=7 lands on the token after it, where ';' is
           // expected. INSTRUCTION_OPCODE later compares every opcode's width with this value, so
           // this attribute has to come before it.
           n1=Integer.valueOf(((Leks) leks_mass.elementAt(m+6)).leks).intValue();
           d.INSTRUCTION_LENGTH=n1;
           m+=7;  
          }catch(NumberFormatException e1)
          {
           throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+6)).leks+"'.Instruction register length must be integer number.["+"line:"+((Leks) leks_mass.elementAt(m+6)).line_number+"]");
          }             
         }
        else
         if (curr_leks.equals("BOUNDARY_LENGTH"))
         {
          try
          {
           n1=Integer.valueOf(((Leks) leks_mass.elementAt(m+6)).leks).intValue();
           // This length sizes the cell array that BOUNDARY_REGISTER creates and bounds every cell
           // number there, so it must be parsed before that attribute.
           d.BOUNDARY_LENGTH=n1;
           m+=7;
          }catch(NumberFormatException e1)
          {
           throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+6)).leks+"'.Boundary register length must be integer number.["+"line:"+((Leks) leks_mass.elementAt(m+6)).line_number+"]");                      
          }
         }
        else
         if ((curr_leks.equals("USERCODE_REGISTER"))||
             (curr_leks.equals("IDCODE_REGISTER"))||(curr_leks.equals("INSTRUCTION_CAPTURE")))
         {
          // kov_c is 1 while inside a quoted string. id_us_code collects the bits of the current
          // IDCODE or USERCODE value across quoted pieces joined by '&'.
          int kov_c=0;
          String id_us_code="";
          // m+=5 puts m on IS. The value must open with a quote, and the loop's first m++ reads
          // that quote.
          m+=5;
          if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("\""))throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+"\""+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");   
          // Cleared so that a repeated INSTRUCTION_CAPTURE attribute replaces the earlier value
          // instead of extending it.
          if (curr_leks.equals("INSTRUCTION_CAPTURE")) d.INSTRUCTION_CAPTURE="";
          do
          {
           m++;
           if (((Leks) leks_mass.elementAt(m)).leks.equals(";"))
           {
            // A ';' inside quotes is rejected; outside them it ends the do-while.
            if (kov_c==1) throw new BSDLParserSyntaxException("Undefined construction.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("\""))
           {
            kov_c=kov_c==0?1:0;               
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals(","))
           {
            // A comma ends one code in a list of several. INSTRUCTION_CAPTURE may hold only one
            // value. For IDCODE or USERCODE, the finished code must be 32 characters long with '1'
            // as its last character, and it is then stored as its own Register. USERCODE_REGISTER
            // is the only other name that reaches this point, so every code that is not an IDCODE
            // is stored under USERCODE.
            if (curr_leks.equals("INSTRUCTION_CAPTURE")) throw new BSDLParserSyntaxException("INSTRUCTION_CAPTURE must have only one value. Undefined symbol"+" ',' .["+"line:"+((Leks) leks_mass.elementAt(m-1)).line_number+"].");
            if ((curr_leks.equals("IDCODE_REGISTER")||curr_leks.equals("USERCODE_REGISTER")?true:false)&(id_us_code.endsWith("1")?false:true)) throw new BSDLParserSyntaxException("The bottom bit of IDCODE(USERCODE) register must be '1', instead of '"+id_us_code+"'.["+"line:"+((Leks) leks_mass.elementAt(m-1)).line_number+"].");
            if ((curr_leks.equals("IDCODE_REGISTER")||curr_leks.equals("USERCODE_REGISTER")?true:false)&(id_us_code.length()!=32)) throw new BSDLParserSyntaxException("The length of IDCODE(USERCODE) register must be 32, instead of '"+id_us_code.length()+"'.["+"line:"+((Leks) leks_mass.elementAt(m-1)).line_number+"].");
            d.REGISTERS.addElement(new Register(curr_leks.equals("IDCODE_REGISTER")?"IDCODE":"USERCODE",id_us_code));
            id_us_code="";
           }
           else
            if (((Leks) leks_mass.elementAt(m)).leks.equals("&"))
            {
             // '&' joins quoted pieces, so it may not appear inside a quote.
             if (kov_c==1) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            }
            else
             if (!bool(((Leks) leks_mass.elementAt(m)).leks,true)) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.Instruction capture value must be a boolean number.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
             else
             {
              // Bit tokens are joined in order, with the don't-care X stored as 0. For example,
              // "0000" & "1X01" gives 00001001; a space inside a string splits it into tokens that
              // are joined the same way.
              if (curr_leks.equals("INSTRUCTION_CAPTURE"))d.INSTRUCTION_CAPTURE+=((Leks) leks_mass.elementAt(m)).leks.replace('X','0');
              if ((curr_leks.equals("IDCODE_REGISTER"))||(curr_leks.equals("USERCODE_REGISTER")))
              {
                id_us_code+=((Leks) leks_mass.elementAt(m)).leks.replace('X','0');
              }
             }
          }while (!((Leks) leks_mass.elementAt(m)).leks.equals(";"));
          // Checks after the ';': INSTRUCTION_CAPTURE must end in "01", and the last or only
          // IDCODE or USERCODE code gets the same checks as at a comma and is then stored. These
          // errors report the line of the token before ';'.
          if (curr_leks.equals("INSTRUCTION_CAPTURE") & (!d.INSTRUCTION_CAPTURE.endsWith("01"))) throw new BSDLParserSyntaxException("The bottom two bits of INSTRUCTION_CAPTURE must be '01', instead of '"+d.INSTRUCTION_CAPTURE+"'.["+"line:"+((Leks) leks_mass.elementAt(m-1)).line_number+"].");
          if ((curr_leks.equals("IDCODE_REGISTER")||curr_leks.equals("USERCODE_REGISTER")) & (!id_us_code.endsWith("1"))) throw new BSDLParserSyntaxException("The bottom bit of IDCODE(USERCODE) register must be '1', instead of '"+id_us_code+"'.["+"line:"+((Leks) leks_mass.elementAt(m-1)).line_number+"].");
          if ((curr_leks.equals("IDCODE_REGISTER")||curr_leks.equals("USERCODE_REGISTER")?true:false)&(id_us_code.length()!=32)) throw new BSDLParserSyntaxException("The length of IDCODE(USERCODE) must be 32, instead of '"+id_us_code.length()+"'.["+"line:"+((Leks) leks_mass.elementAt(m-1)).line_number+"].");
          if ((curr_leks.equals("IDCODE_REGISTER"))||(curr_leks.equals("USERCODE_REGISTER"))) d.REGISTERS.addElement(new Register(curr_leks.equals("IDCODE_REGISTER")?"IDCODE":"USERCODE",id_us_code));
         }
        else
         if (curr_leks.equals("INSTRUCTION_OPCODE"))
         {
          // Parses a list such as "BYPASS (11)," & "EXTEST (00, 01)"; into Instruction entries.
          // skob_c counts open parentheses, and inst names the instruction whose codes are being
          // read. Traced with INSTRUCTION_LENGTH 2: BYPASS sets inst, '(' adds BYPASS with code
          // 11, ')' closes, and the ',' outside the parentheses clears inst. EXTEST is then added
          // with code 00, and the ',' inside its parentheses appends 01 to it.
          int kov_c=0;
          int skob_c=0;
          m+=5;
          if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("\""))throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+"\""+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
          // Existing opcodes are dropped, so a second INSTRUCTION_OPCODE attribute replaces the
          // list. REGISTER_ACCESS later looks up instructions in this list by name.
          d.INSTRUCTION_OPCODES.removeAllElements();          
          String inst="";
          String code="";
          do
          {
           m++;
           if (((Leks) leks_mass.elementAt(m)).leks.equals(";"))
           {
            // A ';' inside quotes or open parentheses is rejected; otherwise it ends the do-while.
            // The same rule holds in the two attributes below.
            if ((kov_c==1)||(skob_c>0)) throw new BSDLParserSyntaxException("Undefined construction.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals(")"))
           {
            skob_c--;
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("("))
           {
            skob_c++;
            // The code after '(' must be binary, with X allowed, and exactly INSTRUCTION_LENGTH
            // characters long. After the entry is added, m++ skips the code so it is not read
            // again as a name.
            if ((!bool(((Leks) leks_mass.elementAt(m+1)).leks,true))|(((Leks) leks_mass.elementAt(m+1)).leks.length()!=d.INSTRUCTION_LENGTH)) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.Instruction code is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
            code=((Leks) leks_mass.elementAt(m+1)).leks.replace('X','0');
            if (inst.equals("")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'."+'"'+" is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");           
            d.INSTRUCTION_OPCODES.addElement(new Instruction(inst,code,""));
            m++;
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("\""))
           {
            kov_c=kov_c==0?1:0;               
            if ((kov_c==0)&(skob_c>0)) throw new BSDLParserSyntaxException("Undefined construction.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
            // After a closing quote, only '&' (another piece follows) or ';' (the value ends) may
            // come next.
            if (((!((Leks) leks_mass.elementAt(m+1)).leks.equals("&")))&(!((Leks) leks_mass.elementAt(m+1)).leks.equals(";"))
                 &(kov_c==0))
            throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'&"+"' or ';' are expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");   
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("&"))
           {
            if (kov_c==1) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            // A '&' must be followed by the quote that opens the next piece.
            if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("\"")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+'"'+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");   
           }
           else
           if ( (((Leks) leks_mass.elementAt(m)).leks.equals("EXTEST"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("IDCODE"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("INTEST"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("BYPASS"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("CLAMP"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("HIGHZ"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("SAMPLE"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("USERCODE"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("PRELOAD")) )
           {
            // A standard instruction name must be inside quotes, outside parentheses, must not
            // follow another name in the same entry, and must be followed by '('.
            if ((kov_c==0)|(skob_c>0)|(!inst.equals(""))) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
            if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("(")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+"("+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
            inst=((Leks) leks_mass.elementAt(m)).leks;           
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals(","))
           {
            // Inside parentheses, a comma introduces one more code for the same instruction, which
            // is added to the code list of the last Instruction. Outside them, it ends an entry,
            // and the token two ahead must be '&', as in ... (11)," & "...; this means each entry
            // must close its own quoted piece.
            if (skob_c>0)
            {
             if ((!bool(((Leks) leks_mass.elementAt(m+1)).leks,true))|(((Leks) leks_mass.elementAt(m+1)).leks.length()!=d.INSTRUCTION_LENGTH)) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.Instruction code is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
             code=((Leks) leks_mass.elementAt(m+1)).leks.replace('X','0');
             if (inst.equals("")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.Instruction name"+" is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
             ((Instruction) d.INSTRUCTION_OPCODES.lastElement()).code.addElement(code);
             m++;            
            }
            else
            {
             if (kov_c==0) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.'"+'"'+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
             inst="";
             code="";
             if (!((Leks) leks_mass.elementAt(m+2)).leks.equals("&")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+2)).leks+"'.'&"+"' are expected.["+"line:"+((Leks) leks_mass.elementAt(m+2)).line_number+"]");   
            }
           }
           else
           {
            // Any other word is taken as a non-standard instruction name. It gets the same
            // placement checks and is stored like a standard one, and a warning line is also added
            // to bsdl_warnings.
            if (!((kov_c==1)&(skob_c==0))) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            d.bsdl_warnings+="[Warning]Only standart instructions can be simulated using this applet. Instruction '"+((Leks) leks_mass.elementAt(m)).leks+"' is not standart.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]"+'\n';
            if (!inst.equals("")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            if (!test_first_letter(((Leks) leks_mass.elementAt(m)).leks)) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.Instruction name must begin with letter.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
            if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("(")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+"("+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
            inst=((Leks) leks_mass.elementAt(m)).leks;
           }
          }while(!((Leks) leks_mass.elementAt(m)).leks.equals(";"));           
         }
        else
         if (curr_leks.equals("REGISTER_ACCESS"))
         {
          // Maps registers to instructions, as in "BOUNDARY (EXTEST, SAMPLE)," & "BYPASS
          // (BYPASS)";. reg holds the current register, and every instruction inside its
          // parentheses gets register=reg. The instructions must already be in
          // INSTRUCTION_OPCODES, so INSTRUCTION_OPCODE has to come earlier; the rules for quotes,
          // '&' and commas match INSTRUCTION_OPCODE.
          int kov_c=0;
          int skob_c=0;
          m+=5;
          if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("\"")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+'"'+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
          String reg="";
          String inst="";
          do
          {
           m++;
           if (((Leks) leks_mass.elementAt(m)).leks.equals(";"))
           {
            if ((kov_c==1)||(skob_c>0)) throw new BSDLParserSyntaxException("Undefined construction.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals(")"))
           {
            skob_c--;
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("("))
           {
            skob_c++;
            // The first instruction after '(' is found by a linear search by name, and an unknown
            // name is an error. m++ skips the name, so an instruction called BYPASS is not read
            // again as a register.
            inst=((Leks) leks_mass.elementAt(m+1)).leks;
            if (reg.equals("")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'."+'"'+" is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");           
            int k=0;
            while ((k<d.INSTRUCTION_OPCODES.size())&&(!((Instruction) d.INSTRUCTION_OPCODES.elementAt(k)).name.equals(inst))) k++;
            if (k<d.INSTRUCTION_OPCODES.size()) ((Instruction)d.INSTRUCTION_OPCODES.elementAt(k)).register=reg;
            if (k==d.INSTRUCTION_OPCODES.size()) throw new BSDLParserSyntaxException("Undefined instruction:'"+inst+"'["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
            ((Instruction) d.INSTRUCTION_OPCODES.elementAt(k)).register=reg;
            m++;            
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("\""))
           {
            kov_c=kov_c==0?1:0;               
            if ((kov_c==0)&(skob_c>0)) throw new BSDLParserSyntaxException("Undefined construction.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
            if (((!((Leks) leks_mass.elementAt(m+1)).leks.equals("&")))&(!((Leks) leks_mass.elementAt(m+1)).leks.equals(";"))
                 &(kov_c==0))
            throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'&"+"' or ';' are expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");   
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("&"))
           {
            if (kov_c==1) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("\"")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+'"'+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");   
           }
           else
           if ( (((Leks) leks_mass.elementAt(m)).leks.equals("BOUNDARY"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("IDCODE_REGISTER"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("USERCODE_REGISTER"))|
                (((Leks) leks_mass.elementAt(m)).leks.equals("BYPASS"))              )
           {
            // BOUNDARY, BYPASS and the two *_REGISTER names are stored as written. A register name
            // must be inside quotes, outside parentheses and followed by '('.
            if ((kov_c==0)|(skob_c>0)|(!inst.equals(""))) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
            if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("(")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+"("+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
            reg=((Leks) leks_mass.elementAt(m)).leks;           
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals(","))
           {
            if (skob_c>0)
            {
             // Each further instruction inside the same parentheses gets the same register, and
             // m++ skips its name.
             inst=((Leks) leks_mass.elementAt(m+1)).leks;
             if (inst.equals("")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.Instruction name"+" is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
             int k=0;
             while ((k<d.INSTRUCTION_OPCODES.size())&&(!((Instruction) d.INSTRUCTION_OPCODES.elementAt(k)).name.equals(inst))) k++;
             if (k<d.INSTRUCTION_OPCODES.size()) ((Instruction)d.INSTRUCTION_OPCODES.elementAt(k)).register=reg;
             if (k==d.INSTRUCTION_OPCODES.size()) throw new BSDLParserSyntaxException("Undefined instruction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
             m++;            
            }
            else
            {
             if (kov_c==0) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.'"+'"'+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
             inst="";
             reg="";
             // A comma outside parentheses ends the register entry and clears reg and inst; as in
             // INSTRUCTION_OPCODE, the token two ahead must be '&'.
             if (!((Leks) leks_mass.elementAt(m+2)).leks.equals("&")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+2)).leks+"'.'&"+"' are expected.["+"line:"+((Leks) leks_mass.elementAt(m+2)).line_number+"]");   
            }
           }
           else
           {
            if (!((kov_c==1)&(skob_c==0))) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            d.bsdl_warnings+="[Warning]This applet can operate only with standart registers. Register '"+((Leks) leks_mass.elementAt(m)).leks+"' is not standart.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]"+'\n';
            if (!inst.equals("")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            if (!test_first_letter(((Leks) leks_mass.elementAt(m)).leks)) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.Instruction name must begin with letter.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
            if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("(")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+"("+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
            // Non-standard register names are stored with _REGISTER appended, so DEVICE_ID becomes
            // DEVICE_ID_REGISTER, while the standard names above stay unchanged. A warning is
            // recorded as well.
            reg=((Leks) leks_mass.elementAt(m)).leks+"_REGISTER";
           }
          }while(!((Leks) leks_mass.elementAt(m)).leks.equals(";"));           
         }
        else
         if (curr_leks.equals("BOUNDARY_REGISTER"))
         {
          // One list for each cell number from 0 to BOUNDARY_LENGTH-1. A number may hold several
          // cells, and the final checks require every number to hold at least one. An entry reads
          // num (cell, port, function, safe[, ccell, disval, rslt]), and zap_c counts commas
          // inside the parentheses, which selects the field the next word fills.
          d.BOUNDARY_REGISTER=new Vector[d.BOUNDARY_LENGTH];
          for (int r=0;r<d.BOUNDARY_LENGTH;r++)  d.BOUNDARY_REGISTER[r]=new Vector();            
          int kov_c=0;
          int skob_c=0;
          int zap_c=0;
          m+=5;
          if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("\"")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+'"'+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
          // These variables describe the entry being read. A num of -1 means no cell number has
          // been read yet; safe and disval default to '0'.
          int num=-1;
          int ccell=-1;
          String port="";
          String cell="";
          String function="";
          String rslt="";
          char   safe='0';
          char   disval='0';
          do
          {
           m++;
           if (((Leks) leks_mass.elementAt(m)).leks.equals(";"))
           {
            if ((kov_c==1)||(skob_c>0)) throw new BSDLParserSyntaxException("Unexpected end of line.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals(")"))
           {
            skob_c--;
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("("))
           {
            skob_c++;
            // Checks the cell type right after the outer '('. BC_1 to BC_7 are accepted with any
            // package, BC_0 needs the 1994 or 2001 package, and BC_8 to BC_10 need the 2001
            // package; any other type is rejected.
            if((skob_c==1)&&
               ((!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_1"))&
                (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_2"))&
                (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_3"))&
                (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_4"))&
                (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_5"))&
                (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_6"))&
                (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_7")))                  
            )
            {
             if (d.STANDART_PACKAGE==ChipDescription.PACKAGE_1990) throw new BSDLParserSyntaxException("Cell '"+((Leks) leks_mass.elementAt(m+1)).leks+"' is not standart Boundary Scan cell.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
             if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_0"))
             {
              if (d.STANDART_PACKAGE==ChipDescription.PACKAGE_1994) throw new BSDLParserSyntaxException("Cell '"+((Leks) leks_mass.elementAt(m+1)).leks+"' is not standart Boundary Scan cell.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");
              if ((!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_8"))&
                  (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_9"))&
                  (!((Leks) leks_mass.elementAt(m+1)).leks.equals("BC_10"))                  
                 ) throw new BSDLParserSyntaxException("Cell '"+((Leks) leks_mass.elementAt(m+1)).leks+"' is not standart Boundary Scan cell.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");                            
             }             
            }
            // A nested '(' skips the token after it. At depth 1, the entry's cell number must
            // already have been read.
            if (skob_c>1)
            {
             m++;
            }
            else
             if (num==-1)    throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.Boundary register cell number is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("\""))
           {
            kov_c=kov_c==1?0:1;               
            if ((kov_c==0)&(skob_c>0)) throw new BSDLParserSyntaxException("Undefined construction.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
            if (((!((Leks) leks_mass.elementAt(m+1)).leks.equals("&")))&(!((Leks) leks_mass.elementAt(m+1)).leks.equals(";"))
                 &(kov_c==0))
            throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'&"+"' or ';' are expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");   
           }
           else
           if (((Leks) leks_mass.elementAt(m)).leks.equals("&"))
           {
            if (kov_c==1) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            if (!((Leks) leks_mass.elementAt(m+1)).leks.equals("\"")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m+1)).leks+"'.'"+'"'+"' is expected.["+"line:"+((Leks) leks_mass.elementAt(m+1)).line_number+"]");   
           }
           else
           if ( (((Leks) leks_mass.elementAt(m)).leks.equals(","))
                     )
           {
            // Inside parentheses, a comma moves on to the next field. Outside them, it ends the
            // entry and clears every field for the next one.
            if (skob_c>0)
            {
             zap_c++;             
            }
            else
            {
             zap_c=0;
             cell="";
             port="";
             function="";
             num=-1;
             safe='0';
             rslt="";
             disval='0';
             ccell=-1;
            }
           }
           else
           {
            // Only OUTPUT3 and BIDIR cells may have fields after safe, that is, the control cell,
            // the disable value and the disable result.
            if (((!function.equals("OUTPUT3"))&(!function.equals("BIDIR")))&(zap_c>3)) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");   
            switch (zap_c)
            {
             // Field 0 is the cell number when outside parentheses and the cell type when inside
             // them. A number is accepted only once per entry and must lie in
             // 0..BOUNDARY_LENGTH-1, so a second number before '(' is rejected.
             case 0:{if (skob_c==0) if (num!=-1) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.'"+"(' is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                     if (skob_c==0)
                     {
                      try
                      {
                       num=Integer.valueOf(((Leks) leks_mass.elementAt(m)).leks).intValue();
                      }catch(NumberFormatException e)
                      {
                       throw new BSDLParserSyntaxException("Boundary cell number must be integer number.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                      }
                      if ((num<0)|(num>(d.BOUNDARY_LENGTH-1))) throw new BSDLParserSyntaxException("Boundary cell number must be from 0 to boundary register length-1("+(d.BOUNDARY_LENGTH-1)+").["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                     }
                     else
                     {
                      if (!cell.equals("")) throw new BSDLParserSyntaxException("Undefined construction:'"+((Leks) leks_mass.elementAt(m)).leks+"'.',' is expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                      cell=((Leks) leks_mass.elementAt(m)).leks;
                     }
                    }break;
             // Field 1 joins tokens up to the next comma, so a pin written D(3) is rebuilt from D,
             // (, 3 and ) into the name D(3) that PORT expansion created; these parentheses never
             // touch skob_c. m-- leaves the comma for the next iteration, so zap_c still advances.
             // The name must be a stored port or '*'.
             case 1:{
                     while (!((Leks) leks_mass.elementAt(m)).leks.equals(",")) {port+=((Leks) leks_mass.elementAt(m)).leks;m++;};
                     m--;
                     int k=0;
                     while ((k<d.ports.size())&&(!((Oneport) d.ports.elementAt(k)).name.equals(port))) k++;
                     if ((k==d.ports.size())&(!port.equals("*"))) throw new BSDLParserSyntaxException("Undefined boundary cell port:'"+port+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                    }break;
             case 2:{
                     // Field 2, the function, must be one of these nine names.
                     if ((((Leks) leks_mass.elementAt(m)).leks.equals("INPUT"))?false:
                         (((Leks) leks_mass.elementAt(m)).leks.equals("OUTPUT2"))?false:
                         (((Leks) leks_mass.elementAt(m)).leks.equals("OUTPUT3"))?false:
                         (((Leks) leks_mass.elementAt(m)).leks.equals("CLOCK"))?false:
                         (((Leks) leks_mass.elementAt(m)).leks.equals("OBSERVE_ONLY"))?false:
                         (((Leks) leks_mass.elementAt(m)).leks.equals("BIDIR"))?false:
                         (((Leks) leks_mass.elementAt(m)).leks.equals("CONTROL"))?false:
                         (((Leks) leks_mass.elementAt(m)).leks.equals("CONTROLR"))?false:
                         (((Leks) leks_mass.elementAt(m)).leks.equals("INTERNAL"))?false:true
                        )
                     {
                      throw new BSDLParserSyntaxException("Undefined boundary cell function:'"+((Leks) leks_mass.elementAt(m)).leks+"'.'INPUT"+"' or 'OUTPUT2' or 'OUTPUT3' or 'CLOCK' or 'OBSERVE_ONLY' or 'BIDIR' or 'CONTROL' or 'CONTROLR' or 'INTERNAL' are expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                     }
                     // OBSERVE_ONLY is refused with the 1990 package.
                     if((((Leks) leks_mass.elementAt(m)).leks.equals("OBSERVE_ONLY"))&(d.STANDART_PACKAGE==ChipDescription.PACKAGE_1990)) throw new BSDLParserSyntaxException("Boundary cell function:'"+((Leks) leks_mass.elementAt(m)).leks+"' is not defined in STD_1149_1_1990 package.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                     function=((Leks) leks_mass.elementAt(m)).leks;
                    }break;
             // Field 3 is the safe value 1, 0 or X. For functions other than OUTPUT3 and BIDIR,
             // the entry is complete at this point, so the cell is stored under num and its fields
             // are cleared; num itself stays set until the comma that ends the entry.
             case 3:{if ((((Leks) leks_mass.elementAt(m)).leks.equals("1"))?false:
                    (((Leks) leks_mass.elementAt(m)).leks.equals("0"))?false:
                    (((Leks) leks_mass.elementAt(m)).leks.equals("X"))?false:true)
                     throw new BSDLParserSyntaxException("Undefined save value:'"+((Leks) leks_mass.elementAt(m)).leks+"'.'1"+"' or '0' or 'X' are expected.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                    safe=((Leks) leks_mass.elementAt(m)).leks.charAt(0);
                    if ((!function.equals("OUTPUT3"))&(!function.equals("BIDIR")))
                    {
                     d.BOUNDARY_REGISTER[num].addElement(new BoundaryCell(cell,port,function,safe));
                     cell="";
                     port="";
                     function="";
                     safe='0';
                    }
                   }break;
             // Field 4 is the number of the controlling cell, checked to be a valid index into
             // BOUNDARY_REGISTER; the check after the loop indexes with it.
             case 4:{boolean f1=false,f2=false;
                     try
                     {
                      ccell=Integer.valueOf(((Leks) leks_mass.elementAt(m)).leks).intValue();
                      f1=ccell<0;
                     }catch(NumberFormatException e)
                     {
                      throw new BSDLParserSyntaxException("Bondary ccell value must be an integer value.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                     }
                     f2=ccell>(d.BOUNDARY_LENGTH-1);
                     if (f1|f2) throw new BSDLParserSyntaxException("Boundary ccell value must be from 0 to boundary register length-1.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                    }break;
             // Field 5, the disable value, is judged by its first character only.
             case 5:{if ((((Leks) leks_mass.elementAt(m)).leks.charAt(0)!='1') &
                         (((Leks) leks_mass.elementAt(m)).leks.charAt(0)!='0') )
                    {
                     throw new BSDLParserSyntaxException("Boundary register cell disval must be '0' or '1'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                    }
                    disval=((Leks) leks_mass.elementAt(m)).leks.charAt(0);
                   }break;
             // Field 6, the disable result, completes an OUTPUT3 or BIDIR entry, which is then
             // stored with all seven values.
             case 6:{if ((((Leks) leks_mass.elementAt(m)).leks.equals("Z"))?false:
                    (((Leks) leks_mass.elementAt(m)).leks.equals("PULL0"))?false:
                    (((Leks) leks_mass.elementAt(m)).leks.equals("PULL1"))?false:
                    (((Leks) leks_mass.elementAt(m)).leks.equals("WEAK0"))?false:
                    (((Leks) leks_mass.elementAt(m)).leks.equals("WEAK1"))?false:
                    (((Leks) leks_mass.elementAt(m)).leks.equals("KEEPER"))?false:true
                   )
                    {
                     throw new BSDLParserSyntaxException("Undefined boundary register cell rslt:'"+((Leks) leks_mass.elementAt(m)).leks+"'.["+"line:"+((Leks) leks_mass.elementAt(m)).line_number+"]");
                    }
                    rslt=((Leks) leks_mass.elementAt(m)).leks;
                    d.BOUNDARY_REGISTER[num].addElement(
                                                         new BoundaryCell(cell,port,function,safe,ccell,disval,rslt)
                                                        );
                   }break;
            }
           }
          }while(!((Leks) leks_mass.elementAt(m)).leks.equals(";"));
          // Once the whole attribute has been read, every OUTPUT3 or BIDIR cell must point to a
          // cell number whose list holds a CONTROL or CONTROLR cell. For example, an OUTPUT3 cell
          // with ccell 6 fails if number 6 holds only INPUT cells. The check runs afterwards
          // because a control cell may be listed after the cell it controls.
          for(int j=0;j<d.BOUNDARY_REGISTER.length;j++)
           for(int h=0;h<d.BOUNDARY_REGISTER[j].size();h++)
            if (((BoundaryCell) d.BOUNDARY_REGISTER[j].elementAt(h)).function.equals("OUTPUT3")|((BoundaryCell) d.BOUNDARY_REGISTER[j].elementAt(h)).function.equals("BIDIR"))
            {
             int cc=((BoundaryCell) d.BOUNDARY_REGISTER[j].elementAt(h)).ccell;
             int l=0;
             while(l<d.BOUNDARY_REGISTER[cc].size())
             {
              String ff=((BoundaryCell) d.BOUNDARY_REGISTER[cc].elementAt(l)).function; 
              if (ff.equals("CONTROL")|ff.equals("CONTROLR")) break;
              l++;
             }
             if (l==d.BOUNDARY_REGISTER[cc].size()) throw new BSDLParserSyntaxException("Cell '"+cc+"' can`t be control cell for cell '"+j+"'.");
            }
         }
        else
         if ((curr_leks.equals("INSTRUCTION_DISABLE"))||(curr_leks.equals("INSTRUCTION_GUARD"))||
             (curr_leks.equals("INSTRUCTION_USAGE"))||(curr_leks.equals("PIN_MAP"))||
             (curr_leks.equals("INSTRUCTION_SEQUENCE"))||
             (curr_leks.equals("BOUNDARY_CELLS")))
         {
          {}
         }
        else
         {
          // An unknown attribute only adds a warning. m stays on the name, so the main loop walks
          // through the rest of the attribute. PIN_MAP is accepted silently in the empty branch
          // above and is walked through the same way.
          d.bsdl_warnings+="[Warning]Undefined attribute of chip:'"+curr_leks+"'."+"[line:"+curr_ln+"]"+'\n';
         }
      }
     }
  // Final checks on the assembled description. They run after every token has been consumed, so
  // these messages carry no line number.
  if (d.name.equals("")) throw new BSDLParserSyntaxException("Name of chip is expected.");
  if (d.ports.size()==0) throw new BSDLParserSyntaxException("Chip must have at least two ports.");
  if (d.INSTRUCTION_OPCODES.size()==0) throw new BSDLParserSyntaxException("Chip must have at least one instruction.");
  if (d.BOUNDARY_LENGTH==0) throw new BSDLParserSyntaxException("Length of boundary register can`t be 0.");
  if ((d.INSTRUCTION_CAPTURE.equals("")))throw new BSDLParserSyntaxException("INSTRUCTION_CAPTURE must have a value.");
  if ((d.INSTRUCTION_LENGTH==0))throw new BSDLParserSyntaxException("Length of instruction register must be more than 0.");  
  if ((d.INSTRUCTION_CAPTURE.equals("")))throw new BSDLParserSyntaxException("INSTRUCTION_CAPTURE must have a value");
  // Every cell number from 0 to BOUNDARY_LENGTH-1 needs at least one cell entry.
  for (int i=0;i<d.BOUNDARY_REGISTER.length;i++)
   if (d.BOUNDARY_REGISTER[i].size()==0) throw new BSDLParserSyntaxException("Boundary cell with number:"+i+" is expected in Boundary register description.");
  // Counts stored alongside the lists; they equal the list sizes at the moment d is returned.
  d.portnum=d.ports.size();
  d.INSTRUCTION_OPCODE_NUM=d.INSTRUCTION_OPCODES.size();
  return d;
 }
}
