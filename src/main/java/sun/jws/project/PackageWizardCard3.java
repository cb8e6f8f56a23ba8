/*
 * Handles the last bean step of the package wizard: a table of source files plus a form for adding
 * a new bean. Adding a bean appends its .java file, flagged as a bean, and optionally BeanInfo and
 * Customizer companions that are not flagged. Deleting a bean row also removes its companions.
 * done() walks the table in row order and creates a template for each file missing on disk. It
 * then stores the file and bean lists on the project item and writes the project file. Template
 * selection for BeanInfo relies on a Customizer row directly following its BeanInfo row.
 */
package sun.jws.project;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BorderedPanel;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.WizardCard;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;
import sun.jws.util.FileName;

import belvolio.jws.visual.rt.awt.ColumnList;

class PackageWizardCard3 extends WizardCard {
  IDEFrame frame;
  CreateProject createproject;
  ProjectItem pi;
  /**
   * Each row holds a file name relative to the project directory and a bean flag. The flag drives
   * companion deletion and the bean file list.
   */
  SourceTable sourceTable;	// source list
  UserTextButton addButton;	// buttons
  UserTextButton delButton, delAllButton;
  NewBeanPanel newBeanPanel;
  
  public PackageWizardCard3(CreateProject createproject, WizardCard prev) {
    super("PackageWizardCard3", prev, false);
    this.createproject = createproject;
    frame = createproject.frame;
    pi = createproject.pi;
    
    Panel main = new Panel();
    main.setLayout(new ColumnLayout(1, 5, 5));
    
    main.add(new UserLabel("sun.jws.project.SourceTable.Title"));
    sourceTable = new SourceTable(10, true);
    sourceTable.setSelectable(true);
    main.add(sourceTable);

    Panel p = new Panel();
    p.setLayout(new FlowLayout());
    p.add(delButton = new UserTextButton("jws.delete"));
    p.add(delAllButton = new UserTextButton("jws.deleteall"));
    main.add(p);

    BorderedPanel borderedPanel =
      new BorderedPanel(I18N.getMsg("jws.projectw.newbeanpanel.title"),
			30, Color.darkGray);
    borderedPanel.setLayout(new ColumnLayout(0, 0, 0));

    borderedPanel.add(newBeanPanel = new NewBeanPanel(frame));

    p = new Panel();
    p.setLayout(new ColumnLayout());
    p.add(addButton = new UserTextButton("jws.newjavabean.create"));
    borderedPanel.add(p);

    main.add(borderedPanel);
    main.add(new UserLabel("jws.projectw.blank"));

    add(main);

    // Loads any files already listed on the project item.
    setDefaults (pi);
  }

  public boolean action(Event evt, Object arg) {
    if (evt.target instanceof Button) {
      if (evt.target == addButton) {
	addCallback();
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

  /**
   * Enables delete only while a ColumnList row is selected; the event still goes to the superclass
   * so that action() runs.
   */
  public boolean handleEvent(Event evt) {
    if (evt.id == Event.LIST_SELECT) {
      if (evt.target instanceof ColumnList) {
 	delButton.enable();
      }
    } else if (evt.id == Event.LIST_DESELECT) {
      if (evt.target instanceof ColumnList) {
 	delButton.disable();
      }
    }
    return super.handleEvent(evt);
  }

  /**
   * Example: the name "Foo" becomes "Foo.java", with basename "Foo". It is added as a bean, then
   * "FooBeanInfo.java" and "FooCustomizer.java" are added if those options are checked.
   */
  void addCallback () {
    if (!newBeanPanel.checkValues())
      return;

    String beanName = newBeanPanel.getName();
	
    // Append .java if necessary
    if (!FileName.endsWith(beanName, ".java"))
      beanName = beanName + ".java";

    // Make the name relative if possible
    if (beanName.indexOf(java.io.File.separator) != -1)
      beanName = FileName.makeRelative(beanName, pi.getDir());

    // Check for dups
    if (sourceTable.inList(beanName)) {
      String err = beanName + I18N.getMsg("jws.projectw.newjavabean.dup");
      ErrorDialog.show(frame, err);
      return;
    }
	
    // Check name validity
    String basename, shortname;
    // basename keeps any subdirectory and shortname is only the last part; with "/" as separator,
    // "a/b/Foo.java" gives "a/b/Foo" and "Foo".
    basename = beanName.substring(0, beanName.indexOf(".java"));
    int index = basename.lastIndexOf(java.io.File.separator);
    shortname = (index != -1) ? basename.substring(index+1) : basename;

    String validateMsg =
      ProjectUtil.javaNameValidation(shortname, frame, true, true);

    // A non-null message stops the add; no dialog is shown at this point.
    if (validateMsg != null) {
      return;
    }
	
    // Make sure we haven't duplicated the package name
    if (shortname.equals(pi.getString("sun.jws.package"))) {
      String err = I18N.getMsg("jws.projectw.newjavabean.pkgnamedup");
      ErrorDialog.show(frame, err);
      return;
    }
	
    // Add the name to the list
    sourceTable.addFilename(beanName, true);

    // Add the BeanInfo if the user wants it
    if (newBeanPanel.getBeanInfo()) {
      String infoName = basename + "BeanInfo.java";
      // A companion already listed is not added twice, and companions are not flagged as beans.
      if (!sourceTable.inList(infoName)) {
	sourceTable.addFilename(infoName, false);
      }
    }

    // Add the Customizer if the user wants it
    if (newBeanPanel.getCustomizer()) {
      String customizerName = basename + "Customizer.java";
      if (!sourceTable.inList(customizerName)) {
	sourceTable.addFilename(customizerName, false);
      }
    }

    // Reset the fields of the panel
    newBeanPanel.setName("");
    newBeanPanel.setBeanInfo(false);
    newBeanPanel.setCustomizer(false);
  }

  void delCallback () {
    String filename;
    boolean bean;
    
    // The name and bean flag are read before delSelected, because afterwards the index no longer
    // refers to this row.
    int index = sourceTable.getSelectedRow();
    filename  = sourceTable.getFilename(index);
    bean      = false;

    if (sourceTable.isBean(index))
      bean = true;

    sourceTable.delSelected();
      
    if (bean) {
      // We need to delete the BeanInfo and Customizer
      // if they exist.  Look for them and then
      // delete them.
      String basename = filename.substring(0, filename.indexOf(".java"));
      String name = basename + "BeanInfo.java";
      sourceTable.delFilename(name);
      name = basename + "Customizer.java";
      sourceTable.delFilename(name);
    }
    // After deletion nothing is selected, so delete is disabled.
    delButton.disable();
  }

  void delAllCallback () {
    sourceTable.clear();
    delButton.disable();
  }

  /**
   * This is always the last card.
   */
  public WizardCard createNextCard() {
    return null;
  }

  public boolean back() {
    return false;
  }

  public boolean validateCard() {
    return false;
  }

  public boolean done() {
    // Rows are processed in table order, which the Customizer check below depends on.
    int num = sourceTable.entries();
    Vector tmpList = new Vector(num);
    Vector beanList = new Vector(3);
    for (int i=0; i < num; i++) {
      String name = sourceTable.getFilename(i);

      // Add the filenames
      tmpList.addElement(name);

      // Add any beans to the bean vector
      if (sourceTable.isBean(i))
	beanList.addElement(name);
	  
      // Add the templates if necessary
      String fullname = pi.getDir() + 
	java.io.File.separatorChar + name;
      File f = new File(fullname);
      // Files already on disk are left untouched; only missing ones get a template.
      if (!f.exists()) {
	// mkdirs creates any missing levels; an existing directory is left as it is.
	File pdir = new File(f.getParent());
				
	// Create the parent directory (if necessary), and then add
	// the template
	pdir.mkdirs();
	try {

	  // For "FooBeanInfo.java" the bean name is "Foo".
	  if (FileName.endsWith(name, "BeanInfo.java")) {
	    String beanname =
	      name.substring(0, name.lastIndexOf("BeanInfo.java"));
            boolean hasCustomizer = false;

            // Check for a customizer
            if (i + 1 < num){
              // A Customizer counts only if it sits in the row right after this BeanInfo.
              String nextName = sourceTable.getFilename(i + 1);
              if (FileName.endsWith(nextName, "Customizer.java"))
                hasCustomizer = true;
            }
            // template kind 1: BeanInfo
            ProjectUtil.addTemplate(fullname, name, beanname,
				    pi.getString("sun.jws.package"),
				    1,
                                    hasCustomizer);

	  } else if (FileName.endsWith(name, "Customizer.java")) {
	    String beanname =
	      name.substring(0, name.lastIndexOf("Customizer.java"));
	    // template kind 2: Customizer
	    ProjectUtil.addTemplate(fullname, name, beanname,
				    pi.getString("sun.jws.package"),
				    2);

	  } else {
	    // template kind 0: plain bean source
	    ProjectUtil.addTemplate(fullname, name, name,
				    pi.getString("sun.jws.package"),
				    0);
          }

	} catch (java.io.IOException e) {
	  // The first failure reports the file and returns true. The lists are not stored and the
	  // project is not written, but templates created for earlier rows stay on disk.
	  String err = I18N.getMsg("jws.projectw.newjavabean.nocreate")+name;
	  ErrorDialog.show(frame, err);
	  return true;
	}
      }
    }

    // The lists are stored only after every missing file received its template.
    pi.setList("sun.jws.files", tmpList);
    pi.setList("sun.jws.beanfiles", beanList);
    return createproject.writeFile();
  }

  public void help() {
    Session.showHelp("button.jws.help.beannamewizard.url");
  }

  /**
   * Appends each file from the item's "sun.jws.files" list, asking the project creator whether it
   * is a bean.
   */
  public void setDefaults (ProjectItem pi){
    this.pi = pi;
    Vector files = pi.getList("sun.jws.files");
    if ((files != null) && (files.size() > 0)) {
      for (int i=0; i < files.size(); i++) {
	String file = (String) files.elementAt(i);
	sourceTable.addFilename(file, createproject.isBean(file));
      }
    } 
    // Clears the bean form and disables delete, since no row is selected yet.
    newBeanPanel.reset();
    delButton.disable();
  }

}
