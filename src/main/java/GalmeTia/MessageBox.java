/*
 * Shows a modal, centred message dialog whose layout depends on its title. "Warnings" shows the
 * text in a read-only area with "Skip warnings" and "Change BSDL" buttons, and the second button
 * sets changeBSDL. Any other title shows the text in a label with an OK button, and "About..."
 * also adds a fixed credits text area. The constructor calls show itself, so the caller reads
 * changeBSDL after construction returns.
 */
package GalmeTia;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class MessageBox extends Dialog
{
  public MessageBox(Frame owner, String title, String text)
  {
    super(owner, title, true);
    setResizable(false);
    setLayout(new BorderLayout());
    Button skip=new Button("Skip warnings");
    Button change=new Button("Change BSDL");
    if(title.equals("Warnings"))
    {
    TextArea ta = new TextArea(text);
    ta.setEditable(false);
    add("Center",ta);
    skip.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setVisible(false);
      }
    });

    change.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        changeBSDL=true;
        setVisible(false);
      }
    });

    }else
    {
    Label label = new Label(text);
    label.setAlignment(Label.CENTER);
    add(label,"North");
    }

    if(title.equals("About..."))
    {
    TextArea ta = new TextArea("Alex Example\nSam Example\nTallinn,2003");
    ta.setEditable(false);
    add("Center",ta);
    }

    Button button = new Button("OK");
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setVisible(false);
      }
    });

    addWindowListener(new WindowListener()
    {
      public void windowActivated(WindowEvent e)    {   }
      public void windowClosed(WindowEvent e)    {   }
      // Closing the window only hides it, as the buttons do.
      public void windowClosing(WindowEvent e)    {     setVisible(false);}
      public void windowDeactivated(WindowEvent e)    {   }
      public void windowDeiconified(WindowEvent e)    {   }
      public void windowIconified(WindowEvent e)    {    }
      public void windowOpened(WindowEvent e)    {   }
    });

    if(title.equals("Warnings"))
    {
    Panel but_pan=new Panel();
    but_pan.setLayout(new GridLayout(1,2,5,5));
    but_pan.add(skip);
    but_pan.add(change);
    add("South",but_pan);
    }else add(button, "South");
    // pack must run first so that getSize gives the real dialog size for centring; for example, a
    // 300-pixel-wide dialog on a 1024-pixel screen is placed at x=362.
    pack();
    setLocation((getToolkit().getScreenSize().width - getSize().width)/2,(getToolkit().getScreenSize().height - getSize().height)/2);
    show();
  }

  /**
   * Read by the caller once the dialog is hidden; it is true only if Change BSDL was pressed.
   */
  public boolean changeBSDL=false;
}
