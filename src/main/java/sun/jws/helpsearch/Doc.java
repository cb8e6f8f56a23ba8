package sun.jws.helpsearch;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One indexed document: its title and URL, which are stored in the <db>.doc file, and the weight
 * a search gives it.
 */
public class Doc {
    private String title;
    private String urlString;

    private int weight = 0;
    private int docId;

    public Doc(String title, String urlString) {
	this.title = title;
	this.urlString = urlString;
    }

    /**
     * Reads a Doc written by writeDoc.
     */
    public Doc(DataInputStream inStrm) throws IOException {
	title = inStrm.readUTF();
	urlString = inStrm.readUTF();
    }

    public void writeDoc(DataOutputStream outStrm) throws IOException {
	outStrm.writeUTF(title);
	outStrm.writeUTF(urlString);
    }

    public String getTitle() {
	return title;
    }

    public String getURLString() {
	return urlString;
    }

    public int getWeight() {
	return weight;
    }

    public void resetWeight() {
	weight = 0;
    }

    public void addToWeight(int w) {
	weight += w;
    }

    /**
     * The position of this Doc in its DocVector.
     */
    public void setDocId(int docId) {
	this.docId = docId;
    }

    /**
     * The line the command-line search prints for a hit: weight, title and URL.
     */
    public String toString() {
	return weight + " " + title + " " + urlString;
    }
}
