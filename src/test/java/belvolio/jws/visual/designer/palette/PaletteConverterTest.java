/*
 * Checks the converter between palette text and PaletteData on the designer that IdeSession opens.
 * Before each test, keep writes the designer's current palette into before as text; after it,
 * giveBack reads that text with version 4.0 and installs it again, so a test may replace the
 * palette freely. Tests read a version 4.0 file, show it and compare the written text with the
 * input; they read a version 2.0 file, which has no folders; and they edit a clone of a
 * PaletteData built in code while the original stays as it was.
 */
package belvolio.jws.visual.designer.palette;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sun.jws.IdeSession;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.base.DesignerRoot;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.ParseException;

/**
 * The palette file: read into the palette's data of the designer that the IDE window's visual
 * menu opens, shown, and written back.
 */
public class PaletteConverterTest {
    /**
     * The expected text is compared exactly with what convertToString writes, so its line breaks
     * come from the same Global.newline().
     */
    private static final String NL = Global.newline();
    /**
     * Version 4.0 form: a folder holding a ClassComponent and a JarComponent, a second folder with
     * no components, and a PaletteWindow section whose entries feed the new-window dialog.
     */
    private static final String FILE =
	"Palette {" + NL
	+ "  PaletteFolder {" + NL
	+ "    label \"Basic Parts\"" + NL
	+ "    components {" + NL
	+ "      ClassComponent {" + NL
	+ "        class belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow" + NL
	+ "        description Button" + NL
	+ "        tooltip \"A push button\"" + NL
	+ "        standard true" + NL
	+ "        icon ../lib/visual/images/palette/default.gif" + NL
	+ "      }" + NL
	+ "      JarComponent {" + NL
	+ "        class belvolio.jws.visual.rt.shadow.GenericComponentShadow" + NL
	+ "        description Generic" + NL
	+ "        tooltip Generic" + NL
	+ "        source /tmp/beans.jar" + NL
	+ "        beanClassName my.Bean" + NL
	+ "      }" + NL
	+ "    }" + NL
	+ "  }" + NL
	+ "  PaletteFolder {" + NL
	+ "    label Empty" + NL
	+ "  }" + NL
	+ "}" + NL
	+ NL
	+ "PaletteWindow {" + NL
	+ "  belvolio.jws.visual.rt.shadow.java.awt.FrameShadow {" + NL
	+ "    description Frame" + NL
	+ "  }" + NL
	+ "}" + NL;

    /**
     * The root's newWindowDialog is passed in because the PaletteWindow section is read into it.
     */
    private PaletteConverter converter(Designer d) {
	PaletteGroup group = d.getPaletteGroup();
	return new PaletteConverter(group, group.getPalette(),
				    ((DesignerRoot) d.getRoot()).newWindowDialog);
    }

    /** The designer's palette as the tests found it, which they give back. */
    private StringBuffer before = new StringBuffer();

    @Before
    public void keep() throws Exception {
	converter(IdeSession.designer()).convertToString(null, before);
    }

    @After
    public void giveBack() throws Exception {
	Designer d = IdeSession.designer();
	// Read back with version 4.0, the form convertToString writes.
	d.getPaletteGroup().setPaletteData(
	    (PaletteData) converter(d).convertFromString(4.0, before.toString()));
    }

    @Test
    public void paletteFileIsReadShownAndWrittenBackAsItWas() throws Exception {
	Designer d = IdeSession.designer();
	PaletteConverter conv = converter(d);
	PaletteData data = (PaletteData) conv.convertFromString(4.0, FILE);
	d.getPaletteGroup().setPaletteData(data);

	PaletteFolderView view = (PaletteFolderView)
	    d.getPaletteGroup().getPalette().getTabbedFolder().getSelectedCard();
	assertNotNull(view);
	// One button for each of the two components of the first folder.
	assertEquals(2, view.getComponentCount());
	assertEquals("belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow",
		     ((PaletteButton) view.getComponent(0)).getMgrClass().getName());
	// The dialog's first item is the description from the PaletteWindow section.
	assertEquals("Frame", ((DesignerRoot) d.getRoot()).newWindowDialog.getItems().nextElement());

	StringBuffer buf = new StringBuffer();
	conv.convertToString(null, buf);
	assertEquals(FILE, buf.toString());
    }

    @Test
    public void oldFilesGoIntoOneComponentsFolderAndUnknownClassesFail() throws Exception {
	Designer d = IdeSession.designer();
	PaletteConverter conv = converter(d);
	// In version 2.0 the shadows sit directly in Palette, with no folders and no class keyword.
	PaletteData data = (PaletteData) conv.convertFromString(2.0,
	    "Palette { belvolio.jws.visual.rt.shadow.java.awt.LabelShadow "
	    + "{ description Label icon ../lib/images/palette/label.gif } "
	    + "no.such.Shadow { description X icon x.gif } }");
	PaletteFolder folder = data.getFolderList().getFolder();
	// All of them go into one folder labelled Components.
	assertEquals("Components", folder.getLabel());
	ClassComponent comp = (ClassComponent) folder.getComponentList().getComponent();
	// The icon path gains a visual directory: ../lib/images/palette/label.gif becomes
	// ../lib/visual/images/palette/label.gif.
	assertEquals("../lib/visual/images/palette/label.gif", comp.getIconFile());
	// Only the label component is kept: no.such.Shadow leaves no node in version 2.0, while in
	// version 4.0 the same unknown class throws ParseException.
	assertNull(folder.getComponentList().getNext());
	try {
	    conv.convertFromString(4.0, "Palette { PaletteFolder { label F components { "
		+ "ClassComponent { class no.such.Shadow description X } } } }");
	    fail();
	} catch (ParseException e) {
	}
    }

    @Test
    public void aCopyOfThePaletteIsEditedApartFromIt() {
	PaletteData data = new PaletteData();
	PaletteFolder a = new PaletteFolder("a");
	data.appendFolder(a);
	ClassComponent first = new ClassComponent("X", "first", null);
	a.appendComponent(first);
	// Appending to a component places the new one right after it in the folder's list.
	first.appendComponent(new ClassComponent("Y", "second", null));
	// b goes before a, so b becomes the first folder.
	data.insertFolderBefore(new PaletteFolder("b"), a);

	PaletteData copy = (PaletteData) data.clone();
	PaletteFolder copyA = copy.findFolder("a");
	assertNotSame(a, copyA);
	PaletteComponent c = copyA.getComponentList().getNextComponentNode().getComponent();
	assertEquals("second", c.getDescription());
	// The copied component points to the copied folder, not to the original one.
	assertSame(copyA, c.getFolder());
	copyA.removeComponent(copyA.getComponentList().getComponent());
	assertEquals("first", a.getComponentList().getComponent().getDescription());
	assertEquals("b", data.getFolderList().getFolder().getLabel());
	// Removing the first folder makes a the first, with nothing before it.
	data.removeFolder(data.getFolderList().getFolder());
	assertSame(a, data.getFolderList().getFolder());
	assertNull(data.getFolderList().getPrev());
    }
}
