package belvolio.jws.visual.gen;

import java.io.File;

import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Root;

/**
 * The designer's generator for the design it edits: the class names and files that
 * generation gives, as the root's generate attributes set them (the files are written by
 * QuickGen from the saved .gui file).
 */
public class GenCode {
    private Root root;
    private String guiFile;

    /**
     * guiFile is the design's .gui file, or null while it is not saved.
     */
    public GenCode(Root root, String guiFile) {
	this.root = root;
	this.guiFile = guiFile;
    }

    /**
     * Whether name may name a generated class: a Java identifier.
     */
    public static boolean isValidClassName(String name) {
	return DesignerAccess.isValidName(name);
    }

    /**
     * The class name used when the root names none: the .gui file's name without its
     * extension, "Untitled" while there is no file.
     */
    public String getNullerClassName() {
	if (guiFile == null) {
	    return "Untitled";
	}
	String name = new File(guiFile).getName();
	int dot = name.lastIndexOf('.');
	return (dot > 0) ? name.substring(0, dot) : name;
    }

    /**
     * The group file that generation writes for className: in the generate directory and
     * the package's directories under it, else beside the .gui file.
     */
    public String getGroupFilename(String className) {
	String dir = (String) root.get("generateDirectory");
	String pkg = (String) root.get("generatePackage");
	if (dir != null && pkg != null) {
	    dir = dir + File.separator + pkg.replace('.', File.separatorChar);
	} else if (dir == null && guiFile != null) {
	    dir = new File(guiFile).getParent();
	}
	String file = className + root.get("suffixForGroupClass") + ".java";
	return (dir == null) ? file : dir + File.separator + file;
    }

    /**
     * Whether generating the group for className would replace an existing file, which may
     * hold the user's code.
     */
    public boolean wouldOverwriteGroup(String className) {
	return new File(getGroupFilename(className)).exists();
    }
}
