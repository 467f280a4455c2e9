/*
 * Holds an inclusive bit range from MSB down to LSB, written as "<msb:lsb>", and extracts that
 * field from an int.
 */
package model.base;

public class Range
{
private int MSB;
private int LSB = 0;

public Range()
	{
	MSB = 0;
	}

/**
 * Negative arguments fall back to 0, and an MSB below LSB is raised to LSB, so (2, 5) gives <5:5>.
 */
public Range(int msb, int lsb)
	{
	this();
	if(lsb >= 0) LSB = lsb;
	if(msb >= 0) MSB = msb;
	if(MSB < LSB) MSB = LSB;
	}

public Range(Range range)
	{
	this(range.MSB, range.LSB);
	}

public Range(String str) throws ModelFormatException
	{
	this();
	str = str.trim();
	int length = str.length();
	int i = str.indexOf(':');	// find ':'
	// For a one-character string, the blanks make the bracket checks fail with a format error
	// rather than an index error; an empty string has no ':' and fails on that check first.
	if(length < 2) str = "  ";
	if(i < 0 || str.charAt(0) != '<' || str.charAt(length - 1) != '>')
		{
		throw new ModelFormatException("invalid range fromat");
		}
	try	{
		MSB = ModelReader.parseInt(str.substring(1, i), false);
		LSB = ModelReader.parseInt(str.substring(i + 1, length - 1), false);
		if(MSB < LSB) throw new ModelFormatException("MSB < LSB");
		}
	catch(ModelFormatException e)
		{
		throw new ModelFormatException("invalid range: " + e.getMessage());
		}
	}

public int MSB()
	{
	return MSB;
	}

public int LSB()
	{
	return LSB;
	}

public int length()
	{
	return MSB - LSB + 1;
	}

/**
 * Builds a mask of bits LSB through MSB and shifts the masked value down: for <5:3> the mask is
 * 56, so 45 gives 45 & 56 = 40, and 40 >>> 3 = 5.
 */
public int fit(int value)
	{
	int i = 0, j = 1, msk = 0;
	for(; i <= MSB; i++)
		{
		if(i >= LSB)  msk += j;
		j *= 2;
		}
	return (value & msk) >>> LSB;
	}

public String toString()
	{
	return "<" + MSB + ":" + LSB + ">";
	}
}
