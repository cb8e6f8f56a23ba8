/*
 * Drives the visual designer through a running IDE session, using simulated clicks, posted events
 * and menu picks, to lay components out in a new frame's grid. newFrame creates the frame from the
 * new-window dialog and returns its grid panel, and click turns a grid cell into panel coordinates
 * for a mouse click. The first test places three palette components, then copies one and pastes it
 * into an empty cell, saves, and reads each component's cell back from the saved file. The second
 * test places an imported bean and checks that a click inside it selects the bean as a whole.
 */
package belvolio.jws.visual.designer.base;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.MenuItem;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jws.IdeSession;
import sun.jws.awt.UserMenu;

import belvolio.jws.visual.designer.AMTracker;
import belvolio.jws.visual.designer.dialog.NewWindowDialogRoot;
import belvolio.jws.visual.designer.importer.ImportBeansTest;
import belvolio.jws.visual.designer.palette.Palette;
import belvolio.jws.visual.designer.palette.PaletteButton;
import belvolio.jws.visual.rt.awt.GBPanel;
import belvolio.jws.visual.rt.awt.TextList;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow;
import belvolio.jws.visual.rt.shadow.java.awt.LabelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow;

import sunw.kfc.beans.Gui;

/**
 * A new frame of a new GUI project's design, laid out with the mouse: the components picked on
 * the palette go into the cells clicked, a copy is pasted into an empty cell, and Save writes them.
 */
public class DesignerLayoutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Clicks the middle of the cell of the panel's grid. */
    private static void click(GBPanel panel, int column, int row) {
	// The layout must already have run, since getLayoutDimensions reports the widths and heights
	// of the last layout.
	GridBagLayout grid = (GridBagLayout) panel.getLayout();
	int[][] d = grid.getLayoutDimensions();
	Point p = grid.getLayoutOrigin();
	// The centre is the origin, plus half of the target cell, plus the full size of every cell
	// before it. With origin 4,4 and column widths 50 and 60, column 1 gives x = 4 + 30 + 50 = 84.
	p.translate(d[0][column] / 2, d[1][row] / 2);
	for (int i = 0; i < column; i++) p.x += d[0][i];
	for (int i = 0; i < row; i++) p.y += d[1][i];
	Gui.click(panel, p.x, p.y, 1);
    }

    /** A frame made with Visual > New Window, shown in layout mode: its grid's panel. */
    private static GBPanel newFrame(Designer designer) throws Exception {
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.insert.newwindow");
	NewWindowDialogRoot dialog = (NewWindowDialogRoot) ((DesignerRoot) designer.getRoot()).newWindowDialog.getRoot();
	TextList list = (TextList) dialog.list.getBody();
	IdeSession.waitFor(list::isShowing, "new window dialog");
	// Selecting the row does not post an event on its own, so the LIST_SELECT event is posted by
	// hand for the dialog to see the choice.
	list.select(0);
	list.postEvent(new Event(list, Event.LIST_SELECT, Integer.valueOf(0)));
	Button create = (Button) dialog.create.getBody();
	create.postEvent(new Event(create, Event.ACTION_EVENT, create.getLabel()));
	// The new window is taken to be the last child of the loaded root.
	ArrayList windows = Collections.list(DesignerAccess.getChildList(designer.getLoadedRoot()));
	Frame frame = (Frame) ((AttributeManager) windows.get(windows.size() - 1)).getBody();
	// Clicks into the grid are only sent once the pixel at 5,5 shows this colour.
	IdeSession.waitFor(() -> frame.isShowing() && Gui.pixel(frame, 5, 5).equals(new Color(96, 128, 192)),
			   "the frame's layout-mode border");
	return (GBPanel) frame.getComponent(0);
    }

    @Test
    public void componentsPickedOnThePaletteGoIntoTheCellsClickedAndAreSaved() throws Exception {
	IdeSession.open();
	// The changes flag is cleared here, so the check after Paste reflects only this test's edits.
	DesignerAccess.setChangesMade(false);
	File gui = new File(DesignerQuitTest.newGuiProject("grid").getDir(), "grid.gui");
	Designer designer = Designer.getDesigner();
	GBPanel panel = newFrame(designer);

	Palette palette = designer.getPaletteGroup().getPalette();
	Vector buttons = new Vector();
	ImportBeansTest.collect(palette, PaletteButton.class, buttons);
	AMTracker tracker = designer.AMTracker();
	Class[] types = {ButtonShadow.class, LabelShadow.class, TextFieldShadow.class};
	for (Class type : types) {
	    for (Object b : buttons) {
		// Posts this event on each palette button whose manager class is the current type, picking
		// that component for the next click.
		if (((PaletteButton) b).getMgrClass() == type) ((PaletteButton) b).postEvent(new Event(b, 2036, null));
	    }
	    // Each placement adds one component, so the count n gives cell n,2-n: first 0,2, then 1,1,
	    // then 2,0, which match the positions expected in the saved file.
	    click(panel, panel.getComponentCount(), 2 - panel.getComponentCount());
	    IdeSession.waitFor(() -> tracker.getSelected() != null && tracker.getSelected().getClass() == type
			       && palette.isCursorSelected(), "placed, selected, the palette back to the cursor");
	}
	// the cursor selects the empty cell, into which Paste puts the copy of the text field
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.edit.copy");
	// The copy taken just before is of the last component placed, the text field, so the pasted
	// copy is textfield2.
	click(panel, 0, 0);
	MenuItem paste = ((UserMenu) IdeSession.ide.getDeveloperContext().getMenu("jws.visual.visualmenu"))
	    .getItem("jws.visual.edit.paste");
	IdeSession.waitFor(paste::isEnabled, "paste enabled");
	// Paste has not run yet, so the grid still holds only the three placed components.
	assertEquals(3, panel.getComponentCount());
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.edit.paste");
	assertTrue(DesignerAccess.getChangesMade());
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.save");
	String text = Files.readString(gui.toPath());
	String[] placed = {"ButtonShadow button1", "x=0;y=2", "LabelShadow label1", "x=1;y=1",
			   "TextFieldShadow textfield1", "x=2;y=0", "TextFieldShadow textfield2", "x=0;y=0"};
	for (int i = 0; i < placed.length; i += 2) {
	    // The (?s) flag lets the dot match newlines, and [^}]* keeps the position inside that
	    // component's own braces.
	    assertTrue(text, text.matches("(?s).*" + placed[i] + " \\{[^}]*" + placed[i + 1] + "\n.*"));
	}
    }

    /**
     * An imported bean that is a panel of two labels, placed into a cell: a click on one of its
     * labels selects the bean, which Delete then removes.
     */
    @Test
    public void aClickOnALabelOfAnImportedPanelBeanSelectsTheBean() throws Exception {
	Designer designer = IdeSession.designer();
	Hashtable buttons = ImportBeansTest.importBeans(ImportBeansTest.beanJar(tmp.getRoot()));
	GBPanel panel = newFrame(designer);
	PaletteButton button = (PaletteButton) buttons.get("dial.PairShadow");
	button.postEvent(new Event(button, 2036, null));
	click(panel, 0, 0);
	AMTracker tracker = designer.AMTracker();
	IdeSession.waitFor(() -> tracker.getSelected() != null && tracker.getSelected().getClass() == button.getMgrClass(),
			   "the bean placed, selected");
	AttributeManager pair = tracker.getSelected();
	// The window is selected first, so the wait below can pass only through the click on the
	// label.
	Gui.click(panel.getParent(), 5, 5, 1);
	IdeSession.waitFor(() -> tracker.getSelected() != pair, "the window selected");
	// Component 1 of the bean's body is one of its two labels, and 2,2 lies inside that label.
	Gui.click(((Container) pair.getBody()).getComponent(1), 2, 2, 1);
	IdeSession.waitFor(() -> tracker.getSelected() == pair, "the bean selected");
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.edit.delete");
	assertNull(pair.getParent());
    }
}
