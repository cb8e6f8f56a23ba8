package belvolio.jws.visual.rt.shadow;

import java.awt.Component;
import java.awt.GridBagLayout;

import belvolio.jws.visual.rt.awt.GBPanel;
import belvolio.jws.visual.rt.shadow.java.awt.ContainerShadow;

/**
 * Stands for a GBPanel, whose grid takes the minimum row heights and column widths and the
 * row and column weights of its attributes.
 */
public class GBPanelShadow extends ContainerShadow {
    public GBPanelShadow() {
	attributes.add("rowHeights", "[I", null);
	attributes.add("columnWidths", "[I", null);
	attributes.add("rowWeights", "[D", null);
	attributes.add("columnWeights", "[D", null);
    }

    protected Component createBody() {
	return new GBPanel();
    }

    protected void setOnBody(String key, Object value) {
	GridBagLayout layout = (GridBagLayout) ((GBPanel) body).getLayout();
	if (key.equals("rowHeights")) {
	    layout.rowHeights = (int[]) value;
	} else if (key.equals("columnWidths")) {
	    layout.columnWidths = (int[]) value;
	} else if (key.equals("rowWeights")) {
	    layout.rowWeights = (double[]) value;
	} else if (key.equals("columnWeights")) {
	    layout.columnWeights = (double[]) value;
	} else {
	    super.setOnBody(key, value);
	    return;
	}
	body.invalidate();
    }
}
