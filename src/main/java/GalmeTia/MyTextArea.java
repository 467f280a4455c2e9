/*
 * Text area whose preferred size is always 100 by 200 pixels, whatever its content.
 */
package GalmeTia;

import java.awt.Dimension;
import java.awt.TextArea;

class MyTextArea extends TextArea
{
  Dimension msize=new Dimension(100,200);

    public MyTextArea()
  {
    super();
  }

   public MyTextArea(String s)
  {
    super(s);
  }

  public Dimension getPreferredSize()
  {
    return msize;
  }
}
