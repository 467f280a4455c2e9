/*
 * A board component that holds a single '0' or '1' bit, draws itself as a raised or sunken key,
 * and acts as an output pin driving at most one Signal. invert and addSignal push the bit onto the
 * attached signal, and paint reads that signal's board to decide visibility, while invert also
 * uses it for zoom.
 */
package GalmeTia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

public class Switch extends BoardComponent implements InputOutputPin {
 private char value;
 private Signal signal;
 private boolean left;
 private boolean control;
 private boolean disable;

 public Switch(Component aBoard, boolean left) {
	 initComponent(aBoard);
	 value = '0';
	 signal = null;
	 this.left = left;
	 control = false;
 }
 public Switch(Component aBoard, boolean left, boolean control) {
	 initComponent(aBoard);
	 value = '0';
	 signal = null;
	 this.left = left;
	 this.control = control;
 }
 /**
  * Returns on null graphics, which getGraphics gives before the component is displayable.
  * Visibility is read from the connected signal's board, if a signal is attached.
  */
 public void paint(Graphics g) {
  if (g==null) return;
  if (signal!=null && !((Board)signal.board).isVisible()) return;
  g.setColor(control?Color.red:Color.lightGray);
  g.fillRect(x, y, width, height);
  // A '1' draws the top and left edges dark and the bottom and right edges light, so the key looks
  // pressed; '0' reverses them.
  if (value=='1')
   g.setColor(control?Color.black:Color.gray);
  else
   g.setColor(Color.white);
  g.drawLine(x, y, x+width, y);
  g.drawLine(x, y, x, y+height);
  if (value=='1')
   g.setColor(Color.white);
  else
   g.setColor(control?Color.black:Color.gray);
  g.drawLine(x+width, y+height, x+width, y);
  g.drawLine(x+width, y+height, x, y+height);

  g.setFont(new Font("Arial", Font.PLAIN, g.getFont().getSize()));
  int tw = g.getFontMetrics().stringWidth(value + "");
  int th = g.getFontMetrics().getHeight();
  // Centers the digit: with width 20, height 20, a text width of 8 and a font height of 16 it
  // starts at x + 6 with its baseline at y + 14.
  g.drawString(value + "", x+width/2-tw/2, y+height/2+th/4);
 }

 public char getValue() {
  return value;
 }

 public void setValue(char aValue) {
  value = aValue;
  paint(getGraphics());
 }

 public boolean isIn(String pinname) {
  return false;
 }
 public boolean isOut(String pinname) {
  return true;
 }
 /**
  * The pin name is ignored; the point is the middle of the left or right edge, chosen by left.
  */
 public Point getPoint(String name) {
  return new Point(left?x:x+width, y+height/2);
 }
 public BoardComponent getBoardComponent() {
  return this;
 }
 /**
  * Toggles between '0' and '1'. With a signal attached, pushes the new value onto it, then repaints
  * at its board's zoom.
  */
 public void invert() {
  value = (value=='0'?'1':'0');
  if (signal!=null) {
   signal.setValue(value);
   paint(new ZoomedGraphics(getGraphics(), ((Board)signal.board).getZoom()));
  }
 }
 public void setDisabled(boolean disable) {
  this.disable = disable;
 }
 public boolean isDisabled() {
  return disable;
 }
 /**
  * A null argument detaches the signal without error; a newly attached signal takes the current
  * bit at once.
  */
 public void addSignal(Signal aSignal, String name) throws AlreadyConnectedException {
  if ((signal!=null) && (aSignal!=null))
   throw new AlreadyConnectedException("This switch is already connected.");
  signal = aSignal;
  if (signal!=null)
   signal.setValue(value);
 }
 public Signal getSignal(int index) {
  return signal;
 }
 public int getSignalsCount() {
  return 1;
 }
 public boolean getOutEnabled() {
  return true;
 }
 public int getType() {
  return 21;
 }
 public void setType(int aType) {
 }
 public boolean isLeft() {
  return left;
 }
 public String getName() {
  return "switch";
 }
 public int getX() {
  return x;
 }

 public int getY() {
  return y;
 }



}
