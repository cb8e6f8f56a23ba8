/*
 * Base for build output handlers: subclasses provide the output primitives, and this class formats
 * the start and finish line for each translated file and the end-of-build summary. It also tracks
 * whether anything was translated since startBuild.
 */
package sun.jws.build;

import sun.jpro.i18n.I18N;
import sun.jws.base.Project;
import sun.jws.base.ProjectItem;
import sun.jws.util.TestMessage;

abstract class BuildErrorHandlerBase implements BuildErrorHandler {

    public abstract void displayError(String s);

    public abstract void displayWarning(String s);

    public abstract void flush();

    public abstract void makeHREF(String s, int row);

    public abstract void prepareForOutput();

    public abstract void blankLine();

    public abstract void println(String s);

    public abstract void printToStream(String s); 

    /**
     * Cleared by startBuild, set by didTranslation, and read by finishBuild to choose the
     * up-to-date message.
     */
    private boolean translatedSomething = false; // per build

    public void didTranslation() {
	translatedSomething = true;
    }

    /**
     * Builds the message in steps, each wrapping the previous text: name, type and project, then
     * status, then the counts. SUCCEEDED and USER_STOPPED add no counts, WARNED adds warnings
     * only, FAILED adds warnings then errors, a count of 1 uses the singular key and a zero count
     * adds nothing; for example, FAILED with 2 warnings and 1 error uses Nwarn and then 1error.
     * Any other status prints to standard error and calls DB.abort.
     */
    public void finishTranslation(String shortname,
				  String type,
				  Project proj,
				  Status status,
				  int warnings, 
				  int errors) {
	String msg = I18N.fmtMsg("jws.build.BEHBase.msg1", shortname, 
	    type, proj.getName());
        msg = I18N.fmtMsg("jws.build.BEHBase.msg2", msg, status.toString()); 
	if (Status.SUCCEEDED == status
	    || Status.USER_STOPPED == status) {
	    // nothing to add
	} else if (Status.WARNED == status) {
	    if (warnings > 0) {
		if (warnings > 1) {
                    msg = I18N.fmtMsg("jws.build.BEHBase.Nwarn", msg, 
                        new Integer(warnings).toString());
		} else {
                    msg = I18N.fmtMsg("jws.build.BEHBase.1warn", msg, 
			new Integer(warnings).toString());
		}
	    }
	} else if (Status.FAILED == status) {
	    if (warnings > 0) {
		if (warnings > 1) {
		    msg = I18N.fmtMsg("jws.build.BEHBase.Nwarn", msg, 
                        new Integer(warnings).toString()); 
		} else {
		    msg = I18N.fmtMsg("jws.build.BEHBase.1warn", msg, 
			new Integer(warnings).toString());
		}
	    }
	    if (errors > 0) {
		if (errors > 1) {
		    msg = I18N.fmtMsg("jws.build.BEHBase.Nerror", msg, 
			new Integer(errors).toString());
		} else {
		    msg = I18N.fmtMsg("jws.build.BEHBase.1error", msg, 
			new Integer(errors).toString());
		}
	    }
	} else {
	    System.err.println(I18N.fmtMsg("jws.build.BEHBase.SNH", 
			   status.toString()));
	    DB.abort(1);
	}
	// The finished line goes to TestMessage and is then printed after a blank line.
	msg += ".";
        TestMessage.printOutputMessage(msg);
        blankLine();
        println(msg);
    }

    public void startTranslation(String shortname, Project proj) {
	println(shortname);
    }

    public void startBuild() {
	translatedSomething = false;
    }

    /**
     * Chooses in priority order: user stop, then failure, then nothing translated, then done.
     */
    public void finishBuild(Status status, ProjectItem pi) {
	String msg = null;

        if (Status.USER_STOPPED == status) {
	    msg = I18N.getMessage("jws.build.TFjava.userStop",
		"User terminated the build");
        } else if (Status.FAILED == status) {
	    msg = I18N.fmtMsg("jws.build.BEHBase.BuildFailed", pi.getName());
        } else if (!translatedSomething) { 
	    msg = I18N.getMessage("jws.build.BEHBase.UpToDate", 
		    "All files are up to date.");
        } else {
	    msg = I18N.fmtMsg("jws.build.BEHBase.DoneBuilding", pi.getName());
        }

	println(msg);
        TestMessage.printOutputMessage(msg);

    }

}
