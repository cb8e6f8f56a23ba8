/*
 * Drives the PVCS command-line tools by starting each command through CMsccs.execp. Each command's
 * standard output and error go into temporary files in the configuration directory through the -XO
 * and -XE options, and the code reads and deletes those files after the process ends. fileStatus
 * parses vlog output to classify a file. The private pvcs helper runs every other command, turning
 * exit code 0 into 0 and anything else into -1 with an error dialog. The frame stored by
 * fileStatus is the parent that pvcs later uses for those dialogs.
 */
package sun.jws.change;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.util.ChangeManager;
import sun.jws.util.Platform;

public class CMpvcs extends ChangeManager {
  private static final String publicName = "PVCS";
  private String configDirName = 
                 Platform.host.getConfigDirWithSeparator();
  /**
   * Holds the check-in comment that checkin writes and passes to put with -m@; the out and err
   * files receive each command's redirected output.
   */
  private String jwsinTmpFilename =
    configDirName + "jwsin.tmp";
  private String jwsoutTmpFilename =
    configDirName + "jwsout.tmp";
  private String jwserrTmpFilename =
    configDirName + "jwserr.tmp";
  Frame frame;

  public String getPublicName() {
    return publicName;
  }

  // Status codes: 0 error, 1 new, 2 checked in, 3 checked out
  public int fileStatus(String filename, Frame frame) {
    String archfilename = "";
    String lockinfo = "";
    String buf;
    Process p = null;
    int retstatus = 0;

    // Kept for the dialogs that the pvcs helper shows on later commands.
    this.frame = frame;
    // Without PVCS on the host every file counts as new and no command is run.
    if (!Platform.host.hasCM("PVCS")) {
      return 1;
    }
    try{
      // Wraps a name containing a space in single quotes so it stays one argument, e.g. my
      // file.java becomes 'my file.java'.
      if (filename.indexOf(" ") != -1)
        filename = "'" + filename + "'";
      p = CMsccs.execp("vlog -XO" + jwsoutTmpFilename +
                       " -XE" + jwserrTmpFilename, filename);
      if(p == null) {
        ErrorDialog.show(frame,
                         I18N.getMsg(
                           "sun.jws.change.CMpvcs.Could__not__execute__PV.0"));
        return 0;
      }
      File stdout = new File(jwsoutTmpFilename);
      File stderr = new File(jwserrTmpFilename);
      int status;
      // Waits for vlog to exit before the redirected output files are read.
      if((status = p.waitFor()) == 0) {
        FileInputStream in = new FileInputStream(stdout);
        BufferedReader din = new BufferedReader(new InputStreamReader(in));
        while((buf = din.readLine()) != null) {
          if(buf.startsWith("Archive:")) {
            // Keeps the text after the last space, e.g. "Archive: /src/A.java-arc" gives
            // "/src/A.java-arc".
            archfilename = buf.substring(buf.lastIndexOf(' ') + 1);
          } else {
            // A Locks: line ending in two spaces carries no owner; otherwise the text after the
            // last double space is the lock, e.g. "Locks:  owner" gives "owner".
            if(buf.startsWith("Locks:")
                && (!buf.endsWith("  "))
                ) {
              lockinfo = buf.substring(buf.lastIndexOf("  ") + 2);
            }
          }
        }
        in.close();
        // A lock wins over an archive, and with neither the file is treated as new.
        if(lockinfo.length() > 0) {
          retstatus = 3;
        } else if(archfilename.length() > 0) {
          retstatus = 2;
        } else {
          retstatus = 1;
        }
      } else {
        // An exit status of -1 is reported as PVCS not being runnable.
        if(status == -1) {
          ErrorDialog.show(frame,
                           I18N.getMsg(
                             "sun.jws.change.CMpvcs.Could__not__execute__PV.0"));
          return 0;
        } else {
          FileInputStream in = new FileInputStream(stderr);
          BufferedReader din = new BufferedReader(new InputStreamReader(in));
          String errmsg = "";
          while((buf = din.readLine()) != null) {
            errmsg += buf;
          }
          in.close();
          if(errmsg.length() > 0) {
            // The localized vlog warning at the start of the joined error text marks a file
            // without an archive, so it is reported as new.
            if(errmsg.startsWith(
                 I18N.getMsg("sun.jws.change.CMpvcs.vlog-co-__warning,__can't.1"))) {
              retstatus = 1;
            } else {
              ErrorDialog.show(frame, errmsg);
            }
          }
          // The status dialog appears unless vlog exited with 1 and wrote some error text; in this
          // error branch the result stays 0 unless the warning matched.
          if (status != 1 || errmsg.length() <= 0) {
            ErrorDialog.show(frame,
                             I18N.fmtMsg("sun.jws.change.CMpvcs.vlog__returned__statu.fmt",
                                         new Integer(status)));
          }
        }
      }
      stdout.delete();
      stderr.delete();
    } catch(Throwable e) {
      ErrorDialog.show(frame,
                       I18N.fmtMsg("sun.jws.change.CMpvcs.Exception__{0}.fmt",
                                   e));
      return 0;
    }
    return retstatus;
  }

  /**
   * Always throws; archived contents are not read for PVCS.
   */
  public InputStream getContents(String filename) throws IOException {
    throw new IOException();
  }

  /**
   * Gets the working file with a lock through the pvcs helper, giving 0 on success and -1
   * otherwise.
   */
  public int checkout(String filename) {
    return pvcs("get -l", filename);
  }

  public int checkin(String filename, Vector comment) {
    File f = new File(jwsinTmpFilename);
    try {
      FileOutputStream os = new FileOutputStream(f);
      PrintWriter op = new PrintWriter(os);
      for(int i=0;i<comment.size();i++) {
        String commentLine = (String) comment.elementAt(i);
        int len = commentLine.length();
        // Drops the trailing backslash that CheckinDialog.getLines adds to every line, e.g. "fix
        // bug\" is written as "fix bug".
        if (len > 0 && commentLine.charAt(len-1) == '\\')
          commentLine = commentLine.substring(0, len-1);
        op.println(commentLine);
      }
      op.close();
      os.close();
    } catch (IOException e) {
      e.printStackTrace();
      System.out.println(I18N.getMessage(e));
      System.exit(1);
      return -1;
    }
    // The comment file is deleted after put finishes, whatever its result.
    int retstatus = pvcs("put -f -u -m@" + jwsinTmpFilename, filename);
    f.delete();
    return retstatus;
  }

  public int uncheckout(String filename) {
    // Removes the lock first and refetches the file with get only when that succeeded; a failed
    // unlock returns -1 without running get.
    int retstatus = pvcs("vcs -u", filename);
    if (retstatus == 0) {
      retstatus = pvcs("get -y", filename);
    }
    return retstatus;
  }

  public int checkinNew(String filename) {
    return pvcs("put -u -tNew", filename);
  }

  /**
   * Runs one PVCS command with output redirected to the temporary files; only exit code 0 gives 0.
   */
  private int pvcs(String command, String filename) {
    int retstatus = -1;
    if (filename.indexOf(" ") != -1)
      filename = "'" + filename + "'";
    Process p = CMsccs.execp(command +
                             " -XO" + jwsoutTmpFilename +
                             " -XE" + jwserrTmpFilename, filename);
    if(p == null) return -1;
    try {
      File stdout = new File(jwsoutTmpFilename);
      File stderr = new File(jwserrTmpFilename);
      int status;
      if((status = p.waitFor()) != 0) {
        FileInputStream in = new FileInputStream(stderr);
        BufferedReader din = new BufferedReader(new InputStreamReader(in));
        String errmsg = "";
        String buf;
        while((buf = din.readLine()) != null)
          errmsg += buf;
        in.close();
        // The formatted exit status is appended to the joined error lines before the dialog shows
        // them.
        errmsg += I18N.fmtMsg("sun.jws.change.CMpvcs.-ba-nExit__status-co-__{0}.fmt",
                       new Integer(status));
        ErrorDialog.show(frame, errmsg);
      } else {
        retstatus = 0;
      }
      stdout.delete();
      stderr.delete();
    } catch(Throwable e) {
      ErrorDialog.show(frame, I18N.getMessage(e));
    }
    return retstatus;
  }
}
