package sun.jws;

import sun.jws.Debugger.Debugger;
import sun.jws.base.Benchmark;
import sun.jws.base.DocumentController;
import sun.jws.base.Session;
import sun.jws.base.SuperAppletContext;
import sun.jws.browse.BrowseReceiver;
import sun.jws.build.BuildReceiver;
import sun.jws.env.ForwardRefs;
import sun.jws.env.IDEFrame;
import sun.jws.html.SuperApplet;
import sun.jws.pce.FileEditor;
import sun.jws.profile.ProfileDisplayReceiver;
import sun.jws.project.BrowserMenuFactoryImpl;
import sun.jws.project.PortfolioReceiver;
import sun.jws.project.ProjectReceiver;
import sun.jws.visual.Visual;

/**
*
* Supplies forward references used by IDEFrame: it registers the
* IDE receivers, sets up the visual tools and the debugger, and
* provides the editor panel.
*
*/

public class IDEForwardRefs implements ForwardRefs {

    Visual visual;
    IDEFrame ideFrame;

    public IDEForwardRefs() {}

    public boolean forwardRefs(DocumentController dc) {
	// Initialize menu bar with the "Browse" menu
	BrowserMenuFactoryImpl x = new BrowserMenuFactoryImpl();
	x.createBrowserMenus(dc);

	// Get the frame from the applet context
	SuperAppletContext context = dc.getSuperAppletContext();
	// The applet context's frame must be an IDEFrame, or this cast throws.
	ideFrame = (IDEFrame)context.getFrame();

	// Errors go to the IDE frame before any receiver is registered.
	Session.setErrorFrame(ideFrame);

	visual = new Visual(ideFrame.getDeveloperContext());

	dc.initMasterPortfolios();

	// Each receiver is registered under its own command prefix.
	Session.register(new BuildReceiver(dc, ideFrame), "jws.build.");
	Session.register(new BrowseReceiver(dc, context), "jws.sbrowser." );
	// The main benchmark may be absent, and then the mark is skipped.
	Benchmark mainBench = Benchmark.find("main");
	Session.register(new PortfolioReceiver(dc, context, ideFrame), "jws.portfolio.");
	if (mainBench != null)
	    mainBench.mark("Past new PortfolioReceiver()");
	Session.register(new ProfileDisplayReceiver(dc, ideFrame), "jws.profile.");

	Session.register(new ProjectReceiver(dc, ideFrame, "jws.project"),
			 "jws.project.");

	// Finally hook us up to the debugger
	new Debugger(dc, dc.getSuperAppletContext());
	return true;
    }


    /**
     * This relies on forwardRefs having set ideFrame. The editor panel is activated before the
     * startup frame is shown.
     */
    public void postCreation() {
	if (ideFrame != null) {
	    ideFrame.activateEditorPanel();
	}
	if (ideFrame.startupFrame != null) {
	    ideFrame.startupFrame.show();
	}
    }


    public SuperApplet getEditorPanel() {
	// Each call returns a new editor.
	return new FileEditor();
    }
}
