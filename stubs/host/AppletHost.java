// Stand-in for the browser or applet viewer that hosts the applets, which these machines lack.
// Usage: java host.AppletHost APPLET_CLASS CODE_BASE_FOLDER
// The applet gets the folder as its code base, is shown in a frame before init() and start(),
// as a browser does, and showDocument only prints the URL it is asked to show.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext {
  final URL codeBase;
  final Applet applet;

  AppletHost(Applet applet, File folder) throws MalformedURLException {
    this.applet = applet;
    String url = folder.getAbsoluteFile().toURI().toURL().toString();
    codeBase = new URL(url.endsWith("/") ? url : url + "/");
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 2) {
      System.err.println("usage: java host.AppletHost APPLET_CLASS CODE_BASE_FOLDER");
      System.exit(2);
    }
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    start(applet, new File(args[1])).addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
  }

  /** Shows the applet in its own frame, then calls init() and start(); returns the frame. */
  public static Frame start(Applet applet, File codeBase) throws MalformedURLException {
    AppletHost host = new AppletHost(applet, codeBase);
    applet.setStub(host);
    Frame frame = new Frame(applet.getClass().getName());
    frame.add(applet);
    frame.setSize(400, 300);
    frame.setVisible(true);
    applet.init();
    applet.start();
    frame.validate();
    return frame;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return codeBase; }
  public URL getCodeBase() { return codeBase; }
  public String getParameter(String name) { return null; }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { applet.setSize(width, height); }

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
  public void showDocument(URL url) { showDocument(url, "_self"); }
  public void showDocument(URL url, String target) { System.out.println("showDocument(" + target + "): " + url); }
  public void showStatus(String status) { System.out.println(status); }
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
