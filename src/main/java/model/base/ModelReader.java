/*
 * Reads model text line by line through FormatReader and adds static helpers that parse integer
 * settings written as "name = value", reporting every parse failure as a ModelFormatException.
 */
package model.base;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;

import misc.FormatReader;

public class ModelReader extends FormatReader
{
public ModelReader(Reader in)
	{
	super(in);
	}

public ModelReader(URL url) throws IOException 
	{
	super(url);
	}

public static int parseEquString(String statement, String str, boolean isNegativeOK)
							throws ModelFormatException
	{
	str = str.trim();

	// The '=' must sit at index 1 or later and must not be the last character, so "=5" and "size="
	// both fail before the name is compared case-insensitively.
	int iEqu = str.indexOf('=');	// find '=' at index >= 1
	if(iEqu < 1 || iEqu + 1 == str.length())
		{
		throw new ModelFormatException("statement '" + statement +
							" =' not found in: " + str);
		}

	String valueString = str.substring(iEqu + 1);
	String statementString = str.substring(0, iEqu).trim();

	if(!statementString.equalsIgnoreCase(statement))
		{
		throw new ModelFormatException("statement '" + statement +
							" =' not found in: " + str);
		}

	try {
           	int value = parseInt(valueString, isNegativeOK);
		return value;
        	}
	catch(ModelFormatException e)
		{
		throw new ModelFormatException("value of '" + statement +
			" =' statement is incorrect: " + valueString);
		}
	}

public static int parseInt(String str, boolean isNegativeOK) throws ModelFormatException
	{
	str = str.trim();
	try	{
		int result = Integer.parseInt(str);
		// A negative result is thrown as NumberFormatException when negatives are not allowed, so
		// it shares the one "invalid number" message with unparsable text.
		if(!isNegativeOK && result < 0)
			{
			throw new NumberFormatException();
			}
		return result;
		}
	catch(NumberFormatException e)
		{
		throw new ModelFormatException("invalid number: " + str);
		}
	}
}
