/*
 * Non-modal dialog that lists every tag name TagViewClass knows, sorted, above Insert and Close
 * buttons. On Insert, the selected name is looked up; if its view has an attribute list, a
 * creation editor for that class opens and is kept in attrDlg, otherwise a bare tag goes to the
 * parent page as an "add.tag" event. Close hides the dialog and brings down the last editor
 * opened. setParentPage lets one dialog serve another page.
 */
package sun.jws.html;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.QuickSort;

class InsertTagDialog extends Dialog {
    static final String propName = "inserttagdlg";

    List itemList;
    Page parentPage;
    Dialog attrDlg;

    public InsertTagDialog(Frame f, Page p) {
	super(f, false);
	init();
	parentPage = p;
    }
    
    public void  setParentPage(Page p) {
	    parentPage = p;
    }
    void init() {
	BorderLayout b = new BorderLayout();
	
	List l = createList();
	
	Panel p = createPanel();

	setLayout(b);
	add("Center", l);
	add("South", p);

	setTitle(I18N.getMessage("inserttagdlg.title"));
	pack();

	itemList = l;
	attrDlg = null;
	
    }

    // builds a sorted list of all known tag names
    List createList() {
	List l = new List(10, false);

	{
	    // Two passes over the names: the first only counts them so the array can be sized, the
	    // second fills it.
	    int count = 0;
	    count = 0;
	    Enumeration e = TagViewClass.getNames();
	    while (e.hasMoreElements()) {
		count++;
		e.nextElement();
	    }
	    
	    String[] items = new String[count];
	    
	    count = 0;
	    e = TagViewClass.getNames();
	    while (e.hasMoreElements()) {
		items[count++] = (String)e.nextElement();
	    }
	    
	    QuickSort.sortStrings(items);
	
	    for (int i= 0; i < items.length; i++) {
		l.addItem(items[i]);
	    }
	}

	return l;
    }
    
    Panel createPanel() {
	Panel p = new Panel();
	Component in = new Button(I18N.getMsg("sun.jws.html.InsertTagDialog.Insert"));
	Component cl = new Button(I18N.getMsg("sun.jws.html.InsertTagDialog.Close"));
	// Panel keeps its default FlowLayout, so the buttons line up in the order added, Insert then
	// Close.
	p.add("East", in);
	p.add("West", cl);
	return p;
    }
    
    public boolean action(Event ev, Object arg) {
	if(ev.target instanceof Button) {
	    String label = (String)arg;
	    // Buttons are told apart by their localized labels, so these keys must match the ones used
	    // in createPanel.
	    if(label.equals(I18N.getMsg("sun.jws.html.InsertTagDialog.Close"))) {
		hide();
		if(attrDlg != null) {// only for tag dialogs does this have to be fired..
		    ((TagAttributeDialog)attrDlg).bringDown();
		}
		return true;
	    } else if(label.equals(I18N.getMsg("sun.jws.html.InsertTagDialog.Insert"))) {
		String selItem = itemList.getSelectedItem();
		System.out.println(I18N.getMsg("sun.jws.html.InsertTagDialog.Selected__item__is__")+ selItem);
		TagView tv = TagViewClass.getClass(selItem);
		if(tv != null) {
		    Vector tvAttr = tv.attributeList();
		    if(tvAttr != null) {
			attrDlg = TagView.showCreationEditor(parentPage, tv.getClass());
		    } else {
			// no attributes?  then just insert it now...
			Tag insTag = new Tag(selItem, null);
			parentPage.postEvent("add.tag", insTag, null);
		    }
		}
		return true;
	    }
	}
	return false;
    }
    
    public Dimension preferredSize() {
	Dimension d = super.preferredSize();
	// Widen to at least 225 while keeping the packed height.
	if (d.width < 225) {
	    d.width = 225;
	}
	return d;
    }
}
