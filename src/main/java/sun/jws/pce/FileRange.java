package sun.jws.pce;

/**
 * A search hit: its offset in the buffer, its length, and whether the search wrapped around the
 * end of the buffer to find it.
 */
public class FileRange {
    public int location;
    public int length;
    public boolean wrapped;

    public FileRange(int location, int length) {
	this(location, length, false);
    }

    public FileRange(int location, int length, boolean wrapped) {
	this.location = location;
	this.length = length;
	this.wrapped = wrapped;
    }
}
