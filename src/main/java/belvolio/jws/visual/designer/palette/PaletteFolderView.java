/*
 * Builds one folder's card of palette buttons on a GridBagLayout: each addItem makes a button and
 * adds it at the cell held in next, then lets the palette advance that cell.
 */
package belvolio.jws.visual.designer.palette;

import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;

import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.type.ImageRef;

/**
 * The card of one palette folder: its buttons fill the columns of the palette's grid, as
 * the palette's incrGY steps through them.
 */
public class PaletteFolderView extends Panel {
    private Palette palette;
    private GBConstraints next = new GBConstraints();

    public PaletteFolderView(Palette palette, PaletteFolder folder) {
	this.palette = palette;
	GridBagLayout layout = new GridBagLayout();
	int h = palette.getPreferredButtonHeight();
	// Two rows, each of the palette's preferred button height.
	layout.rowHeights = new int[] {h, h};
	layout.columnWidths = palette.getInitWidths();
	setLayout(layout);
	next.gridx = 0;
	next.gridy = 0;
    }

    public PaletteButton addItem(String mgrClassName, String footer, String tooltip,
				 ImageRef imageRef, PaletteComponent comp) {
	return addButton(new PaletteButton(mgrClassName, footer, tooltip, imageRef, comp));
    }

    public PaletteButton addItem(String mgrClassName, String footer, String tooltip,
				 Image image, PaletteComponent comp) {
	return addButton(new PaletteButton(mgrClassName, footer, tooltip, image, comp));
    }

    private PaletteButton addButton(PaletteButton button) {
	// The applet lets the button load its ImageRef image lazily.
	button.setApplet(palette.getApplet());
	// Passes a copy, since incrGY changes next right after, ready for the following button.
	add(button, next.clone());
	palette.incrGY(next);
	return button;
    }
}
