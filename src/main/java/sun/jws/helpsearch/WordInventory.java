package sun.jws.helpsearch;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One occurrence of a word: the document it is in (its index in the DocVector), the count and
 * weight it adds to that document, and its position among the document's words.
 */
public class WordInventory {
    short docId;
    short count;
    short weight;
    short position;

    WordInventory(short docId, short count, short weight, short position) {
	this.docId = docId;
	this.count = count;
	this.weight = weight;
	this.position = position;
    }

    /**
     * Reads a WordInventory written by writeWordInventory.
     */
    WordInventory(DataInputStream inStrm) throws IOException {
	docId = inStrm.readShort();
	count = inStrm.readShort();
	weight = inStrm.readShort();
	position = inStrm.readShort();
    }

    void writeWordInventory(DataOutputStream outStrm) throws IOException {
	outStrm.writeShort(docId);
	outStrm.writeShort(count);
	outStrm.writeShort(weight);
	outStrm.writeShort(position);
    }

    public short getDocId() {
	return docId;
    }

    /**
     * What this occurrence adds to its document's weight: count times weight.
     */
    public int getWeight() {
	return count * weight;
    }
}
