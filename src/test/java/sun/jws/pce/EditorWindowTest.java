package sun.jws.pce;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserMenuBar;
import sun.jws.base.PropertyEdit;
import sun.jws.base.Session;
import sun.jws.change.CMrcs;
import sun.jws.change.CMsccs;
import sun.jws.change.CheckinDialog;
import sun.jws.util.ChangeManager;
import sun.jws.source.SourceText;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;

/** The stand-alone editor window, opened as jws.showwin.pce:<file> opens it, under Xvfb. */
public class EditorWindowTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private static String oldHome;

    @BeforeClass
    public static void session() throws Exception {
        oldHome = Platform.host.getUserHome();
        Platform.host.setUserHome(Files.createTempDirectory("home").toString());
        Session.setRegistries();
        Session.setPropertyEditor();
        Session.setKeyBindings(Session.newKeyBindings());
        // the session ends when its last window closes: keep one registered
        Frame keeper = new Frame();
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
        SourceText.setSourceFileEncoding("UTF-8");
        SourceText.registerLoader(new PCEFileLoader());
    }

    @AfterClass
    public static void restore() {
        Platform.host.setUserHome(oldHome);
    }

    @After
    public void closeEditors() throws Exception {
        EventQueue.invokeAndWait(() -> SourceText.forceCloseAllEditors());
    }

    private File write(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Opens f in a new window, as the command jws.showwin.pce:f does, and waits for the focus. */
    private static FileEditor open(File f) throws Exception {
        EventQueue.invokeAndWait(() -> SourceText.openNewEditor(f.getPath()));
        for (Window w : Window.getWindows())
            if (w instanceof PCEFileLoader.EditorWindow && w.isShowing()
                && f.getPath().equals(((PCEFileLoader.EditorWindow) w).fe.getFileName())) {
                FileEditor fe = ((PCEFileLoader.EditorWindow) w).fe;
                long end = System.currentTimeMillis() + 5000;
                do
                    Gui.settle();
                while (!fe.textArea.text.hasFocus() && System.currentTimeMillis() < end);
                return fe;
            }
        throw new AssertionError("no editor window for " + f);
    }

    /** What the editor answers, asked on the event thread that edits and paints its buffer. */
    private static <T> T ask(Callable<T> question) throws Exception {
        Object[] answer = new Object[1];
        EventQueue.invokeAndWait(() -> {
            try {
                answer[0] = question.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) answer[0];
    }

    /** The whole text, without the end of file char. */
    private static String text(FileEditor fe) throws Exception {
        return ask(() -> {
            int n = fe.buffer.seek(0, 2);
            fe.buffer.seek(0, 0);
            String s = fe.buffer.extract(n);
            return s.substring(0, s.length() - 1);
        });
    }

    private static String selection(FileEditor fe) throws Exception {
        return ask(() -> fe.editor.getSelectionString());
    }

    private static int line(FileEditor fe) throws Exception {
        return ask(() -> fe.editor.getCurrentLine());
    }

    /** Chooses a menu item of the window, as the AWT delivers it. */
    private static void menu(FileEditor fe, String cmd, boolean wait) throws Exception {
        MenuItem mi = ((UserMenuBar) fe.frame.getMenuBar()).getMenuItem(cmd);
        assertNotNull(cmd, mi);
        Runnable r = () -> mi.postEvent(new Event(mi, Event.ACTION_EVENT, null));
        if (wait)
            EventQueue.invokeAndWait(r);
        else
            EventQueue.invokeLater(r);
        Gui.settle();
    }

    private static void keys(int mod, int... vks) {
        if (mod != 0)
            Gui.robot.keyPress(mod);
        for (int vk : vks) {
            Gui.robot.keyPress(vk);
            Gui.robot.keyRelease(vk);
        }
        if (mod != 0)
            Gui.robot.keyRelease(mod);
        Gui.settle();
    }

    private static Window window(Class type) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return w;
            Gui.settle();
        }
        throw new AssertionError("no " + type.getName() + " showing");
    }

    /** Presses the button whose label is the text of key. */
    private static void press(Container c, String key) throws Exception {
        String label = I18N.getMessage(key + ".button.text");
        Button b = button(c, label);
        assertNotNull(label, b);
        EventQueue.invokeAndWait(() -> b.postEvent(new Event(b, Event.ACTION_EVENT, label)));
        Gui.settle();
    }

    private static Button button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && label.equals(((Button) k).getLabel()))
                return (Button) k;
            if (k instanceof Container) {
                Button b = button((Container) k, label);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    private static TextField field(Container c) {
        return find(c, TextField.class);
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    @Test
    public void typeEditUndoAndSaveWritesTheFileAndItsBackup() throws Exception {
        File f = write("A.java", "one\ntwo\n");
        FileEditor fe = open(f);
        assertTrue(fe.frame.isShowing());
        assertTrue(fe.frame.getTitle(), fe.frame.getTitle().endsWith(f.getPath()));

        keys(0, KeyEvent.VK_A, KeyEvent.VK_B);
        assertEquals("abone\ntwo\n", text(fe));
        keys(KeyEvent.VK_SHIFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT);
        assertEquals("ab", selection(fe));
        menu(fe, "cut", true);
        assertEquals("one\ntwo\n", text(fe));
        keys(0, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
        menu(fe, "paste", true);
        assertEquals("oneab\ntwo\n", text(fe));
        menu(fe, "undo", true);
        assertEquals("one\ntwo\n", text(fe));
        menu(fe, "redo", true);
        assertEquals("oneab\ntwo\n", text(fe));
        assertTrue(fe.editor.hasChanges());

        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_S);
        assertEquals("oneab\ntwo\n", read(f));
        assertEquals("one\ntwo\n", read(new File(f.getPath() + ".bak")));
        assertFalse(fe.editor.hasChanges());
    }

    @Test
    public void theSaveButtonSavesTheEdits() throws Exception {
        File f = write("A.java", "one\n");
        FileEditor fe = open(f);
        keys(0, KeyEvent.VK_X);
        Component save = (Component) fe.buttons.get("jws.pce.save");
        Gui.click(save, save.getWidth() / 2, save.getHeight() / 2, 1);
        assertEquals("xone\n", read(f));
    }

    @Test
    public void findFindAgainReplaceAllAndGoToLine() throws Exception {
        File f = write("F.java", "foo bar\nfoo\nfoo\nend\n");
        FileEditor fe = open(f);

        menu(fe, "find", false);
        Dialog d = (Dialog) window(ReplaceForm.class);
        PCEFindReplaceDialog.findString.setText("foo");
        press(d, "jws.pce.find.findnext");
        assertEquals("foo", selection(fe));
        assertEquals(1, line(fe));
        press(d, "jws.pce.find.cancel");
        assertFalse(d.isShowing());

        // find again goes on to the next one
        menu(fe, "find.again", true);
        assertEquals("foo", selection(fe));
        assertEquals(2, line(fe));
        menu(fe, "find.again", true);
        assertEquals(3, line(fe));

        menu(fe, "find", false);
        d = (Dialog) window(ReplaceForm.class);
        PCEFindReplaceDialog.replaceString.setText("baz");
        press(d, "jws.pce.replace.replacerest");
        assertEquals("baz bar\nbaz\nbaz\nend\n", text(fe));
        assertEquals("3" + I18N.getMsg("jws.pce.more.occurences.replaced"), fe.footer.getText());
        press(d, "jws.pce.find.cancel");

        menu(fe, "jws.pce.goto", true);
        d = (Dialog) window(PceGoToLineDialog.class);
        field(d).setText("2");
        press(d, "jws.ok");
        assertEquals(2, line(fe));
        assertEquals(1, (int) ask(() -> fe.editor.getCurrentCol()));
        assertFalse(d.isShowing());

        // past the end: the last line, and the footer says so
        menu(fe, "jws.pce.goto", true);
        d = (Dialog) window(PceGoToLineDialog.class);
        field(d).setText("99");
        press(d, "jws.ok");
        assertEquals(fe.buffer.lineCount(), line(fe));
        assertEquals(I18N.fmtMsg("sun.jws.pce.FileEditor.Warning-co-__File__has__o.fmt",
                                 new Integer(fe.buffer.lineCount())), fe.footer.getText());
    }

    @Test
    public void insertFileInsertsTheFileAtTheCaretAsOneUndoStep() throws Exception {
        File f = write("A.java", "one\ntwo\n");
        write("part.txt", "inserted\n");
        FileEditor fe = open(f);
        keys(0, KeyEvent.VK_DOWN);
        menu(fe, "jws.pce.insertfile", false);
        FileDialog d = (FileDialog) window(FileDialog.class);
        EventQueue.invokeAndWait(() -> {
            d.setDirectory(dir.getRoot().getPath() + File.separator);
            d.setFile("part.txt");
            d.hide();
        });
        Gui.settle();
        assertEquals("one\ninserted\ntwo\n", text(fe));
        assertEquals(3, line(fe));
        menu(fe, "undo", true);
        assertEquals("one\ntwo\n", text(fe));
    }

    /** What the version control tool lists of the file's history. */
    private static String history(File f, String... tool) throws Exception {
        Process p = new ProcessBuilder(tool).directory(f.getParentFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    @Test
    public void aCheckedInFileOpensReadOnlyAndIsCheckedOutAndInFromTheFileMenu() throws Exception {
        I18N.putProperty("jws.bin", new File("bin").getAbsolutePath());
        ChangeManager[] cms = {new CMrcs(), new CMsccs()};
        String[][] logs = {{"rlog", "R.java"}, {"sccs", "prs", "S.java"}};
        try {
            for (int i = 0; i < cms.length; i++) {
                ChangeManager cm = cms[i];
                File f = write(logs[i][logs[i].length - 1], "class A {}\n");
                assertEquals(0, cm.checkinNew(f.getPath()));
                Session.setChangeManager(cm);
                FileEditor fe = open(f);
                keys(0, KeyEvent.VK_X);
                assertEquals("class A {}\n", text(fe));
                assertFalse(((UserMenuBar) fe.frame.getMenuBar()).getMenuItem("jws.pce.checkin").isEnabled());

                menu(fe, "jws.pce.checkout", true);
                assertEquals(3, cm.fileStatus(f.getPath(), null));
                keys(0, KeyEvent.VK_X);
                assertEquals("xclass A {}\n", text(fe));
                menu(fe, "jws.pce.checkin", false);
                Dialog d = (Dialog) window(CheckinDialog.class);
                find(d, TextArea.class).setText("added x");
                press(d, "jws.change.checkin");
                assertEquals(2, cm.fileStatus(f.getPath(), null));
                assertTrue(history(f, logs[i]).contains("\nadded x\n"));
                keys(0, KeyEvent.VK_Y);
                assertEquals("xclass A {}\n", text(fe));

                // undo check out drops the edits
                menu(fe, "jws.pce.checkout", true);
                assertEquals(1, line(fe));    // the caret kept its place through the reloads
                keys(0, KeyEvent.VK_Z);
                menu(fe, "jws.pce.uncheckout", true);
                assertEquals(2, cm.fileStatus(f.getPath(), null));
                assertEquals("xclass A {}\n", text(fe));
                // saved under a new name the copy is not checked in: it takes keys, the footer has no status
                menu(fe, "jws.pce.saveas", false);
                FileDialog sd = (FileDialog) window(FileDialog.class);
                EventQueue.invokeAndWait(() -> {
                    sd.setDirectory(dir.getRoot().getPath() + File.separator);
                    sd.setFile("C" + f.getName());
                    sd.hide();
                });
                sun.jws.IdeSession.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getName().equals("ShowDialog")), "the file dialog's thread ended");
                focus(fe);
                keys(0, KeyEvent.VK_Q);
                assertTrue(text(fe).contains("q"));
                assertEquals("", fe.footer.getText());
                closeEditors();
            }
        } finally {
            Session.setChangeManager(null);
        }
    }

    /** Gives window fe the focus by clicking into its text. */
    private static void focus(FileEditor fe) throws Exception {
        EventQueue.invokeAndWait(() -> fe.frame.toFront());
        Gui.settle();
        Component t = fe.textArea.text;
        Gui.click(t, t.size().width / 2, t.size().height / 2, 1);
    }

    @Test
    public void aFileChangedOnDiskIsOfferedForReloadOnFocus() throws Exception {
        File a = write("A.java", "old\n".repeat(100));
        FileEditor fa = open(a);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_END);    // the view at the end, past the new text's
        FileEditor fb = open(write("B.java", "other\n"));

        write("A.java", "new text\n");
        a.setLastModified(a.lastModified() + 5000);
        focus(fa);
        Dialog d = (Dialog) window(FileChangeDetectedDialog.class);
        press(d, "jws.pce.reload-file-yes");
        assertFalse(d.isShowing());
        assertEquals("new text\n", text(fa));
        assertFalse(fa.editor.hasChanges());
        assertEquals(0, fa.textArea.topLine);

        // declined: the text stays, and the same change is not offered again
        write("A.java", "newer\n");
        a.setLastModified(a.lastModified() + 10000);
        focus(fb);
        focus(fa);
        d = (Dialog) window(FileChangeDetectedDialog.class);
        press(d, "jws.pce.reload-file-no");
        assertEquals("new text\n", text(fa));
        focus(fb);
        focus(fa);
        for (Window w : Window.getWindows())
            assertFalse(w instanceof FileChangeDetectedDialog && w.isShowing());
    }

    @Test
    public void colouringTurnedOnAgainInThePreferencesFollowsTheEditsMadeWithoutIt() throws Exception {
        FileEditor fe = open(write("A.java", "int x;\nint y;\n"));
        PropertyEdit pe = Session.getPropertyEditor();
        try {
            pe.setSyntaxColoring(false);    // as Preferences > Source Editor applies it
            EventQueue.invokeAndWait(() -> SourceText.changeEditorProperties(false));
            keys(0, KeyEvent.VK_SLASH);
            keys(KeyEvent.VK_SHIFT, KeyEvent.VK_8);    // "/*" opens a comment to the end
            pe.setSyntaxColoring(true);
            EventQueue.invokeAndWait(() -> SourceText.changeEditorProperties(true));
            TextEditor ed = fe.textArea;
            BufferedImage img = new BufferedImage(ed.text.getWidth(), ed.text.getHeight(), BufferedImage.TYPE_INT_RGB);
            EventQueue.invokeAndWait(() -> ed.text.paint(img.getGraphics()));
            boolean comment = false;    // the second line is painted as comment
            for (int x = ed.xOf(0); x < ed.xOf(3); x++)
                for (int y = TextEditor.TOP_MARGIN + ed.lineHeight; y < TextEditor.TOP_MARGIN + 2 * ed.lineHeight; y++)
                    comment |= img.getRGB(x, y) == pe.colComments().getRGB();
            assertTrue(comment);
        } finally {
            pe.setSyntaxColoring(true);
        }
    }

    @Test
    public void theRecentFilesMenuListsOpenedFilesMostRecentFirst() throws Exception {
        File a = write("A.java", "a\n"), b = write("B.java", "b\n");
        FileEditor fa = open(a);
        FileEditor fb = open(b);
        for (FileEditor fe : new FileEditor[] {fa, fb}) {
            assertEquals(b.getPath(), fe.recentMenu.getItem(0).getLabel());
            assertEquals(a.getPath(), fe.recentMenu.getItem(1).getLabel());
        }

        // choosing one opens it in that window and puts it on top
        MenuItem mi = fb.recentMenu.getItem(1);
        EventQueue.invokeAndWait(() -> mi.postEvent(new Event(mi, Event.ACTION_EVENT, null)));
        assertEquals(a.getPath(), fb.getFileName());
        assertEquals("a\n", text(fb));
        assertEquals(a.getPath(), fa.recentMenu.getItem(0).getLabel());

        // a file gone from the disk leaves every window's menu once it is chosen
        b.delete();
        MenuItem gone = fa.recentMenu.getItem(1);
        EventQueue.invokeAndWait(() -> gone.postEvent(new Event(gone, Event.ACTION_EVENT, null)));
        for (FileEditor fe : new FileEditor[] {fa, fb})
            for (int i = 0; i < fe.recentMenu.getItemCount(); i++)
                assertNotEquals(b.getPath(), fe.recentMenu.getItem(i).getLabel());
    }
}
