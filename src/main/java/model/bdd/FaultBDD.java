/*
 * Copies a BDD model and adds the means to inject a stuck value at any node: all graph nodes are
 * gathered into one array by absolute index, and a single Fault object swaps a chosen node's
 * dependent variable for one of two constant variables. getNodsInvertedState derives, per node,
 * the fault type a simulator injects there.
 */
package model.bdd;

import model.base.ModelException;

public class FaultBDD extends BDDModel {
	
	protected Variable const0;
	protected Variable const1;
	protected Node[]   nods;    // array of nodes ordered by its absolute index
	protected Fault    fault;
	protected Fault[]  faults;  // additional faults, cleared by removeAllFaults

	// **********************************************************************************

	public FaultBDD() {
		this(new BDDModel());
	}
		
	// **********************************************************************************
	
	public FaultBDD(BDDModel bdd) {
		super(bdd);
		
		// The constants get indices just past the model's variables and are not put in vars, so
		// they never enter counts or written output.
		const0 = new Variable(statVars, "FaultBDD_Const0", '0');
		const1 = new Variable(statVars+1, "FaultBDD_Const1", '1');
		
		nods = new Node[statNods];
		
		for (int i=0; i<statVars; i++)
			if (vars[i] instanceof GraphVariable)
			{
				Graph graph = ((GraphVariable)vars[i]).graph;
				for (int j=0; j<graph.nods.length; j++) 
				{
					Node node = graph.nods[j];
					// Assumes absolute node indices cover 0..statNods-1 across all graphs; slot i
					// then holds the node whose absIndex is i.
					nods[node.absIndex]=node;
				} 
			}
		
		// Starts empty, so removeAllFaults only clears the main fault until this array is filled.
		faults=new Fault[0];
		fault=new Fault(const0, const1);
		
	} // FaultBDD

	// **********************************************************************************

	/**
	 * Sets fault of given type to given node index in the model
	 */
	public void setFault(int nodeIndex, char type) {
		// Fault.set first restores any previously faulted node, so only one node is faulted at a
		// time through this method.
		fault.set(nods[nodeIndex], type);
	}
	
	// **********************************************************************************
	
	/**
	 * Removes only that fault that was set by method setFault
	 */
	public void removeFault() {
		fault.remove();
	}

	// **********************************************************************************
	
	/**
	 * Removes all faults.
	 */
	public void removeAllFaults() {
		fault.remove();
		for (int i=0; i<faults.length; i++)
			faults[i].remove();
	}
	
	// **********************************************************************************
	
	protected char[] getNodsInvertedState() throws ModelException {
		char[] states = new char[statNods];
		// An isInverted node keeps its computed value, any other gets the opposite, e.g. a plain
		// node computing '0' yields '1', which Fault.activate turns into a stuck-at-1 replacement.
		for (int i=0; i<states.length; i++) if (nods[i].isInverted)
			states[i] = nods[i].computeValue();
		else states[i] = (nods[i].computeValue()=='0'? '1' : '0');
		return states;
	}
	
	// **********************************************************************************

} // FaultBDD
