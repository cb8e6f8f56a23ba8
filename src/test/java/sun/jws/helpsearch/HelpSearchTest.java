/*
 * Writes three small help pages and a contents file into a temporary home, then builds their
 * search index by running Index in a child JVM. Two tests query that index with Search in further
 * child JVMs and compare the ordered hit lines; one parses a page in this JVM to check the weight
 * each word gets. java copies this JVM's launch arguments but points jws.home and user.home at the
 * temporary home, so the child processes read and write only there. The index is built once in
 * buildIndex, and its output is kept for the first test.
 */
package sun.jws.helpsearch;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;

/**
 * Builds the help index of three pages under a jws.home of its own (Index and Search run in child
 * JVMs, since this JVM's jws.home is the repository) and searches it. The query rules are tested
 * through the help window (HelpAndPreferencesTest).
 */
public class HelpSearchTest {

    /**
     * A class rule, so the folder lives as long as the index built once in buildIndex.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File home, help;
    static String indexOutput;

    /**
     * The word "editor" stands in a.html's H1 and in its paragraph, once in b.html's paragraph,
     * and nowhere in c.html. With the weights the parser test checks (5 in an H1, 1 in plain
     * text), this gives the expected 6 for a.html and 1 for b.html.
     */
    static final String A = "<html><head><title>Editing Source Files</title></head>\n<body>\n"
        + "<h1>The Source Editor</h1>\n"
        + "<p>The editor opens Java source files. You edit them and save them.</p>\n</body></html>\n";
    static final String B = "<html><head><title>Building Projects</title></head>\n<body>\n"
        + "<h2>Build</h2>\n"
        + "<p>Build compiles the Java files. Errors open in the editor.</p>\n</body></html>\n";
    static final String C = "<html><head><title>Debugging Applets</title></head>\n<body>\n"
        + "<h2>Debugger</h2>\n"
        + "<p>The debugger can step over a line. At a breakpoint a step shows the source.</p>\n"
        + "</body></html>\n";

    @BeforeClass
    public static void buildIndex() throws Exception {
        home = tmp.newFolder("jws");
        help = new File(home, "lib/html/help");
        help.mkdirs();
        write(new File(help, "a.html"), A);
        write(new File(help, "b.html"), B);
        write(new File(help, "c.html"), C);
        // The contents file's path is the file part of the URL for the jws.help.toc.tocfile
        // property, placed under the temporary home.
        String tocFile = I18N.getURL("jws.help.toc.tocfile").getFile();
        // One unindented book line with "-" as its page, then three entries, each indented one
        // space and written as title;page.
        write(new File(home, tocFile), "Using the IDE;-\n Editing;a.html\n Building;b.html\n Debugging;c.html\n");
        // Index runs once for all tests; its console output is kept for the first test's check.
        indexOutput = java(Index.class.getName());
    }

    @Test
    public void indexWritesTheDatabaseAndSearchListsHeaviestFirst() throws Exception {
        assertTrue(indexOutput, indexOutput.contains("Documents compiled: 3\n"));
        // The database path ends with a slash. hitLines keeps only the lines holding a jdoc URL,
        // so other output does not affect the comparison.
        String search = java(Search.class.getName(), "-dbpath", help.getPath() + "/", "editor");
        assertEquals("6 Editing Source Files jdoc:/lib/html/help/a.html\n"
                     + "1 Building Projects jdoc:/lib/html/help/b.html\n", hitLines(search));
    }

    @Test
    public void aPhraseEndsAtItsClosingQuote() throws Exception {
        // "step over" is a phrase in c.html, and the or adds b.html's "Build"; both pages must be
        // listed.
        String search = java(Search.class.getName(), "-dbpath", help.getPath() + "/", "\"step over\" or build");
        assertTrue(search, hitLines(search).contains("c.html") && hitLines(search).contains("b.html"));
    }

    /** A page parsed as Index parses each help file: every word and the weight it is indexed with. */
    @Test
    public void wordsGetTheWeightOfTheSectionTheyStandIn() throws Exception {
        JavaHelpDocument d = new JavaHelpDocument();
        // The parser fills d as it is constructed, with no further call; the third argument is
        // null.
        new JavaHelpParser(new BufferedReader(new StringReader(
            "<html><p>plain <b>bold</b> before<h1>head</h1><p><font>red</font> tail")), d, null);
        TreeMap<String, Integer> weights = new TreeMap<String, Integer>();
        // Weights are summed per word over all its inventory entries; a TreeMap keeps the keys
        // sorted, so the expected string is stable.
        for (Object w : d.getWordTable().values()) {
            for (Object i : ((Word) w).getWordInventory()) {
                weights.merge(((Word) w).word, ((WordInventory) i).getWeight(), Integer::sum);
            }
        }
        // Bold and FONT text weigh 1, as plain text does; only the H1 word gets 5. The words after
        // </b> and </font> are back to 1.
        assertEquals("{before=1, bold=1, head=5, plain=1, red=1, tail=1}", weights.toString());
    }

    static String hitLines(String out) {
        StringBuilder b = new StringBuilder();
        for (String line : out.split("\n")) {
            if (line.contains("jdoc:")) {
                b.append(line).append('\n');
            }
        }
        return b.toString();
    }

    static void write(File f, String s) throws Exception {
        // Parent directories are created first, which the contents file at a nested path needs.
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(s);
        }
    }

    /** Runs a main class in a child JVM whose jws.home is home and returns its output. */
    static String java(String... mainAndArgs) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        // The child gets this JVM's launch arguments except any jws.home setting, which is
        // replaced by the temporary home below.
        for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (!a.startsWith("-Djws.home=")) {
                cmd.add(a);
            }
        }
        cmd.add("-Djws.home=" + home);
        cmd.add("-Duser.home=" + home);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.addAll(Arrays.asList(mainAndArgs));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output, with standard error merged into it, is read before waitFor, so the child
        // cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // Fails with the output when the child has not exited within 60 s; the exit code is not
        // checked.
        assertTrue(out, p.waitFor(60, TimeUnit.SECONDS));
        return out;
    }
}
