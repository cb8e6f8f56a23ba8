package belvolio.jws.visual.designer.importer;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.spi.ToolProvider;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;

import sun.jws.IdeSession;
import sun.jws.awt.UserMenu;

import belvolio.jws.visual.designer.AMTracker;
import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.palette.PaletteButton;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Global;

import sunw.kfc.beans.filebrowser.FileBrowserEvent;
import sunw.kfc.beans.outliner.Outliner;
import sunw.kfc.beans.outliner.OutlinerFolder;
import sunw.kfc.beans.outliner.OutlinerNode;

/**
 * Importing a jar of beans from the IDE window's visual menu: each bean gets a generated
 * shadow, compiled with the JDK's javac, and lands in the palette, whose button for the bean
 * that is not a component adds one to the design.
 */
public class ImportBeansTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A jar, made in dir, holding the beans dial.Dial (a Canvas with an int property),
     * dial.Counter (no component) and dial.Pair (a Panel of two Labels), marked in its manifest. A counter made in a program run
     * with the property dial.shown keeps the title and size of the windows the program last
     * showed in that file, a line each; with dial.close it then asks each to close
     * (WINDOW_CLOSING), as a click on its close box does once a window listener is there (an
     * input method adds one when a text field is used).
     */
    public static File beanJar(File dir) throws Exception {
	File src = new File(dir, "src/dial");
	src.mkdirs();
	try (FileWriter w = new FileWriter(new File(src, "Dial.java"))) {
	    w.write("package dial; public class Dial extends java.awt.Canvas {"
		    + " int value; public int getValue() { return value; }"
		    + " public void setValue(int v) { value = v; } }");
	}
	try (FileWriter w = new FileWriter(new File(src, "Counter.java"))) {
	    w.write("package dial; import java.awt.Frame; import java.nio.file.*;"
		    + " public class Counter implements java.io.Serializable {"
		    + " public Counter() { String f = System.getProperty(\"dial.shown\"); if (f == null) return;"
		    + "  Thread t = new Thread(() -> { try { while (true) { String s = \"\";"
		    + "   for (Frame w : Frame.getFrames()) if (w.isShowing())"
		    + "    s += w.getTitle() + \" \" + w.getWidth() + \"x\" + w.getHeight() + \"\\n\";"
		    + "   if (!s.isEmpty()) Files.writeString(Paths.get(f), s);"
		    + "   for (Frame w : Frame.getFrames()) if (w.isShowing() && Boolean.getBoolean(\"dial.close\")) {"
		    + "    w.addWindowListener(new java.awt.event.WindowAdapter() {});"
		    + "    w.getToolkit().getSystemEventQueue().postEvent(new java.awt.event.WindowEvent(w, 201)); }"
		    + "   Thread.sleep(100); } } catch (Exception e) {} });"
		    + "  t.setDaemon(true); t.start(); }"
		    + " int count; public int getCount() { return count; }"
		    + " public void setCount(int v) { count = v; } }");
	}
	try (FileWriter w = new FileWriter(new File(src, "Pair.java"))) {
	    w.write("package dial; public class Pair extends java.awt.Panel {"
		    + " public Pair() { add(new java.awt.Label(\"one\")); add(new java.awt.Label(\"two\")); } }");
	}
	File classes = new File(dir, "classes");
	assertEquals(0, ToolProvider.findFirst("javac").get().run(System.out, System.err,
	    "-d", classes.getPath(), new File(src, "Dial.java").getPath(),
	    new File(src, "Counter.java").getPath(), new File(src, "Pair.java").getPath()));
	File jar = new File(dir, "dial.jar");
	try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jar))) {
	    zos.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
	    zos.write(("Manifest-Version: 1.0\r\n\r\nName: dial/Dial.class\r\nJava-Bean: True\r\n\r\n"
		       + "Name: dial/Counter.class\r\nJava-Bean: True\r\n\r\n"
		       + "Name: dial/Pair.class\r\nJava-Bean: True\r\n\r\n").getBytes("UTF8"));
	    for (String c : new String[] {"Dial", "Counter", "Counter$1", "Pair"}) {
		zos.putNextEntry(new ZipEntry("dial/" + c + ".class"));
		zos.write(java.nio.file.Files.readAllBytes(new File(classes, "dial/" + c + ".class").toPath()));
	    }
	}
	return jar;
    }

    /** Adds the components of c (and of its containers) of the type to found. */
    public static void collect(Container c, Class type, Vector found) {
	for (Component k : c.getComponents()) {
	    if (type.isInstance(k)) found.addElement(k);
	    if (k instanceof Container) collect((Container) k, type, found);
	}
    }

    private static void press(Container dialog, String labelKey) {
	Vector buttons = new Vector();
	collect(dialog, Button.class, buttons);
	for (int i = 0; i < buttons.size(); i++) {
	    Button b = (Button) buttons.elementAt(i);
	    if (b.getLabel().equals(I18N.getMsg(labelKey))) {
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
		return;
	    }
	}
	fail(labelKey);
    }

    private static OutlinerNode child(Outliner o, int i) {
	return (OutlinerNode) ((OutlinerFolder) o.getTopNode()).nodeAt(i);
    }

    /**
     * Imports the beans of the jar into the palette's first folder from the IDE window's
     * visual menu, and returns the palette's buttons by the name of their shadow class.
     */
    public static Hashtable importBeans(File jar) throws Exception {
	I18N.putProperty("jws.bin", new File("bin").getAbsolutePath());
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.import");
	ShadowGen dialog = IdeSession.window(ShadowGen.class);
	try {
	    dialog.trigger(new FileBrowserEvent(dialog, jar.getParent(), jar.getName()));
	    Vector outliners = new Vector();
	    collect(dialog, Outliner.class, outliners);
	    Outliner jarTree = (Outliner) outliners.elementAt(0);
	    Outliner paletteTree = (Outliner) outliners.elementAt(1);
	    for (int i = 0; i < 3; i++) {
		jarTree.select((MouseEvent) null, child(jarTree, i));
		paletteTree.select((MouseEvent) null, child(paletteTree, 0));
		press(dialog, "belvolio.jws.visual.designer.importer.ImportBeans.Add");
	    }
	    press(dialog, "belvolio.jws.visual.designer.importer.ImportBeans.OK");
	} finally {
	    dialog.dispose();
	}

	Hashtable buttons = new Hashtable();
	Vector found = new Vector();
	collect(Designer.getDesigner().getPaletteGroup().getPalette(), PaletteButton.class, found);
	for (int i = 0; i < found.size(); i++) {
	    PaletteButton b = (PaletteButton) found.elementAt(i);
	    if (b.getMgrClass() != null) buttons.put(b.getMgrClass().getName(), b);
	}
	return buttons;
    }

    /**
     * Presses the palette button of a bean that is not a component, as a user does: the
     * designer adds one to the design and selects it (on the selection tracker's thread).
     */
    public static AttributeManager addInvisible(PaletteButton button) {
	AMTracker tracker = Designer.getDesigner().AMTracker();
	AttributeManager before = tracker.getSelected();
	button.postEvent(new Event(button, 2036, null));
	IdeSession.waitFor(() -> tracker.getSelected() != before && tracker.getSelected() != null
			   && tracker.getSelected().getClass() == button.getMgrClass(), "selected");
	return tracker.getSelected();
    }

    @Test
    public void beansOfAJarAreImportedIntoThePaletteFromTheMenu() throws Exception {
	Designer designer = IdeSession.designer();
	Hashtable buttons = importBeans(beanJar(tmp.getRoot()));
	assertTrue(buttons.containsKey("dial.DialShadow"));
	assertTrue(new File(designer.getIntegrator().getConfigDirWithSeparator()
			    + "ImportedComponents/generated/dial/DialShadow.class").exists());

	// the counter's button adds a counter to the design, selected: cut, copy and delete apply
	AttributeManager shadow = addInvisible((PaletteButton) buttons.get("dial.CounterShadow"));
	assertEquals("dial.Counter", shadow.getBody().getClass().getName());
	assertSame(designer.getLoadedRoot(), shadow.getParent());
	assertTrue(shadow.getName(), shadow.getName().matches("counter[0-9]+"));
	MenuItem delete = ((UserMenu) IdeSession.ide.getDeveloperContext()
			   .getMenu("jws.visual.visualmenu")).getItem("jws.visual.edit.delete");
	IdeSession.waitFor(delete::isEnabled, "delete enabled");
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.edit.delete");
	assertNull(shadow.getParent());
    }

    /**
     * A jar whose beans are imported already, imported again, asks to upgrade them: Import and
     * Update loads the open design again, so that its counter is one of the new jar's classes.
     */
    @Test
    public void anUpgradeOfImportedBeansLoadsTheOpenDesignWithTheNewClasses() throws Exception {
	Designer designer = IdeSession.designer();
	AttributeManager old = addInvisible((PaletteButton) importBeans(beanJar(tmp.newFolder("1")))
					    .get("dial.CounterShadow"));
	Class bean = old.getBody().getClass();
	for (Window w : Window.getWindows()) {
	    if (w instanceof ConfirmDialog) w.dispose();   // upgrades asked by earlier imports
	}
	importBeans(beanJar(tmp.newFolder("2")));
	press(IdeSession.window(ConfirmDialog.class), "belvolio.jws.visual.designer.importer.ImportBeans.ImportAndUpdate");
	AttributeManager counter = null;
	for (Enumeration e = DesignerAccess.getChildList(designer.getLoadedRoot()); e.hasMoreElements();) {
	    AttributeManager m = (AttributeManager) e.nextElement();
	    if (m.getName().equals(old.getName())) counter = m;
	}
	assertSame(Global.util.getClassLoader().loadClass("dial.CounterShadow"), counter.getClass());
	assertNotSame(bean, counter.getBody().getClass());
	designer.getLoadedRoot().remove(counter);
    }
}
