package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserFileDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.base.ProjectItem;
import sun.jws.util.FileName;

/**
 * The build, debug and run tabs of the project edit dialog: a field for each project property
 * the tab names, as the build, the debugger and run read it. A list property (its entries one a
 * line; a path entry relative to the project directory) gets a text area; "sun.jws.files" gets the list of the project's files, with Add and
 * Delete. OK, Apply and Cancel act for the whole dialog, through the general tab, which applies
 * every tab; edits not yet applied stay when the general tab updates this one.
 */
class SettingsPanel extends EditTabPanel {
    EditProject editFrame;
    ProjectItem projectItem;
    String[] keys;
    TextComponent[] fields;
    List files;
    boolean unsavedEdits;

    SettingsPanel(EditProject editFrame, String name, String[] keys) {
	this.editFrame = editFrame;
	this.keys = keys;
	fields = new TextComponent[keys.length];
	setLayout(new BorderLayout());
	setFont(I18N.getFont("jws.font"));
	Panel main = new Panel();
	main.setLayout(new ColumnLayout(0, 5, 5));
	for (int i = 0; i < keys.length; i++) {
	    main.add(new UserLabel("jws.project." + keys[i].substring(8)));
	    if (keys[i].equals("sun.jws.files")) {
		main.add(files = new List(6, false));
		Panel p = new Panel();
		p.setLayout(new FlowLayout());
		p.add(new UserTextButton("jws.add"));
		p.add(new UserTextButton("jws.delete"));
		main.add(p);
	    } else if (isList(keys[i])) {
		main.add(fields[i] = new TextArea(3, 50));
	    } else {
		main.add(fields[i] = new TextField(50));
	    }
	}
	add("Center", main);
	Panel buttons = new Panel();
	buttons.setLayout(new FlowLayout());
	buttons.add(new UserTextButton("jws.ok"));
	buttons.add(new UserTextButton("jws.apply"));
	buttons.add(new UserTextButton("jws.cancel"));
	buttons.add(new UserTextButton("jws.help"));
	add("South", buttons);
	helpURL = I18N.getNonLocalizedString("button.jws.help." + name + ".url");
    }

    static boolean isList(String key) {
	return key.endsWith("path") || key.equals("sun.jws.params");
    }

    public void update(ProjectItem pi) {
	projectItem = pi;
	if (unsavedEdits)
	    return;
	for (int i = 0; i < keys.length; i++) {
	    if (fields[i] == null) {
		files.removeAll();
		Vector v = pi.getFilesInProjectSorted();
		for (int j = 0; v != null && j < v.size(); j++)
		    files.add(FileName.makeRelative((String)v.elementAt(j), pi.getDir()));
	    } else if (isList(keys[i])) {
		StringBuffer text = new StringBuffer();
		Vector v = pi.getList(keys[i]);
		for (int j = 0; v != null && j < v.size(); j++)
		    text.append(v.elementAt(j)).append('\n');
		fields[i].setText(text.toString());
	    } else {
		String value = pi.getString(keys[i]);
		fields[i].setText(value == null ? "" : value);
	    }
	}
    }

    /**
     * Writes the fields into the project and saves it; true if that failed.
     */
    public boolean applyCallback() {
	setUnsavedEdits(false);
	for (int i = 0; i < keys.length; i++) {
	    if (fields[i] == null) {
		applyFiles();
	    } else if (isList(keys[i])) {
		Vector v = new Vector();
		for (StringTokenizer st = new StringTokenizer(fields[i].getText(), "\n"); st.hasMoreTokens(); ) {
		    String s = st.nextToken().trim();
		    if (s.length() > 0)
			v.addElement(keys[i].endsWith("path") ? FileName.makeAbsolute(s, projectItem.getDir()) : s);
		}
		if (keys[i].endsWith("path"))
		    projectItem.setPathlist(keys[i], v);
		else
		    projectItem.setList(keys[i], v);
	    } else {
		projectItem.setString(keys[i], fields[i].getText().trim());
	    }
	}
	return !editFrame.writeFile(projectItem);
    }

    /**
     * Drops the project's files no longer listed, and adds the listed ones it does not hold.
     */
    void applyFiles() {
	String dir = projectItem.getDir();
	Vector old = projectItem.getFilesInProjectSorted();
	for (int j = 0; old != null && j < old.size(); j++) {
	    String f = FileName.makeRelative((String)old.elementAt(j), dir);
	    boolean listed = false;
	    for (int k = 0; k < files.getItemCount(); k++)
		listed |= FileName.namesAreEqual(files.getItem(k), f);
	    if (!listed)
		projectItem.removeSourceFile((String)old.elementAt(j));
	}
	for (int k = 0; k < files.getItemCount(); k++)
	    projectItem.addSourceFile(FileName.makeAbsolute(files.getItem(k), dir));
    }

    public void reset() {
	setUnsavedEdits(false);
	update(projectItem);
    }

    public boolean getUnsavedEdits() {
	return unsavedEdits;
    }

    /**
     * A tab with edits marks the dialog as edited, through the general tab.
     */
    void setUnsavedEdits(boolean value) {
	unsavedEdits = value;
	if (value)
	    editFrame.generalPanel.setUnsavedEdits(true);
    }

    public boolean handleEvent(Event evt) {
	if (evt.target instanceof TextComponent && evt.id == Event.KEY_RELEASE)
	    setUnsavedEdits(true);
	return super.handleEvent(evt);
    }

    public boolean action(Event e, Object arg) {
	if (!(e.target instanceof Button))
	    return false;
	if (arg.equals("jws.help")) {
	    help();
	} else if (arg.equals("jws.add")) {
	    UserFileDialog d = new UserFileDialog(editFrame.parent.parent, "jws.project.createframe");
	    d.setDirectory(projectItem.getDir());
	    d.show();
	    if (d.getFile() != null) {
		files.add(FileName.makeRelative(d.getDirectory() + d.getFile(), projectItem.getDir()));
		setUnsavedEdits(true);
	    }
	} else if (arg.equals("jws.delete")) {
	    if (files.getSelectedIndex() >= 0) {
		files.remove(files.getSelectedIndex());
		setUnsavedEdits(true);
	    }
	} else {
	    return editFrame.generalPanel.action(e, arg);
	}
	return true;
    }
}
