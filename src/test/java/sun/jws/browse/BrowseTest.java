package sun.jws.browse;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.IdeSession;
import sun.jws.base.*;
import sun.jws.html.Document;
import sun.jws.html.Tag;
import sun.jws.source.EditorMark;
import sun.jws.source.SourceFile;
import sun.jws.source.SourceText;
import sun.jws.util.Tree;
import sunw.kfc.beans.Gui;

/** The class browser, set up as Main and IDEForwardRefs set it up. */
public class BrowseTest {
    File dir;

    File write(String path, String... lines) throws Exception {
	File f = new File(dir, path);
	f.getParentFile().mkdirs();
	Files.write(f.toPath(), Arrays.asList(lines));
	return f;
    }

    static void waitFor(BooleanSupplier ok, String what) {
	for (int i = 0; i < 200 && !ok.getAsBoolean(); i++)
	    Gui.robot.delay(100);
	assertTrue(what, ok.getAsBoolean());
    }

    static String html(BrowseDialog d) {
	Document doc = d.browseWindow.getDocument();
	StringWriter w = new StringWriter();
	try {
	    if (doc != null)
		doc.write(w);
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
	return w.toString();
    }

    static void hrefs(Tree t, List<String> all) {
	String href = (t instanceof Tag) ? ((Tag) t).getAttribute("HREF") : null;
	if (href != null)
	    all.add(href);
	for (Tree c = t.child; c != null; c = c.sibling)
	    hrefs(c, all);
    }

    static void pressList(BrowseDialog d) throws Exception {
	EventQueue.invokeAndWait(() -> d.listButton.dispatchEvent(
	    new ActionEvent(d.listButton, ActionEvent.ACTION_PERFORMED, d.listButton.getLabel())));
    }

    static List<String> items(java.awt.List l) {
	return Arrays.asList(l.getItems());
    }

    @After
    public void forgetProjectDir() {
	// The first Portfolios keeps its user home's project directory as a property.
	I18N.removeProperty("jws.defaultProjectDirectory");
    }

    @Test
    public void listBrowseAndFollowToSource() throws Exception {
	dir = Files.createTempDirectory("browse").toFile();
	IdeSession.start(dir);
	Frame keeper = new Frame();
	Session.addApplicationFrame(keeper);
	Session.addUserFrame(keeper);
	write("lib/lib.prj", "sun.jws.version.2", "sun.jws.type=package", "sun.jws.classdir=classes",
	      "sun.jws.files=List", "L.java", "EndOfList");
	write("lib/L.java", "/** A library class. */", "public class L {}");
	write("app/app.prj", "sun.jws.version.2", "sun.jws.type=standalone", "sun.jws.classdir=classes",
	      "sun.jws.files=List", "A.java", "p/B.java", "EndOfList",
	      "sun.jws.includes=List", "../lib/lib.prj", "EndOfList");
	write("app/A.java", "/** The first class listed. */", "public class A {}");
	File b = write("app/p/B.java", "package p;", "", "/** Class B. */", "public class B {",
		       "    /**", "     * Counts the items, {@code {}} when none.", "     * @return how many", "     */",
		       "    public int count() { return 0; }", "}");
	Portfolios portfolios = new Portfolios();
	ProjectContext.setPortfolios(portfolios);   // before reading, as DocumentControllerImpl does
	portfolios.readMaster();
	ProjectList pl = portfolios.getDefault();
	ProjectItem pi = new ProjectItem("file:" + new File(dir, "app/app.prj"));
	assertTrue(pi.read());
	assertTrue(pl.addProject(pi));
	assertTrue(pl.setDefault(new Vector<>(List.of(pi))));
	assertTrue(ProjectContext.setCurrentPortfolio(pl));

	// IDEForwardRefs registers the receiver with the IDE frame's context, and the IDE frame's
	// toolbar posts jws.sbrowser.find, which its registry hands to the session's. The IDE frame
	// lacks its resources still: a browser frame, also a BasicFrame, stands in for it.
	DocumentController dc = Session.createDocumentController(null);
	Session.register(new BrowseReceiver(dc, dc.getSuperAppletContext()), "jws.sbrowser.");
	Frame frame = dc.getSuperAppletContext().getFrame();
	dc.show();
	EventQueue.invokeLater(() -> Session.getRegistry().action("jws.sbrowser.find",
	    new Event(frame, Event.ACTION_EVENT, "jws.sbrowser.find")));
	waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof BrowseDialog && f.isShowing()),
		"browse window");
	BrowseDialog d = (BrowseDialog) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof BrowseDialog)
	    .findFirst().get();
	assertEquals("[A.java, p/B.java]", items(d.files).toString());
	// the first file is shown at once
	waitFor(() -> html(d).contains("The first class listed."), "page of A");

	// listed again with the included projects
	d.recursive.setState(true);
	pressList(d);
	assertEquals("[../lib/L.java, A.java, p/B.java]", items(d.files).toString());

	// choosing B shows its class and method with their comments
	EventQueue.invokeAndWait(() -> {
	    d.files.select(2);
	    d.files.dispatchEvent(new ItemEvent(d.files, ItemEvent.ITEM_STATE_CHANGED, 2, ItemEvent.SELECTED));
	});
	waitFor(() -> html(d).contains("Counts the items"), "page of B");
	String page = html(d);
	assertTrue(page, page.contains("Class B.") && page.contains("public int count()")
		   && page.contains("how many") && page.matches("(?s).*<CODE>\\{\\}\\s*</CODE> when none.*"));
	List<String> links = new ArrayList<>();
	hrefs(d.browseWindow.getDocument(), links);
	String method = "dev:SourceText.findFile.browsematch " + b.getPath() + ";9";
	assertTrue(links.toString(), links.contains(method));

	// its link, followed as a click follows it, opens the source at that line
	d.browseWindow.push(method);
	Field marks = SourceFile.class.getDeclaredField("marks");
	marks.setAccessible(true);
	waitFor(() -> {
	    SourceFile sf = SourceText.getSourceFile(b.getPath());
	    EditorMark m = null;
	    try {
		m = (sf == null) ? null : (EditorMark) marks.get(sf);
	    } catch (IllegalAccessException e) {
	    }
	    return sf != null && sf.editor != null && b.getPath().equals(sf.editor.getFileName())
		&& m != null && m.markType.isType("browse") && m.curlineno == 9;
	}, "B in an editor, marked at line 9");

	// or a directory's files, once one is typed
	d.dirTF.setText(new File(dir, "app").getPath());
	EventQueue.invokeAndWait(() -> d.dirTF.dispatchEvent(
	    new KeyEvent(d.dirTF, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a')));
	pressList(d);
	assertEquals("[A.java, p/B.java]", items(d.files).toString());

	// chosen again with nothing to list, the page of the last list goes too
	EventQueue.invokeAndWait(() -> d.selectFirst());
	waitFor(() -> html(d).contains("The first class listed."), "page of A again");
	d.dirTF.setText(write("empty/none.txt").getParent());
	EventQueue.invokeAndWait(() -> Session.getRegistry().action("jws.sbrowser.find",
	    new Event(frame, Event.ACTION_EVENT, "jws.sbrowser.find")));
	waitFor(() -> !html(d).contains("The first class listed."), "page of A gone");
    }
}
