package sun.jws.build;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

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
	    setOptionsTokenizer(new String(Files.readAllBytes(Paths.get(filename))));
	} catch (IOException e) {
	    throw new IllegalArgumentException(I18N.fmtMsg("jws.build.IOException", filename));
	}
    }
}
