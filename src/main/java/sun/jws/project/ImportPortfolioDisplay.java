/*
 * A dialog that adds an existing portfolio file to the user's portfolio list. Browse fills the
 * text field, and Add runs importPortfolio. That method normalizes the name to an absolute path
 * with the portfolio extension, checks that the file exists, rejects a portfolio whose name is
 * already listed, then reads the file and passes it to PortfolioUtil.add. Problems appear in the
 * footer label, which setFooter resizes to fit; only a bad filename goes to an ErrorDialog. The
 * dialog hides itself only after an import succeeds.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.io.BufferedInputStream;
import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserFileDialog;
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
import sun.jws.util.Platform;

public class ImportPortfolioDisplay extends UserDialog {
    UserTextButton doitButton;
    UserTextButton closeButton;
    UserTextButton helpButton;
    UserLabel footerMessage;
    UserTextField portfolioTF;
    UserTextButton chooser;
    /**
     * The directory where the last successful browse ended; the next browse opens there.
     */
    String chooserDir;
    UserFileDialog fdialog;
    IDEFrame frame;
    DocumentController controller;

    public ImportPortfolioDisplay (IDEFrame frame) {
	super(false, "jws.importportfolio", frame, false);
	this.frame = frame;
	controller = frame.getDocumentController();
	createGUI();
	pack();
    }

    void createGUI() {
	setLayout(new ColumnLayout());

	Panel p = new Panel();
	p.setLayout(new BorderLayout());
	p.add("West",     new UserLabel("jws.importportfolio.portfoliolabel"));
	portfolioTF = new UserTextField("jws.importportfolio.filenameextension");
	p.add("Center", portfolioTF);
	p.add("East", chooser   = new UserTextButton("jws.browse"));
	add(p);
	
	Panel bottomButtons = new Panel();
	bottomButtons.setLayout(new FlowLayout());
	bottomButtons.add(doitButton  = new UserTextButton("jws.importportfolio.add"));
	bottomButtons.add(closeButton = new UserTextButton("jws.cancel"));
	bottomButtons.add(helpButton  = new UserTextButton("jws.help"));

	Panel footerPanel = new Panel();
	footerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	footerPanel.add(footerMessage = new UserLabel("jws.importportfolio.footerlabel"));
        
        // Add panels to dialog
	add(bottomButtons);
	add(footerPanel);
	pack();
    }

    
    // check values in dialog and return status
    public boolean importPortfolio() {
	String portfolio = portfolioTF.getText();

	// An empty field is caught here, before the extension is added, so it cannot turn into a bare
	// extension.
	if (portfolio.length() == 0) {
	    setFooter(I18N.getMessage("jws.portfolio.noportfolio"));
	    return false;
	}

	if (!FileName.endsWith(portfolio,
			       I18N.getNonLocalizedString("jws.portfolio.filenameextension"))) {
	    portfolio += I18N.getNonLocalizedString("jws.portfolio.filenameextension");
	}
	// A relative name is taken in the project directory, where New Portfolio puts it.
	if (Platform.host.isRelativeFilename(portfolio))
	    portfolio = Portfolios.getProjectDirWithSeparator() + portfolio;

	try {
	    portfolio = FileName.validateAbsolute(portfolio);
	}
	catch (IllegalFilenameException e) {
	    ErrorDialog.show(frame, I18N.getMessage(e));
	    return false;
	}
	File f = new File(portfolio);

	if (!f.exists()) {
	    setFooter(I18N.fmtMsg("jws.importportfolio.noexist", portfolio));
	    return false;
	}

	// First see if it is already in the list.

	int len = portfolio.length();
	int j = portfolio.lastIndexOf(File.separator); // Position of the last platform file separator.
	// With no separator j is -1, so the name starts at 0: "Work" plus a four-character extension
	// yields "Work".
	String portfolioName = portfolio.substring(j+1, len-4); // Strips off the four-character extension.
	// A match is an EXACT match.
	Vector portfolios = ProjectContext.getPortfolios().getPortfolios();
	for (int i = 0; i < portfolios.size(); i++) {
	    ProjectList portfolioItem =  
		(ProjectList) portfolios.elementAt(i);
	    if (portfolioItem.getName().equals(portfolioName)) {
		setFooter(I18N.fmtMsg("jws.portfolio.inlist", 
				      portfolio));
		return false;
	    }
	}
	BufferedInputStream in = null;
	// The file is read before it is added, so an unreadable file never enters the list.
	ProjectList portfolioItem = new ProjectList(portfolio);
	if (portfolioItem.read()) {
	    // The result of add is returned as is, so action hides the dialog only when add succeeds.
	    return PortfolioUtil.add(portfolioItem, frame, false);
	} else {
	    setFooter(I18N.fmtMsg("jws.importportfolio.noread", portfolio));
	    return false;
	}
    }

    /**
     * Centers the dialog on its parent each time it is shown: a parent at x 0 and 800 wide with a
     * dialog 300 wide gives x = 0 + (800 - 300) / 2 = 250.
     */
    public synchronized void show() {
	// reset message
	setFooter("");
	Rectangle bounds = getParent().bounds();
	Rectangle abounds = bounds();
	move(bounds.x + (bounds.width - abounds.width) / 2,
	     bounds.y + (bounds.height - abounds.height) / 2);
   	
	super.show();  
    }
    
    void setFooter(String text) {
	footerMessage.setText(text); 
	Font font = footerMessage.getFont();
	if (footerMessage.getFontMetrics(font) != null) {
	    FontMetrics fm = footerMessage.getFontMetrics(font);
	    // Adds 30 pixels of slack to the text width and keeps the label's current y. When no
	    // metrics are available, only the text is set.
	    int width = fm.stringWidth(text) + 30; 
	    int height = fm.getHeight(); 
	    footerMessage.reshape(0, footerMessage.location().y, width, height);
	}
	validate();    // the footer panel takes the label's new width
    }
    
    public boolean action(Event evt, Object arg) {
	// Any action clears the footer first, so each message belongs to the latest action.
	setFooter(""); 
	
	// buttons
	if (evt.target == doitButton) {                               
	    // The frame shows busy only while the import runs, and it is cleared on both the success
	    // and the failure path.
	    frame.setBusy();
	    if(importPortfolio()) {
		hide();
	    }
	    frame.setNotBusy(); 
	    return true;
	} else if (evt.target == chooser) {
	    if (fdialog == null) {
		fdialog = new UserFileDialog(frame, "jws.importportfolio.choosertitle");
		// On first use the browser starts in the project directory.
		chooserDir = Portfolios.getProjectDir();
	    }
	    if (chooserDir != null)
		fdialog.setDirectory(chooserDir);              
	    fdialog.show();
	    String file = fdialog.getFile();
	    String cDir = fdialog.getDirectory();
	    if (file == null) {
		// A cancelled browse drops the browser, so the next browse creates a new one and starts
		// again in the project directory.
		fdialog = null;
		return true;
	    }
	    file = cDir + file;
	    portfolioTF.setText(file);
	    chooserDir = cDir;
	    return true;
	} else if (evt.target == closeButton) {
	    hide();
	    return true;
	} else if (evt.target == helpButton) {                   
	    if (!Session.showHelp("button.jws.importportfolio.help.url")) {
		setFooter(I18N.getMessage("jws.importportfolio.nohelp"));  
	    }
	    return true;
	}
	return false;
    }	
    
    // Hide the dialog when its window is destroyed
    public boolean handleEvent(Event evt) {
	if(evt.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	} else if (evt.target instanceof TextField) {
	    footerMessage.setText("");
	}
	return super.handleEvent(evt);
    }
}
