package GalmeTia;

import java.awt.Point;

/**
Interface for classes representing pins of BoardComponent connected to
some signals. Used for polymorphism when drawing flight lines of signal
on the TAG Designer.
@see Signal
 */
public interface InputOutputPin {

  /**
  @return coordinates of the pin to which method was invoked
  */
  public Point getPoint(String name);

  /**
  @return BoardComponent that contains the given pin
  */
  public BoardComponent getBoardComponent();

  /**
  Add signal to this pin
  @param aSignal a new signal to connect
  @see DuplicateSignalException
   */
  public void addSignal(Signal aSignal, String name) throws AlreadyConnectedException;

  /**
  @return signal connected to the this Chip
  */
  public Signal getSignal(int index);

  /**
  @return number of signals connected to this Chip
  */
  public int getSignalsCount();

  /**
  @return true, if the given pin is an actual input pin of this Chip
  */
  public boolean isIn(String pinname);

  /**
  @return true, if the given pin is an actual output pin of this Chip
  */
  public boolean isOut(String pinname);

  /**
  @return current value
  */
  public char getValue();

  /**
  Set current value
  @param value new value
  */
  public void setValue(char value);

  /**
  @return type of this Chip
  @see Const
  */
  public int getType();

  /**
  Setter for type of this Chip
  @param type a new type
  @see Const
  */
  public void setType(int type);

  /**
  @return if boundary pin is OutEnabled-controlled
   */
  public boolean getOutEnabled();

  /**
  Set status of boundary pin (disable or enable)
  @param disable pin status
  */
  public void setDisabled(boolean disable);

  /**
  @return if boundary pin is disabled
  */
  public boolean isDisabled();

  /**
  @return true if indicator is located on the left (containing pins are on the right)
   */
  public boolean isLeft();

  /**
  @return the name of the pin.
   */
  public String getName();

  /**
  @return x coordinate of boundary pin's representation
  */
  public int getX();

  /**
  @return y coordinate of boundary pin's representation
  */
  public int getY();
}
