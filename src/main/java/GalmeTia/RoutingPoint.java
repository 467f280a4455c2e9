/*
 * A routing point on a board component that can carry one signal, keeping its coordinates relative
 * to the component so that it moves with it. As a pin it gives fixed answers: it is both input and
 * output, its value is '0', and setValue and setType do nothing.
 */
package GalmeTia;

import java.awt.Point;

/**
 * Class RoutingPoint serves for signal visualization.
 */

public class RoutingPoint implements InputOutputPin
{

  BoardComponent bc;
  int x,y;
  boolean intersection;
  Signal signal;
  int index;

  public RoutingPoint(BoardComponent bc,int x,int y,boolean intersection,Signal signal,int index)
  {
   this.bc=bc;
   this.x=x;
   this.y=y;
   this.intersection=intersection;
   this.signal=signal;
   this.index=index;
  }

  public int getX()
  {return bc.x+x;}

  /**
   * A stored y of 0 returns 0 instead of being offset by the component's y.
   */
  public int getY()
  {return (y==0)?0:bc.y+y;}

  /**
   * Stores the position relative to the component; with bc.x at 50, setX(80) stores 30 and getX
   * returns 80 again.
   */
  public void setX(int x)
  {
   this.x=x-bc.x;
  }

  public void setY(int y)
  {this.y=y-bc.y;}

  public void setIntersectionPoint(boolean intersection)
  {
    this.intersection=intersection;
  }

  public boolean isIntersectionPoint()
  {return intersection;}

  public Point getPoint(String name)
  {return new Point(x,y);}

  public BoardComponent getBoardComponent(){return bc;}

  public void addSignal(Signal aSignal,String name) throws AlreadyConnectedException
  {
    // Any earlier signal is replaced, and this method does not throw the exception.
    signal=aSignal;
  }

  public Signal getSignal(int i)
  {return signal;}

  public int getSignalsCount()
  {return (signal==null)?0:1;}

  public boolean isIn(String pinname)
  {return true;}

  public boolean isOut(String pinname)
  {return true;}

  public char getValue()
  {return '0';}

  public int getType()
  {return 23;}

  public void setType(int type){}

  public void setValue(char value)
  {}

  public boolean getOutEnabled()
  {return true;}

  public void setDisabled(boolean disable)
  {}

  public boolean isDisabled()
  {return false;}

  /**
   * Points left of the component's middle count as left; with a width of 40, any x below 20 is
   * left.
   */
  public boolean isLeft()
  {if(x>=bc.width/2)
   return false;else
   return true;
  }

  public static final int LEFT_IS_FREE=0;
  public static final int TOP_IS_FREE=1;
  public static final int RIGHT_IS_FREE=2;
  public static final int BOTTOM_IS_FREE=3;

  public int getIndex()
  {return index;}

  public String getName()
  {return "rp";}
}
