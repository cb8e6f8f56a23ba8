package sun.jws.build;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import sun.jpro.i18n.I18N;

/**
 * A file of javac options (the value of -javac): its words replace the options of every project
 * in the build.
 */
class JavaOptionsFile extends OptionsFile {

    JavaOptionsFile(String filename, char[] switchChars) throws IllegalArgumentException {
	super();
	switchChar = switchChars;
	try {
	    byte[] text = new byte[(int) new File(filename).length()];
	    DataInputStream in = new DataInputStream(new FileInputStream(filename));
	    try {
		in.readFully(text);
	    } finally {
		in.close();
	    }
	    setOptionsTokenizer(new String(text));
	} catch (IOException e) {
	    throw new IllegalArgumentException(I18N.fmtMsg("jws.build.IOException", filename));
	}
    }
}
