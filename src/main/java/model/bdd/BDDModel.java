/*
 * Holds a structural BDD model: a set of indexed variables, some of which own graphs of nodes,
 * read from or written to a text format that starts with STAT# and MODE# header lines. Loading
 * runs readHeader to take the declared counts, then initModel to size the arrays from them, then
 * readBody to build each variable and place it through addVariable, which advances the cnt fields;
 * readModel finally checks every cnt field against its stat field. The stat fields, the vars array
 * and the input and output tables are kept in step, and the copy constructor rebuilds all of them
 * so a copy holds its own variables.
 */
package model.bdd;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import model.base.ModelException;
import model.base.ModelFormatException;
import model.base.ModelReader;

public class BDDModel {
	
	protected int       statNods;   // the number of nodes in all graphs
	protected int       statVars;   // the number of variables
	protected int       statGrps;   // the number of graphs
	protected int       statInps;   // the number of inputs
	protected int       statCons;   // the number of constants
	protected int       statOuts;   // the number of outputs
		
	/**
	 * Counts of what addVariable has actually placed so far; initModel zeroes them and readModel
	 * requires each to equal its stat counterpart once the body is read.
	 */
	protected int       cntNods;    // nods counter
	protected int       cntVars;    // vars counter
	protected int       cntGrps;    // grps counter
	protected int       cntInps;    // inps counter
	protected int       cntCons;    // cons counter
	protected int       cntOuts;    // outs counter
	
	/**
	 * Slot i holds the variable whose index is i, so the array is sized statVars and addVariable
	 * refuses a second variable at an occupied slot.
	 */
	protected Variable[] vars;
	protected Variable[] inps;      // array of Inputs ordered by its indices
	protected Variable[] outs;      // array of Outputs ordered by its indices
	/**
	 * Keys are variable names; values are the same Variable objects that sit in inps and vars.
	 */
	protected Hashtable  hashInps;  // to find Input by its name
	protected Hashtable  hashOuts;  // to find Outout by its name
	
	// **********************************************************************************
		
	public BDDModel() {
		// With every declared count zero, initModel allocates empty arrays, giving a model with no
		// variables.
		statNods = 0; statVars = 0; statGrps = 0; statInps = 0; statCons = 0; statOuts = 0;//     STAT#    20 Nods,   14 Vars,   12 Grps,    4 Inps,    5 Cons,    2 Outs
		initModel();
	}

	// **********************************************************************************
	
	public BDDModel(Reader r) throws ModelFormatException, IOException {
		readModel(new ModelReader(r));
	}

	// **********************************************************************************
	
	public BDDModel(URL url) throws ModelFormatException, IOException {
		System.out.println("Loading SSBDD model from: " + url.toString());
		ModelReader r = new ModelReader(url);
		// The reader is opened by this constructor, so it is closed in finally whether parsing
		// succeeds or throws.
		try {
			readModel(r);
		} finally {
			r.close();
		}
	}
		
	// **********************************************************************************
	
	public BDDModel(BDDModel bdd) {
		// basic objects copying
		statNods=bdd.statNods; statVars=bdd.statVars; statGrps=bdd.statGrps; statInps=bdd.statInps; statCons=bdd.statCons;
		statOuts=bdd.statOuts; cntNods=bdd.cntNods;   cntVars=bdd.cntVars;   cntGrps=bdd.cntGrps;   cntInps=bdd.cntInps;
		cntCons=bdd.cntCons;   cntOuts=bdd.cntOuts;
		
		// creating variables' array
		vars=new Variable[bdd.vars.length];
		
		// copying variables (thus we copy nodes and graphs as well, including dependent variables)
		for (int i=0; i<bdd.vars.length; i++)
			if (bdd.vars[i] instanceof GraphVariable)        // bdd.vars[i] is GraphVariable
				vars[i]=new GraphVariable((GraphVariable)bdd.vars[i]); // use GraphVariable copy constructor
			else                                             // bdd.vas[i] isn't GraphVariable
				vars[i]=new Variable(bdd.vars[i]); // use Variable copy constructor
		
		// creating input variables' array and table
		inps = new Variable[bdd.inps.length];
		hashInps = new Hashtable(bdd.hashInps.size()*2);
		for (int i=0; i<inps.length; i++) {
			// Inputs are looked up by index in the new vars array, so inps and hashInps point at
			// the copied variables and share identity with vars, as in a loaded model.
			inps[i] = vars[bdd.inps[i].index];
			hashInps.put(inps[i].name, inps[i]);
		}
		
		// creating output variables' array and table
		outs = new Variable[bdd.outs.length];
		// Same remapping as for inputs; an output variable appears both here and in vars as one
		// object.
		hashOuts = new Hashtable(bdd.hashOuts.size()*2);
		for (int i=0; i<outs.length; i++) {
			outs[i] = vars[bdd.outs[i].index];
			hashOuts.put(outs[i].name, outs[i]);
		}
	} // BDDModel
		
	// **********************************************************************************
	
	public void printModel(OutputStream out) {
		// Autoflush makes each println in writeModel push its text through to the stream; the
		// stream itself is not closed here.
		writeModel(new PrintWriter(out, true));
	}
		
	// **********************************************************************************
		
	public String toString() {
		StringWriter writer = new StringWriter();
		// PrintWriter over a Writer writes straight into the StringWriter, so the text is complete
		// once writeModel returns.
		writeModel(new PrintWriter(writer));
		return writer.toString();
	}
	
	// **********************************************************************************

	public int getNodeCount() {
		return statNods;
	}
	
	public int getVarCount() {
		return statVars;
	}
	
	public int getGraphCount() {
		return statGrps;
	}
		
	public int getInputCount() {
		return statInps;
	}
		
	public int getOutputCount() {
		return statOuts;
	}
		
	public int getConstCount() {
		return statCons;
	}
	
	/**
	 * No bounds check: an index outside 0..statVars-1 throws ArrayIndexOutOfBoundsException.
	 */
	public String getVariableName(int index) {
		return vars[index].name;
	}

	public int getInputVariableIndex(String name) throws ModelException {
		try {
			// An unknown name makes get return null, and the dereference throws the
			// NullPointerException that is turned into a ModelException below.
			return ((Variable)hashInps.get(name)).index;
		}
		catch (NullPointerException e) {
			throw new ModelException("No such input:" + name);
		}
	}

	public int getOutputVariableIndex(String name) throws ModelException {
		try {
			// Same lookup as for inputs, against the output table.
			return ((Variable)hashOuts.get(name)).index;
		}
		catch (NullPointerException e) {
			throw new ModelException("No such output:" + name);
		}
	}
	
	public int[] getInputsIndexes(){
		int[] indexes = new int[inps.length];
		// Indices come out in the order addVariable filled inps, which is the order inputs were
		// read.
		for (int i=0; i<inps.length; i++) indexes[i] = inps[i].index;
		return indexes;
	}
	
	public int[] getOutputsIndexes(){
		int[] indexes = new int[outs.length];
		for (int i=0; i<outs.length; i++) indexes[i] = outs[i].index;
		return indexes;
	}

	/**
	 * Returns current value of given variable.
	 * This method does not check validity of given index.
	 * If requested variable is of graph type, method returns
	 * graph's value instead of dependent variable's. Thus
	 * method itself does not re-compute blocks.
	 */
	public char getValue(int index) {
		return vars[index].value;
	}

	// **********************************************************************************

	public boolean isInput(int index) {
		return vars[index].isInput;
	}

	// **********************************************************************************

	public boolean isOutput(int index) {
		return vars[index].isOutput;
	}

	// **********************************************************************************

	public boolean isConst(int index) {
		return vars[index].isConst;
	}

	// **********************************************************************************

	public boolean isDelay(int index) {
		return vars[index].isDelay;
	}

	// **********************************************************************************

	public void resolveDependencies() throws ModelException {
		// Each variable resolves its references against the whole vars array, so this needs every
		// slot filled, i.e. a completely loaded model, before any graph is computed.
		for (int i=0; i<vars.length; i++)
			vars[i].resolveDependencies(vars);
	}

	// **********************************************************************************
		
	private void initModel() {
		// Sizes come from the stat fields, so the header must be read first; table capacity 2n+1
		// keeps the load low, e.g. 4 inputs give a capacity of 9.
		vars       = new Variable[statVars];
		inps       = new Variable[statInps];
		outs       = new Variable[statOuts];
		hashInps   = new Hashtable(statInps*2+1);
		hashOuts   = new Hashtable(statOuts*2+1);
		cntGrps=0; cntVars=0; cntNods=0; cntOuts=0; cntCons=0; cntInps=0;
	} // initModel
		
	// **********************************************************************************
	
	private void readModel(ModelReader r) throws ModelFormatException, IOException {
		try {
			// Order matters: the header fixes the counts that initModel sizes the arrays by, and
			// readBody then fills those arrays.
			readHeader(r);
			initModel();
			readBody(r);
		}
		catch (ModelFormatException e) {
			// Rewrapped to carry the reader's current line count, so the failing line can be
			// located.
			throw new ModelFormatException(r.getLineCount(), e.getMessage());
		}
		// Catches a body with fewer items than STAT# declared, e.g. STAT# says 2 Outs but only one
		// output variable was read.
		if (!(cntNods==statNods && cntVars==statVars && cntGrps==statGrps &&
			  cntInps==statInps && cntCons==statCons && cntOuts==statOuts))
			throw new ModelFormatException("Model is not complete");
	} // readModel
		
	// **********************************************************************************
		
	private void readHeader(ModelReader r) throws ModelFormatException, IOException {
		// The first two significant lines must be the two header lines, in either order; fewer
		// than two such lines is rejected.
		String headerStr1 = r.readSignificantLine();
		String headerStr2 = r.readSignificantLine();
		if (headerStr1 == null || headerStr2 == null)
			throw new ModelFormatException("STAT# or MODE# statements are missing");
		// Swapped so that headerStr1 is the STAT# candidate and headerStr2 the MODE# candidate.
		if (headerStr1.startsWith("MODE#")) {
			String swap = headerStr1; headerStr1 = headerStr2; headerStr2 = swap;
		}
		// A space is required after the hash sign, so "STAT#5 Nods" is reported as missing STAT#.
		if (headerStr1.startsWith("STAT# ")) {
			String stat = headerStr1.substring(headerStr1.indexOf('#')+1);
			readStat(stat.trim());
		}
		else throw new ModelFormatException("STAT# is missing");
		if (headerStr2.startsWith("MODE# ")) {
			String modeText = headerStr2.substring(headerStr2.indexOf('#')+1);
			readMode(modeText.trim());
		}
		else throw new ModelFormatException("MODE# is missing");
	} // readHeader
		
	// **********************************************************************************
		
	private void readStat(String statText) throws ModelFormatException {
		// Splits on commas only; each token must then read "number unit", e.g. " 14 Vars " sets
		// statVars to 14.
		StringTokenizer st = new StringTokenizer(statText, ",");
		// -1 marks a count not yet seen; a token with an unknown unit is skipped silently and
		// leaves some count at -1, which fails the final check.
		statGrps = -1; statVars = -1; statNods = -1; statOuts = -1; statCons = -1; statInps = -1;
		// Exactly six tokens: if a unit repeats, one of the six counts stays -1 and the check
		// after the loop fails.
		if (st.countTokens() != 6)
			throw new ModelFormatException("some values in STAT# are missing or duplicate");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			int index = token.indexOf(' ');
			if (index < 0)
				throw new ModelFormatException("invalid token in STAT#: " + token);
			// The split is at the first space, so the number must come before the unit.
			String number = token.substring(0, index).trim();
			String unit = token.substring(index).trim();
			int num;
			try {
				num = Integer.parseInt(number);
			}
			catch (NumberFormatException e) {
				throw new ModelFormatException("can't recognize number value in STAT# token: " + token);
			}
			if (unit.equalsIgnoreCase("Nods"))      statNods = num;
			else if (unit.equalsIgnoreCase("Vars")) statVars = num;
			else if (unit.equalsIgnoreCase("Grps")) statGrps = num;
			else if (unit.equalsIgnoreCase("Inps")) statInps = num;
			else if (unit.equalsIgnoreCase("Cons")) statCons = num;
			else if (unit.equalsIgnoreCase("Outs")) statOuts = num;
		} // while
		if (!(statNods>=0 && statVars>=0 && statGrps>=0 && statInps>=0 && statCons>=0 && statOuts>=0))
			throw new ModelFormatException("STAT# line is not complete");
	} // readStat
		
	// **********************************************************************************

	private void readMode(String mode) throws ModelFormatException {
		// Only STRUCTURAL, in any letter case, is accepted.
		if (!mode.equalsIgnoreCase("STRUCTURAL"))
			throw new ModelFormatException("Invalid #MODE: " + mode + ". Only STRUCTURAL mode is supported");
	}

	// **********************************************************************************
		
	private void readBody(ModelReader r) throws ModelFormatException, IOException {
		String line;
		// Holds a variable read from a VAR# line but not yet added, because a following GRP# line
		// may turn it into a graph variable.
		Variable v=null;
		while ((line=r.readSignificantLine()) != null)
			if (line.startsWith("VAR#")) {
				// The previous pending variable had no GRP# line, so it is added as a plain
				// variable.
				if (v != null) addVariable(v);
				v = new Variable(line);
			}
			else if (line.startsWith("GRP#")) {
				if (v == null) throw new ModelFormatException("GRP# without VAR#");
				Graph g;
				try {
					// The Graph constructor consumes the node lines after the header from the same
					// reader, so this loop resumes after the graph's last node.
					g = new Graph(line, r);
				}
				catch (ModelFormatException e) {
					throw new ModelFormatException("VAR# " + v.index + ": error while reading variable graph: " + e.getMessage());
				}
				// The pending variable is wrapped with its graph and added at once; v is then
				// cleared so it is not added a second time.
				v = new GraphVariable(v, g);
				try {
					addVariable(v); v=null;
				}
				catch (ModelFormatException e) {
					throw new ModelFormatException("VAR# " + v.index + ": error while adding variable to model: " + e.getMessage());
				}
			}
		try {
			// A plain variable still pending at end of input must be added here.
			if (v != null) addVariable(v);
		}
		catch (ModelFormatException e) {
			throw new ModelFormatException("VAR# " + v.index + ": error while adding variable to model: " + e.getMessage());
		}
	} // readBody
		
	// **********************************************************************************

	private void addVariable(Variable v) throws ModelFormatException {
		// Only graph variables contribute nodes and graphs to the counts.
		if (v instanceof GraphVariable) {
			if (v.isInput || v.isConst) throw new ModelFormatException("graph variables cannot be input- or constant- type");
			cntNods+=((GraphVariable)v).getNodeCount();
			cntGrps++;
		}
		if (v.isConst && (v.isInput||v.isOutput||v.isDelay))
			throw new ModelFormatException("constant variables cannot be input-, output- or delay-type");
		if (v.isInput && (v.isDelay||v.isOutput))
			throw new ModelFormatException("input variables cannot have 'delay' or 'output' flags");
		if (v.isInput) {
			inps[cntInps++] = v;
			// put returns the earlier value stored under that name, so a non-null result means the
			// name was already taken.
			if (hashInps.put(v.name, v) != null)
				throw new ModelFormatException("duplicate input name:" + v.name);
		}
		if (v.isOutput) {
			outs[cntOuts++] = v;
			if (hashOuts.put(v.name, v) != null)
				throw new ModelFormatException("duplicate output name:" + v.name);
		}
		if (v.isConst) cntCons++;
		// The index must lie in 0..statVars-1 for vars to hold it, and two variables with the same
		// index are rejected.
		if (vars[v.index]!=null) throw new ModelFormatException("duplicate variable index:" + v.index);
		vars[v.index] = v;
		cntVars++;
	} // addVariable
	
	// **********************************************************************************
		
	private void writeModel(PrintWriter out) {
		// The header is written in the layout readHeader and readStat accept, so a written model's
		// header reads back.
		out.print   ("STAT#    ");
		out.print   (statNods); out.print(" Nods,  ");
		out.print   (statVars); out.print(" Vars,  ");
		out.print   (statGrps); out.print(" Grps,  ");
		out.print   (statInps); out.print(" Inps,  ");
		out.print   (statCons); out.print(" Cons,  ");
		out.print   (statOuts); out.print(" Outs\n\n");
		out.println ("MODE#    STRUCTURAL\n\n");
		// Walks every slot up to statVars in index order, so all slots must be filled.
		for (int i=0; i<statVars; i++)
			out.println(vars[i].toString());
	} // writeModel
	
	// **********************************************************************************
	// **********************************************************************************
	// **********************************************************************************

} // BDDModel
