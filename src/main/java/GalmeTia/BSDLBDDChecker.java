/*
 * Walks every boundary-register cell of a parsed chip description and matches each cell to a
 * variable of a BDD model by a name built from its port. The variable index found is stored in the
 * cell, and inputs and outputs are counted along the way. The counts are then compared with the
 * model's input and output totals. Any exception raised during the walk is rethrown as
 * BSDLBDDException, carrying only the original message.
 */
package GalmeTia;

import model.bdd.BDDModel;

/**
 *
 * BSDLBDDChecker is the helper class check-function 
 * of this class checks if the BDD model is suitable for this kind of chip
 *
 */

public class BSDLBDDChecker {
  
  /**
  * Checks the consistence of the BSDL and BDD description.
  */
  
  public static void checkBDD(ChipDescription bsdl, BDDModel bdd) throws BSDLBDDException {
    int ins = 0, outs = 0;
    int i;
    int[] in = bdd.getInputsIndexes();
    try {
      for (i = 0; i < bsdl.BOUNDARY_LENGTH; i++) {
        // Element 0 of each register entry is the cell being classified; a second element, when
        // present, only stops an INPUT cell from being counted.
        BoundaryCell dsc = (BoundaryCell)bsdl.BOUNDARY_REGISTER[i].elementAt(0);
        BoundaryCell add = null;
        if (bsdl.BOUNDARY_REGISTER[i].size() > 1)
          add = (BoundaryCell)bsdl.BOUNDARY_REGISTER[i].elementAt(1);
        if (dsc.function.equals("INPUT") && (add == null)) {
          ins++;
          dsc.idx = bdd.getInputVariableIndex("IN_" + dsc.port);
        }
        if (dsc.function.equals("CLOCK")) {
          ins++;
          dsc.idx = bdd.getInputVariableIndex("IN_" + dsc.port);
        }
        if (dsc.function.equals("OUTPUT2")) {
          outs++;
          dsc.idx = bdd.getOutputVariableIndex("OUT_" + dsc.port);
        }
        if (dsc.function.equals("OUTPUT3")) {
          outs++;
          dsc.idx = bdd.getOutputVariableIndex("OUT_" + dsc.port);
        }
        if (dsc.function.equals("CONTROL")) {
          ins++;
          // CONTROL and CONTROLR cells count as inputs but are looked up under an OUT_ name, not
          // an IN_ name.
          dsc.idx = bdd.getInputVariableIndex("OUT_" + dsc.port);
        }
        if (dsc.function.equals("CONTROLR")) {
          ins++;
          dsc.idx = bdd.getInputVariableIndex("OUT_" + dsc.port);
        }
        // A BIDIR cell counts once on each side: port A adds OUT_A to outs with its index in idx,
        // and IN_A to ins with its index in idx1.
        if (dsc.function.equals("BIDIR")) {
          outs++;
          dsc.idx = bdd.getOutputVariableIndex("OUT_" + dsc.port);
          ins++;
          dsc.idx1 = bdd.getInputVariableIndex("IN_" + dsc.port);
        }
        if (dsc.function.equals("OBSERVE_ONLY")) {
          ins++;
          dsc.idx = bdd.getInputVariableIndex("IN_" + dsc.port);
        }
      }
    } catch (Exception e){ throw new BSDLBDDException(e.getMessage()); }
    // The totals are compared only after every cell has been visited, so a count mismatch is
    // reported after all lookups have succeeded.
    if (ins != in.length)
      throw new BSDLBDDException("The number of inputs in BSDL and BDD should be the same");
    if (outs != bdd.getOutputsIndexes().length)
      throw new BSDLBDDException("The number of outputs in BSDL and BDD should be the same");
  }
}
