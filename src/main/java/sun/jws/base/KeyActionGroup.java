/*
 * Holds a group name and its KeyActions in the order they were added. The index getters read that
 * order until sortActionNames reorders the actions by action name.
 */
package sun.jws.base;

import java.util.Vector;

import sun.jws.util.QuickSort;
import sun.jws.util.QuickSortComparator;

/**
 * A named group of actions, e.g. the cursor movements.
 */
public class KeyActionGroup {
    private String name;
    private Vector actions = new Vector();

    public KeyActionGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addAction(KeyAction action) {
        actions.addElement(action);
    }

    public int getActionCount() {
        return actions.size();
    }

    public KeyAction getActionAt(int i) {
        return (KeyAction) actions.elementAt(i);
    }

    /**
     * Orders the actions by name.
     */
    public void sortActionNames() {
        // compare uses String.compareTo, which orders by UTF-16 code unit, so capitals sort before
        // lower case: "Zoom" comes before "copy".
        QuickSort.sort(actions, new QuickSortComparator() {
            public int compare(Object a, Object b) {
                return ((KeyAction) a).getActionName().compareTo(((KeyAction) b).getActionName());
            }
        });
    }
}
