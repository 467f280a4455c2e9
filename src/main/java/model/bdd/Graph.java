/*
 * Holds one graph of a BDD model: nodes indexed by relative position plus the absolute index of
 * the first node, built from a node array, by copying, or by parsing a GRP# header and the node
 * lines after it. computeValue walks from node 0 along each node's chosen successor until a node
 * returns 0 and yields the value of that last node; nodes whose dependence was left unresolved at
 * creation need resolveDependencies first.
 */
package model.bdd;

import java.io.IOException;

import model.base.ModelException;
import model.base.ModelFormatException;
import model.base.ModelReader;

public class Graph {
	
	protected int    index;      // index of this graph in the model
	/**
	 * The node at position i has absolute index startIndex + i.
	 */
	protected int    startIndex; // absolute index of node from which the indexing of others starts
	protected Node[] nods;       // array of nodes ordered by its relative indices

	// **********************************************************************************
	
	public Graph(int index, int startIndex, Node[] nods) {
		// Negative index or start is clamped to 0.
		if (index<0) this.index = 0; else this.index = index;
		if (startIndex<0) this.startIndex = 0; else this.startIndex = startIndex;
		this.nods = new Node[nods.length];
		// Each node is rebuilt from the given one with the start index and its position i.
		for (int i=0; i<nods.length; i++)
			this.nods[i] = new Node(startIndex, i, nods[i]);
	}

	// **********************************************************************************
	
	public Graph(int index, Node[] nods) throws ModelFormatException {
		if (index<0) this.index = 0; else this.index = index;
		// The start comes from the first node; each node must then have absIndex start+i and
		// relIndex i, e.g. with start 5 the node at position 2 needs absIndex 7 and relIndex 2.
		if (nods.length>0) this.startIndex = nods[0].absIndex; else this.startIndex = 0;
		this.nods = new Node[nods.length];
		for (int i=0; i<nods.length; i++)
			if (nods[i].absIndex == i+this.startIndex && nods[i].relIndex == i)
				this.nods[i] = new Node(nods[i]);
			else throw new ModelFormatException("while creating graph from array of nods: node " + i + " indexes are incorrect");
	}

	// **********************************************************************************
	
	public Graph(String header, ModelReader r) throws ModelFormatException, IOException {
		// Expects a header shaped like the one toString writes, e.g. "GRP# 3: BEG = 5, LEN = 4
		// -----".
		if (!header.startsWith("GRP# ")) throw new ModelFormatException("GRP# expected");
		header=header.trim();
		// Each delimiter is searched after the previous one: ':' ends the index, ',' ends the BEG
		// part, and the next '-' ends the LEN part.
		int iIndexStarts = header.indexOf('#') + 1;
		int iIndexEnds   = header.indexOf(':', iIndexStarts);
		int iComma       = header.indexOf(',', iIndexEnds);
		int iEnd         = header.indexOf('-',iComma);
		if (iIndexStarts < 0 || iIndexEnds < 0 || iComma < 0 || iEnd < 0)
			throw new ModelFormatException("invalid graph header");
		String text = header.substring(iIndexStarts, iIndexEnds).trim();
		try {
			index = Integer.parseInt(text);
			// A negative index is routed into the same error as non-numeric text.
			if (index<0) throw new NumberFormatException();
		}
		catch (NumberFormatException e) {
			throw new ModelFormatException("invalid graph index: " + text);
		}
		text = header.substring(iIndexEnds+1,iComma);
		startIndex = ModelReader.parseEquString("BEG", text, false);
		text = header.substring(iComma+1,iEnd);
		// BEG becomes startIndex and LEN the number of node lines to read.
		int length = ModelReader.parseEquString("LEN",text,false);
		header = header.substring(iEnd).trim();
		nods = new Node[length];
		// Declared outside the try so the error message can name the node being read.
		int i=0;
		try {
			// Reads exactly LEN significant lines, each stored at its own relative index, so nodes
			// may appear in any order.
			for (i=0; i<nods.length; i++) {
				text = r.readSignificantLine();
				if (text==null) throw new ModelFormatException("unexpected end of file");
				Node node = new Node(text);
				if (node.relIndex >= length)
					throw new ModelFormatException("invalid relative index of node: " + node.relIndex);
				// With LEN lines and no duplicates allowed, a successful read fills every slot
				// exactly once.
				if (nods[node.relIndex]!=null)
					throw new ModelFormatException("duplicate node, relative index: " + node.relIndex);
				nods[node.relIndex]=node;
			}
		}
		catch (ModelFormatException e) {
			throw new ModelFormatException("error while processing node " + i + " of graph " + index + ": " + e.getMessage());
		}
	} // Graph

	// **********************************************************************************

	public Graph(Graph graph) {
		this.index      = graph.index;
		this.startIndex = graph.startIndex;
		this.nods       = new Node[graph.nods.length];
		for (int i=0; i<nods.length; i++)
			nods[i]=new Node(graph.nods[i]);
	} // Graph

	// **********************************************************************************
	
	public int getIndex() {
		return index;
	}
	
	// **********************************************************************************

	public int getStartIndex() {
		return startIndex;
	}
	
	// **********************************************************************************

	public int getNodeCount() {
		return nods.length;
	}
	
	// **********************************************************************************

	/** 
	 * If any node has a complicated dependence, it's not resolved while graph creation.
	 * Then dependencies must be resolved for all graphs before their computation.
	 */
	public char computeValue() throws ModelException {
		if (nods.length==0) 
			throw new ModelException("graph " + index + " is empty");
		// Flags are cleared so a node met twice during this walk signals a cycle.
		for (int i=0; i<nods.length; i++)
			nods[i].isPassed=false;
		int currentNode = 0;
		int nextNode    = 0;
		do {
			currentNode=nextNode;
			if (nods[currentNode].isPassed) 
				throw new ModelException("endless loop, node: " + currentNode);
			// A successor of 0 ends the walk, so node 0 is only ever the start; e.g. path 0, 2,
			// then 0 returns node 2's value.
			nextNode = nods[currentNode].computeNextNode();
			nods[currentNode].isPassed=true;
		} while (nextNode != 0);
		return nods[currentNode].computeValue();
	} // computeValue
	
	// **********************************************************************************

	public String toString() {
		// The header layout matches what the parsing constructor accepts.
		String result = "GRP#   " + index;
		result += (": BEG =   " + startIndex + ", LEN =   " + nods.length + " -----\n");
		for (int i=0; i<nods.length; i++) result += (nods[i]  + "\n");
		return result;
	} // toString

	// **********************************************************************************
	
	protected void resolveDependencies(Variable[] vars) throws ModelException {
		// Each node resolves against the model's full variable array.
		for (int i=0; i<nods.length; i++)
			nods[i].resolveDependence(vars);
	}

	// **********************************************************************************	

} // Graph
