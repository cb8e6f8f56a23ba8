/*
 * A text area sized and styled from properties keyed by its name. It defaults to 24 rows, 80
 * columns and both scrollbars, and uses the host platform's text field colors whenever no color
 * property is given.
 */
package sun.jws.awt;

import java.awt.Font;
import java.awt.TextArea;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

public class UserTextArea extends TextArea {

    String name;

    public UserTextArea(String name) {
	this(name, SCROLLBARS_BOTH);
    }

    public UserTextArea(String name, int scrollbars) {
	super("",
	      I18N.getInt(name + ".rows", 24),
	      I18N.getInt(name + ".columns", 80),
	      scrollbars);
	this.name = name;
	Font f = I18N.getFont(name + ".font");
	if (f != null)
	    setFont(f);
	setBackground(I18N.getColor(name + ".background",
	                      Platform.host.textFieldBgColor()));
	setForeground(I18N.getColor(name + ".foreground",
	                      Platform.host.textFieldFgColor()));
    }

    /**
     * The unnamed constructors skip all property lookups and leave name null.
     */
    public UserTextArea() {
	super();

	setBackground(Platform.host.textFieldBgColor());
	setForeground(Platform.host.textFieldFgColor());
    }

    public UserTextArea(int rows, int columns) {
	super(rows, columns);
	setBackground(Platform.host.textFieldBgColor());
	setForeground(Platform.host.textFieldFgColor());
    }

}
