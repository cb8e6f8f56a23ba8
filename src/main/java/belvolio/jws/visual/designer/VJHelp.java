package belvolio.jws.visual.designer;

import belvolio.jws.visual.designer.base.Integrator;

/**
 * The VJHelp class notifies when the help menu item is activated.
 */
public class VJHelp {
    private Integrator integrator;
    private boolean integratorDebug = false;

    /**
     * Register an external Integrator object with VisualJava.
     * It is this object that gets called when the help menu option is selected.
     * @param i the external Integrator object
     */
    public void registerIntegrator(Integrator i) {
	// Passing null unregisters. isAvailable then returns false and showHelp does nothing.
	integrator = i;
    }

    /**
     * Turn on debugging trace information.
     * When "b" is true, output debugging messages to System.out
     *
     * @param b true=on, false=off
     */
    public void setIntegratorDebug(boolean b) {
	integratorDebug = b;
    }

    /**
     * Return true if an Integrator object was registered.
     */
    public boolean isAvailable() {
	return integrator != null;
    }
    
    /**
     * Call the Integrator to display help.
     * 
     * @param window the name of the window requesting help
     * @see Integrator
     */
    public void showHelp(String window) {
	if (integrator != null) {
	    if (integratorDebug) {
		// The trace is printed before the Integrator call, so it appears even if that call fails.
		System.out.println("integrator.showHelp(\"" + window + "\")");
	    }
	    integrator.showHelp(window);
	}
    }
}
