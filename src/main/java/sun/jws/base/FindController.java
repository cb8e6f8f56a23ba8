package sun.jws.base;

/**
 * The text that a find runs over, handed out in chunks.
 */
public interface FindController {
    void initFind(boolean atTop, boolean backward, boolean caseIgnore, String findStr);

    void initFindAll(boolean atTop, boolean caseIgnore, String findStr);

    String getNextTextChunk(boolean wrap);

    String getPreviousTextChunk(boolean wrap);

    void selectText(int start, int len);

    void highlightText(int start, int len);
}
