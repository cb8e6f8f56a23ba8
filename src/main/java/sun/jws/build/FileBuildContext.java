package sun.jws.build;

import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectItem;

/**
 * Context information for the build of a single file.
 */
class FileBuildContext extends BuildContextBase {
    /**
     * The file to build.
     */
    private File file;

    /**
     * File is in project.
     */
    private boolean foundInPrj = false;

    /**
     * Constructor
     */
    private FileBuildContext(File f, ProjectItem pi, boolean foundInPrj)
    {
	// The project item is held by the base class, and every item-based getter below reads that
	// stored item.
	super(pi); 
        file = f; 
        this.foundInPrj = foundInPrj;
    }

    /**
     * Create a new instance.
     */
    public static FileBuildContext create(File f, ProjectItem pi,
                                          boolean foundInPrj)
        throws IllegalArgumentException
    {
        FileBuildContext rc = null;

        // Only existing files get a context. The message carries just the file's name, not its
        // path.
        if (!f.exists())
        {
            throw new IllegalArgumentException(I18N.fmtMsg("jws.build.FileBuildContext.DoesNotExist", f.getName()));
        } 

        rc = new FileBuildContext(f, pi, foundInPrj);

        return rc;
    }


    /**
     * Get name.  This is the absolute path of the file and
     * identifies this context.
     */
    public String getName()
    {
        return file.getAbsolutePath();
    }


    /**
     * Get type of project item.
     */
    public String getTypeName()
    {
        return "File";
    }


    /**
     * Get file name
     */
    protected String getFilename()
    {
        return getName();
    }

    /**
     * Get the name of the project item of this context.
     */
    public String getName(ProjectItem pi)
    {
        // The argument is ignored. This returns the name of the context's own item, not the file
        // path that getName() returns.
        return this.pi.getName();
    }


    /**
     * Get the dir of the project item of this context.
     */
    protected String getDir(ProjectItem ignored)
    {
        return pi.getDir();
    }


    /**
     * Get classpath for context.
     * If the file is in a project, the classpath of the given item
     * with the jws classes added; otherwise the default classpath.
     */
    protected String getClasspath(ProjectItem pi)
    {
        if (isFileInPrj()) {
            // Unlike the other getters, this one reads the passed item, not the context's own. The
            // jws classes path is appended only if JWSBuildOptions found one.
            return JWSBuildOptions.mungClasspath(pi.getClasspath(0));
        } else {
            // Files outside a project use a fixed, non-localized classpath, whatever the item
            // says.
            return I18N.getNonLocalizedString("jws.build.classes");
        }
    }


    /**
     * Get classdir for context.
     */
    protected String getClassdir(ProjectItem ignored)
    {
        String rc = null;

            rc = pi.getClassdir();
            // If there is no class dir or the file is not part of a
            // project then return the directory of the
            // file being compiled
            if ((null == rc) || !isFileInPrj()) { 
                // File.getParent returns null for a bare file name, so the result can still be
                // null.
                rc = file.getParent();
            }

        return rc;
    }


    /**
     * Get jarfile for context.
     */
    protected String getJarfile(ProjectItem ignored)
    {
        return pi.getBeanJarFile();
    }


    /**
     * Get classfiles.
     * Returns null if there are none.
     */
    protected Vector getClassFiles(ProjectItem ignored)
    {
        Vector classFiles = pi.getClasses();

        // An empty vector is turned into null so callers need to test only for null.
        if ((classFiles != null) && 
            (classFiles.size () != 0)) {
            return classFiles;
        } else {
            return null;
        }
    }


    /**
     * Get beansfiles from the project item's path list.
     */
    protected Vector getBeansFiles(ProjectItem ignored)
    {
        return pi.getPathlist(beanfilesProp);
    }


    /**
     * Get sourcefiles from the project item's path list.
     */
    protected Vector getSourceFiles(ProjectItem ignored)
    {
        return pi.getPathlist(filesProp);
    }


    /**
     * Get javac options
     * Only a file in a project uses the project's options.
     */
    protected String getJavacOptions(ProjectItem ignored)
    { 
        // Files outside a project compile with no javac options at all.
        if (isFileInPrj()) {
            return pi.getString(optionsProp);
        } else {
            return null;
        }
    }


    /**
     * Add a file to the source files of the project item of this context.
     */
    protected boolean addToSourceFiles(String name, ProjectItem ignored)
    {
        // Always adds to the context's own item, whichever item is passed.
        return super.addToSourceFiles(name, pi);
    }


    /**
     * Is file saved as part of a project?
     */
    protected boolean isFileInPrj()
    {
        return foundInPrj;
    }

    /**
     * Return true if this kind of project item permits the clearing
     * of its associated map file.
     */
    public boolean canClearMapFile()
    {
        // A single-file context never clears a map file or deletes class files.
        return false;
    }

    /**
     * Return true if this kind of project item supports deletion
     * of its appropriate class files.
     */
    public boolean canDeleteClassFiles()
    {
        return false;
    }
}
