package GalmeTia;

import java.awt.Color;
import java.awt.Graphics;

/**
Class for registers inside component representation
used for real-time shifting operations visualising.
 */
public class ChipRegister implements ShiftRegister {

  Chip chip;
  String value;

  public String name;

  boolean hex;
  boolean two;
  boolean bypass;

  int x;
  int y;
  int width;

  /**
   * Every register must have a non-null next, because all three shift operations pass on to it
   * unconditionally.
   */
  ShiftRegister next;

  String captureVal;
  String updateVal;

  /**
  Basic constructor.
  @param chip Chip object corresponding to component's representation
  @param value the value of register in reality
  @param hex if the value should be represented as hexadecimal
  @param two if to use two halfs of register
  @param x the x-coordinate of component's representation
  @param y the y-coordinate of component's representation
  @param width the width of component's representation
  @param next next register in the scan path of the chip
   */
  public ChipRegister(Chip chip, String name, String value, boolean hex, boolean two, int x, int y, int width, ShiftRegister next) {
    this.chip = chip;
    this.value = value;
    this.name = name;
    this.hex = hex;
    this.two = two;
    this.x = x;
    this.y = y;
    this.width = width;
    this.next = next;
    // Both halves start at the initial value.
    captureVal = value;
    updateVal = captureVal;
  }

  /**
  Function converting 4-bits string to hexadecimal string.
   */
  public String toHex4(String str) {
    // Any string other than four 0/1 characters yields null.
    if (str.equals("0000"))
      return "0";
    else if (str.equals("0001"))
      return "1";
    else if (str.equals("0010"))
      return "2";
    else if (str.equals("0011"))
      return "3";
    else if (str.equals("0100"))
      return "4";
    else if (str.equals("0101"))
      return "5";
    else if (str.equals("0110"))
      return "6";
    else if (str.equals("0111"))
      return "7";
    else if (str.equals("1000"))
      return "8";
    else if (str.equals("1001"))
      return "9";
    else if (str.equals("1010"))
      return "A";
    else if (str.equals("1011"))
      return "B";
    else if (str.equals("1100"))
      return "C";
    else if (str.equals("1101"))
      return "D";
    else if (str.equals("1110"))
      return "E";
    else if (str.equals("1111"))
      return "F";
    return null;
  }

  /**
  Function converting binary string to hexadecimal string.
   */
  public String toHex (String str) {
    String res = "";
    // The length must be a multiple of 4, or substring throws. For example, "10100011" gives
    // "A3h".
    for (int i = 0; i < str.length(); i += 4) {
      res += toHex4(str.substring(i, i + 4));
    }
    return res + "h";
  }

  public void paint(Graphics g) {
    if (g != null && chip.board.isVisible()) {
      String cap = (hex) ? toHex(captureVal) : captureVal;
      String upd = (hex) ? toHex(updateVal) : updateVal;

      g.setColor(Color.yellow);
      g.fillRect(x + chip.x, y + chip.y, width, 20);
      g.setColor(Color.black);
      g.drawRect(x + chip.x, y + chip.y, width, 20);

      int tw = g.getFontMetrics().stringWidth(cap);
      int th = g.getFontMetrics().getHeight();
      g.drawString(cap, chip.x + x + (width - tw) / 2, chip.y + y + (20 - th) / 2 + th - 2);

      // The update half is drawn in red directly below the 20-pixel capture box.
      if (two) {
        g.setColor(Color.red);
        g.fillRect(x + chip.x, 20 + y + chip.y, width, 20);
        g.setColor(Color.black);
        g.drawRect(x + chip.x, 20 + y + chip.y, width, 20);

        tw = g.getFontMetrics().stringWidth(upd);
        th = g.getFontMetrics().getHeight();
        g.drawString(upd, chip.x + x + (width - tw) / 2, chip.y + y + (20 - th) / 2 + th + 18);
      }
    }
  }

  public void update() {
    paint(chip.getGraphics());
  }

  /**
   * The new bit enters on the left and the rightmost bit leaves, so the length stays the same.
   * "0110" shifted with '1' becomes "1011" and passes '0' to next.
   */
  public void shiftValue(char value) {
    captureVal = value + captureVal;
    value = captureVal.charAt(captureVal.length() - 1);
    captureVal = captureVal.substring(0, captureVal.length() - 1);
    update();
    next.shiftValue(value);
  }

  /**
   * Loads the register's own value (the IDCODE, or 0 for BYPASS) into the capture half.
   */
  public void captureValue() {
    captureVal = value;
    update();
    next.captureValue();
  }

  public void updateValue() {
    // Latches the shifted-in bits into the displayed update half.
    updateVal = captureVal;
    update();
    next.updateValue();
  }
}
