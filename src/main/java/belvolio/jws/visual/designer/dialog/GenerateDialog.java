/*
 * Edits the code-generation settings stored as attributes on the designer's loaded Root. showGroup
 * and reset copy those attributes into the form and preview the file names derived from the class
 * name. apply reads the form back and, through checkAndApply, sets only the attributes whose
 * values differ. The class name is validated only when it differs from lastClassName, which is
 * recorded by reset and by a successful apply. OK, Apply and Generate all call apply; OK hides the
 * dialog and Generate posts Generate to the parent only when apply succeeds.
 */
package belvolio.jws.visual.designer.dialog;

import java.awt.Event;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.VJUtil;
import belvolio.jws.visual.gen.GenCode;
import belvolio.jws.visual.rt.awt.StatusBar;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;

/**
 * Modeless dialog for code generation options.
 **/

public class GenerateDialog extends Group {

    private GenerateDialogRoot gui;
    /**
     * Set through the generator attribute. resetClassNames and the group checkbox handler call
     * into it, so it must be set before they run.
     */
    private GenCode generator;
    private String lastClassName;

    private static final int RETURN_KEY = 10;

    public GenerateDialog() {
	// include attributes that aren't broadcast back to the Root application
	attributes.add("generator", "belvolio.jws.visual.gen.GenCode", null);
	// add standard attributes for modeless dialogs
	addDialogAttributes();
    }

    public Root initRoot() {
	gui = new GenerateDialogRoot(this);
	addAttributeForward(gui.getMainChild());
	return gui;
    }

    public void showGroup() {
	// initialize comes first so that gui exists; reset does nothing while gui is null.
	initialize();
	reset();
	super.showGroup();
    }

    // Shows the file names that would be generated for the given class name,
    // falling back to the generator's default name when none is given.
    private void resetClassNames(String className) {
	if (className == null || className.length()==0) {
	    // An empty or null name previews the generator's default class name instead.
	    className = generator.getNullerClassName();
	}
	Root app = VJUtil.getDesigner(this).getLoadedRoot();

	// Each name is the class name, then the app's suffix attribute, then .java. For example, class
	// Foo with a GUI suffix of Root gives FooRoot.java.
	gui.rootField.set("text", className + 
		((String)app.get("suffixForGUIClass")) + ".java");
	gui.opsField.set("text", className + 
		((String)app.get("suffixForOpsClass")) + ".java");
	gui.mainField.set("text", className + 
		((String)app.get("suffixForMainClass")) + ".java");
	gui.groupField.set("text", className + 
		((String)app.get("suffixForGroupClass")) + ".java");
	gui.htmlField.set("text", className + ".html");
    }

    /**
     * Null on both sides counts as unchanged. apply turns empty text into null before calling, so
     * an empty field and null compare alike.
     */
    private boolean hasClassNameChanged(String className) {
	// has this one changed from the last time?
	return (lastClassName != null && className == null)   // now removed
		    || (lastClassName == null && className != null) // now added
		    || (lastClassName != null && !lastClassName.equals(className));    // now different
    }

    private boolean validateClassName(String className) {
	// Null or empty names pass because they mean the default name. Only a failing name writes a
	// status-bar message.
	boolean retval = className==null || className.length()==0
	    || GenCode.isValidClassName(className);
	if (!retval) {
	    setStatusBar(I18N.fmtMsg("belvolio.jws.visual.designer.dialog.GenerateDialog.legal.fmt", className));
	}
	return retval;
    }

    private void checkAndApply(String name, Object value) {
	Root app = VJUtil.getDesigner(this).getLoadedRoot();
	Object current = app.get(name);
	// Sets the attribute only on a real change, including null to non-null. Null to null is
	// skipped.
	if ((current == null && value != null) 
	    || (current != null && !current.equals(value))) {
		app.set(name, value);
	}
    }

    private void applyClassName(String className) {
	lastClassName = className;
	checkAndApply("generateClass", className);
    }

    // Apply the dialog's settings.  Returns false if the class name is invalid.
    public boolean apply() {
		
	String gendir;
	// The same-directory choice is stored as null. An empty directory field becomes ".".
	if ( ((Boolean)gui.sameDirCheck.get("state")).booleanValue() == true) {
	    gendir = null;
	}
	else {
	    gendir = (String)gui.directoryField.get("text");
	    if (gendir != null && gendir.length() == 0) {
		gendir = ".";
	    }
	}
	checkAndApply("generateDirectory", gendir);
	checkAndApply("showGenerateConsole", (Boolean)gui.showConsoleCheck.get("state"));

        String genPkg = (String)gui.packageField.get("text");
        // An empty package field is stored as null.
        if (genPkg != null && genPkg.length() == 0) genPkg = null;
	checkAndApply("generatePackage", genPkg);

	checkAndApply("willGenerateGUI", (Boolean)gui.guiCheck.get("state"));
	checkAndApply("willGenerateMain", (Boolean)gui.mainCheck.get("state"));
	checkAndApply("willGenerateGroup", (Boolean)gui.groupCheck.get("state"));
	checkAndApply("willGenerateHTML", (Boolean)gui.htmlCheck.get("state"));

	boolean retval = true;

	String className = (String)gui.classField.get("text");
	if (className != null && className.length() == 0) {
	    className = null;
	}
	// An unchanged name skips validation, so apply then returns true and the class name is not
	// reapplied.
	if (hasClassNameChanged(className)) {
	   retval = validateClassName(className);
	   if (retval) {
	       applyClassName(className);
	   }
	}
	return retval;
    }

	
    public void reset() {
	// gui is null before initRoot has run.
	if(gui==null)
	    return; // if reseting before initialization
	Root app = VJUtil.getDesigner(this).getLoadedRoot();
	String gendir = (String)app.get("generateDirectory");
	boolean samedir;
	if (gendir == null) {
	    gui.directoryField.set("text","");
	    samedir = true;
	}
	else {
	    gui.directoryField.set("text",gendir);
	    samedir = false;
	}
	// The two directory checkboxes are set to opposite states, chosen by whether a directory is
	// stored.
	gui.sameDirCheck.set("state",new Boolean(samedir));
	gui.pkgDirCheck.set("state",new Boolean(!samedir));

	gui.showConsoleCheck.set("state", app.get("showGenerateConsole"));

	gui.packageField.set("text", (String)app.get("generatePackage"));

	gui.guiCheck.set("state",(Boolean)app.get("willGenerateGUI"));
	gui.mainCheck.set("state",(Boolean)app.get("willGenerateMain"));
	gui.groupCheck.set("state",(Boolean)app.get("willGenerateGroup"));
	gui.htmlCheck.set("state",(Boolean)app.get("willGenerateHTML"));

	String className = (String)app.get("generateClass");
	gui.classField.set("text", className);
	// The file-name preview follows the stored class name. The empty-name fallback supplies the
	// default name when none is stored.
	resetClassNames(className);

	// and keep track for changes
	lastClassName = className;
    }

    protected void setOnGroup(String key, Object value) {
	if (key.equals("generator")) {
	    // The generator is kept in a field and still passed on to the superclass.
	    generator = (GenCode)value;
	}
	super.setOnGroup(key, value);
    }

    private void setStatusBar(String s) {
        ((StatusBar)gui.statusBar.getBody()).setText(s);
    }

    public void setGroupGenerationFlag(boolean b) {
	Boolean B = new Boolean(b);
	// The app attribute is updated even before the dialog is built. The checkbox follows only once
	// gui exists.
	checkAndApply("willGenerateGroup", B);
	if (gui != null) {		// the dialog may not have been created yet
	    gui.groupCheck.set("state", B);
	}
    }

    public boolean action(Message msg, Event evt, Object what) {
	// OK hides the dialog only when apply succeeds, so an invalid class name stays on screen with
	// its status message.
	if (msg.target == gui.ok) {
	    if (apply()) {
		set("visible", Boolean.FALSE);
	    }
	}
	else if (msg.target == gui.apply) {
	    apply();
	}
	else if (msg.target == gui.generate) {
	    if (apply()) {
		postMessageToParent(new Message(this,"Generate", null));
	    }
	}
	else if (msg.target == gui.reset) {
	    reset();
	}
	else if (msg.target == gui.cancel) {
	    // Cancel discards edits by reloading the form from the app before hiding.
	    reset();
	    set("visible", Boolean.FALSE);
	}
	else if (msg.target == gui.groupCheck) {
	    Boolean value = (Boolean)gui.groupCheck.get("state");

	    // examine current name for generated classes
	    String className = (String)gui.classField.get("text");
	    if (className == null || className.length() == 0) {
		className = generator.getNullerClassName();
	    }
	    // Only a switch to on is checked. The box is set back to off and a warning is shown until
	    // overwriteGroup confirms it.
	    if (value.booleanValue()
		&& generator.wouldOverwriteGroup(className)) {

		// visually turn off again
		gui.groupCheck.set("state", Boolean.FALSE);

		// get user to OK the overwriting
		gui.overwriteMessage.set("text", 
		    I18N.fmtMsg("belvolio.jws.visual.designer.dialog.GenerateDialog.exist.fmt",
			    generator.getGroupFilename(className)));
		
		gui.overwriteWarning.set("visible", Boolean.TRUE);
			    
	    }		
	}
	else if (msg.target == gui.overwriteGroup) {
	    // visually turn on generation of Group class file
	    gui.groupCheck.set("state", Boolean.TRUE);
	    // Confirming turns group generation on in the form only. apply still has to store it.
	    gui.overwriteWarning.set("visible", Boolean.FALSE);
	}
	else if (msg.target == gui.cancelOverwrite) {
	    gui.overwriteWarning.set("visible", Boolean.FALSE);
	}

	return true;
    }


    public boolean keyDown(Message msg, Event evt, int key) {
	// Refreshes the file-name preview on each key typed in the class field.
	if (evt.target == gui.classField.getBody()) {
	    resetClassNames((String)gui.classField.get("text"));
	}
	// Returns false so the key is not reported as handled.
	return false;
    }
}
