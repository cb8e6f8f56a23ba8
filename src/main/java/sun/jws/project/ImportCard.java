/*
 * A wizard card that asks for an existing project file and whether to copy it or refer to it. The
 * chosen radio button sets the wizard buttons: copy enables Next and disables Done, and reference
 * does the reverse. Done runs validateCard, which turns the typed name into an absolute, existing
 * path in projname, and then builds a ReferenceProject from that path. Next builds Card2 from
 * projname once, stores it on the shared PasteImportFrame and reuses it afterward.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserFileDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.awt.WizardCard;
import sun.jws.base.Portfolios;
import sun.jws.base.ProjectList;
import sun.jws.base.ProjectListUtil;
import sun.jws.base.Session;
import sun.jws.util.FileName;
import sun.jws.util.IllegalFilenameException;
import sun.jws.util.Platform;

class ImportCard extends WizardCard {
    PasteImportFrame info;
    /**
     * Holds the typed or browsed project name; validateCard reads it again each time it runs.
     */
    UserTextField projectTF;        // enter name of project file
    UserTextButton browseButton;    // button to put up file browser
    UserCheckbox referenceCB;       // make reference to original project
    UserCheckbox copyCB;            // make copy of original project
    CheckboxGroup group;

    /**
     * Filled only by validateCard, so it is null until validation has run at least once.
     */
    String projname;                // validated absolute filename of project 
    UserFileDialog fdialog;         // file browser

    public ImportCard(PasteImportFrame info) {
	super("ImportCard", null, true);
	this.info = info;
	// Copy is the default choice, so Done starts disabled and only Next can finish this card.
	info.wiz.disableDone();

	setLayout(new ColumnLayout(0, 0, 0));

	add(new UserLabel("jws.projectw.blank"));

	add(new UserLabel("jws.projectw.import"));

	Panel p1 = new Panel();
	p1.setLayout(new BorderLayout());
	p1.add("Center", projectTF = new UserTextField("jws.projectw.proj"));
	p1.add("East", browseButton = new UserTextButton("jws.browse"));
	add(p1);

	add(new UserLabel("jws.projectw.blank"));

	add(new UserLabel("jws.projectw.copy1"));

	p1 = new Panel();
	p1.setLayout(new FlowLayout(FlowLayout.LEFT));
	group = new CheckboxGroup();
	p1.add(new Label("   "));
	p1.add(copyCB = new UserCheckbox("jws.projectw.copyCB", group));
	add(p1);

	p1 = new Panel();
	p1.setLayout(new FlowLayout(FlowLayout.LEFT));
	p1.add(new Label("   "));
	p1.add(referenceCB = new UserCheckbox("jws.projectw.refCB", group));
	add(p1);

	// Copy starts selected, which matches the button state set by the constructor.
	group.setCurrent(copyCB);

	add(new UserLabel("jws.projectw.blank"));
	add(new UserLabel("jws.projectw.copy2"));
	add(new UserLabel("jws.projectw.copy3"));

	add(new UserLabel("jws.projectw.blank"));
	add(new UserLabel("jws.projectw.blank"));
    }

    public boolean action(Event evt, Object arg) {
	if ((evt.target instanceof Button) &&
	    (evt.target == browseButton)) {
	    // The browser is created once and reused, so later opens keep its last state.
	    if (fdialog == null) {
		fdialog = new UserFileDialog(info.frame,
						 "jws.pasteproject.choosertitle");
		    }
	    
	    ProjectList pl = ProjectListUtil.getCurrent(info.controller);
	    // With a current portfolio the browser opens in its directory; otherwise it keeps its own.
	    if (pl != null)
		fdialog.setDirectory(pl.getDir());              
	    fdialog.show();
	    String file = fdialog.getFile();
	    // A cancelled browse leaves the text field unchanged.
	    if(file == null)
		return true;
	    
	    String pfile = fdialog.getDirectory() + file;
	    
	    // Only names ending in .prj are copied into the field; any other pick shows an error and
	    // leaves the field unchanged.
	    if(FileName.endsWith(pfile, ".prj")) {
		projectTF.setText(fdialog.getDirectory() + fdialog.getFile());
	    } else {
		info.error(I18N.getMsg("sun.jws.project.PasteImportFrame.A__project__file__name__.5"));
	    }
	    return true;
	} else 	if (evt.target instanceof Checkbox) {
	    Checkbox c = (Checkbox)evt.target;
	    if (c == copyCB) {
		info.wiz.enableNext();
		info.wiz.disableDone();
		return true;
	    } else if (c == referenceCB) {
		info.wiz.disableNext();
		info.wiz.enableDone();
		return true;
	    }
	}
	return false;
    }

    public WizardCard createNextCard() {
	// Card2 is built only on the first Next and gets the projname of that moment; a later change
	// of name does not rebuild it.
	if (info.card2 == null) {
	    info.card2 = new Card2(info, this, projname, null);
	    info.wiz.addCard(info.card2);
	}
	setNextCard(info.card2);
	info.wiz.enableDone();
	return info.card2;
    }

    public boolean done() {
	
	if (validateCard()) { // true means validation failed
	    return true;
	}

	// A non-null result from create is an error message and keeps the wizard open; a null result
	// lets it finish.
	ReferenceProject ref = new ReferenceProject(info.frame, projname, info.parentPI);
	String res = ref.create();
	if (res != null) {
	    info.error(res);
	    return true;
	}
	return false;
    }

    /**
     * Returns false every time, so Back never changes state here.
     */
    public boolean back() {
	return false;
    }

    /**
     * Returns true when the name is rejected, after showing the reason. On success projname holds
     * the normalized absolute path.
     */
    public boolean validateCard() {
	projname = projectTF.getText();
	if (projname == null || projname.length() == 0) {
	    info.error(I18N.getMsg("sun.jws.project.PasteImportFrame.Please__enter__the__nam.6"));
	    return true;
	}
	if (!FileName.endsWith(projname, ".prj")) { 
	    // A missing extension is added, so "demo" becomes "demo.prj" before path resolution.
	    projname = projname + ".prj";
	}

	// A relative name is resolved against the parent project's directory if there is one, else
	// against the current portfolio's directory, else against the default project directory.
	if (Platform.host.isRelativeFilename(projname)) {
	    ProjectList portfolio = ProjectListUtil.getCurrent(info.controller); 
	    if (info.parentPI == null && portfolio != null) {
		projname = FileName.makeAbsolute(projname, portfolio.getDir());
	    } else if (info.parentPI == null) {
		projname = FileName.makeAbsolute(projname, Portfolios.getProjectDir());
	    } else {
		projname = FileName.makeAbsolute(projname, info.parentPI.getDir());
	    }
	}
	try {
	    projname = FileName.validateAbsolute(projname);
	} catch (IllegalFilenameException e) {
	    info.error(I18N.getMessage(e));
	    return true;
	    }
	    
	// The check runs after validateAbsolute, so the path is absolute by the time it is tested.
	File f = new File(projname);
	if (!f.exists()) {
	    info.error(projname + 
		       I18N.getMsg("sun.jws.project.PasteImportFrame.__does__not__exist"));
	    return true;
	}
	return false;	
    }


    public void help() { 
	Session.showHelp("button.jws.help.pasteimportproject.url"); 
    } 
}
