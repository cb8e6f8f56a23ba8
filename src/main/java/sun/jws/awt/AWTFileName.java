package sun.jws.awt;

import java.awt.TextField;

import sun.jws.util.FileName;
import sun.jws.util.IllegalFilenameException;

/**
 * Reads a file name typed into a text field and checks it with FileName. An empty field gives "".
 */
public class AWTFileName {

    public static String getFromTextField(TextField tf) throws IllegalFilenameException {
	return FileName.validate(tf.getText().trim());
    }

    /**
     * As getFromTextField, but a relative name is placed under the user's home directory.
     */
    public static String getFromTextFieldAbsolute(TextField tf) throws IllegalFilenameException {
	String name = tf.getText().trim();
	return name.length() == 0 ? name : FileName.validateAbsolute(name);
    }
}
