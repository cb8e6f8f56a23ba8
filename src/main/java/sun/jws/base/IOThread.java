package sun.jws.base;

import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * Base class for threads that communicate over a socket.
 **/

abstract class IOThread extends Thread {	

	/**
	 * Nothing here assigns these fields, so the getters return null until a subclass sets them.
	 */
	DataInputStream dis;
	PrintStream out;
	Socket socket;

	// Record thread's socket exception (if any)
	SocketException socketException;

	public Integer semaphore = new Integer(0);

	public IOThread(Process process, String name) {
		super(name);
	}

	/**
	 * Implemented by subclasses.
	 */
	public abstract void run();

	public Socket getSocket() {
		return socket;
	}

	public SocketException getSocketException() {
		return socketException;
	}

}
