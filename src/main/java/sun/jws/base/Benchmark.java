package sun.jws.base;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

import sun.jpro.i18n.I18N;

/**
 * Writes timestamped events to a file in the directory named by the jws.benchmark.location
 * property. If that property is unset, nothing is written.
 */
public class Benchmark {
    private PrintWriter out;
    private BufferedOutputStream buffer;
    private long startTime;
    private String name;

    // Global static hook
    static Benchmark bench = null;

    /**
     * These are the hooks searched by find. The constructor never adds to this list.
     */
    private static Vector benches = new Vector();

    static public void add(Benchmark bench) {
        benches.addElement(bench);
    }

    static public void remove(Benchmark bench) {
        // Matches by identity (==), not equals, and removes every entry that is that hook.
        int len = benches.size();
        for (int i=0; i < len; i++) {
            if (benches.elementAt(i) == bench) {
                benches.removeElementAt(i);
                // the vector shrank; stay on this index
                len--;
                i--;
            }
        }
    }

    /**
     * Find the one hook with the given name. If not found,
     * return null.
     */
    static final public Benchmark find(String name) {
        int len = benches.size();
        for (int i = 0; i < len; i++) {
            Benchmark test = (Benchmark) benches.elementAt(i);
            // Matches on equals against the stored name. The first registered hook with that name
            // wins.
            if (test.name.equals(name)) {
                return test;
            }
        }
        return null;
    }

    /**
     * Does nothing when no registered hook has that name.
     */
    static final public void mark(String name, String title) {
        Benchmark bench = Benchmark.find(name);
        if (bench != null) {
            bench.mark(title);
        }
    }

    /**
     * Make a non-static hook. Note that add is *not* called.
     * Call the add method to add the hook to the list of 
     * benchmarks.
     */
    public Benchmark(String fileName, String name) {
        this.name = name;
        out = null;
        String dir = System.getProperty("jws.benchmark.location", null);
        if (dir != null) {
            // The separator is only added when the directory does not already end in one.
            String fullName;
            // Construct full name of file
            if (dir.charAt(dir.length()-1) == File.separatorChar)
                fullName = dir + fileName;
            else fullName = dir + File.separator + fileName;

            // Open the file
            try {
                buffer = new BufferedOutputStream(new FileOutputStream(fullName));
                out = new PrintWriter(buffer);
            } catch (IOException e) {
                // If the open fails, out stays null, so every later mark and flush does nothing.
                System.err.println(I18N.fmtMsg("sun.jws.base.Benchmark.Cannot__write__to__fil.fmt", fullName));
            }
            if (out != null) {
                // Set only after a successful open. mark reports milliseconds since this point.
                startTime = System.currentTimeMillis();
                out.println((new Date()).toString()+", Benchmark initialized");
            }
        }
    }

    /**
     * Output an event and associated string. Information is
     * not output if the hook was not opened successfully.
     */
    final public void mark(String title) {
        if (out != null) {
            long now = System.currentTimeMillis();
            String duration = Long.toString(now - startTime);
            // 42 ms is printed as "0000042 title". Values of seven or more digits are printed as
            // they are.
            int durLen = duration.length();
            // pad elapsed milliseconds with leading zeros to seven digits
            for (int i=0; i < 7-durLen; i++)
                out.print('0');
            out.print(duration);
            out.print(' ');
            out.println(title);
        }
    }

    /**
     * Return a static benchmark log. This log can be used
     * from anywhere in the system. If the file cannot be
     * opened then no benchmark information will be output.
     */
    final static public Benchmark getBenchMark() {
        // Created on the first call and reused after that. It is not added to the list, so
        // find("static") does not return it.
        if (bench == null) {
            bench = new Benchmark("static.bmk", "static");
        }
        return bench;
    }

    /**
     * Flush the output stream on GC.
     */
    protected void finalize() {
        // Only flushes. The file is never closed by this class.
        flush();
    }

    /**
     * Flush the stream.
     */
    public void flush() {
        if (out != null) {
            try {
                out.flush();
                buffer.flush();
            } catch (IOException e) {
            }
        }
    }
}
