/*
 * Builds a form for one node of the palette outliner and reports the edited texts when it closes.
 * A folder node gets a single name field, filled from its folder's label. Any other node is
 * treated as a component node and gets tooltip and footer fields, plus an icon field when it is a
 * ClassComponent. close reads back exactly the fields that the constructor made for that node
 * kind. setListener must be called before the dialog closes, because close calls the listener
 * without a null check.
 */
package belvolio.jws.visual.designer.importer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.palette.ClassComponent;
import belvolio.jws.visual.designer.palette.PaletteComponent;
import belvolio.jws.visual.designer.palette.PaletteComponentNode;
import belvolio.jws.visual.designer.palette.PaletteFolderNode;

import sunw.kfc.beans.layouts.FieldLayout;
import sunw.kfc.beans.outliner.OutlinerFolder;
import sunw.kfc.beans.outliner.OutlinerItem;
import sunw.kfc.beans.outliner.OutlinerNode;

/**
 * Edits a node of the palette tree: the name of a folder, or the tooltip, footer and (for a
 * class component) icon file of a component. Closing it hands the values to the listener.
 */
public class CustomizePaletteDialog extends java.awt.Dialog {
    /**
     * Prefix of the message keys; the folder's name label borrows NewPaletteFolderDialog's key
     * instead.
     */
    private static final String KEY = "belvolio.jws.visual.designer.importer.ImportBeans.";

    private OutlinerNode node;
    private TextField name;
    private TextField tooltip;
    private TextField footer;
    private TextField icon;
    private Button ok = new Button(I18N.getMsg("jws.ok.button.text"));
    private Button cancel = new Button(I18N.getMsg("jws.cancel.button.text"));
    private CustomizePaletteDialogListener listener;

    public CustomizePaletteDialog(Frame f, boolean modal, OutlinerNode node) {
	super(f, I18N.getMsg(KEY + "Customize"), modal);
	this.node = node;
	setLayout(new BorderLayout(5, 5));
	Panel fields = new Panel();
	fields.setLayout(new FieldLayout());
	// A node that is not a folder is cast to PaletteComponentNode in component(), so a node of any
	// other kind makes that cast fail.
	if (node instanceof OutlinerFolder) {
	    name = field(fields, "belvolio.jws.visual.designer.importer.NewPaletteFolderDialog.Name",
			 ((PaletteFolderNode) node.getObject()).getFolder().getLabel());
	} else {
	    PaletteComponent comp = component();
	    tooltip = field(fields, KEY + "ToolTipLabel", comp.getTooltip());
	    // The footer field shows, and later returns, the component's description.
	    footer = field(fields, KEY + "FooterLabel", comp.getDescription());
	    if (comp instanceof ClassComponent) {
		icon = field(fields, KEY + "Icon", ((ClassComponent) comp).getIconFile());
	    }
	}
	add("Center", fields);
	Panel buttons = new Panel();
	buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
	buttons.add(ok);
	buttons.add(cancel);
	add("South", buttons);
	pack();
    }

    /**
     * Adds a label and a 30-column text field to the FieldLayout panel; a null value shows as an
     * empty field.
     */
    private static TextField field(Panel p, String labelKey, String value) {
	p.add("Label", new Label(I18N.getMsg(labelKey)));
	TextField t = new TextField(value == null ? "" : value, 30);
	p.add("FieldExtend", t);
	return t;
    }

    private PaletteComponent component() {
	return ((PaletteComponentNode) node.getObject()).getComponent();
    }

    public void setListener(CustomizePaletteDialogListener listener) {
	this.listener = listener;
    }

    /**
     * Cancel still sends the current texts, with ok set to false, so the listener must check ok.
     * For a component that is not a ClassComponent, iconFile is null.
     */
    private void close(boolean ok) {
	setVisible(false);
	if (node instanceof OutlinerFolder) {
	    listener.customizePaletteFolder(ok, (OutlinerFolder) node,
		((PaletteFolderNode) node.getObject()).getFolder(), name.getText());
	} else {
	    listener.customizePaletteComponent(ok, (OutlinerItem) node, component(),
		tooltip.getText(), footer.getText(), (icon == null) ? null : icon.getText());
	}
    }

    /**
     * Closing the window counts as Cancel.
     */
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT && evt.target == ok) {
	    close(true);
	    return true;
	}
	if ((evt.id == Event.ACTION_EVENT && evt.target == cancel)
	    || evt.id == Event.WINDOW_DESTROY) {
	    close(false);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
