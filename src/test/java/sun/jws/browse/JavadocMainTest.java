/*
 * Checks the HTML page JavadocMain writes for one Java source file. The test writes a class and
 * its superclass into a temporary folder, runs JavadocMain on that folder and captures the page in
 * a string writer. It then looks for the expected fragments in order. Each heading links back to
 * its declaration line through a dev: URL that ends in ";" and the line number.
 */
package sun.jws.browse;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The page the browse window shows for a Java file. */
public class JavadocMainTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void pageOfASmallClass() throws Exception {
	File p = dir.newFolder("p");
	Files.write(new File(p, "Base.java").toPath(), List.of("package p;", "public class Base {}"));
	File f = new File(p, "Shape.java");
	Files.write(f.toPath(), List.of(
	    "package p;",
	    "",
	    "/**",
	    " * A shape; see {@link #area(int)} and {@code a < b}.",
	    " *",
	    " * @see Base",
	    " */",
	    "public class Shape extends Base implements Comparable<Shape> {",	// line 8
	    "    /** Its name. */",
	    "    protected String name;",						// line 10
	    "    /**",
	    "     * The area.",
	    "     * @param scale how much larger",
	    "     * @return the area",
	    "     */",
	    "    public double area(int scale) { return 0; }",			// line 16
	    "    public int compareTo(Shape o) { return 0; }",
	    "    enum Colour { RED }",						// line 18
	    "}"));
	// A one-element array lets the anonymous writer record the close from inside its override,
	// since the test expects JavadocMain to close the writer it is given.
	boolean[] closed = {false};
	StringWriter sw = new StringWriter() {
	    public void close() { closed[0] = true; }
	};
	// the superclass is found on the class path
	new JavadocMain(dir.getRoot().getPath(), new PrintWriter(sw), f, null);
	assertTrue("the writer is closed", closed[0]);

	String page = sw.toString();
	// The prefix stops before the line number so each part can append its own: 8 for the class
	// line, and 18 for both the enum and its constant RED.
	String link = "<A HREF=\"dev:SourceText.findFile.browsematch " + f.getPath() + ";";
	String[] parts = {
	    link + "8\"><B>p.Shape</B></A>",
	    "java.lang.Object\n   |\n   +----p.Base\n           |\n           +----p.Shape",
	    "public class Shape\nextends Base\nimplements Comparable&lt;Shape&gt;",
	    "A shape; see <CODE>area(int)</CODE> and <CODE>a &lt; b</CODE>.",
	    "<DT><B>See Also:</B>\n<DD>Base",
	    "<H2>Variables</H2>", link + "10\"><B>name</B></A>", "protected String name", "Its name.",
	    "<H2>Methods</H2>", link + "16\"><B>area</B></A>", "public double area(int scale)",
	    "<DT><B>Parameters:</B>\n<DD><CODE>scale</CODE> - how much larger",
	    "<DT><B>Returns:</B>\n<DD>the area",
	    link + "17\"><B>compareTo</B></A>",
	    link + "18\"><B>p.Shape.Colour</B></A>", "enum Colour", link + "18\"><B>RED</B></A>",
	};
	// at moves past each match, so every fragment must appear after the one before it; for
	// example, the Methods heading must follow the Variables heading, not just appear somewhere.
	int at = 0;
	for (String part : parts) {
	    int i = page.indexOf(part, at);
	    assertTrue("after " + at + ": " + part + "\n" + page, i >= 0);
	    at = i + part.length();
	}
	// what the compiler adds (a default constructor, values and valueOf) has no line in the file
	assertFalse(page, page.contains("Constructors") || page.contains("valueOf"));
    }
}
