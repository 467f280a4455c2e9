/*
 * Binds a CellPin to one input index and one output index of a Logic simulation, where -1 means
 * the pin has none; values set on the pin feed the simulation, and changed outputs come back
 * through updateValue.
 */
package GalmeTia;

public class LogicDevice
{
  CellPin cell;
  int in;
  int out;
  Logic logic;

  public LogicDevice(CellPin cell,Logic logic,int in,int out)
  {
    this.logic=logic;
    this.cell=cell;
    this.in=in;
    this.out=out;
    cell.setLogic(this);
    if(out!=-1)
    logic.addOut(this);
  }

  public char getValue()
  {
    if(out==-1)
      return 'X';
      return logic.getValue(out);
  }

  public void setValue(char value)
  {
    if(in==-1)
      return;
    logic.setValue(value,in);
  }

  public int getInIndex()
  {
    return in;
  }

  public int getOutIndex()
  {
    return out;
  }

  public void updateValue(char value)
  {
    cell.logicSetValue(value);
  }
}
