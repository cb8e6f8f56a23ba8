package belvolio.jws.visual.designer.palette;

import java.util.Observable;

/**
 * Holds the palette's data. Setting new data tells the observers, first of them the palette,
 * which then rebuilds its folders.
 */
public class PaletteGroup extends Observable {
    private Palette palette;
    private PaletteData paletteData;

    public PaletteGroup(Palette palette) {
	this.palette = palette;
	addObserver(palette);
    }

    public Palette getPalette() {
	return palette;
    }

    public PaletteData getPaletteData() {
	return paletteData;
    }

    /**
     * A copy to edit, which setPaletteData can later hand back.
     */
    public PaletteData getPaletteDataCopy() {
	return (paletteData == null) ? null : (PaletteData) paletteData.clone();
    }

    public void setPaletteData(PaletteData data) {
	paletteData = data;
	setChanged();
	notifyObservers(data);
    }
}
