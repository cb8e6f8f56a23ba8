package sun.jws.base;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

import sun.jpro.i18n.I18N;

/**
 * Runs a CmdLine as a child process, with threads for stdout and stderr and a waiter thread that
 * reports its exit.
 */
public class Launcher
{
    private OutputStream    inputSink;
    private CmdLine	    cmd;
    private Process	    process;
    private IOThread	    t1, t2;
    private WaitThread	    waiter;
    private Socket	    socket;
    private LauncherNotifier exitNotifier;
    private boolean	    getPassword = false;

    /**
     * There are 32 characters, so each one is a base-32 digit in decryptPassword.
     */
    static final String PSWDCHARS = "23456789abcdefghijkmnpqrstuvwxyz";

    public Launcher(CmdLine s) {
	init(s, false, null);
    }

    public Launcher(CmdLine s, boolean getPassword) {
	init(s, getPassword, null);
    }

    public Launcher(CmdLine s, LauncherNotifier exitNotifier) {
	init(s, false, exitNotifier);
    }

    private void init(CmdLine s, boolean getPassword, LauncherNotifier exitNotifier) {
	cmd = s;
	this.getPassword = getPassword;
	this.exitNotifier = exitNotifier;
    }

    public void launch() throws IOException
    {
	// Any earlier process is killed first, and its waiter is told the end was not a normal exit.
	destroy();
	process		    = cmd.exec();
	inputSink	    = process.getOutputStream();
	t1 = new StdoutIOThread(process, getPassword);
	t1.start();
	t2 = new StderrIOThread(process);
	t2.start();
	// The waiter starts last: done() nulls process, at once for a program that exits at once.
	waiter  = new WaitThread(this);
	waiter.start();
    }

    public void done(Exception e,
			 int exitCode,
			 boolean normal)
    {
	/* normal - true for successful termination
	 *	    false for an execution error
	 * exitCode - the exit code from the process
	 *		     - meaningless if (normal == false)
	 * e	    - An exception detailing the problem
	 *		     - meaningless if (normal == true)
	 */
	//
	// Must set the process to null before notifying.  This is
	// because the notifier may change the command line and
	// may then call launch().  If we didn't set process to null
	// before notifying then we would be unable to do this.
	//
	process = null;
	if (exitNotifier != null) {
	    exitNotifier.notify(e, exitCode, normal);
	}
    }

    public Process getProcess() { return process; }

    public OutputStream getInputSink() { return inputSink; }

    /**
     * Every byte is flushed at once so the child sees it without delay.
     */
    public void sendInput(int b) throws IOException {
	inputSink.write(b);
	inputSink.flush();
    }

    public void sendString(String s) throws IOException {
	byte buf[] = new byte[s.length()];

	// This form of getBytes keeps only the low 8 bits of each char.
	s.getBytes(0, s.length(), buf, 0);
	inputSink.write(buf);
	inputSink.flush();
    }

    public void eof() {
	try {
	    inputSink.close();
	} catch (IOException e) {
	    System.out.println(I18N.getMsg("sun.jws.base.Launcher.Error__while__closeing.4") + e);
	} finally {
	    // Set to null even if close fails. Later sends need a new launch().
	    inputSink = null;
	}
    }

    public Socket getSocket() {
	// launch() must have run so that t1 exists. Blocks until t1 has published its socket or socket
	// exception (maybe before this wait began), and returns null if interrupted.
	synchronized(t1.semaphore) {
	   if (socket != null) return socket;

	   try {
		while (t1.getSocket() == null && t1.getSocketException() == null)
		    t1.semaphore.wait();
	   } catch (InterruptedException e) {
		return null;
	   }
	}

	socket = t1.getSocket();
	return socket;
    }

    public SocketException getSocketException() { return t1.getSocketException(); }

    /**
     * Reads the string as a base-32 number using PSWDCHARS, then packs bits 3i+1 and 3i+2 into a
     * 16-bit port. Any character outside PSWDCHARS, and also an empty string, gives 0.
     */
    public static int decryptPassword(String encrypted) {
      int cookie = 0;
      int radix = PSWDCHARS.length();
      for (int i = 0; i < encrypted.length(); i++) {
	int x = PSWDCHARS.indexOf(encrypted.charAt(i));
	if (x == -1) {
	  return 0;
	} else {
	  // Multiplying by 32 shifts left by 5, and int overflow drops high bits. Only bits 0..23 are
	  // used below, so only the last five characters matter.
	  cookie = cookie * radix + x;
	}
      }

      int port = 0;
      for (int i = 0; i < 8; i++) {
	// Bit 3i is skipped. For example, cookie 54 (0b110110) gives 6 >> 1 = 3 plus 48 >> 2 = 12, so
	// port 15.
	int bits = cookie & (6 << (i*3));
	port |= bits >> (i+1);
      }

      return port;
    }

    public void destroy() {
      if (process != null) {
        //
        // Make sure the waiter thread knows we killed the process
        // so it doesn't call back to the notifiers and think we
        // just died
        //
        if (waiter != null)
            waiter.setNormalTermination(false);
	process.destroy();
	process = null;
      }
    }
}
