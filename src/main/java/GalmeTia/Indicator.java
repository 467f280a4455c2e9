package GalmeTia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

/**
Class corresponding to output connectivity indicators on the TAG Designer.
 */
public class Indicator extends BoardComponent implements InputOutputPin {

  private char value;
  private Signal signal;
  private boolean left;
  private boolean disable;

  /**
  Basic constructor.
  @param aBoard Board containing inserted indicator
  @param left if indicator is oriented on the left
  */
  public Indicator(Component aBoard, boolean left) {
    initComponent(aBoard);
    // Starts at 'X', which paint shows in red until a value is set.
    value = 'X';
    this.left = left;
  }

  /**
  Set indicator's value
  @param value value for setting
  */
  public void setValue(char value) {
    this.value = value;
    // Repaints at once with the board's zoom, so a signal must be connected first.
    paint(new ZoomedGraphics(getGraphics(), ((Board) signal.board).getZoom()));
  }

  /**
  Get current value
  @return current value
  */
  public char getValue() {
    return value;
  }

  /**
  @return true
  */
  public boolean isIn(String pinname) {
    // An indicator only receives values, whatever pin name is given.
    return true;
  }

  /**
  @return false
  */
  public boolean isOut(String pinname) {
    return false;
  }

  /**
  @return coordinates of the middle of the Indicator's left or right side on the TAG Designer
  */
  public Point getPoint(String name) {
    // Ignores the name. The point is the left or right edge at mid-height; with x=10 and width=20,
    // a right-side indicator gives x=30.
    return new Point(left ? x : x + width, y + height / 2);
  }

  public void paint(Graphics g) {
    if (g != null && (signal == null || signal.board.isVisible())) {
      String txt = value + "";
      switch (value) {
        case '0':
          g.setColor(Color.blue);
          break;
        case '1':
          g.setColor(Color.green);
          break;
        case 'Z':
          g.setColor(Color.white);
          break;
        default:
          g.setColor(Color.red);
      }
      g.fillOval(x, y, width, height);
      // The text colour differs from the fill on '0' and '1' so the value stays readable.
      if (value == '1') {
        g.setColor(Color.blue);
      } else {
        g.setColor(Color.green);
      }
      g.setFont(new Font("Arial", Font.PLAIN, g.getFont().getSize()));
      int tw = g.getFontMetrics().stringWidth(txt);
      int th = g.getFontMetrics().getHeight();
      g.drawString(txt, x + width / 2 - tw / 2, y + height / 2 + th / 4);
    }
  }

  public BoardComponent getBoardComponent() {
    return this;
  }

  /**
  Add signal object connected to this Indicator.
  @param aSignal Signal connected to this Indicator
   */
  public void addSignal(Signal aSignal, String name) throws AlreadyConnectedException {
    // Passing null always disconnects. A second non-null signal is refused while one is connected.
    if (signal == null || aSignal == null) signal = aSignal;
    else throw new AlreadyConnectedException("This indicator is already connected");
  }

  /**
  @return Signal connected to this Indicator (may be null)
  */
  public Signal getSignal(int index) {
    // The index is ignored because there is at most one signal.
    return signal;
  }

  /**
  @return 1
  */
  public int getSignalsCount() {
    // Reports 1 even when no signal is connected.
    return 1;
  }

  public void setDisabled(boolean disable) {
    this.disable = disable;
  }

  public boolean isDisabled() {
    return disable;
  }

  public boolean getOutEnabled() {
    return false;
  }

  /**
  @return Indicator's constant type
  */
  public int getType() {
    return 22;
  }

  /**
   * The type is fixed, so this does nothing.
   */
  public void setType(int type) {

  }

  public boolean isLeft() {
    return left;
  }

  public String getName() {
    return "indicator";
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }
}
