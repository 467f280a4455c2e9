/*
 * Builds a two-node SSBDD model of y = a and not b from its text form, then checks plain
 * simulation, accumulated fault coverage, recovery after a vector that loops, and rejection of a
 * header whose counts disagree.
 */
package model.bdd;

import static org.junit.Assert.*;

import java.io.StringReader;

import model.base.ModelException;
import model.base.ModelFormatException;
import model.base.Vector;

import org.junit.Test;

/** Reading an SSBDD model, simulating it and fault-simulating it (job 20). */
public class SimulationTest {
  // y = a and not b
  static final String MODEL = "STAT# 2 Nods, 3 Vars, 1 Grps, 2 Inps, 0 Cons, 1 Outs\n"
      + "MODE# STRUCTURAL\n"
      + "VAR# 0: (i_______) \"a\"\n"
      + "VAR# 1: (i_______) \"b\"\n"
      + "VAR# 2: (_o______) \"y\"\n"
      + "GRP# 0: BEG = 0, LEN = 2 -----\n"
      + " 0 0: (____) (0 1) V = 0 \"a\"\n"
      + " 1 1: (I___) (0 0) V = 1 \"b\"\n";

  @Test
  public void simulatesEachInputVector() throws Exception {
    BDDModel model = new BDDModel(new StringReader(MODEL));
    assertEquals(2, model.getOutputVariableIndex("y"));
    Simulator simulator = new Simulator(model);
    // The result vector holds the inputs followed by y: input 10 gives 101.
    assertEquals("101", simulator.simulate(new Vector("10")).toVector().toString());
    assertEquals("110", simulator.simulate(new Vector("11")).toVector().toString());
    assertEquals("010", simulator.simulate(new Vector("01")).toVector().toString());
  }

  @Test
  public void faultSimulationAccumulatesCoverage() throws Exception {
    FaultSimulator simulator = new FaultSimulator(new BDDModel(new StringReader(MODEL)));
    // Coverage only grows over vectors: after all four input vectors it is 4.
    simulator.simulateFaults(new Vector("10"));
    int first = simulator.getCoverage();
    assertTrue(first > 0);
    simulator.simulateFaults(new Vector("11"));
    simulator.simulateFaults(new Vector("01"));
    assertEquals(3, simulator.getCoverage());
    simulator.simulateFaults(new Vector("00"));
    assertEquals(4, simulator.getCoverage());
  }

  @Test
  public void aVectorThatCannotBeComputedLeavesTheNextOneComputable() throws Exception {
    // With a = 1 and b = 1 the walk returns to node 1 for ever.
    Simulator simulator = new Simulator(new BDDModel(new StringReader(MODEL.replace("(I___) (0 0)", "(____) (0 1)"))));
    try {
      simulator.simulate(new Vector("11"));
      fail();
    } catch (ModelException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("endless loop, node: 1"));
    }
    // The failed vector leaves the simulator usable: 10 still gives 100.
    assertEquals("100", simulator.simulate(new Vector("10")).toVector().toString());
  }

  @Test(expected = ModelFormatException.class)
  public void aModelWhoseCountsDisagreeIsRefused() throws Exception {
    // The header claims three inputs while only two input variables are listed, so the model is
    // refused.
    new BDDModel(new StringReader(MODEL.replace("2 Inps", "3 Inps")));
  }
}
