package sun.jws.helpsearch;

import java.util.Enumeration;

/**
 * Receives the hits of a SearchThread.
 */
public interface SearchReturn {
    /**
     * Called once per search with the hit Doc objects, heaviest first.
     */
    public void returnDocs(Enumeration results);
}
