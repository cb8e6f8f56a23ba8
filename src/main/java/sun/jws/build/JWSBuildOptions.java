package sun.jws.build;

import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.base.Globals;
import sun.jws.base.ProjectItem;

/**
 * Centralized handling of build options, such as the path of the
 * jws classes added to the classpath.
 */
class JWSBuildOptions {
    private static String jwsPath = null;

    private static boolean first = true;
    
    protected static void init(){
        // This runs once. Later calls do nothing, even if the home setting changes.
        if (first){
            String path = null;
            // When jws_jws is true, jwsPath stays null and mungClasspath returns paths unchanged.
            if (!(I18N.getBoolean("jws_jws", false))){
                path = Globals.getJWSHome();
                if (null != path) {
                    jwsPath = path + File.separator + "classes";
                }
            }
            first = false;
        }
    }

    protected static String mungClasspath(String path){
        if (null != jwsPath) {
            // For example, "a.jar" becomes "a.jar" + File.pathSeparator + "<home>/classes".
            path = path + File.pathSeparator + jwsPath;
        }
        return path;
    }

    /**
     * Take a project item's dir and name and turn it into a filename root.
     */
    protected static String getVisualFilenameRoot(ProjectItem pi) {
        return pi.getDir() + File.separator + pi.getName();
    }

    protected static File getVisualFile(ProjectItem pi) {
        File visualFile = new File (getVisualFilenameRoot(pi) + ".gui");
        // Returns null when the .gui file is absent or is not a regular file.
        return visualFile.isFile() ? visualFile : null;
    }
}
