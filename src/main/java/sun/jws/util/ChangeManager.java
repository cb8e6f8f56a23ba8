package sun.jws.util;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A version control back end: reports a file's status and checks it out and
 * in.  The subclasses drive one tool each (SCCS, RCS, PVCS).
 */
public abstract class ChangeManager {
    /** The name shown to the user, e.g. "SCCS". */
    public abstract String getPublicName();

    /** 1: not under version control, 2: checked in, 3: checked out. */
    public abstract int fileStatus(String filename, Frame frame);

    /** The checked-in contents of the file. */
    public abstract InputStream getContents(String filename) throws IOException;

    /** Each of these returns the tool's exit status, 0 on success. */
    public abstract int checkout(String filename);

    public abstract int checkin(String filename, Vector comment);

    public abstract int uncheckout(String filename);

    public abstract int checkinNew(String filename);
}
