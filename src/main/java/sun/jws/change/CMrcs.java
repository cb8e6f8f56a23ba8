/*
 * Drives the RCS tools rlog, co and ci through CMsccs.execp, talking to each process over its own
 * pipes rather than temporary files. fileStatus reads rlog -h output to tell a new, checked-in or
 * locked file apart. The other commands return 0 on success and -1 otherwise through the instance
 * waitFor, which shows any error output in a dialog. That dialog uses the frame stored by the
 * latest fileStatus call, and no dialog appears while the frame is still null.
 */
package sun.jws.change;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

import sun.jws.awt.ErrorDialog;
import sun.jws.util.ChangeManager;
import sun.jws.util.Platform;

public class CMrcs extends ChangeManager {
  private static final String publicName = "RCS";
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
    this.frame = frame;
    if (!Platform.host.hasCM("RCS")) {
      // Without RCS on the host every file counts as new.
      return 1;
    }
    try {
        if((p = execp("rlog -h", filename)) == null) return 0;
        int status;
        // A nonzero rlog exit is read as a new file.
        if((status = p.waitFor()) != 0) return 1;
        BufferedReader din = new BufferedReader(new InputStreamReader(p.getInputStream()));
        while((buf = din.readLine()) != null) {
          if(buf.startsWith("RCS file:")) {
            // The archive path is the text after the last space of the "RCS file:" line.
            archfilename = buf.substring(buf.lastIndexOf(' ') + 1);
          } else {
            if(buf.startsWith("locks:")) {
              // The lock holder sits on the tab-indented line after "locks:"; without such a line
              // no lock is recorded.
              buf = din.readLine();
              if(buf.startsWith("\t"))
                lockinfo = buf.substring(1);
            }
          }
        }
        din.close();
    } catch (Throwable e) { return 0; }
    finally { if (p != null) closeStreams(p); }
    if(lockinfo.length() > 0) return 3;
    if(archfilename.length() > 0) return 2;
    return 1;
  }

  public InputStream getContents(String filename) throws IOException {
    throw new IOException();
  }

  public int checkout(String filename) {
    Process p = execp("co -l", filename);
    // Checks out the working file with co -l.
    return (p != null && waitFor(p)==0)?0:-1;
  }

  public int checkin(String filename, Vector comment) {
    Process p = execp("ci -f -u", filename);
    if(p != null) {
      // Comment lines go to ci on its standard input.
      PrintWriter op = new PrintWriter(p.getOutputStream());
      for(int i=0;i<comment.size();i++) {
        // The check-in dialog ends each line with the mark that continues an SCCS comment; ci
        // would keep it.
        String line = (String) comment.elementAt(i);
        op.println(line.endsWith("\\") ? line.substring(0, line.length() - 1) : line);
      }
      if (Platform.host.hasDriveSpecifier()) {  // end-of-file marker on hosts with drive letters
        op.println((char) 0x1A);
      }
      // Closing the pipe ends ci's input so it can finish before waitFor.
      op.close();
    }
    return (p != null && waitFor(p)==0)?0:-1;
  }

  public int uncheckout(String filename) {
    Process p = execp("co -f -u", filename);
    return (p != null && waitFor(p)==0)?0:-1;
  }

  public int checkinNew(String filename) {
    // Creates an RCS directory next to the file so ci can store the new archive there; if the
    // directory already exists, mkdir just fails and the check-in goes on.
    File rcsdir = new File(new File(filename).getParent(), "RCS");
    rcsdir.mkdir();
    Process p = execp("ci -u -t-New", filename);
    return (p != null && waitFor(p)==0)?0:-1;
  }

  /**
   * Shares the CMsccs command builder so these commands start processes the same way as the SCCS
   * and PVCS ones.
   */
  static Process execp(String command, String filename) {
    return CMsccs.execp(command, filename);
  }

  private static void closeStreams(Process p) {
    try { p.getInputStream().close(); } catch (IOException e) { }
    try { p.getOutputStream().close(); } catch (IOException e) { }
    try { p.getErrorStream().close(); } catch (IOException e) { }
  }

  /**
   * Gives 0 for exit code 0 and -1 otherwise; on a nonzero exit the error lines are joined with
   * newlines and shown when a frame is set, and exceptions are swallowed into -1.
   */
  protected int waitFor(Process p) {
    if(p != null) {
      try {
        int status = p.waitFor();
        if(status != 0) {
          InputStream stderr = p.getErrorStream();
          BufferedReader din = new BufferedReader(new InputStreamReader(stderr));
          String errmsg = "";
          String buf;
          while((buf = din.readLine()) != null) {
            if(errmsg.length() > 0) errmsg += "\n";
            errmsg += buf;
          }
          stderr.close();
          if(errmsg.length() > 0 && frame != null)
            ErrorDialog.show(frame, errmsg);
          return -1;
        }
        return 0;
      } catch(Exception e) { }
    }
    return -1;
  }
}
