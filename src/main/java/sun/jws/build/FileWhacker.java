package sun.jws.build;

import java.io.File;

/**
 * Does something to an existing file; used on the class files of a project.
 */
interface FileWhacker {

    void whack(File f);
}
