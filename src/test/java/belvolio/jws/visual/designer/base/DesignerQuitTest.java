package belvolio.jws.visual.designer.base;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import sun.jpro.i18n.I18N;

import sun.jws.IdeSession;
import sun.jws.awt.Wizard;
import sun.jws.base.BuildNotice;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.source.SourceText;

import belvolio.jws.visual.designer.dialog.ChoiceDialogRoot;
import belvolio.jws.visual.designer.dialog.GenerateDialogRoot;
import belvolio.jws.visual.designer.dialog.NewWindowDialogRoot;
import belvolio.jws.visual.designer.importer.ImportBeansTest;
import belvolio.jws.visual.designer.importer.ShadowGen;
import belvolio.jws.visual.designer.palette.PaletteButton;
import belvolio.jws.visual.rt.awt.TextList;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;

import sunw.kfc.beans.Gui;
import sunw.kfc.beans.filebrowser.FileBrowserEvent;

/**
 * The designer on a GUI project x made with the IDE window's Project > New Project, which
 * opens the designer on x.gui: a design is saved there, built, run and debugged from the
 * menus, a failed import or compile leaves x building, the designer follows the current GUI
 * project, and quitting with unsaved edits offers to save.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesignerQuitTest {
    static Designer designer;
    static ProjectItem x;
    static File gui;
    static Vector builds = new Vector();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void open() throws Exception {
	IdeSession.open();
	if (Designer.getDesigner() != null && Designer.getDesigner().isCreated()) {
	    DesignerAccess.setChangesMade(false);
	    IdeSession.ide.postEvent(new Event(IdeSession.ide, Event.ACTION_EVENT, "jws.visual.disable"));
	    IdeSession.waitFor(() -> !Designer.getDesigner().isCreated(), "designer quits");
	}
	Session.getBuildRegistry().register((BuildNotice) (a, pi) -> builds.add(a + " " + pi.getName()));
	x = newGuiProject("x");
	gui = new File(x.getDir(), "x.gui");
	designer = Designer.getDesigner();
    }

    /**
     * Makes the GUI project with Project > New Project, whose wizard starts on an applet made
     * with the visual designer, and returns the current project.
     */
    static ProjectItem newGuiProject(String name) throws Exception {
	IdeSession.pick("ide.projectmenu", "jws.project.create");
	Wizard w = IdeSession.window(Wizard.class);
	Vector fields = new Vector();
	ImportBeansTest.collect(w, TextField.class, fields);
	EventQueue.invokeAndWait(() -> {
	    ((TextField) fields.elementAt(0)).setText(name);
	    w.applyDoneButton();
	});
	assertEquals(name, ProjectContext.getCurrentProject().getName());
	return ProjectContext.getCurrentProject();
    }

    /** Builds the current project from the Project menu: the build's notice, 3 when it succeeded. */
    static String build() throws Exception {
	String name = ProjectContext.getCurrentProject().getName();
	builds.clear();
	IdeSession.pick("ide.projectmenu", "jws.build.build");
	IdeSession.waitFor(() -> builds.contains("2 " + name) || builds.contains("3 " + name), "build");
	return (String) builds.lastElement();
    }

    /**
     * A frame from the new-window dialog, at a size the user sees, and a bean imported into
     * the palette go into the design; Save writes them to x.gui, and the project, built and
     * run from the menus, shows the frame at that size and makes the bean. The build saves a
     * title typed into the attribute editor without Enter.
     */
    @Test
    public void newFrameAndImportedBeanAreSavedBuiltAndRunFromTheMenus() throws Exception {
	assertEquals(gui.getPath(), designer.getSaveFileName());
	Frame body = newFrameAndCounter("Unsaved frame");
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.save");
	assertFalse(DesignerAccess.getChangesMade());
	assertTrue(new String(Files.readAllBytes(gui.toPath())).contains("dial.CounterShadow counter"));
	EventQueue.invokeAndWait(() -> designer.AMTracker().setSelected(designer.getLoadedRoot().getMainChild()));
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.edit.attributes");
	Vector fields = new Vector();
	IdeSession.waitFor(() -> {
	    fields.clear();
	    ImportBeansTest.collect(((DesignerRoot) designer.getRoot()).attributeEditor.getTopLevel(), TextField.class, fields);
	    fields.removeIf(f -> !"title".equals(((TextField) f).getName()));
	    return !fields.isEmpty();
	}, "the title row");
	EventQueue.invokeAndWait(() -> ((TextField) fields.get(0)).setText("Saved frame"));
	assertEquals("3 x", build());
	assertTrue(Files.readString(gui.toPath()).contains("Saved frame"));
	runShows(body);
    }

    /**
     * Makes a frame of the title with the new-window dialog, at a size the user sees, and adds
     * an imported counter bean, which tells in a run which windows show; returns the frame.
     */
    Frame newFrameAndCounter(String title) throws Exception {
	DesignerRoot windows = (DesignerRoot) designer.getRoot();
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.insert.newwindow");
	NewWindowDialogRoot dialog = (NewWindowDialogRoot) windows.newWindowDialog.getRoot();
	IdeSession.waitFor(() -> ((java.awt.Component) dialog.list.getBody()).isShowing(), "new window dialog");
	TextList list = (TextList) dialog.list.getBody();
	list.select(0);
	list.postEvent(new Event(list, Event.LIST_SELECT, Integer.valueOf(0)));
	Button create = (Button) dialog.create.getBody();
	create.postEvent(new Event(create, Event.ACTION_EVENT, create.getLabel()));
	FrameShadow frame = (FrameShadow) designer.getLoadedRoot().getMainChild();
	assertEquals("frame1", frame.getName());
	Frame body = (Frame) frame.getBody();
	// the X server reports the packed size first, then the one the design gives, which the
	// frame has before either report: both are read first
	Gui.settle();
	IdeSession.waitFor(() -> body.getSize().equals(frame.get("size")), "the frame at its size");
	assertTrue(body.getSize().toString(), body.getWidth() >= 100 && body.getHeight() >= 100);
	frame.set("title", title);
	ImportBeansTest.addInvisible((PaletteButton) ImportBeansTest.importBeans(
	    ImportBeansTest.beanJar(tmp.getRoot())).get("dial.CounterShadow"));
	return body;
    }

    /** Runs the current project from the Project menu: the run shows the frame at its size. */
    void runShows(Frame body) throws Exception {
	// the counter, made in the run, tells which windows the run shows
	File shown = tmp.newFile("shown");
	ProjectItem p = ProjectContext.getCurrentProject();
	p.setString("sun.jws.javaArguments", "-Ddial.shown=" + shown);
	assertTrue(p.write());
	IdeSession.pick("ide.projectmenu", "jws.project.run");
	String expected = body.getTitle() + " " + body.getWidth() + "x" + body.getHeight();
	try {
	    IdeSession.waitFor(() -> {
		try {
		    return Files.readString(shown.toPath()).contains(expected);
		} catch (Exception e) {
		    return false;
		}
	    }, "the run shows " + expected);
	} finally {
	    IdeSession.ide.stopProgram();   // what Stop Program does
	}
    }

    /**
     * Run from the menu as a program (its generated main), x shows its frame; the frame's close
     * box closes it, and the program ends.
     */
    @Test
    public void programsFrameClosesByItsCloseBoxAndTheProgramEnds() throws Exception {
	File shown = tmp.newFile("shown");
	x.setString("sun.jws.type", "standalone");
	x.setString("sun.jws.javaArguments", "-Ddial.shown=" + shown + " -Ddial.close=true");
	assertTrue(x.write());
	IdeSession.pick("ide.projectmenu", "jws.project.run");
	try {
	    IdeSession.waitFor(() -> IdeSession.ide.getLauncher() == null, "the program ends");
	} finally {
	    IdeSession.ide.stopProgram();
	}
	assertTrue(Files.readString(shown.toPath()).startsWith("Saved frame"));
    }

    /** A file that is not a jar fails to import and leaves x building. */
    @Test
    public void projectBuildsAfterAFailedImport() throws Exception {
	File bad = tmp.newFile("bad.jar");
	Files.writeString(bad.toPath(), "not a jar");
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.import");
	ShadowGen dialog = IdeSession.window(ShadowGen.class);
	dialog.trigger(new FileBrowserEvent(dialog, bad.getParent(), bad.getName()));
	dialog.dispose();
	builds.clear();
	IdeSession.pick("ide.buildmenu", "jws.build.buildall");
	IdeSession.waitFor(() -> builds.contains("2 x") || builds.contains("3 x"), "build");
	assertEquals("3 x", builds.lastElement());
    }

    /** Build compiles the group class once the error that failed its compile is mended. */
    @Test
    public void projectCompilesAgainAfterAFailedCompile() throws Exception {
	File group = new File(x.getDir(), "x.java");
	String text = Files.readString(group.toPath());
	String hook = "protected void initGroup() {";
	Files.writeString(group.toPath(), text.replace(hook, hook + " error"));
	assertEquals("2 x", build());
	Files.writeString(group.toPath(), text.replace(hook, hook + " String s = \"mended\";"));
	assertEquals("3 x", build());
	assertTrue(Files.readString(new File(x.getDir(), "x.class").toPath(), StandardCharsets.ISO_8859_1)
		   .contains("mended"));
    }

    /**
     * Debug > Start stops at a breakpoint set in the group class, whose class x's class map
     * names.
     */
    @Test
    public void projectsGroupClassStopsAtABreakpointUnderDebugStart() throws Exception {
	String group = new File(x.getDir(), "x.java").getPath();
	int line = Files.readAllLines(Paths.get(group)).indexOf("    gui = new xRoot(this);") + 1;
	EventQueue.invokeAndWait(() -> SourceText.loadFile(IdeSession.ide.getDocumentController(), group));
	// the editor shows x.java: Stop At takes the line of the file shown, which till then is another
	IdeSession.waitFor(() -> group.equals(SourceText.getCurrentFile()), "x.java in the editor");
	EventQueue.invokeAndWait(() -> SourceText.getSourceFile(group).editor.gotoLocation(line, 1));
	debug("jws.debug.stopat");
	IdeSession.pick("ide.debugmenu", "jws.debug.restart");
	try {
	    Vector areas = new Vector();
	    ImportBeansTest.collect(IdeSession.ide.getToolsOutput().getDebugTab(), TextArea.class, areas);
	    String stopped = I18N.fmtMsg("sun.jws.Debugger.Debugger.Stopped", "main", "x", "initRoot", "x.java", line);
	    TextArea out = (TextArea) areas.get(0);
	    try {
		IdeSession.waitFor(() -> out.getText().contains(stopped), "stopped at the breakpoint");
	    } catch (AssertionError e) {
		throw new AssertionError(e.getMessage() + "; the debugger said: " + out.getText());
	    }
	} finally {
	    debug("jws.debug.stop-debugging");
	    debug("jws.debug.stopat");
	}
    }

    /** Posts a debugger command to the IDE window, as its editor's buttons do. */
    static void debug(String command) throws Exception {
	EventQueue.invokeAndWait(() -> IdeSession.ide.postEvent(new Event(IdeSession.ide, Event.ACTION_EVENT, command)));
    }

    /**
     * Another new GUI project opens its own design; made current again, x has its design back
     * in the designer window.
     */
    @Test
    public void theDesignerWindowShowsTheCurrentGuiProjectsDesign() throws Exception {
	ProjectItem other = newGuiProject("other");
	assertEquals(new File(other.getDir(), "other.gui").getPath(), designer.getSaveFileName());
	Vector path = new Vector();
	path.add(x);
	ProjectContext.setCurrentProject(path);
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.options.mainwindow");
	assertEquals(gui.getPath(), designer.getSaveFileName());
	assertEquals("Saved frame", designer.getLoadedRoot().getMainChild().get("title"));

	// a design that fails to load after Open (discard edits) warns and leaves x's design open, still changed
	ProjectItem bad = newGuiProject("bad");
	Files.writeString(new File(bad.getDir(), "bad.gui").toPath(), "not a design");
	ProjectContext.setCurrentProject(path);
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.options.mainwindow");
	Frame saved = (Frame) designer.getLoadedRoot().getMainChild().getBody();
	designer.getLoadedRoot().set("generateClass", "Kept");
	path.set(0, bad);
	ProjectContext.setCurrentProject(path);
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.options.mainwindow");
	DesignerRoot root = (DesignerRoot) designer.getRoot();
	Button discard = (Button) ((Container) ((ChoiceDialogRoot) root.unsavedEditsDialog.getRoot()).choices.getBody()).getComponent(1);
	IdeSession.waitFor(discard::isShowing, "unsaved edits dialog");
	EventQueue.invokeLater(() -> discard.postEvent(new Event(discard, Event.ACTION_EVENT, discard.getLabel())));
	IdeSession.waitFor(() -> ((Container) root.warningDialog.getBody()).isShowing(), "the warning");
	Button ok = (Button) root.warningOk.getBody();
	ok.postEvent(new Event(ok, Event.ACTION_EVENT, ok.getLabel()));
	assertEquals(gui.getPath(), designer.getSaveFileName());
	assertTrue(saved.isShowing());
	assertTrue(DesignerAccess.getChangesMade());
	DesignerAccess.setChangesMade(false);
    }

    @Test
    public void quittingWithUnsavedEditsOffersToSaveAndSaves() throws Exception {
	designer.getLoadedRoot().set("generateClass", "Foo");
	assertTrue(DesignerAccess.getChangesMade());
	Container window = designer.getPaletteGroup().getPalette().getParent();
	window.postEvent(new Event(window, Event.WINDOW_DESTROY, null));

	ChoiceDialogRoot dialog = (ChoiceDialogRoot)
	    ((DesignerRoot) designer.getRoot()).unsavedEditsDialog.getRoot();
	Container choices = (Container) dialog.choices.getBody();
	IdeSession.waitFor(() -> choices.isShowing(), "unsaved edits dialog");
	Button save = (Button) choices.getComponent(0);
	save.postEvent(new Event(save, Event.ACTION_EVENT, save.getLabel()));
	assertFalse(designer.isCreated());
	assertFalse(DesignerAccess.getChangesMade());
	assertTrue(new String(Files.readAllBytes(gui.toPath())).contains("generateClass Foo"));
    }

    /**
     * A new GUI project's design, saved and generated from the Visual menu before its first
     * build: Build compiles the generated files, whose classes the class map names, and Run
     * shows the design's frame.
     */
    @Test
    public void theGeneratedDesignOfANewGuiProjectBuildsAndRuns() throws Exception {
	ProjectItem gen3 = newGuiProject("gen3");
	Frame body = newFrameAndCounter("Generated frame");
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.save");
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.generate");
	GenerateDialogRoot options = (GenerateDialogRoot) ((DesignerRoot) designer.getRoot()).generateDialog.getRoot();
	Button generate = (Button) options.generate.getBody();
	IdeSession.waitFor(generate::isShowing, "generate options");
	generate.postEvent(new Event(generate, Event.ACTION_EVENT, generate.getLabel()));
	assertTrue(new File(gen3.getDir(), "gen3Main.java").isFile());

	assertEquals("3 gen3", build());
	Vector classes = gen3.getClasses();
	assertNotNull("gen3's classes", classes);
	String[] names = {"gen3Root", "gen3", "gen3Main"};
	for (int i = 0; i < names.length; i++) {
	    String c = new File(gen3.getDir(), names[i] + ".class").getPath();
	    assertTrue(c, new File(c).isFile() && classes.contains(c));
	}
	runShows(body);
    }
}
