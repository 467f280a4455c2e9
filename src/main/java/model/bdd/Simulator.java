package model.bdd;

import model.base.ModelException;
import model.base.Vector;

/**
 * Computing simulator.
 */
public class Simulator {
    /**
     * Model, which will be computed
     */
    protected BDDModel bdd;
    /**
     * Set once dependencies are resolved, so simulate() resolves them only on first use.
     */
    private boolean isDependenciesResolved = false;

    /**
     * Create simulator with empty BDD model.
     */
    public Simulator() {
        this(new BDDModel());
    }

    /**
     * @param model model for computing
     */
    public Simulator(BDDModel model) {
        bdd = model;
    }

    /**
     * Simulate BDD model, using specified input vector.
     *
     * @param v input vector
     * @return result of simulation
     * @throws ModelException
     */
    public TestVector simulate(Vector v) throws ModelException {
        setInputVector(v);
        simulate();
        return getSimulationResult();
    }

    /**
     * Simulate BDD model, as simulate(Vector v), for array of input vectors.
     *
     * @throws ModelException
     */
    public TestVector[] simulate(Vector[] v) throws ModelException {
        // Vectors are simulated in order on the same model, so delay elements carry state from one
        // vector into the next.
        TestVector[] results = new TestVector[v.length];

        for (int i = 0; i < v.length; i++)
            results[i] = simulate(v[i]);

        return results;
    }

    /**
     * Before simulation, it is necessary to resolve dependencies. If
     * dependencies were not resolved before simulation, simulation resolves
     * them itself.
     *
     * @throws ModelException after error
     * @see BDDModel#resolveDependencies
     */
    public void resolveDependencies() throws ModelException {
        bdd.resolveDependencies();
        isDependenciesResolved = true;
    }

    /**
     * @return length of input vector
     */
    public int getInputVectorLength() {
        return bdd.statInps;
    }

    /**
     * @return number of variable of BDD model
     */
    public int getTestVectorLength() {
        return bdd.statVars;
    }

    /**
     * @return simulation result, built from current values of variables.
     */
    public TestVector getSimulationResult() {
        // Position i of the result holds vars[i].
        TestVector v = new TestVector(bdd.statVars);

        for (int i = 0; i < bdd.statVars; i++)
            v.set(i, bdd.vars[i]);

        return v;
    }

    /**
     * @return BDD model, using for simulation
     */
    public BDDModel getBDDModel() {
        return bdd;
    }

    /**
     * Simulate BDD model. Assumes, that vector of inputs is set; resolves
     * dependencies if they were not resolved yet.
     */
    protected void simulate() throws ModelException {
        if (!isDependenciesResolved)
            resolveDependencies();

        // Every variable is cycled before any is computed. Computing then sees reset ready flags,
        // and delay elements already hold their stored values.
        for (int i = bdd.statVars - 1; i >= 0; i--)
            bdd.vars[i].cycle();

        // Graph variables compute the variables they depend on when needed, so this index order is
        // only the order of requests.
        for (int i = 0; i < bdd.statVars; i++)
            bdd.vars[i].compute();
    }

    /**
     * Set BDD model input vector.
     *
     * @throws ModelException
     */
    protected void setInputVector(Vector v) throws ModelException {
        // Inputs are matched by position: element i goes to inps[i].
        if (v.length() != bdd.statInps) {
            throw new ModelException(
                    "number of elements in test vector and number of inputs are not equal");
        }
        for (int i = 0; i < bdd.statInps; i++) {
            bdd.inps[i].setValue(v.getChar(i));
        }
    }

}
