package sun.jws.helpsearch;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A word and its inventory, the WordInventory of each of its occurrences. The Intersection and
 * NearWord methods combine the inventory with the result of a query so far, a Vector of
 * WordInventory, and return the new result; the argument is left unchanged.
 */
public class Word {
    String word;
    private Vector inventory = new Vector(4, 4);

    public Word(String word) {
	this.word = word;
    }

    /**
     * Reads a Word written by writeWord.
     */
    Word(DataInputStream inStrm) throws IOException {
	word = inStrm.readUTF();
	int n = inStrm.readInt();
	inventory.ensureCapacity(n);
	for (int i = 0; i < n; i++) {
	    inventory.addElement(new WordInventory(inStrm));
	}
    }

    void writeWord(DataOutputStream outStrm) throws IOException {
	outStrm.writeUTF(word);
	outStrm.writeInt(inventory.size());
	for (int i = 0; i < inventory.size(); i++) {
	    ((WordInventory)inventory.elementAt(i)).writeWordInventory(outStrm);
	}
    }

    /**
     * Adds one occurrence to the inventory.
     */
    public void augmentWordInventory(short docId, short count, short weight, short position) {
	inventory.addElement(new WordInventory(docId, count, weight, position));
    }

    public Vector getWordInventory() {
	return inventory;
    }

    /**
     * Documents that hold both: the occurrences of either in the documents of the other.
     */
    public Vector AndIntersection(Vector v) {
	Hashtable mine = docs(inventory);
	Hashtable theirs = docs(v);
	Vector result = new Vector(20, 10);

	addIn(result, v, mine, true);
	addIn(result, inventory, theirs, true);
	return result;
    }

    /**
     * Documents that hold either: all occurrences of both.
     */
    public Vector OrIntersection(Vector v) {
	Vector result = new Vector(v.size() + inventory.size());

	for (int i = 0; i < v.size(); i++) {
	    result.addElement(v.elementAt(i));
	}
	for (int i = 0; i < inventory.size(); i++) {
	    result.addElement(inventory.elementAt(i));
	}
	return result;
    }

    /**
     * The occurrences of v in the documents that do not hold this word.
     */
    public Vector NotIntersection(Vector v) {
	Vector result = new Vector(20, 10);

	addIn(result, v, docs(inventory), false);
	return result;
    }

    /**
     * The occurrences of v and of this word that lie at most distance words from an occurrence of
     * the other in the same document, on either side. With distance 1 the words are next to each
     * other.
     */
    public Vector NearWord(Vector v, int distance) {
	Vector result = new Vector(20, 10);

	addNear(result, v, inventory, distance);
	addNear(result, inventory, v, distance);
	return result;
    }

    /**
     * The doc ids of the occurrences in v, as a set.
     */
    private static Hashtable docs(Vector v) {
	Hashtable h = new Hashtable();

	for (int i = 0; i < v.size(); i++) {
	    Short id = new Short(((WordInventory)v.elementAt(i)).docId);
	    h.put(id, id);
	}
	return h;
    }

    /**
     * Adds the occurrences of from whose document is in docs (in == true) or is not (in == false).
     */
    private static void addIn(Vector result, Vector from, Hashtable docs, boolean in) {
	for (int i = 0; i < from.size(); i++) {
	    WordInventory wi = (WordInventory)from.elementAt(i);
	    if (docs.containsKey(new Short(wi.docId)) == in) {
		result.addElement(wi);
	    }
	}
    }

    /**
     * Adds the occurrences of from that lie within distance of an occurrence of other.
     */
    private static void addNear(Vector result, Vector from, Vector other, int distance) {
	for (int i = 0; i < from.size(); i++) {
	    WordInventory wi = (WordInventory)from.elementAt(i);
	    for (int j = 0; j < other.size(); j++) {
		WordInventory o = (WordInventory)other.elementAt(j);
		int d = Math.abs(wi.position - o.position);
		if (o.docId == wi.docId && d > 0 && d <= distance) {
		    result.addElement(wi);
		    break;
		}
	    }
	}
    }
}
