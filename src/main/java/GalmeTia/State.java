/*
 * Models a sixteen-state test access port controller as an AWT component that both holds the
 * current state and draws the full state diagram. setState advances one step from the TMS bit
 * through a fixed transition table and requests a repaint. paint then draws every state as a box
 * and highlights the current one. It draws each transition as lines and arrowheads, labeled with
 * the TMS value that takes it. The state starts at Test-Logic-Reset.
 */
package GalmeTia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The minimum, maximum and preferred size getters all return the same fixed 420 by 350 Dimension
 * instance, and the hard-coded coordinates in paint are laid out to fit inside it.
 */
public class State extends Component {
 /**
  * Codes 0 to 15 serve as both the value of state and the setState switch keys; from Select onward
  * the DR variant of each step is even and the IR variant odd.
  */
 static public final int STATE_TEST_LOGIC_RESET = 0;
 static public final int STATE_RUN_TEST_IDLE = 1;
 static public final int STATE_SELECT_DR_SCAN = 2;
 static public final int STATE_SELECT_IR_SCAN = 3;
 static public final int STATE_CAPTURE_DR = 4;
 static public final int STATE_CAPTURE_IR = 5;
 static public final int STATE_SHIFT_DR = 6;
 static public final int STATE_SHIFT_IR = 7;
 static public final int STATE_EXIT1_DR = 8;
 static public final int STATE_EXIT1_IR = 9;
 static public final int STATE_PAUSE_DR = 10;
 static public final int STATE_PAUSE_IR = 11;
 static public final int STATE_EXIT2_DR = 12;
 static public final int STATE_EXIT2_IR = 13;
 static public final int STATE_UPDATE_DR = 14;
 static public final int STATE_UPDATE_IR = 15;

 /**
  * Package-private, so other classes in the package can read it directly; a value outside 0 to 15
  * matches no case in setState and is left unchanged, and paint then highlights no box.
  */
 int state;
 private Dimension size;

 private static final int ARROW_UP = 0;
 private static final int ARROW_DOWN = 1;
 private static final int ARROW_LEFT = 2;
 private static final int ARROW_RIGHT = 3;

 public State()
 {
  state = STATE_TEST_LOGIC_RESET;
  size = new Dimension(420, 350);
 }

 public int getState()
 {
  return state;
 }

 /**
  * The new state depends only on the old state and TMS; for example Shift-DR stays put on false
  * and moves to Exit1-DR on true. Checked state by state, at most five calls with TMS true reach
  * Test-Logic-Reset from any state, as in Shift-DR, Exit1-DR, Update-DR, Select-DR-Scan,
  * Select-IR-Scan, Test-Logic-Reset.
  */
 public void setState(boolean TMS)
 {
  switch (state)
  {
   case STATE_TEST_LOGIC_RESET:
    state = TMS?STATE_TEST_LOGIC_RESET:STATE_RUN_TEST_IDLE;
    break;
   case STATE_RUN_TEST_IDLE:
    state = TMS?STATE_SELECT_DR_SCAN:STATE_RUN_TEST_IDLE;
    break;
   case STATE_SELECT_DR_SCAN:
    state = TMS?STATE_SELECT_IR_SCAN:STATE_CAPTURE_DR;
    break;
   case STATE_SELECT_IR_SCAN:
    state = TMS?STATE_TEST_LOGIC_RESET:STATE_CAPTURE_IR;
    break;
   case STATE_CAPTURE_DR:
    state = TMS?STATE_EXIT1_DR:STATE_SHIFT_DR;
    break;
   case STATE_CAPTURE_IR:
    state = TMS?STATE_EXIT1_IR:STATE_SHIFT_IR;
    break;
   case STATE_SHIFT_DR:
    state = TMS?STATE_EXIT1_DR:STATE_SHIFT_DR;
    break;
   case STATE_SHIFT_IR:
    state = TMS?STATE_EXIT1_IR:STATE_SHIFT_IR;
    break;
   case STATE_EXIT1_DR:
    state = TMS?STATE_UPDATE_DR:STATE_PAUSE_DR;
    break;
   case STATE_EXIT1_IR:
    state = TMS?STATE_UPDATE_IR:STATE_PAUSE_IR;
    break;
   case STATE_PAUSE_DR:
    state = TMS?STATE_EXIT2_DR:STATE_PAUSE_DR;
    break;
   case STATE_PAUSE_IR:
    state = TMS?STATE_EXIT2_IR:STATE_PAUSE_IR;
    break;
   case STATE_EXIT2_DR:
    state = TMS?STATE_UPDATE_DR:STATE_SHIFT_DR;
    break;
   case STATE_EXIT2_IR:
    state = TMS?STATE_UPDATE_IR:STATE_SHIFT_IR;
    break;
   case STATE_UPDATE_DR:
    state = TMS?STATE_SELECT_DR_SCAN:STATE_RUN_TEST_IDLE;
    break;
   case STATE_UPDATE_IR:
    state = TMS?STATE_SELECT_DR_SCAN:STATE_RUN_TEST_IDLE;
    break;
  }
  // Requested on every call, including self-loops that leave the state unchanged.
  repaint();
 }

 /**
  * Fills yellow for the current state and white otherwise, outlines in black and centers the
  * label. With height 20 and a font 15 pixels high the baseline is y + (20 - 15)/2 + 15 - 2 = y +
  * 15; a label 80 pixels wide in a 100-wide box starts at x + 10.
  */
 private void drawBox(Graphics g, int x, int y, int width, int height, boolean current, String s)
 {
  if (current)
   g.setColor(Color.yellow);
  else
   g.setColor(Color.white);
  g.fillRect(x, y, width, height);
  g.setColor(Color.black);
  g.drawRect(x, y, width, height);
  FontMetrics fm = g.getFontMetrics();
  int h = fm.getHeight();
  int w = fm.stringWidth(s);
  g.drawString(s, x + ((width - w)/2), y + ((height - h)/2) + h - 2);
 }

 /**
  * Draws a filled triangle with its tip at (x, y) and its two base corners 3 pixels back; dir only
  * chooses corners 0 and 2. For ARROW_DOWN at (80, 60) the corners are (77, 57), (80, 60) and (83,
  * 57).
  */
 private void drawArrow(Graphics g, int x, int y, int dir)
 {
  g.setColor(Color.black);
  int[] xp = new int[3];
  int[] yp = new int[3];
  switch (dir)
  {
   case ARROW_DOWN:
    xp[0] = x - 3;
    yp[0] = y - 3;
    xp[2] = x + 3;
    yp[2] = y - 3;
    break;
   case ARROW_UP:
    xp[0] = x - 3;
    yp[0] = y + 3;
    xp[2] = x + 3;
    yp[2] = y + 3;
    break;
   case ARROW_LEFT:
    xp[0] = x + 3;
    yp[0] = y - 3;
    xp[2] = x + 3;
    yp[2] = y + 3;
    break;
   case ARROW_RIGHT:
    xp[0] = x - 3;
    yp[0] = y - 3;
    xp[2] = x - 3;
    yp[2] = y + 3;
    break;
  }
  xp[1] = x;
  yp[1] = y;
  g.fillPolygon(xp, yp, 3);
 }

 public Dimension getMinimumSize()
 {
  return size;
 }

 public Dimension getMaximumSize()
 {
  return size;
 }

 public Dimension getPreferredSize()
 {
  return size;
 }

 /**
  * Boxes sit in a fixed grid: Test-Logic-Reset and Run-Test/Idle at x 30, the DR branch at x 160
  * and the IR branch at x 290, with rows 40 pixels apart from y 20 to 300. Every label drawn
  * beside a line is the TMS value that takes that edge.
  */
 public void paint(Graphics g)
 {
  g.setColor(Color.white);
  g.fillRect(0, 0, getSize().width, getSize().height);
  drawBox(g, 30, 20, 100, 20, state == STATE_TEST_LOGIC_RESET, "Test-Logic-Reset");
  drawBox(g, 30, 60, 100, 20, state == STATE_RUN_TEST_IDLE, "Run-Test/Idle");
  drawBox(g, 160, 60, 100, 20, state == STATE_SELECT_DR_SCAN, "Select-DR-Scan");
  drawBox(g, 290, 60, 100, 20, state == STATE_SELECT_IR_SCAN, "Select-IR-Scan");
  drawBox(g, 160, 100, 100, 20, state == STATE_CAPTURE_DR, "Capture-DR");
  drawBox(g, 290, 100, 100, 20, state == STATE_CAPTURE_IR, "Capture-IR");
  drawBox(g, 160, 140, 100, 20, state == STATE_SHIFT_DR, "Shift-DR");
  drawBox(g, 290, 140, 100, 20, state == STATE_SHIFT_IR, "Shift-IR");
  drawBox(g, 160, 180, 100, 20, state == STATE_EXIT1_DR, "Exit1-DR");
  drawBox(g, 290, 180, 100, 20, state == STATE_EXIT1_IR, "Exit1-IR");
  drawBox(g, 160, 220, 100, 20, state == STATE_PAUSE_DR, "Pause-DR");
  drawBox(g, 290, 220, 100, 20, state == STATE_PAUSE_IR, "Pause-IR");
  drawBox(g, 160, 260, 100, 20, state == STATE_EXIT2_DR, "Exit2-DR");
  drawBox(g, 290, 260, 100, 20, state == STATE_EXIT2_IR, "Exit2-IR");
  drawBox(g, 160, 300, 100, 20, state == STATE_UPDATE_DR, "Update-DR");
  drawBox(g, 290, 300, 100, 20, state == STATE_UPDATE_IR, "Update-IR");

  // test-logic-reset self loop

  g.drawLine(30, 37, 20, 37);
  // The loop leaves 3 pixels above the box bottom, runs 10 pixels out to x 20 and re-enters 3
  // pixels below the top, so the arrowhead points right into the box.
  g.drawLine(20, 37, 20, 23);
  g.drawLine(20, 23, 30, 23);
  drawArrow(g, 30, 23, ARROW_RIGHT);
  g.drawString("1", 10, 35);

  // run-test/idle self loop

  g.drawLine(30, 77, 20, 77);
  g.drawLine(20, 77, 20, 63);
  g.drawLine(20, 63, 30, 63);
  drawArrow(g, 30, 63, ARROW_RIGHT);
  g.drawString("0", 10, 75);

  // shift-dr self loop
  g.drawLine(260, 157, 265, 157);
  g.drawLine(265, 157, 265, 143);
  g.drawLine(265, 143, 260, 143);
  drawArrow(g, 260, 143, ARROW_LEFT);
  g.drawString("0", 270, 155);

  // pause-dr self loop
  g.drawLine(260, 237, 265, 237);
  g.drawLine(265, 237, 265, 223);
  g.drawLine(265, 223, 260, 223);
  drawArrow(g, 260, 223, ARROW_LEFT);
  g.drawString("0", 270, 235);

  // shift-ir self loop

  g.drawLine(390, 157, 395, 157);
  g.drawLine(395, 157, 395, 143);
  g.drawLine(395, 143, 390, 143);
  drawArrow(g, 390, 143, ARROW_LEFT);
  g.drawString("0", 400, 155);

  // pause-ir self loop

  g.drawLine(390, 237, 395, 237);
  g.drawLine(395, 237, 395, 223);
  g.drawLine(395, 223, 390, 223);
  drawArrow(g, 390, 223, ARROW_LEFT);
  g.drawString("0", 400, 235);

  // test-logic-reset -> run-test/idle
  g.drawLine(80, 40, 80, 60);
  drawArrow(g, 80, 60, ARROW_DOWN);
  g.drawString("0", 83, 54);

  // select-dr-scan -> capture-dr
  g.drawLine(210, 80, 210, 100);
  drawArrow(g, 210, 100, ARROW_DOWN);
  g.drawString("0", 213, 94);

  // select-ir-scan -> capture-ir
  g.drawLine(340, 80, 340, 100);
  drawArrow(g, 340, 100, ARROW_DOWN);
  g.drawString("0", 343, 94);

  // capture-dr -> shift-dr
  g.drawLine(210, 120, 210, 140);
  drawArrow(g, 210, 140, ARROW_DOWN);
  g.drawString("0", 213, 134);

  // capture-ir -> shift-ir
  g.drawLine(340, 120, 340, 140);
  drawArrow(g, 340, 140, ARROW_DOWN);
  g.drawString("0", 343, 134);

  // shift-dr -> exit1-dr
  g.drawLine(210, 160, 210, 180);
  drawArrow(g, 210, 180, ARROW_DOWN);
  g.drawString("1", 213, 174);

  // shift-ir -> exit1-ir
  g.drawLine(340, 160, 340, 180);
  drawArrow(g, 340, 180, ARROW_DOWN);
  g.drawString("1", 343, 174);

  // exit1-dr -> pause-dr
  g.drawLine(210, 200, 210, 220);
  drawArrow(g, 210, 220, ARROW_DOWN);
  g.drawString("0", 213, 214);

  // exit1-ir -> pause-ir
  g.drawLine(340, 200, 340, 220);
  drawArrow(g, 340, 220, ARROW_DOWN);
  g.drawString("0", 343, 214);

  // pause-dr -> exit2-dr
  g.drawLine(210, 240, 210, 260);
  drawArrow(g, 210, 260, ARROW_DOWN);
  g.drawString("1", 213, 254);

  // pause-ir -> exit2-ir
  g.drawLine(340, 240, 340, 260);
  drawArrow(g, 340, 260, ARROW_DOWN);
  g.drawString("1", 343, 254);

  // exit2-dr -> update-dr
  g.drawLine(210, 280, 210, 300);
  drawArrow(g, 210, 300, ARROW_DOWN);
  g.drawString("1", 213, 294);

  // exit2-ir -> update-ir
  g.drawLine(340, 280, 340, 300);
  drawArrow(g, 340, 300, ARROW_DOWN);
  g.drawString("1", 343, 294);

  // exit1-dr -> update-dr
  g.drawLine(260, 190, 269, 190);
  // Runs at x 269, 4 pixels beyond the self loops at x 265, so the two right-side routes stay
  // apart.
  g.drawLine(269, 190, 269, 310);
  g.drawLine(269, 310, 260, 310);
  drawArrow(g, 260, 310, ARROW_LEFT);
  g.drawString("1", 269, 194);

  // exit1-ir -> update-ir
  g.drawLine(390, 190, 399, 190);
  g.drawLine(399, 190, 399, 310);
  g.drawLine(399, 310, 390, 310);
  drawArrow(g, 390, 310, ARROW_LEFT);
  g.drawString("1", 399, 194);

  // exit2-dr -> shift-dr
  g.drawLine(160, 270, 152, 270);
  // This bypass rises at x 152 while Capture to Exit1 uses x 148, so the two overlap between y 150
  // and 190 without touching.
  g.drawLine(152, 270, 152, 150);
  g.drawLine(152, 150, 160, 150);
  drawArrow(g, 160, 150, ARROW_RIGHT);
  g.drawString("0", 153, 269);

  // capture-dr -> exit1-dr
  g.drawLine(160, 110, 148, 110);
  g.drawLine(148, 110, 148, 190);
  g.drawLine(148, 190, 160, 190);
  drawArrow(g, 160, 190, ARROW_RIGHT);
  g.drawString("1", 150, 121);

  // exit2-ir -> shift-ir
  g.drawLine(290, 270, 282, 270);
  g.drawLine(282, 270, 282, 150);
  g.drawLine(282, 150, 290, 150);
  drawArrow(g, 290, 150, ARROW_RIGHT);
  g.drawString("0", 283, 269);

  // capture-ir -> exit1-ir
  g.drawLine(290, 110, 278, 110);
  g.drawLine(278, 110, 278, 190);
  g.drawLine(278, 190, 290, 190);
  drawArrow(g, 290, 190, ARROW_RIGHT);
  g.drawString("1", 280, 121);

  // run-test/idle -> select-dr-scan
  g.drawLine(130, 70, 160, 70);
  drawArrow(g, 160, 70, ARROW_RIGHT);
  g.drawString("1", 131, 69);

  // select-dr-scan -> select-ir-scan
  g.drawLine(260, 70, 290, 70);
  drawArrow(g, 290, 70, ARROW_RIGHT);
  g.drawString("1", 261, 69);

  // select-ir-scan -> test-logic-reset

  g.drawLine(390, 70, 400, 70);
  // Climbs at x 400 to y 30, the vertical middle of the Test-Logic-Reset box, and enters its right
  // edge at x 130.
  g.drawLine(400, 70, 400, 30);
  g.drawLine(400, 30, 130, 30);
  drawArrow(g, 130, 30, ARROW_LEFT);
  g.drawString("1", 391, 69);

  // update-dr / update-ir -> select-dr-scan
  g.drawLine(185, 320, 185, 332);

  // Both Update boxes feed one bus at y 332 that runs left to x 140 and up to the Run-Test/Idle to
  // Select-DR-Scan line at y 70, so their TMS 1 edges share one arrowhead.
  g.drawLine(315, 320, 315, 332);

  g.drawLine(315, 332, 140, 332);

  g.drawLine(140, 332, 140, 70);

  drawArrow(g, 140, 70, ARROW_UP);
  g.drawString("1", 186, 331);
  g.drawString("1", 316, 331);

  // update-dr / update-ir -> run-test/idle
  g.drawLine(235, 320, 235, 338);

  // The TMS 0 edges use a second bus 6 pixels lower, at y 338, and rise at x 80 into the bottom of
  // Run-Test/Idle, whose box spans y 60 to 80.
  g.drawLine(365, 320, 365, 338);

  g.drawLine(365, 338, 80, 338);

  g.drawLine(80, 338, 80, 80);

  drawArrow(g, 80, 80, ARROW_UP);
  g.drawString("0", 236, 331);
  g.drawString("0", 366, 331);

  // Drawn last so no box or line covers the border.
  g.draw3DRect(0, 0, getSize().width, getSize().height, false);
 }
}
