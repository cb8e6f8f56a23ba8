/*
 * Reports an external tool's failure when it exits with a nonzero code: a status line on the IDE
 * frame if one was given, and the tool's label, command and exit code printed to standard output.
 */
package sun.jws.env;

import sun.jpro.i18n.I18N;
import sun.jws.base.LauncherNotifier;

class ExternalExitNotifier implements LauncherNotifier  {
    private IDEFrame frame;
    private String app, label;

    public ExternalExitNotifier(String app, String label, IDEFrame f) {
	this.app = app;
	this.label = label;
	frame = f;
    }
    public void notify(Exception e, int exitCode, boolean normal) {

	// Exit code 0 produces no output, whatever e and normal hold.
	if (exitCode != 0) {
	    String msg = I18N.fmtMsg("jws.toolbar.external.badexitstatus",
	             (label == null ? "" : label));
	    if (frame != null) {
		frame.showStatus(msg);
	    }
	    System.out.println(msg);
	    System.out.println(I18N.fmtMsg("jws.toolbar.external.badexitaction",
	        app));
	    System.out.println(I18N.fmtMsg("jws.toolbar.external.badexitcode",
	        String.valueOf(exitCode)));
	}
    }    
}
