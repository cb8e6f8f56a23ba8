package belvolio.jws.visual.designer.dialog;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jws.IdeSession;
import sunw.kfc.beans.Gui;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.base.DesignerRoot;
import belvolio.jws.visual.designer.importer.ImportBeansTest;
import belvolio.jws.visual.rt.awt.GBPanel;
import belvolio.jws.visual.rt.awt.TextList;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.GBPanelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow;
import belvolio.jws.visual.rt.shadow.java.awt.DialogShadow;
import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;
import belvolio.jws.visual.rt.shadow.java.awt.TextAreaShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * The designer's dialogs, opened from the designer that the IDE window's visual menu opens,
 * and answered through their buttons.
 */
public class DesignerDialogsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The folder of the design's file, which the tests that save share. */
    @ClassRule
    public static TemporaryFolder design = new TemporaryFolder();

    private Designer designer;
    private DesignerRoot windows;

    @Before
    public void open() throws Exception {
	designer = IdeSession.designer();
	windows = (DesignerRoot) designer.getRoot();
    }

    @After
    public void close() {
	Group[] g = {windows.generateDialog, windows.generateConsole, windows.newWindowDialog,
		     windows.mergeDialog, windows.unsavedEditsDialog, windows.deleteFrameDialog,
		     windows.attributeEditor};
	for (int i = 0; i < g.length; i++) {
	    g[i].destroy();
	}
    }

    /** Presses the button as a user does: its action event goes up to the dialog. */
    private static void press(Component button) {
	button.postEvent(new Event(button, Event.ACTION_EVENT, ((Button) button).getLabel()));
    }

    private static void press(ButtonShadow button) {
	press((Component) button.getBody());
    }

    private static String status(AttributeManager statusBar) {
	return ((Label) statusBar.getBody()).getText();
    }

    @Test
    public void generateOptionsGoToTheDesignOnlyWithALegalClassName() {
	GenerateDialog dialog = windows.generateDialog;
	dialog.show();
	GenerateDialogRoot gui = (GenerateDialogRoot) dialog.getRoot();
	Root design = designer.getLoadedRoot();
	Object before = design.get("generateClass");

	gui.classField.set("text", "1Foo");
	press(gui.ok);
	assertTrue(dialog.isVisible());
	assertEquals(before, design.get("generateClass"));
	assertTrue(status(gui.statusBar).indexOf("1Foo") >= 0);

	gui.classField.set("text", "Foo");
	gui.packageField.set("text", "p.q");
	gui.htmlCheck.set("state", Boolean.TRUE);
	press(gui.ok);
	assertFalse(dialog.isVisible());
	assertEquals("Foo", design.get("generateClass"));
	assertEquals("p.q", design.get("generatePackage"));
	assertEquals(Boolean.TRUE, design.get("willGenerateHTML"));
    }

    @Test
    public void theConsoleAsksTheDesignerForTheOptions() {
	GenerateConsole console = windows.generateConsole;
	console.show();
	console.appendLine("Generating FooRoot.java");
	GenerateConsoleRoot gui = (GenerateConsoleRoot) console.getRoot();
	assertTrue(((TextArea) gui.consoleText.getBody()).getText().startsWith("Generating"));
	press(gui.consoleOptions);
	assertTrue(windows.generateDialog.isShowing());
    }

    /** The window of the design made last. */
    private <T> T lastWindow() {
	Object last = null;
	for (Enumeration e = DesignerAccess.getChildList(designer.getLoadedRoot()); e.hasMoreElements();) {
	    last = e.nextElement();
	}
	return (T) last;
    }

    /**
     * The palette's buttons take clicks while the generate options are open from the menu,
     * whose close box closes them.
     */
    @Test
    public void thePalettesNewWindowButtonBesideTheGenerateOptionsMakesAFrameWithTheInitialGrid()
	throws Exception {
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.generate");
	Window options = (Window) ((GenerateDialogRoot) windows.generateDialog.getRoot()).dialog.getBody();
	IdeSession.waitFor(options::isShowing, "generate options");
	Container tools = (Container) designer.getPaletteGroup().getPalette().getComponent(0);
	Gui.click(tools.getComponent(1), 4, 4, 1);
	NewWindowDialog dialog = windows.newWindowDialog;
	NewWindowDialogRoot gui = (NewWindowDialogRoot) dialog.getRoot();
	TextList list = (TextList) gui.list.getBody();
	assertTrue(list.isShowing());
	assertEquals(Boolean.FALSE, gui.create.get("enabled"));
	list.select(0);
	list.postEvent(new Event(list, Event.LIST_SELECT, Integer.valueOf(0)));
	assertEquals(Boolean.TRUE, gui.create.get("enabled"));
	press(gui.create);

	FrameShadow frame = lastWindow();
	assertTrue(((Frame) frame.getBody()).isShowing());
	GBPanel panel = (GBPanel) ((Container) frame.getBody()).getComponent(0);
	GridBagLayout grid = (GridBagLayout) panel.getLayout();
	assertEquals(3, grid.rowHeights.length);
	assertEquals(3, grid.columnWeights.length);
	AttributeManager shadow = (AttributeManager) DesignerAccess.getShadowTable().get(panel);
	assertEquals(3, ((int[]) shadow.get("columnWidths")).length);
	designer.getLoadedRoot().remove(frame);

	options.getToolkit().getSystemEventQueue().postEvent(
	    new WindowEvent(options, WindowEvent.WINDOW_CLOSING));
	IdeSession.waitFor(() -> !options.isShowing(), "generate options closed");
    }

    /** Answers the file dialog that shows with the file, as a user does. */
    private static void answer(File file) {
	FileDialog fd = IdeSession.window(FileDialog.class);
	fd.setDirectory(file.getParent() + File.separator);
	fd.setFile(file.getName());
	fd.setVisible(false);
	// GTK's thread of the dialog hides it again as it ends, which would close the next one
	IdeSession.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
			   .noneMatch(t -> t.getName().equals("ShowDialog")), "the file dialog's thread ended");
    }

    /**
     * Palette Save writes the file named in its file dialog, and Open reads the one named in
     * its own dialog: each acts once the user has answered.
     */
    @Test
    public void paletteSaveWritesTheFileNamedInItsDialogAndOpenReadsTheOneNamedInIts()
	throws Exception {
	File saved = new File(tmp.getRoot(), "saved.vjp");
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.options.savepalette");
	answer(saved);
	IdeSession.waitFor(() -> saved.length() > 0, "palette saved");   // made empty, then written
	File other = tmp.newFile("other.vjp");
	Files.write(other.toPath(), Files.readString(saved.toPath())
		    .replaceFirst("label [^\n]*", "label Mine").getBytes("UTF8"));

	IdeSession.pick("jws.visual.visualmenu", "jws.visual.options.openpalette");
	answer(other);
	IdeSession.waitFor(() -> "Mine".equals(designer.getPaletteGroup().getPaletteData()
	    .getFolderList().getFolder().getLabel()), "palette opened");
    }

    /**
     * Open Palette of a file that holds no palette warns, and keeps the palette, its file and
     * New Window's list.
     */
    @Test
    public void openPaletteOfATextFileWarnsAndChangesNothing() throws Exception {
	File text = tmp.newFile("text.vjp");
	Files.writeString(text.toPath(), "just text");
	File kept = new File(designer.getIntegrator().getConfigDirWithSeparator() + "palette.vjp");
	String before = Files.readString(kept.toPath());
	Object palette = designer.getPaletteGroup().getPaletteData();
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.options.openpalette");
	answer(text);
	IdeSession.waitFor(() -> windows.warningDialog.getBody() != null
			   && ((Window) windows.warningDialog.getBody()).isShowing(), "the warning");
	press(windows.warningOk);
	assertSame(palette, designer.getPaletteGroup().getPaletteData());
	assertTrue(windows.newWindowDialog.getItems().hasMoreElements());
	assertEquals(before, Files.readString(kept.toPath()));
    }

    @Test
    public void mergeConflictsAreRenamedOnlyToUniqueNames() {
	ButtonShadow mine = new ButtonShadow();
	mine.set("name", "button1");
	designer.getLoadedRoot().add(mine);
	Root imported = new Root();
	ButtonShadow theirs = new ButtonShadow();
	theirs.set("name", "button1");
	imported.add(theirs);

	MergeDialog dialog = windows.mergeDialog;
	dialog.set("importApplication", imported);
	dialog.set("problemList", new AttributeManager[] {theirs});
	dialog.show();
	MergeDialogRoot gui = (MergeDialogRoot) dialog.getRoot();
	gui.renameCheck.set("state", Boolean.TRUE);
	gui.renameField.set("text", "button1");
	press(gui.proceedButton);
	assertTrue(dialog.isVisible());
	assertTrue(status(gui.statusBar).indexOf("not unique") >= 0);

	gui.renameField.set("text", "button2");
	press(gui.proceedButton);
	assertFalse(dialog.isVisible());
	assertEquals("button2", theirs.getName());
	designer.getLoadedRoot().remove(mine);
    }

    /** A window made with Visual > New Window of the item (0 a frame, 1 a dialog), shown. */
    private <T extends WindowShadow> T newWindow(int item) throws Exception {
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.insert.newwindow");
	NewWindowDialogRoot newWindow = (NewWindowDialogRoot) windows.newWindowDialog.getRoot();
	TextList list = (TextList) newWindow.list.getBody();
	IdeSession.waitFor(list::isShowing, "new window dialog");
	list.select(item);
	list.postEvent(new Event(list, Event.LIST_SELECT, Integer.valueOf(item)));
	press(newWindow.create);
	T frame = lastWindow();
	IdeSession.waitFor(((Window) frame.getBody())::isShowing, "the new window");
	return frame;
    }

    /**
     * The dash of the designer window lists the design's windows (by name, as they have no
     * title); it follows the selection, also when it was found empty, and picking an entry brings
     * up that window, selected. A window deleted leaves the list.
     */
    @Test
    public void theDashListsTheWindowsFollowsTheSelectionAndPickingOneShowsIt() throws Exception {
	FrameShadow first = newWindow(0);
	FrameShadow second = newWindow(0);
	Choice list = (Choice) designer.getDashPanel().getComponent(0);
	((Frame) first.getBody()).setVisible(false);
	EventQueue.invokeAndWait(() -> {
	    list.select(first.getName());
	    list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, first.getName(), ItemEvent.SELECTED));
	});
	IdeSession.waitFor(() -> designer.AMTracker().getSelected() == first, "the first selected");
	assertTrue(((Frame) first.getBody()).isShowing());

	((Frame) first.getBody()).setVisible(false);   // it was brought up over the second
	Gui.click((Frame) second.getBody(), 5, 5, 1);
	IdeSession.waitFor(() -> second.getName().equals(list.getSelectedItem()), "the list follows");
	// a click while a rebuild of the list has emptied it: the list is built again
	EventQueue.invokeAndWait(list::removeAll);
	Gui.click((Frame) second.getBody(), 5, 5, 1);
	IdeSession.waitFor(() -> second.getName().equals(list.getSelectedItem()), "the list built again");
	designer.getLoadedRoot().remove(first);
	designer.getLoadedRoot().remove(second);
	for (int i = 0; i < list.getItemCount(); i++) {
	    assertNotEquals(first.getName(), list.getItem(i));
	}
    }

    /**
     * Visual > Delete of a design window that a click selected asks in the delete-window
     * dialog: Cancel keeps the window, Delete removes it.
     */
    @Test
    public void deleteOfASelectedWindowAsksFirstAndDeletesOnlyOnDelete() throws Exception {
	FrameShadow frame = newSelectedFrame();
	Frame body = (Frame) frame.getBody();

	// Cancel, the second choice, keeps the window; Delete, the first, removes it
	ChoiceDialogRoot dialog = (ChoiceDialogRoot) windows.deleteFrameDialog.getRoot();
	for (int i = 1; i >= 0; i--) {
	    IdeSession.pick("jws.visual.visualmenu", "jws.visual.edit.delete");
	    IdeSession.waitFor(() -> dialog.choices.getBody() != null
			       && ((Component) dialog.choices.getBody()).isShowing(), "the delete window dialog");
	    Container choices = (Container) dialog.choices.getBody();
	    assertEquals("Warning: Delete Window", ((Dialog) dialog.dialog.getBody()).getTitle());
	    press(choices.getComponent(i));
	    assertEquals(i == 1, body.isShowing() && frame.getParent() == designer.getLoadedRoot());
	}
    }

    /** A frame made with Visual > New Window, selected by a click. */
    private FrameShadow newSelectedFrame() throws Exception {
	FrameShadow frame = newWindow(0);
	// the window's grid is packed in its middle: a click beside it selects the window
	Gui.click((Frame) frame.getBody(), 5, 5, 1);
	IdeSession.waitFor(() -> designer.AMTracker().getSelected() == frame, "the frame selected");
	return frame;
    }

    /**
     * Visual > Attributes edits the selected window: a title typed into its row shows in the
     * window and the dash's window list, and marks the design changed; a size the converter
     * cannot read is refused with the designer's warning.
     */
    @Test
    public void theAttributeEditorSetsATypedTitleAndRefusesASizeItCannotRead() throws Exception {
	FrameShadow frame = attributesOfANewFrame();
	TextField title = field("title");
	DesignerAccess.setChangesMade(false);
	enter(title, "Mine");
	IdeSession.waitFor(() -> "Mine".equals(((Frame) frame.getBody()).getTitle()), "the title set");
	assertTrue(DesignerAccess.getChangesMade());
	Choice list = (Choice) designer.getDashPanel().getComponent(0);
	IdeSession.waitFor(() -> "Mine".equals(list.getSelectedItem()) && field("title") != title,
			   "the window list and the rows show the title");

	TextField size = field("size");
	enter(size, "x");
	Dialog warning = (Dialog) windows.warningDialog.getBody();
	IdeSession.waitFor(warning::isShowing, "the warning");
	assertTrue(((String) windows.warningText.get("text")).indexOf("java.awt.Dimension") >= 0);
	press(windows.warningOk);
	assertEquals(new Dimension(400, 300), frame.get("size"));
	assertEquals("400,300", size.getText());
	designer.getLoadedRoot().remove(frame);
	designer.AMTracker().setSelected((AttributeManager) null);
    }

    /** A frame made with Visual > New Window, selected, whose attributes Visual > Attributes shows. */
    private FrameShadow attributesOfANewFrame() throws Exception {
	FrameShadow frame = newSelectedFrame();
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.edit.attributes");
	IdeSession.waitFor(() -> frame.getName().equals(field("name").getText()), "the frame's attributes");
	return frame;
    }

    /** A title typed into the attribute editor without Enter is in the file that Visual > Save writes. */
    @Test
    public void saveTakesATitleTypedWithoutEnter() throws Exception {
	FrameShadow frame = attributesOfANewFrame();
	TextField title = field("title");
	EventQueue.invokeAndWait(() -> title.setText("Pending"));
	assertTrue(Files.readString(save().toPath()).contains("Pending"));
	designer.getLoadedRoot().remove(frame);
    }

    /** A title typed without Enter stays when Enter takes a size typed next: Save writes both. */
    @Test
    public void enterInTheSizeRowKeepsATitleTypedWithoutEnter() throws Exception {
	FrameShadow frame = attributesOfANewFrame();
	TextField title = field("title");
	EventQueue.invokeAndWait(() -> title.setText("Lost Nine"));
	enter(field("size"), "520,330");
	IdeSession.waitFor(() -> new Dimension(520, 330).equals(frame.get("size")) && field("title") != title,
			   "the size taken and the rows shown again");
	String text = Files.readString(save().toPath());
	assertTrue(text, text.contains("Lost Nine") && text.contains("520,330"));
	designer.getLoadedRoot().remove(frame);
    }

    /** Enter in the size row keeps a title whose line break its row shows as a space. */
    @Test
    public void enterInTheSizeRowKeepsATitleWithALineBreak() throws Exception {
	FrameShadow frame = attributesOfANewFrame();
	frame.set("title", "Two\nLines");
	designer.AMTracker().setSelected(frame);
	IdeSession.waitFor(() -> "Two Lines".equals(field("title").getText()), "the title's row");
	enter(field("size"), "520,330");
	IdeSession.waitFor(() -> new Dimension(520, 330).equals(frame.get("size")), "the size taken");
	assertEquals("Two\nLines", frame.get("title"));
	designer.getLoadedRoot().remove(frame);
    }

    /** Enter in the editable row keeps the text typed into the design's Text Area since its rows were made. */
    @Test
    public void enterInAnotherRowKeepsTheTextTypedIntoATextArea() throws Exception {
	FrameShadow frame = attributesOfANewFrame();
	TextAreaShadow area = new TextAreaShadow();
	((GBPanelShadow) DesignerAccess.getChildList(frame).nextElement()).add(area);
	area.create();
	designer.AMTracker().setSelected(area);
	IdeSession.waitFor(() -> field("editable").isShowing(), "the text area's rows");
	EventQueue.invokeAndWait(() -> ((TextArea) area.getBody()).setText("one\ntwo"));
	enter(field("editable"), "false");
	IdeSession.waitFor(() -> Boolean.FALSE.equals(area.get("editable")), "editable taken");
	assertEquals("one\ntwo", area.get("text"));
	designer.getLoadedRoot().remove(frame);
    }

    /** A dialog of the design made modal in the attribute editor stays modeless in the designer. */
    @Test
    public void aDialogMadeModalInTheAttributeEditorStaysModelessInTheDesigner() throws Exception {
	DialogShadow dialog = newWindow(1);
	Gui.click((Dialog) dialog.getBody(), 5, 5, 1);
	IdeSession.waitFor(() -> designer.AMTracker().getSelected() == dialog, "the dialog selected");
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.edit.attributes");
	IdeSession.waitFor(() -> dialog.getName().equals(field("name").getText()), "the dialog's attributes");
	enter(field("modal"), "true");
	IdeSession.waitFor(() -> Boolean.TRUE.equals(dialog.get("modal")), "modal set");
	assertFalse(((Dialog) dialog.getBody()).isModal());
	designer.getLoadedRoot().remove(dialog);
    }

    /**
     * Visual > Generate... > Generate takes a title typed without Enter: the .gui and the
     * generated Root file have it.
     */
    @Test
    public void generateTakesATitleTypedWithoutEnter() throws Exception {
	FrameShadow frame = attributesOfANewFrame();
	File gui = save();
	TextField title = field("title");
	EventQueue.invokeAndWait(() -> title.setText("Generated Nine"));
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.generate");
	GenerateDialogRoot options = (GenerateDialogRoot) windows.generateDialog.getRoot();
	IdeSession.waitFor(((Component) options.generate.getBody())::isShowing, "generate options");
	EventQueue.invokeAndWait(() -> press(options.generate));
	File root = new File(gui.getParent(), (String) options.rootField.get("text"));
	assertTrue(Files.readString(gui.toPath()).contains("Generated Nine"));
	assertTrue(Files.readString(root.toPath()).contains("Generated Nine"));
	designer.getLoadedRoot().remove(frame);
    }

    /** Saves the design with Visual > Save, into a file of this class while it has none; its file. */
    private File save() throws Exception {
	boolean ask = designer.getSaveFileName() == null;
	File gui = ask ? new File(design.getRoot(), "d.gui") : new File(designer.getSaveFileName());
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.save");
	if (ask) answer(gui);
	IdeSession.waitFor(() -> gui.getPath().equals(designer.getSaveFileName()) && !DesignerAccess.getChangesMade(), "saved");
	return gui;
    }

    /** The attribute's field in the attribute editor, or a new one while the editor has none. */
    private TextField field(String name) {
	Vector fields = new Vector();
	Frame editor = windows.attributeEditor.getTopLevel();
	if (editor != null && editor.isShowing()) {
	    ImportBeansTest.collect(editor, TextField.class, fields);
	}
	for (Object f : fields) {
	    if (name.equals(((TextField) f).getName())) {
		return (TextField) f;
	    }
	}
	return new TextField();
    }

    /** Types the text into the field and presses Enter, as a user does. */
    private static void enter(TextField field, String text) {
	EventQueue.invokeLater(() -> {
	    field.setText(text);
	    field.postEvent(new Event(field, Event.ACTION_EVENT, text));
	});
    }
}
