/*
 * The General tab of the project-editing dialog. It shows a project's name, package, source
 * directory and type (radio group plus an independent visual-layout checkbox), an ordered list of
 * included projects with move buttons, and a bean source table. update() loads a ProjectItem into
 * these controls, and edits are tracked through setUnsavedEdits, which also toggles Apply and
 * forwards the flag to the EditProject frame. On OK or Apply, applyCallback writes the controls
 * back into the item, backs up or renames files when the visual setting or name changed, notifies
 * registered ProjectNotice receivers and writes the project. Only when it reports success are the
 * build, debug and run panels updated and applied.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BorderedPanel;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserList;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectNotice;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;
import sun.jws.util.FileName;

public
class GeneralPanel extends EditTabPanel
{
    /**
     * The dialog that OK and Cancel hide; it is also the owner passed to ChangeVisualUsage.
     */
    EditProjectDialog   parent;                    
    EditProject		editFrame;	    // parent for Apply method
    ProjectItem         projectItem;
    UserTextField       name;
    TextField           pkg;
    Label               directory;      // shown as a label, cannot be edited directly
    UserList            includedProjs;
    SourceTable		sourceTable;
    UserTextButton      moveupButton;
    UserTextButton      movedownButton;
    UserTextButton      totopButton;
    UserTextButton      tobottomButton;
    UserTextButton      applyButton;
    Panel		sourcePanel;
    Panel		pkgPanel;
    /**
     * Local copy of the edit flag; setUnsavedEdits keeps it, the Apply button and the frame's flag
     * in step.
     */
    boolean             unsavedEdits;
    Vector		beans;
    CheckboxGroup	group;
    Checkbox		appcb;
    Checkbox		sacb;
    Checkbox		pkgcb;
    Checkbox		beanscb;
    Checkbox		visualcb;
    ChangeVisualUsage	changeVisual;
    /**
     * The type picked in this tab, one of "applet", "standalone", "package" or "beans". It can
     * differ from the item's stored "sun.jws.type" until applyCallback saves it.
     */
    String		type;
    

    /**
     * Builds the controls top to bottom: name and package row, directory label, type choices,
     * included-projects box, bean source table, then the button row in the south. Controls start
     * empty, and update() must be called before the panel shows a project.
     */
    public
    GeneralPanel(EditProjectDialog parent, EditProject editFrame)
    {
	this.parent = parent;
	this.editFrame = editFrame;
	setLayout(new BorderLayout());

	Panel mainpanel = new Panel();

	mainpanel.setLayout(new ColumnLayout(1,5,10));
	setFont(I18N.getFont("jws.font"));

	Panel namepkgpanel = new Panel();	
	namepkgpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	Panel workpanel = new Panel();
	workpanel.setLayout(new BorderLayout());
	workpanel.add("West",new UserLabel("jws.project.name"));
	name = new UserTextField("jws.project.nameTF");
	workpanel.add("Center", name);
	workpanel.add("East",new Label("      "));
	namepkgpanel.add(workpanel);	
	pkgPanel = new Panel();
        pkgPanel.setLayout(new BorderLayout());
	pkgPanel.add("West", new UserLabel("jws.project.packagename"));
        pkg = new UserTextField("jws.project.pkgTF");
	pkgPanel.add("Center", pkg);
	namepkgpanel.add(pkgPanel);
	mainpanel.add(namepkgpanel);

	Panel dirpanel = new Panel();
	dirpanel.setLayout(new BorderLayout());
	dirpanel.add("West", new UserLabel("jws.project.sourcedir"));
	directory = new Label();
	dirpanel.add("Center", directory);
	mainpanel.add(dirpanel);

	Panel typepanel = new Panel();
	typepanel.setLayout(new ColumnLayout(0, 0, 0));
	typepanel.add(new UserLabel("jws.project.type"));
	Panel typeinnerpanel = new Panel();
	typeinnerpanel.setLayout(new BorderLayout());
	group = new CheckboxGroup();
	Panel typeleftpanel = new Panel();
	typeleftpanel.setLayout(new ColumnLayout(0, 0, 0));
	appcb = new UserCheckbox("jws.project.applet",group);
	typeleftpanel.add(appcb);
	sacb = new UserCheckbox("jws.project.standalone",group);
	typeleftpanel.add(sacb);
	typeinnerpanel.add("West",typeleftpanel);	
	Panel typerightpanel = new Panel();
	typerightpanel.setLayout(new ColumnLayout(0, 0, 0));
	pkgcb = new UserCheckbox("jws.project.package",group);
	typerightpanel.add(pkgcb);
	beanscb = new UserCheckbox("jws.project.beans",group);
	typerightpanel.add(beanscb);
	typeinnerpanel.add("Center",typerightpanel);	
	// Built without the group, so it toggles independently of the four type radios.
	visualcb = new UserCheckbox("jws.project.visualCB");
	typeinnerpanel.add("East",visualcb);
	typepanel.add(typeinnerpanel);
	mainpanel.add(typepanel);

	BorderedPanel panel = new BorderedPanel(I18N.getMsg("sun.jws.project.GeneralPanel.Included__Projects"), 30, Color.darkGray);
	panel.setLayout(new ColumnLayout(0,5,0));
 
 	includedProjs = new UserList(6, true);
	panel.add(includedProjs);

	Panel inProjPanel = new Panel();
	inProjPanel.setLayout(new FlowLayout());
	inProjPanel.add(moveupButton = new UserTextButton("jws.moveup"));
	inProjPanel.add(movedownButton = new UserTextButton("jws.movedown"));
        inProjPanel.add(totopButton = new UserTextButton("jws.totop"));
	inProjPanel.add(tobottomButton = new UserTextButton("jws.tobottom"));
	panel.add(inProjPanel);

	mainpanel.add(panel);	

	sourcePanel = new Panel();
        sourcePanel.setLayout(new ColumnLayout(1,5,5));
        sourcePanel.add(new UserLabel("sun.jws.project.SourceTable.Title"));
        sourceTable = new SourceTable(true);
        sourcePanel.add(sourceTable);
	mainpanel.add(sourcePanel);

	add("Center", mainpanel);

	Panel buttonpanel = new Panel();
        buttonpanel.setLayout(new FlowLayout());
	buttonpanel.add(new UserTextButton("jws.ok"));
	buttonpanel.add(applyButton = new UserTextButton("jws.apply"));
	buttonpanel.add(new UserTextButton("jws.cancel"));
	buttonpanel.add(new UserTextButton("jws.help"));
	// helpURL is not declared in this class, so it is an inherited field set here for the Help
	// button.
	helpURL = I18N.getNonLocalizedString("button.jws.help.general.url");
	add("South", buttonpanel);
    }



    /**
     * Drops pending edits by reloading the controls from projectItem. An earlier update() must
     * have set projectItem.
     */
    public void 
    reset()
    {
	setUnsavedEdits(false);
	update(projectItem); 
    }
	
    /**
     * Loads every control from projItem and remembers it as the item that applyCallback will write
     * to.
     */
    public void
    update(ProjectItem projItem)
    {
	projectItem = projItem;
	// Takes the frame's flag rather than false, so edits pending in another tab keep Apply
	// enabled.
	setUnsavedEdits(editFrame.getUnsavedEdits());
	name.setText(projItem.getName());

	// Update the type.
	type = projItem.getString("sun.jws.type");
	if (type == null)
	    type = "applet";
     
	// Applet and standalone hide both the package field and the bean table; package shows only the
	// package field; beans shows both, fills the table and disables the visual checkbox. Any other
	// type string leaves the radios and panels as they were.
	if (type.equals("applet")) {
  	    group.setCurrent(appcb);
	    sourcePanel.hide();
	    pkgPanel.hide();
	    visualcb.enable();
	} else if (type.equals("standalone")) {
	    group.setCurrent(sacb);
	    sourcePanel.hide();
	    pkgPanel.hide();	    
	    visualcb.enable();
	} else if (type.equals("package")) {	    
	    group.setCurrent(pkgcb);
	    pkg.setText(projItem.getString("sun.jws.package"));
	    sourcePanel.hide();
	    pkgPanel.show();
	    visualcb.enable();
        } else if (type.equals("beans")) {	    
	    group.setCurrent(beanscb);
	    sourcePanel.show();
	    pkg.setText(projItem.getString("sun.jws.package"));
	    pkgPanel.show();
	    updateBeansList();	    
	    visualcb.disable();	    
	}

	// Update the Visual checkbox.
	String vis = projItem.getString("sun.jws.useVisual");
	if (vis != null && vis.equals("true"))
	    visualcb.setState(true);
	else
	    visualcb.setState(false);

        // Move buttons stay disabled until handleEvent sees a list selection and enables the ones
        // that fit its position.
        directory.enable();	
	includedProjs.enable();
        moveupButton.disable();
	movedownButton.disable();
	totopButton.disable();
	tobottomButton.disable();

	String dir = projItem.getDir();
	directory.setText(dir);
        includedProjs.clear();
	Vector files = projItem.getPathlist("sun.jws.includes");
	int i = 0;
	if (files != null) {
	    while (i < files.size()) {
	        // Included projects are stored as paths and shown relative to the project directory.
	        // applyCallback saves the list back in this displayed form.
	        String newPath = FileName.makeRelative((String)files.elementAt(i), dir);
	        includedProjs.addItem(newPath);
	        i++;
	    }
	}
    }

    public boolean
    handleEvent(Event evt)
    {
	// Any key release in either text field (name or package) marks the tab as edited.
	if ((evt.target instanceof TextField) && evt.id == Event.KEY_RELEASE) {
	    setUnsavedEdits(true);
	}
	if ((evt.target instanceof SourceTable)) {
	    setUnsavedEdits(true);
	}	

	// Button state depends only on the selection's place in includedProjs. For example, with three
	// items, index 2 enables up and top and disables down and bottom, while index 0 does the
	// reverse.
	if (evt.id == Event.LIST_SELECT) {
	    int size = includedProjs.getItemCount();
	    int selected = includedProjs.getSelectedIndex();
	    if (selected == 0) { 
		moveupButton.disable();
		movedownButton.enable();
		totopButton.disable();
		tobottomButton.enable();
	    } else if (selected == size - 1) {
	        moveupButton.enable();
		movedownButton.disable();
		totopButton.enable();
		tobottomButton.disable();
	    } else {
		moveupButton.enable();
		movedownButton.enable();
		totopButton.enable();
		tobottomButton.enable();
	    }
	} 
	return super.handleEvent(evt);
    }

    public boolean
    action(Event e, Object o) 
    {
	String cmd;
	if (e.target instanceof Button) {
	    cmd = (String)o;
	    // applyCallback returns false on success. Only then are the other tabs refreshed from the
	    // saved item and applied, the edit notice sent, and, for OK, the dialog hidden. A failed
	    // apply leaves the dialog open.
	    if (cmd.equals("jws.ok") || cmd.equals("jws.apply")) {
		if (!applyCallback()) {		    
		    if (editFrame.buildPanel != null) {
		        editFrame.buildPanel.update(projectItem);
			editFrame.buildPanel.applyCallback();
	            }
		    if (editFrame.debugPanel != null) {
		        editFrame.debugPanel.update(projectItem);
			editFrame.debugPanel.applyCallback();
	            }		    
		    if (editFrame.runPanel != null) {
		        editFrame.runPanel.update(projectItem);
			editFrame.runPanel.applyCallback();
	            }
		    sendEditProjectNotice(projectItem);
		    if (cmd.equals("jws.ok")) {
	                parent.hide();
		    }
		}
		return true;
	    } 
	    if (cmd.equals("jws.cancel")) {		
                parent.hide();
		return true;
	    } 
	    if (cmd.equals("jws.help")) {
		help();
		return true;
	    }	
            // After a move up, the item always has something below it, so down and bottom are
            // enabled. If it reached index 0, up and top are turned off.
            if (cmd.equals("jws.moveup")) {
	        setUnsavedEdits(true);
		moveupItem();	    
		movedownButton.enable();
		tobottomButton.enable();

		int size = includedProjs.getItemCount();
		int pos = includedProjs.getSelectedIndex();
		if (pos == 0) {
		    moveupButton.disable();
		    totopButton.disable();
	        } 
		includedProjs.makeVisible(pos);
	        return true;	
	    }
	    // Mirror of move up: up and top are enabled, and reaching the last index turns off down
	    // and bottom.
	    if (cmd.equals("jws.movedown")) {
	        setUnsavedEdits(true);
		movedownItem();
		moveupButton.enable();
		totopButton.enable();

		int size = includedProjs.getItemCount();
		int pos = includedProjs.getSelectedIndex();
		if (pos == size-1) {
		    movedownButton.disable();
		    tobottomButton.disable();
	        }
		includedProjs.makeVisible(pos);
	        return true;		
	    }
	    if (cmd.equals("jws.totop")) {
		setUnsavedEdits(true);
		movetopItem();
		includedProjs.makeVisible(0);
	        moveupButton.disable();
	        movedownButton.enable();
	        totopButton.disable();
	        tobottomButton.enable();
		return true;
	    }
	    // makeVisible(size - 1) scrolls to the item just appended.
	    if (cmd.equals("jws.tobottom")) {
		setUnsavedEdits(true);
		movebottomItem();

		int size = includedProjs.getItemCount();
		includedProjs.makeVisible(size - 1);
	        moveupButton.enable();
	        movedownButton.disable();
	        totopButton.enable();
	        tobottomButton.disable();
	        return true;
	    }
	    
        }
	// Every checkbox click, type or visual, counts as an edit.
	if (e.target instanceof Checkbox) {
	    setUnsavedEdits(true);
	    if (e.target == visualcb) {
	        // Created once, on first click, and reused for later clicks.
	        if (changeVisual == null)
		    changeVisual = new ChangeVisualUsage(parent, editFrame, projectItem.getName());
		changeVisual.show();
	    } else {
	        if (e.target == appcb || e.target == sacb ||
		    e.target == pkgcb || e.target == beanscb ||
		    e.target == visualcb) {
		        String cur = projectItem.getString("sun.jws.type");
			if (e.target == appcb)
			    type = "applet";
			else if (e.target == sacb)
			    type = "standalone";
			else if (e.target == pkgcb)
			    type = "package";
			else if (e.target == beanscb)
			    type = "beans";
			// Pass a temporary copy of the project with the new
			// type to each of the option panels.  The copy is
			// not saved.
			ProjectItem tmpprj = projectItem.copy(projectItem.getFilename());
			tmpprj.setString("sun.jws.type", type);
			if (editFrame.buildPanel != null)
			    editFrame.buildPanel.update(tmpprj);
			if (editFrame.debugPanel != null)
			    editFrame.debugPanel.update(tmpprj);
			if (editFrame.runPanel != null)
			    editFrame.runPanel.update(tmpprj);
			if (type.equals("beans")) {
			    group.setCurrent(beanscb);
			    updateBeansList();
			    visualcb.disable();
			    sourcePanel.show();
	                    pkg.setText(tmpprj.getString("sun.jws.package"));
			    pkgPanel.show();	    
			} else if (type.equals("package")) {
			    sourcePanel.hide();
			    pkg.setText(tmpprj.getString("sun.jws.package"));
			    pkgPanel.show();			    	    
			} else {
			    sourcePanel.hide();
			    pkgPanel.hide();				
		        }
                }
	    }	
	}
	// Returns true for every action, so no event from this panel is passed on.
	return true;
    }

    /**
     * Sets the tab's flag, enables Apply only while there are edits, and passes the value to the
     * frame so it tracks edits across tabs.
     */
    public void
    setUnsavedEdits(boolean value)
    {
	unsavedEdits = value;
        if (value) 
	    applyButton.enable();
	else
	    applyButton.disable();
	editFrame.setUnsavedEdits(value);
    }

    public boolean       
    getUnsavedEdits()
    {
	return unsavedEdits;
    }

    /**
     * Returns false when the project was saved and true when it stopped early on an error. Item
     * fields set before an early stop stay changed in memory, but the file is not written.
     */
    public boolean       
    applyCallback()
    {
	setUnsavedEdits(false);

	boolean renameProj = false;
	String errmsg;

	String validDir = directory.getText();
	if (validDir == null)
	    return true;
	projectItem.setDir(validDir);
	String piName = name.getText();
	if (piName.length() == 0) {
	    ErrorDialog.show((IDEFrame)editFrame.parent.parent,
		    I18N.getMsg("sun.jws.project.GeneralPanel.You__must__type__in__a__p.0"));
	    return true;
	}
	// A changed name is checked against the directory; a non-null message means it is rejected and
	// nothing is saved. renameProj defers the file renames until after the other settings are
	// stored.
	if (!piName.equals(projectItem.getName())) {
	    if ((errmsg = ProjectUtil.validateProjname(piName, validDir, (IDEFrame)editFrame.parent.parent, true)) != null)
		return true;
	    renameProj = true;
        }

	// Compared before the type is overwritten, so the IDE can be told to refresh the current
	// project after writing.
	boolean retyped = !type.equals(projectItem.getString("sun.jws.type"));
	projectItem.setString("sun.jws.type", type);

	// The package field is saved only for types that show it.
	if (type.equals("package") || type.equals("beans"))
	    projectItem.setString("sun.jws.package", pkg.getText());

	// Included projects are saved in list order. An empty list stores null rather than an empty
	// Vector.
	if (includedProjs.countItems() > 0) {
	    Vector inc = new Vector(includedProjs.countItems());
	    for (int i = 0; i < includedProjs.countItems(); i++)
	        inc.addElement(includedProjs.getItem(i));	    
	    projectItem.setList("sun.jws.includes", inc);
	} else {
	    projectItem.setList("sun.jws.includes", null);
	}
	
	Vector beans = sourceTable.getBeans();
	projectItem.setList("sun.jws.beanfiles", beans);
	
	// Convert the project to or from the visual editor layout.  The
	// replaced source files are kept as .bak files.
	
	String visual = projectItem.getString("sun.jws.useVisual");
	if (visual == null)
	    visual = "false";

	// Turning visual layout on moves Name.java to Name.java.bak, switches the class name to
	// NameMain.class and sends event code 16 to every registered receiver. A failed rename stops
	// before any of these settings change.
	if (visual.equals("false") && visualcb.getState()) {
	    String file1, file2;
	    file1 = projectItem.getDir() + File.separator + projectItem.getName() + ".java";
	    file2 = file1 + ".bak";
	    if (renameFile(file1, file2))
	        return true;
	    projectItem.setString("sun.jws.useVisual", "true");
	    projectItem.setString("sun.jws.classname", projectItem.getName() + "Main.class");

	    // Notify receiver that settings have changed
	    Vector receivers = Session.getProjectRegistry().getRegistered();
	    
	    for (int i = 0; i < receivers.size(); i++) {
	        ProjectNotice notice = (ProjectNotice)receivers.elementAt(i); 
	        notice.projectNoticeEvent(16, projectItem, null);
	    }
	    
	} else if (visual.equals("true") && !visualcb.getState()) {
	    String javaFile, mainFile, rootFile, file1, file2;
	    javaFile = projectItem.getDir() + File.separator + projectItem.getName() + ".java";
	    file2 = javaFile + ".bak";
	    if (renameFile(javaFile, file2))
	        return true;
	    mainFile = projectItem.getDir() + File.separator + projectItem.getName() + "Main.java";
	    file2 = mainFile + ".bak";
	    if (renameFile(mainFile, file2))
	        return true;
	    file1 = projectItem.getDir() + File.separator + projectItem.getName() + "Ops.java";
	    file2 = file1 + ".bak";
	    if (renameFile(file1, file2))
	        return true;
	    rootFile = projectItem.getDir() + File.separator + projectItem.getName() + "Root.java";
	    file2 = rootFile + ".bak";
	    if (renameFile(rootFile, file2))
	        return true;
	    file1 = projectItem.getDir() + File.separator + projectItem.getName() + ".gui";
	    file2 = file1 + ".bak";
	    if (renameFile(file1, file2))
	        return true;

	    projectItem.setString("sun.jws.useVisual", "false");
	    projectItem.setString("sun.jws.classname", projectItem.getName() + ".class");
	    editFrame.parent.parent.postEvent(new Event(editFrame.parent.parent, Event.ACTION_EVENT, "jws.visual.disable"));

	    // if we need a new base file, create, update in package list	    
	    if (type.equals("applet") || type.equals("standalone")) {
	        File f = new File(javaFile);
		if (!f.exists()) {
		    try {			     
			if (type.equals("applet"))
		            ProjectUtil.addTemplate(javaFile, projectItem.getName(), null, null, 3);
			else if (type.equals("standalone"))
		            ProjectUtil.addTemplate(javaFile, projectItem.getName(), null, null, 4);
		    } catch (IOException e) {
			ErrorDialog.show((IDEFrame)editFrame.parent.parent, e.toString());
			return true;
		    }
		}
	    }
	    
	    // Drops the Root and Main source paths, compared as the full paths built above, from the
	    // project's file list. Each loop removes only the first match.
	    Vector files = projectItem.getPathlist("sun.jws.files");
	    if (files != null) {
	        int size = files.size();
	        String f;
	        for (int i = 0; i < size; i++) {
		    f = (String)files.elementAt(i);
		    if (f.equals(rootFile)) {
		        files.removeElementAt(i);
		        break;
		    }
	        }
	        size = files.size();
	        for (int i = 0; i < size; i++) {
		    f = (String)files.elementAt(i);
		    if (f.equals(mainFile)) {
		        files.removeElementAt(i);
		        break;
		    }
	        }
            }
	    projectItem.setPathlist("sun.jws.files", files);
	}

	// Rename project file, gui file
	if (renameProj) {
	    String oldFilename, filename;
	    oldFilename = projectItem.getDir() + File.separator + projectItem.getName() + ".prj";
	    filename = projectItem.getDir() + File.separator + piName + ".prj";
	    if (renameFile(oldFilename, filename))
	        return true;

	    if (projectItem.isGUIProject()) {
	        String oldgui, newgui;
	        oldgui = projectItem.getDir() + File.separator + projectItem.getName() + ".gui";
	        newgui = projectItem.getDir() + File.separator + piName + ".gui";	        
	        if (renameFile(oldgui, newgui))
		    return true;
	    }
	    
	    projectItem.rename(filename);
	    
	    // Notify receiver that it's been renamed
	    Vector receivers = Session.getProjectRegistry().getRegistered();
	    
	    for (int i = 0; i < receivers.size(); i++) {
	        ProjectNotice notice = (ProjectNotice)receivers.elementAt(i);
	    
	        notice.projectNoticeEvent(17, projectItem, null);
	    }
	    
        }
	
	// Saves the item once, after every setting and rename above has succeeded.
	editFrame.writeFile(projectItem);
	// The IDE window enables Run and Copy by the current project's type.
	if (retyped && projectItem == ((IDEFrame)editFrame.parent.parent).getCurrentProject())
	    ((IDEFrame)editFrame.parent.parent).setProject(projectItem);
	return false;
    }

    /**
     * Returns true only when the source exists and renameTo fails, after showing an error. A
     * missing source counts as success, so absent files are skipped silently.
     */
    boolean       
    renameFile(String from, String to)
    {
	File fromFile = new File(from);
	File toFile = new File(to);
	if (fromFile.exists()) {
	    if (!fromFile.renameTo(toFile)) {
                ErrorDialog.show((IDEFrame)editFrame.parent.parent,
			I18N.fmtMsg("sun.jws.project.GeneralPanel.Could__not__rename__{0.fmt", from, to));
		return true;
	    }
	}
	return false;
    }

	
    // Move selected item up one position
    void
    moveupItem()
    {
        // No selection (-1) or index 0 leaves the list unchanged. For example, with [A,B,C] and C
        // selected, C is removed and reinserted at 1, giving [A,C,B] with index 1 selected.
        int i;
	String s;

	i = includedProjs.getSelectedIndex();
	if (i > 0 && i < includedProjs.countItems()) {
	    s = includedProjs.getItem(i);
	    includedProjs.delItem(i);
	    includedProjs.addItem(s, i-1);
	    includedProjs.select(i-1);
	}
    }


    void
    movedownItem()
    {
        int i;
	String s;

	// The guard excludes the last item and no selection. With [A,B,C] and A selected, the result
	// is [B,A,C] with index 1 selected.
	i = includedProjs.getSelectedIndex();
	if (i >= 0 && i < includedProjs.countItems() - 1) {
	    s = includedProjs.getItem(i);
	    includedProjs.delItem(i);
	    includedProjs.addItem(s, i+1);
	    includedProjs.select(i+1);
	}
    }

    
    void
    movetopItem()
    {
        int i;
	String s;

	// Any valid selection, including index 0, is removed and reinserted at the front.
	i = includedProjs.getSelectedIndex();
	if (i >= 0 && i < includedProjs.countItems()) {
	    s = includedProjs.getItem(i);
	    includedProjs.delItem(i);
	    includedProjs.addItem(s, 0);
	    includedProjs.select(0);
	}
    }
    

    void
    movebottomItem()
    {
        int i;
	String s;

	// After the removal the count is one less, so inserting at that count appends. With [A,B,C]
	// and A selected, size becomes 2 and the result is [B,C,A] with index 2 selected. The guard
	// skips an item already last.
	i = includedProjs.getSelectedIndex();
	if (i >= 0 && i < includedProjs.countItems() - 1) {
	    s = includedProjs.getItem(i);
	    includedProjs.delItem(i);
	    int size = includedProjs.getItemCount();
	    includedProjs.addItem(s, size);
	    includedProjs.select(size);
	}
    }

    
    /**
     * Refills the bean table from the project's files, each made relative to the project
     * directory. Files named in "sun.jws.beanfiles" are added checked, other ".java" files
     * unchecked, and everything else is skipped. A null file list leaves the table empty.
     */
    void updateBeansList()
    {
	sourceTable.clear();
	
	String shortName;
	Vector beansfiles = projectItem.getList("sun.jws.beanfiles");

	Vector files = projectItem.getFilesInProject();
	int num = 0;
	if (files == null)
	    return;
	num = files.size();
	for (int i=0; i < num; i++) {
	    shortName = FileName.makeRelative((String)files.elementAt(i), projectItem.getDir());
	    if (isBean(beansfiles, shortName)) {
		sourceTable.addFilename(shortName, true);
	    } else if (FileName.endsWith(shortName, ".java")) {
		sourceTable.addFilename(shortName, false);
	    }
	}
    }

    /**
     * Linear search by equals over the stored bean names. A null list or name gives false, so a
     * project with no saved beans shows every source unchecked.
     */
    private boolean isBean(Vector beansfiles, String file)
    {
	if (beansfiles == null || file == null)
	    return false;
	
	int num = beansfiles.size();
	for (int i=0; i < num; i++) {
	    if (beansfiles.elementAt(i).equals(file))
		return true;
	}
	return false;
    }
}
