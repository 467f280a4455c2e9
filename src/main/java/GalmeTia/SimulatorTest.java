/*
 * Applet that loads a BDD model from the code base, simulates the input vector typed into the text
 * field, and shows the output vector. Each 'X' in the input is expanded into a '0' run and a '1'
 * run, and compare merges their outputs so that every position that differs becomes 'X'. Results
 * build up in the shared field temp_out, which is reset to null before each run.
 */
package GalmeTia;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import model.base.ModelException;
import model.base.ModelFormatException;
import model.base.Vector;
import model.bdd.BDDModel;
import model.bdd.Simulator;

public class SimulatorTest extends Applet {
  Simulator simulator;
  Frame f = new Frame();
  Button load = new Button("TRY");
  TextArea textAgm = new TextArea();
  TextField textVector = new TextField("X0X1X0");
  TextField textResult = new TextField();
  BDDModel bdd;
  Vector temp_out;

  public void init() {
    setLayout(new GridLayout(2, 1));
    add(load);
    Panel p1 = new Panel();
    p1.setLayout(new GridLayout(1, 2));
    p1.add(textVector);
    p1.add(textResult);
    add(p1);

    load.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // The model and simulator are rebuilt on every press; format and I/O errors are shown in
          // the result field and stop the run.
          bdd = new BDDModel(new URL(getCodeBase()+"Defined/d1.agm"));
        }
        catch (ModelFormatException ex) {
          textResult.setText(ex.getMessage());
          return;
        }
        catch (IOException ex) {
          textResult.setText(ex.toString());
          return;
        }
        simulator = new Simulator(bdd);
        temp_out = null;
        Vector in = new Vector(textVector.getText().toUpperCase());
        try {
         // Each 'X' is tried as '0' and as '1', with simulateWithX handling any later X, and the
         // two outputs are merged; with no X, temp_out stays null and the vector is simulated
         // once.
         for (int i = 0; i < in.length(); i++) {
          if (in.get(i) == 'X') {
            in.set(i,(byte)'0');
            simulateWithX(in);
            Vector temp_out_1 = new Vector(temp_out);
            in.set(i,(byte)'1');
            simulateWithX(in);
            temp_out = compare(temp_out_1,temp_out);
          }
        }
        if (temp_out==null)
            temp_out = simulator.simulate(in).toVector();
        }
        catch (ModelException ee) {
          ee.printStackTrace(System.err);
          textResult.setText(ee.getMessage());
          return;
        }
        textResult.setText(temp_out.toString());
      }
     });
   }

    /**
     * Expands the first remaining 'X' into a '0' run and a '1' run, recursing for later X's, and
     * merges each full simulation into temp_out. Example: with f(00)=01 and f(10)=11, input X0
     * gives X1.
     */
    protected void simulateWithX(Vector in) throws ModelException
   {
     System.out.println("v:"+in.toString());
     if (temp_out!=null) System.out.println("current_temp:"+temp_out.toString());
     for (int i = 0; i < in.length(); i++)
     {
       if (in.get(i) == 'X')
       {
// Начало цепочки тестов
         in.set(i,(byte)'0');
         // compare only ever turns positions into 'X', so once temp_out is all 'X' further runs
         // cannot change it and the search stops early.
         Vector old_temp_out = null;
// Если это начало не первой цепочки тестов
         if (temp_out!=null)
         {
// Если все результаты X
           if (consistOnly(temp_out, (byte)'X'))
             return;
           old_temp_out=new Vector(temp_out);
         }
         simulateWithX(in);
         if (old_temp_out!=null)
         {
// Сравниваем с прошлым результатом
           temp_out=compare(old_temp_out,temp_out);
// Если все результаты X, то выход
           if (consistOnly(temp_out, (byte)'X'))
             return;
         }
         Vector temp_out_1 = new Vector(temp_out);
         in.set(i,(byte)'1');
         simulateWithX(in);
         temp_out = compare(temp_out_1,temp_out);
// Если все результаты X, то выход
         if (consistOnly(temp_out, (byte)'X'))
           return;
         // Restores the 'X' so the caller's next run expands this position again.
         in.set(i,(byte)'X');
         return;
      }
    }
    temp_out = temp_out!=null?(compare(temp_out,simulator.simulate(in).toVector())):(simulator.simulate(in).toVector());
    return;
  }



  /**
   * Copy of v1 with 'X' at each index where v2 differs; both inputs and the result are echoed to
   * standard output, and v2 must be at least as long as v1.
   */
  private Vector compare(Vector v1, Vector v2)
  {
    System.out.println(v1.toString());
    System.out.println(v2.toString());
    Vector result = new Vector(v1);
    for (int i=0;i<v1.length();i++)
      if (v1.get(i) != v2.get(i))
        result.set(i, (byte)'X');
    System.out.println(result.toString());
    System.out.println("---");
    return result;
  }

  /**
   * True when every element equals value, and also for an empty vector.
   */
  private boolean consistOnly(Vector v, byte value)
  {
    for (int i=0;i<v.length();i++)
      if (v.get(i)!=value)
        return false;
    return true;
  }
}
