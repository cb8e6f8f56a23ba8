package sun.jws.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * A buffered reader of the named file.
 */
public class BufferedFileReader extends BufferedReader {
    public BufferedFileReader(String file) throws IOException {
        super(new FileReader(file));
    }
}
