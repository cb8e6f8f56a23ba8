package belvolio.jws.visual.rt.awt;

import java.awt.GridBagLayout;
import java.awt.Panel;

/**
 * A panel that lays out its components on a grid bag, each by its GBConstraints.
 */
public class GBPanel extends Panel {
    public GBPanel() {
	super(new GridBagLayout());
    }
}
