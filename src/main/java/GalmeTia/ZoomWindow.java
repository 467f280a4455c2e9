/*
 * AWT frame sized 100 by 100 at position 100,100, carrying a public boolean flag.
 */
package GalmeTia;

import java.awt.Frame;

public class ZoomWindow extends Frame {
  public boolean ch=false;
   public ZoomWindow() { 
   setSize(100,100);
   setLocation(100,100);
  }

}
