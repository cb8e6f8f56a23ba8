/*
 * Keeps an ordered list of bookmark items, each a URL with an optional title, which is read from a
 * text file when the list is built and rewritten in full after every change. Each mutator edits
 * the items vector, calls save, then reports to every registered BookmarkWatch through
 * bookmarkEvent. The report carries an operation code (1 added, 2 retitled, 3 deleted, 4 moved up,
 * 5 moved down), the item's index before the change and the item itself.
 */
package sun.jws.base;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

public class BookmarkList {
    static final String versionString = "jws-bookmark-version-1.0";

    public BookmarkList(String name) {
	// A path configured under jws.bookmark.list takes precedence; otherwise the file is the config
	// directory plus name plus ".bookmarks", e.g. name "user" gives "user.bookmarks" there.
	filename = I18N.getNonLocalizedString("jws.bookmark.list");
	if (filename == null) {
	    filename = Platform.host.getConfigDirWithSeparator()+name+".bookmarks";
	}

	if (filename != null) {
	    load();
	}
    }

    Vector items = new Vector();
    String filename;

    Vector watchers = new Vector();

    public void addItem(String urlStr, String title) {
	// Missing or placeholder titles fall back to the URL, so items added here never carry an empty
	// title.
	if (title == null || title.length() == 0 || title.equals("*NoTitle*")) {
	    title = urlStr;
	}

	BookmarkItem g;
	int i;
	for (i = 0; i < items.size(); i++) {
	    g = getItem(i);
	    // A known URL only gets its title replaced (event 2).
	    if (g.url.equals(urlStr)) {
		g.title = title;
		save();
		bookmarkEvent(2, i, g);
		return;
	    }
	}

	g = new BookmarkItem(urlStr,title);
	items.addElement(g);
	save();
	// After the scan i equals the old size, which is the new item's index; with 3 items the event
	// reports index 3.
	bookmarkEvent(1, i, g);
    }

    public void moveupItem(int pos) {
	// Valid positions are 1 to size-1; with 3 items, pos 2 moves to index 1, while pos 0 has
	// nowhere to go.
	if (pos < 1 || pos >= items.size())
	    return;

	BookmarkItem bmi = (BookmarkItem) items.elementAt(pos);
	items.removeElementAt(pos);
	items.insertElementAt(bmi,pos-1);
	save();
	
	// The event reports the old position; the item now sits at pos-1.
	bookmarkEvent(4,pos, bmi);
    }

    public void movedownItem(int pos) {
	// Valid positions are 0 to size-2, so the last item is never moved down.
	if (pos < 0 || pos >= items.size() - 1)
	    return;

	BookmarkItem bmi = (BookmarkItem) items.elementAt(pos);
	items.removeElementAt(pos);
	items.insertElementAt(bmi,pos+1);

	save();
	
	bookmarkEvent(5,pos, bmi);
    }

    public void deleteItem(int pos) {
	if (pos < 0 || pos >= items.size())
	    return;

	BookmarkItem bmi = (BookmarkItem) items.elementAt(pos);
	items.removeElementAt(pos);

	save();

	bookmarkEvent(3, pos, bmi);
    }

    public void addWatcher(BookmarkWatch w) {
	watchers.addElement(w);
    }

    public void removeWatcher(BookmarkWatch w) {
	int i = watchers.indexOf(w);
	if (i >= 0)
	    watchers.removeElementAt(i);
    }

    public void bookmarkEvent(int op, int index, BookmarkItem g) {
	for (int i = 0; i < watchers.size(); i++) {
	    BookmarkWatch w = (BookmarkWatch) watchers.elementAt(i);
	    w.bookmarkEvent(op, index, g);
	}
    }

    public void load() {
	load(filename);
    }

    /**
     * Items read here are appended to the current list without clearing it. A missing file still
     * records fnm as the filename, so the next save creates it; a wrong version header or a read
     * error leaves filename unchanged.
     */
    public void load(String fnm) {
	InputStreamReader in = null;

	try {
	    File f = new File(fnm);
	    in = new InputStreamReader(new FileInputStream(fnm));
	} catch (FileNotFoundException e) {
	    filename = fnm;
	    return;
	}

	BufferedReader dataIn = new BufferedReader(in);
	try {
	    String version = dataIn.readLine();
	    if (version != null) {
		if (!version.equals(BookmarkList.versionString)) {
		    System.out.println(I18N.getMsg("sun.jws.base.BookmarkList.Bookmark__file__'")+fnm+I18N.getMsg("sun.jws.base.BookmarkList.'__has__an__incorrect__v.3"));
		    dataIn.close();
		    return;
		}
		
		String url;
		String title;
		
		// After the version line the file holds URL and title line pairs; a trailing URL with no
		// title line is dropped, and an empty title line becomes a null title.
		while ((url = dataIn.readLine()) != null && (title = dataIn.readLine()) != null) {
		    if (title.length() == 0) {
			title = null;
		    }
		
		    items.addElement(new BookmarkItem(url,title));
		}
	    }
	    dataIn.close();
	    filename = fnm;
	} catch (IOException e) {
	    try {
		dataIn.close();
	    } catch (IOException e2) {
		// ignore error
	    }
	    // just stop loading - filename not set
	}
    }

    public void save() {
	save(filename);
    }
	

    /**
     * Only the immediate parent directory is created; the whole list is rewritten, and null titles
     * are written as empty lines so load reads them back as null.
     */
    public void save(String fnm) {
	File f = new File(fnm);
	File parent = new File(f.getParent());

	PrintStream p = null;
	try {
	    parent.mkdir();

	    p = new PrintStream(
		   new BufferedOutputStream(
		     new FileOutputStream(f)));
    
	    p.println(BookmarkList.versionString);

	    for (int i = 0; i < items.size(); i++) {
		BookmarkItem g = getItem(i);
		p.println(g.url);
		if (g.title != null)
		    p.println(g.title);
		else
		    p.println("");
	    }
	    p.close();
	} catch (IOException e) {
	    // ignore. Bookmarks just won't be saved
	}
	if (p != null)
	    p.close();
    }

    public BookmarkItem getItem(int i) {
	return (BookmarkItem)items.elementAt(i);
    }

    public int itemCount() {
	return items.size();
    }
}
