/*
 * Types the palette's component lists: each getter casts what PaletteNode returns, so every linked
 * node must be a PaletteComponentNode holding a PaletteComponent.
 */
package belvolio.jws.visual.designer.palette;

/**
 * A node of a palette folder's component list.
 * @see PaletteFolder
 */
public class PaletteComponentNode extends PaletteNode {
    public PaletteComponentNode(PaletteComponent comp, PaletteComponentNode prev,
				PaletteComponentNode next) {
	super(comp, prev, next);
    }

    public PaletteComponent getComponent() {
	return (PaletteComponent) getData();
    }

    public PaletteComponentNode getNextComponentNode() {
	return (PaletteComponentNode) getNext();
    }

    public PaletteComponentNode getPrevComponentNode() {
	return (PaletteComponentNode) getPrev();
    }

    /**
     * Matches by identity, looking only from this node on; null when absent.
     */
    public PaletteComponentNode findNode(PaletteComponent comp) {
	return (PaletteComponentNode) findData(comp);
    }
}
