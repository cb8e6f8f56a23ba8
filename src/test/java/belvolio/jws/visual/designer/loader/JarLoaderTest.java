/*
 * Checks the jar loader, the jar writer and the manifest parser against a small jar that beanJar
 * builds at run time from the compiled bytes of this class's two nested classes. The manifest
 * marks Bean as a bean, with its Name folded over a continuation line, and Plain as not one. The
 * loader's toString listing is cut into one block per entry by item and searched for expected
 * fields. The written copy is read back with the JDK jar tool and JarFile, and raw manifest text
 * is parsed, streamed and parsed again to check that the sections survive unchanged.
 */
package belvolio.jws.visual.designer.loader;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.jar.JarFile;
import java.util.spi.ToolProvider;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarLoaderTest {
    /** VJClassLoader replaces the system properties; later tests get the old ones back. */
    static final java.util.Properties saved = System.getProperties();

    /**
     * Runs once after every test of the class and installs the Properties object captured when the
     * class was initialized.
     */
    @AfterClass
    public static void restore() {
	System.setProperties(saved);
    }


	/**
	 * Only its class file is used: classBytes reads it from the class path and beanJar stores it
	 * as the entry that the manifest marks as a bean.
	 */
	public static class Bean {
	}

	public static class Plain {
	}

	/**
	 * Entry names use slashes, and a nested class's file name joins the outer and inner names with
	 * '$', so BEAN is the package path plus JarLoaderTest$Bean.class.
	 */
	static final String PKG = "belvolio/jws/visual/designer/loader/";
	static final String BEAN = PKG + "JarLoaderTest$Bean.class";
	static final String PLAIN = PKG + "JarLoaderTest$Plain.class";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A jar whose manifest marks Bean (its Name split over a continuation line) and not Plain. */
	private String beanJar() throws IOException {
		File f = tmp.newFile("beans.jar");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f))) {
			zos.putNextEntry(new ZipEntry(BEAN));
			zos.write(classBytes(BEAN));
			zos.putNextEntry(new ZipEntry(PLAIN));
			zos.write(classBytes(PLAIN));
			zos.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			// The Bean section's Name breaks after the package path, and the next line starts with
			// one space, which joins the rest of the name to it; the lower-case java-bean checks
			// that attribute names match whatever their case.
			zos.write(("Manifest-Version: 1.0\r\n\r\n"
				+ "Name: " + PKG + "\r\n JarLoaderTest$Bean.class\r\njava-bean: True\r\n\r\n"
				+ "Name: " + PLAIN + "\r\nJava-Bean: False\r\n").getBytes("UTF8"));
		}
		return f.getPath();
	}

	private static byte[] classBytes(String name) throws IOException {
		// The leading slash makes the name resolve from the class path root instead of from this
		// class's package.
		try (InputStream in = JarLoaderTest.class.getResourceAsStream("/" + name)) {
			return in.readAllBytes();
		}
	}

	/** The toString block of one item, from its name to the next item. */
	private static String item(String listing, String name) {
		// A block runs from "Name: " plus the entry name to the next "JarItem: " marker; when none
		// follows, the block runs to the end of the listing.
		int i = listing.indexOf("Name: " + name);
		assertTrue(listing, i >= 0);
		int j = listing.indexOf("JarItem: ", i);
		return listing.substring(i, j < 0 ? listing.length() : j);
	}

	@Test
	public void loaderListsClassesAndMarksManifestBeans() throws IOException {
		String jar = beanJar();
		String listing = VJJarLoader.getVJJarLoader(jar).toString();
		assertTrue(listing, listing.contains("defined: true"));
		String bean = item(listing, BEAN);
		assertTrue(bean, bean.contains("Classname: " + Bean.class.getName()));
		assertTrue(bean, bean.contains("isBean: true"));
		assertTrue(bean, bean.contains("classObj: class " + Bean.class.getName()));
		String plain = item(listing, PLAIN);
		assertTrue(plain, plain.contains("Classname: " + Plain.class.getName()));
		assertTrue(plain, plain.contains("isBean: false"));

		// The callback answers false for every name it is asked about, and the test expects the
		// load to end with IOException.
		try {
			VJJarLoader.getVJJarLoader(jar, name -> false);
			fail("a client answering false must abort the load");
		} catch (IOException expected) {
		}
	}

	@Test
	public void jarWriterOutputListsWithJarToolManifestFirst() throws IOException {
		VJJarLoader loader = VJJarLoader.getVJJarLoader(beanJar());
		File dir = tmp.newFolder("out");
		new JarWriter("copy.jar", dir.getPath(), loader);

		StringWriter out = new StringWriter();
		// With tf the jar tool prints one entry name per line into out; its error output goes to a
		// writer that is thrown away.
		int rc = ToolProvider.findFirst("jar").get().run(new PrintWriter(out), new PrintWriter(new StringWriter()),
				"tf", new File(dir, "copy.jar").getPath());
		assertEquals(0, rc);
		String[] lines = out.toString().split("\\R");
		assertEquals("META-INF/MANIFEST.MF", lines[0]);
		// Three names: the manifest and the two class entries.
		assertEquals(3, lines.length);
		try (JarFile jf = new JarFile(new File(dir, "copy.jar"))) {
			// getAttributes(BEAN) reads Bean's own section, so the copy keeps the bean marking
			// under that entry's name.
			assertEquals("True", jf.getManifest().getAttributes(BEAN).getValue("Java-Bean"));
			assertArrayEquals(classBytes(PLAIN), jf.getInputStream(jf.getEntry(PLAIN)).readAllBytes());
		}
	}

	@Test
	public void manifestParsesAndStreamsBackTheSameSections() throws IOException {
		// The input mixes LF and CRLF, has a run of blank lines, an attribute with no space after
		// its colon, and the name a/very/long/name/B.class folded as "na" plus a continuation line
		// "me".
		Manifest m = new Manifest(("Manifest-Version: 1.0\n\n\nName: a/very/long/na\n me/B.class\n"
			+ "Java-Bean:True\r\nDepends-On: x\n\nName: c.ser\nJava-Bean: False").getBytes("UTF8"));
		assertEquals("True", m.getEntry("a/very/long/name/B.class").findValue("JAVA-BEAN"));
		assertEquals("False", m.getEntry("c.ser").findValue("java-bean"));
		// The part of the name before the continuation line is not an entry of its own.
		assertNull(m.getEntry("a/very/long/na"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.stream(out);
		// Streamed output uses CRLF, one space after each colon, and a blank line after every
		// section, the last one included.
		assertEquals("Manifest-Version: 1.0\r\n\r\nName: a/very/long/name/B.class\r\nJava-Bean: True\r\n"
			+ "Depends-On: x\r\n\r\nName: c.ser\r\nJava-Bean: False\r\n\r\n", out.toString("UTF8"));
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		new Manifest(out.toByteArray()).stream(again);
		assertEquals(out.toString("UTF8"), again.toString("UTF8"));

		// The manifest name matches whatever its case, but only as the whole name, not as a
		// prefix.
		assertTrue(Manifest.isManifestName("meta-inf/Manifest.mf"));
		assertFalse(Manifest.isManifestName("META-INF/MANIFEST.MF.bak"));
		// A line with no colon, and a continuation line with no line before it, each end parsing
		// with IOException.
		for (String bad : new String[] {"no colon here\n", " continues nothing\n"}) {
			try {
				new Manifest(bad.getBytes("UTF8"));
				fail(bad);
			} catch (IOException expected) {
			}
		}
	}
}
