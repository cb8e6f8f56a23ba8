package sun.jws.awt;

import java.awt.Event;
import java.awt.Font;
import java.awt.TextField;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

public class UserTextField extends TextField {

    String name;

    public UserTextField(String name) {
        // A missing "name.columns" property gives 0 columns.
        super(I18N.getInt(name + ".columns", 0));
	this.name = name;

	// First we assume default properties, then pick up modifications out
	// of the resource files. 

	Font f = I18N.getFont(name + ".font");
	if (f != null)
	    setFont(f);

	setBackground(I18N.getColor(name + ".background",
	                            Platform.host.textFieldBgColor()));
	setForeground(I18N.getColor(name + ".foreground",
	                            Platform.host.textFieldFgColor()));

	// A missing "name.text" leaves the field empty.
	String txt = I18N.getMessage(name + ".text");
	if (txt != null)
	    setText(txt);

	// Fields are editable unless "name.readonly" is true.
	setEditable(!I18N.getBoolean(name + ".readonly", false));
    }

    public UserTextField() {
	super();

	// Set background and foreground to the native combination of colors
	// as this is a plain text-drawing text field.

	setBackground(Platform.host.textFieldBgColor());
	setForeground(Platform.host.textFieldFgColor());
    }

    public UserTextField(int columns) {
	super(columns);

	// Set background and foreground to the native combination of colors
	// as this is a plain text-drawing text field.

	setBackground(Platform.host.textFieldBgColor());
	setForeground(Platform.host.textFieldFgColor());
    }

    // Highlight the text when the text field gains focus
    public boolean gotFocus(Event evt, Object obj) {
        selectAll();
        return true;
    }

    // Un-highlight the text when the text field loses focus
    public boolean lostFocus(Event evt, Object obj) {
        // Collapses the selection to the caret, so the caret position is kept.
        int i = getCaretPosition();
        select(i, i);
        return true;
    }

}
