package sun.jws.pce;

/**
 * One undo record of a FileBuffer: the text inserted or deleted at location. The text is copied,
 * so later changes to the caller's array do not alter the record.
 */
class ChangeDescriptor {
    char[] data;
    int location;
    int length;
    int kind;
    /**
     * Records with the same action_id are undone and redone as one step.
     */
    int action_id;
    boolean breakmark = false;
    ChangeDescriptor next;

    ChangeDescriptor(char[] data, int location, int length, int kind, int action_id) {
	this.data = new char[length];
	System.arraycopy(data, 0, this.data, 0, length);
	this.location = location;
	this.length = length;
	this.kind = kind;
	this.action_id = action_id;
    }

    /**
     * A deletion near the end of the buffer removes fewer chars than asked, so the record keeps
     * the length of the text it is given.
     */
    ChangeDescriptor(String data, int location, int length, int kind, int action_id) {
	this(data.toCharArray(), location, data.length(), kind, action_id);
    }
}
