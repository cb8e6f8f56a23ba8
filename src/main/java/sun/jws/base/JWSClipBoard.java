package sun.jws.base;

/**
 * The session's clipboard for copied document parts.
 */
public class JWSClipBoard {
    private Object contents;

    public void put(Object contents) {
        this.contents = contents;
    }

    public Object get() {
        return contents;
    }
}
