package model.bdd;

/**
 *  This class provides methods to activate/deactivate faults 
 *  and to keep needed information about currently active fault.
 */
class Fault {

	/**
	 * A fault is injected by swapping a node's dependent variable for one of these constants.
	 * savedVar keeps the replaced variable so it can be restored. Only one node holds a fault at a
	 * time.
	 */
	Variable const0;       // to replace dependent variable by 0
	Variable const1;       // to replace dependent variable by 1
	Variable savedVar;     // to store original dependent variable	
	Node     atNode;       // the node with active fault
	
	// **********************************************************************************

	Fault(Variable const0, Variable const1) {
		this.const0 = const0;
		this.const1 = const1;
	}
	
	// **********************************************************************************
	
	/**
	 * Sets fault of given type into given node
	 */
	void set(Node atNode, char type) {
		// Restores the previously faulted node first, so repeated calls never leave more than one
		// node altered.
		deactivate();
		this.atNode=atNode;
		activate(type);
	} // set
	
	// **********************************************************************************
	
	/**
	 * Removes fault (restores the original dependent variable)
	 */
	void remove() {
		deactivate();
		atNode=null;
		savedVar=null;
	}
	
	// **********************************************************************************
	
	/**
	 * Returns type of current fault
	 */
	boolean getFaultType() {
		// Returns true when the node now reads const1. Throws NullPointerException if no fault is
		// set.
		if (atNode.dependentVariable==const1) return true;
		else return false;
	}

	// **********************************************************************************

	/**
	 * Returns true if no node currently has a fault.
	 */
	boolean isFaultSet() {
		if (atNode==null) return true;
		else return false;
	}

	// **********************************************************************************

	/**
	 * Sets fault of given type into currently selected node.
	 */
	private void activate(char type) {
		savedVar=atNode.dependentVariable;
		// Any type other than '1' selects const0.
		if (type=='1') atNode.dependentVariable = const1;
		else atNode.dependentVariable = const0;
	} // activate
	
	// **********************************************************************************
	
	/**
	 * Replaces dependent variable by saved one.
	 */
	private void deactivate() {
		if (atNode!=null) atNode.dependentVariable=savedVar;
	} // deactivate
	
} // Fault
