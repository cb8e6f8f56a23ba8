/*
 * Runs the QuickGen code generator on sample .gui texts and checks the files it writes. generate
 * writes the text to Sample.gui in a temporary folder and calls QuickGen.generate in this JVM with
 * -silent and a fresh -d folder, getting back the paths it wrote; read then picks one of them by
 * suffix. quickGen instead runs QuickGen's main in a new JVM so that its exit status can be
 * checked. The last test compiles the output of three designs with the system Java compiler.
 */
package belvolio.jws.visual.gen;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuickGenTest {

	/** A frame with two buttons; the first has an operation. */
	static final String SAMPLE = "gui version 3.0\n"
		+ "Root root1 {\n"
		+ "  java.lang.String generateClass Sample\n"
		+ "  java.lang.Boolean willGenerateHTML true\n"
		+ "  java.awt.Dimension appletSize 300,120\n"
		+ "  child list {\n"
		+ "    belvolio.jws.visual.rt.shadow.java.awt.FrameShadow frame1 {\n"
		+ "      java.lang.String title {Sample: Frame}\n"
		+ "      child list {\n"
		+ "        belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow okButton {\n"
		+ "          GBC GBConstraints x=0;y=0\n"
		+ "          [Lbelvolio.jws.visual.rt.type.Op; operations {\n"
		+ "            {event 1001 code {System.out.println(\"OK {pressed}\");}}\n"
		+ "          }\n"
		+ "        }\n"
		+ "        belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow cancelButton {\n"
		+ "          [I sizes 1,2\n"
		+ "        }\n"
		+ "      }\n"
		+ "    }\n"
		+ "  }\n"
		+ "}\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The caller's flags come first, then -silent, -d with a new folder, and the .gui path, so one
	 * flag such as -group makes five arguments with the file last.
	 */
	private Vector generate(String gui, String... flags) throws IOException {
		File f = new File(tmp.getRoot(), "Sample.gui");
		Files.write(f.toPath(), gui.getBytes("UTF8"));
		String[] args = new String[flags.length + 4];
		System.arraycopy(flags, 0, args, 0, flags.length);
		args[flags.length] = "-silent";
		args[flags.length + 1] = "-d";
		args[flags.length + 2] = tmp.newFolder().getPath();
		args[flags.length + 3] = f.getPath();
		return new QuickGen().generate(args);
	}

	/**
	 * Returns the first written path that ends with the suffix, read as UTF-8; when none does, the
	 * AssertionError lists every written path.
	 */
	private static String read(Vector files, String suffix) throws IOException {
		for (Object f : files) {
			if (((String) f).endsWith(suffix)) {
				return new String(Files.readAllBytes(new File((String) f).toPath()), "UTF8");
			}
		}
		throw new AssertionError(suffix + " not in " + files);
	}

	@Test
	public void writesTheClassesOfTheGui() throws IOException {
		Vector files = generate(SAMPLE);
		// Five files: SampleRoot.java, SampleOps.java, SampleMain.java, Sample.html and
		// Sample.java.
		assertEquals(5, files.size());
		String root = read(files, "SampleRoot.java");
		assertTrue(root, root.contains("public class SampleRoot extends Root {"));
		assertTrue(root, root.contains("public ButtonShadow okButton;"));
		// The braced value {Sample: Frame} becomes a plain string literal without its braces.
		assertTrue(root, root.contains("frame1.set(\"title\", \"Sample: Frame\");"));
		// Each child is created, given its name, and only then added to its parent.
		assertTrue(root, root.contains("    okButton = new ButtonShadow();\n    okButton.set(\"name\", \"okButton\");\n    frame1.add(okButton);"));
		assertTrue(root, root.contains("new belvolio.jws.visual.rt.awt.GBConstraints(\"x=0;y=0\")"));
		// An array value such as [I 1,2 is passed to convert together with its type descriptor.
		assertTrue(root, root.contains("cancelButton.set(\"sizes\", convert(\"[I\", \"1,2\"));"));
		assertTrue(root, root.contains("group.addOperations(new SampleOps());"));
		assertTrue(root, root.contains("private Object convert(String type, String value)"));
		String ops = read(files, "SampleOps.java");
		assertTrue(ops, ops.contains("public class SampleOps implements Operations {"));
		// Operation 0 finds its target by the name okButton and filters on event id 1001, the
		// value of ActionEvent.ACTION_PERFORMED.
		assertTrue(ops, ops.contains("ops[0].filter.targetRef = new AMRef(\"okButton\");"));
		assertTrue(ops, ops.contains("ops[0].filter.id = 1001;"));
		// The operation's code is copied unchanged into case 0, the braces inside its string
		// literal included.
		assertTrue(ops, ops.contains("case 0:\n      {\nSystem.out.println(\"OK {pressed}\");\n      }"));
		assertTrue(read(files, "SampleMain.java").contains("public class SampleMain extends Applet {"));
		// appletSize 300,120 becomes the width and height of the applet tag.
		assertTrue(read(files, "Sample.html").contains("code=\"SampleMain.class\" width=300 height=120"));
		// the group class, which the main class uses, is written when it is missing
		assertTrue(read(files, "Sample.java").contains("public class Sample extends Group {"));

		// -group asks for the group file alone
		files = generate(SAMPLE, "-group");
		// With -group only the group class is written.
		assertEquals(1, files.size());
		assertTrue(read(files, "Sample.java").contains("public class Sample extends Group {"));
	}

	@Test
	public void internationalizedTextGoesToAPropertiesFile() throws IOException {
		String props = tmp.newFolder().getPath();
		// -root with -enableI18n makes string values into I18N lookups by key; -propsDir says
		// where the key file goes.
		Vector files = generate(SAMPLE, "-root", "-enableI18n", "-propsDir", props);
		assertTrue(read(files, "SampleRoot.java").contains(
			"frame1.set(\"title\", sun.jpro.i18n.I18N.getMsgNullCheck(\"Sample-co-__Frame\"));"));
		// The properties file is named after the .gui file and holds one key=value line per text.
		assertEquals("Sample-co-__Frame=Sample: Frame\n",
			new String(Files.readAllBytes(new File(props, "Sample.gui.properties").toPath()), "UTF8"));
	}

	@Test
	public void refusesFilesOfOtherVersions() throws IOException {
		// The second replace turns a bare "gui 3.0" into "3.0", so the last case has a header of
		// just 3.0; the first two keep the keyword and change the number.
		for (String v : new String[] {"version 4.0", "version 2.0", "3.0"}) {
			try {
				generate(SAMPLE.replace("gui version 3.0", "gui " + v).replace("gui 3.0", "3.0"));
				fail(v);
			} catch (belvolio.jws.visual.rt.type.ParseException e) {
			}
		}
	}

	/** A relative generateDirectory (and the package under it) is made beside the .gui file,
	 * where the files are written, whatever the working directory. */
	@Test
	public void aRelativeGenerateDirectoryIsMadeBesideTheGuiFile() throws IOException {
		File f = new File(tmp.getRoot(), "Sample.gui");
		// The two lines go right after the generateClass Sample line, which is the only place that
		// text occurs.
		Files.write(f.toPath(), SAMPLE.replace("Sample\n", "Sample\n"
			+ "  java.lang.String generateDirectory gen\n  java.lang.String generatePackage p\n")
			.getBytes("UTF8"));
		// No -d is given, so the output goes to gen/p beside Sample.gui.
		Vector files = new QuickGen().generate(new String[] {"-silent", "-root", f.getPath()});
		assertTrue(read(files, "SampleRoot.java").contains("package p;"));
		assertTrue(new File(tmp.getRoot(), "gen/p/SampleRoot.java").isFile());
	}

	/** QuickGen -init loads the file (an old one too) into shadows and generates from them; a
	 * file it cannot load ends it with status 1. */
	@Test
	public void initGeneratesFromTheLoadedTree() throws Exception {
		File gui = new File(tmp.getRoot(), "Sample.gui");
		// The old 2.0 header is accepted with -init, and the int array attribute is swapped for a
		// String text.
		Files.write(gui.toPath(), SAMPLE.replace("version 3.0", "version 2.0")
			.replace("[I sizes 1,2", "java.lang.String text Cancel").getBytes("UTF8"));
		File out = tmp.newFolder();
		assertEquals(0, quickGen("-init", "-d", out.getPath(), gui.getPath()));
		String root = new String(Files.readAllBytes(new File(out, "SampleRoot.java").toPath()), "UTF8");
		assertTrue(root, root.contains("frame1.set(\"title\", \"Sample: Frame\");"));
		assertTrue(new File(out, "SampleMain.java").isFile());

		// The class no.Such cannot be loaded, so the run ends with status 1.
		Files.write(gui.toPath(), "gui version 3.0\nRoot root1 {\n  child list {\n    no.Such x {}\n  }\n}\n".getBytes("UTF8"));
		assertEquals(1, quickGen("-init", "-d", out.getPath(), gui.getPath()));
	}

	/** A frame as the designer saves it: only the attributes it changed. */
	static final String SAVED = "gui version 3.0\n"
		+ "Root root1 {\n"
		+ "  child list {\n"
		+ "    belvolio.jws.visual.rt.shadow.java.awt.FrameShadow frame1 {\n"
		+ "      java.lang.String title \"Saved frame\"\n"
		+ "      java.awt.Dimension size 400,300\n"
		+ "      child list {\n"
		+ "        belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel1 {\n"
		+ "          belvolio.jws.visual.rt.awt.GBConstraints GBConstraints x=0;y=0;fill=both\n"
		+ "          [I rowHeights 14,14,14\n"
		+ "        }\n"
		+ "      }\n"
		+ "    }\n"
		+ "  }\n"
		+ "}\n";

	/** QuickGen as README gives it: an empty design (an older one with -init) and one the
	 * designer saved give Java that compiles. */
	@Test
	public void emptyAndDesignerSavedDesignsGiveCodeThatCompiles() throws Exception {
		// Each row holds a .gui text and, where there is one, a flag placed before the other
		// arguments.
		String[][] designs = {
			{"gui version 3.0\nroot root1 {}\n"},
			{"gui version 2.0\nroot root1 {}\n", "-init"},
			{SAVED}};
		for (String[] d : designs) {
			File gui = new File(tmp.newFolder(), "Form.gui");
			Files.write(gui.toPath(), d[0].getBytes("UTF8"));
			File out = tmp.newFolder();
			java.util.List<String> args = new java.util.ArrayList<>();
			if (d.length > 1) {
				args.add(d[1]);
			}
			args.addAll(java.util.Arrays.asList("-d", out.getPath(), gui.getPath()));
			// The design text is the failure message, so a failure shows which design broke.
			assertEquals(d[0], 0, quickGen(args.toArray(new String[0])));

			// Every file in the output folder is compiled against the test's own class path;
			// -nowarn keeps the log to errors.
			args = new java.util.ArrayList<>(java.util.Arrays.asList("-nowarn", "-d", out.getPath(),
				"-classpath", System.getProperty("java.class.path")));
			for (File f : out.listFiles()) {
				args.add(f.getPath());
			}
			java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
			// The compiler's output is added to the message, so a failure shows the compile
			// errors.
			assertEquals(d[0] + log, 0, javax.tools.ToolProvider.getSystemJavaCompiler()
				.run(null, log, log, args.toArray(new String[0])));
		}
	}

	/**
	 * The child JVM gets the same JVM options and class path as this one; inheritIO shares its
	 * output streams, and waitFor returns its exit status.
	 */
	private static int quickGen(String... args) throws Exception {
		java.util.List<String> cmd = new java.util.ArrayList<>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.addAll(java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(QuickGen.class.getName());
		cmd.addAll(java.util.Arrays.asList(args));
		return new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}
}
