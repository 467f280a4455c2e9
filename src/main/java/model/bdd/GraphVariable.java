package model.bdd;

import model.base.ModelException;

/**
 * Variable which value is computed, using BDD.
 */
public class GraphVariable extends Variable {
    /**
     * Graph of BDD, which computes value of this Variable.
     */
    protected Graph graph;
    /**
     * pointer to detect endless loop
     */
    protected boolean isComputing = false;

    public GraphVariable(Variable v, Graph g) {
        super(v);
        // The variable keeps its own Graph built from g, so the caller's graph object is not
        // shared with it.
        graph = new Graph(g);
    }

    public GraphVariable(GraphVariable v) {
        this(v, v.graph);
    }

    /**
     * Get graph, computing value of this variable.
     *
     * @return graph.
     */
    public Graph getGraph() {
        // Callers get a new Graph built from the field, not the field itself.
        return new Graph(graph);
    }

    public int getNodeCount() {
        return graph.nods.length;
    }

    public int getGraphIndex() {
        return graph.index;
    }

    public int getGraphStartIndex() {
        return graph.startIndex;
    }

    /**
     * Compute value of this variable.
     *
     * @throws ModelException when value is unpredictable.
     */
    public void compute() throws ModelException {
        if (isReady)
            return;
        char result;
        try {
            // Re-entering compute for this variable before it is ready means its graph depends on
            // itself. That is reported here instead of recursing forever.
            if (isComputing)
                throw new ModelException("endless loop");
            isComputing = true;
            result = graph.computeValue();
        } catch (ModelException e) {
            isComputing = false;
            throw new ModelException(index, "can't compute variable value: "
                    + e.getMessage());
        }

        // A delay element keeps the result in newValue. It becomes the value only at the next
        // cycle().
        if (isDelay)
            newValue = result;
        else
            value = result;
        isReady = true;
        isComputing = false;
    }

    public String toString() {
        String string = super.toString() + "\n";
        string += graph;
        return string;
    }

    /**
     * Resolve dependencies after load the BDD model. For variable, it resolves
     * dependencies in its graph.
     */
    protected void resolveDependencies(Variable[] v) throws ModelException {
        try {
            graph.resolveDependencies(v);
        } catch (ModelException e) {
            // Rethrown with the variable index, so the failing variable can be located.
            throw new ModelException("Can't resolve dependencies in VAR# "
                    + index);
        }
    }
}
