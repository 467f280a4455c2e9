/*
 * A label that shows its text as TDO(text) and colors itself by the first character: 0, 1 and Z
 * get fixed colors, anything else yellow on red; an empty string fails at charAt.
 */
package GalmeTia;

import java.awt.Color;
import java.awt.Label;

public class TDOLabel extends Label {
 public TDOLabel() {
 }

 public TDOLabel(String s) {
  setText(s);
 }

 public void setText(String text) {
  switch (text.charAt(0)) {
   case '0':
    setForeground(Color.yellow);
    setBackground(Color.blue);
    break;
   case '1':
    setForeground(Color.black);
    setBackground(Color.green);
    break;
   case 'Z':
    setForeground(Color.black);
    setBackground(Color.white);
    break;
   default:
    setForeground(Color.yellow);
    setBackground(Color.red);
  }
  super.setText("TDO(" + text + ")");
 }
}
