package sun.jws.helpsearch;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * WordVector holds the <code>Word</code> objects of the index in word order. It is read from and
 * written to the <db>.inv file.
 */
public class WordVector extends Vector {

    /**
     * Capacity Constructor.
     */
    public WordVector(int s) {
	super(s);
    }

    /**
     * Reads a WordVector written by writeWordVector. A stream that lacks the INV cookie is closed
     * and leaves this vector empty.
     */
    public WordVector(DataInputStream inStrm) throws IOException {
	super();
	if (inStrm.readShort() != COOKIE.INV) {
	    inStrm.close();
	    return;
	}
	// the version; only the current one exists
	inStrm.readShort();

	int size = inStrm.readInt();
	ensureCapacity(size);
	for (int i = 0; i < size; i++) {
	    addElement(new Word(inStrm));
	}
    }

    /**
     * Writes cookie, version, int count, then each Word, in the order the stream constructor
     * reads them.
     */
    public void writeWordVector(DataOutputStream outStrm) throws IOException {
	outStrm.writeShort(COOKIE.INV);
	outStrm.writeShort(COOKIE.VERSION);
	outStrm.writeInt(size());
	for (int i = 0; i < size(); i++) {
	    ((Word)elementAt(i)).writeWord(outStrm);
	}
    }

    /**
     * Adds the words of one document, whose index in the DocVector is docNumber.
     */
    public void addWordHashtable(WordHashtable wht, short docNumber) {
	Enumeration e = wht.elements();

	while (e.hasMoreElements()) {
	    Word w = (Word)e.nextElement();
	    int i = locate(w.word);
	    Word entry;

	    if (i >= 0) {
		entry = (Word)elementAt(i);
	    } else {
		entry = new Word(w.word);
		insertElementAt(entry, -i - 1);
	    }
	    Vector wi = w.getWordInventory();
	    for (int j = 0; j < wi.size(); j++) {
		WordInventory o = (WordInventory)wi.elementAt(j);
		entry.augmentWordInventory(docNumber, o.count, o.weight, o.position);
	    }
	}
    }

    /**
     * Returns the Word, or null when it is not in the index. A word ending in '*' stands for every
     * word that starts with the text before the '*': the result holds all their occurrences.
     */
    public Word findWord(String word) {
	if (!word.endsWith("*")) {
	    int i = locate(word);
	    return (i >= 0) ? (Word)elementAt(i) : null;
	}

	String prefix = word.substring(0, word.length() - 1);
	int i = locate(prefix);
	Word found = null;

	if (i < 0) {
	    i = -i - 1;
	}
	for (; i < size() && ((Word)elementAt(i)).word.startsWith(prefix); i++) {
	    if (found == null) {
		found = new Word(word);
	    }
	    Vector wi = ((Word)elementAt(i)).getWordInventory();
	    for (int j = 0; j < wi.size(); j++) {
		found.getWordInventory().addElement(wi.elementAt(j));
	    }
	}
	return found;
    }

    /**
     * Binary search: the index of word, or -(insertion point) - 1 when it is absent.
     */
    private int locate(String word) {
	int low = 0, high = size() - 1;

	while (low <= high) {
	    int mid = (low + high) >>> 1;
	    int c = ((Word)elementAt(mid)).word.compareTo(word);
	    if (c < 0) {
		low = mid + 1;
	    } else if (c > 0) {
		high = mid - 1;
	    } else {
		return mid;
	    }
	}
	return -low - 1;
    }
}
