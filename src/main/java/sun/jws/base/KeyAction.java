package sun.jws.base;

import java.util.Vector;

/**
 * An action with its key bindings (key ids, see KeyBind.keyEncode).
 */
public class KeyAction {
    private KeyActionRaw raw;
    private Vector bindings = new Vector(2);
    private boolean enabled = true;

    public KeyAction(KeyActionRaw raw) {
        this.raw = raw;
    }

    public void addBinding(int keyid) {
        if (keyid == 0)
            return;
        bindings.addElement(new Integer(keyid));
    }

    public int getBindingCount() {
        return bindings.size();
    }

    /**
     * The key id of the index'th binding, 0 if there is none.
     */
    public int getBindingAt(int index) {
        if (index >= bindings.size())
            return 0;
        return ((Integer) bindings.elementAt(index)).intValue();
    }

    public void deleteBindingAt(int index) {
        bindings.removeElementAt(index);
    }

    public int getActionId() {
        return raw.actionId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The names of the menu items and buttons that do this action, separated
     * by ':'; null if there are none.
     */
    public String getMenuAction() {
        return raw.menuAction;
    }

    public String getPropertyName() {
        return raw.propertyName;
    }

    public String getActionName() {
        return raw.actionName;
    }
}
