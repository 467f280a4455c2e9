package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal one-line prompt centred on the screen. The caller shows it with setVisible(true) and then
 * reads getText(): the typed text after OK, or "" when the window was closed without OK.
 */
public class InputBox extends Dialog {
  TextField field;
  String text = "";

  public InputBox(Frame owner, String title, String prompt) {
    super(owner, title, true);
    setLayout(new BorderLayout());
    Panel promptPanel = new Panel();
    promptPanel.setLayout(new BorderLayout());
    promptPanel.add("West", new Label(prompt));
    field = new TextField();
    promptPanel.add("Center", field);
    add("Center", promptPanel);
    Button ok = new Button("OK");
    // Enter in the field counts as OK.
    ActionListener accept = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        text = field.getText();
        setVisible(false);
      }
    };
    ok.addActionListener(accept);
    field.addActionListener(accept);
    add("South", ok);
    // Closing the window leaves the answer empty.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });
    setSize(250, 90);
    setLocation((getToolkit().getScreenSize().width - getSize().width) / 2,
                (getToolkit().getScreenSize().height - getSize().height) / 2);
  }

  public String getText() {
    return text;
  }
}
