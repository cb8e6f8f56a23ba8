/*
 * Builds the first card of a package-project wizard, which collects a package name, an optional
 * class root directory, the project directory and a yes/no choice about using existing sources.
 * The yes/no choice picks the next card. "Yes" leads to PackageWizardCard2 for existing sources.
 * "No" leads to PackageWizardCard3 when the project holds beans; otherwise there is no next card
 * and Next is disabled. validateCard swaps in the project item returned by
 * CreateProject.validateProjDir and stores the package and class directory on it. It then builds
 * the next card and pushes that item into it. Later cards are created once and refreshed through
 * setDefaults when reused.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserFileDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.awt.WizardCard;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;
import sun.jws.util.Platform;

class PackageWizardCard1 extends WizardCard {
  IDEFrame frame;
  CreateProject createproject;

  UserTextField packageTF;	// class package name
  UserTextField rootdirTF;	// project root dir
  UserTextButton browseButton;	// root dir browse
  UserTextButton browseButton2; // project dir browse
  UserTextField dirTF;		// project dir
  CheckboxGroup group;
  UserCheckbox yesCB, noCB;     // yes or no buttons
  
  /**
   * Starts as the creator's item but is replaced in validateCard by the item that validateProjDir
   * returns; that item is the one handed to the later cards.
   */
  ProjectItem pi;
  /**
   * Each later card is built the first time createNextCard chooses it, and is kept so that going
   * back and forward reuses it.
   */
  PackageWizardCard2 pkgWizardCard2; //Package Wizard (step 2) class
  PackageWizardCard3 pkgWizardCard3; //Package Wizard (step 3) class

  public PackageWizardCard1(CreateProject createproject,
			    WizardCard prev) {
    super("PackageWizardCard1", prev, createproject.getBeans());
    this.createproject = createproject;
    frame = createproject.frame;
    pi = createproject.pi;

    setFont(I18N.getFont("jws.font"));

    Panel main = new Panel();
    main.setLayout(new ColumnLayout(0, 0, 0));

    main.add(new UserLabel("jws.projectw.blank"));
    main.add(new UserLabel("jws.projectw.pkgname"));
    main.add(packageTF = new UserTextField("jws.projectw.packageTF"));

    main.add(new UserLabel("jws.projectw.blank"));
    main.add(new UserLabel("jws.projectw.rdir"));
    Panel p = new Panel();
    p.setLayout(new BorderLayout());
    rootdirTF = new UserTextField("jws.projectw.rootdir");
    p.add("Center", rootdirTF);
    main.add(p);

    // step 2: if we're adding the package to an existing project that
    // includes java sources that must be compiled, enter the following:
    main.add(new UserLabel("jws.projectw.blank"));
    main.add(new UserLabel("jws.projectw.dir"));
    main.add(new UserLabel("jws.projectw.dir2"));

    p = new Panel();
    p.setLayout(new BorderLayout());
    dirTF = new UserTextField("jws.projectw.dirTF");
    p.add("Center", dirTF);
    main.add(p);

    // step 3: whether you want to auto create or use existing java source
    // files/beans in your project
    main.add(new UserLabel("jws.projectw.blank"));
    main.add(new UserLabel("jws.projectw.existingsrc"));
    p = new Panel();
    p.setLayout(new FlowLayout(FlowLayout.CENTER));
    group = new CheckboxGroup();
    p.add(yesCB = new UserCheckbox("jws.projectw.yes", group));
    p.add(noCB = new UserCheckbox("jws.projectw.no", group));
    main.add(p);

    add(main);

    // Called last because it fills the fields and group created above.
    setDefaults();
  }

  public void setDefaults() {
    // "No" is preselected, so the new-source path is the default.
    group.setCurrent(noCB);
    if (pi != null) {
      packageTF.setText(pi.getString("sun.jws.package"));
      dirTF.setText(pi.getDir());
    }
  }

  /**
   * "Yes" always enables Next. "No" disables it only for projects without beans, because in bean
   * projects "No" still leads on to PackageWizardCard3.
   */
  public boolean action(Event evt, Object arg) {
    if (evt.target instanceof Checkbox) {
      Checkbox c = (Checkbox) evt.target;
      if (c == yesCB) {
	createproject.wiz.enableNext();
      } else {
 	if (!createproject.getBeans())
 	  createproject.wiz.disableNext();
  	}
      return true;
    } else if (evt.target == browseButton) {
	// Both browse dialogs open at the project item's directory and put the chosen directory into
	// their text field.
	UserFileDialog fdialog =
	  new UserFileDialog(frame, "jws.project.dirchooser");
	fdialog.setDirectory(pi.getDir());
	fdialog.show();
	rootdirTF.setText(fdialog.getDirectory());
	return true;
    } else if (evt.target == browseButton2) {
	UserFileDialog fdialog =
	  new UserFileDialog(frame, "jws.project.dirchooser");
	fdialog.setDirectory(pi.getDir());
	fdialog.show();
	dirTF.setText(fdialog.getDirectory());
	return true;
    }

    return false;
  }

  public WizardCard createNextCard() {
    if (group.getCurrent() == yesCB) {
      // Choosing existing sources marks the project as not generating new source.
      createproject.setNewSource(false);
      if (pkgWizardCard2 == null) {
	pkgWizardCard2 = new PackageWizardCard2(createproject, this);
	createproject.wiz.addCard(pkgWizardCard2);
      } else
	pkgWizardCard2.setDefaults(pi);
      setNextCard(pkgWizardCard2);
      createproject.wiz.enableNext();
      return pkgWizardCard2;
    } else {
      createproject.setNewSource(true);
      if (createproject.getBeans()) {
	createproject.wiz.enableNext();
	if (pkgWizardCard3 == null) {
	  pkgWizardCard3 = new PackageWizardCard3(createproject, this);
	  createproject.wiz.addCard(pkgWizardCard3);
	} else
	  pkgWizardCard3.setDefaults(pi);
	setNextCard(pkgWizardCard3);
	return pkgWizardCard3;
      } else {
	// With "No" on a project without beans, there is no further card, so Next is disabled and the
	// wizard can only finish here.
	createproject.wiz.disableNext();
        return null;
      }  
    }
  }

  /**
   * Returns true after reporting an error, so the card stays open, and false when accepted. The
   * project directory is checked first, then the package name, then the optional class root.
   */
  public boolean validateCard() {
    ProjectItem tmppi;
    String pdir = dirTF.getText();
     if ((pdir == null) || (pdir.length() == 0)) {
       createproject.error(I18N.getMsg("sun.jws.project.CreateProject.Please__enter__a__direc.33"));
       return true;
     } else {
       // A null result means the directory was not accepted; this card stops without showing a
       // message of its own.
       tmppi = createproject.validateProjDir(pdir, dirTF);
       if (tmppi == null)
	 return true;
       else {
	 pi =tmppi;
	 String err = ProjectUtil.validateProjname(pi.getName(), pi.getDir(), frame, false);
	 if (err != null) {
	   createproject.error(err);
	   return true;
	 }
       }
     }

    String pkg = packageTF.getText();
    if ((pkg == null) || (pkg.length() == 0)) {
      createproject.error(I18N.getMsg("sun.jws.project.CreateProject.Please__enter__a__packa.34"));
      return true;
    } else {
      pi.setString("sun.jws.package", pkg);  
      
      pdir = rootdirTF.getText();
      if (pdir != null && pdir.length() > 0) {
	// On hosts that use drive letters, an absolute path lacking a drive prefix is refused.
	if (Platform.host.hasDriveSpecifier() &&
	    Platform.host.isAbsoluteFilename(pdir) &&
	    !Platform.host.hasDriveInFilename(pdir)) {
	  createproject.error(I18N.getMsg("sun.jws.project.CreateProject.Please__prefix__direct.38"));
	  return true;
	} 
	// An empty root field leaves the item's class directory as it was.
	pi.setClassdir(pdir);
      }
      
      // The next card must exist before the defaults below can be pushed into it. The defaults
      // calls pass on the item that may have just been replaced above.
      createNextCard();     //create next card in the wizard
      if (pkgWizardCard2 != null)
	pkgWizardCard2.setDefaults(pi);
      if (pkgWizardCard3 != null)
	pkgWizardCard3.setDefaults(pi);
      
      // for jar files, use project name + ".jar" by default
      if (createproject.getBeans())
	pi.setString("sun.jws.beanjar", pi.getName() + ".jar");
    }
    
    return false;
  }

  public boolean back() {
    // Going back from this first card disables Done.
    createproject.wiz.disableDone(); //disable the 'done' button
    return false;
  }

  public boolean done() {
    // A failed validation keeps the card open and skips writing the project file.
    if (validateCard())
      return true;
    return createproject.writeFile();
  }

  public void help() {
    Session.showHelp("button.jws.help.packagewizard.url");
  }

}
