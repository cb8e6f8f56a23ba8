package sun.jws.awt;

import java.awt.List;

import sun.jws.util.Platform;

/**
 * A List in the host's text colours, like UserTextField.
 */
public class UserList extends List {

    public UserList(int rows, boolean multipleMode) {
	super(rows, multipleMode);
	setBackground(Platform.host.textFieldBgColor());
	setForeground(Platform.host.textFieldFgColor());
    }
}
