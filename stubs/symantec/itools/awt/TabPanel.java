// Stand-in for the third-party tab panel the applet was built with, which no registry serves.
// Only the members GalmeTiaApplet calls: a row of tab buttons over a CardLayout of panels, and
// listeners told of every change of the current tab.
package symantec.itools.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;

public class TabPanel extends Panel {
  Panel tabs = new Panel(new GridLayout(1, 0));
  Panel cards = new Panel();
  CardLayout card = new CardLayout();
  PropertyChangeSupport listeners = new PropertyChangeSupport(this);
  int current = -1;
  int count = 0;

  /** The two style arguments of the original (tab placement and look) are not used here. */
  public TabPanel(int style, int position) {
    setLayout(new BorderLayout());
    cards.setLayout(card);
    add(tabs, BorderLayout.NORTH);
    add(cards, BorderLayout.CENTER);
  }

  public void addTabPanel(String label, boolean enabled, Component panel) {
    final int index = count++;
    Button tab = new Button(label);
    tab.setEnabled(enabled);
    tab.addActionListener(e -> {
      try {
        setCurrentPanelNdx(index);
      } catch (PropertyVetoException ignored) {
      }
    });
    tabs.add(tab);
    cards.add(panel, String.valueOf(index));
    if (current < 0) current = index;
  }

  public int getCurrentPanelNdx() {
    return current;
  }

  public void setCurrentPanelNdx(int index) throws PropertyVetoException {
    int old = current;
    current = index;
    card.show(cards, String.valueOf(index));
    listeners.firePropertyChange("currentPanelNdx", old, index);
  }

  public void addCurrentTabListener(PropertyChangeListener listener) {
    listeners.addPropertyChangeListener(listener);
  }
}
