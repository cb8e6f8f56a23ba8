package sun.jws.project;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.Wizard;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;

/**
 * The wizard that adds an existing project, by reference or as a copy, to the current portfolio
 * or, when parentPI is set, to that project's included projects.
 */
public class PasteImportFrame {
    Wizard wiz;
    IDEFrame frame;
    DocumentController controller;
    ProjectItem parentPI;
    Card2 card2;

    public PasteImportFrame(IDEFrame frame, DocumentController controller, ProjectItem parentPI) {
	this.frame = frame;
	this.controller = controller;
	this.parentPI = parentPI;
	wiz = new Wizard(frame, I18N.getMsg("sun.jws.project.PasteImportFrame.title"));
	ImportCard card = new ImportCard(this);
	wiz.addCard(card);
	wiz.setCurrentCard(card);
	wiz.pack();
    }

    public void show() {
	wiz.show();
    }

    void error(String err) {
	ErrorDialog.show(frame, err);
    }
}
