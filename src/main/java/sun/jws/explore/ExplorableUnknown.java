/*
 * Stands in for an object whose type is not recognized. It reports a fixed localized description
 * and never expands, and it answers every command request with a NullCommand or an empty command
 * enumeration.
 */
package sun.jws.explore;

import sun.jpro.i18n.I18N;

public class ExplorableUnknown implements Explorable {

    private String childName;
    private String fullName;

    /**
     * A missing name is copied from the other one, and when both are null, both become the
     * localized unknown-name text. For example, (null, "/tmp/x") gives both names the value
     * "/tmp/x".
     */
    public ExplorableUnknown(String childName, String fullName) {

        if (childName == null)
            childName = fullName;
        if (fullName == null)
            fullName = childName;
        if (childName == null)
            childName = fullName =
                I18N.getMsg("sun.jws.explore.ExplorableUnknown.*unknown*");

        this.childName = childName;
        this.fullName = fullName;
    }

    public String getName(boolean full) {
        return full ? fullName : childName;
    }

    public String getTypeName() {
        return ExplorableUnknownFactory.getTypeName();
    }

    public String getDescription() {
        return I18N.getMsg("sun.jws.explore.ExplorableUnknown.An__unknown__type");
    }

    public boolean canExpand() {
        return false;
    }

    public boolean doesExpand(boolean selfOK)
            throws CannotExpandException {
        return false;
    }

    /**
     * Returns a fresh empty enumeration rather than null, so callers can loop on hasMoreElements
     * without a null check.
     */
    public ExplorableEnumeration expand(boolean selfOK)
            throws CannotExpandException {
        return new SimpleExplorableEnumeration();
    }

    public Command getPrimaryCommand() {
        return new NullCommand();
    }

    public Command getSecondaryCommand() {
        return new NullCommand();
    }

    public CommandEnumeration getItemCommands() {
        return new SimpleCommandEnumeration();
    }

    public CommandEnumeration getContainerCommands(Explorable selected) {
        return new SimpleCommandEnumeration();
    }
}
