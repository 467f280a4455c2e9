/*
 * Draws a titled rectangular frame around an inner Panel, and every child component and layout
 * manager is passed on to that inner panel. addImpl and setLayout forward to the inner panel.
 * resizeInternalPanel insets the inner panel by pad on the sides and by topPad+pad at the top, and
 * does nothing if the size has not changed since its last run. paint takes topPad from the font
 * height, draws the border through the middle of the title band and erases the line behind the
 * title. Minimum and preferred sizes are the inner panel's sizes plus the border, cached until
 * invalidate.
 */
package GalmeTia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;

public class BorderPanel extends Panel {
  
  protected int pad = 2;
  protected int topPad = 15;
  protected int leftPad = 10;
  protected String title;
  protected Panel panel;     // internal panel
  protected Color color;
  protected FontMetrics metrics;
  /**
   * oldSize is the size last used to place the inner panel, and null forces the next
   * resizeInternalPanel to reposition it. prefSize and minSize hold convertSize results until
   * invalidate clears them.
   */
  private Dimension oldSize, prefSize, minSize;


  public BorderPanel() {
    this(null);
  }


  public BorderPanel(String title) {
    this.title = title;
    color = new Color(  0,  0,220);
    panel = new Panel();
    // add goes through addImpl, and because comp == panel this one call reaches the superclass, so
    // the inner panel becomes the only direct child.
    add(panel);
    resizeInternalPanel();
  }


  public void setGaps(int pad, int leftPad) {
    this.pad = pad;
    this.leftPad = leftPad;
    // Clearing oldSize makes the next resize apply the new gaps even though the size is unchanged.
    oldSize = null;
    repaint();
  }


  public void setTitle(String title) {
    this.title = title;
    repaint();
  }


  public void setColor(Color color) {
    this.color = color;
    repaint();
  }


  /**
   * Any component other than the inner panel is added to the inner panel with the same constraints
   * and index.
   */
  public void addImpl(Component comp, Object constraints, int index) {
    if (comp == panel)
      super.addImpl(comp, constraints, index);
    else panel.add(comp, constraints, index);
    invalidate();
  }


  public void setLayout(LayoutManager layout) {
    // The Panel superclass constructor sets a layout before panel is assigned, so panel is null at
    // that moment; the outer panel never receives a layout through this method.
    if (panel != null)
      panel.setLayout(layout);
  }


  public void paint(Graphics g) {
    resizeInternalPanel();
    super.paint(g);
    // Metrics come from the font of the first Graphics painted with, and are kept from then on.
    if (metrics == null)
      metrics = g.getFontMetrics(g.getFont());
    int baseline = metrics.getMaxAscent();
    // topPad is recomputed from the current font on each paint, so the border follows the title's
    // height, and the inner panel moves with it.
    if (topPad != baseline + metrics.getMaxDescent()) {
      topPad = baseline + metrics.getMaxDescent();
      oldSize = null;
      resizeInternalPanel();
    }
    Dimension size = getSize();
    g.setColor(color);
    // The top edge sits halfway down the title band, so the title straddles it; with ascent 12 and
    // descent 3, topPad is 15 and the edge is drawn at y 7.
    g.drawRect(0, topPad / 2, size.width - 1, size.height - 1 - topPad/2);
    if (title == null)
      return;
    int width = metrics.stringWidth(title) + pad + pad;
    int gap= leftPad + pad;
    // The clip keeps drawing inside the title band; clearRect erases the border behind the text
    // over its width plus pad on each side, and the text starts pad after leftPad.
    g.setClip(leftPad,0,size.width,topPad);
    g.clearRect(leftPad, 0, width, topPad);
    g.drawString(title, gap, baseline);
  }


  public void layout() {
    resizeInternalPanel();
    panel.layout();
  }


  public void reshape(int x, int y, int width, int height) {
    super.reshape(x,y,width,height);
    resizeInternalPanel();
  }


  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    resizeInternalPanel();
  }


  /**
   * Mutates and returns the given Dimension, adding 2*pad to the width and topPad+2*pad to the
   * height; with pad 2, topPad 15, 100x50 becomes 104x69.
   */
  public Dimension convertSize(Dimension size) {
    int gap= pad + pad;
    size.width += gap;
    size.height += topPad + gap;
    return size;
  }


  public Dimension minimumSize() {
    if (minSize == null)
      minSize = convertSize(panel.getMinimumSize());

    return minSize;
  }


  public Dimension preferredSize() {
    if (prefSize == null)
      prefSize = convertSize(panel.getPreferredSize());

    return prefSize;
  }


  public Dimension getMinimumSize() {
    return minimumSize();
  }


  public Dimension getPreferredSize() {
    return preferredSize();
  }


  public void invalidate() {
    super.invalidate();
    prefSize = null;
    minSize = null;
  }


  protected void resizeInternalPanel() {
    Dimension size = getSize();
    if (oldSize != null &&
      size.width == oldSize.width && size.height == oldSize.height)
      return;
    oldSize = size;
    int gap = topPad + pad;
    // With size 200x100, pad 2 and topPad 15, the inner panel gets bounds (2, 17, 196, 81).
    panel.setBounds(pad, gap, size.width - 2 * pad, size.height - gap - pad);
  }
}
