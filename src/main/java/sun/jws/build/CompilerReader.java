/*
 * Reads compiler output on its own thread and turns it into results for the Translator_java that
 * started it. run passes each line to handleLine. CLASS: lines update the class map, CLDEP: lines
 * are swallowed, and a final count line sets the error and warning totals. A file:line: header
 * plus the lines up to its caret line become one link, and any other line is echoed to the error
 * handler. The accumulated status goes back to the translator when the loop ends and also whenever
 * a count line is handled.
 */
package sun.jws.build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;
import sun.jws.env.JavacInfo;
import sun.jws.util.Platform;

class CompilerReader extends Thread {

  protected Translator_java tj;
  protected BufferedReader reader;
  protected BuildErrorHandler beh;
  protected Status status = Status.SUCCEEDED;
  /**
   * Static, so each new reader overwrites the setting shared by all readers.
   */
  private static boolean usingFastJavac;

  protected CompilerReader(Translator_java tj, InputStream pin, BuildErrorHandler beh) {
    this.tj     = tj;
    this.beh    = beh;
    reader      = new BufferedReader(new InputStreamReader(pin));

    /*
     * Determine if we're using fast javac.
     * Doesn't check on validity of property value.
     */
    Properties props = System.getProperties();
    usingFastJavac = JavacInfo.isSelected(props, "jwscompiler");
}

  public void run() {
    String curLine = null;
    try {
      while ((curLine = reader.readLine()) != null) {
        if (!handleLine(curLine)) {
          beh.println(curLine);
          beh.flush();
        }
      }
    } catch (IOException e) {
      beh.displayError(I18N.getMessage("jws.build.TFjava.IOException2",
                                       "IOException while reading compiler output"));
      // Status.USER_STOPPED overrides .FAILED
      if (Status.USER_STOPPED != status) {
        status = Status.FAILED;
      }
    }
    // Runs after both normal end of output and a read error, so the translator gets a final status
    // in either case.
    tj.setStatus(status);
  }

  /*
   * Stops the reader thread if it is still running and records the status.
   */
  protected void interrupt(Status s) {
    if (isAlive()) {
      stop();
    }
    status = s;
  }

  protected void close() throws IOException {
    reader.close();
  }

  protected boolean handleLine(String line) throws IOException {
    boolean rc = false;
    //this is how we define output from a compiler
    if (line.startsWith("CLASS:")) {
      //a class file was created.
      tj.updateClassMap(line);
      rc = true;
    } else if (line.startsWith("CLDEP:")) {
      rc = true;
    } else if (checkForLastLine(line)) {
      handleLastLine(line);
      rc = true;
    } else if (checkForHrefLinePattern(line)) {
      // an error or warning line: collect the message lines up to the
      // caret line and display them as a link
      String caretLine = null;
      String href = line;
      int column = -1;
      StringBuffer buf = new StringBuffer(150);

      // Lines read here bypass run's loop, so message lines are never mistaken for CLASS: or count
      // lines. End of output stops the loop with column still -1 and no caret line printed.
      while (caretLine == null) {
        line = reader.readLine();
        if (line == null) {
          break;
        }
        if (line.trim().equals("^")) {
          caretLine = line;
          column = getCaretColumn(caretLine);
        }
        else if (buf.length() == 0) {
          buf.append(line);
        }
        else {
          buf.append("\n" + line);
        }
      }
      beh.makeHREF(href, column);
      beh.printToStream(buf.toString());
      if (caretLine != null) {
        beh.printToStream(caretLine);
      }
      beh.flush();
      rc = true;
    }
    return rc;
  }

  private int getCaretColumn(String caretLine) {
    // Zero-based position in the untrimmed line, e.g. four spaces then ^ gives 4.
    return(caretLine.indexOf("^"));
  }

  // perform additional parsing to insure the line that
  // we get is the last line we expect out of a compiler:
  // a count followed by "error(s)" or "warning(s)", or
  // an error count followed by a warning count
  private boolean checkForLastLine(String text) {

    // trim leading javac tag
    text = trimJavac(text);

    // Accepts, for example, 3 errors, 1 warning, or 2 errors, 5 warnings; tokens after the
    // recognised word are not checked.
    StringTokenizer st = new StringTokenizer(text);
    String buf = null;
    if (st.hasMoreTokens()) {
      if (!isDigit(st.nextToken())) {
        return false;
      }
      if (st.hasMoreTokens()) {
        buf = st.nextToken();
        if ((buf.compareTo("error") == 0) ||
            (buf.compareTo("errors") == 0) ||
            (buf.compareTo("warning") == 0) ||
            (buf.compareTo("warnings") == 0)) {
          return true;
        }
        else if ((buf.compareTo("error,") == 0) ||
                 (buf.compareTo("errors,") == 0)) {
          if (st.hasMoreTokens()) {
            if (!isDigit(st.nextToken())) {
              return false;
            }
            if (st.hasMoreTokens()) {
              buf = st.nextToken();
              if ((buf.compareTo("warning") == 0) ||
                  (buf.compareTo("warnings") == 0)) {
                return true;
              }
              else {
                return false;
              }
            }
            else {
              return false;
            }
          }
          else {
            return false;
          }
        }
        else {
          return false;
        }
      }
      else {
        return false;
      }
    }
    return false;
  }

  private void handleLastLine(String line) {

    // trim leading javac tag
    line = trimJavac(line);

    // For 2 errors, 5 warnings the line also contains error, so token is 2 and the third token, 5,
    // is read. For 1 warning alone, token stays 0 and the first token is read.
    if (line.indexOf("warning") != -1) {
      int numWarnings = 0;
      int token = 0;

      // the error count comes before the warning count
      if (line.indexOf("error") != -1) {
        token = 2;
      }

      try {
        StringTokenizer st = new StringTokenizer(line);
        if (st.hasMoreTokens()) {
          for (int i = 0; i < token; i++) {
            st.nextToken();
          }
          numWarnings = Integer.parseInt(st.nextToken());
        }
      } catch (Exception e) { }
      tj.setNumWarnings(numWarnings);
      status = status.worseOf(Status.WARNED);
    }

    // The error count is always the first token, e.g. 2 in 2 errors, 5 warnings, and a parse
    // failure leaves it at 0.
    if (line.indexOf("error") != -1) {
      int numErrors = 0;
      try {
        StringTokenizer st = new StringTokenizer(line);
        if (st.hasMoreTokens()) {
          numErrors = Integer.parseInt(st.nextToken());
        }
      } catch (Exception e) { }
      tj.setNumErrors(numErrors);
      status = status.worseOf(Status.FAILED);
    }

    tj.setStatus(status);
  }
  private String trimJavac(String line) {
    String rc = line;
    String prefix  = "javac: ";
    // The prefix is stripped only when fast javac is selected. Otherwise javac: 3 errors keeps its
    // prefix and fails the count check on its first token.
    if (line.startsWith(prefix) && usingFastJavac) {
      rc = line.substring(prefix.length());
    }
    return rc;
  }

  private boolean isDigit(String str) {
    for (int i = 0; i < str.length(); i++) {
      // Character.isDigit accepts any Unicode decimal digit, not only 0 to 9.
      if (!Character.isDigit(str.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  // matches "file:line:" lines, skipping a leading drive specifier
  private boolean checkForHrefLinePattern(String line) {
    int firstColon = -1;
    int secondColon = -1;
    File f = null;

    // For a line starting with a drive such as C:\src\A.java:12: on such a host, the search starts
    // at index 3, so the drive colon is not taken as the separator.
    if (Platform.host.hasDriveSpecifier() &&
        Platform.host.hasDriveInFilename(line)) {
      firstColon = line.indexOf(":", 3);
    } else {
      firstColon = line.indexOf(":");
    }

    if (firstColon < 0 && firstColon >= line.length()) {
      return false;
    }

    secondColon = line.indexOf(":", firstColon + 1);

    // Needs two distinct colons, an existing file before the first and only digits between them.
    // For example A.java:12: msg passes when A.java exists, resolving relative paths against the
    // working directory.
    if ((firstColon == secondColon) ||
        (firstColon == -1) ||
        (secondColon == -1)) {
      return false;
    }

    f = new File(line.substring(0, firstColon));
    if (f.exists() == false) {
      return false;
    }

    if (isDigit(line.substring(firstColon + 1, secondColon)) == false) {
      return false;
    }
    return true;
  }
}
