package model.bdd;

import model.base.ModelException;
import model.base.ModelFormatException;
import model.base.ModelReader;

/**
 * One of variables of BDD MAP.
 */
public class Variable {

    /**
     * index of var
     */
    protected int index;
    /**
     * name of var
     */
    protected String name;
    /**
     * flag to identify var as input
     */
    protected boolean isInput;
    /**
     * flag to identify var as output
     */
    protected boolean isOutput;
    /**
     * flag to identify var as constant
     */
    protected boolean isConst;
    /**
     * flag to identify var as Delay element
     */
    protected boolean isDelay;
    /**
     * value of var
     */
    protected char value;
    /**
     * This pointer is used for resolve dependencies in Graph. Allows to prevent
     * hitting into endless loop for computing value.
     */
    protected boolean isReady = false;
    /**
     * store value, that var will have after flip()
     */
    protected char newValue = '0';

    public Variable() {
        this(0, new String(), new String());
    }

    /**
     * Create Variable with specified index, name and flags. Constants and
     * inputs are ready at once.
     */
    public Variable(int index, String name, String flags) {
        // Constants and inputs are ready from creation, as their value needs no computing.
        this.index = index;
        this.name = name;
        setFlags(flags);
        if (isConst || isInput)
            isReady = true;
    }

    /**
     * Always a constant. The value is stored without checking that it is '0' or '1'.
     */
    public Variable(int index, String name, char value) {
        this(index, name, "c");
        this.value = value;
    }

    public Variable(Variable v) {
        // Empty flags here; the four flags are then copied by assignment. newValue is not copied
        // and stays '0'.
        this(v.index, v.name, new String());
        isInput = v.isInput;
        isConst = v.isConst;
        isDelay = v.isDelay;
        isOutput = v.isOutput;
        isReady = v.isReady;
        value = v.value;
    }

    /**
     * Create Variable with flags and value, specified by str.
     *
     * @param str string description of this Variable
     * @throws ModelFormatException if str has incorrect format
     */
    public Variable(String str) throws ModelFormatException {
        int iEndIndex, sFlagStart, sFlagEnd, sNameStart, sNameEnd;

        str = str.trim();

        // The tag must be "VAR#" followed by one space. Everything after the first space is then
        // parsed.
        if (!str.startsWith("VAR# "))
            throw new ModelFormatException("VAR# tag expected");

        str = str.substring(str.indexOf(' ')).trim();

        iEndIndex = str.indexOf(':');
        sFlagStart = str.indexOf('(', iEndIndex);
        sFlagEnd = str.indexOf(')', sFlagStart);

        // sNameStart is the position just after the opening quote.
        sNameStart = str.indexOf('"', sFlagEnd) + 1;
        sNameEnd = str.indexOf('"', sNameStart);

        if (iEndIndex < 0 || sFlagStart < 0 || sFlagEnd < 0 || sNameStart < 0
                || sNameEnd < 0)
            throw new ModelFormatException("variable format is incorrect");

        try {
            index = Integer.parseInt(str.substring(0, iEndIndex)
                    .trim());
        } catch (NumberFormatException e) {
            throw new ModelFormatException("variable index is invalid");
        }

        // The range starts at '(' itself, which setFlags ignores like any other unknown character.
        setFlags(str.substring(sFlagStart, sFlagEnd));

        if (isConst || isInput)
            isReady = true;

        name = str.substring(sNameStart, sNameEnd);

        // For a constant, the text after the name holds the VAL entry. Only 0 and 1 are accepted.
        if (isConst) {
            if (sNameEnd == str.length() - 1)
                sNameEnd -= 1;
            str = str.substring(sNameEnd + 1);
            int val = ModelReader.parseEquString("VAL", str, false);
            if (val == 0)
                value = '0';
            else if (val == 1)
                value = '1';
            else
                throw new ModelFormatException("invalid constant value: " + val);
        }
    }

    /**
     * Set value of this var, if it is an input
     */
    public void setValue(char value) {
        // Only inputs accept a value; calls on other variables are ignored. A delay input stores
        // it in newValue.
        if (!isInput)
            return;
        if (isDelay)
            newValue = value;
        else
            this.value = value;
    }

    public char getValue() {
        return value;
    }

    /**
     * Make all necessary operations for compute new value of var. Must be called
     * by system before computing this var. Value isn't computed at cycle(), it
     * must be computed manually by system.
     */
    public void cycle() {
        // Inputs and constants stay ready. Every other variable must be computed again, and a
        // delay element first takes over its stored value.
        if (isInput || isConst)
            isReady = true;
        else {
            isReady = false;
            if (isDelay)
                flip();
        }
    }

    public boolean isConst() {
        return isConst;
    }

    public String getName() {
        return name;
    }

    public boolean isDelay() {
        return isDelay;
    }

    public boolean isInput() {
        return isInput;
    }

    public boolean isOutput() {
        return isOutput;
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * Resolve prepare for computing value of this var. Implementation of this
     * method must resolve dependencies and set reaction for cycle. If value of
     * var is not ready now, it must throw ModelException.
     *
     * @throws ModelException if value of var is undefined
     */
    public void compute() throws ModelException {
        // A variable that is neither input, constant nor delay is never ready after cycle(), so
        // this always throws for it.
        if (!isReady)
            throw new ModelException(index, "can't compute variable");
    }

    /**
     * @return string-representation of this var
     */
    public String toString() {
        String string = "VAR#   " + index + ":  (";
        string += getFlags();
        string += ")";
        string += "  \"" + name + '"';
        if (isConst) {
            string += "\tVAL = ";
            // Any constant value other than '1' is printed as 0.
            if (value == '1')
                string += "1";
            else
                string += "0";
        }
        return string;
    }

    /**
     * For delay element, take over stored new value as value of var.
     */
    protected void flip() {
        if (!isDelay)
            return;
        value = newValue;
        // The delay element now counts as ready with its stored value, so compute() does not
        // recompute it in this cycle.
        isReady = true;
    }

    /**
     * @return string, which represents flags of this variable
     */
    public String getFlags() {
        // Eight positions, of which only the first four are used.
        char[] vars = {'_', '_', '_', '_', '_', '_', '_', '_'};
        // 0. input flag
        if (isInput)
            vars[0] = 'i';
        // 1. output flag
        if (isOutput)
            vars[1] = 'o';
        // 2. constanta flag
        if (isConst)
            vars[2] = 'c';
        // 3. Delay element flag
        if (isDelay)
            vars[3] = 'd';
        return new String(vars);
    }

    /**
     * A plain variable depends on nothing; GraphVariable overrides this.
     */
    protected void resolveDependencies(Variable[] v) throws ModelException {
    }

    protected void setFlags(String str) {
        int iStartIndex = 0;
        // Flags are only ever set, never cleared. Unknown characters are ignored.
        for (int i = iStartIndex; i < str.length(); i++) {
            switch (str.charAt(i)) {
                case 'i':
                    isInput = true;
                    break;
                case 'o':
                    isOutput = true;
                    break;
                case 'c':
                    isConst = true;
                    break;
                case 'd':
                    isDelay = true;
                    break;
                default:
            }
        }
    }

}
