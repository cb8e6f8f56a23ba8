package sun.jws.build;

import sun.jws.base.DocumentController;
import sun.jws.env.IDEFrame;
import sun.jws.links.LinkWindow;

/**
 * Builder that reports errors through a link window.
 */
final class InteractiveBuilder extends Builder { 
    private GUIBuildErrorHandler beh;

    /**
     * Private constructor for interactive builder; use create to 
     * 	construct one.
     *
     * For our GUI environment, we need a special BuildErrorHandler
     * that will route error messages into the link window.
     */
    private InteractiveBuilder(BuildContextBase bc, GUIBuildErrorHandler beh)
    {
	// A typed reference is kept so the navigation methods can reach GUIBuildErrorHandler methods
	// without a cast.
	super(bc, beh); this.beh = beh;
    }

    /**
     * Create an interactive builder.
     */
    protected static InteractiveBuilder create(LinkWindow linkWin,
					       DocumentController dc,
					       IDEFrame frame,
					       BuildContextBase bc)
    {
	GUIBuildErrorHandler beh;
        // Each builder gets a fresh handler, so error counts, links and markers are never shared
        // between builders.
        beh = new GUIBuildErrorHandler(linkWin, dc, frame);
	return new InteractiveBuilder(bc, beh);
    }
    

    /**
     * Go to the next error in the link window.
     */
     public void gotoNextError() {beh.gotoNextError();}

    /**
     * Go to the previous error in the link window.
     */
     public void gotoPrevError() {beh.gotoPrevError();}


     /**
      * Remove all highlighting, if any exists, associated with
      * any errors.
      */
     public void removeMarkers() { beh.removeMarkers(); }
}
