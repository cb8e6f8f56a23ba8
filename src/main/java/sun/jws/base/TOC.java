/*
 * Builds a table-of-contents tree from a help file found through I18N. Each record splits on ';'
 * into a label and a document URL. The label's leading whitespace sets the nesting depth, and a
 * '*' before the URL marks the entry not visible. level[] holds the latest entry at each depth,
 * with level[0] as the root. Each new entry becomes a child of level[depth] and then takes slot
 * depth+1. If the file cannot be read, the root has no children.
 */
package sun.jws.base;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;
import sun.jws.util.Tree;

public class TOC extends Tree {
    static int LABEL = 0;
    static int DOCURL = 1;
    int ROOT = 0;
    int DEFLEVELS = 8;

    int nlevels;
    TOC level[];

    public String title;
    public String urlStr;
    public boolean visible;	

    public TOC() {
	level = new TOC[DEFLEVELS];
	level[0] = this;
	boolean display = true;

	String TOCInputBuffer = getTOCFile();
	if (TOCInputBuffer == null) {
	    return;
	}

	TOCParser p = new TOCParser(TOCInputBuffer, ";");

	while (p.nextEntry()) {
	    nlevels = 0;
	    String[] fields = p.getFields();
	    String docURL = null;

	    // A record with fewer than two fields stops the whole parse, not just that record; empty
	    // fields are dropped by the tokenizer, so "A;;" has one field.
	    if (fields.length < 2) {
		break;
	    }
	    
	    if (fields[DOCURL].startsWith("*")) {
		display = false;
		docURL = fields[DOCURL].substring(1);
	    } else {
		display = true;
		docURL = fields[DOCURL];
	    }
	    // Any char at or below ' ' counts, so each tab or space adds one level before trim()
	    // removes them from the title.
	    while ((nlevels < fields[LABEL].length()) &&
		   fields[LABEL].charAt(nlevels) <= ' ') {
		nlevels++;
	    }

	    // Doubles the array until it has a slot past the depth, e.g. 8 to 16.
	    while (nlevels + 1 >= level.length) {
		// resize level array
		TOC[] swapLevel = new TOC[level.length*2];
		System.arraycopy(level, 0, swapLevel, 0, level.length);
		level = swapLevel;
	    }

	    // step back to the nearest level that has a parent entry
	    while (level[nlevels] == null) {
		nlevels--;
	    }

	    TOC item = new TOC(fields[LABEL].trim(),docURL.trim(),display);

	    Tree prev = level[nlevels];

	    level[nlevels+1] = item;
	    // Clearing the deeper slots stops a later, deeper entry from attaching under a stale
	    // branch.
	    for (int i = nlevels + 2; i < level.length; i++) {
		level[i] = null;
	    }

	    prev.appendChild(item);
	}
    }

    /**
     * Leaf constructor used for each parsed entry; it reads no file and builds no children.
     */
    public TOC(String title, String urlStr, boolean visible) {
	this.title = title;
	this.urlStr = urlStr;
	this.visible = visible;
    }

    private String getTOCFile() {
	String TOCInputBuffer = null;
	TOCInput toc = null;
	URL tocurl = null;

	try {
	    tocurl = I18N.getURL("jws.help.toc.tocfile");
	} catch (MalformedURLException ex1) {
	    System.err.println(I18N.getMsg("sun.jws.base.TOC.TOC-co-__bad__Table__of__Co.0"));
	    return null;
	}

	try {
	    toc = new TOCInput(tocurl);
	} catch (IOException ex) {
	    System.err.println(I18N.fmtMsg("sun.jws.base.TOC.Error__in__TOC{0}.fmt", ex.toString()));
	    return null;
	}

	// read the whole TOC into a string
	try {
	    TOCInputBuffer = toc.getBuffer();
	} catch (IOException ex) {
	    if (TOCInputBuffer == null) {
		System.err.println(I18N.getMsg("sun.jws.base.TOC.No__TOC__File"));
	    }
	}
	return TOCInputBuffer;
    }
}
