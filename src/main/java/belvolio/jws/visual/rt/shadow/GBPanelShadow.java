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

    protected Component makeBody() {
	return new GBPanel();
    }

    /**
     * The grid as it is now: the designer adds rows and columns to the body's layout.
     */
    protected Object getOnBody(String key) {
	GridBagLayout layout = (GridBagLayout) ((GBPanel) body).getLayout();
	if (key.equals("rowHeights")) {
	    return layout.rowHeights;
	} else if (key.equals("columnWidths")) {
	    return layout.columnWidths;
	} else if (key.equals("rowWeights")) {
	    return layout.rowWeights;
	} else if (key.equals("columnWeights")) {
	    return layout.columnWeights;
	}
	return super.getOnBody(key);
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
