/*
 * Keeps a table that maps key-combination names such as "CNTL-F" or "SHIFT-TAB" to action names,
 * seeded with built-in bindings and then overlaid by properties files found along a
 * colon-separated search path. At runtime action() turns an AWT key event into the same naming
 * scheme: one modifier prefix followed by a key name or the typed character. It then looks that
 * name up in the table and returns the bound action, or null. Some debug actions also print the
 * table as a side effect.
 */
package sun.jws.awt;

import java.awt.Event;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jws.base.Globals;

public class KeyMap extends Properties {

    /**
     * Set only here and read in action(); while true, the three Debug.List actions dump the table
     * to standard output when their keys are pressed.
     */
    private boolean debug = true;

    private static final int TAB   = 9;                 // Control-I 
    private static final int LF    = 10;                // Control-J 
    private static final int CR    = 13;                // Control-M 
    private static final int ESC   = 27;                // ESCAPE
    private static final int BKSP  = 8;                 // Backspace
    private static final int DEL   = 127;               // Delete character

    public KeyMap(String searchPath, String basename) {
        // Built-in bindings are put first so that any file loaded below can replace them. A file
        // loses no binding it does not mention.
        put("RIGHT",        "NextItem");
       	put("SHIFT-RIGHT",  "NextItem");
        put("LEFT",         "PreviousItem");
        put("SHIFT-LEFT",   "PreviousItem");
        put("CNTL-RIGHT",   "NextItem");
        put("CNTL-LEFT",    "PreviousItem");
        put("UP",           "UpLine");
        put("SHIFT-UP",     "UpLine");
        put("DOWN",         "DownLine");
        put("SHIFT-DOWN",   "DownLine");
        put("HOME",         "Home");
        put("SHIFT-HOME",   "Home");
        put("END",          "End");
        put("SHIFT-END",    "End");
        put("PGUP",         "PageUp");
        put("SHIFT-PGUP",   "PageUp");
        put("PGDN",         "PageDown");
        put("SHIFT-PGDN",   "PageDown");
        put("TAB",          "NextTab");
        put("SHIFT-TAB",    "PreviousTab");
        put("LF",           "CarriageReturn");
        put("CR",           "CarriageReturn");
        put("BKSP",         "BackSpace");
        put("DEL",          "Delete");
        put("CNTL-F",       "TextSearch");
        put("CNTL-I",       "NewTag.IMG");
        put("CNTL-R",       "Reload");
        put("CNTL-Z",       "undo");
        put("CNTL-Y",       "redo");
        put("ESC",          "Stop");
        put("F1",           "Help");
        put("F3",           "FindAgain");
        put("F7",           "BoldSelection");
        put("F8",           "ItalicsSelection");
        put("F9",           "UnderSelection");
        put("META-!",       "Debug.List.KeyMap.ByKey");
        put("META-@",       "Debug.List.KeyMap.ByAction");
        put("CNTL-D",       "Debug.Print.Tag.Stack");
        put("CNTL-E",       "Debug.Print.Display.Stack");
        put("CNTL-L",       "Debug.Refresh.Page");
        put("META-d",       "Debug.Print.Tag.Stack");
        put("META-e",       "Debug.Print.Display.Stack");
        put("META-l",       "Debug.List.KeyMap");
        put("META-m",       "Debug.EditMode");
        put("META-p",       "Debug.DumpBlock");
        put("META-b",       "Debug.ShowBubbleMode");
        put("META-h",       "Debug.HideBubbleMode");

	// Each path element is tried in order. Every file found is loaded into this same table, so a
	// later directory overrides keys set by an earlier one and by the defaults.
	StringTokenizer st = new StringTokenizer(searchPath, ":");
	while (st.hasMoreTokens()) {
	    String pathElement = st.nextToken();
	    try {
		File f = new File(pathElement, basename);
		FileInputStream fd = new FileInputStream(f);
		load(fd);
		fd.close();
	    }
	    catch (FileNotFoundException e) {
	    }
	    catch (IOException e) {
	    }
	}
    }

    public KeyMap() {
	// Searches the user's home directory first, then the current directory. A Properties.data in
	// the current directory therefore wins over one in home.
	this(Globals.getUserHome() + ":.", "Properties.data");
    }

    /**
     * Builds the lookup name from the event's modifiers and the key code. It returns the mapped
     * action string, or null when the name has no entry.
     */
    public String action(Event evt, int key) {
        String  action = null;
        StringBuffer keyb = new StringBuffer();
        // Only one prefix is ever added: META beats CNTL, which beats SHIFT. For example,
        // Control+Shift+Right yields "CNTL-RIGHT", never a SHIFT name.
        if ((evt.metaDown() == true) ) {
                keyb.append("META-");
        }
        else if (evt.controlDown() == true) {
                keyb.append("CNTL-");
                // Control turns letters into codes 1-31. Adding 64 maps them back to upper-case
                // letters, so Control+F (6) becomes 70, 'F', giving "CNTL-F". Control+I (9)
                // becomes "CNTL-I" rather than "CNTL-TAB", while plain 9 falls through to "TAB".
                if (key >= 1 && key <= 31)      // Make control chars upper case
                        key += 64;
        }
        else if (evt.shiftDown() == true) {
                keyb.append("SHIFT-");
        }
        switch(key) {
                case TAB:
                        keyb.append("TAB");
                        break;
                // Each of these keys is matched at three codes: the plain value and the value
                // offset by 65280 or 65408. All three produce the same name.
                case LF: case LF + 65280: case LF + 65408: 
                        keyb.append("LF");
                        break;
                case CR: case CR + 65280: case CR + 65408: 
                        keyb.append("CR");
                        break;
                case BKSP: case BKSP + 65280: case BKSP + 65408: 
                        keyb.append("BKSP");
                        break;
                case DEL: case DEL + 65280: case DEL + 65408: 
                        keyb.append("DEL");
                        break;
                case ESC:
                        keyb.append("ESC");
                        break;
		case Event.HOME:
			keyb.append("HOME");
			break;
		case Event.END:
			keyb.append("END");
			break;
		case Event.PGUP:
			keyb.append("PGUP");
			break;
		case Event.PGDN:
			keyb.append("PGDN");
			break;
		case Event.UP:
			keyb.append("UP");
			break;
		case Event.DOWN:
			keyb.append("DOWN");
			break;
		case Event.LEFT:
			keyb.append("LEFT");
			break;
		case Event.RIGHT:
			keyb.append("RIGHT");
			break;
		case Event.F1:
			keyb.append("F1");
			break;
		case Event.F2:
			keyb.append("F2");
			break;
		case Event.F3:
			keyb.append("F3");
			break;
		case Event.F4:
			keyb.append("F4");
			break;
		case Event.F5:
			keyb.append("F5");
			break;
		case Event.F6:
			keyb.append("F6");
			break;
		case Event.F7:
			keyb.append("F7");
			break;
		case Event.F8:
			keyb.append("F8");
			break;
		case Event.F9:
			keyb.append("F9");
			break;
		case Event.F10:
			keyb.append("F10");
			break;
		case Event.F11:
			keyb.append("F11");
			break;
		case Event.F12:
			keyb.append("F12");
			break;
                // Any other code is appended as a single character, so META-d and META-D are
                // distinct entries.
                default:
                        keyb.append((char)key);
                        break;
        }

        String keys = new String(keyb);
        // The debug listing runs in addition to returning the action. The caller still receives
        // the "Debug..." string.
        if (this.containsKey(keys)) {
            action = (String)get(keys);
            if (debug) {
                if (action.equals("Debug.List.KeyMap"))
                   list(System.out);
                else if (action.equals("Debug.List.KeyMap.ByAction"))
                   list(System.out, true);
                else if (action.equals("Debug.List.KeyMap.ByKey"))
                   list(System.out, false);
            }
        }
        return action;
    }

    /**
     * Passes true as the second argument.
     */
    public void list(PrintStream outStream) {
        list(outStream, true);
    }

    /**
     * Copies every property name, including inherited defaults, into a vector. It then prints each
     * as "name = value" in the order the enumeration yields them; the flag is not read.
     */
    public void list(PrintStream outStream, boolean sortByAction) {
        Enumeration allNames = propertyNames();
        Vector sortedNames = new Vector();
        String name = null;
        String value = null;
        while ((allNames != null) && (allNames.hasMoreElements())) {
                name = (String)allNames.nextElement();
                sortedNames.addElement(name);
        }
        allNames = sortedNames.elements();
        while ((allNames != null) && (allNames.hasMoreElements())) {
                name = (String)allNames.nextElement();
                value = (String)get(name);
                outStream.println(name + " = " + value);
        }
    }
}
