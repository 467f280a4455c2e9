/*
 * Tests chip editing through the applet's menus and dialogs: menu items are fired, dialogs are
 * awaited by title, their text fields are filled, buttons are clicked, and error dialogs are
 * matched by title and text. The editor must refuse text that fails to parse, or whose outputs
 * differ between BSDL and BDD, and keep the stored text; text that passes is stored and applied.
 * The library viewer must refuse to delete a type the current board uses.
 */
package GalmeTia;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The BSDL and SSBDD editor, new custom types and the chip library viewer (jobs 7 to 9). */
public class ChipEditingTest extends AppletCase {

  /**
   * The path is relative to the working directory, so these tests must run from the project root.
   */
  static String file(String name) throws Exception {
    return new String(Files.readAllBytes(Paths.get("codebase/Defined", name)));
  }

  /** Sets the editor's two texts and presses OK. */
  static void edit(Dialog editor, String bsdl, String bdd) {
    // The first text area takes the BSDL and the second the BDD.
    Gui.edt(() -> Gui.all(editor, TextArea.class).get(0).setText(bsdl));
    Gui.edt(() -> Gui.all(editor, TextArea.class).get(1).setText(bdd));
    Gui.click(editor, "OK");
  }

  @Test
  public void editorStoresOnlyTextThatParsesAndAgrees() throws Exception {
    BSDLContainer d2 = (BSDLContainer) a.board.bsdls.get("D2");
    String bsdl = d2.bsdl;
    Gui.fire(Gui.item(a.editEditChipLab, "D2"));
    Dialog editor = Gui.await("D2 - BSDL Editor");
    // A word in place of the register length makes the BSDL parser fail.
    edit(editor, bsdl.replace("entity is 6;", "entity is six;"), d2.bdd);
    Gui.message("BSDL ERROR", "Undefined construction:'SIX'.Boundary register length must be integer number.[line:31]");
    // Raising the header counts and appending an output variable gives the BDD one more output
    // than the BSDL.
    String extraOutput = d2.bdd.replace("3 Nods,  6 Vars,  2 Grps,  4 Inps,  0 Cons,  2 Outs",
        "4 Nods,  7 Vars,  3 Grps,  4 Inps,  0 Cons,  3 Outs")
        + "VAR#   6:  (_o______)  \"OUT_EXTRA\"\nGRP#   2: BEG =   3, LEN =   1 -----\n   3   0:  (____) ( 0 0)  V = 0 \"I1\"\n";
    edit(editor, bsdl, extraOutput);
    Gui.message("ERROR in BSDL with BDD connection", "The number of outputs in BSDL and BDD should be the same");
    assertTrue(editor.isShowing());
    // assertSame shows that the container still holds the same string object, so neither failed
    // attempt stored anything.
    assertSame(bsdl, d2.bsdl);
    // A valid change to one bit pattern, whose effect shows in the first register's value once it
    // is stored.
    String version3 = bsdl.replace("\"0010\" &", "\"0011\" &");
    edit(editor, version3, d2.bdd);
    Gui.waitFor(() -> !editor.isShowing());
    assertEquals(version3, d2.bsdl);
    assertTrue(((Register) d2.description.REGISTERS.elementAt(0)).value.startsWith("0011"));
  }

  @Test
  public void newCustomTypeJoinsTheLibraryAndTheCustomMenu() throws Exception {
    int items = a.editEditChipCust.getItemCount();
    Gui.fire(a.editEditChipNew);
    Dialog input = Gui.await("New chip type");
    // OK with an empty name must open no editor.
    Gui.click(input, "OK");
    Gui.waitFor(() -> !input.isShowing());
    Gui.sync();
    assertNull(MainAppletTest.shownEditor());
    Gui.fire(a.editEditChipNew);
    Dialog named = Gui.await("New chip type");
    // The name is typed in lower case; the editor title and the menu show it as MYCHIP.
    Gui.edt(() -> Gui.all(named, TextField.class).get(0).setText("mychip"));
    Gui.click(named, "OK");
    edit(Gui.await("MYCHIP - BSDL Editor"), file("D2.bsd"), file("D2.agm"));
    Gui.waitFor(() -> Gui.item(a.editEditChipCust, "MYCHIP") != null);
    assertEquals(items + 1, a.editEditChipCust.getItemCount());
    assertNotNull(((BSDLContainer) a.board.bsdls.get("MYCHIP")).description.bdd);
  }

  @Test
  public void libraryViewerPreviewsTypesAndDeletesOnlyUnusedOnes() throws Exception {
    Gui.fire(a.libChLibViewer);
    ChipLibraryViewer viewer = (ChipLibraryViewer) Gui.await("Chip Library Viewer");
    List list = Gui.all(viewer, List.class).get(0);
    assertArrayEquals(new String[] {"D1", "D2"}, list.getItems());
    assertEquals("D1", viewer.board.firstChip.getType());
    Gui.click(viewer, "Delete chip");
    Gui.message("Access denied", "It is not available to delete BSDL file of 'D1', because it is used in current board.");
    Gui.click(viewer, "Exit");
    Gui.waitFor(() -> !viewer.isShowing());

    // On the TwoLabs board D1 is the last chip and D2 is not used, so D2 may be deleted.
    Gui.fire(Gui.item(a.fileOpenBoard, "TwoLabs"));
    Gui.waitFor(() -> "D1".equals(a.board.lastChip.getType()));
    Gui.fire(a.libChLibViewer);
    ChipLibraryViewer second = (ChipLibraryViewer) Gui.await("Chip Library Viewer");
    List types = Gui.all(second, List.class).get(0);
    // Index 1 is D2, the list holding D1 then D2.
    Gui.onEdt(() -> types.select(1));
    Gui.click(second, "Delete chip");
    Gui.waitFor(() -> types.getItemCount() == 1);
    assertNull(Gui.item(a.editEditChipLab, "D2"));
    assertFalse(a.board.bsdls.containsKey("D2"));
    Gui.click(second, "Exit");
  }
}
