/*
 * Dialog that collects a portfolio file name and creates that portfolio. createGUI builds a label,
 * a text field prefilled from a non-localized resource string, and Create, Cancel and Help
 * buttons. action sends Create to createPortfolio, which turns the typed name into an absolute
 * path ending in .psf, checks it against the file system and the names already in the portfolio
 * list, makes the directory, writes a new ProjectList and passes it to PortfolioUtil.add. The
 * dialog hides only when that chain returns true; a failed check shows an error dialog and leaves
 * the text in place for correction.
 */
package sun.jws.project;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.AWTFileName;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.DocumentController;
import sun.jws.base.Portfolios;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectList;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;
import sun.jws.util.FileName;
import sun.jws.util.IllegalFilenameException;
import sun.jws.util.LocalName;
import sun.jws.util.Platform;

/**
 * Class to create a new portfolio display.
 */
public class CreatePortfolioDisplay extends UserDialog {
    UserTextButton doitButton;
    UserTextButton closeButton;
    UserTextButton helpButton;
    UserTextField folio;
    IDEFrame frame;
    DocumentController controller;

    public CreatePortfolioDisplay(IDEFrame frame) {
	super(false, "jws.createportfolio", frame, false);
	this.frame = frame;
	controller = frame.getDocumentController();
	createGUI();
	pack();
    }

    void createGUI() {
	setLayout(new ColumnLayout());
	Panel p = new Panel();
	p.setLayout(new FlowLayout());
	p.add(new UserLabel("jws.createportfolio.portfoliolabel"));
	folio = new UserTextField("jws.file.filetextfield");
	folio.setText(I18N.getNonLocalizedString(
					     "jws.portfolio.filenameextension"));
	p.add(folio);
        add(p);
	Panel bottomButtons = new Panel();
	bottomButtons.setLayout(new FlowLayout());
	bottomButtons.add(doitButton = new UserTextButton("jws.create"));
	bottomButtons.add(closeButton = new UserTextButton("jws.cancel"));
	bottomButtons.add(helpButton = new UserTextButton("jws.help"));
	Panel footerPanel = new Panel();
	footerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	add(bottomButtons);
	add(footerPanel);
	pack();
    }

    /**
     * Returns true only when the portfolio was written and PortfolioUtil.add accepted it; each
     * earlier false follows an error dialog.
     */
    public boolean createPortfolio() {
	char fs = File.separatorChar;
	String portfolio;
	try {
	    portfolio = AWTFileName.getFromTextField(folio);
	} catch (IllegalFilenameException e) {
	    ErrorDialog.show(frame, I18N.getMessage(e));
	    return false;
	}

	// check for empty portfolio
	if (portfolio.length() == 0) {
	    ErrorDialog.show(frame,
		I18N.getMessage("jws.portfolio.noportfolio"));
	    return false;
	}
	// A relative name such as "work" becomes the project directory, a separator and "work".
	if (Platform.host.isRelativeFilename(portfolio)) {
	    // portfolio is relative, prepend the project dir.
	    String ourHome = Portfolios.getProjectDir();
	    portfolio = ourHome + fs + portfolio;
	}
	// add suffix if there is no suffix
	if (! FileName.endsWith(portfolio,".psf")) {
	    portfolio += ".psf";
	    // Writes the completed name back so the field shows what will be created.
	    folio.setText(portfolio);
	}
	// get directory, append filename
	int j = portfolio.lastIndexOf(File.separator);
	String dir = portfolio.substring(0, j);
	int len = portfolio.length();
	String portfolioName = portfolio.substring(j + 1,
						 (len-4));
	// Input of just ".psf" leaves an empty name and is rejected here.
	if (portfolioName.length() == 0) {
	    ErrorDialog.show(frame, 
		I18N.fmtMsg("jws.portfolio.noportfolioname",portfolio));
	    return false;
	}
	// Plain file path used by the file-system checks below, while portfolio becomes the URL form
	// given to ProjectList.
	String portfolioFile = dir + File.separator
	    + portfolioName + ".psf";
	if (FileName.isURL(portfolio)) {
	    // portfolio is URL file
	    portfolio = portfolioFile;
	} else {
	    // convert pathname to URL names
	    portfolio = "file:"
		 + LocalName.replace(portfolio);
	}

	// portfolio is now a URL of the full portfolio file name
	File f = new File(portfolioFile);
	if (f.isDirectory()) {
	    ErrorDialog.show(frame,
		I18N.fmtMsg("jws.portfolio.isdir",portfolioFile));
	    return false;
	}
	// Creation never overwrites: an existing file at that path is an error.
	if (f.exists()) {
	    // give error, since user is creating new portfolio
	    ErrorDialog.show(frame,I18N.fmtMsg(
		 "jws.createportfolio.exists",portfolioFile));
	    return false;
	}
	// check portfolios for a portfolio with the same name
	Vector portfolios = ProjectContext.getPortfolios().getPortfolios();
	// Only names are compared, so a portfolio with the same base name in another directory is
	// still refused.
	for (int i=0; i< portfolios.size(); i++) {
	    ProjectList portfolioItem = (ProjectList)portfolios.elementAt(i);
	    if (portfolioItem.getName().equals(portfolioName)) {
                ErrorDialog.show(frame, I18N.fmtMsg(
		   "jws.portfolio.inlist", portfolioName));
		return false;
	    }
	}
	// Check if the dir of the portfolio file exists,
	// if not create the dir
	File d = new File(dir);
	// mkdirs is tried only when the directory is missing, and its failure stops before anything is
	// written.
	if (!d.exists() &&!d.mkdirs()) {
	    ErrorDialog.show(frame, I18N.getMsg("sun.jws.project.CreatePortfolioDisplay.Could__not__create__dir.23")+dir+"\"");
	    return false;
	}
	// create new portfolio and add the settings for the portfolio
        ProjectList portfolioItem = new ProjectList(portfolio);
	// The file is written before it is added to the list, so a write failure leaves the list
	// unchanged.
	if (!portfolioItem.write()) {
	    ErrorDialog.show(frame,I18N.fmtMsg(
			 "jws.portfolio.nowrite",portfolio));
	    return false;
	}
	return PortfolioUtil.add(portfolioItem,frame,true);
    }

    public boolean action(Event evt, Object arg) {
	if (evt.target == doitButton) {
	    // Busy state is cleared after createPortfolio returns, whether it succeeded or not.
	    frame.setBusy();
	    if (createPortfolio()) {
		hide();
	    }
	    frame.setNotBusy();
	    return true;
	} else if (evt.target == closeButton) {
	    hide();
	    return true;
	} else if (evt.target == helpButton) {
	    if (!Session.showHelp("button.jws.createportfolio.help.url")) {
		ErrorDialog.show(frame,I18N.getMessage(
					  "jws.createportfolio.nohelp"));
	    }
	    return true;
	} else {
	    return false;
	}
    }

    public boolean handleEvent(Event evt) {
	// Closing the window hides the dialog like Cancel, so the field keeps its contents.
	if (evt.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	} else {
	    return super.handleEvent(evt);
	}
    }
}
