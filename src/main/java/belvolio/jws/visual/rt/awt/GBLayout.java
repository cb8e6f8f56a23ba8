package belvolio.jws.visual.rt.awt;

import java.awt.Component;
import java.awt.GridBagLayout;

/**
 * A grid bag layout whose components are placed by GBConstraints, their default included.
 */
public class GBLayout extends GridBagLayout {
    public GBLayout() {
	defaultConstraints = new GBConstraints();
    }

    public GBConstraints getConstraints(Component comp) {
	return (GBConstraints) super.getConstraints(comp);
    }
}
