/*
 * Lets the user assemble a project's source file list in a SourceTable, holding names relative to
 * the project directory. Add All scans the directory and Add picks one file through a file dialog,
 * while Delete and Delete All remove entries. Delete is enabled by a list selection. validatePanel
 * writes the table back into the project item as absolute paths under "sun.jws.files" and, when
 * there are beans, "sun.jws.beanfiles". setDefaults swaps in a new ProjectItem and re-bases
 * existing names if its directory differs. Every callback reads the directory from the current pi.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserFileDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;
import sun.jws.util.FileName;
import sun.jws.util.IllegalFilenameException;
import sun.jws.util.Platform;

import belvolio.jws.visual.rt.awt.ColumnList;

class SourceListPanel extends Panel {
    /**
     * Extensions that addAllCallback accepts when scanning the directory; isSourceFile tests each
     * with FileName.endsWith.
     */
    private static final String[] sourceExtensions = { ".java", ".gif", ".jpg", ".au",
						       ".html", ".htm", ".ser", ".jar" };

    String dir;
    IDEFrame frame;
    UserTextButton addAllButton, addSelButton, delButton, delAllButton;
    Label dirLabel;
    SourceTable sourceTable;
    String type;
    ProjectItem pi;
    CreateProject createproject;

    public SourceListPanel(CreateProject createproject, ProjectItem pi, IDEFrame frame) {
	this.frame = frame;
	this.pi = pi;
	this.createproject = createproject;
	
	createproject.setNewSource(false);

        setLayout(new ColumnLayout(0, 5, 5));
	setFont(I18N.getFont("jws.font"));
        add(new UserLabel("jws.projectw.sources"));
        add(new UserLabel("jws.projectw.sources2"));
        Panel p = new Panel();
        p.setLayout(new BorderLayout());
	p.add("North", dirLabel = new Label(pi.getDir()));
        Panel bordered = new Panel();
        bordered.setLayout(new ColumnLayout(1, 5, 5));
	bordered.add(new UserLabel("sun.jws.project.CreateProject.SourceTable"));
	// The table gets the creator's bean list, and validatePanel later reads the bean names back
	// from it through getBeans.
	sourceTable = new SourceTable(10,createproject.getBeans());
	sourceTable.setSelectable(true);
	bordered.add(sourceTable);
        Panel bottomButtons = new Panel();
        bottomButtons.setLayout( new FlowLayout());
        bottomButtons.add(addAllButton = new UserTextButton("jws.addall"));
        bottomButtons.add(addSelButton = new UserTextButton("jws.add"));
        bottomButtons.add(delButton = new UserTextButton("jws.delete"));
	// Delete starts disabled; only a list selection in handleEvent enables it, and each delete or
	// clear disables it again.
	delButton.disable();
        bottomButtons.add(delAllButton = new UserTextButton("jws.deleteall"));
	bordered.add(bottomButtons);
        p.add("Center", bordered);
	add(p);
        add(new UserLabel("jws.projectw.blank"));
    }
    
    /**
     * Sends each of the four buttons to its callback and returns true, which marks the event
     * handled; any other action returns false so it keeps propagating.
     */
    public boolean action(Event evt, Object arg) {
        if (evt.target instanceof Button) {
	    if (evt.target == addAllButton) {
		addAllCallback();
		return true;
	    } else if (evt.target == addSelButton) {
		addSelCallback();
		return true;
	    } else if (evt.target == delButton) {
		delCallback();
		return true;
	    } else if (evt.target == delAllButton) {
		delAllCallback();
		return true;
	    }
        }
        return false;
    }

    public boolean handleEvent(Event evt) { 
	switch (evt.id) {
	  // A selection in any ColumnList enables Delete, and the event still goes on to
	  // super.handleEvent.
	  case Event.LIST_SELECT:
	    if (evt.target instanceof ColumnList) {
		delButton.enable();
	    }
	    break;
	}
	return super.handleEvent(evt);
    }

    /**
     * Joins each table name to the directory with File.separator, so dir "/p" and "A.java" give
     * "/p/A.java". An empty table returns early and leaves the stored pathlists as they were.
     */
    public void validatePanel() {
	int num = sourceTable.entries();
	if (num == 0) {
	    // There may be no source files at this point.
	    return;
	}

	Vector files = new Vector(num);

	for (int i=0; i<num; i++)
	    files.addElement(pi.getDir() + File.separator + sourceTable.getFilename(i));
	pi.setPathlist("sun.jws.files", files);
	
	// Bean paths are written only when the table reports at least one bean; otherwise
	// "sun.jws.beanfiles" is not touched.
	Vector tmp = sourceTable.getBeans();
	if ((tmp != null) && (tmp.size() > 0)){
	  files.removeAllElements();
	  for (int i=0; i < tmp.size(); i++) {
	    String file = pi.getDir() + File.separator + tmp.elementAt(i);
	    files.addElement(file);
	  }
	  pi.setPathlist("sun.jws.beanfiles", files);
	 }
    }

    /**
     * When the new item's directory differs and names are listed, each name is made absolute
     * against the old directory, then relative to the new one. For example, "A.java" with old dir
     * "/a" becomes makeRelative("/a/A.java", new dir).
     */
    public void setDefaults(ProjectItem pi) {
	Vector files = null;
	int num = sourceTable.entries();
	if (!pi.getDir().equals(this.pi.getDir()) && num > 0) {
	    // The source directory has changed while file names are
	    // already in the list: resolve them against the old directory,
	    // then re-make them relative to the new source directory.
	    files = new Vector(num);
	    for (int i = 0; i < num; i++) {
	      files.addElement(FileName.makeAbsolute(sourceTable.getFilename(i),
						    this.pi.getDir()));
	    }
	    
	    // Turn source file names back to relative form
	    // (which May have different names this time).
	    for (int i = 0; i < num; i++) {
	        String file = FileName.makeRelative((String)files.elementAt(i),
						    pi.getDir());
	        sourceTable.setFilename(i, file);
	    }
	}
	pi.setPathlist("sun.jws.files", files);
	// The switch to the new item comes only after re-basing, because the first loop needs the old
	// directory from this.pi.
	this.pi = pi;
	dirLabel.setText(pi.getDir());
    }

    public void delCallback() {
	sourceTable.delSelected();
	// No row is left selected after the removal, so Delete waits for the next selection.
	delButton.disable();
    }
    
    public void delAllCallback() {
	sourceTable.clear();
	delButton.disable();
    }
    
    /**
     * Adds all the source files in the currently
     * selected directory to the SourceTable.
     */
    public void addAllCallback() {
	String directory = pi.getDir();

	// A null or empty project directory stops here with a prompt, before validation.
	if (directory == null || directory.length() == 0) {
	    ErrorDialog.show(frame,
			     I18N.getMsg("sun.jws.project.CreateProject.Please__fill__in__the__'.28"));
	    return;
	}

	String newdir = null;
	try {
	    // The scan uses the validated directory. An IllegalFilenameException is shown as a dialog
	    // holding its localized message.
	    newdir = FileName.validateAbsolute(directory);
	} catch (IllegalFilenameException e) {
	    ErrorDialog.show(frame, I18N.getMessage(e));
	    return;
	}

	File f = new File(newdir);
	String[] files = null;
	if (! f.exists()) {
	    ErrorDialog.show(frame,
			     I18N.getMsg("sun.jws.project.CreateProject.Directory__'") + newdir
			     + I18N.getMsg("sun.jws.project.CreateProject.'__does__not__exist"));
	    return;
	} else {
	    // File.list returns null when the path is not a directory or cannot be read, and that case
	    // is reported as having no files.
	    files = f.list();
	    if (files == null) {
		ErrorDialog.show(frame,
				 I18N.fmtMsg("sun.jws.project.CreateProject.NoFiles",newdir));
		return;
	    }
	    // A name is added only if it has a listed extension, is not already in the table and is
	    // not the project's bean jar. Each one is flagged with createproject.isBean. Only names in
	    // this one directory are scanned.
	    for (int i = 0; i < files.length; i++) {
	    	if ( isSourceFile(files[i]) ){
		 	if ( !sourceTable.inList(files[i]) ) {
			    /*
			    ** Skip the file if it is the project's
			    ** bean jar file.
			    */
			   if ( !projectJarFile(files[i]) )
				sourceTable.addFilename(files[i], createproject.isBean(files[i]));
			}
		}
	    }
	}
    }

    /**
     * Adds one source file to the list of source files
     * specified for this project.
     */
    public void addSelCallback() {
	String directory = pi.getDir();
	if (directory == null || directory.length() == 0) {
	    ErrorDialog.show(frame,
			     I18N.getMsg("sun.jws.project.CreateProject.Please__fill__in__the__'.28"));
	    return;
	}
	String validDir = null;
	try {
	    validDir = FileName.validateAbsolute(directory);
	} catch (IllegalFilenameException e) {
	    ErrorDialog.show(frame, I18N.getMessage(e));
	    return;
	}
	UserFileDialog fdialog = new UserFileDialog(frame,
						    "jws.project.createframe");
	
	// On hosts with drive letters the project directory must carry a drive, because the same-drive
	// check below compares first characters.
	if (Platform.host.hasDriveSpecifier() &&
		 !Platform.host.hasDriveInFilename(directory)) {
	      ErrorDialog.show(frame,
			   I18N.getMsg("sun.jws.project.CreateProject.Please__prefix__the__'")
			   + I18N.getMessage("jws.project.create.dirlabel.text")
			   + I18N.getMsg("sun.jws.project.CreateProject.'__with__Drive__name"));
	     return;
	}

	fdialog.setDirectory(validDir);
	fdialog.show();
	
	String file = fdialog.getFile();

	if (file == null) {
	    // The dialog was cancelled.  Return without
	    // putting up an error message.
	    return;
	}
	if (Platform.host.hasDriveSpecifier()) {
	    // The chosen file must be on the same drive as the
	    // project directory.
	    char x = Character.toLowerCase(fdialog.getDirectory().charAt(0));
	    char y = Character.toLowerCase(directory.charAt(0));
	    if (x != y) {
		ErrorDialog.show(frame,
				 I18N.getMsg("sun.jws.project.CreateProject.You__can__not__have__sou.30"));
		return;
	    }
	}
	// The dialog's directory plus the chosen name gives the full path. That path is made relative
	// to the validated project directory, the form the table stores.
	file = fdialog.getDirectory() + file;
	file = FileName.makeRelative(file, validDir);
	// Unlike Add All, which skips duplicates silently, a duplicate here is reported in a dialog.
	if (sourceTable.inList(file)) {
	    String err = file + I18N.getMsg("jws.projectw.newjavabean.dup");
	    ErrorDialog.show(frame, err);
	    return;
	}
	boolean isBean = createproject.isBean(file);
	sourceTable.addFilename(file, isBean);
	    
	/*
	** If its a bean then also get the Bean Info java file and
	** Customizer java file.
	*/
	if ( isBean ) {
	    // For a bean "pkg/Foo.java" this gives "pkg/FooBeanInfo.java" and
	    // "pkg/FooCustomizer.java". Each is added as a non-bean only when it is not already listed
	    // and the file exists under the validated directory.
	    String basename = file.substring( 0, file.indexOf( ".java" ) );
	    String infoName = basename + "BeanInfo.java";
	    String customizerName = basename + "Customizer.java";

	    if ( !sourceTable.inList( infoName ) ) {
		file = FileName.makeAbsolute(infoName, validDir);
		File f = new File(file);
		if ( f.exists() ) { 
		    sourceTable.addFilename( infoName, false);
		}
	    }
	    if ( !sourceTable.inList( customizerName ) ) {
		file = FileName.makeAbsolute(customizerName, validDir);
		File f = new File(file);
		if ( f.exists() ) {
		    sourceTable.addFilename( customizerName, false);
		}
	    } 
	}
    }

    private boolean isSourceFile(String filename) {
	for (int i = 0; i < sourceExtensions.length; i++) {
	    if (FileName.endsWith(filename, sourceExtensions[i])) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Returns true only in a "beans" project whose "sun.jws.beanjar" value equals the name
     * exactly; a null or empty name gives false.
     */
    private boolean projectJarFile(String filename) {
	if ( (filename == null) || (filename.length() == 0) ){ 
	    return false;
	}
	else 
	{
	    if (pi.isType("beans") ) {
		String projectJar = pi.getString("sun.jws.beanjar");
		if ( (projectJar != null)  && projectJar.equals(filename) ){
		    return true;
		}
	    } 
	}
	return false;
    }
}
