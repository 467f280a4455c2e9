package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal chooser of one connection (single) or of two, shown by the constructor. After it returns
 * result, or result1 and result2, hold the chosen names; each is "" where nothing was chosen or
 * the window was closed.
 */
public class SelectBox extends Dialog {
  public String result = "";
  public String result1 = "";
  public String result2 = "";

  public SelectBox(Frame owner, String title, Object[] connections, boolean single) {
    super(owner, title, true);
    setLayout(new BorderLayout());
    final List list1 = new List();
    final List list2 = new List();
    for (int i = 0; i < connections.length; i++) {
      list1.add((String) connections[i]);
      list2.add((String) connections[i]);
    }
    Panel lists = new Panel();
    lists.setLayout(new GridLayout(1, single ? 1 : 2, 5, 5));
    BorderPanel first = new BorderPanel(single ? "Connection:" : "First connection:");
    first.setLayout(new BorderLayout());
    first.add("Center", list1);
    lists.add(first);
    if (!single) {
      BorderPanel second = new BorderPanel("Second connection:");
      second.setLayout(new BorderLayout());
      second.add("Center", list2);
      lists.add(second);
    }
    add("Center", lists);
    Button ok = new Button("OK");
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // getSelectedItem gives null where nothing is selected.
        String s1 = list1.getSelectedItem();
        String s2 = list2.getSelectedItem();
        if (single) result = s1 == null ? "" : s1;
        else {
          result1 = s1 == null ? "" : s1;
          result2 = s2 == null ? "" : s2;
        }
        setVisible(false);
      }
    });
    add("South", ok);
    // Closing the window leaves the answer empty.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });
    setSize(single ? 200 : 360, 300);
    setLocation((getToolkit().getScreenSize().width - getSize().width) / 2,
                (getToolkit().getScreenSize().height - getSize().height) / 2);
    setVisible(true);
  }
}
