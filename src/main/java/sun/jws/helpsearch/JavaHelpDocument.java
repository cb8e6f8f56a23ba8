package sun.jws.helpsearch;

/**
 * The Document class for the JavaHelp documents. In addition to the tags
 * it holds the word table built by the parser.
 */

public class JavaHelpDocument extends Document {
    protected WordHashtable table = null;

    public WordHashtable getWordTable() {
        return table;
    }

    /**
     * Only the first table is kept, and later calls are ignored.
     */
    void setWords(WordHashtable t) {
        if (table == null)
            table = t;
    }
}
