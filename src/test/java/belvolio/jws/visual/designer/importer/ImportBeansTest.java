package belvolio.jws.visual.designer.importer;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Properties;
import java.util.Vector;
import java.util.spi.ToolProvider;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.base.Integrator;
import belvolio.jws.visual.designer.palette.JarComponent;
import belvolio.jws.visual.designer.palette.PaletteComponent;
import belvolio.jws.visual.designer.palette.PaletteData;
import belvolio.jws.visual.designer.palette.PaletteFolder;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.CustomClassLoader;
import belvolio.jws.visual.rt.base.Global;

import sunw.kfc.beans.filebrowser.FileBrowserEvent;
import sunw.kfc.beans.outliner.Outliner;
import sunw.kfc.beans.outliner.OutlinerFolder;
import sunw.kfc.beans.outliner.OutlinerNode;

/**
 * Importing a bean jar: the jar's bean gets a generated shadow, compiled with the JDK's
 * javac, and lands in the chosen palette folder.
 */
public class ImportBeansTest {
    /**
     * The jar loader replaces the system properties and the designer the runtime's class
     * loader; later tests get the old ones back.
     */
    static final Properties saved = System.getProperties();
    static final CustomClassLoader loader = Global.util.getClassLoader();

    @AfterClass
    public static void restore() {
	System.setProperties(saved);
	Global.util.setClassLoader(loader);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A jar holding the bean dial.Dial (a Canvas with an int property) marked in its manifest. */
    private File beanJar() throws Exception {
	File src = tmp.newFolder("src", "dial");
	try (FileWriter w = new FileWriter(new File(src, "Dial.java"))) {
	    w.write("package dial; public class Dial extends java.awt.Canvas {"
		    + " int value; public int getValue() { return value; }"
		    + " public void setValue(int v) { value = v; } }");
	}
	File classes = tmp.newFolder("classes");
	assertEquals(0, ToolProvider.findFirst("javac").get().run(System.out, System.err,
	    "-d", classes.getPath(), new File(src, "Dial.java").getPath()));
	File jar = tmp.newFile("dial.jar");
	try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jar))) {
	    zos.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
	    zos.write("Manifest-Version: 1.0\r\n\r\nName: dial/Dial.class\r\nJava-Bean: True\r\n\r\n"
		      .getBytes("UTF8"));
	    zos.putNextEntry(new ZipEntry("dial/Dial.class"));
	    zos.write(java.nio.file.Files.readAllBytes(new File(classes, "dial/Dial.class").toPath()));
	}
	return jar;
    }

    private static void collect(Container c, Class type, Vector found) {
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

    private static OutlinerNode firstChild(Outliner o) {
	return (OutlinerNode) ((OutlinerFolder) o.getTopNode()).first();
    }

    @Test
    public void aBeanOfAJarIsImportedIntoThePalette() throws Exception {
	final File config = tmp.newFolder("config");
	Designer designer = new Designer(new Integrator() {
	    public void showHelp(String window) {
	    }

	    public String getConfigDirWithSeparator() {
		return config.getPath() + File.separator;
	    }
	});
	PaletteData data = new PaletteData();
	data.appendFolder(new PaletteFolder("Beans"));
	designer.getPaletteGroup().setPaletteData(data);
	I18N.putProperty("jws.bin", new File("bin").getAbsolutePath());
	File jar = beanJar();

	Frame frame = new Frame();
	ShadowGen dialog = new ShadowGen(frame, false, false, designer);
	try {
	    dialog.trigger(new FileBrowserEvent(dialog, jar.getParent(), jar.getName()));
	    Vector outliners = new Vector();
	    collect(dialog, Outliner.class, outliners);
	    Outliner jarTree = (Outliner) outliners.elementAt(0);
	    Outliner paletteTree = (Outliner) outliners.elementAt(1);
	    jarTree.select((MouseEvent) null, firstChild(jarTree));
	    paletteTree.select((MouseEvent) null, firstChild(paletteTree));
	    press(dialog, "belvolio.jws.visual.designer.importer.ImportBeans.Add");
	    press(dialog, "belvolio.jws.visual.designer.importer.ImportBeans.OK");
	} finally {
	    dialog.dispose();
	    frame.dispose();
	}

	PaletteFolder beans = designer.getPaletteGroup().getPaletteData().findFolder("Beans");
	PaletteComponent comp = beans.getComponentList().getComponent();
	assertTrue(comp instanceof JarComponent);
	assertEquals("dial.DialShadow", comp.getMgrClassName());
	assertTrue(new File(config, "ImportedComponents/generated/dial/DialShadow.class").exists());
	AttributeManager shadow = (AttributeManager) comp.getMgrClass().newInstance();
	shadow.set("value", Integer.valueOf(7));
	shadow.create();
	assertEquals(Integer.valueOf(7), shadow.get("value"));
	assertEquals("dial.Dial", shadow.getBody().getClass().getName());
    }
}
