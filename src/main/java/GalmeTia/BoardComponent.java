package GalmeTia;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import util.HashMap;

/**
 *
 * BoardComponent is abstract class of the board elements.
 */

public abstract class BoardComponent {

    /**
     * Absolute coordinates of the component
     */
  
    public  int x, y;

    /**
     * Dimensions of the component
     */
  
    public  int width;
    public  int height;
  
    /**
     * A component (<code>Board</code>) that owns this element.
     */
  
    private Component board;
  
    /**
     * Last reserved top wire.
     */

    int topWire = 0;
  
    /**
     * Outermost left wire.
     */
  
    int leftWire = -30;
    /**
     * leftMinimum is the innermost left wire in use. Left wires grow more negative in steps of 5
     * down to leftWire.
     */
    int leftMinimum = -30;
  
    /**
    * Outermost right wire.
    */
  
    int rightWire = 30;
    /**
     * rightMinimum is the innermost right wire in use. Right wires grow in steps of 5 up to
     * rightWire.
     */
    int rightMinimum = 30;
  
  
    /**
     *  Last reserved bottom wire.
     */
  
    int bottomWire = 0;

    /**
     *
     * Occupied regions on the left side of the chip.
     * 
     * <p>
     * resLeft is a HashMap of the left reserved wires.
     * key is the x coordinate of the wire, data is a 
     * dynamical array of sections. Every section is a pair
     * of integers. Used when adding a new connection 
     * to find free left wire. 
     *
     *
     */
  
    HashMap resLeft = new HashMap();

    /**
     * Occupied regions on the right side of the chip.
     * 
     * <p>
     * resRight is a HashMap of the right reserved wires.
     * key is the x coordinate of the wire, data is a 
     * dynamical array of sections. Every section is a pair
     * of integers. Used when adding a new connection 
     * to find free right wire. 
     *
     *
     */
  
    HashMap resRight = new HashMap();

  public  void initComponent( Component aBoard ) {
    board = aBoard;
  }

  public abstract void paint( Graphics g );


  public Graphics getGraphics() {
    return board.getGraphics();
  }

  public void update() {
    paint( getGraphics());
  }
  /**
   * Each call moves the top wire 5 further up, so the first call returns -5.
   */
  public int reserveTop() {
    return topWire -= 5;
  }
  /**
   * Returns a left wire x whose reserved spans do not cross [y1,y2], opening a new wire 5 further
   * out if none is free. The 3-pixel margin lets spans that only touch share a wire. For example,
   * with 10-50 on wire -30, a request for 50-80 reuses -30, while 20-60 opens -35.
   */
  public int reserveLeft( int y1, int y2 ) {
    if ( resLeft.isEmpty()) {
        resLeft.put( new Integer( leftWire ), createOneline( new Vector(), y1, y2 ));
        return leftMinimum = leftWire;
      }
      // Expects an entry in resLeft for every 5-step from leftMinimum to leftWire.
      for ( int j = leftMinimum; j >= leftWire; j -= 5 ) {
        Vector oneline = (Vector)resLeft.get( new Integer( j ));
        boolean b = true;
	for ( int i = 0; i < oneline.size(); i += 2 ) {
	  int line_y1 = ((Integer)oneline.elementAt( i )).intValue();
	  int line_y2 = ((Integer)oneline.elementAt( i + 1 )).intValue();
	  if (   ( y1 > line_y1 + 3  & y1 < line_y2 - 3 )
	       | ( y2 > line_y1 + 3  & y2 < line_y2 - 3 ) 
	       | ( y1 <= line_y1 + 3 & y2 >= line_y2 - 3 )
	       | ( y1 > line_y1 + 3  & y2 < line_y2 - 3 ))
	  {
	    b = false;
	    break;
          }
	}
        if ( b ) {
	  resLeft.put( new Integer( j ), createOneline( oneline, y1, y2 ));
	  return j;
        }
      }
      resLeft.put( new Integer( leftWire -= 5 ), createOneline( new Vector(), y1, y2 ));
      return leftWire;
  }
  /**
   * Stores the span as (min,max) so callers may pass the ends in either order. The given vector is
   * changed and returned.
   */
  private Vector createOneline( Vector oneline, int y1, int y2 ) {
	    oneline.addElement( new Integer( y1 > y2 ? y2 : y1 ));
	    oneline.addElement( new Integer( y1 > y2 ? y1 : y2 ));
	    return oneline;
  }
  /**
   * Mirror of reserveLeft, with wires growing rightwards from 30.
   */
  public int reserveRight( int y1, int y2 ) {
    if ( resRight.isEmpty()) {
	resRight.put( new Integer( rightWire ), createOneline( new Vector(), y1, y2 ));
	return rightMinimum = rightWire;
    }
    for ( int j = rightMinimum; j <= rightWire; j += 5 ) {
	  Vector  oneline = (Vector)resRight.get( new Integer( j ));
	  boolean b = true;
	  for ( int i = 0; i < oneline.size(); i += 2 ) {
    	int line_y1 = ((Integer)oneline.elementAt(i)).intValue();
    	int line_y2 = ((Integer)oneline.elementAt(i + 1)).intValue();
	    if (   ( y1 > line_y1 + 3  & y1 < line_y2 - 3 )
	       | ( y2 > line_y1 + 3  & y2 < line_y2 - 3 )
	       | ( y1 <= line_y1 + 3 & y2 >= line_y2 - 3 )
	       | ( y1 > line_y1 + 3  & y2 < line_y2 - 3 ))
	    {
		  b = false; break;
	    }
	  }
	  if ( b ) {
          resRight.put( new Integer( j ), createOneline( oneline, y1, y2 ));
          return j;
	  }
    }
    resRight.put( new Integer( rightWire += 5 ), createOneline( new Vector(), y1, y2 ));
    return rightWire;
  }
  /**
   * Records a span on wire x without any overlap search. The first record on an empty side makes x
   * the minimum.
   */
  public void addPointsToLeft( int x, int y1, int y2 ) {
    if ( resLeft.size() == 0 )
      leftMinimum = x;
    Vector oneline = (Vector)resLeft.get( new Integer( x ));
    if ( oneline == null )
      oneline = new Vector();
    resLeft.put( new Integer( x ), createOneline( oneline, y1, y2 ));
  }
  public void addPointsToRight( int x, int y1, int y2 ) {
    if ( resRight.isEmpty())
      rightMinimum = x;
    Vector oneline = (Vector)resRight.get( new Integer( x ));
    if ( oneline == null )
      oneline = new Vector();
    resRight.put( new Integer( x ), createOneline( oneline, y1, y2 ));
  }

  /**
   * Each call moves the bottom wire 5 further down, so the first call returns 5.
   */
  public int reserveBottom() {
    return bottomWire += 5;
  }
}
