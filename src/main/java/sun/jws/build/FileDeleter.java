/*
 * One shared instance deletes each file it is given, printing the file first when build tracing is
 * at level 5 or higher.
 */
package sun.jws.build;

import java.io.File;

/**
 * Deletes each file it is given.
 */
class FileDeleter implements FileWhacker {

    /**
     * Holds no state, so every caller of access() shares this instance.
     */
    private static FileDeleter theInstance = new FileDeleter();

    private FileDeleter() {
    }

    static FileDeleter access() {
	return theInstance;
    }

    public void whack(File f) {
	if (DB.at(5)) {
	    DB.debug("FileDeleter: deleting " + f);
	}
	f.delete();
    }
}
