/*
 * Runs real child processes through CmdLine and Launcher and checks what reaches the standard
 * streams. The tests that capture output swap System.out and System.err for byte buffers and
 * restore them in finally. The Launcher's end callback and output copying run on other threads, so
 * the tests wait on a shared array's monitor with a ten-second limit before asserting.
 */
package sun.jws.base;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void cmdLineMainRunsItsCommand() throws Exception {
        // With no arguments CmdLine.main must print this temp file's name on a line of its own.
        java.io.File f = java.io.File.createTempFile("cmdline", ".test", new java.io.File("/tmp"));
        f.deleteOnExit();
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            CmdLine.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertTrue(buf.toString(), buf.toString().contains("\n" + f.getName() + "\n"));
    }

    @Test
    public void launcherCopiesOutputAndReportsTheExitCode() throws Exception {
        PrintStream oldOut = System.out, oldErr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
        // result[0] holds the exit code and stays -1 until the callback runs; result[1] is 1 when
        // the callback reports a normal end.
        final int[] result = {-1, 0};
        Launcher l;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            // The shell reads one line, echoes it to stdout, writes "err" to stderr and exits with
            // 3.
            CmdLine c = new CmdLine(new String[] {"sh", "-c", "read x; echo out $x; echo err >&2; exit 3"});
            l = new Launcher(c, (e, exitCode, normal) -> {
                synchronized (result) {
                    result[0] = exitCode;
                    result[1] = normal ? 1 : 0;
                    result.notifyAll();
                }
            });
            l.launch();
            // The line sent to stdin is what satisfies the shell's read, so it prints "out in".
            l.sendString("in\n");
            // wait(100) releases the monitor so the callback can store the result and wake this
            // loop.
            synchronized (result) {
                long end = System.currentTimeMillis() + 10000;
                // the copying threads finish after the exit
                while ((result[0] == -1 || !out.toString().endsWith("\n") || !err.toString().endsWith("\n"))
                       && System.currentTimeMillis() < end)
                    result.wait(100);
            }
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        assertEquals(3, result[0]);
        // An exit code of 3 is still reported as a normal end.
        assertEquals(1, result[1]);
        assertEquals("out in\n", out.toString());
        assertEquals("err\n", err.toString());
        // Once the process has ended the launcher holds no process.
        assertNull(l.getProcess());
    }

    @Test
    public void multibyteOutputLongerThanOneReadIsCopiedAsWritten() throws Exception {
        PrintStream oldOut = System.out, oldErr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
        final boolean[] ended = {false};
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            // 'x' then 3000 times U+00E9 in UTF-8: a character straddles the 4096th byte
            CmdLine c = new CmdLine(new String[] {"sh", "-c",
                "s=$(printf '\\303\\251%.0s' $(seq 3000)); printf \"x%s\" \"$s\"; printf \"x%s\" \"$s\" >&2"});
            Launcher l = new Launcher(c, (e, exitCode, normal) -> {
                synchronized (ended) {
                    ended[0] = true;
                    ended.notifyAll();
                }
            });
            l.launch();
            synchronized (ended) {
                long end = System.currentTimeMillis() + 10000;
                // One "x" plus 3000 two-byte characters makes 6001 bytes on each stream.
                while ((!ended[0] || out.size() < 6001 || err.size() < 6001) && System.currentTimeMillis() < end)
                    ended.wait(100);
            }
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        String expected = "x" + "\u00e9".repeat(3000);
        // Decoding the copied bytes must give the same text, so no character may be split or
        // mangled at a read boundary.
        assertEquals(expected, new String(out.toByteArray(), "UTF-8"));
        assertEquals(expected, new String(err.toByteArray(), "UTF-8"));
    }

    @Test
    public void theSocketAskedForAfterTheProgramEndedIsNoneAndTheAskReturns() throws Exception {
        Launcher l = new Launcher(new CmdLine(new String[] {"true"}), true);
        l.launch();
        // the reader has published the end before the ask: the ask must not wait for its notice
        while (l.getSocketException() == null)
            Thread.sleep(10);
        // getSocket runs on another thread so a hang fails through the ten-second timeout; it must
        // answer null.
        assertNull(java.util.concurrent.CompletableFuture.supplyAsync(l::getSocket).get(10, java.util.concurrent.TimeUnit.SECONDS));
    }
}
