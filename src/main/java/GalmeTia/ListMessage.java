/*
 * Modal dialog that shows the given names in a list, sorted on a copy by util.Arrays, with a Name
 * text field beneath it and an OK button. OK records the selected entry and the typed text, then
 * hides the dialog. show() at the end of the constructor blocks until the dialog is hidden, after
 * which the caller reads the values through getChipType and getName. Closing the window hides it
 * without recording, so both values stay null.
 */
package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import util.Arrays;

public class ListMessage extends Dialog {
    String type;
    String name;
    List list;
    TextField namef;

    public ListMessage(Frame owner, String title, Object[] elems) {
        super(owner, title, true);
        setLayout(new BorderLayout());
        Label typelab = new Label("Type:"); //Text labels placed on the dialog
        Label namelab = new Label("Name:");
        Panel namepan = new Panel();
        Panel temppan = new Panel();
        list = new List();
        namef = new TextField();
        temppan.setLayout(new BorderLayout());
        namepan.setLayout(new GridLayout(1, 2));
        namepan.add(namelab);
        namepan.add(namef);
        temppan.add("South", namepan);
//The next 5 lines fill the list and sort it
        Object[] arr = elems.clone();
        Arrays.sort(arr);
        for (int i = 0; i < arr.length; i++) {
            list.add((String) arr[i]);
        }
//End of sorting 
        temppan.add("Center", list);
        add("North", typelab);
        add("Center", temppan);
        Button button = new Button("OK");
//OK stores the selected type and the entered name, then hides the dialog
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedItem returns null when no entry is selected.
                type = list.getSelectedItem();
                name = namef.getText(); //Get text from TextField
                setVisible(false);
            }
        });
        addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent e) {
            }

            public void windowClosed(WindowEvent e) {
                setVisible(false);
            }

            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }

            public void windowDeactivated(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowOpened(WindowEvent e) {
            }
        });
        add("South", button);
        setSize(200, 300);
        setLocation((getToolkit().getScreenSize().width - getSize().width) / 2,
                (getToolkit().getScreenSize().height - getSize().height) / 2);
        // Blocks until OK or the close box hides the modal dialog.
        show();     // показываем диалоговое окно по центру экрана
    }

    public String getChipType() {
        return type;
    }

    /**
     * Overrides Component.getName, so it returns the typed name rather than the component's name;
     * null until OK is pressed.
     */
    public String getName() {
        return name;
    }
}
