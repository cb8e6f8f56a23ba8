/*
 * All state is static and built lazily. getBaseName caches the base path, and getMsgFile derives
 * the file names, tagging the completion and test output files with an id taken from the current
 * time. send writes "id command" to the message file only when the lock file exists, then reports
 * success if a confirmation file for this id appears. completed and notified poll for their files
 * with growing delays. Because completed, notified and lock use the file fields directly,
 * getMsgFile or send must run before them.
 */
package sun.jws.base;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

/**
 * This class exchanges messages with another running instance through
 * files in the user's configuration directory: a message file, a lock
 * file, and confirmation, completion and test output files.
 */

public class IPC {

    static String userHome;
    static String ipcBaseName;
    static File   ipcMsgFile;
    static File   ipcLockFile;
    static File   ipcCompletionFile;
    static File   ipcTestoutFile;
    static String ipcID;


    public static String getBaseName() {
  	if (ipcBaseName == null) {
	    userHome =  Platform.host.getConfigDirWithSeparator();
	    String xdisplay = I18N.getNonLocalizedString("jws.xdisplay");
	    // A display setting d gives each display its own base name, config directory plus "ipc-d".
	    if (xdisplay != null) {
		ipcBaseName = userHome + "ipc-" + xdisplay;
	    } else {
		ipcBaseName = userHome + "ipc";
	    }
  	}
  	return ipcBaseName;
    }


    public static File getMsgFile() {
  	if (ipcMsgFile == null) {
	    getBaseName();
	    // Computed once, so the id stays fixed for the rest of the process.
	    ipcID = String.valueOf(System.currentTimeMillis());
	    ipcMsgFile = new File(ipcBaseName + ".msg");
  	    ipcLockFile = new File(ipcBaseName + ".lock");
  	    ipcCompletionFile = new File(ipcBaseName + ".completion-" + ipcID);
  	    ipcTestoutFile = new File(ipcBaseName + ".testout-" + ipcID);
  	}
  	return ipcMsgFile;
    }


    public static boolean send(String startCmd) {
  	getMsgFile();
	File ipcConfirmFile = new File(ipcBaseName + ".confirm-" + ipcID);

  	PrintStream ps;
  	// Without a lock file nothing is written; the message file is deleted and false is returned.
  	if (ipcLockFile.exists()) {
  	    try {
  		ps = new PrintStream(new FileOutputStream(ipcMsgFile));
  		ps.println(ipcID + " " + startCmd);
  		ps.close();
  	    } catch (IOException e) {
  		System.err.println("IOException: " + I18N.getMessage(e));
  		return false;
  	    }
  	    try {
  		Thread.sleep(4000);
  	    } catch (InterruptedException e) {
  	    }

	    // The confirmation file is consumed by deleting it. If it is absent after four seconds,
	    // control falls through to delete the message file and return false.
	    if(ipcConfirmFile.exists()){
		ipcConfirmFile.delete();
		return true;
	    }
	} 

	ipcMsgFile.delete();
  	return false;
    }

    public static String completed() {
  	// Nine checks with delays of 1 to 9 seconds, about 45 seconds in total, before giving up with
  	// null.
  	for (int i=1; i<10; i++) {
	    try {
  	    Thread.sleep(i*1000);
  	    } catch (InterruptedException e) {
  	    }
  	    if (ipcCompletionFile.exists()) {
  		String content = "";
  		String line = "";
  		DataInputStream in;
  		try {
  		    in = new DataInputStream(new FileInputStream(ipcCompletionFile));
  		    // Lines are joined without separators because readLine strips line endings.
  		    while ((line = in.readLine()) != null) { 
  			content += line;
  		    }
  		    in.close();
  		} catch (IOException e) {
  		    System.err.println("IOException: " + I18N.getMessage(e));
  		    return null;
  		}
  		// Deleted after reading so that a later call does not return the same content.
  		ipcCompletionFile.delete();
  		return content;
  	    }
  	}
  	return null;
    }

    public static String notified() {
        int timer = 1;

  	timer = I18N.getInt("jws.test.timerScale",  timer);

  	// Fourteen checks with delays of i times timer seconds: 105 seconds in total at the default
  	// scale 1, and 210 at scale 2.
  	for (int i=1; i<15; i++) {
	    try {
  	    Thread.sleep(i*1000*timer);
  	    } catch (InterruptedException e) {
  	    }
  	    if (ipcTestoutFile.exists()) {
  		String content = "";
  		String line = "";
  		DataInputStream in;
  		try {
  		    in = new DataInputStream(new FileInputStream(ipcTestoutFile));
  		    while ((line = in.readLine()) != null) { 
                        content += line;
  		    }
  		    in.close();
  		} catch (IOException e) {
  		    System.err.println("IOException: " + I18N.getMessage(e));
  		    return null;
  		}
  		ipcTestoutFile.delete();

  		return content;
  	    }
  	}
  	return null;

    }

    public static void lock() {
  	try {
  	    PrintStream lockPs = new PrintStream(new FileOutputStream(ipcLockFile));
  	    lockPs.println(I18N.getMsg("sun.jws.base.IPC.locked"));
  	    lockPs.close();
	    // Registered with Session only when the lock file was written without error.
	    Session.setIpcLockFile(ipcLockFile);
  	} catch (IOException e) {
  	    System.err.println(I18N.fmtMsg("sun.jws.base.IPC.Can't__create__lock__f.fmt",ipcLockFile));
  	}
    }

}
