/*
 * Drives the Diagnostics menu from end to end: each test inserts a stuck-at, short or random fault
 * through the Insert fault dialog, answers through the answer dialogs, and checks the messages,
 * the mode label, the fault fields of the board and the value seen on U2.I2. The helpers fire a
 * menu item, wait for the dialog by its title, select list entries on the event thread and press a
 * button. Button presses are only queued, so each step waits on the GUI before the next one. Two
 * wrong answers report the tries left, and the third ends diagnostic mode and removes the fault,
 * as the right answer and Exit also do.
 */
package GalmeTia;

import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.List;
import java.awt.event.WindowEvent;

import org.junit.Test;

/** Diagnostics: insert a fault, answer, leave diagnostic mode (jobs 13 to 15). */
public class DiagnosticsTest extends AppletCase {

  /** U2.I2, driven by connection N2 (U1.Y2 = A or B, so '0' while the switches are '0'). */
  char i2() throws Exception {
    // The chips map is read untyped, so the cast to Chip is needed before the pin can be asked for
    // its value.
    return ((Chip) a.board.chips.get("U2")).getPin("I2").getValue();
  }

  /**
   * Selects entry signal of the fault dialog's signal list and returns only once diagnostic mode
   * is on, so callers can assert on the faulty board at once; entry 1 is N2, as the first test
   * shows.
   */
  void stuckAtOne(int signal) {
    Gui.fire(a.diagInsert);
    InsertFaultFrame f = (InsertFaultFrame) Gui.await("Insert fault");
    // edt waits for the selection, so it is in place before the Insert fault press is queued.
    Gui.edt(() -> f.signalList.select(signal));
    Gui.click(f, "Insert fault");
    Gui.waitFor(() -> a.isDiagnosticMode);
  }

  /**
   * Selects choices[i] in the i-th AWT list of the dialog, in component order: a short is answered
   * in two lists and a stuck-at fault in one. The OK press is only queued, so callers follow it
   * with Gui.message.
   */
  void answer(String title, int... choices) {
    Gui.fire(a.diagAnswer);
    Dialog d = Gui.await(title);
    // Written out as java.util.List because List here is the imported java.awt.List.
    java.util.List<List> lists = Gui.all(d, List.class);
    Gui.edt(() -> {
      for (int i = 0; i < choices.length; i++) lists.get(i).select(choices[i]);
    });
    Gui.click(d, "OK");
  }

  @Test
  public void stuckAtFaultHoldsTheConnectionAndTheRightAnswerRemovesIt() throws Exception {
    assertEquals('0', i2());
    stuckAtOne(1);
    assertEquals("N2", a.board.brokenSignal.getName());
    // With N2 stuck at one, U2.I2 reads '1' even though both switches are still '0'.
    assertEquals('1', i2());
    assertEquals("Diagnostic mode(stuck-at)", a.modename.getText());
    // Entry 0 is not N2, so this is the first wrong try.
    answer("Select the wrong connection", 0);
    Gui.message("Message", "Wrong answer! You have 2 tries more!");
    // After a wrong answer the faulty connection is neither drawn bold nor named in the signal
    // label, so the answer is not shown.
    assertFalse(a.board.brokenSignal.getBold());
    assertFalse(a.siglab.getText().contains("N2"));
    answer("Select the wrong connection", 1);
    Gui.message("Message", "You are right!");
    Gui.waitFor(() -> !a.isDiagnosticMode);
    // The right answer clears brokenSignal, I2 falls back to '0' and the label returns to TAP
    // Controller mode.
    assertNull(a.board.brokenSignal);
    assertEquals('0', i2());
    assertEquals("TAP Controller mode", a.modename.getText());
  }

  @Test
  public void theThirdWrongAnswerShowsAndRemovesTheFault() throws Exception {
    stuckAtOne(1);
    answer("Select the wrong connection", 0);
    Gui.message("Message", "Wrong answer! You have 2 tries more!");
    answer("Select the wrong connection", 2);
    Gui.message("Message", "Wrong answer! You have last try!");
    answer("Select the wrong connection", 0);
    Gui.message("Message", "You have no more tries. Please try with another fault(s)!");
    // The mode is already off once the last message is dismissed, so no waitFor is needed.
    assertFalse(a.isDiagnosticMode);
    assertEquals('0', i2());
  }

  /**
   * Returns the frame without waiting for diagnostic mode, because a pick of the same connection
   * twice is refused and leaves the frame open.
   */
  InsertFaultFrame wiredAnd(int first, int second) {
    Gui.fire(a.diagInsert);
    InsertFaultFrame f = (InsertFaultFrame) Gui.await("Insert fault");
    Gui.edt(() -> f.wiredAND.setState(true));
    Gui.edt(() -> f.signal1List.select(first));
    Gui.edt(() -> f.signal2List.select(second));
    Gui.click(f, "Insert fault");
    return f;
  }

  @Test
  public void shortIsAnsweredWithItsTwoConnectionsInEitherOrder() throws Exception {
    // Switch A to '1': N1 (A and B) stays '0', N2 (A or B) becomes '1'.
    Switch a0 = (Switch) ((Chip) a.board.chips.get("U1")).getPin("A").getSignal(0).getPin1();
    // onEdt does not wait, so sync drains the queue before I2 is read.
    Gui.onEdt(a0::invert);
    Gui.sync();
    assertEquals('1', i2());
    // Shorting N1 ('0') and N2 ('1') as a wired AND gives '0', so I2 drops from '1' to '0'.
    wiredAnd(0, 1);
    Gui.waitFor(() -> a.isDiagnosticMode);
    assertEquals("Diagnostic mode(short)", a.modename.getText());
    assertEquals('0', i2());
    // Entries 0 and 2 name only one of the shorted pair, so this answer is wrong.
    answer("Select the wrong connections", 0, 2);
    Gui.message("Message", "Wrong answer! You have 2 tries more!");
    assertFalse(a.board.stickedSignal1.getBold());
    // The same pair in reverse order, 1 then 0, is accepted.
    answer("Select the wrong connections", 1, 0);
    Gui.message("Message", "You are right!");
    assertNull(a.board.stickedSignal1);
    assertEquals('1', i2());
  }

  @Test
  public void closingTheWindowAfterARefusedShortInsertsNothing() throws Exception {
    // Entries 0 and 0 are the same connection, so insertion is refused with an error and the frame
    // stays open.
    InsertFaultFrame f = wiredAnd(0, 0);
    Gui.message("Error", "You can`t choose same signals for locking.");
    Gui.onEdt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
    Gui.waitFor(() -> !f.isShowing());
    // sync lets any handling queued by the close finish before the fault fields are checked.
    Gui.sync();
    assertFalse(a.isDiagnosticMode);
    assertNull(a.board.brokenSignal);
    assertNull(a.board.stickedSignal1);
  }

  void randomFault() {
    Gui.fire(a.diagInsert);
    InsertFaultFrame f = (InsertFaultFrame) Gui.await("Insert fault");
    for (Checkbox c : Gui.all(f, Checkbox.class))
      if (c.getLabel().equals("Random fault")) Gui.edt(() -> c.setState(true));
    Gui.click(f, "Insert fault");
    Gui.waitFor(() -> a.isDiagnosticMode);
  }

  /** Answers with the kind that the inserted fault is not. */
  void guessTheOtherKind() {
    // singlefaultmode is read before answering and tells which kind was inserted; the opposite
    // kind is chosen so that every guess is wrong.
    boolean single = a.singlefaultmode;
    Gui.fire(a.diagAnswer);
    CheckBoxWindow kind = (CheckBoxWindow) Gui.await("Fault type");
    Gui.edt(() -> kind.selection = single ? "Short fault" : "Open/Stack-at fault");
    Gui.click(kind, "OK");
  }

  @Test
  public void aWrongGuessOfTheKindLeavesTheInsertedFaultToExitAndToTheLastTry() throws Exception {
    randomFault();
    assertEquals("Diagnostic mode(random)", a.modename.getText());
    guessTheOtherKind();
    Gui.message("Message", "Wrong answer! You have 2 tries more!");
    Gui.fire(a.diagExit);
    // Both fields are waited on because a random fault may be either kind.
    Gui.waitFor(() -> a.board.brokenSignal == null && a.board.stickedSignal1 == null);
    assertFalse(a.isDiagnosticMode);
    randomFault();
    guessTheOtherKind();
    // A fresh fault starts again at three tries, so the first wrong guess again reports two more.
    Gui.message("Message", "Wrong answer! You have 2 tries more!");
    guessTheOtherKind();
    Gui.message("Message", "Wrong answer! You have last try!");
    guessTheOtherKind();
    Gui.message("Message", "You have no more tries. Please try with another fault(s)!");
    assertNull(a.board.brokenSignal);
    assertNull(a.board.stickedSignal1);
  }

  @Test
  public void exitDiagnosticModeRemovesTheFault() throws Exception {
    stuckAtOne(1);
    Gui.fire(a.diagExit);
    Gui.waitFor(() -> a.board.brokenSignal == null);
    assertFalse(a.isDiagnosticMode);
    assertEquals('0', i2());
  }

  @Test
  public void aBoardWithoutConnectionsHasNoFaultToInsert() throws Exception {
    Gui.onEdt(() -> {
      try {
        // parseNetList throws checked exceptions, which a Runnable can't pass on, so they are
        // wrapped in AssertionError; the netlist has one chip and no connections.
        a.board.parseNetList("#MODULES\nX1:D2;\n");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    Gui.sync();
    Gui.fire(a.diagInsert);
    // With no connections, insertion is refused with an error and the mode stays off.
    Gui.message("Error", "This board doesn`t have interconnections.");
    assertFalse(a.isDiagnosticMode);
  }
}
