/*
 * Untyped vector of points; getPoint casts element i to Point.
 */
package GalmeTia;

import java.awt.Point;
import java.util.Vector;

/**
 * Vector Of Points
 */

public class PointVector extends Vector
{
  public PointVector(){super();}

  public Point getPoint(int i)
  {
    return (Point)elementAt(i);
  }
}
