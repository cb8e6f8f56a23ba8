/*
 * Wizard card where the user names a new project and picks its type (applet, standalone, package
 * or beans) and a GUI option. The constructor builds the name field and two radio groups, then
 * selects applet and visual design. action() rebuilds the shared ProjectItem pi through
 * createproject.setDefaults whenever the type changes, toggles the Done button and GUI choices,
 * and drops the cached follow-on card. validateCard() applies a changed name, checks it, may
 * register a default source file, and picks the next card through createNextCard(). done() runs
 * the same validation before writing the project file.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Panel;
import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserLabel;
import sun.jws.awt.WizardCard;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectList;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;
import sun.jws.util.FileName;

class TypeCard extends WizardCard {

    IDEFrame frame;
    CreateProject createproject;

    /**
     * Follow-on cards are built lazily by createNextCard and set back to null when the type or
     * name changes, so a fresh card is built next time; package and beans share pkgWizardCard1.
     */
    AppletWizardCard1 appletWizardCard1;
    AppletWizardCard1 saWizardCard1;
    PackageWizardCard1 pkgWizardCard1;

    ProjectTextField projectTF;
    CheckboxGroup group;
    Checkbox appCB;
    Checkbox saCB;
    Checkbox pkgCB;
    Checkbox beansCB;

    CheckboxGroup group1;

    UserCheckbox noguiCB;
    UserCheckbox novjCB;
    UserCheckbox usevjCB;
    UserLabel guiLabel;

    /**
     * Settings under construction, reassigned from createproject.setDefaults whenever the type or
     * name changes, so the object held here may differ from the one read in the constructor.
     */
    ProjectItem pi;

    public TypeCard(String type, CreateProject createproject) {
	super("TypeCard", null, true);
	
	this.createproject = createproject;
	this.frame = createproject.frame;
	this.pi = createproject.pi;

	// setup the checkboxes panel
	Panel p = new Panel();
	p.setLayout(new ColumnLayout(0,0,0));
	p.add(new UserLabel("jws.projectw.blank"));
	p.add(new UserLabel("jws.projectw.name"));
	p.add(projectTF = new ProjectTextField(this));
	p.add(new UserLabel("jws.projectw.blank"));
	p.add(new UserLabel("jws.projectw.type"));
	p.add(new UserLabel("jws.projectw.typenote"));

	Panel p1 = new Panel();
	p1.setLayout(new BorderLayout());
	p1.add("West", new UserLabel("jws.projectw.padding"));

	group = new CheckboxGroup();
	Panel p2 = new Panel();
	p2.setLayout(new ColumnLayout(0));
	p2.add(appCB = new UserCheckbox("jws.project.applet", group));
	p2.add(saCB = new UserCheckbox("jws.project.standalone", group));
	p2.add(pkgCB = new UserCheckbox("jws.project.package", group));
	p2.add(beansCB = new UserCheckbox("jws.project.beans", group));
	p1.add("Center", p2);

	p.add(p1);
	add(p);

	add(new UserLabel("jws.projectw.blank"));

	add(guiLabel = new UserLabel("jws.projectw.vj"));
	p1 = new Panel();
	p1.setLayout(new BorderLayout());
	p1.add("West", new UserLabel("jws.projectw.padding"));

	group1 = new CheckboxGroup();
	p2 = new Panel();
	p2.setLayout(new ColumnLayout(0));
	p2.add(noguiCB = new UserCheckbox("jws.projectw.nogui", group1));
	p2.add(novjCB = new UserCheckbox("jws.projectw.novj", group1));
	p2.add(usevjCB = new UserCheckbox("jws.projectw.usevj", group1));
	p1.add("Center", p2);
	add(p1);

	add(new UserLabel("jws.projectw.blank"));

	// Called last so that every checkbox it selects already exists.
	setDefaults();
    }

    /**
     * Returns the card for the selected type, creating it and adding it to the wizard only when
     * the cache is empty, so repeated visits reuse it; also records applet versus non-applet on
     * createproject, and returns null if no type box is selected.
     */
    public WizardCard
    createNextCard() {
	if (group.getCurrent() == appCB) {
	    /* applet case */
	    createproject.setApplet(true);
	    if (appletWizardCard1 == null) {
		appletWizardCard1 = 
		    new AppletWizardCard1(createproject, this);
		createproject.wiz.addCard(appletWizardCard1);
	    }
	    setNextCard(appletWizardCard1);
	    return appletWizardCard1;
	} else if (group.getCurrent() == saCB) {
	    /* standalone case */
	    createproject.setApplet(false);
	    if (saWizardCard1 == null) {
		saWizardCard1 =
		    new AppletWizardCard1(createproject, this);
		createproject.wiz.addCard(saWizardCard1);
	    }
	    setNextCard(saWizardCard1);
	    return saWizardCard1;
	} else if (group.getCurrent() == pkgCB || 
		   group.getCurrent() == beansCB) {
	    /* package case */
	    createproject.setApplet(false);
	    if (pkgWizardCard1 == null) {
		pkgWizardCard1 = new PackageWizardCard1
		    (createproject, this);
		createproject.wiz.addCard(pkgWizardCard1);
	    }
	    setNextCard(pkgWizardCard1);
	    return pkgWizardCard1;
	}
	return null;
    }

    public void enableGUI() {
	guiLabel.enable();
	noguiCB.enable();
	novjCB.enable();
	usevjCB.enable();
    }

    /**
     * Package and beans projects have no GUI choice, so the label and all three GUI boxes are
     * greyed out.
     */
    public void disableGUI() {
	guiLabel.disable();
	noguiCB.disable();
	novjCB.disable();
	usevjCB.disable();
    }

    /**
     * Returns true for every checkbox event, consumed here, and false for anything else so other
     * events pass on.
     */
    public boolean action(Event evt, Object arg) {
	if (evt.target instanceof Checkbox) {
	    Checkbox c = (Checkbox)evt.target;
	    // Each type change rebuilds pi from defaults for that type but keeps the current name and
	    // directory. Package and beans turn visual design off; applet and standalone take the GUI
	    // choice shown again.
	    if (c == appCB || c == saCB)
		createproject.setVisual(usevjCB.getState());
	    if (c == appCB) {
		// The project type changed, so reset the defaults
		pi = createproject.setDefaults("applet", pi.getName(), 
					     pi.getDir());
		createproject.wiz.enableDone();
		enableGUI();
		// Dropping the cached card makes createNextCard build a new one against the rebuilt pi.
		appletWizardCard1 = null;
	    } else if (c == saCB) {
		// The project type changed, so reset the defaults
		pi = createproject.setDefaults("standalone", pi.getName(), 
					     pi.getDir());
		createproject.wiz.enableDone();
		enableGUI();
		saWizardCard1 = null;
	    } else if (c == pkgCB) {
		// The project type changed, so reset the defaults
		pi = createproject.setDefaults("package", pi.getName(), 
					     pi.getDir());
		createproject.wiz.disableDone();
		disableGUI();
		pkgWizardCard1 = null;
		// Package and beans projects carry no main class name.
		pi.setString("sun.jws.classname", null);
	    } else if (c == beansCB) {
		// The project type changed, so reset the defaults
		pi = createproject.setDefaults("beans", pi.getName(),
					     pi.getDir());
		createproject.wiz.disableDone();
		disableGUI();
		pkgWizardCard1 = null;
		createproject.setBeans(true);
		pi.setString("sun.jws.classname", null);
	    } else if (c == usevjCB) {
		// The class name is derived only when new source is to be generated: a project named Foo
		// gets FooMain.class here and Foo.class for the non-visual choices below.
		if (createproject.getNewSource()) {
		    pi.setString("sun.jws.classname", pi.getName() + 
				 "Main.class");
		}
		createproject.setVisual(true);
	    } else if (c == novjCB || c == noguiCB) {
		if (createproject.getNewSource()) {
		    pi.setString("sun.jws.classname", pi.getName() +
				 ".class");
		}

		createproject.setVisual(false);
	    }
	    return true;
	}
	return false;
    }

    /**
     * Initial state is the applet type, the name taken from pi, and visual design.
     */
    public void setDefaults() {
	group.setCurrent(appCB);
	projectTF.setText(pi.getName());
	group1.setCurrent(usevjCB);
    }

    /**
     * Returns true when an error was reported and the card must stay, and false once the next card
     * is set; done() relies on this inverted sense.
     */
    public boolean validateCard() {

	String name = projectTF.getText();
	boolean sameName = pi.getName().equals(name);
	// A typed name different from pi's rebuilds pi for the current type, with the directory set to
	// the parent's default directory, a separator and the name; if getDir gives /work and the name
	// is Foo, the directory becomes /work/Foo.
	if (!sameName) {	// name has changed!
	    pi = createproject.setDefaults(pi.getString("sun.jws.type"),
					 name, DefaultNames.getDir(createproject.parentPI)
					 + File.separator + name);
	}


	// Top-level projects are checked by name and directory. Subprojects are checked against the
	// parent, and any failure is shown as a duplicate-name message.
	if (createproject.parentPI == null) {
	    String err = ProjectUtil.validateProjname
		(pi.getName(), pi.getDir(), frame, false);
	    if (err != null) {
		createproject.error(err);
		return true;
	    }
	} else {
	    String err = ProjectUtil.validateSubproject
		(createproject.parentPI, pi);
	    if (err != null) {
		createproject.error(I18N.fmtMsg("jws.project.dupproject",
					      pi.getName()));
		return true;
	    }
	}

	// For a non-visual applet or standalone project, the file list must contain dir/name.java,
	// e.g. /work/Foo/Foo.java; if there is no list or the file is absent, the list is replaced by
	// one holding only that file.
	if ((usevjCB.getState() == false) &&
	    ((appCB.getState() == true) || (saCB.getState() == true))) {
	    String filename = pi.getDir() + File.separator + 
			      projectTF.getText() + ".java";

	    boolean found = false;
	    Vector files = pi.getPathlist("sun.jws.files");

	    if (files != null) {
		for (int i=0; i<files.size(); i++) {
		    if (((String)files.elementAt(i)).equals(filename))
			found = true;
		}
	    }

	    if ((files == null) || (found == false)) {
		files = new Vector(1);
		files.addElement(filename);
		pi.setPathlist("sun.jws.files", files);
	    }
	}
	// After a rename, the cached cards were built for the old pi, so they are dropped and rebuilt
	// just below.
	if (!sameName) {	// name has changed!
	    appletWizardCard1 = null;
	    saWizardCard1 = null;
	    pkgWizardCard1 = null;
	}

	WizardCard card = createNextCard();
	setNextCard(card);
	createproject.wiz.enableDone();
	return false;
    }

    public boolean back() {
	return false;
    }

    /**
     * A failed validation keeps the wizard open; otherwise the result of writing the project file
     * is returned.
     */
    public boolean done() {
	if (validateCard() == true) {
	    return true;
	} else {
	    return createproject.writeFile();
	}
    }

    /**
     * Directory of the current portfolio file is everything before its last separator, e.g.
     * /home/u/p.jpr gives /home/u; for a URL, / is the separator and the first five characters are
     * also dropped. Reports an error and returns null when there is no portfolio or the result is
     * empty.
     */
    String getProjDir() {
	ProjectList pl = ProjectContext.getCurrentPortfolio();
	if (pl == null) {
	    // No current portfolio!
	    createproject.error(I18N.getMsg("sun.jws.project.CreateProject.No__current__portfolio.31"));
	    return null;
	}
	
	String buf = pl.getFilename();
	if (FileName.isURL(buf))
	{
	    int i = buf.lastIndexOf("/");
	    buf= buf.substring(5,i);
	} else {
	    int i = buf.lastIndexOf(File.separatorChar);
	    buf = buf.substring(0, i);
	}
	
	if ((buf == null) || (buf.length() == 0)) {
	    // Can't Create project -- Could not get directory
	    // from current portfolio.
	    createproject.error(I18N.getMsg("sun.jws.project.CreateProject.Could__not__get__direct.32"));
	    return null;
	}
	return buf;
    }

    public void help() {
	Session.showHelp("button.jws.help.projectwizard.url");
    }

}
