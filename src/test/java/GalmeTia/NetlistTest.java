/*
 * Parses netlists on a Board made outside the applet, with a FileLoader whose methods do nothing
 * or return null, and with only type D1 in its bsdls map. The setup reads D1's BSDL and its BDD
 * model, checks one against the other and registers the type, so every netlist here may use only
 * D1. resultOfLocking is static and is tested without the board.
 */
package GalmeTia;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

/** The netlist language and the value rules of shorted connections, on a board of its own. */
public class NetlistTest {
  Board board;

  @Before
  public void board() throws Exception {
    BSDLContainer d1 = new BSDLContainer();
    d1.description = BSDLParser.parse(ChipEditingTest.file("D1.bsd"));
    d1.description.bdd = new model.bdd.BDDModel(new StringReader(ChipEditingTest.file("D1.agm")));
    BSDLBDDChecker.checkBDD(d1.description, d1.description.bdd);
    board = new Board(new FileLoader() {
      public BSDLContainer loadBSDL(String type, boolean def, boolean view) { return null; }
      public void editBSDL(String type, BSDLContainer cont) {}
      public void newBoard() {}
      public void chipCreated(Chip chip) {}
    }, new State());
    board.bsdls.put("D1", d1);
  }

  /**
   * Returns the exception's message, or null when the netlist parses.
   */
  String error(String netlist) {
    try {
      board.parseNetList(netlist);
      return null;
    } catch (Exception e) {
      return e.getMessage();
    }
  }

  @Test
  public void commentsCaseAndBlankLinesAreIgnored() throws Exception {
    // Lower-case keywords and names, "--" comments, blank lines, a '>' between modules and a CRLF
    // line end are all accepted, and names come back upper-case, as N1 shows.
    board.parseNetList("-- two chips\n#modules\n\n\nu1:d1> -- first\nu2:D1;\n#connections\nn1: u1.y1-u2.a;\r\n");
    assertEquals(2, board.chips.size());
    assertEquals("N1", ((Chip) board.chips.get("U2")).getPin("A").getSignal(0).getName());
    // Modules join the chain in their listed order.
    assertSame(board.chips.get("U2"), board.firstChip.next);
  }

  @Test
  public void syntaxErrorsAreReported() {
    assertEquals("Where are modules?", error("#CONNECTIONS\nN1: U1.Y1-U2.A;\n"));
    assertEquals("Modules block must end with:';'.", error("#MODULES\nU1:D1\n"));
    assertEquals("Module name must begin with letter.", error("#MODULES\n1U:D1;\n"));
    // A connection line without a "name:" prefix is refused.
    assertEquals("Expected connection name.", error("#MODULES\nU1:D1;\n#CONNECTIONS\nU1.Y1-U1.A;\n"));
    assertEquals("Symbol ';' expected.", error("#MODULES\nU1:D1;\n#CONNECTIONS\nN1: U1.Y1-U1.A"));
  }

  @Test
  public void shortedValuesFollowTheirLockType() {
    // For '1' with '0', AND and weak give '0' while OR and dominant give '1'.
    assertEquals('0', GalmeTiaApplet.resultOfLocking('1', '0', Signal.lockTypeAND));
    assertEquals('1', GalmeTiaApplet.resultOfLocking('1', '0', Signal.lockTypeOR));
    assertEquals('1', GalmeTiaApplet.resultOfLocking('1', '0', Signal.lockTypeDominant));
    assertEquals('0', GalmeTiaApplet.resultOfLocking('1', '0', Signal.lockTypeWeek));
    // 'Z' lets the other value through under AND, while 'X' yields 'X'.
    assertEquals('1', GalmeTiaApplet.resultOfLocking('Z', '1', Signal.lockTypeAND));
    assertEquals('X', GalmeTiaApplet.resultOfLocking('1', 'X', Signal.lockTypeAND));
  }
}
