package sun.jws.project;

import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextField;
import sun.jws.awt.WizardCard;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;

/**
 * The copy page of the paste/import wizard: the project is copied, with or without its sources,
 * to a directory under a name, and the copy is added as the reference page adds a project.
 */
class Card2 extends WizardCard {
    PasteImportFrame info;
    String projFile;
    UserTextField dirTF, nameTF;
    UserCheckbox sourcesCB;

    /**
     * destDir: where the copy goes; null for a directory named after the project beside the
     * other new projects.
     */
    public Card2(PasteImportFrame info, WizardCard prev, String projFile, String destDir) {
	super("Card2", prev, false);
	this.info = info;
	this.projFile = projFile;
	setLayout(new ColumnLayout(0, 0, 0));
	add(new UserLabel("jws.projectw.blank"));
	add(new UserLabel("jws.projectw.copydir"));
	add(dirTF = new UserTextField("jws.projectw.copydirTF"));
	add(new UserLabel("jws.projectw.copyname"));
	add(nameTF = new UserTextField("jws.projectw.copynameTF"));
	add(sourcesCB = new UserCheckbox("jws.projectw.copysources"));
	sourcesCB.setState(true);
	String name = new ProjectItem(projFile).getName();
	nameTF.setText(name);
	dirTF.setText(destDir != null ? destDir
		      : DefaultNames.getDir(info.parentPI) + File.separator + name);
    }

    /**
     * True after an error. The file is the one the first page names now.
     */
    public boolean validateCard() {
	if (getPrev() instanceof ImportCard)
	    projFile = ((ImportCard)getPrev()).projname;
	String dir = dirTF.getText();
	if (dir.length() == 0) {
	    info.error(I18N.getMsg("sun.jws.project.CreateProject.Please__enter__a__direc.33"));
	    return true;
	}
	String err = ProjectUtil.validateProjname(nameTF.getText(), dir, info.frame, false);
	if (err != null) {
	    info.error(err);
	    return true;
	}
	return false;
    }

    public boolean done() {
	if (validateCard())
	    return true;
	ProjectItem pi = new ProjectItem(projFile);
	String dir = dirTF.getText(), name = nameTF.getText();
	String err = pi.read() ? pi.copyFiles(dir, name, sourcesCB.getState())
	    : I18N.fmtMsg("sun.jws.project.ReferenceProject.noread", projFile);
	if (err == null)
	    err = new ReferenceProject(info.frame, dir + File.separator + name + ".prj",
				       info.parentPI).create();
	if (err != null) {
	    info.error(err);
	    return true;
	}
	return false;
    }

    public WizardCard createNextCard() {
	return null;
    }

    public boolean back() {
	return false;
    }

    public void help() {
	Session.showHelp("button.jws.help.pasteimportproject.url");
    }
}
