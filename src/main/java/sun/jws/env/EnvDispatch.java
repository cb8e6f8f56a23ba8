/*
 * Opens the window named by a jws.showwin command string, marking the session busy meanwhile.
 * Editor and startup-assistant commands are handled directly, and help commands go to
 * Session.showHelp. The main IDE, HTML editor and browser commands reuse the session's existing
 * frame if there is one; otherwise they create a document controller, take its frame, register it
 * with the session and show it. Any command not recognised is treated as a browser request.
 */
package sun.jws.env;

import sun.jpro.i18n.I18N;
import sun.jws.base.DocumentController;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.source.SourceText;

public class EnvDispatch {

    public static boolean dispatch(String cmd) throws VersionException {
	DocumentController dc = null;
	String urlStr = null;
	boolean status = false;
	Session.setBusy();

	// anything after the first colon is taken as the URL argument
	int urlInd;
	// For "jws.showwin.htmledit:file:/a.html" the first colon is at index 20, so urlStr is
	// "file:/a.html"; a command ending in its colon, or with no colon, leaves urlStr null.
	if ((urlInd = cmd.indexOf(':')) > -1) {
	    if (cmd.length() > urlInd + 1) {
		urlStr = cmd.substring(urlInd + 1);
	    }
	}

	if (cmd.startsWith("jws.showwin.pce:")) {
	    String prefix = "jws.showwin.pce:";
	    if (cmd.length() > prefix.length()) {
	        SourceText.openNewEditor(cmd.substring(prefix.length()));
	    } else {
	        SourceText.openNewEditor(null);
	    }
	    status = true;
	} else if (cmd.equals("jws.showwin.startupassistant")) {
	    // This branch returns before the shared busy reset at the end, so it clears the busy state
	    // itself, as the help branches do.
	    IDEFrame ide = (IDEFrame) Session.getMainIDE();
	    if (ide != null) {
		ide.showStartupFrame();
	    }
            Session.setNotBusy();
	    return true;
	} else {
	    BasicFrame f;
            if (cmd.equals("jws.showwin.mainide")) {
                f = (BasicFrame) Session.getMainIDE();
                if (f == null) {
                    if (SourceText.darkCursor != null) {
                        SourceText.darkCursor.toString();
                    }
                    dc = Session.createIDEDocumentController();
                }
            } else if (cmd.startsWith("jws.showwin.htmledit:")) {
		f = (BasicFrame) Session.getMainHTMLEditor();
		if (f == null) {
		    dc = Session.createDocumentEditController(urlStr);
		}
	    } else if (cmd.equals("jws.showwin.jshelp")) {
		status = Session.showHelp("helpframe.home.url");
		Session.setNotBusy();
		return status;
            } else if (cmd.equals("jws.showwin.jwshelp")) {
		status = Session.showHelp();
		Session.setNotBusy();
		return status;
	    } else {
		f = (BasicFrame) Session.getMainBrowser();
		if (f == null) {
		    dc = Session.createDocumentController(urlStr);
		}
	    }
	
	    status = true;
	    // With neither an existing frame nor a new controller, the failure is printed, the session
	    // checks its frames, and false is returned.
	    if (f == null && dc == null) {
		System.err.println(I18N.getMsg("sun.jws.env.EnvDispatch.Dispatch-co-__Frame__crea.0"));
		Session.checkFrames();
		status = false;
	    } else if (f == null) {
		// A new frame is registered in the slot matching the command before being shown, so the
		// next dispatch of that command finds and reuses it.
		f = (BasicFrame) dc.getSuperAppletContext().getFrame();
		if (cmd.equals("jws.showwin.mainide")) {
		    Session.setMainIDE(f);
		    f.show();
                } else if (cmd.startsWith("jws.showwin.htmledit:")) {
                    Session.setMainHTMLEditor(f);
                    f.show();
		} else {
		    Session.setMainBrowser(f);
		    f.show();
		}
		// New browser and HTML-editor frames load their initial page; an existing frame only
		// navigates when the command carried a URL.
		if (!cmd.equals("jws.showwin.mainide") && f instanceof HTMLFrame) {
		    ((HTMLFrame)f).pushInitialURL();
		}
	    } else {
		f.show();
		if (f instanceof HTMLFrame && urlStr != null) {
		    ((HTMLFrame)f).push(urlStr);
		}
	    }
            // Runs for both a reused and a newly created main IDE frame.
            if (cmd.equals("jws.showwin.mainide")) {
                IDEFrame ide = (IDEFrame) f;
                IDEFrame.fr.postCreation();
                SourceText.updateMenuItems(ide);
            }
	}
	Session.setNotBusy();
	return status;
    }



}
