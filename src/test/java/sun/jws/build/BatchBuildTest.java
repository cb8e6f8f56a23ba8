/*
 * Runs the batch build in a child JVM through BatchRun on projects written into a temporary
 * folder. It checks the exit status, the console output, the class files, the class map and the
 * bean jars. setUp writes the demo project, a standalone Hello.java using p.Util, and each test
 * may add or overwrite files before calling run. The map written beside the project lists each
 * class with its source file and first and last line. Later runs read it back to find class files
 * and, under build-all, to delete them.
 */
package sun.jws.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The batch build (BatchBuilder.main) of projects written by hand, through the javac of this JDK.
 */
public class BatchBuildTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BatchRun b;

    @Before
    public void setUp() throws Exception {
	// The root is made canonical so paths built here with b.file match the paths the child prints,
	// which the error-message checks compare as strings.
	b = new BatchRun(tmp.getRoot().getCanonicalFile());
	b.project("demo/demo.prj", "sun.jws.type=standalone", "sun.jws.classname=Hello.class",
		  "sun.jws.options=-g", "sun.jws.classdir=classes",
		  "sun.jws.files=List", "Hello.java", "p/Util.java", "EndOfList");
	b.write("demo/Hello.java", "public class Hello {",
		"    String s = p.Util.greet();", "}");
	b.write("demo/p/Util.java", "package p;", "public class Util {",
		"    public static String greet() { return \"hi\"; }", "    class Inner {}", "}");
    }

    /**
     * Reads a whole file under the run directory as text, such as the .map written beside the
     * .prj, for contains checks.
     */
    private String map(String path) throws Exception {
	return new String(Files.readAllBytes(b.file(path).toPath()));
    }

    @Test
    public void goodProjectCompilesWritesItsMapAndIsThenUpToDate() throws Exception {
	// The project is named here without ".prj" and with it in the broken-source test; both forms
	// build. Passing b.out as the message shows the child's output when the status is wrong.
	assertEquals(b.out, 0, b.run("demo/demo"));
	assertTrue(b.file("demo/classes/Hello.class").isFile());
	assertTrue(b.file("demo/classes/p/Util.class").isFile());
	String map = map("demo/demo.map");
	assertTrue(map, map.startsWith("VERSION: 1"));
	assertTrue(map, map.contains("Hello.java,1,3,Hello"));
	assertTrue(map, map.contains("p/Util.java,2,5,p.Util"));
	assertTrue(map, map.contains("p/Util.java,4,4,p.Util$Inner"));

	// the map gives the package of p/Util.java, so its class file is found
	assertEquals(b.out, 0, b.run("demo/demo"));
	assertTrue(b.out, b.out.contains("All files are up to date."));
    }

    @Test
    public void brokenSourceFailsWithFileAndLine() throws Exception {
	b.write("demo/Hello.java", "public class Hello {", "", "    int x = ;", "}");
	assertEquals(b.out, 1, b.run("demo/demo.prj"));
	assertTrue(b.out, b.out.contains(b.file("demo/Hello.java") + ":3: error:"));
	assertTrue(b.out, b.out.contains("Build of project demo failed."));
    }

    @Test
    public void buildAllDeletesTheMappedClassesAndRebuilds() throws Exception {
	assertEquals(b.out, 0, b.run("demo/demo"));
	// Util is rewritten without Inner. Build-all is a -D word, so BatchRun hands it to the child
	// JVM. It deletes the classes the old map listed, so Util$Inner.class does not linger, and the
	// new map has no Inner line.
	b.write("demo/p/Util.java", "package p;", "public class Util {",
		"    public static String greet() { return \"hi\"; }", "}");
	assertEquals(b.out, 0, b.run("-Djws.build.buildall=true", "demo/demo"));
	// The echoed javac command shows the project's -g option, then -d with the project's class
	// directory.
	assertTrue(b.out, b.out.contains("javac -g -d classes"));
	assertFalse(b.file("demo/classes/p/Util$Inner.class").exists());
	assertTrue(b.file("demo/classes/Hello.class").isFile());
	String map = map("demo/demo.map");
	assertFalse(map, map.contains("Inner"));
	assertTrue(map, map.contains("Hello.java,1,3,Hello"));
    }

    @Test
    public void javacOptionsFileReplacesTheProjectOptions() throws Exception {
	// The options file's words take the place of the project's -g, so the echoed command shows
	// -nowarn -g:none where -g stood.
	b.write("opts.txt", "-nowarn", "-g:none");
	assertEquals(b.out, 0, b.run("-javac", "opts.txt", "demo/demo"));
	assertTrue(b.out, b.out.contains("javac -nowarn -g:none -d classes"));
	// the class map does not depend on the line tables that -g:none leaves out
	assertTrue(map("demo/demo.map").contains("Hello.java,1,3,Hello"));
    }

    @Test
    public void helpPrintsTheUsage() throws Exception {
	// The exit status is not checked here, only that the usage line is printed.
	b.run("-h");
	assertTrue(b.out, b.out.contains("Usage: jwsbuild [-h] [-javac <options file>]"));
    }

    /** app includes lib and mid, mid includes lib, lib includes app again. */
    @Test
    public void includedProjectsBuildFirstAndOnceEvenInACycle() throws Exception {
	// lib includes app, closing a cycle app, lib, app. mid and app also put lib's (and mid's)
	// class directories on their class path so their sources can resolve q.L and M.
	b.project("lib/lib.prj", "sun.jws.type=package", "sun.jws.classdir=classes",
		  "sun.jws.files=List", "q/L.java", "EndOfList",
		  "sun.jws.includes=List", "../app/app.prj", "EndOfList");
	b.write("lib/q/L.java", "package q;", "public class L {}");
	b.project("mid/mid.prj", "sun.jws.type=package", "sun.jws.classdir=classes",
		  "sun.jws.classpath=List", "../lib/classes", "EndOfList",
		  "sun.jws.files=List", "M.java", "EndOfList",
		  "sun.jws.includes=List", "../lib/lib.prj", "EndOfList");
	b.write("mid/M.java", "public class M { q.L l; }");
	b.project("app/app.prj", "sun.jws.type=standalone", "sun.jws.classdir=classes",
		  "sun.jws.classpath=List", "../lib/classes", "../mid/classes", "EndOfList",
		  "sun.jws.files=List", "A.java", "EndOfList",
		  "sun.jws.includes=List", "../lib/lib.prj", "../mid/mid.prj", "EndOfList");
	b.write("app/A.java", "public class A { q.L l; M m; }");

	assertEquals(b.out, 0, b.run("app/app"));
	// indexOf gives the order lib, mid, app. lastIndexOf equal to indexOf shows lib was compiled
	// once, although app, mid and the cycle all lead to it.
	int lib = b.out.indexOf("Compiling project lib");
	int mid = b.out.indexOf("Compiling project mid");
	int app = b.out.indexOf("Compiling project app");
	assertTrue(b.out, 0 <= lib && lib < mid && mid < app);
	assertEquals(b.out, lib, b.out.lastIndexOf("Compiling project lib"));
	assertTrue(map("lib/lib.map").contains("q/L.java,2,2,q.L"));
    }

    @Test
    public void beansProjectWritesItsJarWithTheBeansMarked() throws Exception {
	// Only Bean.java is listed as a bean file. Helper is still compiled and put into b.jar, but
	// its manifest section says False.
	b.project("b/b.prj", "sun.jws.type=beans", "sun.jws.classdir=classes",
		  "sun.jws.beanjar=b.jar", "sun.jws.files=List", "Bean.java", "Helper.java",
		  "EndOfList", "sun.jws.beanfiles=List", "Bean.java", "EndOfList");
	b.write("b/Bean.java", "public class Bean implements java.io.Serializable { Helper h; }");
	b.write("b/Helper.java", "class Helper {}");
	assertEquals(b.out, 0, b.run("b/b"));

	try (JarFile jar = new JarFile(b.file("b/b.jar"))) {
	    // The manifest has a section per class entry, keyed by the entry name, whose Java-Bean
	    // attribute is True or False.
	    assertEquals("True", jar.getManifest().getAttributes("Bean.class").getValue("Java-Bean"));
	    assertEquals("False",
			 jar.getManifest().getAttributes("Helper.class").getValue("Java-Bean"));
	    assertTrue(jar.getEntry("Helper.class") != null);
	}
    }

    /** A jar with a manifest, itself holding a jar with a manifest, inside it. */
    private static byte[] jar(String section, String entry, byte[] inner) throws Exception {
	// The named section is marked Java-Bean True so the test can see it carried into the bean jar.
	// The entry's bytes are only its own name, not a real class.
	Manifest m = new Manifest();
	m.getMainAttributes().putValue("Manifest-Version", "1.0");
	m.getEntries().put(section, new Attributes());
	m.getAttributes(section).putValue("Java-Bean", "True");
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	try (JarOutputStream jos = new JarOutputStream(buf, m)) {
	    jos.putNextEntry(new JarEntry(entry));
	    jos.write(entry.getBytes());
	    // A non-null inner is added as inner.jar, so calling jar with another jar's bytes gives a
	    // jar two levels deep.
	    if (inner != null) {
		jos.putNextEntry(new JarEntry("inner.jar"));
		jos.write(inner);
	    }
	}
	return buf.toByteArray();
    }

    /** A jar among the files goes into the bean jar entry by entry, with its manifest's sections. */
    @Test
    public void nestedJarsGoIntoTheBeanJarWithTheirSections() throws Exception {
	b.project("b/b.prj", "sun.jws.type=beans", "sun.jws.classdir=classes",
		  "sun.jws.beanjar=b.jar", "sun.jws.files=List", "Bean.java", "lib.jar", "EndOfList");
	b.write("b/Bean.java", "public class Bean implements java.io.Serializable {}");
	// lib.jar holds q/In.class and inner.jar, which holds r/Deep.class. Both entries and both True
	// sections must reach b.jar, so the nested jar is opened too.
	Files.write(b.file("b/lib.jar").toPath(),
		    jar("q/In.class", "q/In.class", jar("r/Deep.class", "r/Deep.class", null)));
	assertEquals(b.out, 0, b.run("b/b"));

	try (JarFile jar = new JarFile(b.file("b/b.jar"))) {
	    assertEquals("True", jar.getManifest().getAttributes("q/In.class").getValue("Java-Bean"));
	    assertEquals("True", jar.getManifest().getAttributes("r/Deep.class").getValue("Java-Bean"));
	    assertTrue(jar.getEntry("q/In.class") != null);
	    assertTrue(jar.getEntry("r/Deep.class") != null);
	    assertTrue(jar.getEntry("Bean.class") != null);
	}
    }

    /** The .gui file named after the project is generated into Java, which javac compiles. */
    @Test
    public void guiFileIsGeneratedIntoJavaAndCompiled() throws Exception {
	// The file list is empty, so the only sources javac sees are the ones generated from g.gui.
	b.project("g/g.prj", "sun.jws.type=standalone", "sun.jws.classdir=classes",
		  "sun.jws.files=List", "EndOfList");
	// The generated names checked below, gMain.java, gRoot.class and gMain.class, all begin with
	// the generateClass value g.
	b.write("g/g.gui", "gui version 3.0", "Root root1 {", " java.lang.String generateClass g",
		" java.lang.Boolean willGenerateGroup true", "  child list {",
		"   belvolio.jws.visual.rt.shadow.java.awt.FrameShadow frame1 {",
		"    java.lang.String title {A frame}", "  }", " }", "}");
	assertEquals(b.out, 0, b.run("g/g"));
	assertTrue(b.out, b.out.contains("Generating file gMain.java"));
	assertTrue(b.file("g/classes/gRoot.class").isFile());
	assertTrue(b.file("g/classes/gMain.class").isFile());
    }
    /** A .gui file that cannot be read fails the build with the reason. */
    @Test
    public void brokenGuiFileFailsTheBuild() throws Exception {
	b.project("g/g.prj", "sun.jws.type=standalone", "sun.jws.classdir=classes",
		  "sun.jws.files=List", "EndOfList");
	// The description breaks off mid-line without its closing braces. The build must fail with
	// status 1, report g.gui's path followed by ": " and the reason, and never reach the
	// up-to-date message.
	b.write("g/g.gui", "gui version 3.0", "Root root1 {", " java.lang.String generateClass");
	assertEquals(b.out, 1, b.run("g/g"));
	assertTrue(b.out, b.out.contains(b.file("g/g.gui") + ": "));
	assertFalse(b.out, b.out.contains("All files are up to date"));
    }
}
