package sun.jws.helpsearch;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;

/**
 * Builds the help index of three pages under a jws.home of its own (Index and the jdoc: search
 * run in child JVMs, since this JVM's jws.home is the repository) and searches it.
 */
public class HelpSearchTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File home, help;
    static String indexOutput;

    static final String A = "<html><head><title>Editing Source Files</title></head>\n<body>\n"
        + "<h1>The Source Editor</h1>\n"
        + "<p>The editor opens Java source files. You edit them and save them.</p>\n</body></html>\n";
    static final String B = "<html><head><title>Building Projects</title></head>\n<body>\n"
        + "<h2>Build</h2>\n"
        + "<p>Build compiles the Java files. Errors open in the editor.</p>\n</body></html>\n";
    static final String C = "<html><head><title>Debugging Applets</title></head>\n<body>\n"
        + "<h2>Debugger</h2>\n"
        + "<p>The debugger can step over a line. At a breakpoint a step shows the source.\n"
        + "one two three four five six seven eight nine ten eleven twelve thirteen fourteen\n"
        + "fifteen sixteen seventeen eighteen nineteen twenty\nWatch the variables.</p>\n"
        + "</body></html>\n";

    @BeforeClass
    public static void buildIndex() throws Exception {
        home = tmp.newFolder("jws");
        help = new File(home, "lib/html/help");
        help.mkdirs();
        write(new File(help, "a.html"), A);
        write(new File(help, "b.html"), B);
        write(new File(help, "c.html"), C);
        String tocFile = I18N.getURL("jws.help.toc.tocfile").getFile();
        write(new File(home, tocFile), "Using the IDE;-\n Editing;a.html\n Building;b.html\n Debugging;c.html\n");
        indexOutput = java(Index.class.getName());
    }

    @Test
    public void indexWritesTheDatabaseAndSearchListsHeaviestFirst() throws Exception {
        assertTrue(indexOutput, indexOutput.contains("Documents compiled: 3\n"));
        String search = java(Search.class.getName(), "-dbpath", help.getPath() + "/", "editor");
        assertEquals("6 Editing Source Files jdoc:/lib/html/help/a.html\n"
                     + "1 Building Projects jdoc:/lib/html/help/b.html\n", hitLines(search));
        assertEquals(hitLines(search), hitLines(java(JdocSearch.class.getName(), "editor")));
    }

    @Test
    public void andOrNotCombineTheDocumentsOfTheWords() throws Exception {
        assertEquals("[a]", hits("source and editor"));
        assertEquals("[b, c]", sorted(hits("debugger or build")));
        assertEquals("[c]", hits("source not editor"));
        assertEquals("[b]", hits("debugger or java not source"));   // left to right
    }

    @Test
    public void nearAndQuotedPhraseNeedTheWordsCloseInOneDocument() throws Exception {
        assertEquals("[c]", hits("debugger line"));
        assertEquals("[c]", hits("debugger near line"));
        assertEquals("[]", hits("debugger watch"));   // 21 words and more apart
        assertEquals("[]", hits("java near debugger"));   // in different documents
        assertEquals("[c]", hits("\"step over\""));
        assertEquals("[]", hits("\"step line\""));
        assertEquals("[c]", hits("step adj over"));
    }

    @Test
    public void trailingStarMatchesEveryWordWithThePrefix() throws Exception {
        assertEquals("[a]", hits("edit"));
        assertEquals("[a, b]", hits("edit*"));
        assertEquals("[c]", hits("debug*"));
        assertEquals("[]", hits("zebra*"));
    }

    /** The pages found for query, heaviest first, through the index files. */
    static String hits(String query) throws Exception {
        final List<String> names = new ArrayList<String>();
        new SearchThread(new SearchReturn() {
            public void returnDocs(Enumeration results) {
                while (results.hasMoreElements()) {
                    String url = ((Doc) results.nextElement()).getURLString();
                    names.add(url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')));
                }
            }
        }, "JavaHelpIndex", help.getPath() + "/", query, 100).run();
        return names.toString();
    }

    static String sorted(String list) {
        String[] s = list.substring(1, list.length() - 1).split(", ");
        Arrays.sort(s);
        return Arrays.toString(s);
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
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(s);
        }
    }

    /** Runs a main class in a child JVM whose jws.home is home and returns its output. */
    static String java(String... mainAndArgs) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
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
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(out, p.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    /** The help browser's way to search: SearchThread on the jdoc: URL of the help directory. */
    public static class JdocSearch implements SearchReturn {
        public static void main(String[] args) throws Exception {
            I18N.getMessage("jws.versionText");   // as in the program: loading I18N sets jdoc.path
            new SearchThread(new JdocSearch(), "JavaHelpIndex", new URL("jdoc:/lib/html/help/"),
                             args[0], 100).run();
        }

        public void returnDocs(Enumeration results) {
            while (results.hasMoreElements()) {
                System.out.println(results.nextElement());
            }
        }
    }
}
