package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.List;
import java.awt.Panel;
import java.util.Vector;

import belvolio.jws.visual.rt.awt.ColumnList;

/**
 * The source files of a project, one a row, each with a bean mark when the table has the bean
 * column; a double click on a row toggles the mark. Row selection is reported to the parents as
 * LIST_SELECT and LIST_DESELECT events of a ColumnList, a changed mark as an ACTION_EVENT of the
 * table.
 */
public class SourceTable extends Panel {
    Rows rows;
    Vector names = new Vector();
    Vector beans = new Vector();
    boolean beanColumn;
    boolean selectable;

    public SourceTable(boolean beans) {
	this(6, beans);
    }

    public SourceTable(int rows, boolean beans) {
	beanColumn = beans;
	setLayout(new BorderLayout());
	add("Center", this.rows = new Rows(rows));
    }

    /**
     * Rows can be selected only after setSelectable(true).
     */
    public void setSelectable(boolean selectable) {
	this.selectable = selectable;
    }

    public void addFilename(String name, boolean bean) {
	names.addElement(name);
	beans.addElement(Boolean.valueOf(bean));
	rows.list.addItem(label(names.size() - 1));
    }

    public boolean inList(String name) {
	return names.indexOf(name) != -1;
    }

    public int entries() {
	return names.size();
    }

    public String getFilename(int row) {
	return (String)names.elementAt(row);
    }

    public void setFilename(int row, String name) {
	names.setElementAt(name, row);
	rows.list.replaceItem(label(row), row);
    }

    public boolean isBean(int row) {
	return ((Boolean)beans.elementAt(row)).booleanValue();
    }

    /**
     * -1 when no row is selected.
     */
    public int getSelectedRow() {
	return rows.list.getSelectedIndex();
    }

    public void delSelected() {
	int row = getSelectedRow();
	if (row >= 0)
	    delRow(row);
    }

    public void delFilename(String name) {
	int row = names.indexOf(name);
	if (row >= 0)
	    delRow(row);
    }

    public void clear() {
	names.removeAllElements();
	beans.removeAllElements();
	rows.list.removeAll();
    }

    /**
     * The names marked as beans, in table order.
     */
    public Vector getBeans() {
	Vector v = new Vector();
	for (int i = 0; i < entries(); i++)
	    if (isBean(i))
		v.addElement(getFilename(i));
	return v;
    }

    void delRow(int row) {
	names.removeElementAt(row);
	beans.removeElementAt(row);
	rows.list.delItem(row);
    }

    String label(int row) {
	if (!beanColumn)
	    return getFilename(row);
	return (isBean(row) ? "[x] " : "[ ] ") + getFilename(row);
    }

    /**
     * The rows, shown in a list.
     */
    class Rows extends ColumnList {
	List list;

	Rows(int n) {
	    setLayout(new BorderLayout());
	    add("Center", list = new List(n, false));
	}

	public boolean handleEvent(Event evt) {
	    if (evt.target != list)
		return super.handleEvent(evt);
	    if (evt.id == Event.LIST_SELECT || evt.id == Event.LIST_DESELECT) {
		if (!selectable) {
		    list.deselect(((Integer)evt.arg).intValue());
		    return true;
		}
		evt.target = this;
	    } else if (evt.id == Event.ACTION_EVENT) {
		int row = 0;
		while (row < entries() && !label(row).equals(evt.arg))
		    row++;
		if (!beanColumn || row == entries())
		    return true;
		beans.setElementAt(Boolean.valueOf(!isBean(row)), row);
		list.replaceItem(label(row), row);
		evt.target = SourceTable.this;
		evt.arg = getFilename(row);
	    }
	    return false;
	}
    }
}
