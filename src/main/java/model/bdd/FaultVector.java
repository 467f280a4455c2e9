/*
 * Records detected stuck faults per node: each position holds 'X' when none is detected, '0' or
 * '1' for one detected fault type, or '&' when both types are detected. addFault records single
 * detections, the or override merges two positions the same way, and getCoverage counts detected
 * faults with '&' worth two.
 */
package model.bdd;

import model.base.Vector;

public class FaultVector extends Vector {
	
	public static final byte UN = 'X';
	public static final byte AL = '&';
	
	public FaultVector() {
		super();
	}
	
	public FaultVector(int length) {
		this(length, UN);
	}

	public FaultVector(int length, byte fill) {
		super(length, fill);
	}

	public FaultVector(String s) {
		super(s);
	}

	public FaultVector(Vector v) {
		super(v);
	}

	// **********************************************************************************

	public void addFault(int index, char b) {
		// Example: 'X' then '1' gives '1', and a later '0' turns it into '&'; repeating the type
		// already stored leaves the position unchanged.
		if (vector[index] == UN) 
			set(index, (byte)b);
		else if ((vector[index]=='0') && (b=='1')) 
			vector[index] = AL;
		else if ((vector[index]=='1') && (b!='1')) 
			vector[index] = AL;
	}

	// **********************************************************************************

	public int getCoverage(){
		int coverage = 0;
		// E.g. "X0&1" gives 0 + 1 + 2 + 1 = 4.
		for (int i=0; i<vector.length; i++)
			if (vector[i]==AL) coverage+=2;
			else if (vector[i]!=UN) coverage++;
		return coverage;
	}

	// **********************************************************************************

	protected byte checkByte(byte b) 
	{
		switch (b) 
		{
			// Lets the two fault markers through before the parent's checks.
			case AL: 
			case UN: return b;
			default: return super.checkByte(b);
		}
	} // checkByte
	
	// **********************************************************************************

	protected boolean toBoolean(byte b) {
		if (b==UN) return false;
		else return true;
	}

	// **********************************************************************************

	protected byte not(byte b) {
System.out.println("not");
		if (b==UN) return AL;
		else if (b==AL) return UN;
		else return super.not(b);
	}

	// **********************************************************************************

	protected byte and(byte b1, byte b2) {
System.out.println("and");
		if (b1==b2) return b1;
		else return UN;
	}

	// **********************************************************************************

	protected byte or(byte b1, byte b2) {
System.out.println("or");
		// 'X' is neutral, equal values stay, and '0' with '1' becomes '&'.
		if (b1==UN) return b2;
		else if (b2==UN) return b1;
		else if (b1==b2) return b1;
		else return AL;
	}

	// **********************************************************************************

} // FaultVector
