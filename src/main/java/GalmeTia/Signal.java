/*
 * Models one wire on a circuit board between two pins, holding its logic value ('0', '1', 'Z' or
 * 'X'), its bend points and how it looks on screen. When a pin changes, pinChanged works out what
 * drives the wire. A lone wire copies its driving pin. For a net of wires that share pins,
 * getAllPins and getAllSigs walk the net and every wire in it gets one resolved value. setValue
 * then applies break and lock overrides, pushes the result to input pins and the locked partner,
 * and redraws through drawRouting. The hit tests isInRoute, getLeftPin and getRightPin walk the
 * same bend points to find the segment a click falls on.
 */
package GalmeTia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import util.HashMap;

public class Signal {
  /**
   * Lock types handed to GalmeTiaApplet.resultOfLocking; in this class only lockTypeWeek is
   * tested, and it keeps setValue from forcing the value onto the sticked friend.
   */
  static final byte lockTypeNone=0;
  static final byte lockTypeAND=1;
  static final byte lockTypeOR=2;
  static final byte lockTypeWeek=3;
  static final byte lockTypeDominant=4;
  /**
   * Scratch maps for the net searches in pinChanged, cleared before each search. testedPins is
   * keyed by pin name plus chip name and testedSigs by signal name, so two signals with the same
   * name count as one.
   */
  util.HashMap testedPins=new util.HashMap();
  util.HashMap testedSigs=new util.HashMap();

  public Signal stickedFriend=null;
  public byte lockType=lockTypeNone;
  /**
   * Read only by drawRouting: when false, the drawn line starts at the first routing point, or
   * ends at the last one, instead of at the pin.
   */
  public boolean beginFromPin1=true;
  public boolean endWithPin2=true;


  private boolean visible=false;
  private InputOutputPin pin1;
  /**
   * Alternate first pin; each time pinChanged reaches its end it swaps this with pin1, enabling
   * one and disabling the other.
   */
  private InputOutputPin pin1_2=null;
  private InputOutputPin pin2;
  protected Component board;
  /**
   * Value after the break and lock rules, the one pushed to input pins and used for colour;
   * realValue keeps the value before locking so a sticked friend can combine with it.
   */
  public char value;
  private boolean broken;
  private boolean findMode;
  /**
   * Set by setBold(false) so that the next drawRouting paints over the yellow halo with the
   * background, once.
   */
  private boolean clearBold=false;
  private String name;
  private char breakState;
  private char realValue;
  String pinname1;
  String pinname2;
  /**
   * Bend points in order from pin1 to pin2; in the hit tests a coordinate of 0 means the same x or
   * y as the previous point.
   */
  public Vector routingPoints=new Vector();
  boolean connectsChips=false;
  private boolean bold;

/**
 * Registers itself with pin1 and then pin2, each under its pin name; either call may throw
 * AlreadyConnectedException, and the value stays 'X' until a pin drives it.
 */
public Signal(Component aBoard, InputOutputPin pin1, String pinname1,
                            InputOutputPin pin2, String pinname2,
                            String aName) throws AlreadyConnectedException
  {
    name = aName;
    value = 'X'; // вначале X
    realValue = 'X';
    board = aBoard;
    this.pin1 = pin1;
    this.pin2 = pin2;
    this.pinname1 = pinname1;
    this.pinname2 = pinname2;
    pin1.addSignal(this,pinname1);
    pin2.addSignal(this,pinname2);
    broken = false;
    findMode = false;
    stickedFriend = null;
  }

//  Каждый вывод сигнала может быть соединен с двумя линиями сигнала -
//  этот метод и добавляет его вторую связь.

  public void setSecondPin(InputOutputPin pin1_2) throws AlreadyConnectedException
  {
    // Registered under an empty pin name; pin1_2 stays inactive until pinChanged swaps it in.
    this.pin1_2 = pin1_2;
    pin1_2.addSignal(this,"");
  }

  /**
   * Hit test for one axis-parallel segment, run after ordering the ends. A vertical segment
   * accepts points within 5 units of its x and inside its y range, and a horizontal one the
   * reverse; a diagonal segment never matches. Example: (10,0)-(10,50) with point (13,20) gives
   * true, and with (16,20) gives false.
   */
  private boolean isInLine(int x1, int y1, int x2, int y2, int x, int y) {
    //Переворачиваем координаты, если надо
    if (x1>x2) {int t=x1; x1=x2; x2=t;}
    if (y1>y2) {int t=y1; y1=y2; y2=t;}
    if (x1==x2 && x1-5<=x && x<=x1+5)
      { if (y1<=y && y<=y2) return true;
          else return false;}
    if (y1==y2 && y1-5<=y && y<=y1+5)
      { if (x1<=x && x<=x2) return true;
          else return false;}
    return false;
  }
// Проверяет, попала ли мышь в линию сигнала
  public boolean isInRoute (int x, int y)
  {
    // Mouse coordinates are divided by the zoom to get board coordinates, so at zoom 2 a click at
    // (40,60) is tested as (20,30).
    x= (int) (x / ((Board)board).getZoom()) ;
    y= (int) (y / ((Board)board).getZoom());
    int x1 = pin1.getPoint(pinname1).x;
    int y1 = pin1.getPoint(pinname1).y;
    int x2,y2;
    for (int i=0;i<routingPoints.size();i++)
      {
        x2 = ((RoutingPoint)routingPoints.elementAt(i)).getX();
        // A zero coordinate takes the previous point's value, so a bend stored as (0,80) after a
        // pin at (30,10) gives the vertical segment (30,10)-(30,80).
        if (x2==0) x2=x1;
        y2 = ((RoutingPoint)routingPoints.elementAt(i)).getY();
        if (y2==0) y2=y1;
        if (isInLine(x1,y1,x2,y2,x,y)) return true;
        x1=x2;
        y1=y2;
      }
    x2 = pin2.getPoint(pinname2).x;
    y2 = pin2.getPoint(pinname2).y;
    return (isInLine(x1,y1,x2,y2,x,y));
  }
  /**
   * Returns the start of the segment hit at (x,y): pin1 for the first segment, otherwise the
   * routing point before it. pin1 also comes back when there are no bends or nothing is hit.
   * Unlike isInRoute, the coordinates are not divided by the zoom here.
   */
  public InputOutputPin getLeftPin(int x, int y)
  {
    if (routingPoints.size()==0) return pin1;
    int x1 = pin1.getPoint(pinname1).x;
    int y1 = pin1.getPoint(pinname1).y;
    InputOutputPin temp ;
    int x2,y2;
    temp=pin1;
    for (int i=0;i<routingPoints.size();i++)
      {
        x2 = ((RoutingPoint)routingPoints.elementAt(i)).getX();
        if (x2==0) x2=x1;
        y2 = ((RoutingPoint)routingPoints.elementAt(i)).getY();
        if (y2==0) y2=y1;
        if (isInLine(x1,y1,x2,y2,x,y)) return temp;
        x1=x2;
        y1=y2;
        temp=(RoutingPoint)routingPoints.elementAt(i);
      }
    if (isInLine(x1,y1,
        pin2.getPoint(pinname2).x,
        pin2.getPoint(pinname2).y,x,y)) return temp;
    return pin1;
  }
  /**
   * Mirror of getLeftPin that returns the end of the hit segment: the first routing point for the
   * first segment, the next point for later ones, and pin2 for the last segment or when nothing is
   * hit.
   */
  public InputOutputPin getRightPin(int x, int y)
  {
    if (routingPoints.size()==0) return pin2;
    int x1 = pin1.getPoint(pinname1).x;
    int y1 = pin1.getPoint(pinname1).y;
    InputOutputPin temp ;
    int x2,y2;
    temp = (RoutingPoint)routingPoints.elementAt(0);
    for (int i=0;i<routingPoints.size();i++)
      {
        x2 = ((RoutingPoint)routingPoints.elementAt(i)).getX();
        if (x2==0) x2=x1;
        y2 = ((RoutingPoint)routingPoints.elementAt(i)).getY();
        if (y2==0) y2=y1;
        if (isInLine(x1,y1,x2,y2,x,y)) return temp;
        x1=x2;
        y1=y2;
        if (i<routingPoints.size()-1) temp=(RoutingPoint)routingPoints.elementAt(i+1); else temp=pin2;
      }
    if (isInLine(x1,y1,
        pin2.getPoint(pinname2).x,
        pin2.getPoint(pinname2).y,x,y)) return temp;
    return pin2;
  }
  public void clearRouting()
  {
    routingPoints.removeAllElements();
  }

  /**
   * Draws the wire as a polyline coloured by value, or yellow when bold, with dots at intersection
   * points; a null graphics or a hidden board draws nothing. Unlike the hit tests, it uses routing
   * point coordinates exactly as stored.
   */
  public void drawRouting(Graphics g)
  {
    if (g!=null && board.isVisible())
    {
      // Раскрашиваем линии сигналов в зависимости от значения сигнала:
      // в режиме поиска - черный,
      // 0 - синий,
      // 1 - зеленый,
      // Z - белый,
      // иначе - красный
      if (findMode)   g.setColor(Color.black);
        else
      switch (value)
        {
        case '0': {g.setColor(Color.blue); break;}
        case '1': {g.setColor(Color.green); break;}
        case 'Z': {g.setColor(Color.white); break;}
        default: {g.setColor(Color.red);}
        }
      //bold signal
      Color realColor = g.getColor();

      if (getBold())
      {
        g.setColor(Color.yellow);
      }

      // One slot for each routing point plus one for each end pin drawn; with 2 bends and both
      // flags true the arrays hold 4 points, and the bends go to slots 1 and 2.
      int size = routingPoints.size();
      if (beginFromPin1) size++;
      if (endWithPin2) size++;
      int[]  xp = new int[size];
      int[]  yp = new int[size];

      if (beginFromPin1) {
          xp[0] = pin1.getPoint(pinname1).x;
          yp[0] = pin1.getPoint(pinname1).y;
        
      };
      for (int i=0; i<routingPoints.size(); i++) {
          xp[beginFromPin1?i+1:i] = ((RoutingPoint) routingPoints.elementAt(i)).getX();
          yp[beginFromPin1?i+1:i] = ((RoutingPoint) routingPoints.elementAt(i)).getY();
          if (((RoutingPoint) routingPoints.elementAt(i)).isIntersectionPoint())
          {
              g.fillOval(xp[beginFromPin1?i+1:i] - 3,yp[beginFromPin1?i+1:i] - 3,6,6);
          }
        };           
      
      if (endWithPin2) {
          xp[size-1] = pin2.getPoint(pinname2).x;  
          yp[size-1] = pin2.getPoint(pinname2).y;
        
      };


      //bold signal
      int[]  xp_for_bold = new int[size];
      int[]  yp_for_bold = new int[size];

      // Bold adds two copies shifted one unit down and one unit up. Inner points also shift one
      // unit sideways, while the two ends keep their x so the halo stays on the pins. Example:
      // (0,10),(20,10),(20,40) gives (0,11),(21,11),(20,41).
      if (getBold())
      {

        for (int i = 0; i < yp.length; i++) {
          if (i != 0 & i != yp.length - 1)
          {
            xp_for_bold[i] = xp[i] + 1;
          }
          else
          {
            xp_for_bold[i] = xp[i];
          }
          yp_for_bold[i] = yp[i] + 1;
        }
        g.drawPolyline(xp_for_bold, yp_for_bold, size);

        for (int i = 0; i < yp.length; i++) {
          if (i != 0 & i != yp.length - 1)
          {
            xp_for_bold[i] = xp[i] - 1;
          }
          else
          {
            xp_for_bold[i] = xp[i] ;
          }
          yp_for_bold[i] = yp[i] - 1;
        }
        g.drawPolyline(xp_for_bold, yp_for_bold, size);
      }
      //clear bold signal
      if (clearBold) {
          // Repaints the same two shifted copies in the board background to erase the halo of a
          // wire that was just unbolded; the flag is cleared so this happens once.
          g.setColor(board.getBackground());

          
          for (int i=0; i < yp.length; i++) {
            if (i != 0 & i != yp.length - 1) {
                xp_for_bold[i] = xp[i] + 1;
              
            } else {
                xp_for_bold[i] = xp[i];
              
            };
            yp_for_bold[i] = yp[i] + 1;

          };
          g.drawPolyline(xp_for_bold, yp_for_bold, size);
          

          
          for (int i = 0; i < yp.length; i++) {
            if (i != 0 & i != yp.length - 1)
            { xp_for_bold[i] = xp[i] - 1;
            }
            else
            { xp_for_bold[i] = xp[i];
            }
            yp_for_bold[i] = yp[i] - 1;


          }
          g.drawPolyline(xp_for_bold, yp_for_bold, size);
          clearBold = false;
        }

        // After the erase the colour is the background, so the value colour is restored; a bold
        // wire keeps yellow for its main line.
        if (!getBold())
      {
        g.setColor(realColor);
      }
      g.drawPolyline(xp, yp, size);
}
}
public void addRoutingPoint(BoardComponent bc, int x, int y, int index)
  {
    routingPoints.addElement(new RoutingPoint(bc,x, y, false, this,index));
  }

  public InputOutputPin getPin1()
  {
    return pin1;
  }
  public InputOutputPin getPin2()
  {
    return pin2;
  }

  public void setPin1(InputOutputPin pin1)
  {this.pin1=pin1;}

  public void setPin2(InputOutputPin pin2)
  {this.pin2 = pin2;}

  /**
   * Redraws at once to show or drop the black search colour, here without the zoom wrapper that
   * setValue uses.
   */
  public void setFindMode(boolean mode)
  { findMode = mode;
    Graphics g = board.getGraphics();
    drawRouting(g);
    if (g!=null) g.dispose(); }
  /**
   * From now on setValue replaces any value with brkn until restore is called.
   */
  public void breakIt(char brkn)
  { broken = true;
    breakState = brkn;
    setValue(brkn); }
  /**
   * Clears the break and recomputes the value from the pins instead of keeping the forced one.
   */
  public void restore()
  { broken = false;
    pinChanged(); }
  /**
   * The test below holds when each pin either has a type above 20, or has a type below 20 with
   * multiConnection false; a type of exactly 20 on either pin skips it. The wire is then 'Z' when
   * neither end is an enabled output and 'X' when both are.
   */
  public void setValue(char aValue) {
    // пины без мультисоединения: значение определяется состоянием выходов
    if (  !(pin1.getType()<=20 && !((pin1.getType()<20)&(((CellPin) pin1).multiConnection==false)))
        &  !(pin2.getType()<=20 && !((pin2.getType()<20)&(((CellPin) pin2).multiConnection==false)))
        )
    {

      if (
          ((pin1.isOut(pinname1) && pin1.getOutEnabled())
          || (pin2.isOut(pinname2) && pin2.getOutEnabled()))
          )
      {
      }
      else
      {
        aValue = 'Z';
      }
      if (
            (pin1.isOut(pinname1) && pin2.isOut(pinname2))//is both pins output, so short
            &&(pin1.getOutEnabled() && pin2.getOutEnabled()) //output enabled
            )
      {
        aValue = 'X';
      }

    }
    if (broken) aValue = breakState;

    realValue = aValue;
    // realValue keeps the unlocked value; with a sticked friend, the shown value is
    // resultOfLocking of both real values under lockType.
    if (isSticked()) aValue = GalmeTiaApplet.resultOfLocking(realValue, stickedFriend.getRealValue(), lockType);
    // An unchanged value stops here, so the pins, the friend and the screen are not updated again.
    if (this.value == aValue)
      return;
    this.value = aValue;
    // Only ends that are inputs receive the value; outputs keep driving their own.
    if(pin1.isIn(pinname1))  pin1.setValue(aValue);
    if(pin2.isIn(pinname2))  pin2.setValue(aValue);
    // Unless the lock is week, the friend takes the locked value but then gets its own realValue
    // back, so its unlocked state is kept.
    if (isSticked() & lockType !=lockTypeWeek)
      {char temp= stickedFriend.getRealValue();
      stickedFriend.setValue(aValue);
      stickedFriend.setRealValue(temp);}
    Graphics g = board.getGraphics();
    // Redrawn through ZoomedGraphics at the board zoom; the graphics obtained from the board is
    // disposed afterwards.
    drawRouting(new ZoomedGraphics(g, ((Board)board).getZoom()));
    if (g!=null) g.dispose();
  }


  public char getValue()
  {
    return value;
  }

  /**
   * Depth-first walk that adds every pin reachable through wires to testedPins; a pin already
   * present ends that branch, which stops cycles. Each pin's board component is cast to Chip to
   * build its key, and the caller must clear testedPins first.
   */
  private void getAllPins(InputOutputPin pin) { // собирает все пины, связанные через сигналы
    String pin1_name = pin.getName()+((Chip)pin.getBoardComponent()).getName();
    if (testedPins.containsKey(pin1_name)) return;
    testedPins.put(pin1_name, pin);
    for (int i = 0; i < pin.getSignalsCount(); i++) {
        if (pin.getSignal(i).getPin1() != pin){
          getAllPins(pin.getSignal(i).getPin1());
        }

      }
    for (int i = 0; i < pin.getSignalsCount(); i++) {
        if (pin.getSignal(i).getPin2() != pin){
          getAllPins(pin.getSignal(i).getPin2());
        }

      }
    return;
  }

  /**
   * Same walk over wires that share a pin, collecting them in testedSigs by name; the caller
   * clears the map first.
   */
  private void getAllSigs(Signal s) {
    if (testedSigs.containsKey(s.getName())) return;
    testedSigs.put(s.getName(), s);
    for (int i = 0; i < s.getPin1().getSignalsCount(); i++) {
        if (s.getPin1().getSignal(i)!=s)
          getAllSigs(s.getPin1().getSignal(i));
      }
    for (int i = 0; i < s.getPin2().getSignalsCount(); i++) {
        if (s.getPin2().getSignal(i)!=s)
          getAllSigs(s.getPin2().getSignal(i));
      }
    return;
  }




 /**
  * Recomputes the wire after a pin change. Wires in a net resolve together, a lone wire copies its
  * enabled output pin, and a wire with an alternate pin ends by swapping pins.
  */
 public void pinChanged()
  {

    // When either end is not an enabled output and some pin carries more than one wire, the whole
    // net is set to 'Z' and nothing else runs.
    if (!( pin1.getOutEnabled() && pin2.getOutEnabled()) & (getPin1().getSignalsCount()>1 || getPin2().getSignalsCount()>1)) {
          testedSigs.clear();
          Signal s = this;
          getAllSigs(s);
          for (int i = 0; i < testedSigs.size(); i++) {
            s = (Signal)testedSigs.values().toArray()[i];
            s.setValue('Z');
          }
          return;
        }
    // pin1 drives. In a net, every connected pin is marked multiConnection and their outputs are
    // resolved into one value for all the wires.
    if (pin1.isOut(pinname1) && pin1.getOutEnabled()) {
      if (getPin1().getSignalsCount()>1 | getPin2().getSignalsCount()>1) {
          testedPins.clear();
          getAllPins(getPin1());
          getAllPins(getPin2());

          // 1 - все выходы в Z, 2 - общее значение, 3 - конфликт
          int resolution;
          // Every pin is tested as an output using this wire's pinname1. Examples: outputs Z, 1, 1
          // give resolution 2 with '1'; outputs 0 and 1 give 3; only Z outputs give 1.
          resolution = 1;
          char commonSymbol='X';
          boolean hasOther=false;
          for (int i=0;i<testedPins.size(); i++)
            { CellPin cp = (CellPin)testedPins.values().toArray()[i];
          cp.multiConnection = true;
          if (cp.isOut(pinname1))
            {
              if (resolution == 1) {
                if (cp.getValue() == 'Z')
                  continue;
                else {
                  resolution = 2;
                  commonSymbol = cp.getValue();
                }
              }
              if ((resolution == 2) &
                  ((cp.getValue() != 'Z') && (cp.getValue() != commonSymbol))) {
                resolution = 3;
                break;
              }
            }
            else {
              hasOther=true;
            }

          }
          // A net with no non-output pin is resolved as a conflict, 'X'.
          if (!hasOther) {
            resolution = 3;
          }
          testedSigs.clear();
          Signal s = this;
          getAllSigs(s);
          for (int i = 0; i < testedSigs.size(); i++) {
            s = (Signal)testedSigs.values().toArray()[i];
            switch (resolution){
              case 1: {s.setValue('Z'); break;}
              case 2: {s.setValue(commonSymbol); break;}
              case 3: {s.setValue('X'); break;}
            }
          }
        }

      else {

        // A lone wire drops multiConnection on both pins when pin1's type is below 20, so the
        // driver rules in setValue apply again, and then copies pin1's value.
        if (getPin1().getType()<20) {
          ((CellPin)getPin1()).multiConnection=false;
          ((CellPin)getPin2()).multiConnection=false;
        }
        setValue(pin1.getValue()); }
      // Without an alternate pin the work ends here; with one, control falls through to the pin2
      // check and the swap below.
      if (pin1_2==null) return;
    }

    // Same resolution when pin2 drives, except that no check for non-output pins is made, so a net
    // of only outputs that share one common value keeps that value.
    if (pin2.isOut(pinname2) && pin2.getOutEnabled()) {

      if (getPin1().getSignalsCount()>1 || getPin2().getSignalsCount()>1) {
          testedPins.clear();
          getAllPins(getPin1());
          getAllPins(getPin2());

          int resolution;
          resolution = 1;
          char commonSymbol='X';
          for (int i=0;i<testedPins.size(); i++)
            { CellPin cp = (CellPin)testedPins.values().toArray()[i];
 cp.multiConnection = true;
            if (cp.isOut(pinname1))
            {
              if (resolution == 1) {
                if (cp.getValue() == 'Z')
                  continue;
                else {
                  resolution = 2;
                  commonSymbol = cp.getValue();
                }
              }

            if ((resolution == 2) &
                ((cp.getValue() != 'Z') && (cp.getValue() != commonSymbol))) {
                resolution = 3;
                break;
              }
            }
          }

          testedSigs.clear();
          Signal s = this;
          getAllSigs(s);
          for (int i = 0; i < testedSigs.size(); i++) {
            s = (Signal)testedSigs.values().toArray()[i];
            switch (resolution){
              case 1: {s.setValue('Z'); break;}
              case 2: {s.setValue(commonSymbol); break;}
              case 3: {s.setValue('X'); break;}
            }
          }
        }

        else {

        if (getPin1().getType()<20) {
          ((CellPin)getPin1()).multiConnection=false;
          ((CellPin)getPin2()).multiConnection=false;
        }
          setValue(pin2.getValue()); }
      if (pin1_2==null) return;
    }



    // With an alternate pin, the two first pins trade places: the new one is enabled, the old one
    // disabled, pin2's direction is inverted and the board repainted, so consecutive calls
    // alternate. Without one, and with no enabled output driving, the wire floats to 'Z'.
    if(pin1_2 != null)
      {
        InputOutputPin pin1_temp = pin1;
        pin1 = pin1_2;
        pin1_2 = pin1_temp;
        pin1.setDisabled(false);
        pin1_2.setDisabled(true);
        ((CellPin)pin2).invert_bidir();
        board.repaint();
    // Type 21 on the new pin1 forces it and the wire to '0'; type 22 sets the wire to 'X'.
    if (pin1.getType()==21) {pin1.setValue('0');this.setValue('0');}
    if (pin1.getType()==22) {this.setValue('X');}
      }
    else
      setValue('Z');
  }

  public String getName()  {    return name;  }

// Фиксация локинга
public void setSticked(byte lockType, Signal stickedFriend){
  // Links only this side; the friend is not made to point back here.
  this.lockType=lockType;
  this.stickedFriend=stickedFriend;
}

public boolean isSticked() {
    if (this.stickedFriend==null)
      return false;
    else return true;
  }
  public boolean isVisible (){ return this.visible; }
  public void setVisible (boolean visible) {this.visible=visible; }
  public void setRealValue(char realValue)
  {
    this.realValue = realValue;
  }
  public char getRealValue()
  {
    return realValue;
  }
  /**
   * Turning bold off also schedules the one-time erase of the halo in drawRouting.
   */
  public void setBold(boolean b)
  {
    bold = b;
    if (b == false)
      clearBold = true;
  }
  public boolean getBold()
  {
    return bold;
  }

}
