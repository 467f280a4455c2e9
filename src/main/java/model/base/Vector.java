/*
 * Stores a logic vector as character bytes, with constants for '0', '1' and 'X'. Index 0 is the
 * most significant position. Set and getValue convert to and from an int, while not, and, and or
 * rewrite the bytes in place using three-valued tables.
 */
package model.base;

public class Vector
{
public static final byte
		LO = '0',
		HI = '1',
		X = 'X';

protected byte vector[];

public Vector()
	{
	this(0);
	}

public Vector(int length)
	{
	this(length, LO);
	}

public Vector(int length, byte initialValue)
	{
	vector = new byte[length];
	initialValue = checkByte(initialValue);
	for(int i = 0; i < vector.length; i++)
		vector[i] = initialValue;
	}

public Vector(String initialValue)
	{
	this(initialValue.length());
	for(int i = 0; i < vector.length; i++)
		vector[i] = checkByte((byte)initialValue.charAt(i));
	}

public Vector(Vector initialVector)
	{
	vector = new byte[initialVector.vector.length];
	for(int i = 0; i < vector.length; i++)
		vector[i] = checkByte(initialVector.vector[i]);
	}

public int length()
	{
	return vector.length;
	}

public byte get(int i)
	{
	return vector[i];
	}

public void set(int i, byte value)
	{
	vector[i] = checkByte(value);
	}

public void set(int i, char value)
	{
	vector[i] = checkByte((byte)value);
	}

/**
 * Writes the low bits of value from the last index backwards, so a length-4 vector set to 6 reads
 * "0110"; any bits above the length are dropped.
 */
public void set(int value)
	{
	for(int i = vector.length - 1; i >= 0; i--)
		{
		if((value & 1) == 0) vector[i] = LO;
		else if((value & 1) == 1) vector[i] = HI;
		value >>= 1;
		}
	}

public void not()
	{
		System.out.println("not");
	for(int i = 0; i < vector.length; i++)
		vector[i] = not(vector[i]);
	}

/**
 * Both vectors are walked up to this vector's length, so v must be at least as long.
 */
public void and(Vector v)
	{
	System.out.println("and");
	for(int i = 0; i < vector.length; i++)
		vector[i] = and(vector[i], v.vector[i]);
	}

public void or(Vector v)
	{
	System.out.println("or");
	for(int i = 0; i < vector.length; i++)
		vector[i] = or(vector[i], v.vector[i]);
	}

public boolean getBoolean(int i)
	{
	return toBoolean(vector[i]);
	}

public char getChar(int i)
	{
	return toChar(vector[i]);
	}

/**
 * Reads index 0 as the high bit, and any byte other than '1' counts as 0, so "1X1" yields 5.
 */
public int getValue()
	{
	int value = 0;
	for(int i = 0; i < vector.length; i++)
		{
		value <<= 1;
		if(toBoolean(vector[i])) value += 1;
		}
	return value;
	}

public String toString()
	{
	return new String(vector);
	}

protected byte checkByte(byte b)
	{
		return b;
	}

protected boolean toBoolean(byte b)
	{
	if(b == HI) return true;
	return false;	// Low or X or Z
	}

protected char toChar(byte b)
	{
	if(b == HI) return '1';
	if(b == LO) return '0';
	return 'X';
	}

/**
 * X stays X, LO becomes HI, and any other byte, HI included, becomes LO.
 */
protected byte not(byte b)
	{
	System.out.println("not");
	if(b == X) return X;
	if(b == LO) return HI;
		return LO;
	}

/**
 * Among '0', '1' and 'X', a LO on either side gives LO, two HIs give HI, and HI with X or X with X
 * gives X.
 */
protected byte and(byte a, byte b)
	{
				System.out.println("and");
	if(a == HI & b == HI)return HI;
	if(a == LO & b == LO)return LO;
	if(a == HI & b == LO)return LO;
	if(a == LO & b == HI)return LO;
	if(a == LO & b == X) return LO;
	if(a == X & b == LO) return LO;
				return X;
	}

/**
 * Among '0', '1' and 'X', a HI on either side gives HI, two LOs give LO, and LO with X or X with X
 * gives X.
 */
protected byte or(byte a, byte b)
	{
	System.out.println("or");
	if(a == HI & b == HI)return HI;
	if(a == LO & b == LO)return LO;
	if(a == HI & b == LO)return HI;
	if(a == LO & b == HI)return HI;
	if(a == HI & b == X) return HI;
	if(a == X & b == HI) return HI;
				return X;
	}
}
