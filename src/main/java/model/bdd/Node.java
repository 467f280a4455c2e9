/*
 * A node of a BDD graph: it holds its absolute and relative indices, the index of the variable it
 * tests, two successor indices, an invert flag and a name. Nodes are built from explicit values,
 * parsed from one text line, or copied. After resolveDependence binds the node to the Variable
 * whose index equals varIndex, computeValue reads that variable's value, computing it first if it
 * is not ready, and may invert it. computeNextNode then turns that value into the index of the
 * next node.
 */
package model.bdd;

import model.base.ModelException;
import model.base.ModelFormatException;
import model.base.ModelReader;

/**
 * Node of BDD graph. Node is described by:
 * <LI>index of dependent variable <LI>
 * <LI>pointers on successors <LI>
 * <LI>"invert successor function" flag <LI>
 * <LI>name of node</LI>.
 */
public class Node {
    /**
     * absolute index of node
     */
    protected int absIndex;
    /**
     * relative index of node
     */
    protected int relIndex;
    /**
     * if true, value of successor variable is inverted
     */
    protected boolean isInverted = false;
    /**
     * name of this node
     */
    protected String name;
    /**
     * index of variable, this node depends on
     */
    protected int varIndex;
    /**
     * Pointer to depending variable
     */
    protected Variable dependentVariable = null;
    /**
     * Index of successor node for depending variable
     * <li>equals <b>'0'</b></li>
     */
    protected int successor1;
    /**
     * Index of successor node for depending variable
     * <li>equals <b>'1'</b></li>
     */
    protected int successor2;
    /**
     * pointer to animate simulation process
     */
    protected boolean isPassed = false;

    /**
     * Bad numbers are clamped to 0 rather than rejected, and relIndex also becomes 0 when it
     * exceeds absIndex; for example, Node(5, 7, ...) gets relIndex 0. varIndex is stored
     * unchecked.
     */
    public Node(int absIndex, int localIndex, String name, String flags,
                int varIndex, int succ1, int succ2) {
        if (absIndex < 0)
            this.absIndex = 0;
        else
            this.absIndex = absIndex;

        if (localIndex < 0 || absIndex < localIndex)
            relIndex = 0;
        else
            this.relIndex = localIndex;

        this.name = name;

        setFlags(flags);

        this.varIndex = varIndex;

        if (succ1 < 0)
            this.successor1 = 0;
        else
            this.successor1 = succ1;

        if (succ2 < 0)
            this.successor2 = 0;
        else
            this.successor2 = succ2;
    }

    /**
     * Fields are found left to right: the absolute index, whitespace, the relative index up to
     * ':', flags in parentheses, two successors in parentheses, the variable part, and the name in
     * quotes.
     */
    public Node(String str) throws ModelFormatException {
        int absStartIdx, relStartIdx, absEndIdx, relEndIdx, flagsStartIdx, flagsEndIdx, succsStartIdx, succsEndIdx, nameStartIdx, nameEndIdx;

        str = str.trim();
        absStartIdx = 0;

        // The absolute index ends at the first space, or at the first tab only when the line has
        // no space at all.
        absEndIdx = str.indexOf(' ', absStartIdx);
        if (absEndIdx < 0)
            absEndIdx = str.indexOf('\t', absStartIdx);

        // The relative index starts at the separator itself; trim() removes it before parsing.
        relStartIdx = absEndIdx;
        relEndIdx = str.indexOf(':', relStartIdx);

        // A failed search returns -1, which later indexOf calls treat as 0, so one check below
        // catches every missing delimiter.
        flagsStartIdx = str.indexOf('(', relEndIdx);
        flagsEndIdx = str.indexOf(')', flagsStartIdx);

        succsStartIdx = str.indexOf('(', flagsEndIdx);
        succsEndIdx = str.indexOf(')', succsStartIdx);

        // The name lies between the last two quotes. With fewer than two quotes, nameStartIdx is
        // -1 and the line is rejected.
        nameEndIdx = str.lastIndexOf('"');
        nameStartIdx = str.lastIndexOf('"', nameEndIdx - 1);

        if (absEndIdx < 0 || relEndIdx < 0 || flagsEndIdx < 0
                || flagsStartIdx < 0 || succsStartIdx < 0 || succsEndIdx < 0
                || nameStartIdx < 0 || nameEndIdx < 0)
            throw new ModelFormatException("node format is invalid");

        try {
            absIndex = Integer.parseInt(str.substring(absStartIdx, absEndIdx)
                    .trim());
            relIndex = Integer.parseInt(str.substring(relStartIdx, relEndIdx)
                    .trim());
            // A range failure is raised as NumberFormatException so that it reaches the same error
            // message.
            if (absIndex < 0 || relIndex < 0 || absIndex < relIndex)
                throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new ModelFormatException("node indexes are invalid");
        }

        setFlags(str.substring(flagsStartIdx + 1, flagsEndIdx));

        String successors = str.substring(succsStartIdx + 1, succsEndIdx).trim();
        try {
            int idx = successors.indexOf(' ');
            if (idx < 0)
                idx = successors.indexOf('\t');
            // idx below 1 means there is no separator after the first number, as in "4". For "4
            // 7", successor1 is 4 and successor2 is 7.
            if (idx < 1)
                throw new NumberFormatException();

            successor1 = Integer.parseInt(successors.substring(0, idx).trim());
            successor2 = Integer.parseInt(successors.substring(idx).trim());
            if (successor1 < 0 || successor2 < 0)
                throw new NumberFormatException();

        } catch (NumberFormatException e) {
            throw new ModelFormatException("node successors are invalid");
        }

        name = str.substring(nameStartIdx + 1, nameEndIdx);

        // The text between the successors' ')' and the name's opening quote holds the "V = n"
        // assignment that gives varIndex.
        str = str.substring(succsEndIdx + 1, nameStartIdx);
        varIndex = ModelReader.parseEquString("V", str, false);
    }

    /**
     * The new absIndex is initAbsIndex plus relIndex, so relative node 2 placed at base 10 gets
     * absIndex 12; the other fields come from the copy.
     */
    public Node(int initAbsIndex, int relIndex, Node node) {
        this(node);
        if (initAbsIndex < 0)
            initAbsIndex = 0;
        if (relIndex < 0)
            relIndex = 0;

        this.absIndex = initAbsIndex + relIndex;
        this.relIndex = relIndex;
    }

    /**
     * isPassed is not copied and stays false. The copy must be resolved again before computeValue
     * works.
     */
    public Node(Node node) {
        absIndex = node.absIndex;
        relIndex = node.relIndex;
        name = node.name;
        isInverted = node.isInverted;
        varIndex = node.varIndex;
        dependentVariable = null; // pointer is in other model
        successor1 = node.successor1;
        successor2 = node.successor2;
    }

    public boolean isInverted() {
        return isInverted;
    }

    public int getAbsIndex() {
        return absIndex;
    }

    public String getName() {
        return name;
    }

    public int getRelIndex() {
        return relIndex;
    }

    public int getVarIndex() {
        return varIndex;
    }

    /**
     * Compute value of this node, using depending variable.
     * <li>if depending variable is not ready, compute it</li>
     *
     * @return '0', '1' or 'X' if unpredictable.
     * @throws ModelException when dependencies are not resolved
     * @see Variable#compute()
     * @see Variable#isReady
     */
    public char computeValue() throws ModelException {
        try {
            // dependentVariable is null until resolveDependence binds it; the resulting
            // NullPointerException is reported as unresolved dependencies.
            if (!dependentVariable.isReady)
                dependentVariable.compute();
        } catch (NullPointerException e) {
            throw new ModelException("dependencies are not resolved");
        }
        // Inversion keeps 'X', turns '0' into '1' and turns every other value into '0'.
        if (isInverted)
            if (dependentVariable.getValue() == 'X')
                return 'X';
            else
                return (dependentVariable.getValue() == '0') ? '1' : '0';
        else
            return dependentVariable.getValue();
    }

    public int computeNextNode() throws ModelException {
        // Both '0' and 'X' choose successor1; only '1' chooses successor2.
        if (computeValue() == '1')
            return successor2;
        else
            return successor1;
    }

    public String toString() {
        String string = "   " + absIndex + "   " + relIndex;
        string += ":  (" + getFlags() + ")\t";
        string += "(\t" + successor1 + '\t' + successor2 + ")";
        string += "  V = " + varIndex + "\t\"" + name + "\"";
        return string;
    }

    public String getFlags() {
        // Only the first of the four positions is used, so an inverted node prints "I___".
        char[] flags = {'_', '_', '_', '_'};

        if (isInverted)
            flags[0] = 'I';

        return new String(flags);
    }

    protected void resolveDependence(Variable var) throws ModelException {
        // The node binds only when the variable's own index matches varIndex; otherwise it throws.
        if (varIndex == var.index) {
            dependentVariable = var;
            return;
        }

        throw new ModelException("can't resolve dependencies in node "
                + absIndex + "");
    }

    protected void resolveDependence(Variable[] var) throws ModelException {
        // The slot at varIndex is tried first. If that variable's index differs, the exception is
        // ignored and a linear scan binds each matching entry, so the last match wins. With no
        // match, dependentVariable keeps its old value, which is null on a fresh node, and no
        // exception is raised here.
        if (varIndex < var.length)
            try {
                resolveDependence(var[varIndex]);
                return;
            } catch (ModelException e) {
            }
        for (int i = 0; i < var.length; i++)
            if (var[i].index == varIndex)
                resolveDependence(var[i]);
    }

    protected void setFlags(String flags) {
        int startIdx = 0;

        // Flags are only ever set, never cleared. 'I' is the only letter recognised; all other
        // characters are ignored.
        for (int i = startIdx; i < flags.length(); i++)
            switch (flags.charAt(i)) {
                case 'I':
                    isInverted = true;

                default:
                    break;
            }
    }

}
