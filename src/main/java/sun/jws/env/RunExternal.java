/*
 * Starts an external command given as one string and, when a frame is present, hands that frame
 * the running launcher.
 */
package sun.jws.env;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.base.CmdLine;
import sun.jws.base.DocumentController;
import sun.jws.base.Launcher;
import sun.jws.base.LauncherNotifier;
import sun.jws.base.Session;

class RunExternal {
    DocumentController controller;
    IDEFrame frame;
    LauncherNotifier exitNotifier;
    String action;
    
    public RunExternal(DocumentController controller, IDEFrame frame, 
		       String action, LauncherNotifier exitNotifier) {
	this.controller = controller;
	this.frame = frame;
	this.action = action;
	this.exitNotifier = exitNotifier;
    }

    public void run() {
	try {
	    // Session.stringToArgs splits action into arguments. Any exception while parsing or
	    // launching is shown in an error dialog naming the command and the exception text.
	    CmdLine cmd = new CmdLine(Session.stringToArgs(action));
	    Launcher launcher = new Launcher(cmd, exitNotifier);
	    launcher.launch();
	    if (frame != null) 
		frame.setLauncher(launcher);
	}
	catch (Exception e) {
	    ErrorDialog.show(frame,
			     I18N.fmtMsg("jws.toolbar.external.launchfailed", 
					 action, e.toString()));
	}
    }
}
