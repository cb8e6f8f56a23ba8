/*
 * A dialog that creates a new JavaBean source file and, if asked, its BeanInfo and Customizer
 * files inside a project. Create runs the panel's checks first, then this class's checkValues.
 * That method works out an absolute .java path, rejects duplicates and a name equal to the project
 * package, writes the file from a template and opens it in the editor. getFilename then returns
 * the created path, or null when nothing was created.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserTextButton;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;
import sun.jws.source.SourceText;
import sun.jws.util.FileName;
import sun.jws.util.Platform;

public class NewBeanDialog extends UserDialog {

    private UserTextButton createButton;
    private UserTextButton cancelButton;
    private UserTextButton helpButton;
    private NewBeanPanel   newBeanPanel;
    private Frame          parent;
    private DocumentController controller;
    /**
     * The project's current file paths; checkValues compares against it and appends the extra
     * files it creates.
     */
    private Vector         currentList;
    private ProjectItem    pi;
    private String         filename;

    public NewBeanDialog(Frame parent,
			  DocumentController controller,
			  Vector currentList,
			  ProjectItem pi) {
	super(false, "jws.projectw.newbean", parent, true);
	setLayout(new BorderLayout());
	setFont(I18N.getFont("jws.font")); 
	this.parent      = parent;
	this.controller  = controller;
	this.currentList = currentList;
	this.pi          = pi;
	filename         = null;
	
	add("Center", newBeanPanel = new NewBeanPanel(parent));

	Panel p = new Panel();
	p.setLayout(new FlowLayout());
	p.add(createButton = new UserTextButton("jws.newjavabean.create"));
	p.add(cancelButton = new UserTextButton("jws.newjavabean.cancel"));	
	p.add(helpButton = new UserTextButton("jws.newjavabean.help"));	
	add("South", p);
	pack();
    }
    
    public NewBeanPanel getNewBeanPanel() {
	return newBeanPanel;
    }
     
    // return the name of the java file created, or null if nothing was created
    public String getFilename() { 
	return filename; 
    }

    /**
     * Returns true when the dialog may close. A blank name returns true without creating anything
     * and leaves filename as it was.
     */
    private boolean checkValues()  {
	String beanName = newBeanPanel.getName();
	if(beanName == null) {
	    return true;
	}

	// filename keeps the name as typed, which becomes the file path, while beanName is reduced to
	// the class path passed to the templates.
	filename = new String(beanName);   
        
	if(FileName.endsWith(beanName, ".java"))
	    beanName = beanName.substring(0, beanName.length() - 5);

	// If the bean is in a package (other than the default), make sure it is relative path

	if (beanName.indexOf(File.separator) != -1)
	    beanName = FileName.makeRelative(beanName, pi.getDir()); 

	if(!FileName.endsWith(filename, ".java"))
	    filename += ".java";
        
	// A relative filename is placed in the project directory

	if(Platform.host.isRelativeFilename(filename))                  
	    filename = pi.getDir() + File.separatorChar + filename;

	// Every rejection resets filename to null, so getFilename reports that nothing was created.
	for (int i = 0; i < currentList.size(); i++) {
	    if(currentList.elementAt(i).equals(filename)) {
		String err = new String(I18N.fmtMsg("sun.jws.project.ProjectUtil.File__'{0}'__is__alrea.fmt", filename));
		ErrorDialog.show(parent, err);
		filename = null;
		return false;
	    }
	}
	
	File f = new File(filename);
	if (f.exists()) {
	    String err = I18N.fmtMsg("jws.project.fileexists", filename);
	    ErrorDialog.show(parent, err);
	    filename = null;
	    return false;
	}
	
    // If the package already exists with the same name as the bean,
    // that's illegal 

	int index = beanName.lastIndexOf(File.separator);
	String shortname;
	if (index != -1)
	    shortname = beanName.substring(index + 1);
	else
	    shortname = beanName;

	if (shortname.equals(pi.getString("sun.jws.package"))) {
	    String err = I18N.getMsg("jws.projectw.newjavabean.pkgnamedup");
	    ErrorDialog.show(parent, err);
	    filename = null;
	    return false;
	}

	File pdir = new File(f.getParent());
	// mkdirs creates any missing levels, and its result is not checked.
	pdir.mkdirs();
        
	try {
	    // Template kind 0 is the bean itself; the BeanInfo and Customizer below use kinds 1 and 2.
	    ProjectUtil.addTemplate(filename, filename, beanName, 
			 pi.getString("sun.jws.package"), 0);
	} catch (IOException e) {
	    String err = new String(I18N.fmtMsg("sun.jws.project.ProjectUtil.Could__not__create__fi.fmt",
						    beanName));
	    ErrorDialog.show(parent, err);
	    filename = null;
	    return false; 
	}
       
	// The main file is opened in the editor once it is written; the extra files are written but
	// not opened.
	SourceText.loadFile(((IDEFrame)parent).getDocumentController(), 
			    filename);
  
	// Now check for BeanInfo and Customizer
 
	String basename;

	if (newBeanPanel.getBeanInfo()) {
	    // basename is cut at the last ".java", so "/p/Foo.java" yields "/p/FooBeanInfo.java".
	    basename = filename.substring(0, filename.lastIndexOf(".java"));
	    String infoName = basename + "BeanInfo.java";

	    boolean infoFound = false;
	    for (int i = 0; i < currentList.size(); i++) {
		if(currentList.elementAt(i).equals(infoName)) {
		    infoFound = true;
		    break;
		}
	    }
	    
	    // An existing BeanInfo in the list is kept untouched. A failure here only shows an error,
	    // and the bean file stays created.
	    if (!infoFound) {
		try {
		    ProjectUtil.addTemplate(infoName, infoName, beanName,
				 pi.getString("sun.jws.package"), 1,
				 newBeanPanel.getCustomizer());
		    currentList.addElement(infoName);
		} catch (IOException e) {
		    String err = new String(I18N.fmtMsg("sun.jws.project.ProjectUtil.Could__not__create__fi.fmt",
							    infoName));
		    ErrorDialog.show(parent, err);
		}
	    }
	}
        
	if (newBeanPanel.getCustomizer()) {
	    basename = filename.substring(0, filename.lastIndexOf(".java"));
	    String customizerName = basename + "Customizer.java";
	    
	    boolean customizerFound = false;
	    for (int i = 0; i < currentList.size(); i++) {
		if(currentList.elementAt(i).equals(customizerName)) {
		    customizerFound = true;
		    break;
		}
	    }
	    
	    // As with BeanInfo, an existing entry is skipped and a failure leaves the bean file in
	    // place.
	    if (!customizerFound) {
		try {
		    ProjectUtil.addTemplate(customizerName, customizerName, beanName,
				 pi.getString("sun.jws.package"), 2);
		    currentList.addElement(customizerName);
		} catch (IOException e) {
		    String err = new String(I18N.fmtMsg("sun.jws.project.ProjectUtil.Could__not__create__fi.fmt",
							    customizerName));
		    ErrorDialog.show(parent, err);
		}
	    }
	}
        
	// True is returned even when an extra file could not be written.
	return true;
    }
    
    public boolean action(Event e, Object arg) {
	if (!(e.target instanceof Checkbox) && e.target instanceof UserTextButton) {
	    UserTextButton b = (UserTextButton)e.target;
	    if(b == createButton) {
		// The panel check runs first and also appends .java in the field, so getName then returns
		// the normalized name.
		if (newBeanPanel.checkValues() && checkValues()) 
		    hide();
		return true;
	    } else if(b == cancelButton) {
		hide();
		// Cancel also clears the panel, so the next open starts empty.
		newBeanPanel.reset();
		return true;
	    } else if(b == helpButton) {
		if (!Session.showHelp("button.jws.newjavabean.help.url")) {
		    ErrorDialog.show(parent, 
				     I18N.getMsg("jws.newjavabean.nohelp"));
		}
		return true;
	    }
	}
	// Any other action that reaches the dialog hides it and is reported as unhandled.
	hide();
	return false;
    }	
    
    // Hide and reset the dialog when its window is destroyed
    public boolean handleEvent(Event evt) {
	if(evt.id == Event.WINDOW_DESTROY) {
	    hide();
	    newBeanPanel.reset();
	    return true;
	}
	return super.handleEvent(evt);
    }
}
