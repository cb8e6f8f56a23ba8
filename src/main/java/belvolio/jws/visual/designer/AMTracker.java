package belvolio.jws.visual.designer;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.layout.VJLayout;
import belvolio.jws.visual.rt.awt.RootWindow;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;

/**
 * Uses a small state machine to keep track of the selected object and
 * guide possible updates. States used are:
 * <UL>
 * <LI> nothingSelected:	This state represents that nothing is
 *				currently selected. 
 * <LI> notifying:		Do not do any further updates until the
 *				notifications are done.
 * <LI> objectSelected:		Something is currently selected.
 * </UL>
 * Notice that this class accumulates updates - one can make many
 * calls to syncSetSelected(), but the actual update will happen
 * only once. This helps to avoid problems associated with updating 
 * the selected object too frequently. 
 * <UL>
 * <LI> Possible transitions:
 * <LI> nothing selected (do nothing)	-> nothing selected
 * <LI> something selected (change selection) -> something else selected
 * <LI> nothing selected (set something selected) -> something else selected
 * <LI> something selected (set nothing selected) -> nothing selected
 * <LI> something selected (click close button) -> nothing selected 
 * <LI> nothing selected (exit from designer) -> nothing selected
 * <LI> something selected (exit from designer) -> nothing selected
 * </UL>
 */
public class AMTracker implements Runnable {

    /**
     * Store the designer which owns this selection tracker...
     * We use the designer's message posting facilities to remotely
     * control menu enables/disables.
     */
    private Designer designer = null;

    public
    AMTracker(Designer designer) {
	this.designer = designer;
	initializeMenuItemTable();
	// A daemon thread, so it never keeps the VM alive. It applies the selections handed over by
	// syncSetSelected.
	updateThread = new Thread(this, "AMTracker-Update");
	updateThread.setDaemon(true);
	updateThread.start();
    }

    public synchronized void
    run() {
	// Runs until updateThread stops referring to this thread. The method holds the monitor except
	// inside wait(), so observer and menu updates run under the lock and syncSetSelected blocks
	// meanwhile.
	while(updateThread == Thread.currentThread()) {
	    boolean notInterrupted = true;
	    // A normal return from wait() ends the wait even if notifying is still false. Only an
	    // interrupt makes it wait again.
	    while(!notifying && notInterrupted)
		try {
		    wait();
		    notInterrupted = false;
		} catch(InterruptedException ex) { 
		    notInterrupted = true;
		}
	    Thread.currentThread().yield();
	    updateSelected(newSelected);
	    // Cleared only after the update. setSelected(AttributeManager) drops calls while this is
	    // set, so the first pending selection is the one applied.
	    notifying = false;
	}
	// exit the 'run' method to kill the update thread...
    }
    
    public void
    addObserver(AMObserver obsrvr) {
	// An observer is registered at most once.
	if(!observerList.contains(obsrvr)) observerList.addElement(obsrvr);
    }

    public void
    removeObserver(AMObserver obsrvr) {
	observerList.removeElement(obsrvr);
    }

    /**
     * Good to go if every observer in the list returns true...
     */
    private boolean 
    confirmObservers(AttributeManager item) {
	Enumeration observers = observerList.elements();
	while(observers.hasMoreElements()) {
	    AMObserver obs = (AMObserver)observers.nextElement();
	    // One refusal vetoes the change, and later observers are not asked.
	    if(!obs.AMConfirm(item)) return false;
	}
	return true;
    }

    private void 
    notifyObservers(AttributeManager am, boolean forUpdate) {
	Enumeration observers = observerList.elements();
	while(observers.hasMoreElements()) {
	    AMObserver obs = (AMObserver)observers.nextElement();
	    // On a veto every observer gets AMCancel instead of AMUpdate.
	    if(forUpdate) obs.AMUpdate(am);
	    else obs.AMCancel();
	}
    }

    /**
     * Set the initial status of all the various menu items...
     * Since their enable/disable status may be inter-dependent,
     * they must not be updated individually, but always through the
     * "updateAllMenuItems()" method below...
     */
    private void
    initializeMenuItemTable() {
	menuItemTable = new Hashtable();
	menuItemTable.put("cut", Boolean.FALSE);
	menuItemTable.put("copy", Boolean.FALSE);
	menuItemTable.put("paste", Boolean.FALSE);
	menuItemTable.put("delete", Boolean.FALSE);
	menuItemTable.put("nest", Boolean.FALSE);
	menuItemTable.put("beaninfo", Boolean.FALSE);
    }

    /**
     * Caches the menu's state in a hashtable so we don't waste time
     * by making the same update twice.
     */
    private void 
    updateOneMenuItem(String msgCategory, boolean enable) {
	// msgCategory must be one of the six keys set in initializeMenuItemTable. Any other key throws
	// NullPointerException.
	boolean curState = ((Boolean)(menuItemTable.get(msgCategory))).booleanValue();
	// A message is posted only when the state actually changes.
	if(curState != enable) {
	    Boolean enableValue = new Boolean(enable);
	    menuItemTable.put(msgCategory, enableValue);
	    Message msg = new Message(this, "Designer", 
				      msgCategory, "menuItemEnable",
				      enableValue);
	    designer.postMessage(msg);
	}
    }

    /**
     * Go through all the menu items and update their status.
     * This method is necessary because some menu items' status
     * depend on other menu items (if this, then enable that...).
     * Therefore the update of the AM selection controls all of them.
     */
    private void
    updateAllMenuItems() {
    
	boolean somethingSelected = selected != null;
	boolean somethingInClipboard = clipboardValue != null;
	boolean emptyCellSelected = false;
	boolean layoutSelected = false;
	RootWindow selWin = designer.selectedWindow();
	if(selWin != null && selWin instanceof VJLayout) {
	    // An empty layout cell counts only while no component is selected.
	    if(!somethingSelected) 
		emptyCellSelected = ((VJLayout)selWin).isEmptyCellSelected();
	    layoutSelected = true;
	}

	updateOneMenuItem("cut", somethingSelected);
	updateOneMenuItem("copy", somethingSelected);
	updateOneMenuItem("delete", somethingSelected || emptyCellSelected);
	// Paste needs clipboard content, plus either an isWindowOrNV clipboard value or an empty cell
	// to receive it.
	updateOneMenuItem("paste", somethingInClipboard
			  && (clipboardIsWindowOrNV || emptyCellSelected));
	updateOneMenuItem("nest", somethingSelected && layoutSelected);
	updateOneMenuItem("beaninfo", somethingSelected);
    }
    
    public AttributeManager 
    getSelected() {
	return selected;
    }

    /**
     * Don't call this unless you really know what you're doing...
     */
    public void
    setSelected(AttributeManager newSelected) {
	if(!notifying) syncSetSelected(newSelected);
    }

    /**
     * This is the more commonly used setSelected().
     * Notice that the component only has an "AttributeManager".
     * Notice also that if the component belongs to an inlined
     * window, the that window's group is selected (unless it is
     * the loaded window itself).  When the group is 'uned' in the
     * AM list, then the parent window will be selected...
     */
    public void
    setSelected(Component comp) {
	if(comp == null) {
	    setSelected((AttributeManager) null);
	} else {
	    AttributeManager am = (AttributeManager)
		DesignerAccess.getShadowTable().get(comp);
	    AttributeManager parent = am.getParent();
	    if((parent instanceof Root)) {
		Root pRoot = (Root)parent;
		// A component of an inlined window selects that window's group instead. This does not
		// happen when the root is the loaded one or has no group.
		if(pRoot != designer.getLoadedRoot() && 
		    pRoot.getGroup() != null)
		    am = pRoot.getGroup();
	    }
	    setSelected(am);
	}
    }

    /**
     * The actual thread is notified here.
     */
    private synchronized void
    syncSetSelected(AttributeManager newSelected) {
	// Clearing a selection that is already empty skips the thread and the observers and only
	// refreshes the menus.
	if(newSelected == null) {
	    if(selected == null) {
	    	updateAllMenuItems();
		return;
	    }
	}
	this.newSelected = newSelected;
	notifying = true;
	notify();
    }
    
    private void
    updateSelected(AttributeManager newSelected) {
	// null is a valid selection here and is offered to observers like any other.
	if(confirmObservers(newSelected)) {
	    selected = newSelected;
	    notifyObservers(newSelected, true);
	    updateAllMenuItems();
	} else notifyObservers(newSelected, false);

    }

    public void
    setClipboardValue(AttributeManager value, boolean isWindowOrNV) {
	clipboardValue = value;
	// An empty clipboard never counts as a window or NV value.
	if(clipboardValue == null) clipboardIsWindowOrNV = false;
	else clipboardIsWindowOrNV = isWindowOrNV;
	updateAllMenuItems();
    }

    public AttributeManager
    getClipboardValue() {
	return clipboardValue;
    }

    public boolean
    clipboardIsWindowOrNV() {
	return clipboardIsWindowOrNV;
    }
            
    private boolean		clipboardIsWindowOrNV = false;
    private Vector		observerList = new Vector();
    private AttributeManager	selected;
    private AttributeManager	newSelected;
    private Thread		updateThread;
    private boolean		notifying = false;
    private Hashtable		menuItemTable;
    private AttributeManager	clipboardValue;
}
