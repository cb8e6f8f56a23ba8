package belvolio.jws.visual.designer.edit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.HashMap;

import belvolio.jws.visual.designer.AMObserver;
import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.dialog.EmptyDialog;
import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.type.Converter;
import belvolio.jws.visual.rt.type.ParseException;

/**
 * The designer's attribute editor: a frame that follows the selection tracker and shows one
 * row per attribute of the selected object, its name and a field with its value as a .gui
 * file writes it. Enter in a field sets the attributes of the fields edited to what their
 * converters read from the texts; a text the converter cannot read is refused with the
 * designer's warning.
 */
public class AttributeEditor extends EmptyDialog implements AMObserver {
    /** The object edited, or null. */
    private AttributeManager mgr;

    private ScrollPane pane = new ScrollPane();

    /** The text each row showed when it was made or last applied, by attribute. */
    private HashMap shown = new HashMap();

    /** The rows, in pane; each field is named after its attribute. */
    private Panel rows = new Panel() {
	public boolean action(Event evt, Object what) {
	    return evt.target instanceof TextField && applyEdits();
	}
    };

    public AttributeEditor() {
	super(true);
	rows.setLayout(new GridBagLayout());
	pane.add(rows);
	Designer.getDesigner().AMTracker().addObserver(this);
    }

    public boolean AMConfirm(AttributeManager am) {
	return true;
    }

    /** Shows the new selection's attributes, from the event thread, which edits them. */
    public void AMUpdate(final AttributeManager am) {
	EventQueue.invokeLater(new Runnable() {
	    public void run() {
		edit(am);
	    }
	});
    }

    public void AMCancel() {
    }

    protected void createGroup() {
	getTopLevel().add(pane, new GBConstraints("x=0;y=0;weightx=1;weighty=1;fill=both"));
	edit(mgr);
    }

    private void edit(AttributeManager am) {
	mgr = am;
	rows.removeAll();
	Object[] names = (am == null) ? new Object[0]
	    : DesignerAccess.getAttributes(am).keySet().toArray();
	Arrays.sort(names);
	for (int i = 0; i < names.length; i++) {
	    TextField field = new TextField(text((String) names[i]));
	    field.setName((String) names[i]);
	    shown.put(names[i], field.getText());
	    rows.add(new Label((String) names[i]), new GBConstraints("x=0;y=" + i + ";anchor=west"));
	    rows.add(field, new GBConstraints("x=1;y=" + i + ";weightx=1;fill=horizontal"));
	}
	// takes the height below the rows, which start at the top
	rows.add(new Label(), new GBConstraints("x=0;y=" + names.length + ";weighty=1"));
	pane.validate();
    }

    private Converter converter(String name) {
	return Converter.getConverter(((Attribute) DesignerAccess.getAttributes(mgr).get(name)).getType());
    }

    /** The value of the attribute as a .gui file writes it, empty when it has none. */
    private String text(String name) {
	Object value = mgr.get(name);
	return (value == null) ? "" : converter(name).convertToString(value);
    }

    /**
     * Sets the attribute of each field whose text was edited. Returns false at a text that
     * is refused.
     */
    public boolean applyEdits() {
	Component[] c = rows.getComponents();
	for (int i = 0; i < c.length; i++) {
	    if (c[i] instanceof TextField && !apply((TextField) c[i])) {
		return false;
	    }
	}
	return true;
    }

    /**
     * Sets the field's attribute, when its text was edited since the row showed it, to the
     * value that the converter reads from it, and lays out the window it shows in again. A text
     * that the converter cannot read changes nothing: the designer's warning tells why, and the
     * field shows the value again. A text taken is told to the selection's observers. Returns
     * whether the text was taken.
     */
    private boolean apply(TextField field) {
	String name = field.getName();
	// a value changed on the design since (text typed into a text area) is not the row's edit
	if (field.getText().equals(shown.get(name))) {
	    return true;
	}
	try {
	    mgr.set(name, converter(name).convertFromString(field.getText()));
	} catch (ParseException ex) {
	    field.setText(text(name));
	    shown.put(name, field.getText());
	    Designer.getDesigner().showError(name, ex.getMessage());
	    return false;
	}
	field.setText(text(name));
	shown.put(name, field.getText());
	if (mgr.getBody() instanceof Component) {
	    Component c = (Component) mgr.getBody();
	    c.invalidate();
	    while (c.getParent() != null) {
		c = c.getParent();
	    }
	    c.validate();
	}
	// the tracker's observers hear of the selection again, as the dash's window list shows titles
	Designer.getDesigner().AMTracker().setSelected(mgr);
	return true;
    }

    /**
     * DesignerRoot puts the editor at x 2000 with width 0, which the editor of old fitted to
     * the screen; the editor comes up at most at the screen's right edge, 300 wide.
     */
    protected void showGroup() {
	Point p = (Point) get("location");
	Dimension d = (Dimension) get("size");
	int width = Math.max(d.width, 300);
	set("size", new Dimension(width, d.height));
	set("location", new Point(Math.min(p.x, Toolkit.getDefaultToolkit().getScreenSize().width
					   - width), p.y));
    }
}
