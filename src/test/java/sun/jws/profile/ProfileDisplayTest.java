/*
 * Drives the profile viewer as a user would, with one viewer shared by all the tests. Setup starts
 * it through main with a sample profile and finds its frame among the showing frames. Each command
 * is posted as an old-style AWT action event on the event thread, then idle waits until the
 * viewer's worker field lthread is null. The tests then read the bar list rows, titles, dialogs
 * and printed text. Because the viewer is shared, tests that change the view, filter or profile
 * set them back before they end.
 */
package sun.jws.profile;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.jws.base.Session;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;

/**
 * The profile viewer, begun as `java sun.jws.profile.ProfileDisplay <file>` begins it, driven
 * through its menu commands and the mouse; under Xvfb.
 */
public class ProfileDisplayTest {
    /**
     * A header line, four call records of count, callee, caller and time, then a summary line.
     * Self times: fib gets 100 + 95 from its callers less 95 into itself, giving 100; main gets
     * 120 less 100 and 15, giving 5.
     */
    static final String SAMPLE = "count callee caller time\n"
        + "1 Hello.main([Ljava/lang/String;)V <unknown caller> 120\n"
        + "3 Hello.fib(I)I Hello.main([Ljava/lang/String;)V 100\n"
        + "40 Hello.fib(I)I Hello.fib(I)I 95\n"
        + "2 java/io/PrintStream.println(Ljava/lang/String;)V Hello.main([Ljava/lang/String;)V 15\n"
        + "handles_used: 1158, handles_free: 82874, heap-used: 72856, heap-free: 3936568\n";
    static File dir;
    static ProfileDisplay pd;

    @BeforeClass
    public static void session() throws Exception {
        dir = Files.createTempDirectory("prof").toFile();
        // Points the user home at the temp directory, so anything the session keeps there stays
        // out of the real home.
        Platform.host.setUserHome(dir.getPath());
        ProfileDisplay.main(new String[] {file("sample.prof", SAMPLE)});
        Frame keeper = new Frame();
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
        // main does not return the viewer, so it is found as the showing ProfileDisplay frame.
        for (Frame f : Frame.getFrames())
            if (f instanceof ProfileDisplay && f.isShowing())
                pd = (ProfileDisplay) f;
        idle(pd);
    }

    static String file(String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), text);
        return f.getPath();
    }

    static void waitFor(BooleanSupplier ok, String what) {
        // Polls up to 100 times, 100 ms apart, about ten seconds in all, before the assertion
        // reports what was awaited.
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++)
            Gui.robot.delay(100);
        assertTrue(what, ok.getAsBoolean());
    }

    /** Waits for the viewer's task to end. */
    static void idle(ProfileDisplay p) {
        // Settling before the wait lets a just-posted command start its task; settling after lets
        // the task's results reach the components.
        Gui.settle();
        waitFor(() -> p.lthread == null, "task ends");
        Gui.settle();
    }

    static void cmd(ProfileDisplay p, String c) {
        // The event is posted on the event thread, as a menu command would be, and the string
        // selects the command.
        EventQueue.invokeLater(() -> p.postEvent(new Event(p, Event.ACTION_EVENT, c)));
        idle(p);
    }

    /** The rows of a list, as "label value". */
    static List<String> rows(BarList list) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getNumItems(); i++) {
            // Only the first getNumItems entries of the backing array are read, since entries past
            // that count are not rows.
            BarListItem item = (BarListItem) list.getItems().elementData[i];
            r.add(item.label + " " + item.value);
        }
        return r;
    }

    @Test
    public void showsSelfTimesCalleesCallersCountsFiltersAndPrintsText() throws Exception {
        // Reloads the sample so earlier tests cannot leave another profile shown.
        cmd(pd, "jws.profile.load " + file("sample.prof", SAMPLE));
        assertTrue(pd.getTitle(), pd.getTitle().endsWith("sample.prof"));
        // self time = time from callers - time in callees; the system filter hides java.*
        assertEquals("[Hello.fib 100, Hello.main 5, <unknown> 0]", rows(pd.hist).toString());
        assertEquals("Method self times (ms)", pd.hist.getTitle());
        // The top row is selected at first, so the side lists follow fib, whose only callee is
        // itself.
        assertEquals("Callees of Hello.fib", pd.calleeHist.getTitle());
        assertEquals("[Hello.fib 100]", rows(pd.calleeHist).toString());
        assertEquals("[Hello.fib 100, Hello.main 5]", rows(pd.callerHist).toString());

        // a click on the second row selects Hello.main
        BarListCanvas c = pd.hist.canvas;
        // The y value is the middle of the second row: the top margin plus one and a half row
        // heights.
        Gui.click(c, 40, BarListCanvas.TOP_MARGIN + pd.hist.rowHeight() * 3 / 2, 1);
        waitFor(() -> pd.calleeHist.getTitle().equals("Callees of Hello.main"), pd.calleeHist.getTitle());
        assertEquals("[Hello.fib 100]", rows(pd.calleeHist).toString());
        assertEquals("[<unknown> 0]", rows(pd.callerHist).toString());

        cmd(pd, "jws.profile.data.counts?");
        assertEquals("[Hello.fib 43, Hello.main 1, <unknown> 0]", rows(pd.hist).toString());
        // The value 3 is the count on the main-to-fib record, not fib's total of 3 + 40 = 43.
        assertEquals("[Hello.fib 3]", rows(pd.calleeHist).toString());
        cmd(pd, "jws.profile.filter.none?");
        // With no filter the java.io call shows up under its short label.
        assertEquals("[Hello.fib 43, PrintStream.println 2, Hello.main 1, <unknown> 0]",
                     rows(pd.hist).toString());
        cmd(pd, "jws.profile.view.sortbyname?");
        // "<" sorts before any letter, so "<unknown>" leads in name order.
        assertEquals("<unknown> 0", rows(pd.hist).get(0));

        String out = new File(dir, "bars.txt").getPath();
        cmd(pd, "jws.profile.printtext " + out);
        List<String> text = Files.readAllLines(new File(out).toPath());
        assertEquals("View settings:", text.get(0));
        assertTrue(text.toString(), text.contains("\tNo Filter"));
        assertTrue(text.toString(), text.contains(" Method call counts"));
        // The largest value, 43, gets a full bar of 20 stars; 2 of 43 is under one star, so that
        // bar is blank.
        assertTrue(text.toString(), text.contains(" ********************|     43 Hello.fib"));
        assertTrue(text.toString(), text.contains("                     |      2 PrintStream.println"));

        // Restores the default sort, filter and data so the dialog checks below compare against
        // the first rows again.
        cmd(pd, "jws.profile.view.sortbyvalue?");
        cmd(pd, "jws.profile.filter.system?");
        cmd(pd, "jws.profile.data.selftime?");

        FilterDialog fd = pd.filterDialog;    // Cancel drops a switch to the include list
        EventQueue.invokeAndWait(() -> {
            fd.show();
            fd.action(new Event(fd.includeCheckbox, Event.ACTION_EVENT, true), true);
            fd.action(new Event(fd.cancelButton, Event.ACTION_EVENT, null), null);
        });
        cmd(pd, "jws.profile.filter.custom?");
        // The custom filter shows the same rows as the system filter, so the cancelled switch to
        // an include list did not take.
        assertEquals("[Hello.fib 100, Hello.main 5, <unknown> 0]", rows(pd.hist).toString());
        for (int i = 0; i < 30; i++) {    // OK's list stays an exclude list while it is applied
            // Even rounds type "x.*" and add it; odd rounds select entry 2 and delete it. Each
            // round ends with OK, so the list keeps changing while it is applied.
            boolean add = i % 2 == 0;
            EventQueue.invokeAndWait(() -> {
                fd.show();
                if (add)
                    fd.text.setText("x.*");
                else
                    fd.patternList.select(2);
                fd.action(new Event(add ? fd.addButton : fd.deleteButton, Event.ACTION_EVENT, null), null);
                fd.action(new Event(fd.okButton, Event.ACTION_EVENT, null), null);
            });
            idle(pd);
            assertEquals("[Hello.fib 100, Hello.main 5, <unknown> 0]", rows(pd.hist).toString());
        }
        cmd(pd, "jws.profile.filter.system?");
        EventQueue.invokeAndWait(() -> {    // so does closing the window, as Cancel
            fd.show();
            fd.action(new Event(fd.includeCheckbox, Event.ACTION_EVENT, true), true);
            fd.dispatchEvent(new WindowEvent(fd, WindowEvent.WINDOW_CLOSING));
        });
        cmd(pd, "jws.profile.filter.custom?");
        assertEquals("[Hello.fib 100, Hello.main 5, <unknown> 0]", rows(pd.hist).toString());
        // Leaves the system filter on for the other tests that share the viewer.
        cmd(pd, "jws.profile.filter.system?");
    }

    @Test
    public void aLongFullNamePrintsToTextWithBarsRight() throws Exception {
        // The full name uses dots and drops the return type, while the record in the file spells
        // the callee with slashes and a trailing V.
        String name = "p.Long.m(" + "Ljava/lang/String;".repeat(8) + ")";
        try {
            cmd(pd, "jws.profile.load " + file("long.prof", "count callee caller time\n1 p/Long.m"
                + name.substring(8) + "V <unknown caller> 50\n"));
            cmd(pd, "jws.profile.view.namesfull?");
            cmd(pd, "jws.profile.view.barright?");
            String out = new File(dir, "long.txt").getPath();
            cmd(pd, "jws.profile.printtext " + out);
            List<String> text = Files.readAllLines(new File(out).toPath());
            assertTrue(text.toString(), text.contains(" " + name + "     50 |********************"));
            // "<unknown>" is one char longer than 8, so padding it with name.length() - 8 spaces
            // makes it one char longer than the long name. That extra char makes up for the
            // shorter value, so both values end in the same column before the bar.
            assertTrue(text.toString(), text.contains(" <unknown>" + " ".repeat(name.length() - 8) + "     0 |"));
        } finally {
            // Puts back the default bar side, name style and profile whatever the assertions did.
            cmd(pd, "jws.profile.view.barleft?");
            cmd(pd, "jws.profile.view.namesshort?");
            cmd(pd, "jws.profile.load " + file("sample.prof", SAMPLE));
        }
    }

    static String labels(Container c) {
        StringBuilder b = new StringBuilder();
        // Walks nested containers, collecting every label's text followed by a space, so a
        // dialog's message can be matched whatever its layout.
        for (Component k : c.getComponents()) {
            if (k instanceof Label)
                b.append(((Label) k).getText()).append(' ');
            else if (k instanceof Container)
                b.append(labels((Container) k));
        }
        return b.toString();
    }

    @Test
    public void aBadHeaderIsReportedAndLeavesNoProfile() throws Exception {
        // The header lacks "caller", so loading must fail.
        String bad = file("bad.prof", "count callee time\n1 A.a()V B.b()V 1\n");
        cmd(pd, "jws.profile.load " + bad);
        Dialog[] d = new Dialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof sun.jws.awt.MessageDialog && w.isShowing())
                    d[0] = (Dialog) w;
            return d[0] != null;
        }, "error dialog");
        String text = d[0].getTitle() + " " + labels(d[0]);
        d[0].dispose();
        assertTrue(text, text.contains("Error reading " + bad));
        assertTrue(text, text.contains("Invalid header in " + bad));
        // The title and the disabled print item show that no profile stays loaded after the failed
        // read.
        assertEquals("Profile", pd.getTitle());
        assertFalse(pd.filePrintAsciiItem.isEnabled());
        cmd(pd, "jws.profile.load " + file("sample.prof", SAMPLE));
        assertEquals(3, pd.hist.getNumItems());
    }

    static String readError(String text) throws Exception {
        try {
            // Calls the reader directly; null means the text parsed, otherwise the format message
            // is returned.
            pd.readProfile(file("e.prof", text));
            return null;
        } catch (ProfileFormatException e) {
            return e.getMessage();
        }
    }

    @Test
    public void theReaderNamesTheFaultAndItsLine() throws Exception {
        String f = new File(dir, "e.prof").getPath(), h = "count callee caller time\n";
        String header = "Invalid header in " + f + ": the first line must be \"count callee caller time\".";
        // An empty file, a missing column and a misspelled column all get the same header message.
        assertEquals(header, readError(""));
        assertEquals(header, readError("count callee caller\n"));
        assertEquals(header, readError("count callee caller times\n"));
        assertEquals("File " + f + " has an invalid count at line 3.",
                     readError(h + "1 A.a()V B.b()V 2\nx A.a()V B.b()V 2\n"));
        assertEquals("The file " + f + " has a missing count at line 3.", readError(h + "1 A.a()V B.b()V 2\n\n"));
        // A lone count leaves no callee.
        assertEquals("The file " + f + " has an invalid callee at line 2.", readError(h + "1\n"));
        assertEquals("The file " + f + " has an invalid caller at line 2.", readError(h + "1 A.a()V\n"));
        assertEquals("The file " + f + " has an invalid time at line 1001.",    // not "1,001"
                     readError(h + "1 A.a()V B.b()V 2\n".repeat(999) + "1 A.a()V B.b()V x\n"));
        assertEquals("The file " + f + " has unexpected text at the end of line 2.",
                     readError(h + "1 A.a()V B.b()V 2 3\n"));
        try {
            pd.readProfile(new File(dir, "none.prof").getPath());
            fail();
        } catch (Exception e) {
            // A missing file fails with a different exception, not a format error.
            assertEquals("Could not open the file.", e.getMessage());
        }
        // records end at a '#' line; a leading C before the callee is not part of its name
        assertEquals(2, pd.readProfile(file("c.prof", "count callee caller time\n"
            + "1 C p/A.a(I)V <unknown caller> 7\n2 p/A.b()V p/A.a(I)V 3\n# end\n1 x\n")));
        // Node 1 holds p.A.a; its name has dots, keeps its arguments and drops the return type,
        // and its package is the part before the class.
        MethodInfo a = (MethodInfo) ((sun.jws.util.Node) pd.graph.nodes.elementData[1]).clientData;
        assertEquals("p.A.a(I)", a.fullName);
        assertEquals("p", a.packageName);
        // The direct reads replaced the shared viewer's profile, so the sample is loaded back.
        cmd(pd, "jws.profile.load " + file("sample.prof", SAMPLE));
    }
}
