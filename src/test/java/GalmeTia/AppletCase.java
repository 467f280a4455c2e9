package GalmeTia;

import org.junit.After;
import org.junit.Before;

/** A test that starts the main applet through the host stand-in and closes every window after. */
abstract class AppletCase {
  GalmeTiaApplet a;

  @Before
  public void start() throws Exception {
    a = Gui.startMain();
  }

  @After
  public void close() {
    Gui.closeAll();
  }
}
