package belvolio.jws.visual.rt.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * The grid of a GBPanel as the designer edits it: adding a row or column at an index moves
 * the components from there on down or right, and gives the new row or column the minimum
 * size of an empty cell. A grid with no sizes set has one row and one column.
 */
public class GBContainer {
    /** The height or width of an empty cell. */
    private static final int CELL = 14;

    private GBPanel panel;

    GBContainer(GBPanel panel) {
	this.panel = panel;
    }

    public void addRow(int row) {
	GridBagLayout layout = (GridBagLayout) panel.getLayout();
	shift(layout, row, true);
	layout.rowHeights = insert(layout.rowHeights, row);
	layout.rowWeights = insert(layout.rowWeights, row);
	panel.invalidate();
    }

    public void addColumn(int column) {
	GridBagLayout layout = (GridBagLayout) panel.getLayout();
	shift(layout, column, false);
	layout.columnWidths = insert(layout.columnWidths, column);
	layout.columnWeights = insert(layout.columnWeights, column);
	panel.invalidate();
    }

    private void shift(GridBagLayout layout, int index, boolean rows) {
	Component[] comps = panel.getComponents();
	for (int i = 0; i < comps.length; i++) {
	    GridBagConstraints c = layout.getConstraints(comps[i]);
	    if (rows && c.gridy >= index) {
		c.gridy++;
	    } else if (!rows && c.gridx >= index) {
		c.gridx++;
	    } else {
		continue;
	    }
	    layout.setConstraints(comps[i], c);
	}
    }

    private static int[] insert(int[] sizes, int index) {
	if (sizes == null) {
	    sizes = new int[] {CELL};
	}
	int[] n = new int[Math.max(sizes.length, index) + 1];
	for (int i = 0; i < n.length; i++) {
	    n[i] = (i < index) ? ((i < sizes.length) ? sizes[i] : CELL)
		: (i == index) ? CELL : sizes[i - 1];
	}
	return n;
    }

    private static double[] insert(double[] weights, int index) {
	if (weights == null) {
	    weights = new double[] {0.0};
	}
	double[] n = new double[Math.max(weights.length, index) + 1];
	for (int i = 0; i < n.length; i++) {
	    n[i] = (i < index) ? ((i < weights.length) ? weights[i] : 0.0)
		: (i == index) ? 0.0 : weights[i - 1];
	}
	return n;
    }
}
