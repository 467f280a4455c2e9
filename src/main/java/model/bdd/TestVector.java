/*
 * A three-state Vector that can also hold extra byte codes for computed internal values, set
 * outputs and unknown values, so one array can carry a whole simulation result. set() encodes each
 * Variable by its value and its input or output flag. getInputVector returns the leading run of
 * bytes that the base class accepts unchanged, and getOutputVector returns the trailing run of
 * output codes. toVector and the logic overrides reduce every code to '0', '1' or 'X' before they
 * decide.
 */
package model.bdd;

import model.base.Vector;

/**
 * Vector, which contents test data. In additional to 3 state vector, TestVector
 * can contain values, separates input and output parts of data.
 */
public class TestVector extends Vector {
    /**
     * Contens H level (computed '1')
     */
    public static final byte vHI = 104; // = 0x68
    /**
     * Contens L level (computed '0')
     */
    public static final byte vLO = 108; // = 0x6C
    /**
     * Contens X (unpredictable value)
     */
    public static final byte vX = 88; // = 0x58

    /**
     * Output set to '1'
     */
    public static final byte oHI = 72; // = 0x48
    /**
     * Output set to '0'
     */
    public static final byte oLO = 76; // = 0x4C

    public TestVector() {
        super();
    }

    public TestVector(int size) {
        super(size);
    }

    public TestVector(int size, byte filler) {
        super(size, filler);
    }

    public TestVector(String str) {
        super(str);
    }

    public TestVector(Vector v) {
        super(v);
    }

    /**
     * Each byte is reduced by toVector(byte), so any unrecognised byte becomes '0'.
     */
    public Vector toVector() {
        Vector v = new Vector(vector.length);
        for (int i = 0; i < vector.length; i++) {
            v.set(i, toVector(vector[i]));
        }
        return v;
    }

    public Vector getInputVector() {
        Vector inputs;
        int i = 0;

        // The base checkByte is called directly, so the extra codes of this class count as
        // non-input and end the prefix.
        for (; i < vector.length; i++)
            if (super.checkByte(vector[i]) != vector[i])
                break;

        inputs = new Vector(i);

        for (int j = 0; j < i; j++)
            inputs.set(j, vector[j]);

        return inputs;
    }

    public Vector getOutputVector() {
        Vector outputs;
        int i = vector.length - 1;

        // The scan walks back while bytes are output codes. For length 5 whose last two bytes are
        // output codes, i stops at 2, and indices 3 and 4 are copied.
        for (; i >= 0; i--)
            if ((vector[i] != oHI) && (vector[i] != oLO))
                break;

        outputs = new Vector(vector.length - i - 1);

        for (int j = 0; j < outputs.length(); j++)
            outputs.set(j, toVector(vector[i + j + 1]));

        return outputs;
    }

    /**
     * Set value of such bit, which represents value of specified variable.
     *
     * @param index index of Variable
     * @param var   variable
     */
    protected void set(int index, Variable var) {
        // The input flag is checked before the output flag. Any value other than '1' or '0'
        // becomes vX, whatever the flags are.
        if (var.getValue() == '1')
            if (var.isInput)
                vector[index] = '1';
            else if (var.isOutput)
                vector[index] = oHI;
            else
                vector[index] = vHI;
        else if (var.getValue() == '0')
            if (var.isInput)
                vector[index] = '0';
            else if (var.isOutput)
                vector[index] = oLO;
            else
                vector[index] = vLO;
        else
            // == 'X'
            vector[index] = vX;
    }

    /**
     * Its own five codes are accepted as they are; every other byte is judged by the base class.
     */
    protected byte checkByte(byte b) {
        switch (b) {
            case vLO:
            case vHI:
            case oLO:
            case oHI:
            case vX:
                return b;

            default:
                return super.checkByte(b);
        }
    }

    protected boolean toBoolean(byte bVal) {
        return super.toBoolean(toVector(bVal));
    }

    /**
     * '0' and any unknown byte both reach the default and return '0'.
     */
    protected byte toVector(byte bVal) {
        switch (bVal) {
            case vLO:
            case oLO:
                return '0';

            case '1':
            case vHI:
            case oHI:
                return '1';

            case vX:
                return 'X';

            default:
                return '0';
        }
    }

    /**
     * Negation swaps codes within the same family, so an output code stays an output code.
     */
    protected byte not(byte b) {
        if (b == vHI)
            return vLO;
        else if (b == vLO)
            return vHI;
        else if (b == vX)
            return vX;
        else if (b == oHI)
            return oLO;
        else if (b == oLO)
            return oHI;

        return super.not(b);
    }

    /**
     * One of the operands is returned unchanged, so the result keeps that operand's code family;
     * for example, and(oHI, vX) returns vX.
     */
    protected byte and(byte op1, byte op2) {
        if ((toVector(op1) == '1') & (toVector(op2) == '0'))
            return op2;
        else if ((toVector(op1) == 'X') & (toVector(op2) == '0'))
            return op2;
        else if ((toVector(op1) == '1') & (toVector(op2) == 'X'))
            return op2;
        else
            return op1;
    }

    /**
     * As in and(), an operand is returned as it is; for example, or(vLO, oHI) returns oHI.
     */
    protected byte or(byte op1, byte op2) {
        if ((toVector(op1) == '0') & (toVector(op2) == '1'))
            return op2;
        else if ((toVector(op1) == '0') & (toVector(op2) == 'X'))
            return op2;
        else if ((toVector(op1) == 'X') & (toVector(op2) == '1'))
            return op2;
        else
            return op1;
    }
}
