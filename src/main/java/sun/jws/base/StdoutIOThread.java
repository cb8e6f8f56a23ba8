/*
 * Copies a child process's standard output to System.out on its own thread. When getPassword is
 * set, it first reads whole lines looking for an agent password line, which opens a localhost
 * socket, or a failure line. It publishes the socket or socketException under semaphore and wakes
 * waiters with notifyAll. Every line except the password line is echoed. After that, or straight
 * away without getPassword, it copies raw bytes until end of stream or an I/O error.
 */
package sun.jws.base;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import sun.jpro.i18n.I18N;

class StdoutIOThread extends IOThread {
    private static final int BUF_SIZE = 4096;

    byte[] buffer = new byte[BUF_SIZE];
    boolean getPassword = false;

    public StdoutIOThread(Process p, boolean getPassword) {
	super(p, "stdout Watcher");
	dis = new DataInputStream(p.getInputStream());
	out = System.out;
	this.getPassword = getPassword;
    }

    public void run() {
	int didRead;
	String line = "";
	
	if (getPassword) {
	    do {
		try {
		    line = dis.readLine();

		    // Lines are inspected only while no outcome is recorded; after a failure they are just
		    // echoed until end of stream.
		    if (line != null && socket == null && socketException == null) {
			synchronized(semaphore) {
			    if (line.startsWith("Agent password=")) {
				String agent_password =
				    line.substring(line.indexOf("=") + 1);

				socket = new Socket("localhost",
						    Launcher.decryptPassword(agent_password));
				// After the wake-up, continue jumps to the loop condition, which ends the loop now
				// that socket is set.
				semaphore.notifyAll();
				// the password line is not echoed
				continue;
			    } else if (line.startsWith("[AGENT: **Failed to create port")) {
				socketException = new SocketException(line);
				semaphore.notifyAll();
			    }
			}
		    }
		} catch (IOException e) {
		    synchronized (semaphore) {
			socketException = new SocketException(line);
			semaphore.notifyAll();
			line = null;
		    }
		}

		if (line != null) {
		    out.println(line);
		}
	    } while (line != null && socket == null);

	    // Reached at end of stream with no outcome recorded, so a waiter on semaphore is still
	    // woken, here with an error.
	    if (socket == null && socketException == null) {
		synchronized (semaphore) {
		    socketException = new SocketException(I18N.getMsg("sun.jws.base.StdoutIOThread.Error__unexpected__eof"));
		    semaphore.notifyAll();
		}
	    }
	}

	// Copies raw bytes, up to 4096 per read, so partial lines pass through without waiting for a
	// newline.
	while (true) {
	    try {
		didRead = dis.read(buffer);
	    } catch (IOException e) {
		return;
	    }
	    if (didRead == -1)
		return;
	    out.write(buffer, 0, didRead);
	}
    }
}
