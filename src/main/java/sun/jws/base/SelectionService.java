package sun.jws.base;

/**
 * Remembers the window that last made a selection.
 */
public class SelectionService {
    private SelectionHolder holder;

    public SelectionHolder getHolder() {
        return holder;
    }

    public void setHolder(SelectionHolder holder) {
        this.holder = holder;
    }
}
