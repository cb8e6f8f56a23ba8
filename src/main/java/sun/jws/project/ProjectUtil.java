package sun.jws.project;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.lang.model.SourceVersion;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.base.Globals;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectList;
import sun.jws.env.IDEFrame;

/**
 * Checks of project and class names, and the source templates of new projects and beans.
 */
public class ProjectUtil {

    /**
     * Template files under ${jws.home}/lib/templates, by kind: 0 bean, 1 BeanInfo, 2 Customizer,
     * 3 applet, 4 standalone application.
     */
    static final String templates[] = {
	"bean.tmpl", "beaninfo.tmpl", "customizer.tmpl", "applet.tmpl", "standalone.tmpl"
    };

    /**
     * Null if a new project of this name may be made in dir; otherwise the reason, which is also
     * shown when showDialog is set. The name must be a Java identifier (it names the main class),
     * not already in the current portfolio, and dir must hold no project file of that name.
     */
    public static String validateProjname(String name, String dir, IDEFrame f, boolean showDialog) {
	String err;
	ProjectList pl = ProjectContext.getCurrentPortfolio();
	if (name == null || name.length() == 0)
	    err = I18N.getMsg("sun.jws.project.GeneralPanel.You__must__type__in__a__p.0");
	else
	    err = javaNameValidation(name, f, false, true);
	if (err == null && pl != null && pl.projectExist(name, dir))
	    err = I18N.fmtMsg("jws.project.dupproject", name);
	else if (err == null && new File(dir, name + ".prj").exists())
	    err = I18N.fmtMsg("jws.project.fileexists", dir + File.separator + name + ".prj");
	if (err != null && showDialog)
	    ErrorDialog.show(f, err);
	return err;
    }

    /**
     * Null unless pi is already parent or one of the projects parent includes.
     */
    public static String validateSubproject(ProjectItem parent, ProjectItem pi) {
	if (parent.projectExist(pi))
	    return I18N.fmtMsg("jws.project.dupproject", pi.getName());
	return null;
    }

    /**
     * Null when name is a Java identifier (simple, or a dotted name when simple is false) and no
     * keyword; otherwise the reason, also shown when showDialog is set.
     */
    public static String javaNameValidation(String name, IDEFrame f, boolean showDialog,
					    boolean simple) {
	boolean ok = simple ? SourceVersion.isIdentifier(name) && !SourceVersion.isKeyword(name)
			    : SourceVersion.isName(name);
	if (ok)
	    return null;
	String err = I18N.fmtMsg("sun.jws.project.ProjectUtil.badname", name);
	if (showDialog)
	    ErrorDialog.show(f, err);
	return err;
    }

    public static void addTemplate(String file, String name, String beanName, String pkg,
				   int kind) throws IOException {
	addTemplate(file, name, beanName, pkg, kind, false);
    }

    /**
     * Writes file from the template of the given kind. The class is named after the file, the bean
     * that a BeanInfo or Customizer serves after beanName (its path and ".java" are dropped), and
     * pkg, when given, becomes the package statement.
     */
    public static void addTemplate(String file, String name, String beanName, String pkg,
				   int kind, boolean hasCustomizer) throws IOException {
	String cls = className(file);
	String bean = beanName == null ? cls : className(beanName);
	String tmpl = Globals.getJWSHomeWithSeparator() + "lib" + File.separator + "templates"
	    + File.separator + templates[kind];
	StringBuffer text = new StringBuffer();
	BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(tmpl), "UTF-8"));
	try {
	    String line;
	    while ((line = in.readLine()) != null)
		text.append(line).append('\n');
	} finally {
	    in.close();
	}
	String s = text.toString();
	s = s.replace("%PACKAGE%", pkg == null || pkg.length() == 0 ? "" : "package " + pkg + ";\n\n");
	s = s.replace("%CUSTOMIZER%", hasCustomizer ? ", " + bean + "Customizer.class" : "");
	s = s.replace("%BEAN%", bean).replace("%CLASS%", cls);
	Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
	try {
	    out.write(s);
	} finally {
	    out.close();
	}
    }

    /**
     * "dir/Foo.java" and "Foo" both give "Foo".
     */
    static String className(String file) {
	String s = new File(file).getName();
	return s.endsWith(".java") ? s.substring(0, s.length() - 5) : s;
    }

    /**
     * Takes pi out of the portfolio pl; when it was the current project, there is none after.
     * False if the portfolio could not be written.
     */
    public static boolean removeProject(ProjectList pl, ProjectItem pi) {
	boolean current = pl == ProjectContext.getCurrentPortfolio() && pi == ProjectContext.getCurrentProject();
	if (!pl.removeProject(pi))
	    return false;
	if (current)
	    ProjectContext.setCurrentProject(null);
	return true;
    }
}
