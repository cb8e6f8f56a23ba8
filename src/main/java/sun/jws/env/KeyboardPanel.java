package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sun.jws.awt.UserLabel;
import sun.jws.awt.UserList;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.KeyAction;
import sun.jws.base.KeyActionGroup;
import sun.jws.base.KeyBind;
import sun.jws.base.Session;
import sun.jws.source.SourceText;

/**
 * Card that rebinds the editor actions. A group is picked in the Choice, an action in the left
 * list; the right list shows its keys. A key typed into the key field can be added to the action
 * (it is taken away from any other action that has it), and a selected key deleted. The changes
 * stay in this card until apply writes them into the key table, saves key.properties and reloads
 * it; reset drops them.
 */
class KeyboardPanel extends PropsPanel {
    KeyBind kb;
    Choice groupChoice;
    UserList actionList;
    UserList keyList;
    TextField keyField;
    Button addButton;
    Button deleteButton;
    int newKey;				// the key typed into keyField, 0 if none
    Hashtable edits = new Hashtable();	// KeyAction -> Vector of Integer key ids

    KeyboardPanel(Frame owner) {
	super(new BorderLayout(), owner);

	Panel p = new Panel();
	p.setLayout(new FlowLayout(FlowLayout.LEFT));
	p.add(new UserLabel("propswin.keygroup"));
	p.add(groupChoice = new Choice());
	add("North", p);

	p = new Panel();
	p.setLayout(new GridLayout(1, 2, 5, 0));
	p.add(actionList = new UserList(10, false));
	p.add(keyList = new UserList(10, false));
	add("Center", p);

	p = new Panel();
	p.setLayout(new FlowLayout(FlowLayout.LEFT));
	p.add(new UserLabel("propswin.newkey"));
	p.add(keyField = new UserTextField(16));
	// Keys typed here are shown by name, never inserted as text.
	keyField.setEditable(false);
	p.add(addButton = new UserTextButton("propswin.addkey"));
	p.add(deleteButton = new UserTextButton("propswin.deletekey"));
	add("South", p);

	reset();
    }

    boolean apply() {
	if (edits.isEmpty())
	    return true;
	Enumeration e = edits.keys();
	while (e.hasMoreElements()) {
	    KeyAction ka = (KeyAction)e.nextElement();
	    Vector v = (Vector)edits.get(ka);
	    while (ka.getBindingCount() > 0)
		kb.deleteBindingAt(ka, 0);
	    for (int i = 0; i < v.size(); i++)
		kb.addBinding(ka, ((Integer)v.elementAt(i)).intValue());
	}
	kb.saveProperties();
	// The reload rebuilds the groups from the saved file, so the shown actions are new objects.
	Session.reloadKeyBindings();
	SourceText.updateMenuItemsinAllEditors();
	int group = groupChoice.getSelectedIndex();
	int action = actionList.getSelectedIndex();
	reset();
	if (group >= 0 && group < groupChoice.countItems()) {
	    groupChoice.select(group);
	    showGroup();
	    if (action >= 0 && action < actionList.countItems()) {
		actionList.select(action);
		showKeys();
	    }
	}
	return true;
    }

    void reset() {
	edits.clear();
	newKey = 0;
	keyField.setText("");
	kb = Session.getKeyBindings();
	kb.sortActionNames();
	groupChoice.removeAll();
	for (int i = 0; i < kb.getGroupCount(); i++)
	    groupChoice.addItem(kb.getGroupAt(i).getName());
	showGroup();
    }

    KeyActionGroup currentGroup() {
	int i = groupChoice.getSelectedIndex();
	return (i < 0) ? null : kb.getGroupAt(i);
    }

    KeyAction currentAction() {
	KeyActionGroup g = currentGroup();
	int i = actionList.getSelectedIndex();
	return (g == null || i < 0) ? null : g.getActionAt(i);
    }

    void showGroup() {
	actionList.clear();
	KeyActionGroup g = currentGroup();
	if (g != null) {
	    for (int i = 0; i < g.getActionCount(); i++)
		actionList.addItem(g.getActionAt(i).getActionName());
	    if (g.getActionCount() > 0)
		actionList.select(0);
	}
	showKeys();
    }

    void showKeys() {
	keyList.clear();
	KeyAction ka = currentAction();
	if (ka != null) {
	    Vector v = getKeys(ka);
	    for (int i = 0; i < v.size(); i++)
		keyList.addItem(KeyBind.keyDecode(((Integer)v.elementAt(i)).intValue()));
	}
    }

    /**
     * The keys of an action as this card shows them: the edited ones, else those of the table.
     */
    Vector getKeys(KeyAction ka) {
	Vector v = (Vector)edits.get(ka);
	if (v == null) {
	    v = new Vector();
	    for (int i = 0; i < ka.getBindingCount(); i++)
		v.addElement(new Integer(ka.getBindingAt(i)));
	}
	return v;
    }

    void addKey() {
	KeyAction ka = currentAction();
	if (ka == null || newKey == 0)
	    return;
	Integer key = new Integer(newKey);
	// A key does one action only: take it from the action that has it now.
	for (int i = 0; i < kb.getGroupCount(); i++) {
	    KeyActionGroup g = kb.getGroupAt(i);
	    for (int j = 0; j < g.getActionCount(); j++) {
		KeyAction other = g.getActionAt(j);
		Vector v = getKeys(other);
		if (other != ka && v.removeElement(key))
		    edits.put(other, v);
	    }
	}
	Vector v = getKeys(ka);
	if (!v.contains(key)) {
	    v.addElement(key);
	    edits.put(ka, v);
	}
	showKeys();
    }

    void deleteKey() {
	KeyAction ka = currentAction();
	int i = keyList.getSelectedIndex();
	if (ka == null || i < 0)
	    return;
	Vector v = getKeys(ka);
	v.removeElementAt(i);
	edits.put(ka, v);
	showKeys();
    }

    public boolean handleEvent(Event evt) {
	if (evt.target == keyField &&
	    (evt.id == Event.KEY_PRESS || evt.id == Event.KEY_ACTION)) {
	    int id = KeyBind.keyEncode(evt, evt.key);
	    int k = id & KeyBind.MASK2;
	    // Only keys the table can name: characters, Esc, BackSpace, Del and Home..F12
	    // (1000..1019); not the modifier keys alone.
	    if (k <= Event.F12 && (k >= ' ' || k == Event.BACK_SPACE || k == Event.ESCAPE)) {
		newKey = id;
		keyField.setText(KeyBind.keyDecode(id));
	    }
	    return true;
	}
	if (evt.id == Event.LIST_SELECT && evt.target == actionList) {
	    showKeys();
	    return true;
	}
	if (evt.id == Event.ACTION_EVENT && evt.target == groupChoice) {
	    showGroup();
	    return true;
	}
	return super.handleEvent(evt);
    }

    public boolean action(Event evt, Object arg) {
	if (evt.target == addButton) {
	    addKey();
	    return true;
	}
	if (evt.target == deleteButton) {
	    deleteKey();
	    return true;
	}
	return false;
    }
}
