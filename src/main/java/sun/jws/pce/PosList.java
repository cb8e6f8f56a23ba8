package sun.jws.pce;

import sun.jws.source.FilePos;

/**
 * A chain of the positions that a TextBuffer keeps current through its edits.
 */
class PosList {
    PosList next;
    FilePos pos;
}
