package sun.jws.project;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextField;
import sun.jws.awt.WizardCard;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;

/**
 * Second step for applet and standalone projects: the project directory, and whether existing
 * sources are used (then a source list card follows) or a new source is made from a template.
 */
class AppletWizardCard1 extends WizardCard {
    /**
     * Applet and standalone each have a card of this class, so every card gets its own name.
     */
    static int count;

    CreateProject createproject;
    UserTextField dirTF;
    CheckboxGroup group;
    UserCheckbox yesCB, noCB;
    PackageWizardCard2 sourcesCard;

    public AppletWizardCard1(CreateProject createproject, WizardCard prev) {
	super("AppletWizardCard1." + (++count), prev, false);
	this.createproject = createproject;

	Panel main = new Panel();
	main.setLayout(new ColumnLayout(0, 0, 0));
	main.add(new UserLabel("jws.projectw.blank"));
	main.add(new UserLabel("jws.projectw.dir"));
	main.add(dirTF = new UserTextField("jws.projectw.dirTF"));
	main.add(new UserLabel("jws.projectw.blank"));
	main.add(new UserLabel("jws.projectw.existingsrc"));
	Panel p = new Panel();
	p.setLayout(new FlowLayout(FlowLayout.CENTER));
	group = new CheckboxGroup();
	p.add(yesCB = new UserCheckbox("jws.projectw.yes", group));
	p.add(noCB = new UserCheckbox("jws.projectw.no", group));
	main.add(p);
	add(main);

	group.setCurrent(noCB);
	dirTF.setText(createproject.pi.getDir());
    }

    /**
     * Existing sources need the next card; new ones end the wizard here.
     */
    public boolean action(Event evt, Object arg) {
	if (evt.target instanceof Checkbox) {
	    if (evt.target == yesCB)
		createproject.wiz.enableNext();
	    else
		createproject.wiz.disableNext();
	    return true;
	}
	return false;
    }

    public WizardCard createNextCard() {
	if (group.getCurrent() != yesCB) {
	    createproject.setNewSource(true);
	    setNextCard(null);
	    return null;
	}
	createproject.setNewSource(false);
	if (sourcesCard == null) {
	    sourcesCard = new PackageWizardCard2(createproject, this);
	    createproject.wiz.addCard(sourcesCard);
	} else
	    sourcesCard.setDefaults(createproject.pi);
	setNextCard(sourcesCard);
	return sourcesCard;
    }

    /**
     * True after an error. The directory rebuilds the project item, so a project with a new
     * source made without the visual designer gets its <dir>/<name>.java again.
     */
    public boolean validateCard() {
	String dir = dirTF.getText();
	if (dir == null || dir.length() == 0) {
	    createproject.error(I18N.getMsg("sun.jws.project.CreateProject.Please__enter__a__direc.33"));
	    return true;
	}
	ProjectItem pi = createproject.validateProjDir(dir, dirTF);
	if (pi == null)
	    return true;
	String err = ProjectUtil.validateProjname(pi.getName(), pi.getDir(), createproject.frame, false);
	if (err != null) {
	    createproject.error(err);
	    return true;
	}
	if (group.getCurrent() != yesCB && !createproject.getVisual()) {
	    Vector files = new Vector(1);
	    files.addElement(pi.getDir() + File.separator + pi.getName() + ".java");
	    pi.setPathlist("sun.jws.files", files);
	}
	if (sourcesCard != null)
	    sourcesCard.setDefaults(pi);
	return false;
    }

    public boolean back() {
	return false;
    }

    public boolean done() {
	if (validateCard())
	    return true;
	return createproject.writeFile();
    }

    public void help() {
	Session.showHelp("button.jws.help.projectwizard.url");
    }
}
