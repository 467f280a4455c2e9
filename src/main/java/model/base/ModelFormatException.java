package model.base;

public class ModelFormatException extends ModelException
{
public ModelFormatException()
	{
	super();
	}

public ModelFormatException(String S)
	{
	super(S);
	}

public ModelFormatException(int lineno, String S)
	{
	// For example, line 12 and "bad" give "Error (line 12): bad".
	super("Error (line " + lineno + "): " + S);
	}

public ModelFormatException(int lineno, ModelFormatException e)
	{
	this(lineno, e.getMessage());
	}
}
