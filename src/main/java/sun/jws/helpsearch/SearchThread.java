/*
 * Parses a help-search query into a list of words and operator codes. When run as a thread, it
 * evaluates that list against a word index and a document list, both loaded by the constructors,
 * and hands the matching documents back to the parent. search folds the terms left to right into
 * one set of word occurrences, sums their weights per document, drops repeated URLs and sorts the
 * rest by weight. parseParams and search share params and are both synchronized, so a query change
 * waits for a running search to finish.
 */
package sun.jws.helpsearch;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.BreakIterator;
import java.util.Vector;

import sun.jws.util.FastVector;
import sun.jws.util.QuickSort;

/**
 * This is the SearchThread class
 * This thread searches JDocIndexes.
 */
public class SearchThread extends Thread {
    /**
     * Receives the final sorted documents through returnDocs when search ends.
     */
    private SearchReturn  parent = null;

    private boolean finished = false;
    /**
     * Inverted index read from the '.inv' stream; search looks each term up here.
     */
    private WordVector    wordVec;
    /**
     * Documents read from the '.doc' stream; an occurrence's doc id is used directly as an index
     * into this vector.
     */
    private DocVector     docVec;

    /**
     * Parsed query: String terms interleaved with Integer operator codes from SEARCH_TERM, in
     * query order.
     */
    private Vector        params;
    private int           maxHits;

    /**
     * Constructor for the SearchThread object
     */
    public SearchThread(SearchReturn parent, String indexName, String indexDir,
			String query, int maxHits) throws IOException {
	this(parent, query, maxHits);

	// indexDir is joined to the name with no separator added, so it must already end with one.
	// Each stream is closed in finally even if reading the index throws.
	FileInputStream fis = new FileInputStream(indexDir + indexName + ".inv");
	DataInputStream dis = new DataInputStream(new BufferedInputStream(fis));

	try {
	    wordVec = new WordVector(dis);
	} finally {
	    dis.close();
	}

	fis = new FileInputStream(indexDir + indexName + ".doc");
	dis = new DataInputStream(new BufferedInputStream(fis));

	try {
	    docVec = new DocVector(dis);
	} finally {
	    dis.close();
	}
    }

    public SearchThread(SearchReturn parent, String indexName, URL indexURL,
			String query, int maxHits) throws IOException {
	this(parent, query, maxHits);

	// Read in the "inverted" file and read it in to wordVec
	URL indexFile = new URL(indexURL, indexName + ".inv");
	// Both files are resolved relative to indexURL. The protocol of the '.inv' URL decides how
	// both are opened: jdoc URLs use openStream, and any other URL opens a connection with user
	// interaction allowed.
	String p = indexFile.getProtocol();
	DataInputStream dis = null;
	InputStream    is  = null;

	if (p.equals("jdoc")) {
	    is = indexFile.openStream();
	    dis = new DataInputStream(new BufferedInputStream(is));
	}
	else {
	    URLConnection uc = indexFile.openConnection();
	    uc.setAllowUserInteraction(true);
	    dis = new DataInputStream(new BufferedInputStream(uc.getInputStream()));
	}
	try {
	    wordVec = new WordVector(dis);
	} finally {
	    dis.close();
	}

	// Now read in the ".doc" file and read it into docVec
	indexFile = new URL(indexURL, indexName + ".doc");
	if (p.equals("jdoc")) {
	    is  = indexFile.openStream();
	    dis = new DataInputStream(new BufferedInputStream(is));
	}
	else {
	    URLConnection uc = indexFile.openConnection();
	    uc.setAllowUserInteraction(true);
	    dis = new DataInputStream(new BufferedInputStream(uc.getInputStream()));
	}
	try {
	    docVec = new DocVector(dis);
	} finally {
	    dis.close();
	}
    }

    /**
     * Base constructor used by the other two; it loads no index, so wordVec and docVec stay null
     * here.
     */
    public SearchThread(SearchReturn parent, String query, int maxHits) {
	finished = false;
	this.parent = parent;
	this.maxHits = maxHits;
	parseParams(query);
    }

    /**
     * Replaces params with a fresh parse; since parseParams is synchronized, this waits for any
     * search in progress.
     */
    public void setParams(String query) {
	parseParams(query);
    }

    /**
     * Rebuilds query text from params. For example, java ADJ applet OR 'x|y' gives "java
     * applet|x\|y": ADJ joins words with a space, and any other operator becomes '|'.
     */
    public String getParams() {
	StringBuffer buf = new StringBuffer();
	boolean isAdj = false;

	for (int i = 0, size = params.size(); i < size; i++) {
	    Object o = params.elementAt(i);	
	    if (o instanceof Integer) {
		// ADJ stays in effect for every following word until another operator arrives.
		isAdj = (((Integer)o).intValue() == SEARCH_TERM.ADJ);
		if (!isAdj) {
		    buf.append("|");
		}
	    }
	    else {
		StringBuffer s = new StringBuffer((String)o);

		// escape '\\' and '|' characters in search words.
		for (int j = 0; j < s.length(); j++) {
		    char c = s.charAt(j);
		    if (c == '\\') {
			// Inserting at j and stepping past it, plus the loop's own step, skips both the copy
			// and the original. Each backslash is therefore doubled once, and each '|' gets
			// exactly one backslash.
			s.insert(j++, c);
		    }
		    else if (c == '|') {
			s.insert(j++, '\\');
		    }
		}
		
		if (isAdj) {
		    buf.append(" " + s);
		}
		else {
		    buf.append(s);
		}
	    }	
	}
	return buf.toString();
    }	

    public void setMaxHits(int maxHits) {
	this.maxHits = maxHits;
    }

    /**
     * Main processing method for the SearchThread object
     */
    public void run() {
	search();
    }

    /**
     * Rebuilds params from scratch, word by word, using a word BreakIterator. Keywords and
     * parentheses outside quotes become operator codes, quotes toggle phrase mode, and '*' merges
     * into the previous word. Two adjacent words get an implicit operator between them.
     */
    private synchronized void parseParams(String query) {
	boolean expectTerm = false, inQuote = false;
	int start = 0, end = 0, quoteStart = 0 ;
	String token = null;
	String before_wildCard_token = null;
	

	params = new Vector(); 
	BreakIterator boundary = BreakIterator.getWordInstance();
	boundary.setText(query);

	start = boundary.first();
	for (end = boundary.next(); end != BreakIterator.DONE; ) {
	    // Tokens are lowercased and trimmed, so keywords match in any case, and whitespace
	    // segments come out empty and are skipped.
	    token = query.substring(start, end).toLowerCase().trim();
	    if (token.length() != 0) {
                if ((token.compareTo("and") == 0) && !inQuote) {
	            expectTerm = false;
		    params.addElement(new Integer(SEARCH_TERM.AND));
	        }
		else if ((token.compareTo("or") == 0) && !inQuote) {
		    expectTerm = false;
		    params.addElement(new Integer(SEARCH_TERM.OR));
		}
		else if ((token.compareTo("not") == 0) && !inQuote) {
		    expectTerm = false;
		    params.addElement(new Integer(SEARCH_TERM.NOT));
		}
		else if ((token.compareTo("near") == 0) && !inQuote) {
		    expectTerm = false;
		    params.addElement(new Integer(SEARCH_TERM.NEAR));
		}
		else if ((token.compareTo("adj") == 0) && !inQuote) {
		    expectTerm = false;
		    params.addElement(new Integer(SEARCH_TERM.ADJ));
		}
		else if ((token.compareTo("(") == 0) && !inQuote) {
		    expectTerm = false;
		    params.addElement(new Integer(SEARCH_TERM.LEFT_PAREN));
		}
		else if ((token.compareTo(")") == 0) && !inQuote) {
		    expectTerm = false;
		    params.addElement(new Integer(SEARCH_TERM.RIGHT_PAREN));
		}
		else if ((token.compareTo("\"") == 0)) {
		    // A closing quote ends the phrase; the next term gets NEAR.
		    if (!inQuote && expectTerm) {
			params.addElement(new Integer(SEARCH_TERM.NEAR));
		    }
		    // After an opening quote expectTerm becomes false, so the first quoted word gets no
		    // joining operator. After a closing quote it becomes true, so a following word is
		    // joined with NEAR.
		    expectTerm = inQuote;
		    quoteStart = start;
		    inQuote = !inQuote;
		}
		else if ((token.compareTo("*") == 0)) { 
			expectTerm = false;
			// Trace for 'applet *': params ends with 'applet'; that last element is removed and
			// 'applet*' is appended. A '*' with no earlier word is dropped.
			if (before_wildCard_token != null) { 
				params.removeElementAt(params.size() - 1);
				token=before_wildCard_token+token;
				before_wildCard_token = token;
				params.addElement(token);
				expectTerm = true; 
			}
		}else {
                    // 'java applet' parses to java NEAR applet, while '"java applet"' parses to
                    // java ADJ applet.
                    if (expectTerm == true) {
	                if (inQuote == true) {
	                    params.addElement(new Integer(SEARCH_TERM.ADJ));
			} 
	                else {
			    params.addElement(new Integer(SEARCH_TERM.NEAR));
	                }
            	    }
		
		    if (inQuote == true) {
			// A word token that itself ends in a quote closes the phrase. It is re-cut from the
			// raw query without its last character, so it keeps its original case.
			if (token.endsWith("\"")) {
			    token = new String(query.substring(start, end - 1));
			    inQuote = false;
			}
		    }
		    expectTerm = true;
			before_wildCard_token = token;
		    params.addElement(token);
		}
	    }
	    start = end;
	    end = boundary.next();
	}
    }

    /**
     * Search the documents in the JDocIndex file for words.
     * Found words create weights for the URL documents.
     */
    private synchronized void search() {
	// wordIntersection carries the running result as WordInventory occurrences. operator holds the
	// last code seen and stays in force until the next one.
	Vector wordIntersection = new Vector();
	int operator = 0;

	for (int i = 0; i < params.size(); i++) {
	    Object param = params.elementAt(i);

	    if (param instanceof Integer) 
		operator = ((Integer)param).intValue();
	    else {

		// A term missing from the index is skipped and leaves the running result unchanged.
		Word w = wordVec.findWord((String)param);

		if (w != null) {
        
                    if (operator == SEARCH_TERM.AND) {
			wordIntersection = w.AndIntersection(wordIntersection);		
		    }
		    else if (operator == SEARCH_TERM.OR) {
			wordIntersection = w.OrIntersection(wordIntersection);
		    }
		    else if (operator == SEARCH_TERM.NOT) {
			wordIntersection = w.NotIntersection(wordIntersection);
		    }
		    else if (operator == SEARCH_TERM.NEAR) {
			// NEAR and ADJ both call NearWord, with a window of 20 and 1 respectively.
			wordIntersection = w.NearWord(wordIntersection, 20);
		    }
		    else if (operator == SEARCH_TERM.ADJ) {
			wordIntersection = w.NearWord(wordIntersection, 1);
		    } 
		    // This isn't doing anything right now.  parens are ignored.
		    else if ((operator == SEARCH_TERM.LEFT_PAREN) || 
			     (operator == SEARCH_TERM.RIGHT_PAREN)) {
		    }
		    else {
			// Reached when operator matches none of the codes above, as with the starting 0 unless
			// some code equals 0. The result restarts as a copy of this word's occurrences.
			wordIntersection = new Vector(20, 10);

			Vector wi = w.getWordInventory();
		
			for (int j = 0, size = wi.size(); j < size; j++) {
			    wordIntersection.addElement(wi.elementAt(j));
			}
		    }
		}
	    }
	}

	WordInventory wi;

        // Weights are cleared first because the Doc objects in docVec keep their weight between
        // searches.
        for (int i = 0, size = docVec.size(); i < size; i++) {
	    ((Doc)docVec.elementAt(i)).resetWeight();
	}

        for (int i = 0, size = wordIntersection.size(); i < size; i++) {
            wi = (WordInventory)wordIntersection.elementAt(i);
	    // Each occurrence adds its weight to its document, so occurrences of weight 2, 1 and 1 in
	    // one document score it 4.
	    short docId = wi.getDocId();
	    ((Doc)docVec.elementAt(docId)).addToWeight(wi.getWeight());
	}

	FastVector d = new FastVector();
	
	for (int i = 0, size = docVec.size(); i < size; i++) {
	    Doc e = (Doc)docVec.elementAt(i);

	    if (e.getWeight() > 0) {
		// Only documents with positive weight are kept, each stamped with its index in docVec.
		e.setDocId(i);
		d.addElement(e);
	    }
	}

	QuickSort.sort(d, new DocUrlComparator());

	// eliminate any duplicate doc entries...
	String url1, url2 = null;
	Doc lastDoc = null;
	// Only neighbours are compared, so this relies on the URL sort placing equal URL strings
	// together; the first entry of each run is kept. Trace for URLs a, a, b: at i 0 the second a
	// is removed, end drops to 2, url2 becomes b, and the result is a, b.
	for (int i = 0, end = d.size(); i < end-1; i++) {
	    if (i == 0) {
		url1 = ((Doc)d.elementAt(i)).getURLString();
	    } else {
		url1 = url2;
	    }
	    url2 = ((Doc)d.elementAt(i + 1)).getURLString();

	    while (i < end-1 && url1.equals(url2)) {
		d.removeElementAt(i + 1);
		end = end -1;
		if (i < end - 1) {
		    url2 = ((Doc)d.elementAt(i + 1)).getURLString();
		}
	    }
	}

	// The final order comes from DocWeightComparator, and the whole list goes to the parent.
	QuickSort.sort(d, new DocWeightComparator());

	// return the found hits
	parent.returnDocs(d.elements());
    }
}
