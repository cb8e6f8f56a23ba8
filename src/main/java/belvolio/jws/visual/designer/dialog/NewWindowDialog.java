package belvolio.jws.visual.designer.dialog;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.util.Enumeration;

import belvolio.jws.visual.designer.VJUtil;
import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.awt.GBContainer;
import belvolio.jws.visual.rt.awt.GBPanel;
import belvolio.jws.visual.rt.awt.TextList;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.GBPanelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.DialogShadow;
import belvolio.jws.visual.rt.shadow.java.awt.FileDialogShadow;
import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * Dialog that lets the user pick a window type and create a new
 * window of that type in the loaded root.
 */
public class NewWindowDialog extends Group {
    /**
     * gui stays null until initRoot runs.
     */
    private NewWindowDialogRoot gui;

    /**
     * list caches the body of the list. It is only set between create and destroy, so every use
     * first checks it for null.
     */
    private TextList list;

    public NewWindowDialog() {
	addDialogAttributes();
    }


    /**
     * items keeps the display order. classTable maps each description to the AttributeManager
     * class that is instantiated for it.
     */
    private java.util.Vector items = new java.util.Vector();
    private java.util.Hashtable classTable = new java.util.Hashtable();

    public Root initRoot() {
	gui = new NewWindowDialogRoot(this);
	addAttributeForward(gui.getMainChild());
	return gui;
    }

    public void showGroup() {
	// This is checked each time the dialog is shown, so the help button follows the current
	// availability of help.
	gui.help.set("visible", new Boolean(VJUtil.getDesigner(this).VJHelp().isAvailable()));
    }

    public void create() {
	boolean visible = isVisible();
	if (visible) hide();
	super.create();

	if (Global.isWindows()) {
	    gui.list.set("background", java.awt.SystemColor.window);
	}
	if (Global.isMotif()) {
	    gui.list.set("background", java.awt.SystemColor.text);
	    gui.list.set("foreground", java.awt.SystemColor.textText);
	}
	// The body exists only after super.create, so this cast and reloadList must follow it.
	list = (TextList)gui.list.getBody();
	reloadList();
	// A list made anew has no selection: create waits for one again.
	gui.create.set("enabled", new Boolean(list.getSelectedItem() != null));
    }

    public void destroy() {
	super.destroy();
	list = null;
    }

    /**
     * Enables the create button once an item of the list is selected.
     * @param source the message
     * @param e java.awt.Event
     */
    public boolean handleEvent(Message source, Event e) {
 	if (e.target == list && e.id == Event.LIST_SELECT) {
	    // The create button stays disabled until something is selected; a list cleared since (a
	    // palette read again) leaves it enabled, and createWindow then does nothing.
	    gui.create.set("enabled", Boolean.TRUE);
	    return true;
	}
	else
 	return super.handleEvent(source, e);
    }

    public boolean action(Message source, Event e, Object o) {
	if (source.target == gui.create) {
	    createWindow();
	}
	else if (source.target == gui.cancel) {
	    hide();
	}
	else if (source.target == gui.help)
	    VJUtil.getDesigner(this).VJHelp().showHelp("belvolio.jws.visual.designer.dialog.NewWindowDialog");
	
	// Every action is consumed, including ones from other sources.
	return true;
    }
    
    /**
     * Instantiates the selected window type and adds it to the loaded root.
     * Frames and dialogs get an initial grid bag panel.
     */
    private void createWindow() {
	hide();
	String s = list.getSelectedItem();
	if (s == null) return;
	Class c = (Class)classTable.get(s);
	AttributeManager mgr;
	try {
	    // The class needs an accessible no-argument constructor. Failure is raised as an Error,
	    // not handled.
	    mgr = (AttributeManager)c.newInstance();
	}
	catch (IllegalAccessException e) {
	    throw new Error(sun.jpro.i18n.I18N.getMessage(e));
	}
	catch (InstantiationException e) {
	    throw new Error(sun.jpro.i18n.I18N.getMessage(e));
	}

	Root app = VJUtil.getDesigner(this).getLoadedRoot();
	// The shadow is added to the loaded root before initialize and create.
	app.add(mgr);
	mgr.initialize();
	// File dialogs are created but not made visible. Only the status bar reports them.
	if (mgr instanceof FileDialogShadow) {
	    mgr.create();
	    String statusBarString = sun.jpro.i18n.I18N.getMsg("belvolio.jws.visual.designer.dialog.NewWindowDialog.New_File_Dialog_created");
	    Designer.getDesigner().setStatusBar(statusBarString);
	}
	else if (mgr instanceof FrameShadow || mgr instanceof DialogShadow) {
	    WindowShadow win = (WindowShadow)mgr;
	    GBPanelShadow panel = new GBPanelShadow();
	    GBConstraints gbc = new GBConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.fill = GridBagConstraints.BOTH;

	    panel.set("GBConstraints", gbc);
	    // The panel is added before mgr.create so that its body is built with the window. getBody
	    // is only valid after that.
	    win.add(panel);
	    mgr.create();
	    GBContainer gblayout = ((GBPanel)panel.getBody()).getGBContainer();
	    // Counting from 1 adds initialRows - 1 rows after the first one. For example, an
	    // initialRows of 3 calls addRow(1) and addRow(2).
	    for (int i = 1; i < VJUtil.initialRows; i++) {
		gblayout.addRow(i);
	    }
	    for (int i = 1; i < VJUtil.initialColumns; i++) {
		gblayout.addColumn(i);
	    }
	    ((java.awt.Component)win.getBody()).validate();
	    if (VJUtil.getDesigner(this).isLayoutMode()) {
		win.layoutMode();
	    }
	    // Packed round the empty grid, the window would be too small to see; the size is saved
	    // with the design, so the generated window also runs at it.
	    mgr.set("size", new java.awt.Dimension(400, 300));
	    mgr.set("visible", Boolean.TRUE);
	}
	else {
	    mgr.create();
	    mgr.set("visible", Boolean.TRUE);
	}
    }

    private void reloadList() {
	if (list == null) return;
	// The selection is kept by text, since positions change on reload. If the text is gone, index
	// stays -1.
	String selected = list.getSelectedItem();
	list.items().removeAllElements();
	Enumeration e = items.elements();
	while (e.hasMoreElements()) {
	    list.items().addElement((String)e.nextElement());
	}
	int index = -1;
	if (selected != null)
	index = list.items().indexOf(selected);
	list.select(index);
	list.makeVisible(index);
	list.updateView();
    }

    /**
     * @param mgrClass java.lang.Class
     * @param description java.lang.String
     */
    public void addItem(Class mgrClass, String description){
	// Hashtable.put returns the previous class. A duplicate description replaces its class but
	// keeps its position and is not listed twice.
	if (classTable.put(description, mgrClass) == null) {
	    items.addElement(description);
	    if (list != null) {
		list.items().addElement(description);
		list.updateView();
	    }
	}
    }

    /**
     * @param description java.lang.String
     */
    public void removeItem(String description){
	if (classTable.get(description) == null) return;
	items.removeElement(description);
	classTable.remove(description);
	if (list != null) {
	    // The selection is reselected by text because removal shifts the indexes.
	    String selected = list.getSelectedItem();
	    list.items().removeElement(description);
	    if (selected != null)
	    list.select(list.items().indexOf(selected));
	    list.updateView();
	}
    }

    public java.util.Enumeration getItems(){
	return items.elements();
    }

    /**
     * @param description java.lang.String
     */
    public String getItem(String description){
	if (items.contains(description))
	    return description;
	else
	    return null;
    }

    /**
     * @param description java.lang.String
     */
    public Class getMgrClass(String description){
	return (Class)classTable.get(description);
    }

    /**
     * @param description java.lang.String
     * @param mgrClass java.lang.Class
     */
    public void setMgrClass(String description, Class mgrClass){
	// Only the mapping changes; items is not touched.
	classTable.put(description, mgrClass);
    }

    /**
     * @param oldItem java.lang.String
     * @param newItem java.lang.String
     */
    public void changeItem(String oldItem, String newItem) {
	int i = items.indexOf(oldItem);
	if (i == -1)
	return;
	items.removeElementAt(i);
	items.insertElementAt(newItem, i);
	// A renamed item keeps its class and its position.
	classTable.put(newItem, (Class)classTable.remove(oldItem));
	reloadList();
    }

    public void clear() {
	items.removeAllElements();
	classTable.clear();
	if (list != null) {
	    list.items().removeAllElements();
	    list.updateView();
	}
    }

    /**
     * @param description java.lang.String
     */
    public void highlight(String description) {
	if (description == null)
	return;
	// An unknown description gives index -1.
	int index = items.indexOf(description);

	if (list != null) {
	    list.select(index);
	    list.makeVisible(index);
	    list.updateView();
	}
    }

    /**
     * @return false if the item is already first
     */
    public boolean moveItemUp(String description) {
	String item = description;
	// The description is expected to be in items.
	int index = items.indexOf(item);
	if (index == 0) return false;
	items.removeElementAt(index);
	items.insertElementAt(item, index - 1);
	reloadList();
	return true;
    }

    /**
     * @return false if the item is already last
     */
    public boolean moveItemDown(String description) {
	String item = description;
	int index = items.indexOf(item);
	if (index == items.size() - 1) return false;
	items.removeElementAt(index);
	items.insertElementAt(item, index + 1);
	reloadList();
	return true;
    }
}
