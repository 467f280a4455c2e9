/*
 * Applet with a button that opens a BSDLEditor on a new, empty BSDLContainer, using a blank frame
 * as owner. It then prints the index and name of each Register in the container's description to
 * standard output.
 */
package GalmeTia;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ParserTest extends Applet
{
  Frame f=new Frame();
  Button load=new Button("Show Editor");
  TextArea text=new TextArea();

  public void init()
  {
    add(load);
    add(text);
    load.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        BSDLContainer cont=new BSDLContainer();
        new BSDLEditor(f,"new",cont,false);
        for(int i=0;i<cont.description.REGISTERS.size();i++)
        System.out.println(i+":"+((Register)cont.description.REGISTERS.elementAt(i)).name);
      }
    });

  }

}
