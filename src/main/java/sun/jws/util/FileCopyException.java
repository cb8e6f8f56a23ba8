package sun.jws.util;

import java.io.IOException;

/**
 * Thrown when a file cannot be copied.
 */
public class FileCopyException extends IOException {
    /**
     * The message is expected to be localized already. As an IOException, it is caught by any
     * IOException handler.
     */
    public FileCopyException(String msg) {
	super(msg);
    }
}
