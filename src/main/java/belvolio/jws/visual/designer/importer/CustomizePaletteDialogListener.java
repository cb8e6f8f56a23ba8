package belvolio.jws.visual.designer.importer;

import belvolio.jws.visual.designer.palette.PaletteComponent;
import belvolio.jws.visual.designer.palette.PaletteFolder;

import sunw.kfc.beans.outliner.OutlinerFolder;
import sunw.kfc.beans.outliner.OutlinerItem;

/**
 * Is told the values a CustomizePaletteDialog closed with (ok false: cancelled), for a folder
 * or for a component of the palette tree.
 */
public interface CustomizePaletteDialogListener {
    void customizePaletteFolder(boolean ok, OutlinerFolder outlinerFolder,
				PaletteFolder paletteFolder, String folderName);

    void customizePaletteComponent(boolean ok, OutlinerItem outlinerItem,
				   PaletteComponent paletteComp, String tooltip,
				   String footer, String iconFile);
}
