package sun.jws.awt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes and reads the client data of an IndentedListItem when the item tree
 * is saved to or loaded from a stream.
 */
public interface ClientDataCallback {

    /** Writes clientData to s, in the form loadClientData reads back. */
    public void saveClientData(DataOutputStream s, Object clientData) throws IOException;

    /** Reads from s the client data that saveClientData wrote. */
    public Object loadClientData(DataInputStream s) throws IOException;
}
