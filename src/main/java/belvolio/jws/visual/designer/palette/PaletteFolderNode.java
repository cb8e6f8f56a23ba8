/*
 * Types the palette's folder list over PaletteNode; each getter casts the base result, so a list
 * with other node types would throw ClassCastException.
 */
package belvolio.jws.visual.designer.palette;

/**
 * A node of the palette's folder list.
 * @see PaletteData
 */
public class PaletteFolderNode extends PaletteNode {
    public PaletteFolderNode(PaletteFolder folder, PaletteFolderNode prev,
			     PaletteFolderNode next) {
	super(folder, prev, next);
    }

    public PaletteFolder getFolder() {
	return (PaletteFolder) getData();
    }

    public PaletteFolderNode getNextFolderNode() {
	return (PaletteFolderNode) getNext();
    }

    public PaletteFolderNode getPrevFolderNode() {
	return (PaletteFolderNode) getPrev();
    }

    /**
     * Walks the next links to the last folder node, which is this one when it is last.
     */
    public PaletteFolderNode getTailFolderNode() {
	return (PaletteFolderNode) getTail();
    }

    public PaletteFolderNode findNode(PaletteFolder folder) {
	return (PaletteFolderNode) findData(folder);
    }
}
