/*
 * Runs a background loop that takes commands from other processes through files. It waits for the
 * message file named by IPC, reads each line as an id and a command, and writes a confirm file for
 * that id. It then runs the command through the test harness or the environment dispatcher and
 * writes a completion file holding the status. Once every line is handled the message file is
 * deleted and the wait begins again. The session is marked busy while each command runs.
 */
package sun.jws;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import sun.jpro.i18n.I18N;
import sun.jws.base.IPC;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.env.EnvDispatch;
import sun.jws.util.TestMessage;

class IpcListener extends Thread {
    public IpcListener() {
	super();
    }

    public void run() {
        String ipcBaseName = IPC.getBaseName();
        File ipcMsgFile = IPC.getMsgFile();

	try {
	    for (;;) {
	        // Polls every 1.5 seconds; an interrupt only cuts one sleep short and the wait goes
	        // on.
	        while (!ipcMsgFile.exists()) {
	            try { Thread.sleep(1500); } catch (InterruptedException e) {}
	        }
	        DataInputStream fd = new DataInputStream(new FileInputStream(ipcMsgFile));
                try {
                String str;
                while ( (str = fd.readLine()) != null) {
                    // A line such as "42 jws.build.run" gives the id "42", so the reply files end
                    // in "-42" and the command becomes "jws.build.run".
                    String ipcID = str.substring(0, str.indexOf(' '));
                    // Ids holding a slash, the platform separator or a NUL are skipped with no
                    // reply, so the reply file names built from the id stay beside the base name.
                    if (!isPlainName(ipcID)) {
                        continue;
                    }
                    File ipcConfirmFile = new File(ipcBaseName + ".confirm-" + ipcID);
                    File ipcCompletionFile = new File(ipcBaseName + ".completion-" + ipcID);
                    PrintStream ps;
		    // The confirm file is written before the command runs, so the sender learns the line
		    // was taken even if the command is slow.
		    ps = new PrintStream(new FileOutputStream(ipcConfirmFile));
                    ps.println("confirm");
                    ps.close();
	            str = str.substring(str.indexOf(' ') + 1);
		    String completionStatus;
                    Session.setBusy();
		    try {
		    try {
			if (str.startsWith("jws.test.")) {
			    TestMessage.setTestoutFile(ipcBaseName + ".testout-" + ipcID);
			    // Drops 9 characters, the length of "jws.test.". The check above ensures the
			    // command starts with that text.
			    TestHarnessDispatch.dispatch(str.substring(9));
			    completionStatus = "Ok";
			} else {
			    // The status is Ok or Failed by the dispatcher's answer; a VersionException puts
			    // its own text into the status instead.
			    completionStatus = EnvDispatch.dispatch(str) ? "Ok" : "Failed";
			}
		    } catch (VersionException e) {
			completionStatus = "VersionException " + e;
		    }
		    ps = new PrintStream(new FileOutputStream(ipcCompletionFile));
		    ps.println(completionStatus);
		    ps.close();
		    } finally {
                    // Runs even when dispatch throws, so the session is not left busy.
                    Session.setNotBusy();
		    }
                }
                } finally {
                fd.close();
                }
                // Deleted only after every line is read and the stream is closed; the next pass
                // then waits for a new file.
                ipcMsgFile.delete();
            }

	} catch (IOException e) {
	    // Any IOException, from reading or from writing a reply file, ends the loop and with it
	    // the thread.
	    System.err.println(I18N.fmtMsg("sun.jws.Main.File__read__failed-co-__{.fmt",I18N.getMessage(e)));
	}
    }

    private static boolean isPlainName(String id) {
	return id.indexOf('/') < 0 && id.indexOf(File.separatorChar) < 0
	    && id.indexOf('\0') < 0;
    }
}
