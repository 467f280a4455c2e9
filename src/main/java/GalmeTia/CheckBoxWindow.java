/*
 * Modal dialog that lists one radio-style checkbox per item inside a titled BorderPanel and stores
 * the chosen label in selection. The first item starts selected, each item listener overwrites
 * selection, OK only hides the dialog, and closing the window sets selection to "".
 * setVisible(true) on this modal dialog is the constructor's last step, so construction returns
 * only once the dialog is hidden, and callers can read selection straight after.
 */
package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class CheckBoxWindow extends Dialog {
 public String selection;
 Checkbox cb;

 public CheckBoxWindow(Frame owner, String title, String text, 
                       String[] items) {
  super(owner, title, true);

  BorderPanel bp = new BorderPanel(text);
  bp.setColor(Color.black);
  CheckboxGroup cbg = new CheckboxGroup();
  // BorderPanel passes this layout to its inner panel, giving one row per item.
  bp.setLayout(new GridLayout(items.length,1));
  for (int i=0; i<items.length; i++) {
   cb = new Checkbox(items[i],i==0,cbg);
   // Matches the preselected first box; with an empty items array selection stays null.
   if (i==0) selection=cb.getLabel();
   cb.addItemListener(new ItemListener() {
    public void itemStateChanged(ItemEvent event) {
     selection = ((Checkbox) event.getItemSelectable()).getLabel(); 
    }
   });
   bp.add(cb);
  }
  setLayout(new BorderLayout());
  add("Center", bp);
  Button ok = new Button("OK");
  ok.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent event) {
    setVisible(false);
   }
  });
  add("South",ok);
  addWindowListener(new WindowListener() {
   public void windowActivated(WindowEvent e) {}
   public void windowClosed(WindowEvent e) {}
   public void windowClosing(WindowEvent e) {
    selection="";
    setVisible(false);
   }
   public void windowDeactivated(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}
  });
  // The height grows by 30 per item; three items give 200x140, then the dialog is centred on the
  // screen.
  setSize(200,50+items.length*30);
  setLocation((getToolkit().getScreenSize().width- getSize().width)/2,
              (getToolkit().getScreenSize().height- getSize().height)/2);
  setVisible(true);
 }
}
