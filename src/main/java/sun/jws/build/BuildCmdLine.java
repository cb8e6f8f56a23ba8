/*
 * Holds, beside the real command line, a display form in which pieces are separated by single
 * spaces and any piece containing a space is quoted; toString returns only this display form. For
 * example, append("/p/my dir/A.java", "my dir/A.java") adds "\"my dir/A.java\"" to the display.
 */
package sun.jws.build;

public class BuildCmdLine extends sun.jws.base.CmdLine {
    public BuildCmdLine(String cmd, String cmdToDisplay) {
        super(cmd);
        appendToDisplay(cmdToDisplay);
    }

    /**
     * Instance initializers run after super(cmd) returns and before the rest of the constructor
     * body, so the buffer already exists when the constructor calls appendToDisplay.
     */
    private StringBuffer displayCmd = new StringBuffer(100);

    // Same thing as CmdLine.append(), but remembers display as well
    public void append(String absolute, String display) {
        append(absolute);
        appendToDisplay(display);
    }

    private void appendToDisplay(String display) {
        if (displayCmd.length() != 0) {
            displayCmd.append(' ');
        }

        if (display.indexOf(' ') != -1) {
            displayCmd.append('"');
            displayCmd.append(display);
            displayCmd.append('"');
        } else {
            displayCmd.append(display);
        }
    }

    public String toString() {
        return displayCmd.toString();
    }
}
