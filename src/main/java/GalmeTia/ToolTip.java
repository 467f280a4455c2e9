/*
 * Draws lines of text in a white box at a position and size kept in its own fields; setLocation
 * and setSize only store values and do not move or resize the AWT component.
 */
package GalmeTia;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ToolTip extends Canvas {
 private String[] tip_text;
 private boolean autoSize = true;

 private int width;
 private int height;
 private int x;
 private int y;


 public void setLocation(int x, int y) {
  this.x = x;
  this.y = y;
 }



 public void setText(String[] tip_text) {
  this.tip_text = tip_text;
 }

 public void paint(Graphics g) {
  g.setColor(Color.white);
  g.fillRect(x, y, width-1, height - 1);
  g.setColor(Color.black);
  // Line i has its baseline at y + ascent + 2 + i times the font height; tip_text must be set
  // before painting.
  for (int i = 0; i < tip_text.length; i++) {
   g.drawString(tip_text[i], x + 4,
    + y + g.getFontMetrics().getAscent() + 2 + i * g.getFontMetrics().getHeight());
  }

 }

 public boolean getAutoSize() {
  return autoSize;
 }

 public void setAutoSize(boolean autoSize) {
  this.autoSize = autoSize;
 }

 public Dimension getSize() {
  return new Dimension(width, height);
 }

 public void setSize(int width, int height) {
  this.width = width;
  this.height = height;
 }





}
