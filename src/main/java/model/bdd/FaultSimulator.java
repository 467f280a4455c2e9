/*
 * Runs single-fault simulation: for a test vector it simulates the fault-free model and keeps its
 * output values, then injects one stuck fault per node in turn, re-simulates, and records each
 * node whose fault changes an output. Results are returned per vector and also merged into a
 * running FaultVector, which getCoverage reads and resetFaultVector clears. The model simulated is
 * always a FaultBDD copy of the one given.
 */
package model.bdd;

import model.base.ModelException;
import model.base.Vector;

public class FaultSimulator extends Simulator {

	protected FaultBDD bdd;
	protected FaultVector faults;

	// **********************************************************************************

	public FaultSimulator() {
		this(new FaultBDD());
	}

	// **********************************************************************************

	
	public FaultSimulator(BDDModel bdd) {
		super(new FaultBDD(bdd));
		// The parent keeps the model in its own field; this narrower reference reaches the fault
		// methods and must be set before resetFaultVector reads statNods.
		this.bdd = (FaultBDD)super.bdd;
		resetFaultVector();
	}

	// **********************************************************************************

	public FaultVector simulateFaults(Vector testVector) throws ModelException {
		setInputVector(testVector);
		// Clears the fault left active by the previous call's last iteration, so the reference run
		// below is fault-free.
		bdd.removeAllFaults();
		simulate();
		char[] outputs = new char[bdd.statOuts];
		for (int i=0; i<bdd.statOuts; i++) 
			outputs[i] = bdd.outs[i].getValue();
		// Fault types are taken once from the fault-free state and reused for every node in the
		// loop.
		char[] nods = bdd.getNodsInvertedState();
		FaultVector faults = new FaultVector(bdd.statNods);
		
		for (int i=0; i<bdd.statNods; i++) 
		{
			// setFault restores the previously faulted node before faulting node i, so each run
			// has exactly one fault.
			bdd.setFault(i, nods[i]);
			simulate();
			// Node i counts as detected if any output differs from the fault-free reference.
			if (faultDetected(outputs)) faults.addFault(i, nods[i]);
		}
		
		this.faults.or(faults);
		return faults;
	}

	// **********************************************************************************

	public FaultVector[] simulateFaults(Vector[] vectors) throws ModelException {
		FaultVector[] faults = new FaultVector[vectors.length];
		for (int i=0; i<vectors.length; i++)
			faults[i]=simulateFaults(vectors[i]);
		return faults;
	}
	
	// **********************************************************************************
	
	public void resetFaultVector() {
		faults = new FaultVector(bdd.statNods);
	}
	
	// **********************************************************************************
	
	public FaultVector getFaultVector() {
		return new FaultVector(faults);
	}
	
	// **********************************************************************************
	
	public int getCoverage(){
		return faults.getCoverage();
	}
	
	// **********************************************************************************
	
	public int getFaultVectorLength(){
		return bdd.statNods;
	}

	// **********************************************************************************

	protected boolean faultDetected(char[] outputs) {
		// outputs must hold values of this model's outs in the same order; the scan stops at the
		// first mismatch.
		for (int i=0; i<outputs.length; i++)
			if (bdd.outs[i].getValue()!=outputs[i])	return true;
		return false;
	}
	
	// **********************************************************************************

	protected void includeDetectedFaults(FaultVector faults) {
		this.faults.or(faults);
	}

	// **********************************************************************************
	
	@SuppressWarnings("unused")
	private void simulateFaults(FaultVector faults, char[] outputs, char type) throws ModelException {
		for (int i=0; i<bdd.statNods; i++) {
			bdd.setFault(i, type);
			simulate();
			if (faultDetected(outputs)) faults.addFault(i, type);
		}
	}

	// **********************************************************************************
	// **********************************************************************************
	// **********************************************************************************

} // FaultSimulator
