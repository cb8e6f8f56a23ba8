/*
 * Edits method-name filter patterns for the profile display and decides whether a name passes the
 * active filter. There are three pattern sets: a fixed system set of java.* and sun.*, and exclude
 * and include lists loaded from I18N properties. customPatterns points at either the exclude or
 * the include list, and patterns holds the active set: system, custom, or null for no filtering.
 * isIncluded() picks exclude or include semantics by which vector patterns is identical to. show()
 * builds the widgets on first use and refills the list from customPatterns; OK installs an edited
 * copy and notifies the parent, and hide() saves the lists when they have changed.
 */
package sun.jws.profile;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserList;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.DocumentController;
import sun.jws.base.Globals;
import sun.jws.base.Session;
import sun.jws.util.FastVector;
import sun.jws.util.StringUtils;

//===========================================================================
public
class FilterDialog extends Dialog {

    DocumentController controller;
    UserTextButton addButton;
    UserTextButton cancelButton;
    UserTextButton deleteButton;
    UserTextButton okButton;
    UserTextButton helpButton;

    Checkbox excludeCheckbox;
    Checkbox includeCheckbox;

    ProfileDisplay parent;

    List patternList;

    TextField text;

    /**
     * Always refers to the same object as excludePatterns or includePatterns; create(), cancel and
     * hide() tell the mode apart by comparing references.
     */
    FastVector   customPatterns;
    FastVector   excludePatterns;
    FastVector   includePatterns;
    FastVector   systemPatterns;
    FastVector   patterns;

    boolean dirty = false;
    boolean exclude = true;
    boolean initialized = false;
	/**
	 * Set by an accepted OK and cleared once hide() has written the properties.
	 */
	boolean needsSaving = false;

    static final String name = "profile.FilterDialog";

    //=======================================================================
    FilterDialog(ProfileDisplay parent, DocumentController dc, String title, boolean modal) {
        super(parent, title, modal);
        this.parent = parent;
        controller = dc;

        systemPatterns = new FastVector(2);
        systemPatterns.addElement("java.*");
        systemPatterns.addElement("sun.*");

		// Provide default values for I18N properties that may be missing
		String v_default;
		// Defaults are registered before the reads below, so the lists and mode have values when
		// no saved properties exist.
		v_default = "java.*:sun.*"; I18N.putDefaultProperty("profile.FilterDialog.excludeList", v_default);
		v_default = "*"; I18N.putDefaultProperty("profile.FilterDialog.includeList", v_default);
		v_default ="true"; I18N.putDefaultProperty("profile.FilterDialog.excluding", v_default);

		// Read "custom" exclude/include patterns, if any, from I18N properties
		Vector v;
		int n;

		// Exclude patterns...
		v = I18N.getPropertyList(name+".excludeList");
		n = v.size();
		excludePatterns = new FastVector(n);
		for (int i = 0; i < n; i++) {
			excludePatterns.addElement(v.elementAt(i));
		}

		// Include patterns...
		v = I18N.getPropertyList(name+".includeList");
		n = v.size();
		includePatterns = new FastVector(n);
		for (int i = 0; i < n; i++) {
			includePatterns.addElement(v.elementAt(i));
		}

		// Exclude or include? (default)
		if (I18N.getBoolean(name+".excluding", true))
			customPatterns = excludePatterns;
		else
			customPatterns = includePatterns;

		// System filter (initial state)
		patterns = systemPatterns;

    }

    //=======================================================================
    public boolean action(Event event, Object what) {
		// Switching mode takes effect on customPatterns at once, but the active filter is
		// unchanged until OK or setFilterCustom(); show() refills the list from the newly chosen
		// set.
		if (event.target == excludeCheckbox) {
			customPatterns = excludePatterns;
			dirty = true;
			// Refill the list with the chosen pattern set
			show();
			return false;
		} else if (event.target == includeCheckbox) {
			customPatterns = includePatterns;
			dirty = true;
			// Refill the list with the chosen pattern set
			show();
			return false;
        } else if (event.target == addButton || event.target == text) {
            String s = text.getText();
            if (s != null && s.length() > 0) {
				patternList.addItem(s);
				text.setText(null);
                dirty = true;
            }
        } else if (event.target == deleteButton) {
            // Deletes only the selected entry; with nothing selected the index is -1 and nothing
            // changes.
            int i = patternList.getSelectedIndex();
            if (i != -1) {
                patternList.delItem(i);
                dirty = true;
            }
        } else if (event.target == okButton) {
            if (dirty) {
                // OK copies the list into a new vector. That vector becomes the active filter and
                // also replaces the exclude or include set, so identity checks in isIncluded()
                // keep the mode; it replaces the set before the list is processed again, which
                // runs on another thread. OK with no changes only hides.
                int n = patternList.countItems();
                FastVector newPatterns = new FastVector(n);
                for (int i = 0; i < n ; i++) newPatterns.addElement(patternList.getItem(i));
                dirty = false;
				// Synchronized with isIncluded(), so a filter check running elsewhere never sees
				// patterns replaced while customPatterns still points at the old set.
				synchronized (this) {
				if (customPatterns == excludePatterns) {
					excludePatterns = newPatterns;
					customPatterns = excludePatterns;
				} else {
					includePatterns = newPatterns;
					customPatterns = includePatterns;
				}
				patterns = customPatterns;
				}
                parent.customFilterChanged();
                needsSaving = true;
            }
            hide();
        } else if (event.target == cancelButton) {
            // Cancel restores the mode from the saved property and checks the matching box. List
            // edits are dropped because show() refills the list from the stored set next time.
            customPatterns = I18N.getBoolean(name+".excluding", true) ? excludePatterns : includePatterns;
            (customPatterns == excludePatterns ? excludeCheckbox : includeCheckbox).setState(true);
            hide();
            dirty = false;
        } else if (event.target == helpButton) {
            // Help returns false even when it succeeds, so the event still reaches other handlers.
            if (!Session.showHelp("button.profile.FilterDialog.help.url"))
                controller.showStatus(I18N.getMessage("jws.portfolio.nohelp"));
            return false;
        } else {
            return false;
        }
        return true;
    }

    //=======================================================================
    public boolean handleEvent(Event event) {
		// Every event is passed to usage tracking first, when there is any, before the dialog
		// handles it.
		if (parent.usageTracking != null) {
			parent.usageTracking.handleEvent(event);
		}
        // Closing the window behaves like Cancel.
        if (event.id == Event.WINDOW_DESTROY) {
            customPatterns = I18N.getBoolean(name+".excluding", true) ? excludePatterns : includePatterns;
            (customPatterns == excludePatterns ? excludeCheckbox : includeCheckbox).setState(true);
            hide();
            dirty = false;
            return true;
        }
        if (event.id == Event.LIST_SELECT) {
            deleteButton.enable();
            return true;
        } else if (event.id == Event.LIST_DESELECT) {
            // A deselect enables nothing; the Delete button stays enabled only while some entry is
            // still selected.
            int i = patternList.getSelectedIndex();
            if (i == -1)
                deleteButton.disable();
            return true;
        } else
            return super.handleEvent(event); 
    }

    //=======================================================================
    void create() {
        // Builds the widgets once; later calls return at once, so show() can call this on every
        // opening.
        if (!initialized) {
            setLayout(new BorderLayout(0, 5));
            
            Label label = new Label(I18N.getMsg("sun.jws.profile.FilterDialog.Filter__out__these__met.0"));
            
            Panel northPanel = new Panel();
            northPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            CheckboxGroup cbGroup = new CheckboxGroup();
            // The radio buttons start from the current mode, found by reference identity.
            excludeCheckbox = new Checkbox(I18N.getMsg("sun.jws.profile.FilterDialog.Exclude__List-co-"), cbGroup, customPatterns == excludePatterns);
            includeCheckbox = new Checkbox(I18N.getMsg("sun.jws.profile.FilterDialog.Include__List-co-"), cbGroup, customPatterns == includePatterns);
            northPanel.add(excludeCheckbox);
            northPanel.add(includeCheckbox);
            add("North", northPanel);

            Panel p = new Panel();
            add("West", p);
            p = new Panel();
            add("East", p);
            
            Panel centerPanel = new Panel();
            centerPanel.setLayout(new BorderLayout(0, 10));
            
            Panel listPanel = new Panel();
            listPanel.setLayout(new BorderLayout(20, 0));
            p = new Panel();
            p.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 0));
            listPanel.add("West", p);
            patternList = new UserList(4, false);
            patternList.bounds();
            listPanel.add("Center", patternList);
            p = new Panel();
            p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            deleteButton = new UserTextButton(name+".delete");
            deleteButton.disable();
            p.add(deleteButton);
            listPanel.add("East", p);
            centerPanel.add("Center", listPanel);
            
            p = new Panel();
            p.setLayout(new BorderLayout(0, 5));
            label = new Label(I18N.getMsg("sun.jws.profile.FilterDialog.Method-co-"));
            p.add("West", label);
            text = new UserTextField(20);
            p.add("Center", text);
            Panel p2 = new Panel();
            p2.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 0));
            addButton = new UserTextButton(name+".add");
            p2.add(addButton);
            p.add("East", p2);
            centerPanel.add("South", p);
            
            add("Center", centerPanel);
            
            Panel buttonPanel = new Panel();
            okButton = new UserTextButton(name+".ok");
            cancelButton = new UserTextButton(name+".cancel");
            helpButton = new UserTextButton(name+".help");
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            buttonPanel.add(helpButton);
            add("South", buttonPanel);
            
            initialized = true;
        }
    }

    FastVector getPatterns() {
        return patterns;
    }

	/**
	 * A null filter passes everything. An exclude set, system or custom, rejects a name that
	 * StringUtils.match pairs with any pattern. An include set passes only names that match some
	 * pattern, so an empty include list rejects every name.
	 */
	synchronized boolean isIncluded(String name) {
		if (patterns == null) return true;
		int n = patterns.size();
		if (patterns == systemPatterns || patterns == excludePatterns) {
			// System or custom "exclude" filter:
			for (int i = 0; i < n; i++) {
				if (StringUtils.match(name, (String)patterns.elementData[i])) return false;
			}
		} else {
			// Custom "include" filter:
			for (int i = 0; i < n; i++) {
				if (StringUtils.match(name, (String)patterns.elementData[i])) return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Each of these three setters replaces one reference to choose the active filter; the pattern
	 * lists themselves stay untouched.
	 */
	public void setFilterCustom() {patterns = customPatterns;}

	public void setFilterNone()   {patterns = null;}

	public void setFilterSystem() {patterns = systemPatterns;}

    public void show() {
        if (!initialized) create();
        // Clears the list first, so it always matches the current custom set, including after a
        // mode switch.
        patternList.clear();
        int n = customPatterns.size();
        for (int i = 0; i < n ; i++) patternList.addItem((String)customPatterns.elementData[i]);

        // Lays out again before showing, since the list contents may have changed.
        pack();
        super.show();
    }

	public void hide() {
		// Copy FastVectors into Vectors before saving them as property lists
		if (needsSaving) {
			int n;
			Vector v;

			n = excludePatterns.size();
			v = new Vector(n);
			for (int i = 0; i < n; i++) v.addElement(excludePatterns.elementAt(i));
			I18N.putPropertyList(name+".excludeList", v);

			n = includePatterns.size();
			v = new Vector(n);
			for (int i = 0; i < n; i++) v.addElement(includePatterns.elementAt(i));
			I18N.putPropertyList(name+".includeList", v);

			if (customPatterns == excludePatterns)
				I18N.putProperty(name+".excluding", "true");
			else
				I18N.putProperty(name+".excluding", "false");

			Globals.save();
			needsSaving = false;
		}
		super.hide();
	}
}
