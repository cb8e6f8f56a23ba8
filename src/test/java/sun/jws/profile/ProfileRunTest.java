/*
 * Compiles a small program that spends its time in one method, runs it in a child JVM with
 * JavaProf's profiling option, and loads the result into a new viewer. The launcher's end callback
 * writes the profile and stores the record count in a shared array, then wakes the waiting test
 * thread. The test then checks that the hot method leads the self-time list and that main is its
 * caller.
 */
package sun.jws.profile;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.jws.base.CmdLine;
import sun.jws.base.Launcher;
import sun.jws.base.Session;
import sun.jws.env.DCFactoryImpl;
import sun.jws.util.Platform;
import sun.tools.prof.JavaProf;

/**
 * A program run as RunProject runs it in profile mode (with JavaProf's option, the profile
 * written when the launcher reports the end), then opened in the viewer; under Xvfb.
 */
public class ProfileRunTest {
    @BeforeClass
    public static void session() throws Exception {
        // Settings go to a temp home, and the factory and registries are set before a launch.
        Platform.host.setUserHome(Files.createTempDirectory("runhome").toString());
        Session.setFactory(new DCFactoryImpl());
        Session.setRegistries();
        Frame keeper = new Frame();
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
    }

    @Test
    public void aProfiledRunShowsItsHotMethodOnTop() throws Exception {
        File dir = Files.createTempDirectory("run").toFile();
        File src = new File(dir, "Hot.java");
        // main keeps calling spin for about 1.5 seconds, so spin's self time should far exceed
        // main's.
        Files.writeString(src.toPath(), "public class Hot {\n"
            + " static int spin(int n) { int s = 0; for (int i = 0; i < n; i++) s += i % 7; return s; }\n"
            + " public static void main(String[] a) { long t = System.currentTimeMillis(); int s = 0;\n"
            + "  while (System.currentTimeMillis() - t < 1500) s += spin(100000); System.out.println(s); } }\n");
        // A result of 0 means the compile succeeded, which puts Hot.class next to the source for
        // the classpath below.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));
        String prof = new File(dir, "Hot.prof").getPath();
        CmdLine cmd = new CmdLine(System.getProperty("java.home") + "/bin/java");
        cmd.append("-classpath");
        cmd.append(dir.getPath());
        cmd.append("-Djava.compiler=NONE");
        cmd.append(JavaProf.vmOption(prof));
        cmd.append("Hot");
        // -1 means the callback has not run yet; it stores the record count, or 0 if writing
        // fails.
        int[] records = {-1};
        new Launcher(cmd, (e, code, normal) -> {
            synchronized (records) {
                try {
                    records[0] = JavaProf.write(prof);
                } catch (Exception x) {
                    records[0] = 0;
                }
                // Writing and notifying under the same lock as the wait loop means a result set
                // before the wait starts is still seen.
                records.notifyAll();
            }
        }).launch();
        synchronized (records) {
            // Waits at most 300 times 100 ms, about 30 seconds, for the run to end.
            for (int i = 0; i < 300 && records[0] == -1; i++)
                records.wait(100);
        }
        assertTrue("records: " + records[0], records[0] > 0);
        // No file named after the profile path plus ".jfr" is left behind once the profile is
        // written.
        assertFalse(new File(prof + ".jfr").exists());

        ProfileDisplay pd = new ProfileDisplay(null, null);
        pd.show();
        pd.loadProfile(prof);
        ProfileDisplayTest.idle(pd);
        BarListItem top = (BarListItem) pd.hist.getItems().elementData[0];
        assertEquals("Hot.spin", top.label);
        // More than 500 ms of the roughly 1.5 second run must be counted as spin's own time.
        assertTrue("ms: " + top.value, top.value > 500);
        assertTrue(ProfileDisplayTest.rows(pd.callerHist).toString(),
                   ProfileDisplayTest.rows(pd.callerHist).get(0).startsWith("Hot.main "));
        pd.dispose();
    }
}
