/*
 * Routes build output into a link window and keeps the IDE frame's build state in step with it.
 * Plain lines go in as text. makeHREF parses compiler messages of the form file:line:message into
 * clickable links, each bound to an editor mark. Those links are kept in errors and counted in
 * numErrors, which later drive error navigation and marker removal. startTranslation switches the
 * frame to its running state. finishBuild notifies build and project listeners, sets the final
 * menu state, jumps to the first error and releases the link window.
 */
package sun.jws.build;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.WarningDialog;
import sun.jws.base.BuildNotice;
import sun.jws.base.DocumentController;
import sun.jws.base.Project;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectNotice;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;
import sun.jws.env.ProjectItemUtil;
import sun.jws.links.Link;
import sun.jws.links.LinkWindow;
import sun.jws.source.EditorMark;
import sun.jws.source.MatchError;
import sun.jws.util.FastVector;

/**
 * Dispose of errors from the Build process through a link window.
 */
class GUIBuildErrorHandler extends BuildErrorHandlerBase {
    private LinkWindow linkWin;
    private DocumentController dc;
    private IDEFrame frame;
    /**
     * Counts linked errors added by makeHREF; it decides whether a separating blank line is added
     * first and whether navigation does anything.
     */
    private int numErrors;
    /**
     * Each Link created by makeHREF, kept so removeMarkers can reach the marks bound to them.
     */
    private FastVector errors = new FastVector(10);

    GUIBuildErrorHandler(LinkWindow linkWin, DocumentController dc, 
                         IDEFrame frame){
        this.linkWin = linkWin;
        this.dc = dc;
        this.frame = frame;
    }

    /**
     * Clean up the build process once it is done.  Notifies
     * any listeners that the build is complete, updates the menus,
     * moves to the first error and marks the link window as not busy.
     */
    public void finishBuild(Status status, ProjectItem pi) {
        super.finishBuild(status, pi);

        frame.buildDone();

        Vector receivers = Session.getBuildRegistry().getRegistered();
        for (int i = 0; i < receivers.size(); i++){
                BuildNotice notice = null;
                try {
                    // A registry entry that is not a BuildNotice fails the cast and leaves notice
                    // null, so it is skipped.
                    notice = (BuildNotice)receivers.elementAt(i);
                } catch (Exception e){
                }
                // WARNED counts as success here, while FAILED and USER_STOPPED are reported as
                // failure.
                if (notice != null) {
                    // 2: build failed, 3: build succeeded
                    notice.buildNoticeEvent((Status.SUCCEEDED != status &&
                                             Status.WARNED != status)?
                                            2 :
                                            3, pi);
                }
        }

        // Update listeners that a project event has occured.
        receivers = Session.getProjectRegistry().getRegistered();
        for (int i = 0; i < receivers.size(); i++) {
                ProjectNotice notice = null;
                try {
                    notice = (ProjectNotice)receivers.elementAt(i);
                } catch (Exception e){
                }
                if (notice != null) {
                    notice.projectNoticeEvent(7,
                                              pi, null);
                }
        }

        setMenus(status);
        // Once listeners and menus are updated, this moves to the first link if any errors were
        // recorded.
        gotoNextError();
        linkWin.setNotBusy();
    }


    /**
     * Let people know that a build process is starting.
     */
    public void startTranslation(String msg, Project project) {
        super.startTranslation(msg, project);
        setMenus(Status.RUNNING);
        flush();
    }

    /**
     * USER_STOPPED shares the failed frame state; a status not listed here leaves the frame
     * unchanged.
     */
    private void setMenus(Status status) {
        if(status == Status.RUNNING) {
            frame.buildRunning();
            // Clear previous status mesg.
            frame.clearStatus(null);
        } else if(status == Status.FAILED) {
            frame.buildFailed();
        } else if (status == Status.SUCCEEDED){
            frame.buildSucceeded();
        } else if(status == Status.USER_STOPPED) {
            frame.buildFailed();
        } else if (status == Status.WARNED) {
            frame.buildWarnings();
        }
    }


    public void displayError(String cmd) {
        ErrorDialog.show(frame, cmd);
    }

    public void displayWarning(String cmd) {
        WarningDialog.show(frame, cmd);
    }



    /**
     * A null string is ignored; otherwise the text is followed by a break so each call ends its
     * own line.
     */
    public synchronized void println(String str) {
        if (str != null){
            linkWin.addText(str);
            linkWin.addBreak();
        }
    }
 
    public void blankLine() {
        linkWin.addBlankLine();
    }

    /**
     * Both are empty because output goes straight to the link window and nothing is buffered.
     */
    public synchronized void printToStream(String str) {}
    public synchronized void flush() {}
    
    /**
     * Constructs the sequence of objects we need to bind to a
     * hyperlink for an appropriate line of text.  Errors in the
     * generated Ops file of the current project are shown as plain text.
     * @param str The exception message text (includes fname, line/col)
     */
    public void makeHREF(String str, int column) {
        String dev = null;
        StringTokenizer st = new StringTokenizer(str, ":", false);

        // With ';' as path separator, a message such as "C:\src\A.java:12:msg" has ':' at index 1,
        // so the drive token "C" is taken first and rejoined to give "C:\src\A.java".
        if ((File.pathSeparator.equals(";")) && (str.indexOf(":") == 1)) {
            dev = st.nextToken();
        }

        String filename = st.nextToken();
        if (dev != null) {
            filename = dev.concat(":" + filename);
        }

        String lineno = st.nextToken();
        // Switching the delimiter to newline returns the rest of the line, still starting with the
        // ':' after the line number, e.g. ":msg", which substring(1) drops.
        String error = st.nextToken("\n");
        error = error.substring(1);

        // Errors in the project's own file named name plus "Ops.java" get plain text only, with no
        // link and no count.
        if (filename.endsWith("Ops.java")){
            ProjectItem pi = ProjectItemUtil.getCurrent(dc);
            String pname = pi.getName();
            int i = filename.lastIndexOf(File.separatorChar);
            String n;
            if (i == -1)
            {
                n = filename;
            }
            else
            {
                n = filename.substring(i+1);
            }
            if (n.equals(pname + "Ops.java"))
            {
                linkWin.addText(I18N.getMessage("jws.build.GUIBEH.ErrorInGenFile", "Error in generated file."));
                println(I18N.fmtMsg("sun.jws.build.GUIBuildErrorHandler.{0}-co-{1}{2}",
                                    n, lineno, error));
                return;
            }
        }         
        // The second field must be numeric; otherwise valueOf throws NumberFormatException, just
        // as too few ':' fields make nextToken throw.
        int line = Integer.valueOf(lineno);

        int i = filename.lastIndexOf(File.separatorChar);
        String relname;
        if (i != -1) {
            relname = filename.substring(i+1);
        } else {
            relname = filename;
        }

        // The first linked error is separated from earlier output by a blank line.
        if (numErrors == 0) {
            linkWin.addBlankLine();
        }

        numErrors++;
        BuildOutputEditorMark mark = new BuildOutputEditorMark(filename,
                                                               line, 
                                                               column, 
                                                               error);
        // The label uses only the last path part, e.g. "A.java: 12", while the mark keeps the full
        // path, line, column and message.
        Link link = linkWin.addLink(relname + ": " + line, mark);
        errors.addElement(link);

        println(error);
    }

    public void prepareForOutput() {}


    protected void update() {}

    /**
     * With no recorded errors nothing happens; when the window cannot advance, the status bar
     * explains the wrap.
     */
    public void gotoNextError() {
        if (numErrors > 0 && !linkWin.gotoNextLink()){
            frame.showStatus(I18N.getMessage("jws.build.NextWrap", "Last error.  Select Next Error again to go to the first error"));
        }
    }
    public void gotoPrevError(){
        if (numErrors > 0 && !linkWin.gotoPrevLink()) {
            frame.showStatus(I18N.getMessage("jws.build.PrevWrap", "First error.  Select Previous Error again to go to the last error"));
        }
    }


    /**
     * Remove all highlighting, if any exists, associated with any errors.
     */
    public void removeMarkers() {
        if (errors == null) return;
        MatchError.removeHilite();
        int size = errors.size();
        for (int i = 0; i < size; i++) {
            // Reads the backing array directly; indices below size hold the links added by
            // makeHREF.
            Link link = (Link)errors.elementData[i];
            // The followed object is the mark bound to the link in makeHREF; deleting it removes
            // its highlighting.
            EditorMark mark = (EditorMark)link.getFollow();
            mark.delete();
        }
    }
}
