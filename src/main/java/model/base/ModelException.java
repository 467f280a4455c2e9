/*
 * Checked exception for model errors; the int constructors prefix the message, so (3, "bad") reads
 * "Error (VAR: 3): bad".
 */
package model.base;

public class ModelException extends Exception
{
public ModelException()
	{
	super();
	}

public ModelException(String S)
	{
	super(S);
	}

public ModelException(int var, String S)
	{
	super("Error (VAR: " + var + "): " + S);
	}

public ModelException(int var, ModelException e)
	{
	this(var, e.getMessage());
	}
}
