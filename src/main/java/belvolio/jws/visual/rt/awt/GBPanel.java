package belvolio.jws.visual.rt.awt;

import java.awt.GridBagLayout;
import java.awt.Panel;

/**
 * A panel that lays out its components on a grid bag, each by its GBConstraints.
 */
public class GBPanel extends Panel {
    private GBContainer gbContainer = new GBContainer(this);

    public GBPanel() {
	super(new GridBagLayout());
    }

    /**
     * The panel's grid, to add rows and columns to.
     */
    public GBContainer getGBContainer() {
	return gbContainer;
    }
}
