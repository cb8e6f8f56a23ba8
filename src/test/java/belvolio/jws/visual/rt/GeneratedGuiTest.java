/*
 * Generates the classes of a frame design, compiles them and runs them, then checks the shown
 * window and what a button press does. run calls QuickGen, compiles the output against the
 * location that holds Group, loads the main class through a class loader whose parent is Group's,
 * calls its main, and returns the showing frame with the given title. press posts an action event
 * to the system event queue and waits until the event thread has handled it, so the test can read
 * the frame's title right after.
 */
package belvolio.jws.visual.rt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import belvolio.jws.visual.gen.QuickGen;
import belvolio.jws.visual.rt.base.Group;

/**
 * Code generated from a .gui file runs on the runtime: its window shows the design, and a
 * button's operation runs when the button is pressed.
 */
public class GeneratedGuiTest {
    /**
     * A frame set as the group type, with four components on a two-by-two grid bag; OK's operation
     * for event 1001 sets the group's title to "Pressed " plus the name of the shadow that sent
     * the event.
     */
    static final String GUI = "gui version 3.0\n"
	+ "Root root1 {\n"
	+ "  java.lang.String generateClass Form\n"
	+ "  java.lang.String groupType Frame\n"
	+ "  java.lang.Boolean willGenerateGroup true\n"
	+ "  child list {\n"
	+ "    belvolio.jws.visual.rt.shadow.java.awt.FrameShadow frame1 {\n"
	+ "      java.lang.String title {Generated form}\n"
	+ "      child list {\n"
	+ "        belvolio.jws.visual.rt.shadow.java.awt.LabelShadow nameLabel {\n"
	+ "          GBC GBConstraints x=0;y=0\n"
	+ "          java.lang.String text Name:\n"
	+ "        }\n"
	+ "        belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow nameField {\n"
	+ "          GBC GBConstraints x=1;y=0;fill=horizontal\n"
	+ "          java.lang.Integer numColumns 20\n"
	+ "        }\n"
	+ "        belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow okButton {\n"
	+ "          GBC GBConstraints x=0;y=1\n"
	+ "          java.lang.String text OK\n"
	+ "          [Lbelvolio.jws.visual.rt.type.Op; operations {\n"
	+ "            {event 1001 code {group.set(\"title\", \"Pressed \" + ((AttributeManager) msg.target).get(\"name\"));}}\n"
	+ "          }\n"
	+ "        }\n"
	+ "        belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow cancelButton {\n"
	+ "          GBC GBConstraints x=1;y=1\n"
	+ "          java.lang.String text Cancel\n"
	+ "        }\n"
	+ "      }\n"
	+ "    }\n"
	+ "  }\n"
	+ "}\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void generatedFrameShowsItsComponentsAndRunsItsOperation() throws Exception {
	File gui = tmp.newFile("Form.gui");
	Files.write(gui.toPath(), GUI.getBytes("UTF8"));
	Frame frame = run(gui, tmp.newFolder("out"), "Generated form");
	try {
	    Component[] c = frame.getComponents();
	    // The components come in the order the design lists them.
	    assertEquals(4, c.length);
	    assertEquals("Name:", ((Label) c[0]).getText());
	    assertEquals(20, ((TextField) c[1]).getColumns());
	    Button ok = (Button) c[2];
	    assertEquals("OK", ok.getLabel());
	    assertEquals("Cancel", ((Button) c[3]).getLabel());
	    GridBagLayout layout = (GridBagLayout) frame.getLayout();
	    assertEquals(1, layout.getConstraints(c[1]).gridx);
	    assertEquals(1, layout.getConstraints(ok).gridy);
	    // Real positions after layout: the field is right of the label and OK is below it.
	    assertTrue(c[1].getX() > c[0].getX() && ok.getY() > c[0].getY());

	    // the button with no operation leaves the title as it is
	    press((Button) c[3]);
	    assertEquals("Generated form", frame.getTitle());
	    press(ok);
	    assertEquals("Pressed okButton", frame.getTitle());
	} finally {
	    frame.dispose();
	}
    }

    /**
     * Generates the classes of the .gui file into out, compiles them, runs the main class and
     * returns its frame of that title.
     */
    public static Frame run(File gui, File out, String title) throws Exception {
	Vector files = new QuickGen().generate(
	    new String[] {"-silent", "-d", out.getPath(), gui.getPath()});
	// The directory or jar that holds Group, turned into a path through its URI so that escaped
	// characters in the URL are decoded.
	String runtime = new File(Group.class.getProtectionDomain().getCodeSource()
				  .getLocation().toURI()).getPath();
	// Five fixed arguments come before the generated files, so file i goes at index i + 5.
	String[] args = new String[files.size() + 5];
	args[0] = "-nowarn";
	args[1] = "-classpath";
	args[2] = runtime;
	args[3] = "-d";
	args[4] = out.getPath();
	for (int i = 0; i < files.size(); i++) {
	    args[i + 5] = (String) files.elementAt(i);
	}
	ByteArrayOutputStream log = new ByteArrayOutputStream();
	JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
	assertEquals(log.toString(), 0, javac.run(null, log, log, args));

	// With Group's loader as parent, the generated classes use the runtime classes already loaded
	// here instead of separate copies.
	URLClassLoader loader = new URLClassLoader(new URL[] {out.toURI().toURL()},
						   Group.class.getClassLoader());
	// The main class is named after the .gui file: Form.gui gives FormMain.
	String main = gui.getName().replace(".gui", "Main");
	loader.loadClass(main).getMethod("main", String[].class)
	    .invoke(null, (Object) new String[0]);
	// Only a frame that is showing when main returns is found; otherwise the run fails with an
	// AssertionError naming the title.
	for (Frame f : Frame.getFrames()) {
	    if (f.isShowing() && title.equals(f.getTitle())) {
		return f;
	    }
	}
	throw new AssertionError(title + " not shown");
    }

    private static void press(Button b) throws Exception {
	// Posted to the queue rather than dispatched directly, so the button's listeners run on the
	// event thread.
	Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
	    new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	// invokeAndWait on an empty Runnable returns only after the events queued before it have been
	// dispatched, the posted action included.
	EventQueue.invokeAndWait(new Runnable() {
	    public void run() {
	    }
	});
    }
}
