/*
 * Shows a non-modal dialog for setting the attributes of one HTML tag, either a new tag made from
 * its name or an existing Tag. The tag name selects a TagView class whose attributeList supplies
 * TagAttribute objects, each adding a label and a data component to a grid. Attributes read from
 * the tag through loadValues and write into a fresh TagProperties through storeValues. Buttons are
 * matched by their label text: Apply and OK post the result to the page view as add.tag or
 * set.tag.attributes, Reset reloads from the tag, and OK or Cancel dispose the dialog. Building
 * and showing both happen inside the constructor.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.RaisedPanel;
import sun.jws.util.TagProperties;

class TagAttributeDialog extends Dialog {
    Tag		editTag;
    String	editTagName;
    // Is this the first time edit is done on this tag
    boolean	editTagIsNew = 	false;
    /**
     * Receives the posted events; the constructors store the page of the given view here, not the
     * view itself.
     */
    TagView	ancestorView;
    /**
     * TagAttribute objects from the tag's view class, or null when that class lists none, which
     * selects the message layout with only an OK button.
     */
    Vector	attributes;

    public TagAttributeDialog(Frame f, String n, TagView view) {
	// false makes the dialog non-modal, so the show() at the end of init returns at once.
	super(f, false);
	init(n, view.getPage());
    }

    public TagAttributeDialog(Frame f, Tag t, TagView view) {
	super(f, false);
	init(t, view.getPage());
    }

    public void init(String n, TagView view) {

	editTagName = n;
	ancestorView = view;

	attributes = null;
	// This is the first time edit will be done on this (new) attribute
	editTagIsNew = true;

	// Construct a tag structure for the new blank tag
	editTag = new Tag(editTagName, (TagProperties) null);

	setTitle(I18N.getMsg("sun.jws.html.TagAttributeDialog.Create__Tag-co-__") + editTagName);

	buildContents();

	// init both builds and shows, so constructing the dialog is enough to display it.
	show();		// show dialog to user
    }

    public void init(Tag t, TagView view) {

	editTagName = t.name;
	ancestorView = view;

	attributes = null;
	// This is not the first time this tag has been edited
	editTagIsNew = false;

	// Grab a reference to the tag
	editTag = t;

	setTitle(I18N.getMsg("sun.jws.html.TagAttributeDialog.Edit__Attributes-co-__") + editTagName);

	buildContents();

	show();
    }

    protected void buildContents() {
	TagView newTVClass = null;

	// The view class is looked up by tag name; if none exists a stack trace is printed and nothing
	// is built, leaving attributes null.
	newTVClass = TagViewClass.getClass(editTagName);
	if (newTVClass == (TagView)null) {
	    (new Throwable()).printStackTrace();
	    return;
	}
	attributes = newTVClass.attributeList();
	if (attributes == (Vector) null)
	    buildNoAttributesContents();
	else
	    buildEditContents(attributes);
    }

    protected void buildNoAttributesContents() {
	// Lays out directly on the dialog with a grid bag; rows 1 to 5 hold a spacer, the <tag> label,
	// the no-attributes message, another spacer and the OK-only panel.
	Container p = this;
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	Label label = null;

	p.setLayout(gridbag);

        resetConstraints(cons);
        cons.anchor = GridBagConstraints.CENTER;
	cons.weightx = 1.0;
	cons.weighty = 1.0;
	cons.gridx	= 0;
	cons.gridy	= 0;

	// Blank line for border
	label = new Label(" ");
	cons.gridy++;
	gridbag.setConstraints(label, cons);
	p.add(label);

	// <ATTRIBUTE_NAME> contents ...
	label = new Label("<" + editTagName + ">");
	cons.gridy++;
	gridbag.setConstraints(label, cons);
	p.add(label);

	label = new Label(I18N.getMsg("sun.jws.html.TagAttributeDialog.This__tag__has__no__edit.14"));
	cons.gridy++;
	gridbag.setConstraints(label, cons);
	p.add(label);

	// Blank line for border
	label = new Label(" ");
	cons.gridy++;
	gridbag.setConstraints(label, cons);
	p.add(label);

	// OK only
	cons.gridy++;
	cons.fill = GridBagConstraints.BOTH;
	Panel okPanel = buildOKPanel(	true,	// OK
					false,	// Apply
					false,	// Reset
					false	// Cancel
		       );
	gridbag.setConstraints(okPanel, cons);
	p.add(okPanel);

	pack();
    }

    protected void buildEditContents(Vector attrs) {
	Component label = null;
	Component data = null;
	TagAttribute ta = null;
	boolean isImpl = true;
	Panel p = new Panel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	int gridy = 0;

	resetConstraints(cons);
        cons.gridwidth = 1;
	p.setLayout(gridbag);

	// Blank line for border
	Label tmpLabel = new Label(" ");
	// Row 1 is a blank spacer; attribute rows start at 2.
	cons.gridy	= ++gridy;
	gridbag.setConstraints(tmpLabel, cons);
	p.add(tmpLabel);

	for(Enumeration e = attrs.elements(); e.hasMoreElements(); ) {
	    ta = (TagAttribute)e.nextElement();
	    isImpl = ta.isImplemented();
	    label = ta.getLabelComponent();
	    data = ta.getDataComponent();
	    // An attribute with neither component gets no row, so gridy only advances for attributes
	    // that show something.
	    if ((label == null) && (data == null)) {
		continue;
	    }
	    cons.gridy	= ++gridy;
	    if (label != null) {
		// Attributes that are not implemented are still shown, but disabled.
		label.enable(isImpl);
		cons.gridx	= 0;
		cons.gridwidth	= 1;
		cons.anchor	= GridBagConstraints.EAST;
		gridbag.setConstraints(label, cons);
		p.add(label);
	    }
	    if (data != null) {
		data.enable(isImpl);
		// Without a label the data spans both columns, centered; otherwise the label sits east in
		// column 0 and the data west in column 1, meeting at the column boundary.
		if (label == null) {
		    cons.gridx = 0;
		    cons.gridwidth = 2;
		    cons.anchor = GridBagConstraints.CENTER;
		} else {
		    cons.gridx = 1;
		    cons.gridwidth = 1;
		    cons.anchor = GridBagConstraints.WEST;
		}
		gridbag.setConstraints(data, cons);
		p.add(data);
	    }
        }

	// Runs after every row is built, so each attribute's components exist when its loadValues is
	// called with the tag's properties.
	loadValuesFromTag();

        p.resize(p.preferredSize());
        // Here the dialog keeps its default border layout: attributes go in the center and the
        // button panel along the south edge.
        add("Center", p);
	// A new tag gets no Apply button, so add.tag is only posted through OK, which also closes the
	// dialog.
	if (editTagIsNew)
            p = buildOKPanel(true,false,true,true); // OK Reset Cancel
        else
            p = buildOKPanel(true,true,true,true); // OK Apply Reset Cancel
        add("South", p);

	pack();
    }

    protected Panel buildOKPanel(boolean hasOK, boolean hasApply, 
				 boolean hasReset, boolean hasCancel)
    {
	Panel p = new RaisedPanel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	Component component = null;

	p.setLayout(gridbag);

        resetConstraints(cons);
	cons.weightx = 1.0;
	cons.weighty = 1.0;
        cons.anchor = GridBagConstraints.CENTER;
	// -1 equals GridBagConstraints.RELATIVE, which places the top spacer; each included button
	// first increments gridx, so buttons fill columns from 0 with no gaps, e.g. OK, Reset and
	// Cancel take columns 0 to 2.
	cons.gridx = -1;	// Will be incremented below
	cons.gridy = 0;

	// Blank line for border
	int gridy = 0;
	Label tmpLabel = new Label(" ");
	cons.gridy	= gridy;
	gridbag.setConstraints(tmpLabel, cons);
	p.add(tmpLabel);

	cons.gridy	= ++gridy;
	if (hasOK) {
	    cons.gridx++;
	    component = new Button(I18N.getMsg("sun.jws.html.TagAttributeDialog.OK"));
	    gridbag.setConstraints(component, cons);
	    p.add(component);
	}
	if (hasApply) {
	    cons.gridx++;
	    component = new Button(I18N.getMsg("sun.jws.html.TagAttributeDialog.Apply"));
	    gridbag.setConstraints(component, cons);
	    p.add(component);
	}
	if (hasReset) {
	    cons.gridx++;
	    component = new Button(I18N.getMsg("sun.jws.html.TagAttributeDialog.Reset"));
	    gridbag.setConstraints(component, cons);
	    p.add(component);
	}
	if (hasCancel) {
	    cons.gridx++;
	    component = new Button(I18N.getMsg("sun.jws.html.TagAttributeDialog.Cancel"));
	    gridbag.setConstraints(component, cons);
	    p.add(component);
	}

	// Blank line for border
	tmpLabel = new Label(" ");
	// The bottom spacer in row 2 keeps the gridx of the last button.
	cons.gridy	= ++gridy;
	gridbag.setConstraints(tmpLabel, cons);
	p.add(tmpLabel);

	return (p);
    }

    /**
     * Needs attributes to be non-null; its callers, buildEditContents and the Reset button, exist
     * only in the attribute layout.
     */
    protected void loadValuesFromTag() {
	TagAttribute tagAtt = null;

	for (Enumeration e = attributes.elements(); e.hasMoreElements(); ) {
	    tagAtt = (TagAttribute)e.nextElement();
	    tagAtt.loadValues(editTag.attributes);
        }
    }

    TagProperties getPropertiesList() {
	TagProperties p = null;
	if (attributes != null) {
	    // Every attribute writes into a new TagProperties, and the boolean each storeValues
	    // returns is ignored; without attributes the result is null.
	    p = new TagProperties();
	    for (Enumeration e = attributes.elements(); e.hasMoreElements(); ) {
		TagAttribute ta = (TagAttribute)e.nextElement();
		ta.storeValues(p);
	    }
	}
	return p;
    }

    void sendEvent() {
	TagProperties p = getPropertiesList();

	// For a new tag the properties are set on editTag and a clone is posted; for an existing tag
	// the tag and the new properties are posted separately and editTag is left unchanged here.
	if (editTagIsNew) {
	    editTag.setAttrs(p);
	    ancestorView.postEvent("add.tag", editTag.clone(), null);
	} else 
	    ancestorView.postEvent("set.tag.attributes", editTag, p);
    }

    public boolean action(Event ev, Object arg) {
	if (ev.target instanceof Button) {
	    // For a button action the argument is its label, compared with the same I18N messages used
	    // to create the buttons.
	    String label = (String)arg;

	    if (label.equals(I18N.getMsg("sun.jws.html.TagAttributeDialog.Apply"))) {
		sendEvent();
		return 	true;
	    }
	    if (label.equals(I18N.getMsg("sun.jws.html.TagAttributeDialog.Cancel"))) {
		bringDown();
		return 	true;
	    }
	    if (label.equals(I18N.getMsg("sun.jws.html.TagAttributeDialog.OK"))) {
		// An existing tag with no attributes has nothing to send, so OK only closes the dialog.
		if ((attributes != null) || (editTagIsNew))
		    sendEvent();
		bringDown();
		return 	true;
	    }
	    if (label.equals(I18N.getMsg("sun.jws.html.TagAttributeDialog.Reset"))) {
		loadValuesFromTag();
		return 	true;
	    }
        }
	// Events not handled above return false so they can be passed on.
	return false;
    }

    /**
     * Puts every constraint back to the GridBag defaults, zeroing the existing Insets object in
     * place.
     */
    public void resetConstraints(GridBagConstraints c) {
	c.gridx = GridBagConstraints.RELATIVE;
	c.gridy = GridBagConstraints.RELATIVE;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0;
	c.weighty = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
	c.insets.bottom = 0;
	c.insets.left = 0;
	c.insets.right = 0;
	c.insets.top = 0;
	c.ipadx = 0;
	c.ipady = 0;
    }

    public void bringDown() {
        // dispose releases the dialog's native resources after it is hidden.
        hide();
        dispose();
    }
}
