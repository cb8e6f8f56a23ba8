package sun.jws.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A buffered writer of the named file.
 */
public class BufferedFileWriter extends BufferedWriter {
    public BufferedFileWriter(String file) throws IOException {
        super(new FileWriter(file));
    }

    /** Writes s and a line separator. */
    public void writeln(String s) throws IOException {
        write(s);
        newLine();
    }
}
