package sun.jws.project;

import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.base.Portfolios;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectList;

/**
 * The name and directory a new project starts with in the project wizard.
 */
public class DefaultNames {

    /**
     * The first of Project1, Project2, ... that is neither in the current portfolio nor a file
     * or directory in getDir(parent).
     */
    public static String getProjname(ProjectItem parent) {
	String base = I18N.getMessage("jws.project.defaultname", "Project");
	String dir = getDir(parent);
	ProjectList pl = ProjectContext.getCurrentPortfolio();
	for (int i = 1; ; i++) {
	    String name = base + i;
	    if ((pl == null || !pl.projectExist(name, dir + File.separator + name))
		&& !new File(dir, name).exists())
		return name;
	}
    }

    /**
     * The directory that holds new project directories: the parent project's directory, else the
     * current portfolio's, else the default project directory.
     */
    public static String getDir(ProjectItem parent) {
	if (parent != null)
	    return parent.getDir();
	ProjectList pl = ProjectContext.getCurrentPortfolio();
	if (pl != null && pl.getFilename().startsWith("file:"))
	    return pl.getDir();
	return Portfolios.getProjectDir();
    }
}
