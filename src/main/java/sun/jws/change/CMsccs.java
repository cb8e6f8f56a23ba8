/*
 * Implements the SCCS change manager. fileStatus only checks the file system for the s. and p.
 * files in the SCCS directory beside the source file. The other operations run the sccs front end
 * and map its exit code to 0 or -1. The static execp builds the command line for all three
 * managers, and waitFor reports only success or failure without showing errors.
 */
package sun.jws.change;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.CmdLine;
import sun.jws.util.ChangeManager;
import sun.jws.util.Platform;

public class CMsccs extends ChangeManager {
  private static final String publicName = "SCCS";
  Frame frame;

  public String getPublicName() {
    return publicName;
  }

  // Status codes: 1 new, 2 checked in, 3 checked out
  public int fileStatus(String filename, Frame frame) {
    File f = new File(filename);
    File sfile, pfile;
    this.frame = frame;
    if (!Platform.host.hasCM("SCCS")) {
      return 1;
    }
    String dir = f.getParent();
    String file = f.getName();
    if(dir != null) {
      // For src/A.java this looks for src/SCCS/s.A.java, the archive, and src/SCCS/p.A.java, which
      // marks the file as checked out.
      sfile = new File(dir + File.separator + "SCCS" + File.separator + "s." + file);
      pfile = new File(dir + File.separator + "SCCS" + File.separator + "p." + file);
    } else {
      // A name with no directory part is looked up under SCCS in the current directory.
      sfile = new File("SCCS" + File.separator + "s." + file);
      pfile = new File("SCCS" + File.separator + "p." + file);
    }
    if(sfile.exists()) {
      if(pfile.exists()) {
        return 3;
      } else {
        return 2;
      }
    } else {
        // This method never returns 0; a missing archive means new.
        return 1;
    }
  }

  public InputStream getContents(String filename) throws IOException {
    throw new IOException();
  }

  public int checkout(String filename) {
    Process p = execp("sccs edit", filename);
    if(p != null)
      return waitFor(p);
    return -1;
  }

  public int checkin(String filename, Vector comment) {
    Process p = execp("sccs delget", filename);
    // Each comment line goes as is, trailing backslash included, to sccs delget on its standard
    // input, and closing the writer ends that input.
    if(p != null) {
      OutputStream os = p.getOutputStream();
      PrintWriter op = new PrintWriter(os);
      for(int i=0;i<comment.size();i++)
        op.println(comment.elementAt(i));
      op.close();
    }
    if(p != null)
      return waitFor(p);
    return -1;
  }

  public int uncheckout(String filename) {
    Process p = execp("sccs unedit", filename);
    if(p != null)
      return waitFor(p);
    return -1;
  }

  public int checkinNew(String filename) {
    // Makes sure the SCCS directory exists beside the file before sccs create runs.
    new File(new File(filename).getParent(), "SCCS").mkdir();
    Process p = execp("sccs create", filename);
    if(p != null)
      return waitFor(p);
    return -1;
  }

  /**
   * Splits the command on whitespace and returns the started process, or null when starting it
   * throws an IOException.
   */
  public static Process execp(String command, String filename) {
    File f = new File(filename);
    StringTokenizer st;
    CmdLine cmd = null;
    String dir = f.getParent();
    String nm = f.getName();

    // With the exec script, the call becomes jws_execp from the jws.bin directory followed by the
    // directory, the command words and the bare name, e.g. "sccs edit" on /p/A.java runs jws_execp
    // /p sccs edit A.java.
    if (Platform.host.hasExecScript()) {
      try {
        cmd = new CmdLine(I18N.getNonLocalizedString("jws.bin") +
                                          File.separator + "jws_execp");
        // A name without a directory uses "." so the script still gets its directory argument.
        cmd.append((dir != null ? dir : "."));
        st = new StringTokenizer(command);
        while (st.hasMoreTokens()) {
          cmd.append(st.nextToken());
        }
        cmd.append(nm);
        return cmd.exec();
      } catch (IOException e) {
        return null;
      }
    } else {
      try {
        st = new StringTokenizer(command);
        // Otherwise the first word is the program and the full path is the last argument, e.g. "co
        // -l" on /p/A.java runs co -l /p/A.java.
        if (st.hasMoreTokens()) {
          cmd = new CmdLine(st.nextToken());
        }
        while (st.hasMoreTokens()) {
          cmd.append(st.nextToken());
        }
        cmd.append(filename);
        return cmd.exec();
      } catch (IOException e) {
        return null;
      }
    }
  }

  /**
   * Collapses any nonzero exit and an interrupted wait to -1.
   */
  public static int waitFor(Process p) {
    try {
      int status = p.waitFor();
      return (status == 0) ? 0 : -1;
    } catch(InterruptedException e) {
    }
    return -1;
  }
}
