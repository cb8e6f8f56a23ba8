package sun.jws.project;

import java.awt.Event;
import java.awt.datatransfer.StringSelection;
import java.util.Vector;

import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.LauncherNotifier;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectNotice;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;
import sun.jws.util.FileName;

/**
 * Handles the project commands of the IDE window: create, createsub (a subproject of the current
 * project), edit, run, profile, stop, copy (the applet tag, to the clipboard), import (add an
 * existing project to the current portfolio), remove (from the current portfolio), newbean and
 * sourcepath. All but create and import act on the current project.
 */
public class ProjectReceiver implements DeveloperDispatch {
    DocumentController dc;
    IDEFrame frame;
    String prefix;

    public ProjectReceiver(DocumentController dc, IDEFrame frame, String prefix) {
	this.dc = dc;
	this.frame = frame;
	this.prefix = prefix + ".";
    }

    public boolean action(String cmd, Event evt) {
	if (!cmd.startsWith(prefix))
	    return false;
	cmd = cmd.substring(prefix.length());
	ProjectItem pi = ProjectContext.getCurrentProject();
	if (cmd.equals("create")) {
	    create(null);
	} else if (cmd.equals("import")) {
	    new PasteImportFrame(frame, dc, null).show();
	} else if (cmd.equals("stop")) {
	    frame.stopProgram();
	} else if (cmd.equals("run")) {
	    if (frame.canWeRun())
		new RunProject(pi, dc, frame, false, new LauncherNotifier() {
		    public void notify(Exception e, int exitCode, boolean normal) {
			frame.runDone();
		    }
		}).run();
	} else if (cmd.equals("profile")) {
	    if (frame.canWeProfile())
		new RunProject(pi, dc, frame, true, new LauncherNotifier() {
		    public void notify(Exception e, int exitCode, boolean normal) {
			frame.profileDone();
		    }
		}).run();
	} else if (pi == null) {
	    return false;
	} else if (cmd.equals("createsub")) {
	    create(pi.getName());
	} else if (cmd.equals("remove")) {
	    ProjectUtil.removeProject(ProjectContext.getCurrentPortfolio(), pi);
	} else if (cmd.equals("edit")) {
	    new EditProjectDialog(frame, pi).show();
	} else if (cmd.equals("copy")) {
	    StringSelection tag = new StringSelection(pi.createTag());
	    frame.getToolkit().getSystemClipboard().setContents(tag, tag);
	} else if (cmd.equals("sourcepath")) {
	    new SourcepathFrame(frame, pi).show();
	} else if (cmd.equals("newbean")) {
	    newBean(pi);
	} else {
	    return false;
	}
	return true;
    }

    /**
     * Shows the new-project wizard; with a parent name, for a subproject of that project.
     */
    void create(String parent) {
	CreateProject cp = new CreateProject(frame, parent);
	if (cp.wiz != null)
	    cp.show();
    }

    /**
     * Asks for a new bean and adds its sources, and the bean, to the project.
     */
    void newBean(ProjectItem pi) {
	Vector files = pi.getPathlist("sun.jws.files");
	if (files == null)
	    files = new Vector();
	NewBeanDialog d = new NewBeanDialog(frame, dc, files, pi);
	d.show();
	String bean = d.getFilename();
	if (bean == null)
	    return;
	files.addElement(bean);
	pi.setPathlist("sun.jws.files", files);
	Vector beans = pi.getList("sun.jws.beanfiles");
	beans = beans == null ? new Vector() : (Vector)beans.clone();
	beans.addElement(FileName.makeRelative(bean, pi.getDir()));
	pi.setList("sun.jws.beanfiles", beans);
	if (pi.write()) {
	    Vector receivers = Session.getProjectRegistry().getRegistered();
	    for (int i = 0; i < receivers.size(); i++)
		((ProjectNotice)receivers.elementAt(i)).projectNoticeEvent(7, pi, null);
	}
    }
}
