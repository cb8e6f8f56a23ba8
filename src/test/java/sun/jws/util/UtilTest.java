/*
 * Captures the console output of the self-test main methods of FileName, StringUtils and the jpt
 * StringTokenizer and checks it. It then covers corner cases of StringUtils.match, the message
 * FileCopy gives for a missing source, QuickSort on arrays, Vectors and FastVectors with a
 * comparator, and Graph's merging of nodes whose key and data are equal.
 */
package sun.jws.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Swaps System.out for an auto-flushing buffer and restores it in finally, so a main that
     * throws cannot leave the console redirected.
     */
    private static String runMain(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    public void selfTestMainsRun() {
        String out = runMain(() -> FileName.main(new String[0]));
        assertTrue(out, out.contains("Absolute: /set/hotjava/hotjava1/kern/JWS/classes"));
        out = runMain(() -> StringUtils.main(new String[0]));
        // StringUtils' self-test is expected to print "passed" 30 times and never FAILED.
        assertEquals(30, out.split("passed").length - 1);
        assertFalse(out, out.contains("FAILED"));
        out = runMain(() -> sun.jws.util.jpt.StringTokenizer.main(new String[0]));
        assertTrue(out, out.startsWith("4000 tokens scanned in"));
    }

    @Test
    public void matchLetsStarMatchNothingAndFailsOnOpenClass() {
        // a profile filter "Foo.run*" takes the method Foo.run too
        assertTrue(StringUtils.match("Foo.run", "Foo.run*"));
        // Each star may match nothing, so two stars match the empty string.
        assertTrue(StringUtils.match("", "**"));
        // a class left open matches nothing instead of throwing
        assertFalse(StringUtils.match("a[b", "a[b"));
    }

    @Test
    public void fileCopyOfAMissingFileSaysSo() throws Exception {
        String from = new File(tmp.getRoot(), "Gone.java").getPath();
        try {
            // A missing source throws FileCopyException, whose message is the localized
            // jws.filecopy.nofile text formatted with the source path.
            FileCopy.copy(from, new File(tmp.getRoot(), "Copy.java").getPath());
            fail("copied a missing file");
        } catch (FileCopyException e) {
            assertEquals(I18N.fmtMsg("jws.filecopy.nofile", from), e.getMessage());
        }
    }

    /**
     * Orders strings by length; the subtraction gives negative, zero or positive as
     * QuickSortComparator expects.
     */
    static final QuickSortComparator byLength = (a, b) -> ((String) a).length() - ((String) b).length();

    @Test
    public void quickSortSortsArraysVectorsAndFastVectors() {
        String[] a = {"pear", "fig", "banana", "apple", "kiwi", "fig"};
        QuickSort.sortStrings(a);
        assertArrayEquals(new String[] {"apple", "banana", "fig", "fig", "kiwi", "pear"}, a);

        Vector v = new Vector();
        for (String s : new String[] {"ccc", "a", "dddd", "bb", ""})
            v.addElement(s);
        QuickSort.sort(v, byLength);
        assertEquals("[, a, bb, ccc, dddd]", v.toString());

        // With a starting capacity of 2, the 50 additions force the FastVector to grow.
        FastVector fv = new FastVector(2);
        for (int i = 0; i < 50; i++)
            fv.addElement(Integer.toString((i * 37) % 50));
        QuickSort.sort(fv, (x, y) -> Integer.parseInt((String) x) - Integer.parseInt((String) y));
        for (int i = 0; i < 50; i++)
            assertEquals(Integer.toString(i), fv.elementAt(i));
        assertEquals(50, fv.size());
    }

    @Test
    public void graphMergesNodesWithEqualData() {
        // addNode returns the node already stored when both the key and the data compare equal
        // under this comparator.
        Graph g = new Graph((a, b) -> ((String) a).compareTo((String) b));
        Node caller = g.addNode("main".hashCode(), "main");
        Node callee = g.addNode("run".hashCode(), "run");
        // A new String instance still merges, so equality comes from the comparator and not from
        // identity.
        assertSame(caller, g.addNode("main".hashCode(), new String("main")));
        // same key, different data: a node of its own
        Node other = g.addNode("main".hashCode(), "other");
        assertNotSame(caller, other);
        assertEquals(3, g.nodes.size());

        // The arc is linked by hand on both ends; the assertions read the first slot of each
        // node's arc vector.
        Arc arc = new Arc(caller, callee, "data");
        caller.addToArc(arc);
        callee.addFromArc(arc);
        assertSame(callee, ((Arc) caller.toArcs.elementData[0]).toNode);
        assertSame(caller, ((Arc) callee.fromArcs.elementData[0]).fromNode);
    }
}
