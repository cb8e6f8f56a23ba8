/*
 * Checks resource loading in sun.jpro.i18n and the host platform. ResourcePropertyFiller's main
 * reports each bundle it loads or fails on, and fillProperties copies a bundle into Properties or
 * throws for a missing one. I18N stores lists as properties, and Platform.host builds the config
 * directory under the user's home. TemporaryFolder gives the properties-file test its own class
 * path root and deletes it afterwards.
 */
package sun.jpro.i18n;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.MissingResourceException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jws.util.Platform;
import sun.jws.util.Unixware;

public class BundleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fillerMainLoadsTheBundle() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the report can be matched, and it is put back in
        // finally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            ResourcePropertyFiller.main(new String[] {"sun.jpro.properties.JWSProperties", "no.such.Bundle"});
        } finally {
            System.setOut(old);
        }
        String out = buf.toString();
        // (?s) lets .* run across lines; the first bundle's report gives its key count and a time.
        assertTrue(out, out.matches("(?s)loading sun.jpro.properties.JWSProperties...loaded \\d+ keys in.*"));
        // A missing bundle is reported as failed in main's output rather than thrown out of main.
        assertTrue(out, out.contains("loading no.such.Bundle...failed in"));
    }

    @Test(expected = MissingResourceException.class)
    public void missingBundleIsReported() {
        ResourcePropertyFiller.fillProperties("no.such.Bundle", new Properties());
    }

    /** A bundle that is a properties file is looked up in its package's directory. */
    @Test
    public void aPropertiesBundleIsFoundInItsPackageDirectory() throws Exception {
        File dir = tmp.getRoot();
        File pkg = tmp.newFolder("pkg");
        java.nio.file.Files.write(new File(pkg, "Msgs.properties").toPath(), "greeting=Hello\n".getBytes("ISO-8859-1"));
        Properties p = new Properties();
        ResourcePropertyFiller.fillProperties("pkg.Msgs",
            new java.net.URLClassLoader(new java.net.URL[] {dir.toURI().toURL()}), p);
        assertEquals("Hello", p.getProperty("greeting"));
    }

    /** A list stored with putPropertyList reads back item for item. */
    @Test
    public void propertyListsReadBackAsStored() {
        // The items hold ':' and '%' so the check shows these come back unchanged.
        java.util.Vector<String> list = new java.util.Vector<>(java.util.Arrays.asList("a:b", "50%", "c"));
        I18N.putPropertyList("bundletest.list", list);
        assertEquals(list, I18N.getPropertyList("bundletest.list"));
    }

    @Test
    public void platformIsUnixWithItsConfigDir() {
        assertTrue(Platform.host instanceof Unixware);
        String home = System.getProperty("user.home");
        Platform.host.setUserHome(home);
        // The config dir is the home set just above plus the separator and .jws2.0.
        assertEquals(home + File.separator + ".jws2.0", Platform.host.getConfigDir());
    }
}
