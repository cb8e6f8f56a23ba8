package sun.jws.base;

/**
 * Keeps a started plug-in on the current project: when another project
 * becomes current, the plug-in is started up again with it.
 */
public class PlugInProjectNotice implements ProjectNotice {
    private PlugIn plugIn;

    public PlugInProjectNotice(PlugIn plugIn) {
	this.plugIn = plugIn;
	Session.getProjectRegistry().register(this);
    }

    public boolean projectNoticeEvent(int action, ProjectItem pi, ProjectList portfolio) {
	// 2: the default project was set
	if (action == 2)
	    plugIn.startUp(pi == null ? null : new PlugInProject(pi), new PlugInSession());
	return true;
    }
}
