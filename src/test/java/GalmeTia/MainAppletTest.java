/*
 * Checks the main applet's start state and its File, Edit and Help menus by firing menu items and
 * pressing buttons as a user does, then polling the board, the netlist text and the menus until
 * the effect shows. The default board holds U1 then U2, joined by N1 to N3, and every test starts
 * from it. Import, export, standard and user boards, the board editor, Exit and Help each get
 * their own test. Because fired actions are only queued, every check after an action is either a
 * Gui.waitFor or follows a Gui.sync.
 */
package GalmeTia;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** Start, the File menu, the netlist editor and Help of the main applet (jobs 1 to 6 and 17). */
public class MainAppletTest extends AppletCase {

  /**
   * Copies a raw Vector into a sorted set so its contents compare with Set.of whatever their
   * order; the elements must be comparable to each other, as strings are.
   */
  static Set<Object> names(java.util.Vector v) {
    return new TreeSet<Object>(v);
  }

  @Test
  public void startShowsTheDefaultBoardWithEveryListedType() {
    assertTrue(a.mainWindow.isShowing());
    assertEquals("Boundary Scan Demo Applet", a.mainWindow.getTitle());
    // Gui.item returns null when no entry has that label, so a non-null result means the type got
    // an entry in the Edit chip menu.
    assertNotNull(Gui.item(a.editEditChipLab, "D1"));
    assertNotNull(Gui.item(a.editEditChipLab, "D2"));
    assertNotNull(((BSDLContainer) a.board.bsdls.get("D2")).description.bdd);
    assertEquals("D1", a.board.firstChip.getType());
    assertEquals("U2", a.board.firstChip.next.getName());
    // The second chip is also the last, so the chain holds exactly two chips.
    assertSame(a.board.lastChip, a.board.firstChip.next);
    assertEquals(Set.of("N1", "N2", "N3"), names(a.board.conn_signals));
    assertTrue(a.board.isShowing());
    assertEquals("TAP Controller mode", a.modename.getText());
    assertEquals("Signal(s):none", a.siglab.getText());
    assertEquals("100%", a.zoomChoice.getSelectedItem());
  }

  @Test
  public void loadStandardBoardDrawsThatNetlist() {
    Gui.fire(Gui.item(a.fileOpenBoard, "TwoLabs"));
    // The open-board action is only queued, so the test polls until the connections become exactly
    // N1 and N2.
    Gui.waitFor(() -> names(a.board.conn_signals).equals(Set.of("N1", "N2")));
    assertEquals("D1", a.board.lastChip.getType());
    assertTrue(a.nltext.getText().contains("N2: U1.Y2-U2.B;"));
  }

  /** The command tab's row of the chip is laid out: its input field has a width. */
  boolean commandRowShows(int chip) throws Exception {
    // sync first lets queued layout finish; a width of 0 means the chip's input field in the
    // command tab was never laid out.
    Gui.sync();
    return ((TextField) a.cmdIns.elementAt(chip)).getWidth() > 0;
  }

  @Test
  public void importParsesANamedNetlistAndAddsAUserBoard() throws Exception {
    Gui.click(a.mainWindow, "Command Mode");
    // Waits until board.TDO is the same object as a before the import starts.
    Gui.waitFor(() -> a.board.TDO == a);
    Gui.fire(a.fileImportBoard);
    Dialog d = Gui.await("Import new board description");
    Gui.edt(() -> Gui.all(d, TextArea.class).get(0).setText("#MODULES\nX1:D2;\n#CONNECTIONS\n"));
    // The first Import has no board name and is refused with an error while the dialog stays open,
    // so the name is typed and Import is pressed again on the same dialog.
    Gui.click(d, "Import");
    Gui.message("ERROR", "Please, enter board name!");
    Gui.edt(() -> Gui.all(d, TextField.class).get(0).setText("Single"));
    Gui.click(d, "Import");
    Gui.waitFor(() -> a.fileUserBoards.getItemCount() == 1);
    assertEquals("D2", ((Chip) a.board.chips.get("X1")).getType());
    assertTrue(commandRowShows(0));
    Gui.fire(Gui.item(a.fileOpenBoard, "TwoChips"));
    Gui.waitFor(() -> a.board.chips.containsKey("U1"));
    Gui.fire(a.fileUserBoards.getItem(0));
    // A size of 1 shows that the user board replaced the chips of TwoChips instead of adding to
    // them.
    Gui.waitFor(() -> a.board.chips.containsKey("X1") && a.board.chips.size() == 1);
    assertTrue(commandRowShows(0));
  }

  @Test
  public void importOfABadNetlistBringsThePreviousBoardBack() {
    Gui.fire(a.fileImportBoard);
    Dialog d = Gui.await("Import new board description");
    Gui.edt(() -> Gui.all(d, TextField.class).get(0).setText("Bad"));
    Gui.edt(() -> Gui.all(d, TextArea.class).get(0).setText("#MODULES\nX1:NOPE;\n"));
    Gui.click(d, "Import");
    Gui.message("Error parsing...", "Unknown chip type 'NOPE' of chip 'X1'.");
    // After the failed parse the board still has U1, U2 and three connections; the key set is
    // copied through an array into a sorted set before it is compared.
    assertEquals(Set.of("U1", "U2"), new TreeSet<Object>(java.util.Arrays.asList(a.board.chips.keySet().toArray())));
    assertEquals(3, a.board.conn_signals.size());
  }

  @Test
  public void exportShowsTheNetlistThenEachTypeReadOnly() {
    Gui.fire(a.fileExportBoard);
    Dialog d = Gui.await("Export current board description");
    assertEquals(a.nltext.getText(), Gui.all(d, TextArea.class).get(0).getText());
    Gui.click(d, "OK");
    Set<String> shown = new TreeSet<>();
    for (String type : new String[] {"D1", "D2"}) {
      // Each pass waits for a shown editor whose title hasn't been seen yet, so a previous editor
      // that is still closing is not taken twice.
      Gui.waitFor(() -> shownEditor() != null && !shown.contains(shownEditor().getTitle()));
      Dialog editor = shownEditor();
      shown.add(editor.getTitle());
      // The editor text is replaced with junk before OK; the last assertion shows that D1's stored
      // BSDL keeps its header, so the export editors change nothing.
      Gui.edt(() -> Gui.all(editor, TextArea.class).get(0).setText("not a description"));
      Gui.click(editor, "OK");
      Gui.waitFor(() -> !editor.isShowing());
    }
    assertEquals(Set.of("D1 - BSDL Editor", "D2 - BSDL Editor"), shown);
    assertTrue(((BSDLContainer) a.board.bsdls.get("D1")).bsdl.startsWith("-- Lab circuit D1"));
  }

  /**
   * Returns the first showing BSDLEditor window, or null when there is none.
   */
  static Dialog shownEditor() {
    for (java.awt.Window w : java.awt.Window.getWindows())
      if (w instanceof BSDLEditor && w.isShowing()) return (Dialog) w;
    return null;
  }

  @Test
  public void exitClosesTheWindow() {
    Gui.fire(a.fileExit);
    // Exit disposes the main window, after which it is no longer displayable.
    Gui.waitFor(() -> !a.mainWindow.isDisplayable());
  }

  @Test
  public void boardEditorAddsChipsConnectsClickedPinsAndSavesTheDesign() throws Exception {
    Gui.fire(a.editEditBoard);
    Gui.waitFor(() -> GalmeTiaApplet.can_edit);
    // Chip names are shown while the board is edited and hidden again after Done.
    assertTrue(a.board.firstChip.getShowNames());
    Gui.click(a.mainWindow, "Add new chip...");
    Dialog d = Gui.await("Add new chip");
    Gui.edt(() -> Gui.all(d, List.class).get(0).select(1));
    Gui.edt(() -> Gui.all(d, TextField.class).get(0).setText("U3"));
    Gui.click(d, "OK");
    Gui.waitFor(() -> a.board.chips.containsKey("U3"));
    Chip u1 = (Chip) a.board.chips.get("U1");
    Chip u3 = (Chip) a.board.chips.get("U3");
    // Clicking U1.Y4 and then U3.I1 connects them, and the netlist gets the next free name, N4.
    clickPin(u1, u1.getPin("Y4"));
    clickPin(u3, u3.getPin("I1"));
    Gui.waitFor(() -> a.nltext.getText().contains("N4: U1.Y4-U3.I1;"));
    Gui.sync();
    u3 = (Chip) a.board.chips.get("U3");
    // The new connection carries '1' into U3.I1.
    assertEquals('1', u3.getPin("I1").getSignal(0).getValue());
    assertTrue(a.board.conn_signals.contains("N4"));

    Gui.click(a.mainWindow, "Save design...");
    Dialog input = Gui.await("Board name");
    Gui.edt(() -> Gui.all(input, TextField.class).get(0).setText("Mine"));
    Gui.click(input, "OK");
    Gui.waitFor(() -> Gui.item(a.fileUserBoards, "Mine") != null);
    Gui.click(a.mainWindow, "Done");
    Gui.waitFor(() -> !GalmeTiaApplet.can_edit);
    assertFalse(a.board.firstChip.getShowNames());
  }

  void clickPin(Chip chip, CellPin pin) throws Exception {
    // Clicks 10 pixels right of and below the pin's position on the chip; sync makes sure the
    // click is handled before the next one is queued.
    Gui.onEdt(() -> a.board.click(chip.x + pin.getX() + 10, chip.y + pin.getY() + 10));
    Gui.sync();
  }

  @Test
  public void helpAsksTheHostToShowALinkAndShowsTheAuthors() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The host only prints the address it is asked to show, so System.out is swapped for a buffer
    // and restored in finally, even when the wait times out.
    System.setOut(new PrintStream(printed, true));
    try {
      Gui.fire(a.helpURLjtag);
      Gui.waitFor(() -> printed.toString().contains("http://www.jtag.com/"));
    } finally {
      System.setOut(out);
    }
    Gui.fire(a.helpAbout);
    // Only the first label of the About box is checked.
    Gui.message("About...", "Programming:");
  }
}
