package GalmeTia;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts applets through the host stand-in with the shipped code base and works their windows as
 * a user does: every click runs on the event thread, and the test waits for what it shows.
 */
class Gui {
  static final File CODE_BASE = new File("codebase");

  static Frame start(Applet applet) throws Exception {
    GalmeTiaApplet.can_edit = false;
    return host.AppletHost.start(applet, CODE_BASE);
  }

  static GalmeTiaApplet startMain() throws Exception {
    GalmeTiaApplet applet = new GalmeTiaApplet();
    start(applet);
    return applet;
  }

  static void closeAll() {
    for (Window w : Window.getWindows()) w.dispose();
  }

  static void fire(MenuItem item) {
    EventQueue.invokeLater(() -> {
      for (ActionListener l : item.getActionListeners())
        l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
    });
  }

  static MenuItem item(Menu menu, String label) {
    for (int i = 0; i < menu.getItemCount(); i++)
      if (label.equals(menu.getItem(i).getLabel())) return menu.getItem(i);
    return null;
  }

  static void click(Container c, String label) {
    for (Button b : all(c, Button.class))
      if (label.equals(b.getLabel())) {
        EventQueue.invokeLater(() -> {
          for (ActionListener l : b.getActionListeners())
            l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
        });
        return;
      }
    throw new AssertionError("no button " + label);
  }

  static void onEdt(Runnable r) {
    EventQueue.invokeLater(r);
  }

  /** Runs r on the event thread and waits for it, as a user's typing and choosing do. */
  static void edt(Runnable r) {
    try {
      EventQueue.invokeAndWait(r);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static <T extends Component> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(all((Container) child, type));
    }
    return found;
  }

  /** The shown dialog with this title, waited for. */
  static Dialog await(String title) {
    Dialog[] found = new Dialog[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
          found[0] = (Dialog) w;
      return found[0] != null;
    });
    return found[0];
  }

  /** The text of the first label of a message box. */
  static String text(Dialog d) {
    return all(d, Label.class).get(0).getText();
  }

  /** Waits for a message box with this title, checks its text and presses OK. */
  static void message(String title, String text) {
    Dialog d = await(title);
    org.junit.Assert.assertEquals(text, text(d));
    click(d, "OK");
    waitFor(() -> !d.isShowing());
  }

  static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Lets the event thread finish what was queued before. */
  static void sync() throws Exception {
    for (int i = 0; i < 3; i++) EventQueue.invokeAndWait(() -> {});
  }
}
