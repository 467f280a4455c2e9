/*
 * Exercises boundary scan in two ways: through the TAP tab, by clocking TCK with TMS and TDI set,
 * and through the command tab, by choosing an instruction and input bits for each chip and
 * pressing Scan IR and Scan DR. The results are read from the state diagram, the chips'
 * instruction names, the TDO label and the command log. The chain runs U1 then U2, with U2 nearest
 * TDO.
 */
package GalmeTia;

import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.Test;

/** The TAP tab, the command tab and the animation option (jobs 10, 11 and 16). */
public class ScanTest extends AppletCase {
  /**
   * The 32-bit IDCODEs expected from U1 and U2, most significant bit first.
   */
  static final String U1_ID = "00010000000011010001000000001011";
  static final String U2_ID = "00100000000011010010000000001011";

  /** One TCK click with TMS at tms; returns the TDO label's bit. */
  char tck(boolean tms) throws Exception {
    // TMS is set directly, then a mouse press on TCK is queued; sync lets the TDO label update
    // before its fifth character, the bit, is read.
    a.tap.TMS.setState(tms);
    Gui.onEdt(() -> {
      for (MouseListener l : a.tap.TCK.getMouseListeners())
        l.mousePressed(new MouseEvent(a.tap.TCK, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
    });
    Gui.sync();
    return a.tap.TDO.getText().charAt(4);
  }

  @Test
  public void tckStepsTheStateDiagramAndShiftsTheIdcodesOutOfTdo() throws Exception {
    // From reset, 0 goes to Run-Test/Idle, 1 to Select-DR and 0 to Capture-DR.
    tck(false);
    tck(true);
    tck(false);
    assertEquals(State.STATE_CAPTURE_DR, a.state.getState());
    // The next clock enters Shift-DR, and TDO still shows 'Z' before any bit has shifted out.
    assertEquals('Z', tck(false));
    String out = "";
    // Each bit is put in front, so the first bits out, which are U2's, end on the right and the 64
    // bits read U1_ID followed by U2_ID.
    for (int i = 0; i < 64; i++) out = tck(false) + out;
    assertEquals(State.STATE_SHIFT_DR, a.state.getState());
    assertEquals(U1_ID + U2_ID, out);
  }

  @Test
  public void tckLoadsAnInstructionThroughShiftIrAndUpdateIr() throws Exception {
    // Run-Test/Idle, Select-DR, Select-IR, Capture-IR, then Shift-IR
    tck(false);
    tck(true);
    tck(true);
    tck(false);
    // Shift-IR is reached and TDO still shows 'Z'.
    assertEquals('Z', tck(false));
    // BYPASS (111) for U1 and EXTEST (000) for U2, whose code goes in first
    String in = "111000";
    // The string is fed from its end, so the first three bits travel to U2; TMS is 1 on the last
    // bit (i == 0), moving to Exit1-IR before the extra clock enters Update-IR.
    for (int i = in.length() - 1; i >= 0; i--) {
      a.tap.TDI.setState(in.charAt(i) == '1');
      tck(i == 0);
    }
    tck(true);
    assertEquals(State.STATE_UPDATE_IR, a.state.getState());
    assertEquals("BYPASS", a.board.firstChip.inname);
    assertEquals("EXTEST", a.board.lastChip.inname);
  }

  void command(int chip, String instruction, String input) throws Exception {
    // Panel 1 is the command tab, and it is opened only if it isn't shown already; cmdCmds and
    // cmdIns are indexed by chip position.
    if (a.modeTabPanel.getCurrentPanelNdx() != 1) {
      Gui.click(a.mainWindow, "Command Mode");
      Gui.waitFor(() -> a.board.TDO == a);
    }
    Gui.edt(() -> ((Choice) a.cmdCmds.elementAt(chip)).select(instruction));
    Gui.edt(() -> ((TextField) a.cmdIns.elementAt(chip)).setText(input));
  }

  void scan(String button) throws Exception {
    Gui.click(a.mainWindow, button);
    Gui.sync();
  }

  @Test
  public void scanIrThenScanDrLogsEveryChipsIdcodeEachTime() throws Exception {
    String zeros = "00000000000000000000000000000000";
    command(0, "IDCODE", zeros);
    command(1, "IDCODE", zeros);
    scan("Scan IR");
    scan("Scan DR");
    scan("Scan DR");
    // Each log line reads chip.instruction(input) -> output(hex), and a blank line ends each scan.
    String line1 = "  U1.IDCODE(" + zeros + ") -> " + U1_ID + "(100D100Bh)\n";
    String line2 = "  U2.IDCODE(" + zeros + ") -> " + U2_ID + "(200D200Bh)\n";
    assertEquals(line1 + line2 + "\n" + line1 + line2 + "\n", a.cmdLog.getText());
    scan("Clear Log");
    assertEquals("", a.cmdLog.getText());
  }

  @Test
  public void usercodeScansEachChipsOwnUsercodeRegister() throws Exception {
    // D4 has an IDCODE and a USERCODE register, E1 a USERCODE register only.
    String d2 = ChipEditingTest.file("D2.bsd");
    String d4User = "10101010101010101010101010101011";
    // D4 is D2 with a USERCODE opcode 101, a USERCODE_REGISTER value and register access added.
    String d4 = d2.replace("\"IDCODE (010),\" &", "\"IDCODE (010),\" & \"USERCODE (101),\" &")
        .replace("  attribute REGISTER_ACCESS", "  attribute USERCODE_REGISTER of D2 : entity is \"" + d4User
            + "\";\n  attribute REGISTER_ACCESS")
        .replace("\"IDCODE_REGISTER (IDCODE),\" &", "\"IDCODE_REGISTER (IDCODE),\" & \"USERCODE_REGISTER (USERCODE),\" &");
    // E1 is D2 with every IDCODE renamed USERCODE and "0010" replaced by "1100", so its register
    // is U2_ID with the first four bits changed.
    String e1User = "1100" + U2_ID.substring(4);
    String e1 = d2.replace("IDCODE", "USERCODE").replace("\"0010\" &", "\"1100\" &");
    // The types are parsed without BDD models and registered on the event thread before the
    // netlist with U1:D4 and U2:E1 and no connections is parsed.
    Gui.edt(() -> {
      try {
        for (String[] type : new String[][] {{"D4", d4}, {"E1", e1}}) {
          BSDLContainer c = new BSDLContainer();
          c.description = BSDLParser.parse(type[1]);
          a.board.bsdls.put(type[0], c);
        }
        a.board.parseNetList("#MODULES\nU1:D4>\nU2:E1;\n");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    String zeros = "00000000000000000000000000000000";
    command(0, "USERCODE", zeros);
    command(1, "USERCODE", zeros);
    scan("Scan IR");
    scan("Scan DR");
    assertEquals("  U1.USERCODE(" + zeros + ") -> " + d4User + "(AAAAAAABh)\n"
        + "  U2.USERCODE(" + zeros + ") -> " + e1User + "(C00D200Bh)\n\n", a.cmdLog.getText());
  }

  @Test
  public void extestOnOneChipDrivesWhatSampleOnTheOtherCaptures() throws Exception {
    // U1 cells 3 to 5 are Y3, Y2, Y1, which drive U2's I3, I2, I1 (U2 cells 5, 4, 3).
    command(0, "EXTEST", "000000101000");
    command(1, "SAMPLE", "000000");
    scan("Scan IR");
    scan("Scan DR");
    command(1, "SAMPLE", "000000");
    scan("Scan DR");
    // The whole log is the failure message, but only its end, the last scan, is checked.
    assertTrue(a.cmdLog.getText(), a.cmdLog.getText().endsWith("  U2.SAMPLE(000000) -> 101000\n\n"));
  }

  @Test
  public void wrongInputsAreRefused() throws Exception {
    // BYPASS registers are 1 bit long, so "11" is refused for its length and then "2" for not
    // being bits; no scan runs, so the log stays empty.
    command(0, "BYPASS", "11");
    command(1, "BYPASS", "1");
    scan("Scan IR");
    Gui.click(a.mainWindow, "Scan DR");
    Gui.message("Error", "Illegal length of input for U1:2. Should be 1");
    command(0, "BYPASS", "2");
    Gui.click(a.mainWindow, "Scan DR");
    Gui.message("Error", "Illegal input value forU1:2. Must be a bit chain.");
    assertEquals("", a.cmdLog.getText());
  }

  @Test
  public void scanDrOnABoardWithoutChipsLeavesTheMenusOn() throws Exception {
    Gui.fire(a.editEditBoard);
    Gui.waitFor(() -> GalmeTiaApplet.can_edit);
    Gui.click(a.mainWindow, "New design");
    // New design empties the board, leaving firstChip null.
    Gui.waitFor(() -> a.board.firstChip == null);
    Gui.click(a.mainWindow, "Done");
    Gui.waitFor(() -> !GalmeTiaApplet.can_edit);
    scan("Scan DR");
    // A Scan DR on a board without chips must still leave the Edit and Diagnostics menus on.
    assertTrue(a.editMenu.isEnabled());
    assertTrue(a.diagnMenu.isEnabled());
  }

  @Test
  public void animationShiftsOneBitEvery500Ms() throws Exception {
    Gui.fire(a.optAnimEn);
    Gui.waitFor(() -> a.optAnimEn.getLabel().equals("Disable animation"));
    command(0, "BYPASS", "1");
    command(1, "BYPASS", "0");
    scan("Scan IR");
    long time = System.currentTimeMillis();
    scan("Scan DR");
    // Two bypass bits at 500 ms each take at least 1000 ms.
    assertTrue(System.currentTimeMillis() - time >= 1000);
    // Each bypass register gives '0' whatever its input bit was.
    assertEquals("  U1.BYPASS(1) -> 0\n  U2.BYPASS(0) -> 0\n\n", a.cmdLog.getText());
  }
}
