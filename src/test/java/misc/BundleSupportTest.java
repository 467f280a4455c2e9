/*
 * Writes a bundle description and two bundle files into a temporary folder, opens BundleSupport on
 * the folder's URL, and checks the default language, a lookup and switching languages.
 */
package misc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Language bundles under a base URL (job 21). */
public class BundleSupportTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  void write(String name, String text) throws Exception {
    // Written as ISO-8859-1 so the Estonian value's 'ä' is a single byte.
    Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes("ISO-8859-1"));
  }

  @Test
  public void loadsTheDefaultBundleAndSwitchesLanguage() throws Exception {
    write("BundlesDescription", "DefaultLanguage = en\nsupportedLanguages = en,et\nen = en.txt\net = et.txt\n");
    write("en.txt", "LanguageKey = English\nexit = Exit\n");
    write("et.txt", "LanguageKey = Eesti\nexit = V\u00e4lju\n");
    BundleSupport bundles = new BundleSupport(folder.getRoot().toURI().toURL());
    assertEquals("en", bundles.getCurrentBundleLanguage());
    assertEquals("Exit", bundles.getValue("exit"));
    bundles.setCurrentBundle("et");
    assertEquals("V\u00e4lju", bundles.getValue("exit"));
    // An unlisted language keeps the bundle that is loaded.
    bundles.setCurrentBundle("fr");
    // After "fr" is refused, lookups still come from the Estonian bundle.
    assertEquals("Eesti", bundles.getValue("LanguageKey"));
  }
}
