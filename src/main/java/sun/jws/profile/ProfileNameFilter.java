package sun.jws.profile;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Shows profile files (*.prof) and directories in the open dialog.
 */
public class ProfileNameFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        return name.endsWith(".prof") || new File(dir, name).isDirectory();
    }
}
