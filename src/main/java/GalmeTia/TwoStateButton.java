/*
 * A clickable AWT component keeps a boolean state, flips it on each mouse click while enabled, and
 * paints itself as a bevelled rectangle with centred text. The caption can carry a "(0)" or "(1)"
 * suffix: setState rewrites it in place and setValueInCaption adds or strips it, and both assume
 * the suffix is exactly three characters when present. Clicks arrive through processMouseEvent.
 * Each change to the state then runs setState, which repaints, and paint draws from the current
 * state.
 */
package GalmeTia;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class TwoStateButton extends Component {
  private String name = "";
  
  // state - clicked or nonclicked
  private boolean state;

  private int x, y, h, w;
  private Dimension d;
  private Color clColor, nonclColor, clFontColor, nonclFontColor;
  private boolean value_in_captionmode = true;
  private Font font;
  private boolean fontBold = true;
  private boolean enabled = true;

  public TwoStateButton(String n) {
    // Preferred size reported by getPreferredSize; painting uses the component's actual size
    // instead.
    d = new Dimension(50, 30);
    // if value_in_captionmode == true, value will be appear in the caption
    if (value_in_captionmode)
      name = n + "(0)";
    h = 50;
    w = 50;
    
    // colors
    clColor = Color.blue;
    nonclColor = Color.green;
    clFontColor = Color.yellow;
    nonclFontColor = Color.black;
    // Without this mask processMouseEvent is not called, so clicks would not toggle the button.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  // change state of button and interface (color) depends on state of buton
  public void setState(boolean b) {
    state = b;
    if (value_in_captionmode)
      if (b)
        name = name.substring(0, name.length() - 2) + "1)";
      else
        name = name.substring(0, name.length() - 2) + "0)";
    repaint();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean newValue) {
    enabled = newValue;
    // Changing enablement also resets the state to false and repaints.
    setState(false);
  }

  public boolean getState() {
    return state;
  }

  public void setClickedFontColor(Color c) {
    clFontColor = c;
  }

  public void setNonClickedFontColor(Color c) {
    nonclFontColor = c;
  }

  public void setClickedColor(Color c) {
    clColor = c;
  }

  public void setNonClickedColor(Color c) {
    nonclColor = c;
  }

  public void setFontBold(boolean b) {
    fontBold = b;
  }

  private void drawButton(Graphics g, String t, int x, int y, int w, int h, boolean b) {
    // A true state uses the non-clicked colours; c2 goes on the top and left edges and c3 on the
    // bottom and right, so the bevel direction swaps with the state.
    Color c = b ? nonclColor : clColor;
    Color c2 = b ? c.darker().darker() : c.brighter().brighter();
    Color c3 = b ? c.brighter().brighter() : c.darker().darker();
    g.setColor(c);
    g.fillRect(x, y, w, h);
    g.setColor(Color.black);
    g.drawRect(x, y, w, h);
    drawpart(g, c2, c3, h, w);
    FontMetrics fm = g.getFontMetrics();
    int fh = fm.getHeight();
    int fw = fm.stringWidth(t);
    if (b)
      g.setColor(nonclFontColor);
    else
      g.setColor(clFontColor);
    // Gray text for a disabled button overrides both state font colours.
    if (!enabled)
      g.setColor(Color.gray);
    if (fontBold)
      g.setFont(new Font(g.getFont().getName(), Font.BOLD, g.getFont().getSize()));
    // Centres the text: with w 50 and text width 20 it starts at x + 15; with h 30 and font height
    // 16 the baseline sits at y + 7 + 16 - 2 = 21.
    g.drawString(t, x + (w - fw) / 2, y + (h - fh) / 2 + fh - 2);
  }

  private void drawpart(Graphics g, Color c2, Color c3, int h, int w) {
    // Two passes, i = 1 and 2, draw a two-pixel bevel just inside the border, placed from the
    // fields x and y rather than from the parameters.
    for (int i = 1; i < 3; ++i) {
      g.setColor(c2);
      g.drawLine(x + i, y + i, x + i, y + h - i);
      g.drawLine(x + i, y + i, x + w - i, y + i);
      g.setColor(c3);
      g.drawLine(x + i, y + h - i, x + w - i, y + h - i);
      g.drawLine(x + w - i, y + i, x + w - i, y + h - i);
    }

  }

   
  public void setValueInCaption(boolean b) {
    if (value_in_captionmode == b)
      return;
    if (value_in_captionmode) {
      // Drops the three-character "(n)" suffix; the other branch appends it again from the current
      // state.
      name = name.substring(0, name.length() - 3);
      value_in_captionmode = false;
    } else {
      name += "(" + (state ? "1" : "0") + ")";
      value_in_captionmode = true;
    }
  }

  public Dimension getPreferredSize() {
    return d;
  }

  public void paint(Graphics g) {
    drawButton(g, name, 0, 0, this.getSize().width, this.getSize().height, state);
  }

  protected void processMouseEvent(MouseEvent me) {
    if (me.getID() == MouseEvent.MOUSE_CLICKED & enabled) {
      state = !state;
      // Calls setState after flipping so the caption suffix and the paint follow the new value.
      setState(state);
    }
    // Passes the event on so registered mouse listeners still receive it.
    super.processMouseEvent(me);
  }
}
