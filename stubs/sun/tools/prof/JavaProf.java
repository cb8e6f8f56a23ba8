package sun.tools.prof;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdk.jfr.consumer.RecordedEvent;
import jdk.jfr.consumer.RecordedFrame;
import jdk.jfr.consumer.RecordedMethod;
import jdk.jfr.consumer.RecordedThread;
import jdk.jfr.consumer.RecordingFile;

/**
 * Stand-in for the profiler of the JDK 1.1 java command (java -prof:file), which JDK 17 no longer
 * has. vmOption gives the JVM option that records a run with the JDK Flight Recorder; write turns
 * the recording into the profile file the JDK 1.1 VM wrote: the header "count callee caller time",
 * then a line for each pair of caller and callee, methods written as the VM wrote them
 * (java/lang/String.valueOf(I)Ljava/lang/String;), the first method of a thread called from
 * "<unknown caller>". The recorder samples stacks instead of counting calls: count is the number
 * of samples that found the callee called from the caller, time the milliseconds those samples
 * stand for, the time since the thread's previous sample.
 */
public class JavaProf {
    /** Sampling period asked for, in ms; also the time of a thread's first sample. */
    static final int PERIOD = 1;
    /** A longer gap between two samples of a thread is time it was not running: it counts as PERIOD. */
    static final long MAX_GAP = 100000000L;

    /**
     * The JVM option that records the run for the profile file prof (into prof.jfr).
     */
    public static String vmOption(String prof) {
        return "-XX:StartFlightRecording=filename=" + prof + ".jfr,settings=profile,"
            + "jdk.ExecutionSample#period=" + PERIOD + "ms";
    }

    /**
     * Writes the profile prof from the recording prof.jfr, which is then deleted. Returns the
     * number of records.
     */
    public static int write(String prof) throws IOException {
        File jfr = new File(prof + ".jfr");
        Map arcs = new LinkedHashMap();     // "callee caller" -> {count, ns}
        Map last = new HashMap();           // thread id -> Instant of its previous sample
        RecordingFile in = new RecordingFile(jfr.toPath());
        try {
            while (in.hasMoreEvents()) {
                RecordedEvent e = in.readEvent();
                if (!e.getEventType().getName().equals("jdk.ExecutionSample")
                    || e.getStackTrace() == null)
                    continue;
                // a sample may come without its thread: it counts as a thread's first sample
                RecordedThread t = e.getThread("sampledThread");
                Instant prev = t == null ? null
                    : (Instant) last.put(new Long(t.getJavaThreadId()), e.getStartTime());
                long ns = prev == null ? -1 : Duration.between(prev, e.getStartTime()).toNanos();
                if (ns < 0 || ns > MAX_GAP)
                    ns = PERIOD * 1000000L;
                // recursion puts an arc on the stack more than once: it counts once a sample
                List frames = e.getStackTrace().getFrames();
                Set seen = new HashSet();
                for (int i = 0; i < frames.size(); i++) {
                    String caller = i + 1 < frames.size()
                        ? name((RecordedFrame) frames.get(i + 1)) : "<unknown caller>";
                    String arc = name((RecordedFrame) frames.get(i)) + " " + caller;
                    if (seen.add(arc)) {
                        long[] a = (long[]) arcs.get(arc);
                        if (a == null)
                            arcs.put(arc, a = new long[2]);
                        a[0]++;
                        a[1] += ns;
                    }
                }
            }
        } finally {
            in.close();
        }
        PrintWriter out = new PrintWriter(new FileWriter(prof));
        out.println("count callee caller time");
        for (Iterator i = arcs.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry arc = (Map.Entry) i.next();
            long[] a = (long[]) arc.getValue();
            out.println(a[0] + " " + arc.getKey() + " " + (a[1] + 500000) / 1000000);
        }
        out.close();
        jfr.delete();
        return arcs.size();
    }

    static String name(RecordedFrame f) {
        RecordedMethod m = f.getMethod();
        return m.getType().getName().replace('.', '/') + "." + m.getName() + m.getDescriptor();
    }
}
