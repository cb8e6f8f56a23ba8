/*
 * Maps key strokes to numeric action IDs and keeps those bindings in a properties file.
 * defineAction, deleteAction and modifyAction edit a flat array of raw actions and mark both
 * derived structures dirty. On the next lookup, constructNewGroups rebuilds named groups of
 * KeyAction objects from that array, and constructNewMaps flattens the groups into two sorted
 * arrays: one keyed by encoded key, one keyed by action ID. Keys are encoded as ints, with the key
 * code in the low 12 bits and Shift, Ctrl, Meta and Alt in bits 12 to 15, and are turned to and
 * from text such as "Ctrl+S".
 */
package sun.jws.base;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import sun.jws.util.BufferedFileReader;
import sun.jws.util.BufferedFileWriter;
import sun.jws.util.Platform;
import sun.jws.util.QuickSort;

/**
 * The Properties superclass table is not used by the code here; bindings live in the fields below.
 */
public class KeyBind extends Properties {


    private static final int TAB = 9;
    private static final int LF = 10;
    private static final int CR = 13;
    private static final int ESC = 27;
    private static final int BKSP = 8;
    private static final int SPACE = 32;
    private static final int DEL = 127;

    /**
     * The modifier flags sit above 0x0FFF, and the AWT key constants used here (Event.HOME to
     * Event.F12) are all below 0x1000, so a key code and its modifiers never overlap.
     */
    public static final int SHIFT_MASK = 0x1000;
    public static final int CTRL_MASK  = 0x2000;
    public static final int META_MASK  = 0x4000;
    public static final int ALT_MASK   = 0x8000;
    public static final int MASK1      = 0xf000;
    public static final int MASK2      = ~0xf000;

    // Private ID; should not conflict with any Vizer ID define.
    private static final int BUILDINGROUP = 9999;

    // Also an internal ID.
    // The ActionID 9999 is returned for actions that are disabled.
    public static final int DISABLED = 9999;

    // Debugging
    public static final int DUMPKEYBINDINGS = 9998;




    // Initially, the bindings are stored as an array of KeyActionRaw.
    //
    // When we want to get binding info, we construct the KeyActionGroup
    // data structure and clear groups_dirty. Once we have a KeyActionGroup,
    // getting/changing binding info there is quickest.
    //
    // At anytime we destroy the KeyActionGroup, we have to update (destroy and
    // re-construct) the keyid-to-action mapping. We do this whenever we find
    // the map_dirty flag is set.
    private KeyActionRaw[] raw_actions;
    /**
     * Number of used slots in raw_actions; entries at or beyond it are stale.
     */
    private int            raw_action_count;

    public KeyBind() {
        raw_action_count = 0;
        // raw_action_size is initialised to 10 by its field initializer, which Java runs before
        // this constructor body, so the first array has 10 slots.
        raw_actions = new KeyActionRaw[raw_action_size];
        unrecognizedRawActions = new Vector();
        groups = null;
        groups_dirty = true;
        map_keyid = null;
        map_keyid_size = 0;
        map_actionid = null;
        map_actionid_size = 0;
        map_dirty   = true;
        debug_trace_on = false;
    }


    /**
     * Current capacity of raw_actions; defineAction doubles it when the array is full.
     */
    private int     raw_action_size = 10;
    /**
     * Lines from key.properties whose property name matched no raw action, kept word for word so
     * saveProperties can write them back.
     */
    private Vector  unrecognizedRawActions;
    /**
     * Built by constructNewGroups; it is null until then, so getGroupCount and getGroupAt need a
     * prior rebuild.
     */
    private Vector  groups;
    private boolean groups_dirty;
    /**
     * Entries are kept sorted by sortkey (the encoded key) so keyidToAction can binary-search
     * them; one action appears once per binding.
     */
    private AcListElem[] map_keyid;
    /**
     * Equals the number of filled entries after constructNewMaps.
     */
    private int          map_keyid_size;
    /**
     * One entry per action, keyed by action ID.
     */
    private AcListElem[] map_actionid;
    private int          map_actionid_size;
    private boolean      map_dirty;
    private boolean      debug_trace_on;

    //
    // KeyActionGroup-related interface.
    //
    void constructNewGroups() {
        // Groups are rebuilt only from raw_actions, so bindings added or deleted directly on group
        // actions are replaced by the raw keys at the next rebuild.
        groups = new Vector(2);
        for (int i = 0; i < raw_action_count; i++) {
            KeyActionRaw ra = raw_actions[i];
            addAction(ra);
        }
        groups_dirty = false;
        // New KeyAction objects were created, so the map arrays still point at the old ones and
        // must be rebuilt.
        map_dirty = true;
        return;
    }

    public void addAction(KeyActionRaw ra) {
        KeyActionGroup ag = null;
        // An action without a group name never reaches a group and cannot be looked up.
        if (ra.groupName == null)
            return;
        // We actually have to search for group by name.
        for (int i = 0; i < getGroupCount(); i++) {
            if (getGroupAt(i).getName().equals(ra.groupName)) {
                ag = getGroupAt(i);
                break;
            }
        }
        if (ag == null) {
            // Whoops, this is the first action involving specified group.
            ag = new KeyActionGroup(ra.groupName);
            addGroup(ag);
        }
        // Splits ra.keys on ':' into separate bindings; for "Ctrl+S:F2" the first pass finds ':'
        // at 6 and takes "Ctrl+S", and the second finds none and takes "F2" from index 7, which
        // ends the loop.
        KeyAction ac = new KeyAction(ra);
        if (ra.keys!=null && ra.keys.length()>0) {
            int from = 0;
            int to;
            do {
                to = ra.keys.indexOf(":", from);
                String bd;
                if (to > 0) {
                    bd = ra.keys.substring(from, to);
                    from = to+1;
                } else {
                    if (from == 0)
                        bd = ra.keys;
                    else
                        bd = ra.keys.substring(from);
                }
                ac.addBinding(keyEncode(bd));
            } while (to > 0);
        }
        ag.addAction(ac);
        map_dirty = true;
        return;
    }

    void addGroup(KeyActionGroup ag) {
        groups.addElement(ag);
        return;
    }

    void deleteGroupAt(int i) {
        groups.removeElementAt(i);
        return;
    }


    public int getGroupCount() {
        return groups.size();
    }

    public KeyActionGroup getGroupAt(int i) {
        return (KeyActionGroup)groups.elementAt(i);
    }

    //
    // mapping-related interface.
    //
    void constructNewMaps() {
        // How big should our keyid-list be ?
        map_keyid_size = 0;
        // First pass only counts actions and bindings so that each array can be allocated at its
        // exact size.
        map_actionid_size = 0;
        int i;
        for (i = 0; i < getGroupCount(); i++) {
            map_actionid_size += getGroupAt(i).getActionCount();
            for (int j = 0; j < getGroupAt(i).getActionCount(); j++) {
                map_keyid_size += getGroupAt(i).getActionAt(j).getBindingCount();
            }
        }
        // Create key-action mapping.
        map_keyid = new AcListElem[map_keyid_size];
        // The size fields are reset and reused as fill cursors; after the second pass they equal
        // the counts again.
        map_keyid_size = 0;
        map_actionid = new AcListElem[map_actionid_size];
        map_actionid_size = 0;
        AcListElem listelem;
        for (i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getGroupAt(i).getActionCount(); j++) {
                listelem = new AcListElem(getGroupAt(i).getActionAt(j).getActionId(), getGroupAt(i).getActionAt(j));
                map_actionid[map_actionid_size++] = listelem;
                for (int k = 0; k < getGroupAt(i).getActionAt(j).getBindingCount(); k++) {
                    listelem = new AcListElem(getGroupAt(i).getActionAt(j).getBindingAt(k), getGroupAt(i).getActionAt(j));
                    map_keyid[map_keyid_size++] = listelem;
                }
            }
        }
        // Now the lists have been constructed, we need to sort the keyid-action list.
        QuickSort.sort(map_keyid, new ListSort());
        // map_actionid is sorted too, although actionidToKey and EnableAction scan it linearly.
        QuickSort.sort(map_actionid, new ListSort());
        map_dirty = false;
        return;
    }


    // there are 3 functions in this class that can be used to
    // translate the key 'back and forth'.
    //
    // keyEncode(Event, int): from some key code in side shell (for example
    // from system event) to internal key code.
    //
    // keyDecode: from internal key code to char string.
    //
    // keyEncode(String): from char string to internal key code.
    public static int keyEncode(Event evt, int key) {
        // Example: Ctrl+A arrives as key 1, becomes 64+1 = 65 ('A'), then gains CTRL_MASK, giving
        // 0x2041.
        int id = key;
        // Control characters typed with Ctrl are mapped back to their
        // letters, except Esc, BackSpace and Del; lower case letters
        // are translated to upper case.
        if (evt.controlDown() && id>=0 && id<=31 && id!=ESC && id!=BKSP && id!=DEL) {
            // Esc (27) is excluded because it falls inside 0 to 31 but must stay Esc; BKSP (8) is
            // excluded the same way.
            id = 64 + id;
        }
        // Lower-case letters 'a' to 'z' (97 to 122) become 'A' to 'Z', so Shift state is carried
        // only by SHIFT_MASK.
        if (id>=97 && id<=122) {
            id = id - 32;
        }
        if (evt.shiftDown())
            id = id | SHIFT_MASK;
        if (evt.controlDown())
            id = id | CTRL_MASK;
        if (evt.metaDown())
            id = id | META_MASK;
        // The Alt flag is read from the raw modifiers field, because Event offers controlDown,
        // shiftDown and metaDown but no matching method for Alt.
        if ((evt.modifiers & Event.ALT_MASK) != 0)
            id = id | ALT_MASK;
        return id;
    }

    /**
     * Modifier words are found anywhere in the string, so their order does not matter;
     * "Alt+Ctrl+X" and "Ctrl+Alt+X" encode the same.
     */
    public static int keyEncode(String s) {
        int id = 0;
        if (s.indexOf("Shift+")>=0)
            id |= SHIFT_MASK;
        if (s.indexOf("Ctrl+")>=0)
            id |= CTRL_MASK;
        if (s.indexOf("Meta+")>=0)
            id |= META_MASK;
        if (s.indexOf("Alt+")>=0)
            id |= ALT_MASK;

        // A trailing "++" means the key itself is '+'.
        int i = s.lastIndexOf("+");
        String key;
        // With no '+' (i = -1) or a lone "+" (i = 0), the whole string is the key name, so "F5"
        // gives Event.F5 and "+" gives 43.
        if (i <= 0) {
            key = s;
        } else {
            // For "Shift++", lastIndexOf finds 6; the character before it is also '+', so i
            // becomes 5 and the key is "+", giving 0x1000|43 = 0x102B.
            if (i >= 3 && s.charAt(i-1) == '+')
                i -= 1;
            key = s.substring(i+1);
        }
        if (key.equals("Home")) {
            id |= Event.HOME;
        } else if (key.equals("End")) {
            id |= Event.END;
        } else if (key.equals("PageUp")) {
            id |= Event.PGUP;
        } else if (key.equals("Page Up")) {
            id |= Event.PGUP;
        } else if (key.equals("PageDown")) {
            id |= Event.PGDN;
        } else if (key.equals("Page Down")) {
            id |= Event.PGDN;
        } else if (key.equals("Up")) {
            id |= Event.UP;
        } else if (key.equals("UpArrow")) {
            id |= Event.UP;
        } else if (key.equals("Down")) {
            id |= Event.DOWN;
        } else if (key.equals("DownArrow")) {
            id |= Event.DOWN;
        } else if (key.equals("Left")) {
            id |= Event.LEFT;
        } else if (key.equals("LeftArrow")) {
            id |= Event.LEFT;
        } else if (key.equals("Right")) {
            id |= Event.RIGHT;
        } else if (key.equals("RightArrow")) {
            id |= Event.RIGHT;
        } else if (key.equals("F1")) {
            id |= Event.F1;
        } else if (key.equals("F2")) {
            id |= Event.F2;
        } else if (key.equals("F3")) {
            id |= Event.F3;
        } else if (key.equals("F4")) {
            id |= Event.F4;
        } else if (key.equals("F5")) {
            id |= Event.F5;
        } else if (key.equals("F6")) {
            id |= Event.F6;
        } else if (key.equals("F7")) {
            id |= Event.F7;
        } else if (key.equals("F8")) {
            id |= Event.F8;
        } else if (key.equals("F9")) {
            id |= Event.F9;
        } else if (key.equals("F10")) {
            id |= Event.F10;
        } else if (key.equals("F11")) {
            id |= Event.F11;
        } else if (key.equals("F12")) {
            id |= Event.F12;
        } else if (key.equals("Esc")) {
            id |= ESC;
        } else if (key.equals("BackSpace")) {
            id |= BKSP;
        } else if (key.equals("Space")) {
            id |= SPACE;
        } else if (key.equals("Del")) {
            id |= DEL;
        } else if (key.length() != 1) {
            // An unknown multi-character name such as "Tab" encodes to 0, and that includes any
            // modifier bits already set; addBinding ignores 0.
            id = 0;
        } else {
            // A single character is used as its own code, without case folding; "Ctrl+A" gives
            // 0x2041.
            id |= (int)key.charAt(0);
        }
        return id;
    }

    public static String keyDecode(int id) {
        StringBuffer key = new StringBuffer();
        // 0 means no binding and decodes to null, which callers writing the text must allow for.
        if (id == 0) return null;
        if ((id & SHIFT_MASK) != 0)
            key.append("Shift+");
        if ((id & CTRL_MASK) != 0)
            key.append("Ctrl+");
        if ((id & META_MASK) != 0)
            key.append("Meta+");
        if ((id & ALT_MASK) != 0)
            key.append("Alt+");

        // Removes the modifier bits so the switch sees only the key code; 0x2041 leaves 0x41.
        id = id & (~MASK1);
        switch (id) {
          case Event.HOME:
            key.append("Home");
            break;
          case Event.END:
            key.append("End");
            break;
          case Event.PGUP:
            key.append("PageUp");
            break;
          case Event.PGDN:
            key.append("PageDown");
            break;
          case Event.UP:
            key.append("UpArrow");
            break;
          case Event.DOWN:
            key.append("DownArrow");
            break;
          case Event.LEFT:
            key.append("LeftArrow");
            break;
          case Event.RIGHT:
            key.append("RightArrow");
            break;
          case Event.F1:
            key.append("F1");
            break;
          case Event.F2:
            key.append("F2");
            break;
          case Event.F3:
            key.append("F3");
            break;
          case Event.F4:
            key.append("F4");
            break;
          case Event.F5:
            key.append("F5");
            break;
          case Event.F6:
            key.append("F6");
            break;
          case Event.F7:
            key.append("F7");
            break;
          case Event.F8:
            key.append("F8");
            break;
          case Event.F9:
            key.append("F9");
            break;
          case Event.F10:
            key.append("F10");
            break;
          case Event.F11:
            key.append("F11");
            break;
          case Event.F12:
            key.append("F12");
            break;
          case ESC:
            key.append("Esc");
            break;
          case BKSP:
            key.append("BackSpace");
            break;
          case SPACE:
            key.append("Space");
            break;
          case DEL:
            key.append("Del");
            break;
          default:
            if ((id & CTRL_MASK) != 0 && id >=0 && id <=31)
                id = 64 + id;
            // Lower-case codes are printed as upper case, so 0x61 decodes to "A".
            if (id>=97 && id<=122)
                id = id - 32;
            key.append((char) id);
        }
        return new String(key);
    }


    // This is the main lookup method.
    public int keyidToActionid(int keyid) {
        // Returns 0 for an unbound key, DISABLED (9999) for a bound but disabled action, and the
        // action ID otherwise.
        KeyAction ka = keyidToAction(keyid);
        if (ka == null)
            return 0;  // Default IDs
        else if (ka.getEnabled())
            return ka.getActionId();
        else
            return DISABLED;
    }

    public KeyAction keyidToAction(int keyid) {
        // Ensure mapping is valid.
        if (groups_dirty)
            constructNewGroups();
        // Groups must be rebuilt first, because constructNewGroups also sets map_dirty, so the
        // maps are then rebuilt from the fresh groups.
        if (map_dirty)
            constructNewMaps();

        // Do a binary search for map_keyid
        // We keep the invariant:
        //     invariant: map_keyid[low].sortkey <= keyid <= map_keyid[high].sortkey
        int low = 0;
        // If several actions share one key, the search returns whichever equal entry it reaches
        // first, not a fixed one.
        int high = map_keyid_size - 1;
        int mid = 0;
        while (low <= high) {
            mid = (low+high) / 2;
            if (map_keyid[mid].sortkey < keyid)
                low = mid+1;
            else if (map_keyid[mid].sortkey > keyid)
                high = mid-1;
            else
                return map_keyid[mid].action;
        }
        return null;
    }


    public void defineAction(String group, String actionName, int actionId, String propertyName,
                                              String menuAction, String binding) {
        // Only the raw array changes; groups and maps are rebuilt lazily on the next lookup.
        KeyActionRaw ra = new KeyActionRaw(group, actionName, actionId, propertyName,
                                           menuAction, binding);
        if (raw_action_count >= raw_action_size) {
            // Capacity doubles (10, 20, 40, ...) and existing entries are copied into the new
            // array.
            raw_action_size *= 2;
            KeyActionRaw[] newspace = new KeyActionRaw[raw_action_size];
            for (int i = 0; i < raw_action_count; i++) {
                newspace[i] = raw_actions[i];
            }
            raw_actions = newspace;
        }
        raw_actions[raw_action_count++] = ra;
        groups_dirty = true;
        map_dirty   = true;
        return;
    }

    /**
     * Removes only the first raw action with this ID and shifts later entries left; when nothing
     * matches, the dirty flags are still set.
     */
    public void deleteAction(int actionId) {
        int i;
        for (i = 0; i < raw_action_count; i++)
            if (raw_actions[i].actionId == actionId)
                break;
        if (i < raw_action_count) {
            for (; i < raw_action_count-1; i++)
                raw_actions[i] = raw_actions[i+1];
            raw_action_count--;
        }
        groups_dirty = true;
        map_dirty   = true;
    }

    public boolean modifyAction(String propertyName, String newKeys) {
        if (propertyName == null || propertyName.length() < 1 || newKeys == null)
            return false;
        // The stored hash key is compared first as a cheap filter, and equals then confirms the
        // match; only the first match is changed.
        int hash = propertyName.hashCode();
        for (int i = 0; i < raw_action_count; i++) {
            if (raw_actions[i].propertyNameHashKey == hash &&
                raw_actions[i].propertyName.equals(propertyName)) {
                // Only the raw keys string changes, and it is parsed again when the groups are
                // rebuilt; an empty string leaves the action with no bindings.
                raw_actions[i].keys = newKeys;
                groups_dirty = true;
                map_dirty = true;
                return true;  // found a match
            }
        }
        return false;
    }

    public String actionidToKey(int actionid) {
        // Ensure mapping is valid.
        if (groups_dirty)
            constructNewGroups();
        if (map_dirty)
            constructNewMaps();

        // Linear scan over action IDs; the result is only the action's first binding, decoded to
        // text.
        for (int i = 0; i < map_actionid_size; i++)
            if (map_actionid[i].sortkey == actionid)
                return keyDecode(map_actionid[i].action.getBindingAt(0));
        return null;
    }


    public boolean EnableAction(int actionid, boolean b) {
        // Ensure mapping is valid.
        if (groups_dirty)
            constructNewGroups();
        if (map_dirty)
            constructNewMaps();

        // Changes the shared KeyAction object, so keyidToActionid sees the new state at once; a
        // later group rebuild creates fresh KeyAction objects.
        for (int i = 0; i < map_actionid_size; i++)
            if (map_actionid[i].sortkey == actionid) {
                map_actionid[i].action.setEnabled(b);
                return true;
            }
        return false;
    }

    public boolean EnableAction(String menuAction, boolean b) {
        // Ensure mapping is valid.
        if (groups_dirty)
            constructNewGroups();
        if (map_dirty)
            constructNewMaps();

        // The rebuild runs before the null check, so even a null argument makes the maps valid.
        if (menuAction == null) return false;
        for (int i = 0; i < map_actionid_size; i++)
            if (map_actionid[i].action.getMenuAction() != null &&
                map_actionid[i].action.getMenuAction().equals(menuAction)) {
                map_actionid[i].action.setEnabled(b);
                return true;
            }
        return false;
    }


    // this is another entry point converting key bindings info into vizer
    // action info.
    public int action(KeyEvent ke) {
        if (ke == null) return 0;
        String eventstring;
        // Esc, BackSpace and Delete are named here in the spellings keyEncode(String) expects;
        // other keys use the AWT key text, which must match one of its names or be a single
        // character.
        int code = ke.getKeyCode();
        if (code == KeyEvent.VK_ESCAPE)
            eventstring = "Esc";
        else if (code == KeyEvent.VK_BACK_SPACE)
            eventstring = "BackSpace";
        else if (code == KeyEvent.VK_DELETE)
            eventstring = "Del";
        else
            eventstring = KeyEvent.getKeyText(code);
        // The modifier text is joined by "+" so keyEncode(String) can find words like "Ctrl+";
        // "Ctrl" and "S" become "Ctrl+S", which encodes to 0x2053.
        if (ke.getModifiers() != 0)
            eventstring = KeyEvent.getKeyModifiersText(ke.getModifiers()) + "+" + eventstring;
        return keyidToActionid(keyEncode(eventstring));
    }

    public int action(Event evt, int key) {
        int actionid = keyidToActionid(keyEncode(evt, key));
        if (debug_trace_on)
            System.out.println(keyDecode(keyEncode(evt, key)) + " ==> " + actionid);
        // The dump action is handled here: the bindings are printed, per-key tracing stays on from
        // then on, and 0 is returned so no other handler acts on the key.
        if (actionid == DUMPKEYBINDINGS) {
            dumpKeyBindings();
            debug_trace_on = true;
            actionid = 0;  // Not for anyone else
        }
        return actionid;
    }



    // These following two functions are for storing/retriving
    // binding information.
    public void getProperties() {
        File ifile = null;
        BufferedFileReader istream = null;
        // The file name is fixed; the directory comes from the host platform's configuration
        // directory.
        String propfile = Platform.host.getConfigDirWithSeparator() + "key.properties";
        ifile = new File(propfile);
        if (ifile.exists()) {
            // Entries left from an earlier load are discarded so that this load's unknown lines
            // are not kept twice.
            unrecognizedRawActions.removeAllElements();
            try {
                istream = new BufferedFileReader(propfile);
                while (true) {
                    String buf = istream.readLine();
                    // Reading stops at the first empty line as well as at end of file, so later
                    // lines are ignored.
                    if (buf == null || buf.length() == 0)
                        break;
                    int i = buf.indexOf("=");
                    // Lines with no '=' or starting with '=' are skipped; "name=" gives an empty
                    // key list.
                    if (i > 0) {
                        String pname = buf.substring(0, i);
                        String key;
                        if (i < buf.length()-1)
                            key = buf.substring(i+1);
                        else
                            key = "";
                        // Lines whose name matches no defined action are kept so that saving does
                        // not lose them.
                        if (! modifyAction(pname, key)) {
                            unrecognizedRawActions.addElement(buf);
                        }
                    }
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (istream != null) istream.close();
                } catch (IOException e) {
                }
            }
        }
        // Runs whether or not the file exists or reading failed, so the groups always reflect the
        // current raw actions.
        constructNewGroups();
        return;
    }

    public void saveProperties()
    {
        File ofile = null;
        BufferedFileWriter ostream = null;
        String propfile = Platform.host.getConfigDirWithSeparator() + "key.properties";
        ofile = new File(propfile);
        try {
            // Writes the file from scratch: the actions come from the current groups, followed by
            // the kept unknown lines, in the "name=key:key" format getProperties reads.
            ostream = new BufferedFileWriter(propfile);
            int i;
            for (i = 0; i < this.getGroupCount(); i++) {
                for (int j = 0; j < this.getGroupAt(i).getActionCount(); j++) {
                    ostream.write(this.getGroupAt(i).getActionAt(j).getPropertyName() + "=");
                    int count = this.getGroupAt(i).getActionAt(j).getBindingCount();
                    for (int k = 0; k < count; k++) {
                        // Bindings are joined with ':' so addAction can split them again.
                        ostream.write(keyDecode(this.getGroupAt(i).getActionAt(j).getBindingAt(k)));
                        if (k < count-1) {
                            ostream.write(":");
                        }
                    }
                    ostream.newLine();
                }
            }
            for (i = 0; i < unrecognizedRawActions.size(); i++) {
                ostream.writeln((String)unrecognizedRawActions.elementAt(i));
            }
        } catch (IOException e) {
        } finally {
            try {
                if (ostream != null) ostream.close();
            } catch (IOException e) {
            }
        }
        return;
    }


    public void addBinding(KeyAction ac, int keyid) {
        // 0 is what keyEncode(String) returns for an unknown name, so it is never stored as a
        // binding.
        if (keyid == 0)
            return;
        ac.addBinding(keyid);
        // Only the maps go stale; the group edit stays until something sets groups_dirty and the
        // groups are rebuilt from raw_actions.
        map_dirty = true;
        return;
    }

    public void deleteBindingAt(KeyAction ac, int index) {
        ac.deleteBindingAt(index);
        // Marks only the maps stale, as addBinding does; the index is passed through unchecked.
        map_dirty = true;
    }


    public void sortActionNames() {
        int i;
        for (i = 0; i < getGroupCount(); i++)
            if (getGroupAt(i).getActionCount() > 1) {
                // Groups with fewer than two actions need no sorting.
                getGroupAt(i).sortActionNames();
            }
        return;
    }


    // Some debugging functions
    public void dumpKeyBindings() {
        int i;

        // Ensure mapping is valid.
        if (groups_dirty)
            constructNewGroups();
        if (map_dirty)
            constructNewMaps();

        System.out.println("map_keyid-----------------------------");
        for (i = 0; i < map_keyid_size; i++) {
            AcListElem le = map_keyid[i];
            System.out.println("" + i + ": " + le.sortkey + " == " + keyDecode(le.sortkey) +
                                   " ==> " + le.action.getActionId() + " == " + "\"" +
                                   le.action.getActionName() + "\"");
        }

        System.out.println("map_actionid-----------------------------");
        for (i = 0; i < map_actionid_size; i++) {
            AcListElem le = map_actionid[i];
            // getBindingAt(0) is printed both as a number and as decoded text, next to the
            // action's enabled state.
            System.out.println("" + i + ": " + le.sortkey + " ==> " + le.action.getBindingAt(0) +
                                   " == " + "\"" + le.action.getActionName() + "\"" +
                                   " == " + keyDecode(le.action.getBindingAt(0)) + "  [" + le.action.getEnabled() + "]");
        }


        System.out.println("propertys--------------------------------");
        for (i = 0; i < this.getGroupCount(); i++) {
            for (int j = 0; j < this.getGroupAt(i).getActionCount(); j++) {
                System.out.print(this.getGroupAt(i).getActionAt(j).getPropertyName() + "=");
                int count = this.getGroupAt(i).getActionAt(j).getBindingCount();
                for (int k = 0; k < count; k++) {
                    System.out.print(keyDecode(this.getGroupAt(i).getActionAt(j).getBindingAt(k)));
                    if (k < count-1) {
                        System.out.print(":");
                    }
                }
                System.out.println("");
            }
        }
        return;
   }
}
