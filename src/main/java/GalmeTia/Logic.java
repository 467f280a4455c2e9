/*
 * Simulates a logic model with values '0', '1' and 'X'. setValue changes one input, resimulates
 * through the BDD simulator, and notifies the registered LogicDevice objects whose output changed.
 * Each 'X' input is tried as '0' and as '1' and the results are merged, so an output is 'X'
 * wherever those cases disagree. out holds the last result for getValue, and temp_out is built up
 * during one setValue call.
 */
package GalmeTia;

import model.base.Vector;

import model.base.ModelException;
import model.bdd.BDDModel;
import model.bdd.Simulator;

/**
 * Class Logic is used for simulating boardlevel netlist.
 */

public class Logic
{
  BDDModel bdd;
  Simulator simulator;
  Vector out;
  Vector temp_out;
  Vector notFinalOut;
  Vector in;
  java.util.Vector outs=new java.util.Vector();

  public Logic(BDDModel bdd)
  {
    this.bdd=new BDDModel(bdd);
    simulator=new Simulator(bdd);
    // Both vectors start all '0'; out has one entry per model variable and is indexed by a
    // device's output index.
    out=new Vector(bdd.getVarCount(),(byte)'0');
    in=new Vector(bdd.getInputCount(),(byte)'0');
  }

  public void addOut(LogicDevice o)
  {
    outs.addElement(o);
  }

  public void setValue(char value,int index)
  {
    // An unchanged input leaves the outputs as they are, so no device is notified.
    if(value==(char)in.get(index))
      return;
    in.set(index,(byte)value);
    temp_out=null;
    for(int i=0; i<in.length(); i++)
    {
      if(in.get(i)==(byte)'X')
      {
        in.set(i, (byte)'0');
        simulateWithX(in);
        Vector temp_out_1=new Vector(temp_out);
        in.set(i, (byte)'1');
        simulateWithX(in);
        temp_out=compare(temp_out_1, temp_out);
        in.set(i, (byte)'X');
      }
    }

    // temp_out is still null only when no input is 'X', so one plain simulation is enough.
    if(temp_out==null)
    try
    {
      temp_out=simulator.simulate(in).toVector();
    }
    catch(ModelException ee)
    {
      ee.printStackTrace(System.err);
    }
    for(int i=0; i<outs.size(); i++)
    {
      LogicDevice l=(LogicDevice)outs.elementAt(i);
      int tval=temp_out.get(l.getOutIndex());
      int val=out.get(l.getOutIndex());
      // Only outputs whose value differs from the previous result are passed on to their device.
      if(tval!=val)
      {
        l.updateValue((char)tval);
      }
    }
    out=temp_out;
  }

  protected void simulateWithX(Vector in)
  {
    for(int i=0; i<in.length(); i++)
    {
      if(in.get(i)==(byte)'X')
      {
        in.set(i,(byte)'0');
        Vector old_temp_out=null;
        if(temp_out!=null)
        {
          // compare keeps every 'X' of its first argument, so once the merged result is all 'X' no
          // further case can change it and the search stops early.
          if(consistOnly(temp_out,(byte)'X'))
          { in.set(i,(byte)'X'); return; }
          old_temp_out=new Vector(temp_out);
        }
        simulateWithX(in);
        if(old_temp_out!=null)
        {
          temp_out=compare(old_temp_out,temp_out);
          if(consistOnly(temp_out,(byte)'X'))
          { in.set(i,(byte)'X'); return; }
        }
        Vector temp_out_1=new Vector(temp_out);
        in.set(i,(byte)'1');
        simulateWithX(in);
        temp_out=compare(temp_out_1,temp_out);
        in.set(i,(byte)'X');

        if(consistOnly(temp_out,(byte)'X'))
          return;
        return;
      }
    }
    try
    {
      temp_out=temp_out!=null ? compare(temp_out,simulator.simulate(in).toVector()):
          simulator.simulate(in).toVector();
    }
    catch(ModelException e)
    {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Returns a copy of v1 with 'X' wherever v1 and v2 differ; for example "01X1" and "0011" give
   * "0XX1".
   */
  private Vector compare(Vector v1,Vector v2)
  {
    Vector result=new Vector(v1);
    for(int i=0; i<v1.length(); i++)
    {
      if(v1.get(i)!=v2.get(i))
        result.set(i,(byte)'X');
    }
    return result;
  }

  private boolean consistOnly(Vector v,byte value)
  {
    for(int i=0; i<v.length(); i++)
    {
      if(v.get(i)!=value)
        return false;
    }
    return true;
  }

  public char getValue(int index)
  {
    return (char)out.get(index);
  }
}
