package GalmeTia;

import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import util.HashMap;
import util.Iterator;

/**
 * The board drawn from a netlist: its chips in one scan chain (firstChip ... lastChip), the
 * signals between their pins, and a switch or indicator on every pin the netlist leaves
 * unconnected. The bits leaving the last chip go to whatever TDO is at that moment.
 */
public class Board extends Canvas {
  /** Receives the bits leaving the last chip: the TAP panel or the applet's command tab. */
  ShiftRegister TDO;
  /** Chip type -> BSDLContainer */
  HashMap bsdls = new HashMap();
  /** Chip name -> Chip */
  HashMap chips = new HashMap();
  /** Every signal of the board, connections and the wires to switches and indicators */
  HashMap signals = new HashMap();
  /** Names of the netlist's connections, once each */
  Vector conn_signals = new Vector();
  Chip firstChip = null;
  Chip lastChip = null;
  Frame host;
  FileLoader loader;
  MyTextArea nltext;
  ScrollPane scroll;
  Label signal_label;
  Choice zoomChoice;
  Label proc, proc_work;
  Window process;
  String pin1forConn = "";
  String pin2forConn = "";
  Signal brokenSignal = null;
  Signal stickedSignal1 = null;
  Signal stickedSignal2 = null;
  State state;

  /** Switches and indicators */
  Vector parts = new Vector();
  /** The signal marked by the last click */
  Signal found = null;
  double zoom = 1;
  boolean showNames = false;
  /** A board for viewing only (the chip library viewer's preview) */
  boolean view = false;
  int boardWidth = 0, boardHeight = 0;
  /** Horizontal wires above the chips, one per connection */
  int channels = 0;

  static final int MARGIN = 20;
  static final int PART = 14;

  /** The end of the scan chain: passes each bit on to TDO as it is when the bit leaves. */
  ShiftRegister toTDO = new ShiftRegister() {
    public void shiftValue(char c) {
      if (TDO != null) TDO.shiftValue(c);
    }
    public void captureValue() {
      if (TDO != null) TDO.captureValue();
    }
    public void updateValue() {
      if (TDO != null) TDO.updateValue();
    }
  };

  public Board(FileLoader loader, State state) {
    this.loader = loader;
    this.state = state;
    setBackground(Color.gray);
    // Hidden until its owner shows it: parts draw themselves at once, which needs a displayed board.
    setVisible(false);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        click(e.getX(), e.getY());
      }
    });
  }

  /**
   * Loads the description of every type named, showing the progress in proc_work.
   */
  public void preloadChips(Iterator types, boolean view) {
    while (types.hasNext()) {
      String type = (String) types.next();
      if (proc_work != null) proc_work.setText("Loading " + type + "...");
      bsdls.put(type, loader.loadBSDL(type, true, view));
    }
  }

  /**
   * A fresh board from the netlist. The parser's exceptions reach the caller, which then calls
   * endBoard to show what was built.
   */
  public void parseNetList(String text) throws NLParserSyntaxException, PinException {
    beginBoard(false);
    NLParser.parse(text, this);
    endBoard();
  }

  /**
   * Starts an empty board. Only a board that is not just for viewing tells the loader.
   */
  public void beginBoard(boolean view) {
    this.view = view;
    if (!view) loader.newBoard();
    chips.clear();
    signals.clear();
    conn_signals.removeAllElements();
    parts.removeAllElements();
    firstChip = lastChip = null;
    brokenSignal = stickedSignal1 = stickedSignal2 = null;
    found = null;
    channels = 0;
  }

  /**
   * Adds the parts of the unconnected pins, lays the board out, resets the chips and repaints.
   */
  public void endBoard() {
    Object[] chp = chipsInChain();
    for (int i = 0; i < chp.length; i++)
      addParts((Chip) chp[i]);
    layoutBoard(chp);
    for (int i = 0; i < chp.length; i++)
      ((Chip) chp[i]).showNames = showNames;
    if (firstChip != null) firstChip.testLogicReset();
    state.state = State.STATE_TEST_LOGIC_RESET;
    state.repaint();
    setSize(getPreferredSize());
    invalidate();
    repaint();
  }

  public void createChip(String name, String type, boolean view) throws ChipException {
    if (chips.containsKey(name)) throw new ChipException("Chip '" + name + "' is already defined.");
    BSDLContainer cont = (BSDLContainer) bsdls.get(type);
    if (cont == null || cont.description == null)
      throw new ChipException("Unknown chip type '" + type + "' of chip '" + name + "'.");
    Chip chip = new Chip(this, cont.description, 0, 0);
    chip.name = name;
    chip.setType(type);
    chips.put(name, chip);
    if (lastChip == null) firstChip = chip;
    else {
      lastChip.next = chip;
      chip.prev = lastChip;
      lastChip.getTDO().next = chip.getTDI();
    }
    chip.getTDO().next = toTDO;
    lastChip = chip;
    if (!view) loader.chipCreated(chip);
  }

  public void connect(String chip1, String pin1, String chip2, String pin2, String name) throws PinException {
    Chip c1 = (Chip) chips.get(chip1);
    Chip c2 = (Chip) chips.get(chip2);
    if (c1 == null) throw new PinException("No such chip: " + chip1);
    if (c2 == null) throw new PinException("No such chip: " + chip2);
    Signal s = new Signal(this, c1.getPin(pin1), pin1, c2.getPin(pin2), pin2, name);
    s.connectsChips = true;
    addSignal(s);
    if (!conn_signals.contains(name)) conn_signals.addElement(name);
    s.pinChanged();
  }

  void addSignal(Signal s) {
    signals.put(s.getName() + "." + signals.size(), s);
  }

  /** The chips from firstChip along next. */
  Object[] chipsInChain() {
    Vector v = new Vector();
    for (Chip c = firstChip; c != null; c = c.next) v.addElement(c);
    Object[] arr = new Object[v.size()];
    v.copyInto(arr);
    return arr;
  }

  /**
   * A switch on an unconnected input, a red one on a control cell, an indicator on an output,
   * and both on a bidirectional cell.
   */
  void addParts(Chip chip) {
    for (int i = 0; i < chip.cells.length; i++) {
      CellPin cell = chip.cells[i];
      if (cell.getSignalsCount() > 0) continue;
      boolean left = !cell.isLeft();
      try {
        switch (cell.getType()) {
          case CellPin.PIN_INPUT:
          case CellPin.PIN_CLOCK:
            attach(new Switch(this, left), chip, cell);
            break;
          case CellPin.PIN_CONTROL:
          case CellPin.PIN_CONTROLR:
          case CellPin.PIN_INPUT_CONTROL:
            attach(new Switch(this, left, true), chip, cell);
            break;
          case CellPin.PIN_OUTPUT2:
          case CellPin.PIN_OUTPUT3:
            attach(new Indicator(this, left), chip, cell);
            break;
          case CellPin.PIN_BIDIR:
            Switch sw = new Switch(this, left);
            attach(new Indicator(this, left), chip, cell).setSecondPin(sw);
            parts.addElement(sw);
            break;
        }
      } catch (AlreadyConnectedException e) {
        e.printStackTrace(System.err);
      }
    }
  }

  Signal attach(BoardComponent part, Chip chip, CellPin cell) throws AlreadyConnectedException {
    part.width = part.height = PART;
    parts.addElement(part);
    Signal s = new Signal(this, (InputOutputPin) part, "", cell, cell.getName(), chip.getName() + "." + cell.getName());
    addSignal(s);
    s.pinChanged();
    return s;
  }

  /**
   * Routes each connection out to a wire beside its pins' chips and across above the chips, then
   * puts the chips in a row wide enough for their wires, and the parts beside their pins.
   */
  void layoutBoard(Object[] chp) {
    Object[] sig = signals.values().toArray();
    int top = 0;
    for (int i = 0; i < sig.length; i++)
      if (((Signal) sig[i]).connectsChips) top++;
    top = MARGIN + 10 + 5 * top;
    int height = 0;
    for (int i = 0; i < chp.length; i++) {
      ((Chip) chp[i]).y = top;
      height = Math.max(height, ((Chip) chp[i]).height);
    }
    for (int i = 0; i < sig.length; i++) {
      Signal s = (Signal) sig[i];
      if (!s.connectsChips || s.routingPoints.size() > 0) continue;
      int channel = -10 - 5 * channels++;
      routeEnd(s, (CellPin) s.getPin1(), s.pinname1, channel, false);
      routeEnd(s, (CellPin) s.getPin2(), s.pinname2, channel, true);
    }
    int x = MARGIN;
    for (int i = 0; i < chp.length; i++) {
      Chip c = (Chip) chp[i];
      c.x = x - c.leftWire + 10;
      x = c.x + c.rightWire + 10;
    }
    for (int i = 0; i < parts.size(); i++) {
      BoardComponent part = (BoardComponent) parts.elementAt(i);
      CellPin cell = (CellPin) ((InputOutputPin) part).getSignal(0).getPin2();
      Point p = cell.getPoint(cell.getName());
      part.x = cell.isLeft() ? p.x - 5 - PART : p.x + 5;
      part.y = p.y - PART / 2;
      if (cell.getType() == CellPin.PIN_BIDIR) part.y = (part instanceof Indicator) ? p.y - PART - 1 : p.y + 1;
    }
    boardWidth = x + MARGIN;
    boardHeight = top + height + 40;
  }

  /** Adds the points from a pin to its chip's side wire and up to the channel, or back. */
  void routeEnd(Signal s, CellPin pin, String pinname, int channel, boolean last) {
    Chip chip = (Chip) pin.getBoardComponent();
    int y = pin.getPoint(pinname).y - chip.y;
    int x = pin.isLeft() ? chip.reserveLeft(channel, y) : chip.reserveRight(channel, y);
    s.addRoutingPoint(chip, x, last ? channel : y, s.routingPoints.size());
    s.addRoutingPoint(chip, x, last ? y : channel, s.routingPoints.size());
  }

  public Dimension getPreferredSize() {
    return new Dimension((int) (boardWidth * zoom), (int) (boardHeight * zoom));
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
    setSize(getPreferredSize());
    invalidate();
    repaint();
  }

  public void setShowNames(boolean showNames) {
    this.showNames = showNames;
    Object[] chp = chips.values().toArray();
    for (int i = 0; i < chp.length; i++)
      ((Chip) chp[i]).showNames = showNames;
    repaint();
  }

  public void paint(Graphics g) {
    Graphics zg = new ZoomedGraphics(g, zoom);
    Object[] arr = chips.values().toArray();
    for (int i = 0; i < arr.length; i++)
      ((Chip) arr[i]).paint(zg);
    arr = signals.values().toArray();
    for (int i = 0; i < arr.length; i++)
      ((Signal) arr[i]).drawRouting(zg);
    for (int i = 0; i < parts.size(); i++)
      ((BoardComponent) parts.elementAt(i)).paint(zg);
  }

  /**
   * In edit mode a click on a pin, then on another, adds a connection between them to the
   * netlist. Otherwise a click on a switch inverts it, and a click on a wire shows its name.
   */
  void click(int mx, int my) {
    int x = (int) (mx / zoom);
    int y = (int) (my / zoom);
    if (GalmeTiaApplet.can_edit && !view) {
      String pin = pinAt(x, y);
      if (pin == null) return;
      if (pin1forConn.equals("")) pin1forConn = pin;
      else if (!pin.equals(pin1forConn)) {
        pin2forConn = pin;
        String text = nltext.getText();
        String name;
        int n = conn_signals.size() + 1;
        while (conn_signals.contains(name = "N" + n)) n++;
        ((GalmeTiaApplet) loader).updateBoard(false, (text.endsWith("\n") ? "" : "\n")
            + (text.toUpperCase().indexOf("#CONNECTIONS") == -1 ? "#CONNECTIONS\n" : "")
            + name + ": " + pin1forConn + "-" + pin2forConn + ";\n");
      }
      return;
    }
    for (int i = 0; i < parts.size(); i++) {
      BoardComponent part = (BoardComponent) parts.elementAt(i);
      if (part instanceof Switch && x >= part.x && x <= part.x + part.width
          && y >= part.y && y <= part.y + part.height) {
        ((Switch) part).invert();
        return;
      }
    }
    if (found != null) found.setFindMode(false);
    found = null;
    Object[] sig = signals.values().toArray();
    for (int i = 0; i < sig.length && found == null; i++)
      if (((Signal) sig[i]).isInRoute(mx, my)) found = (Signal) sig[i];
    if (found != null) found.setFindMode(true);
    if (signal_label != null)
      signal_label.setText("Signal(s):" + (found == null ? "none" : found.getName()));
    repaint();
  }

  /** "CHIP.PIN" of the pin at board point (x, y), or null. */
  String pinAt(int x, int y) {
    Object[] chp = chips.values().toArray();
    for (int i = 0; i < chp.length; i++) {
      Chip c = (Chip) chp[i];
      for (int j = 0; j < c.cells.length; j++) {
        int px = c.x + c.cells[j].getX();
        int py = c.y + c.cells[j].getY();
        if (x >= px - 10 && x <= px + 30 && y >= py && y <= py + 20)
          return c.getName() + "." + c.cells[j].getName();
      }
    }
    return null;
  }

  /** Holds every signal of that connection at '1' (stuck) or '0'. */
  public void breakSignal(String name, boolean stuck) {
    brokenSignal = null;
    Object[] sig = signals.values().toArray();
    for (int i = 0; i < sig.length; i++)
      if (((Signal) sig[i]).getName().equals(name)) {
        ((Signal) sig[i]).breakIt(stuck ? '1' : '0');
        if (brokenSignal == null) brokenSignal = (Signal) sig[i];
      }
  }

  /** Removes the stuck-at fault when name is its connection; any other name throws. */
  public void restoreSignal(String name) throws SignalNameException {
    if (brokenSignal == null || !brokenSignal.getName().equals(name))
      throw new SignalNameException("Connection " + name + " is not broken.");
    Object[] sig = signals.values().toArray();
    for (int i = 0; i < sig.length; i++)
      if (((Signal) sig[i]).getName().equals(name)) ((Signal) sig[i]).restore();
    brokenSignal = null;
    repaint();
  }

  /** Shorts two connections; each takes the value its lock type gives with the other's. */
  public void breakTwoSignals(String name1, String name2, byte lockType1, byte lockType2) {
    stickedSignal1 = stickedSignal2 = null;
    Object[] sig = signals.values().toArray();
    for (int i = 0; i < sig.length; i++) {
      Signal s = (Signal) sig[i];
      if (stickedSignal1 == null && s.getName().equals(name1)) stickedSignal1 = s;
      else if (stickedSignal2 == null && s.getName().equals(name2)) stickedSignal2 = s;
    }
    stickedSignal1.setSticked(lockType1, stickedSignal2);
    stickedSignal2.setSticked(lockType2, stickedSignal1);
    stickedSignal1.setValue(stickedSignal1.getRealValue());
    stickedSignal2.setValue(stickedSignal2.getRealValue());
  }

  /** Removes the short when the names are its two connections, in either order; else throws. */
  public void unStick(String name1, String name2) throws SignalNameException {
    if (stickedSignal1 == null
        || !((stickedSignal1.getName().equals(name1) && stickedSignal2.getName().equals(name2))
            || (stickedSignal1.getName().equals(name2) && stickedSignal2.getName().equals(name1))))
      throw new SignalNameException("Connections " + name1 + " and " + name2 + " are not shorted.");
    stickedSignal1.setSticked(Signal.lockTypeNone, null);
    stickedSignal2.setSticked(Signal.lockTypeNone, null);
    stickedSignal1.pinChanged();
    stickedSignal2.pinChanged();
    stickedSignal1 = stickedSignal2 = null;
    repaint();
  }
}
