/*
 * Starts the two small applets in frames through host.AppletHost, presses their buttons and checks
 * what they print or show. Every window is disposed after each test.
 */
package GalmeTia;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/** The two small applets (jobs 18 and 19). */
public class SmallAppletsTest {

  @After
  public void close() {
    Gui.closeAll();
  }

  @Test
  public void parserTestPrintsTheRegistersOfTheEditedDescription() throws Exception {
    Frame frame = Gui.start(new ParserTest());
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // ParserTest prints to System.out, so output is captured and restored in finally.
    System.setOut(new PrintStream(printed, true));
    try {
      Gui.click(frame, "Show Editor");
      // The editor dialog and D2's BSDL text are handed to ChipEditingTest.edit.
      ChipEditingTest.edit(Gui.await("new - BSDL Editor"), ChipEditingTest.file("D2.bsd"), "");
      Gui.waitFor(() -> printed.toString().contains("0:IDCODE"));
    } finally {
      System.setOut(out);
    }
  }

  @Test
  public void simulatorTestTriesBothValuesOfEachX() throws Exception {
    SimulatorTest applet = new SimulatorTest();
    Frame frame = Gui.start(applet);
    Gui.click(frame, "TRY");
    Gui.waitFor(() -> !applet.textResult.getText().equals(""));
    // A=X, B=0, C=X, D=1, E=X, F=0: Y1 = 0, Y2 = X, Y3 = X, Y4 = X, Y5 = X, Y6 = 1
    assertEquals("X0X1X00XXXX1", applet.textResult.getText());
  }

  @Test
  public void simulatorTestShowsWhyTheModelCannotBeLoaded() throws Exception {
    SimulatorTest lost = new SimulatorTest();
    // With target as the code base the model can't be read, and the result text names d1.agm.
    Frame empty = host.AppletHost.start(lost, new File("target"));
    Gui.click(empty, "TRY");
    Gui.waitFor(() -> !lost.textResult.getText().equals(""));
    assertTrue(lost.textResult.getText(), lost.textResult.getText().contains("d1.agm"));
  }
}
