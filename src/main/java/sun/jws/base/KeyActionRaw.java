package sun.jws.base;

/**
 * An action as defined by a key table or read from key.properties: its
 * bindings are still the text form, e.g. "Ctrl+X:F5".
 */
public class KeyActionRaw {
    public String groupName;
    public String actionName;
    public int    actionId;
    public String propertyName;
    public int    propertyNameHashKey;
    public String menuAction;
    public String keys;

    public KeyActionRaw(String groupName, String actionName, int actionId, String propertyName,
                        String menuAction, String keys) {
        this.groupName = groupName;
        this.actionName = actionName;
        this.actionId = actionId;
        this.propertyName = propertyName;
        this.propertyNameHashKey = propertyName.hashCode();
        this.menuAction = menuAction;
        this.keys = keys;
    }
}
