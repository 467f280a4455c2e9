/*
 * Models one boundary-scan cell tied to a chip pin, both as a link in a scan chain and as a bridge
 * between board signals and the chip's LogicDevice. shiftValue, captureValue and updateValue each
 * act on this cell and then call the same method on next, so one call at the head walks the whole
 * chain. In test mode the update register drives signals and the logic device. In normal mode the
 * logic value does, and getValue chooses between the two using chip.getTestMode(). Control cells
 * keep a list of the cells they govern and push their value to them through setOutEnabled, which
 * compares it with each cell's disval.
 */
package GalmeTia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class CellPin implements InputOutputPin, ShiftRegister {
 boolean bidir_out=true;

 public boolean  multiConnection=false;
 Chip chip;
 int type;
 int x,y;
 /**
  * capture holds the shifted or captured bit, update the latched bit that drives pins in test
  * mode, and logic the value seen in normal mode; capture and update start at safe, logic at 'X'.
  */
 char capture, update, logic, safe;  // Boundary scan logic
 String name;
 String name1;
 private boolean left;
 /**
  * The chain methods call next without a null check, so a null next makes them throw.
  */
 ShiftRegister next;
 Vector signals = new Vector();

 /**
  * signal1 is read only by the PIN_INPUT_OUTPUT2/3 branches, which use it as the output side of a
  * combined pin.
  */
 Signal signal1 = null;

 boolean outEnabled=true;
 CellPin ccell=null;
 char disval;
 char rslt;
 /**
  * Created only for control types in the constructor; addControlled on any other type throws
  * NullPointerException.
  */
 Vector controlled;

 LogicDevice logicDev = null;
 /**
  * res marks cells whose update register returns to safe on reset().
  */
 boolean res=false;
 private boolean disable;

 public final static int PIN_INPUT        = 0;
 public final static int PIN_OUTPUT2      = 1;
 public final static int PIN_OUTPUT3      = 2;
 public final static int PIN_CLOCK        = 3;
 public final static int PIN_OBSERVE_ONLY = 4;
 public final static int PIN_CONTROL      = 5;
 public final static int PIN_CONTROLR     = 6;
 public final static int PIN_INTERNAL     = 7;
 public final static int PIN_BIDIR        = 8;
 public final static int PIN_INPUT_CONTROL= 9;
 public final static int PIN_INPUT_OUTPUT2=10;
 public final static int PIN_INPUT_OUTPUT3=11;
 public final static int PIN_INPUT_CONTROLR=12;

 public CellPin(Chip chip, int type,     int x,  int y,  char safe, 
                String name,  String name1, boolean left,
                ShiftRegister next) {
  this.chip=chip;
  // PIN_INPUT_CONTROLR is stored as PIN_INPUT_CONTROL with res set, so it behaves as an input
  // control cell that resets.
  if (type==PIN_INPUT_CONTROLR) {
      type=PIN_INPUT_CONTROL;
      res=true;
  }
  if (type==PIN_CONTROLR) {
      res=true;
  }
  this.type = type;
  this.x = x;   this.y = y; 
  this.safe = safe; capture = safe;
  update = safe;
  logic = 'X';
  this.name = name;
  this.name1= name1;
  this.left = left;
  this.next = next;
  if (type == PIN_CONTROL||type == PIN_CONTROLR||type == PIN_INPUT_CONTROL)
    controlled = new Vector();
 }

 public void invert_bidir() {
  bidir_out = !bidir_out;
 }

 public boolean bidirIsOut() {
  return bidir_out;
 }

 public void addControlled(CellPin cell) {
  controlled.addElement(cell);
 }

 /**
  * Pushes getValue(), which is update in test mode and logic otherwise, into every controlled
  * cell's enable state.
  */
 public void updateControlled() {
  for (int i=0; i<controlled.size(); i++)
   ((CellPin)controlled.elementAt(i)).setOutEnabled(getValue());
 }

 /**
  * Links this cell to its control cell and sets the enable state at once from ccell's current
  * value.
  */
 public void setControlled(CellPin ccell, char disval, char rslt) {
  this.ccell=ccell;
  this.disval=disval;
  this.rslt=rslt;
  setOutEnabled(ccell.getValue());
  ccell.addControlled(this);
 }

 public void reset() {
   if (res) {
      update = safe;
      repaint();
   }
}

 /**
  * Coordinates are relative to the chip. The arrow triangles show direction: input-like types
  * point into the cell, outputs point out, and bidirectional cells get two triangles. In name view
  * only the pin names are drawn. Otherwise a yellow box shows capture and a cyan box shows update;
  * a capture of '0' is blue and '1' green.
  */
 public void paint(Graphics g) {
  
  if (g==null) return;

  int x = this.x+chip.x;
  int y = this.y+chip.y;
  g.setColor(Color.black);
  int xp[]= new int[3];
  int yp[]= new int[3];
  if (type==PIN_INPUT || type==PIN_CLOCK || type==PIN_OUTPUT2 || 
      type==PIN_OUTPUT3 || type==PIN_CONTROL||type==PIN_CONTROLR||
      type==PIN_BIDIR ||type==PIN_INPUT_CONTROL||
      type==PIN_INPUT_CONTROLR) {
   if (left) {
    if (type==PIN_OUTPUT2 || type==PIN_OUTPUT3) {
     xp[0]=x-5; xp[1]=x-10; xp[2]=x-5;
     yp[0]=y+15; yp[1]=y+10; yp[2]=y+5;
     g.fillPolygon(xp,yp,3);
    }
    if (type==PIN_BIDIR) {
     xp[0]=x-1; xp[1]=x-5; xp[2]=x-1;
     yp[0]=y+14; yp[1]=y+10; yp[2]=y+6;
     g.fillPolygon(xp,yp,3);
     xp[0]=x-9; xp[1]=x-5; xp[2]=x-9;
     yp[0]=y+14; yp[1]=y+10; yp[2]=y+6;
     g.fillPolygon(xp,yp,3);
    }
    if (type==PIN_INPUT || type==PIN_CLOCK || type==PIN_CONTROL||
        type==PIN_CONTROLR || type==PIN_INPUT_CONTROL||type==PIN_INPUT_CONTROLR) {
     xp[0]=x-10; xp[1]=x-5; xp[2]=x-10;
     yp[0]=y+15; yp[1]=y+10; yp[2]=y+5;
     g.fillPolygon(xp,yp,3);
    }
    if (!chip.getShowNames())
     g.drawLine(x+20,y+10,x+25,y+10);
   } else {
    if (type==PIN_OUTPUT2 || type==PIN_OUTPUT3) {
     xp[0]=x+25; xp[1]=x+30; xp[2]=x+25;
     yp[0]=y+15; yp[1]=y+10; yp[2]=y+5;
     g.fillPolygon(xp,yp,3);
    }
    if (type==PIN_BIDIR) {
     xp[0]=x+29; xp[1]=x+25; xp[2]=x+29;
     yp[0]=y+14; yp[1]=y+10; yp[2]=y+6;
     g.fillPolygon(xp,yp,3);
     xp[0]=x+21; xp[1]=x+25; xp[2]=x+21;
     yp[0]=y+14; yp[1]=y+10; yp[2]=y+6;
     g.fillPolygon(xp,yp,3);
    }
    if (type == PIN_INPUT || type == PIN_CLOCK || type == PIN_CONTROL ||
        type == PIN_CONTROLR || type == PIN_INPUT_CONTROL||type==PIN_INPUT_CONTROLR) {
     xp[0]=x+30; xp[1]=x+25; xp[2]=x+30;
     yp[0]=y+15; yp[1]=y+10; yp[2]=y+5;
     g.fillPolygon(xp,yp,3);
    }
    if (!chip.getShowNames()) 
     g.drawLine(x-5,y+10,x,y+10);
   }
  }
  if (!chip.getShowNames()) {
   if (left) {
    if (type!=PIN_OBSERVE_ONLY && type!=PIN_INTERNAL &&
        type!=PIN_INPUT_OUTPUT2 && type!=PIN_INPUT_OUTPUT3)
     g.drawLine(x-10,y+10,x,y+10);
    if (type==PIN_INPUT_OUTPUT2 || type==PIN_INPUT_OUTPUT3) {
     g.drawLine(x-10,y+5,x,y+5);
     g.drawLine(x-10,y+15,x,y+15);
    }
   } else {
    if (type!=PIN_OBSERVE_ONLY && type!=PIN_INTERNAL &&
        type!=PIN_INPUT_OUTPUT2 && type!=PIN_INPUT_OUTPUT3) 
     g.drawLine(x+20,y+10,x+30,y+10);
    if (type==PIN_INPUT_OUTPUT2 || type==PIN_INPUT_OUTPUT3){
     g.drawLine(x+20,y+5,x+30,y+5);
     g.drawLine(x+20,y+15,x+30,y+15);
    }
   }
  }
  if (chip.getShowNames()) {
   g.setColor(Color.black);
   int w = g.getFontMetrics().stringWidth(name);
   if (left) {
    if (type!=PIN_OBSERVE_ONLY && type!=PIN_INTERNAL &&
        type!=PIN_CONTROL && 
        type!=PIN_INPUT_OUTPUT2 && type!=PIN_INPUT_OUTPUT3)
     g.drawString(name,x, y+15);
    if (type==PIN_INPUT_OUTPUT2 || type==PIN_INPUT_OUTPUT3) {
     g.drawString(name,x, y+5);
     g.drawString(name1,x, y+25);
    }
   } else {
    if (type!=PIN_OBSERVE_ONLY && type!= PIN_INTERNAL && 
        type!=PIN_CONTROL && 
        type!=PIN_INPUT_OUTPUT2 && type!=PIN_INPUT_OUTPUT3)
     g.drawString(name,x-w+20, y+15);
    if (type==PIN_INPUT_OUTPUT2 || type==PIN_INPUT_OUTPUT3) {
     g.drawString(name,x-w+20, y+5);
     g.drawString(name1,x-w+20, y+25);
    }
   }
  } else {
   g.setColor(Color.black);
   g.drawLine(x+10,y-5, x+10, y+25);
   g.setColor(Color.yellow);
   g.fillRect(x, y, 10, 20);
   g.setColor(Color.cyan);
   g.fillRect(x+10, y, 10, 20);
   g.setColor(Color.black);
   g.drawRect(x, y, 10, 20);
   g.drawRect(x+10, y, 10, 20);
   if (capture=='0') g.setColor(Color.blue);
   if (capture=='1') g.setColor(new Color(0x00, 0x80, 0x00));
   g.drawString(capture+"",x+2, y+15);
   g.setColor(Color.black);
   g.drawString(update+"",x+12, y+15);
  }
 }

 public void repaint() {
  // Paints at once on the chip's Graphics; paint returns if that Graphics is null.
  paint(chip.getGraphics());
 }

 /**
  * Takes the new bit and passes the old capture down the chain, moving every bit one place; with
  * two cells holding '1','0', shifting in '0' leaves '0','1'.
  */
 public void shiftValue(char value) {
  char oldValue = capture;
  capture=value;
  repaint();
  next.shiftValue(oldValue);
 }

 /**
  * Latches capture into update, then drives the result by type: the logic device for inputs,
  * signals for enabled outputs, enable states for control cells, and signal1 for combined pins.
  */
 public void updateValue() {
  update = capture;
  
  if ((type == PIN_INPUT  || type == PIN_BIDIR) && logicDev != null)
   logicDev.setValue(update);

  if ((type == PIN_OUTPUT2 || type == PIN_OUTPUT3) && getOutEnabled())
   for (int i=0; i<signals.size(); i++)
    ((Signal)signals.elementAt(i)).setValue(update);

  if (type == PIN_CONTROL||type == PIN_CONTROLR || type == PIN_INPUT_CONTROL) {
    updateControlled();
  }

  if ((type == PIN_INPUT_OUTPUT2 || type == PIN_INPUT_OUTPUT3) && getOutEnabled()) 
     signal1.setValue(update);    
   
  repaint();
  next.updateValue();
 }

 /**
  * Samples logic. A bidirectional cell driving outward instead samples the logic device, or 'X'
  * without one; driving inward it samples its first signal.
  */
 public void captureValue()  {
  capture = logic;

  if (type == PIN_BIDIR ) 
   if (getOutEnabled()) {
    if (logicDev != null)
     capture = logicDev.getValue();
    else capture = 'X';
   } else
    capture =((Signal) (signals.elementAt(0))).getValue();

  repaint();
  next.captureValue(); 
 }

 /**
  * The connection point lies just outside the cell, at x-10 on the left or x+30 on the right.
  * Combined pins use y+15 for name1 and y+5 otherwise. For a chip at (100,50) and a left cell at
  * (20,30), this gives (110,90).
  */
 public Point getPoint(String name) {
  
     
  if (type == PIN_INPUT_OUTPUT2 || type == PIN_INPUT_OUTPUT3) 
     if (name.equals(name1))
        return new Point((left?x-10:x+30)+chip.x,y+15+chip.y);
     else
        return new Point((left?x-10:x+30)+chip.x,y+5+chip.y);

  return new Point((left?x-10:x+30)+chip.x,y+10+chip.y);
 }

 public BoardComponent getBoardComponent() {
  return chip;
 }

 /**
  * The name is ignored, and duplicates are added again; nothing here throws.
  */
 public void addSignal(Signal signal, String name) 
                                 throws AlreadyConnectedException {
         
  signals.addElement(signal);    
 }

 public Signal getSignal(int index) {
  return (Signal)signals.elementAt(index);
 }

 public int getSignalsCount() {
  return signals.size();
 }

 /**
  * Combined pins count as inputs only under name and as outputs only under name1; PIN_CONTROL is
  * not an input.
  */
 public boolean isIn(String pinname) {
  if (type == PIN_INPUT || type == PIN_CLOCK ||
      type == PIN_CONTROLR ||type ==PIN_INPUT_CONTROL) 
   return true;
  else if (
          (type == PIN_INPUT_OUTPUT2 || type == PIN_INPUT_OUTPUT3)&&
          pinname.equals(name)) 
   return true;
  else return type == PIN_BIDIR & !bidir_out;
 }

 public boolean isOut(String pinname) {
  if (type == PIN_OUTPUT2 || type == PIN_OUTPUT3)
   return true;
  else if ((type == PIN_INPUT_OUTPUT2 || type == PIN_INPUT_OUTPUT3) &&
            pinname.equals(name1))
   return true;
  else return type == PIN_BIDIR & bidir_out;
 }

 public char getValue() {
  return chip.getTestMode() ? update : logic;
 }

 /**
  * 'Z' is stored as 'X'. Clock pins forward to the logic device in both modes, while the other
  * branches act only outside test mode.
  */
 public void setValue(char value) {
 
  if(value=='Z') value='X';  
  logic=value;

  if ((type == PIN_CONTROLR || type == PIN_INPUT_CONTROL) &&
         !chip.getTestMode())
   updateControlled();
  else if ((type==PIN_INPUT_OUTPUT2 || type==PIN_INPUT_OUTPUT3) &&
         !chip.getTestMode()&& signal1!=null) 
   signal1.setValue(logic);  
  else if (type==PIN_CLOCK)  
   // Yes-yes, clock pin is always in - just set its value
   {if (logicDev!=null) logicDev.setValue(logic);}
  else if (!chip.getTestMode() && logicDev != null)
   logicDev.setValue(logic);
 }

 /**
  * With chip.highz in test mode the call is ignored. Otherwise the output is enabled unless the
  * value equals disval or is 'X': with disval '0', '1' enables and '0' or 'X' disables. Connected
  * signals are then notified.
  */
 public void setOutEnabled(char value) {
  if (chip.highz && chip.getTestMode())
   return;

 this.outEnabled = value!=disval && value!='X';

 for (int i=0; i<signals.size(); i++)
  ((Signal)signals.elementAt(i)).pinChanged();

  if (signal1!=null) signal1.pinChanged();
 }

 public boolean getOutEnabled() {
  return outEnabled; 
 }

 /**
  * Input pins push the current logic value into the device; output pins pull the device's value
  * out onto their signals.
  */
 public void setLogic(LogicDevice logicDev) {  
   
  this.logicDev = logicDev;
  if (isIn(name)) logicDev.setValue(logic);
  if (isOut(name)) logicSetValue(logicDev.getValue());
 }

 public char logicGetValue() {

  // Inputs and bidirectional pins hand the device update in test mode, so the boundary register
  // overrides the pin.
  return (type == PIN_INPUT || type == PIN_BIDIR) ? 
    (chip.getTestMode() ? update : logic) :
    logic;
 }
 
public void logicSetValue(char value) {
  logic=value;

  // A control cell in normal mode only refreshes its controlled cells and drives no signals.
  if (type == PIN_CONTROL || type == PIN_CONTROLR) {
   if (!chip.getTestMode()) {
    updateControlled();
    return;
   } 
  }
 
  // In test mode only logic is stored; signals keep the values set from update.
  if (!chip.getTestMode() && signals.size() != 0) {
   for (int i=0; i<signals.size(); i++) {
    ((Signal)signals.elementAt(i)).setValue(value);
    ((Signal)signals.elementAt(i)).pinChanged();
    }
 } 
}

 /**
  * With chip.highz, three-state and bidirectional outputs are first disabled and their signals
  * told. The update values are then driven the same way updateValue does, without moving the
  * chain.
  */
 public void toTestMode() {
  if ((type == PIN_OUTPUT3 || type == PIN_BIDIR || type==PIN_INPUT_OUTPUT3)&&
      chip.highz) {
   outEnabled = false;
   if (type!=PIN_INPUT_OUTPUT3)
    for (int i=0; i<signals.size(); i++)
     ((Signal)signals.elementAt(i)).pinChanged();
   else signal1.pinChanged();
  }
  if ((type == PIN_INPUT || type==PIN_BIDIR) && logicDev != null)
   logicDev.setValue(update);
  if ((type == PIN_OUTPUT2 || type == PIN_OUTPUT3)&& getOutEnabled())
   for (int i=0; i<signals.size(); i++)
    ((Signal)signals.elementAt(i)).setValue(update);
  if (type == PIN_CONTROL||type == PIN_CONTROLR || type == PIN_INPUT_CONTROL)
   updateControlled();
  if ((type==PIN_INPUT_OUTPUT2||type==PIN_INPUT_OUTPUT3)&&getOutEnabled()) 
     signal1.setValue(update);    
  }

 /**
  * Restores normal drive: inputs take their first signal's value, so signals must not be empty,
  * and outputs take the device's value or 'X'.
  */
 public void toNormalMode() {
  if ((type == PIN_INPUT || type == PIN_BIDIR) && logicDev != null)
   logicDev.setValue(((Signal)signals.elementAt(0)).getValue());
  if ((type == PIN_OUTPUT2 || type == PIN_OUTPUT3)&& getOutEnabled())
   for (int i=0; i<signals.size(); i++)
    ((Signal)signals.elementAt(i)).setValue(logicDev == null ? 'X' : 
      logicDev.getValue());
  if (type == PIN_CONTROL||type == PIN_CONTROLR || type == PIN_INPUT_CONTROL)
   updateControlled();
  if ((type==PIN_INPUT_OUTPUT2||type==PIN_INPUT_OUTPUT3)&&getOutEnabled()) 
     signal1.setValue(((Signal)signals.elementAt(0)).getValue());    
 }

 public void setDisabled(boolean disable) {
  this.disable = disable;
 }

 public boolean isDisabled() {
  return disable;
 }

 public int getType() {
  return type;
 }

 public void setType(int type) {
  this.type = type;
 }

 public boolean isLeft() {
  return left;
 }

 public String getName() {
  return name;
 }
 
 public int getX() {
  return x;
 }

 public int getY() {
  return y;
 }
}
