package sun.jws.base;

/**
 * Told when a bookmark list changes.  op: 1 added, 2 retitled, 3 deleted,
 * 4 moved up, 5 moved down; index is the bookmark's position.
 */
public interface BookmarkWatch {
    void bookmarkEvent(int op, int index, BookmarkItem item);
}
