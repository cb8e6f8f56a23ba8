/*
 * Copies the child process's stderr to System.err, up to 4096 bytes per read, until the stream
 * ends.
 */
package sun.jws.base;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Copies the child's stderr to System.err.
 */
class StderrIOThread extends IOThread {
    private static final int BUF_SIZE = 4096;

    byte[] buffer = new byte[BUF_SIZE];

    public StderrIOThread(Process p) {
	super(p, "stderr Watcher");
	dis = new DataInputStream(p.getErrorStream());
	out = System.err;
    }

    public void run() {
	int didRead;

	while (true) {
	    try {
		didRead = dis.read(buffer);
	    } catch (IOException e) {
		// A read error ends the copying silently, just like the end of the stream.
		return;
	    }
	    if (didRead == -1)
		return;
	    out.write(buffer, 0, didRead);
	}
    }
}
