/*
 * Drives the Create Project wizard and holds the settings its cards edit. The constructor picks
 * default names, under a parent project when one is named, sets the flags for a visual applet,
 * builds a ProjectItem through setDefaults and opens a wizard starting at a TypeCard. setDefaults
 * and validateProjDir replace pi with a fresh item, so earlier settings on it are lost. writeFile
 * finishes pi, writes it, may copy a template for non-visual projects, registers it with its
 * parent or the current portfolio, and for visual projects posts jws.visual.enable.
 */
package sun.jws.project;

import java.awt.Event;
import java.awt.Panel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserTextField;
import sun.jws.awt.Wizard;
import sun.jws.base.Portfolios;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;
import sun.jws.util.FileName;
import sun.jws.util.IllegalFilenameException;
import sun.jws.util.LocalName;
import sun.jws.util.Platform;

/**
 * Class to take over the job of creating projects
 */
public class CreateProject {
    TypeCard mainCard;
    Panel current;
    IDEFrame frame;
    ProjectItem pi;
    Wizard wiz;
    boolean visual;
    boolean beans;
    boolean newSource;
    boolean applet; //Flag to trigger template options
    /**
     * Null for a top-level project; otherwise writeFile adds the new project as this item's
     * subproject.
     */
    ProjectItem parentPI;

    public CreateProject(IDEFrame frame, String parentProjname)
    {
	this.frame = frame;
	String projname;


	if (parentProjname != null)
	{
	    parentPI = ProjectContext.getCurrentPortfolio().
		getProject(parentProjname);
	    // A parent name absent from the portfolio stops construction after the error, before any
	    // wizard is built.
	    if (parentPI == null)
	    {
		error(I18N.getMsg("sun.jws.project.CreateProject.Internal__error-co-__can'.24") + parentProjname);
		return;
	    }
	}

	projname = DefaultNames.getProjname(parentPI);
	String dir = DefaultNames.getDir(parentPI)+File.separatorChar+projname;

	// These flags must be set before setDefaults, which reads getVisual to choose the class name.
	setBeans(false);
	setVisual(true);
	setNewSource(true);
	setApplet(true);
	setDefaults("applet", projname, dir);

	wiz = new Wizard(frame, I18N.getMsg("sun.jws.project.CreateProject.Create__Project"));
	mainCard = new TypeCard("applet", this);
	wiz.addCard(mainCard);
	wiz.setCurrentCard(mainCard);
	wiz.pack();
    }


    /**
     * Set the defaults for a project type
     */
    public ProjectItem setDefaults(String type, String projname, String dir)
    {
	pi = new ProjectItem(LocalName.replace(dir), projname);
	// Lowercased so "Applet" matches the branches below; any other type gets only the three common
	// keys and leaves the flags unchanged.
	type = type.toLowerCase();
	pi.setString("sun.jws.type", type);
	pi.setString("sun.jws.useVisual", "false");
	pi.setString("sun.jws.options", "-g");
	if (type.equals("applet"))
	{
	    // With projname "Foo", a visual project gets class "FooMain" and a non-visual one "Foo".
	    if (getVisual())
		pi.setString("sun.jws.classname", projname+"Main");
	    else pi.setString("sun.jws.classname", projname);
	    pi.setString("sun.jws.instance", projname);
	    pi.setString("sun.jws.alignment", "Top");
	    pi.setString("sun.jws.altText", 
			 I18N.getMessage("jws.project.alttext.default"));
	    setBeans(false);
	}
	else if (type.equals("standalone"))
	{
	    if (getVisual())
		pi.setString("sun.jws.classname", projname+"Main");
	    else pi.setString("sun.jws.classname", projname);
	    setBeans(false);
	}
	else if (type.equals("beans") || type.equals("package"))
	{// Lets not set instance, classname, alignment or altText
	    // Forcing visual off means writeFile takes the non-visual path for these types.
	    setVisual(false);
	    if (type.equals("beans"))
		setBeans(true);
	    else setBeans(false);
	    pi.setString("sun.jws.instance", null);
	    pi.setString("sun.jws.alignment", null);
	    pi.setString("sun.jws.altText", null);
	    pi.setString("sun.jws.classname", null);
	}
	return pi;
    }


    /**
     * Write the file, do whatever must be done to finish up.
     * Return true if an error occurs.
     */
    public boolean writeFile()
    {
	// Done is re-enabled only on a failure return, so a failed attempt can be retried; on success
	// it stays disabled.
	wiz.disableDone();
	if (getVisual())
	{
	    pi.setString("sun.jws.classname", pi.getName()+"Main");
	    pi.setString("sun.jws.useVisual","true");
	}

	if (getBeans())
	{
	    // An empty jar is created at the sun.jws.beanjar name inside the project directory when
	    // none exists; an IOException there is ignored and writing continues.
	    String jarFile = pi.getDir()+File.separatorChar+
		pi.getString("sun.jws.beanjar");

	    File f = new File(jarFile);
	    if (!f.exists())
	    {
		try {
		    FileOutputStream fos = new FileOutputStream(f);
		    fos.close();
		} catch (IOException e) {
		}
	    }
	}

	if (!pi.write())
	{
	    wiz.enableDone();
	    return true;
	}

	Vector list = pi.getFilesInProject();

	if (!getVisual())
	{ // Non-visual
	    frame.postEvent(new Event(frame,
				      Event.ACTION_EVENT,
				      "jws.visual.disable"));
	    // A template is copied only when the project holds exactly one file, of an applet or
	    // standalone type, that does not exist yet; copy errors are ignored.
	    if (list != null && list.size() == 1) // Allow templates to be copied
	    {
		String type = pi.getString("sun.jws.type");
		if (type.equals("applet") || type.equals("standalone"))
		{
		    File f = new File((String)list.elementAt(0));
		    if (!f.exists())
		    {
			try {
			    if (type.equals("applet"))
				ProjectUtil.addTemplate((String)list.elementAt(0),
							pi.getName(), null, null,
							3);
			    else if (type.equals("standalone"))
				ProjectUtil.addTemplate((String)list.elementAt(0),
							pi.getName(), null, null,
							4);
			} catch (IOException e) {
			}
		    }
		}
	    }
	}

	// newProject supplies the item that is registered; a rejected add returns true with Done
	// re-enabled.
	if (parentPI != null)
	{
	    pi = ProjectContext.getPortfolios().newProject(pi,parentPI);
	    if (!parentPI.addSubproject(pi))
	    {
		wiz.enableDone();
		return true;
	    }
	}
	else
	{
	    pi = ProjectContext.getPortfolios().newProject(
			pi, ProjectContext.getCurrentPortfolio());
	    if (!ProjectContext.getCurrentPortfolio().addProject(pi))
	    {
		wiz.enableDone();
		return true;
	    }
	}

	if (getVisual())
	{
	    // The designer opens the current project's design: the new project becomes current first
	    // (if the IDE window may switch projects, as in the project manager).
	    Vector path = new Vector(1);
	    path.addElement(pi);
	    // The current project changes only when the frame allows it; the enable event is posted
	    // either way.
	    if (frame.canWeSwitchProjects())
		ProjectContext.setCurrentProject(path);
	    frame.postEvent(new Event(frame, 
				      Event.ACTION_EVENT,
				      "jws.visual.enable"));
	}
	return false;
    }

    public void setBeans(boolean beans)
    {
	this.beans = beans;
    }

    public boolean getBeans()
    {
	return beans;
    }

    public void setVisual(boolean visual)
    {
	this.visual = visual;
    }

    public boolean getVisual()
    {
	return visual;
    }
    public void setApplet(boolean applet)
    {
	this.applet = applet;
    }

    public boolean getApplet()
    {
	return applet;
    }
    public void setNewSource(boolean newSource)
    {
	this.newSource = newSource;
    }

    public boolean getNewSource()
    {
	return newSource;
    }

    /**
     * In bean mode "Foo.java" counts as a bean while "FooBeanInfo.java" and "FooCustomizer.java"
     * do not; outside bean mode nothing does.
     */
    public boolean isBean(String filename)
    {
	boolean result = false;

	if (getBeans() &&
	    FileName.endsWith(filename, ".java") &&
	    !FileName.endsWith(filename, "BeanInfo.java") &&
	    !FileName.endsWith(filename, "Customizer.java"))
	{
	    result = true;
	}
	return result;
    }

    public void error(String err)
    {
	ErrorDialog.show(frame, err);
    }

    public void show()
    {
	wiz.show();
    }

    /**
     * Returns null after an error dialog, else the rebuilt pi; a relative path is placed under the
     * project directory and written back to tf.
     */
    public ProjectItem validateProjDir(String projDir, UserTextField tf)
    {
	if (Platform.host.hasDriveSpecifier() && !Platform.host.hasDriveInFilename(projDir))
	{
	    error(I18N.getMsg("sun.jws.project.CreateProject.Please__prefix__the__So.25"));
	    return null;
	}
	try
	{
	    projDir = FileName.validate(projDir);
	} catch (IllegalFilenameException e) {
	    error(I18N.getMessage(e));
	    return null;
	}
	if (Platform.host.isRelativeFilename(projDir))
	{
	    projDir = Portfolios.getProjectDir()+File.separator+projDir;
	}
	tf.setText(projDir);
	// Keeps the current type and name but starts a fresh item, dropping other settings on the old
	// pi.
	pi = setDefaults(pi.getString("sun.jws.type"),pi.getName(), projDir);
	return pi;
    }
}
