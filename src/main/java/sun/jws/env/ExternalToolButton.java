/*
 * Toolbar button configured from a Properties set: images, tooltip, footer help, label, scaling
 * and an action string. When pressed, an action starting with "instance " names a plug-in class
 * that is loaded through a shared class loader, instantiated and started. Any other action has its
 * %JWS_PROJDIR% and %JWS_FILE% placeholders filled in and is run as an external program, with
 * ExternalExitNotifier reporting a bad exit. In both cases the IDE frame's status line names what
 * is being invoked.
 */
package sun.jws.env;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Properties;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.ImageButton;
import sun.jws.awt.ImageLoader;
import sun.jws.base.DocumentController;
import sun.jws.base.PlugIn;
import sun.jws.base.PlugInProject;
import sun.jws.base.PlugInProjectNotice;
import sun.jws.base.PlugInSession;
import sun.jws.base.Project;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.source.SourceText;
import sun.jws.util.Platform;
import sun.jws.util.StringUtils;

public class ExternalToolButton extends ImageButton {
    
    static final int defaultSize = 24;
    /**
     * Read once when the class loads, from toolbar.button.bevel, with 1 when unset.
     */
    static final int defaultBevel = I18N.getInt("toolbar.button.bevel", 1);
    static final String defaultImage = "tb_11_u.gif";
    
    String action;
    String label;
    DocumentController controller;
    IDEFrame frame;
    
    public ExternalToolButton(DocumentController controller, 
			      IDEFrame frame, 
			      Properties props) {
	this.controller = controller;
	this.frame = frame;

	String upImageStr = props.getProperty("up_image");
	String downImageStr = props.getProperty("down_image");
	String tooltip = props.getProperty("tooltip", "");
	String footerhelp = props.getProperty("footerhelp", "");
	label = props.getProperty("label", "");
	action = props.getProperty("action");
	// Missing or empty image names fall back to the default icon.
	if (upImageStr == null || upImageStr.length() == 0) {
	    upImageStr = defaultImage;
	}
	if (downImageStr == null || downImageStr.length() == 0) {
	    downImageStr = defaultImage;
	}
	Image upImage = ImageLoader.getImage(upImageStr);
	Image downImage = ImageLoader.getImage(downImageStr);
	MediaTracker tracker = new MediaTracker(this);
	tracker.addImage(upImage, 0);
	tracker.addImage(downImage, 0);
	try {
	    // Waiting for both images lets the width checks below tell a failed load from one still in
	    // progress; an interrupt just ends the wait early.
	    tracker.waitForAll();
	} catch (InterruptedException e) {}
	// A width of -1 means the image's size is unknown, taken here as a failed load; the fallback
	// image is not checked again.
	if (upImage.getWidth(null) == -1) {
	    System.out.println(I18N.fmtMsg("jws.toolbar.external.noimage",
					   upImageStr));
	    upImage = ImageLoader.getImage(defaultImage);
	}
	if (downImage.getWidth(null) == -1) {
	    System.out.println(I18N.fmtMsg("jws.toolbar.external.noimage",
					   downImageStr));
	    downImage = ImageLoader.getImage(defaultImage);
	}
	super.init(upImage, downImage, null, label, defaultBevel, footerhelp, tooltip);
	setMinimumSize(defaultSize, defaultSize);
	// Only "true" or "false", in any letter case, change scaling; any other value leaves the
	// ImageButton default.
	String scale = props.getProperty("scale", "true");
	if (scale.equalsIgnoreCase("true")) {
	    setScale(true);
	} else if (scale.equalsIgnoreCase("false")) {
	    setScale(false);
	}
    }
    
    public void action() {
	// A button with no action only reports that in the status line.
	if (action == null || action.length() == 0) {
	    if (frame != null) {
		frame.showStatus(I18N.getMsg("jws.toolbar.external.noaction"));
	    }
	    return;
	}
	String actionStr;
	RunExternal ext = null;
	if (action.startsWith("instance ")) {
	    // 9 is the length of "instance ", so "instance a.b.Tool" gives "a.b.Tool"; if the class
	    // cannot be made, nothing more happens because runInstance has already shown the error.
	    actionStr = action.substring(9);
	    if (!runInstance(actionStr))
		return;
	} else {
	    actionStr = checkSubstitutions(action);
	    ext = new RunExternal(controller,
	        frame,
		actionStr,
		new ExternalExitNotifier(actionStr, label, frame));
	}
	if (frame != null) {
	    String stat;
	    // The status names the label, or the command itself when no label was given.
	    if (label == null || label.length() == 0) {
		stat = actionStr;
	    } else {
		stat = label;
	    }
	    frame.showStatus(I18N.fmtMsg("jws.toolbar.external.invoking",
	                                 stat));
	}
	// The program starts after its start is told, so that an end told at once stays in the status.
	if (ext != null)
	    ext.run();
    }
    /**
     * The class needs an accessible no-argument constructor. The plug-in gets a null project when
     * none is current. Exceptions from startUp are shown in a dialog, not rethrown. False if the
     * class could not be made (the error has been shown).
     */
    protected boolean runInstance(String action) {
	Class externalAppClass = null;
        try {
	    // Passing true runs the class's static initializers now; the loader delegates to this
	    // class's loader first, so PlugIn resolves to the same type on both sides of the cast.
	    externalAppClass = Class.forName(action, true, plugInLoader());
	    Object app = externalAppClass.newInstance();
	    // The current project, if any, is wrapped for the plug-in, and each call builds a fresh
	    // PlugInSession.
	    ProjectItem pi = ProjectContext.getCurrentProject();
	    PlugInSession PISession=new PlugInSession();
            Project PIProject=null;
	    if (pi != null) {
                PIProject = new PlugInProject(pi);
	    }
            new PlugInProjectNotice((PlugIn)app);
            try {
		((PlugIn)app).startUp(PIProject, PISession);
            } catch (Exception e) { 
		ErrorDialog.show(frame, I18N.fmtMsg("jws.toolbar.external.unhandledexception", action, e.toString()));
            }
	    // True even when startUp threw, since the class was made and started.
	    return true;
	} catch (ClassNotFoundException e) {
	    ErrorDialog.show(frame, I18N.fmtMsg("jws.toolbar.external.classnotfound", action));
	} catch (InstantiationException e) {
	    ErrorDialog.show(frame, I18N.fmtMsg("jws.toolbar.external.noinstantiation", action));
	} catch (IllegalAccessException e) {
	    ErrorDialog.show(frame, I18N.fmtMsg("jws.toolbar.external.illegalaccess", action));
        }		
	return false;
    }

    /**
     * Shared by every button; null until the first plugInLoader call builds it.
     */
    static ClassLoader plugInLoader;

    /**
     * The plug-ins' classes: PlugIns/classes in the config directory and in jws.home, the
     * directories whose PlugIns/toolbar gave the buttons.
     */
    static ClassLoader plugInLoader() throws ClassNotFoundException {
	if (plugInLoader == null) {
	    // Directory URLs end with '/', whether or not the directory exists yet.
	    String dir = "/PlugIns/classes/";
	    try {
		// URLs are searched in order after the parent loader, so a class present in both
		// directories loads from the config directory.
		plugInLoader = new URLClassLoader(new URL[] {
		    new URL("file", "", Platform.host.getConfigDir() + dir),
		    new URL("file", "", I18N.getNonLocalizedString("jws.home") + dir)},
		    ExternalToolButton.class.getClassLoader());
	    } catch (MalformedURLException e) {
		// Rethrown as ClassNotFoundException so runInstance reports it through its existing
		// handler.
		throw new ClassNotFoundException(e.toString());
	    }
	}
	return plugInLoader;
    }

    protected String checkSubstitutions(String action) {

	Hashtable ht = new Hashtable(2);
	boolean substitute = false;
	// Each placeholder is filled only when its value exists; with no current project or no open
	// file, that placeholder stays in the command as written.
	if (action.indexOf("%JWS_PROJDIR%") != -1) {
	    ProjectItem pi = ProjectItemUtil.getCurrent(controller);
	    if (pi != null) {
		ht.put("JWS_PROJDIR", pi.getDir());
		substitute = true;
	    }
	}
	if (action.indexOf("%JWS_FILE%") != -1) {
	    String fileInEditor = SourceText.getCurrentFile();
	    if (fileInEditor != null) {
		ht.put("JWS_FILE", fileInEditor);
		if (!substitute) {
		    substitute = true;
		}
	    }
	}
	// Keys are stored without the percent signs for replaceFromTable; when no value was found the
	// action is returned unchanged.
	if (substitute) {
	    return StringUtils.replaceFromTable(
		      new StringBuffer(action), ht).toString();
	} else {
	    return action;
	}
    }
}
