package sun.net.www.protocol.jdoc;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.junit.Test;

import sun.jpro.i18n.I18N;

/** jdoc: URLs read files below jws.home (the repository root in the tests). */
public class JDocTest {

    static {
        I18N.getMsg("jws.versionText");  // the program loads I18N first; it sets jdoc.path
    }

    @Test
    public void readsAnInstalledFile() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new URL("jdoc:/lib/version.properties").openStream()) {
            p.load(in);
        }
        assertNotNull(p.getProperty("jws.versionBuild"));
        // I18N reads the version file through the same handler
        assertEquals(I18N.getMessage("jws.versionText") + " " + p.getProperty("jws.versionBuild"),
                     I18N.getMessage("jws.versionInfo"));
    }

    @Test
    public void refusesPathsOutsideHomeAndMissingFiles() {
        assertTrue(new java.io.File("/etc/passwd").exists());
        for (String u : new String[] {"jdoc:/lib/../../../../../../../../../etc/passwd", "jdoc:/lib/no-such-file.html"}) {
            try {
                new URL(u).openStream().close();
                fail("opened " + u);
            } catch (IOException expected) {
            }
        }
    }
}
