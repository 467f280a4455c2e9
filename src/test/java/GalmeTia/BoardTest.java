/*
 * Tests the applet's board by acting on it as a user would and reading the results from part
 * values, wire routing points and the applet's signal label. Parts are reached through a chip
 * pin's first signal, whose first end is the switch or indicator that Board.attach put on an
 * unconnected pin. Some tests parse a netlist of their own, which replaces the starting board, and
 * others build pins, signals and graphics by hand. The fault tests check that a fault is removed
 * only under the names it was made with.
 */
package GalmeTia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.awt.event.ItemListener;

import org.junit.Before;
import org.junit.Test;

/** The board: values along wires, switches, wire names, zoom (job 12), and the board's rules. */
public class BoardTest extends AppletCase {
  /**
   * The applet's own board, so a netlist parsed here replaces what the applet shows.
   */
  Board board;

  @Before
  public void board() {
    board = a.board;
  }

  /**
   * A chip name that is not on the board gives a NullPointerException here, not an assertion
   * failure.
   */
  CellPin pin(String chip, String name) throws Exception {
    return ((Chip) board.chips.get(chip)).getPin(name);
  }

  /**
   * Coordinates are screen pixels; Board.click divides them by the zoom before testing for
   * switches and pins.
   */
  void click(int x, int y) throws Exception {
    Gui.onEdt(() -> board.click(x, y));
    Gui.sync();
  }

  /**
   * Clicks two pixels inside the part's top-left corner, which at zoom 1 falls inside the
   * PART-wide box Board.click tests: a switch at (40, 60) is hit at (42, 62).
   */
  void clickPart(InputOutputPin part) throws Exception {
    BoardComponent c = (BoardComponent) part;
    click(c.x + 2, c.y + 2);
  }

  @Test
  public void switchesDriveTheChipLogicOntoWiresAndIndicators() throws Exception {
    InputOutputPin y4 = pin("U1", "Y4").getSignal(0).getPin1();
    assertTrue(y4 instanceof Indicator);
    assertEquals('1', y4.getValue());
    // Inverting C alone leaves Y4 at '1'; only inverting D as well brings it to '0'.
    clickPart(pin("U1", "C").getSignal(0).getPin1());
    assertEquals('1', y4.getValue());
    clickPart(pin("U1", "D").getSignal(0).getPin1());
    assertEquals('0', y4.getValue());
    // Y3 = C xor D reaches U2.I3 along N3.
    assertEquals('0', pin("U2", "I3").getValue());
    // With C still inverted, turning D back gives U2.I3 a '1' again.
    clickPart(pin("U1", "D").getSignal(0).getPin1());
    assertEquals('1', pin("U2", "I3").getValue());
  }

  @Test
  public void theRedControlSwitchEnablesTheThreeStateOutput() throws Exception {
    Switch control = (Switch) pin("U2", "CELL0").getSignal(0).getPin1();
    InputOutputPin q2 = pin("U2", "Q2").getSignal(0).getPin1();
    // An output behind an unset control cell reads 'Z' until the red switch is inverted.
    assertEquals('Z', q2.getValue());
    clickPart(control);
    assertEquals('1', q2.getValue());
  }

  @Test
  public void clickingAWireShowsItsNameAndClickingNothingClearsIt() throws Exception {
    // The wire's first routing point lies on the drawn wire, and at zoom 1 screen and board
    // coordinates agree.
    RoutingPoint p = (RoutingPoint) pin("U1", "Y1").getSignal(0).routingPoints.elementAt(0);
    click(p.getX(), p.getY());
    assertEquals("Signal(s):N1", a.siglab.getText());
    // Point (2, 2) lies in the margin, away from every wire, so no signal is found.
    click(2, 2);
    assertEquals("Signal(s):none", a.siglab.getText());
  }

  @Test
  public void zoomChoiceRescalesTheDrawing() throws Exception {
    int width = board.getPreferredSize().width;
    Gui.onEdt(() -> {
      a.zoomChoice.select("200%");
      // Choice.select fires no ItemEvent, so each listener is called by hand, as a user's choice
      // would call it.
      for (ItemListener l : a.zoomChoice.getItemListeners())
        l.itemStateChanged(new ItemEvent(a.zoomChoice, ItemEvent.ITEM_STATE_CHANGED, "200%", ItemEvent.SELECTED));
    });
    Gui.sync();
    assertEquals(2.0, board.getZoom(), 0);
    assertEquals(width * 2, board.getPreferredSize().width, 1);
    RoutingPoint p = (RoutingPoint) pin("U1", "Y2").getSignal(0).routingPoints.elementAt(0);
    // At 200% the click is given in screen pixels, twice the routing point's board coordinates.
    click(p.getX() * 2, p.getY() * 2);
    assertEquals("Signal(s):N2", a.siglab.getText());
  }

  @Test
  public void anUnknownInputStaysUnknownWhenAnotherInputChanges() throws Exception {
    // Enabling and disabling U1.Q2 again leaves N1 floating, which U2.A reads as unknown.
    board.parseNetList("#MODULES\nU1:D2>\nU2:D1;\n#CONNECTIONS\nN1: U1.Q2-U2.A;\n");
    InputOutputPin control = pin("U1", "CELL0").getSignal(0).getPin1();
    clickPart(control);
    clickPart(control);
    InputOutputPin y1 = pin("U2", "Y1").getSignal(0).getPin1();
    // Inverting B makes U2 evaluate again; Y1 must stay 'X' because A is still unknown.
    clickPart(pin("U2", "B").getSignal(0).getPin1());
    assertEquals('X', y1.getValue());
  }

  @Test
  public void twoWiresFromOnePinGetSideWiresOfTheirOwn() throws Exception {
    // Both connections leave U1.Y1, and each gets a channel of its own in layoutBoard.
    board.parseNetList("#MODULES\nU1:D1>\nU2:D1;\n#CONNECTIONS\nN1: U1.Y1-U2.A;\nN2: U1.Y1-U2.B;\n");
    RoutingPoint a = (RoutingPoint) pin("U2", "A").getSignal(0).routingPoints.elementAt(0);
    RoutingPoint b = (RoutingPoint) pin("U2", "B").getSignal(0).routingPoints.elementAt(0);
    // Different x positions show that each channel reserved its own side wire beside U2.
    assertNotEquals(a.getX(), b.getX());
  }

  @Test
  public void aWireReadsEachEndUnderItsOwnPinName() throws Exception {
    // A split pin is drawn at y+5 for its input half P and at y+15 for its output half P_OUT.
    CellPin split = new CellPin((Chip) board.chips.get("U1"), CellPin.PIN_INPUT_OUTPUT2, 0, 400, '0', "P", "P_OUT", false, null);
    Point out = split.getPoint("P_OUT");
    Indicator lamp = new Indicator(board, true);
    lamp.x = out.x + 100;
    lamp.y = out.y;
    // The signal names its first end P_OUT, so both its hit test and its drawing start at the
    // output half's point.
    Signal from = new Signal(board, split, "P_OUT", lamp, "", "F");
    assertTrue(from.isInRoute(out.x + 50, out.y));
    BufferedImage image = new BufferedImage(out.x + 200, out.y + 50, BufferedImage.TYPE_INT_RGB);
    from.drawRouting(image.getGraphics());
    // A red pixel just right of P_OUT shows the drawing starts there as well.
    assertEquals(Color.red.getRGB(), image.getRGB(out.x + 2, out.y));
    // Driven by the enabled output half at its second end, a wire keeps its value.
    Signal to = new Signal(board, new Indicator(board, true), "", split, "P_OUT", "T");
    Gui.edt(() -> to.setValue('1'));
    assertEquals('1', to.getValue());
  }

  @Test
  public void partsWithoutASignalPaintAndToggle() throws Exception {
    // Parts made outside Board.attach have no signal; painting and inverting them must still work.
    Switch key = new Switch(board, true);
    Gui.edt(() -> {
      new Indicator(board, true).paint(board.getGraphics());
      key.invert();
      key.paint(board.getGraphics());
    });
    assertEquals('1', key.getValue());
  }

  @Test
  public void zoomedGraphicsScalesWhereItDrawsOnly() throws Exception {
    BufferedImage source = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
    Graphics s = source.getGraphics();
    s.setColor(Color.green);
    s.fillRect(10, 0, 10, 10);
    BufferedImage target = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
    Graphics g = new ZoomedGraphics(target.getGraphics(), 2);
    // The right half of the image, drawn at the origin at zoom 2.
    g.drawImage(source, 0, 0, 10, 10, 10, 0, 20, 10, null);
    assertEquals(Color.green.getRGB(), target.getRGB(15, 15));
    // A Graphics made by create() keeps the same font size, so only coordinates are scaled.
    assertEquals(g.getFont().getSize(), g.create().getFont().getSize());
  }

  @Test
  public void netlistErrorsNameTheirCause() throws Exception {
    // Each message comes from the first failing check: createChip for an unknown or repeated chip,
    // connect for a missing chip, and the pin lookup for a missing pin.
    assertEquals("Unknown chip type 'D9' of chip 'U3'.", error("#MODULES\nU3:D9;\n"));
    assertEquals("Chip 'U1' is already defined.", error("#MODULES\nU1:D1>\nU1:D2;\n"));
    assertEquals("No such chip: U3", error("#MODULES\nU1:D1;\n#CONNECTIONS\nN1: U3.A-U1.B;\n"));
    assertEquals("No such pin: Q", error("#MODULES\nU1:D1;\n#CONNECTIONS\nN1: U1.Q-U1.B;\n"));
  }

  /**
   * Returns the first exception's message, or null when the netlist parses; as parseNetList asks,
   * endBoard is called after a failure to show what was built.
   */
  String error(String netlist) {
    try {
      board.parseNetList(netlist);
    } catch (Exception e) {
      board.endBoard();
      return e.getMessage();
    }
    return null;
  }

  @Test
  public void oneConnectionNameJoinsEveryPairThatFollowsIt() throws Exception {
    // Board.connect records a connection name only once, so the two pairs named N1 count as one
    // connection, though each pair gets a signal of its own.
    board.parseNetList("#MODULES\nU1:D1>\nU2:D1;\n#CONNECTIONS\nN1: U1.Y1-U2.A;\nN1: U1.Y1-U2.B;\n");
    assertEquals(1, board.conn_signals.size());
    assertEquals("N1", pin("U2", "B").getSignal(0).getName());
    // U2.A's wire is still routed when a second signal shares its name.
    assertTrue(pin("U2", "A").getSignal(0).routingPoints.size() > 0);
  }

  @Test
  public void faultsAreRemovedOnlyByTheirOwnNames() throws Exception {
    // breakSignal keeps the first matching signal in brokenSignal; restoring under another name
    // throws and leaves that signal in place.
    board.breakSignal("N1", true);
    try {
      board.restoreSignal("N2");
      fail();
    } catch (SignalNameException e) {
      assertEquals("N1", board.brokenSignal.getName());
    }
    board.restoreSignal("N1");
    assertNull(board.brokenSignal);
    board.breakTwoSignals("N1", "N3", (byte) 2, (byte) 2);
    try {
      board.unStick("N1", "N2");
      fail();
    } catch (SignalNameException e) {
      assertNotNull(board.stickedSignal1);
    }
    // unStick takes the two names in either order, but not a different pair.
    board.unStick("N3", "N1");
    assertNull(board.stickedSignal1);
    assertNull(board.stickedSignal2);
  }
}
