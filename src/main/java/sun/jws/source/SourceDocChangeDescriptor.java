package sun.jws.source;

/**
 * A change of a SourceDoc, sent to the views that observe it. The type tells them what changed.
 */
public class SourceDocChangeDescriptor {
    public int type;

    public SourceDocChangeDescriptor(int type) {
	this.type = type;
    }
}
