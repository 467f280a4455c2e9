/*
 * Provides the TDI, TMS and TCK controls for the state machine and drives the board's chip chain
 * on every TCK press. It registers itself as the board's TDO so bits shifted out of the chain land
 * in its label. A press first runs the chips' action for the state being left, then advances State
 * with the TMS button, then runs the action for the newly entered state.
 */
package GalmeTia;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TAPController extends Container implements ShiftRegister {
 TwoStateButton TDI,TMS;
 Button TCK;
 TDOLabel TDO;
 State state;
 Board board;
 public TAPController(State astate, Board aboard) {
  TDI = new TwoStateButton("TDI");
  TMS = new TwoStateButton("TMS");
  TCK = new Button("TCK");
  TDO = new TDOLabel("Z");
  // TMS starts on, so the first clocks keep the machine in Test-Logic-Reset.
  TMS.setState(true);
  TCK.setForeground(Color.white);
  TCK.setBackground(Color.red);
  setLayout(new GridLayout());
  TDO.setAlignment(java.awt.Label.CENTER);
  state = astate;
  board = aboard;
  board.TDO = this;
  add(TDI);
  add(TMS);
  add(TCK);
  add(TDO);
  if (board.firstChip!=null)
   board.firstChip.testLogicReset();
  TCK.addMouseListener(new MouseListener() {
   public void mouseClicked(MouseEvent e) {
   }
   // Capture, shift and exit actions must run before setState because they belong to the state
   // being left; the shifted bit is the TDI button's value at this press.
   public void mousePressed(MouseEvent e) {
   	if (state.getState()==State.STATE_CAPTURE_DR)
   	 if (board.firstChip!=null)
   	  board.firstChip.captureDR();
    if (state.getState()==State.STATE_CAPTURE_IR)
     if (board.firstChip!=null)
      board.firstChip.captureIR();
    if (state.getState()==State.STATE_SHIFT_DR)
     if (board.firstChip!=null)
      board.firstChip.shiftDR(TDI.getState()?'1':'0');
    if (state.getState()==State.STATE_SHIFT_IR)
     if (board.firstChip!=null)
      board.firstChip.shiftIR(TDI.getState()?'1':'0');
    if (state.getState()==State.STATE_EXIT1_DR)
     if (board.firstChip!=null)
      board.firstChip.exit1DR();
    if (state.getState()==State.STATE_EXIT1_IR)
     if (board.firstChip!=null)
      board.firstChip.exit1IR();
    if (state.getState()==State.STATE_EXIT2_DR)
     if (board.firstChip!=null)
      board.firstChip.exit2DR();
    if (state.getState()==State.STATE_EXIT2_IR)
     if (board.firstChip!=null)
      board.firstChip.exit2IR();
    state.setState(TMS.getState());
    if (state.getState()==State.STATE_SELECT_DR_SCAN)
     if (board.firstChip!=null)
      board.firstChip.selectDRScan();
    if (state.getState()==State.STATE_SELECT_IR_SCAN)
     if (board.firstChip!=null)
      board.firstChip.selectIRScan();
    if (state.getState()==State.STATE_TEST_LOGIC_RESET)
     if (board.firstChip!=null)
      board.firstChip.testLogicReset();
    if (state.getState()==State.STATE_RUN_TEST_IDLE)
     if (board.firstChip!=null)
      board.firstChip.runTestIdle();
    if (state.getState()==State.STATE_PAUSE_DR)
     if (board.firstChip!=null)
      board.firstChip.pauseDR();
    if (state.getState()==State.STATE_PAUSE_IR)
     if (board.firstChip!=null)
      board.firstChip.pauseIR();
    if (state.getState()==State.STATE_UPDATE_DR)
     if (board.firstChip!=null)
      board.firstChip.updateDR();
    // Update-IR is applied by walking the next links from firstChip until lastChip is reached,
    // then to lastChip itself, and the whole board is repainted.
    if (state.getState()==State.STATE_UPDATE_IR)
     if (board.firstChip!=null) {
      Chip cc = board.firstChip;
      do {
       cc.updateIR();
       if (cc.next!=null)
        cc = cc.next;
      } while (cc!=board.lastChip);
      board.lastChip.updateIR();
      board.repaint();
     }
    // If lastChip's tdoEnabled is false the label is reset to Z, overriding any bit shifted out
    // during this press.
    if (board.lastChip!=null)
     if (!board.lastChip.tdoEnabled)
      TDO.setText("Z");
   }
   public void mouseReleased(MouseEvent e) {
   }
   public void mouseEntered(MouseEvent e) {
   }
   public void mouseExited(MouseEvent e) {
   }
  });
 }
 /**
  * Acts as the end of the chain; only shifted bits are shown, so capture and update do nothing
  * here.
  */
 public void shiftValue(char value) {
  TDO.setText(value + "");
 }
 public void captureValue() {
 }
 public void updateValue() {
 }
}
