package sun.jws.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sun.jws.util.Platform;

/**
 * CmdLine: a class that builds command lines that 
 * contains properly quoted command arguments.
 */

public class CmdLine {

    /**
     * Construct a builder for the command given.
     */
    public CmdLine(String cmd) {
        // The program name is quoted by the same rule as the arguments.
        append(cmd);
    }
    
    /**
     * vector containing the command and its arguments
     */
    private Vector cmdArgs = new Vector(100);

    protected final static char SPACE = ' ';
    protected final static char QUOTE = '"';
    /**
     * Constructor with string array passed in instead of
     * a single command string.
     */
    public CmdLine(String cmd[]) {
        // cmd[0] is the program and the rest are arguments.
        this(cmd[0]);
        for (int i = 1; i < cmd.length ; i++)
            append(cmd[i]);
    }

    /**
     * quote a string if necessary
     */
    private static String quoteIt(String str) {
        String rc = str;
        // Wraps the string in double quotes only when the platform requires it and the string
        // contains a space. For example, my dir becomes "my dir".
        if (Platform.host.needsAddingQuotesForCreateProcess() && str.indexOf(SPACE) != -1) {
            rc = QUOTE + str + QUOTE;
        }
        return rc;
    }

    /**
     * Append a string to the cmd
     * Add quotes around the element if needed.
     */
    public void append(String element) {
        cmdArgs.addElement(quoteIt(element));
    }

    /**
     * Return the program name as stored, quoted if needed.
     */
    public String getName() {
        // Returns the name as stored, including any added quotes.
        String name = null;
        if (!cmdArgs.isEmpty()) {
            name = (String) cmdArgs.firstElement();
        }
        return name;
    }
 
    /**
     * Run the command
     */
    public Process exec() throws IOException {
        String arrayArgs[] = new String[cmdArgs.size()];
        cmdArgs.copyInto(arrayArgs);
        
        // Each element is passed as its own array entry, so exec does not split it on spaces.
        return Runtime.getRuntime().exec(arrayArgs);
    }

    /**
     * Test main - or you could call the exec method
     * directly
     */
    public static void main(String args[]) {
        CmdLine c = null;
        c = new CmdLine("ls");
        c.append("/tmp/");
        System.out.println("CMD: "+c);
        
        try {
            Process p = c.exec();
            InputStream pin = p.getInputStream();
            int ch;
            while ((ch = pin.read()) != -1) {
                System.out.print((char) ch);
            }
        } catch (IOException ioe) {
            System.err.println("Can't exec "+ioe);
        }
    }
}
