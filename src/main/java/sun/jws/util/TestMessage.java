package sun.jws.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Output of a test harness command: lines appended to the file that the IPC
 * sender reads back when the command has completed.
 */
public class TestMessage {
    private static String testoutFile;

    public static void setTestoutFile(String path) {
        testoutFile = path;
    }

    /** Appends msg as a line to the test output file, if one is set. */
    public static synchronized void printOutputMessage(String msg) {
        if (testoutFile == null)
            return;
        try {
            PrintWriter out = new PrintWriter(new FileWriter(testoutFile, true));
            out.println(msg);
            out.close();
        } catch (IOException e) {
        }
    }
}
