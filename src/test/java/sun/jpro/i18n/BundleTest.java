package sun.jpro.i18n;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.MissingResourceException;
import java.util.Properties;

import org.junit.Test;

import sun.jws.util.Platform;
import sun.jws.util.Unixware;

public class BundleTest {

    @Test
    public void fillerMainLoadsTheBundle() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            ResourcePropertyFiller.main(new String[] {"sun.jpro.properties.JWSProperties", "no.such.Bundle"});
        } finally {
            System.setOut(old);
        }
        String out = buf.toString();
        assertTrue(out, out.matches("(?s)loading sun.jpro.properties.JWSProperties...loaded \\d+ keys in.*"));
        assertTrue(out, out.contains("loading no.such.Bundle...failed in"));
    }

    @Test(expected = MissingResourceException.class)
    public void missingBundleIsReported() {
        ResourcePropertyFiller.fillProperties("no.such.Bundle", new Properties());
    }

    @Test
    public void platformIsUnixWithItsConfigDir() {
        assertTrue(Platform.host instanceof Unixware);
        String home = System.getProperty("user.home");
        Platform.host.setUserHome(home);
        assertEquals(home + File.separator + ".jws2.0", Platform.host.getConfigDir());
    }
}
