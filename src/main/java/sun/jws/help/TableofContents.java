/*
 * Shows the help table of contents as an expandable indented list and opens the chosen page. init
 * reads a TOC file through Input and turns each "label;path" record from Parser into a list item
 * whose depth is the label's leading whitespace. Inside a ViewerFrame, it then selects and expands
 * the item for the most recent help page in the viewer history. Mouse moves show the target URL
 * and toggle a hand cursor through posted action events. selectItem joins the item's path to the
 * help path and shows that document.
 */
package sun.jws.help;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ClientDataCallback;
import sun.jws.awt.ImageLoader;
import sun.jws.awt.IndentedList;
import sun.jws.awt.IndentedListCallback;
import sun.jws.awt.IndentedListItem;
import sun.jws.env.History;
import sun.jws.env.ViewerFrame;
import sun.jws.html.SuperApplet;

public class TableofContents extends SuperApplet implements IndentedListCallback,
							    ClientDataCallback {
    /**
     * Field indexes within a TOC record: the label comes first and the document path second.
     */
    static int LABEL = 0;
    static int DOCURL = 1;
    int ROOT = 0;
    /**
     * Starting capacity of the level stack; generateIndentedList grows it for deeper nesting.
     */
    int DEFLEVELS = 8;
    int nlevels;
    protected static Color textColor=I18N.getColor("jws.help.toc.foreground");
    /**
     * Stack of the most recent item at each depth: level[0] is the list's root, and level[d+1]
     * receives the item added at depth d.
     */
    IndentedListItem level[];
    IndentedList list = new IndentedList(this, 30, false);
    /**
     * Prefix joined to each item's document path to form its full URL; it is also stripped from
     * history URLs to look items up.
     */
    String HelpPath;
    Frame frame;

    public void init() {
	frame = getSuperAppletContext().getFrame();

	HelpPath = I18N.getNonLocalizedString("jws.help.toc.helppath");
	
	level = new IndentedListItem[DEFLEVELS];
	level[ROOT] = list.getRootItem();

	generateIndentedList();

	list.setBackground(I18N.getColor("jws.help.toc.background"));

	setLayout(new BorderLayout());
	setFont(list);

	add("Center", list);
	setDocMargins(4, 0);

	if (frame instanceof ViewerFrame) {
	    History h = ((ViewerFrame) frame).getHistory();
	    // History is walked from the newest entry back, and the first help page found in the tree
	    // is the one expanded.
	    for (int i = h.size(); --i >= 0; ) {
		String viewerURL = h.getEntry(i).getURLStr();
	        if (viewerURL != null && viewerURL.startsWith(HelpPath)) {
		    viewerURL = viewerURL.substring(HelpPath.length());
		    if (level[ROOT].find(viewerURL) != null) {
		        expandToRoot(viewerURL);
		        break;
		    }
		}
	    }
	}
    }

    public void start() {
	docSizeUpdate(getDocSize());
	layout();
	list.layout();
    }

    public void destroy() {
    }

    public void setFont(IndentedList list) {
	Font f = null;
	int size = 0;
	int style = 0;

	try {
	    String fontsize = I18N.getMessage("jws.help.toc.fontsize");
	    // With no message the size is 12; if parsing fails it stays 0.
	    size = (fontsize == null) ? 12 : Integer.valueOf(fontsize).intValue();
	} catch (NullPointerException ex) {
	    showStatus(I18N.getMsg("sun.jws.help.TableofContents.TableofContents-co-__Una.0"));
	} catch (NumberFormatException ex) {
	    showStatus(I18N.getMsg("sun.jws.help.TableofContents.TableofContents-co-__Una.0"));
	}

	String fontname = I18N.getMessage("jws.help.toc.fontname", "Monospaced");
	String fontstyle = I18N.getNonLocalizedString("jws.help.toc.fontstyle");
	// The font name falls back to Monospaced. An unknown style name maps to PLAIN, and a missing
	// one leaves style 0, which is also Font.PLAIN.
	if (fontstyle != null) {
	    if (fontstyle.equals("PLAIN")) {
		style = Font.PLAIN;
	    } else if (fontstyle.equals("BOLD")) {
		style = Font.BOLD;
	    } else if (fontstyle.equals("ITALIC")) {
		style = Font.ITALIC;
	    } else {
		style = Font.PLAIN;
	    }
	} else {
	    showStatus(I18N.getMsg("sun.jws.help.TableofContents.TableofContents-co-__Una.1"));
	}
	list.setFont(new Font(fontname, style, size));
    }

    private String getTOCFile() {
	String contents = null;
	Input input;
	URL tocfile = null;

	try {
	    tocfile = I18N.getURL("jws.help.toc.tocfile");
	} catch (MalformedURLException ex) {
	    showStatus(I18N.getMsg("sun.jws.help.TableofContents.TableofContents-co-__bad.2"));
	    return null;
	}

	try {
	    input = new Input(tocfile);
	} catch (IOException ex) {
	    showStatus(I18N.fmtMsg("sun.jws.help.TableofContents.Error__in__TOC{0}.fmt", ex.toString()));
	    return null;
	}

	try {
	    // getBuffer closes the stream itself; if reading fails, contents stays null and the caller
	    // builds no list.
	    contents = input.getBuffer();
	} catch (IOException ex) {
	    if (contents == null) {
		showStatus(I18N.getMsg("sun.jws.help.TableofContents.No__TOC__File"));
	    }
	}
	return contents;
    }

    private void generateIndentedList() {
	String s = getTOCFile();
	if (s == null) {
	    return;
	}
	Parser parser = new Parser(s,";");
	String[] field;
	IndentedListItem item;
	IndentedListItem parent;

	Image igClosedBook = ImageLoader.getImage("jws.help.toc.closedbook");	
	Image igOpenBook = ImageLoader.getImage("jws.help.toc.openbook");	
	Image igChapter = ImageLoader.getImage("jws.help.toc.page");	

	while (parser.nextEntry()) {
	    nlevels = 0;
	    field = parser.getFields();
	    int nf = field.length;
	    // A record with fewer than two fields ends the whole build, not just that record, while a
	    // path starting with "*" skips only its own record.
	    if (nf < 2) break;
	    if (field[DOCURL].startsWith("*")) {
		continue;
	    }
	    // Depth is the count of leading characters at or below space, so tabs and spaces both
	    // indent; "  Sub;s.html" has depth 2.
	    while(nlevels<field[LABEL].length()
	         && field[LABEL].charAt(nlevels)<=' ') {
		nlevels++;
	    }
	    // For deep docs
	    if (nlevels + 1 >= level.length) {
		// For example, depth 8 with 8 slots gives 9 >= 8, which grows the stack to (8+1)*2 = 18.
		IndentedListItem l[] = new IndentedListItem[(nlevels + 1)*2];
		System.arraycopy(level,0,l,0,level.length);
		level = l;
	    }
	    while (level[nlevels]==null) nlevels--;
	    // The loop above lowers the depth to the nearest level that holds an item, so an
	    // over-indented line attaches to the deepest open ancestor. After "Intro" at depth 0, a
	    // depth-2 line finds level[2] empty and becomes Intro's child. level[0] is never cleared,
	    // so the walk stops at the root.
	    String label = field[LABEL].trim();
	    String docurl = field[DOCURL].trim();
 	    item = new IndentedListItem(igClosedBook, igOpenBook, 
				      igChapter, label, docurl, docurl, this);
	    // Only entries with a real target, neither empty nor "-", are styled as links; the rest
	    // are headings in the plain text color.
	    if (docurl.length() > 0 && !docurl.equals("-")) {
		item.setTextColor(Color.blue);
		item.setUnderLine(true);
	    } else {
		item.setTextColor(textColor);
	    }
	    parent = level[nlevels];
	    level[nlevels + 1]=item;
	    // Deeper slots are cleared so that a later line cannot attach under an item from a
	    // finished section.
	    for (int i = nlevels + 2; i < level.length; i++) level[i] = null;
	    parent.addItem(item);
	}
    }

    /**
     * Tracks the cursor last requested, so cursor events are posted only on a change.
     */
    boolean usinghandcursor = false;

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.MOUSE_MOVE) {
	    IndentedListItem item;
	    String loc;

	    // The item under the pointer decides the status text; a spot without a linked item shows a
	    // single space, which clears any earlier URL.
	    item = level[ROOT].locate(evt.x, evt.y);
	    loc = null;
	    if (item != null) {
		loc = (String)item.getItemData();
		if (loc != null && loc.length() > 0 && !loc.equals("-")) {
		    loc = HelpPath + loc;
		} else {
		    loc = null;
		}
	    }
	    showStatus((loc != null) ? loc : " ");
	    boolean state = (loc != null);
	    if (state != usinghandcursor) {
	        postEvent(
      		    new Event(null, Event.ACTION_EVENT,
		    	state ? "hand.cursor" : "normal.cursor"));
		usinghandcursor = state;
	    }
	    // Mouse moves are always consumed here and never reach the superclass.
	    return true;
	}
	return super.handleEvent(evt);
    }

    private void expandToRoot(String ref) {
	// If the path does not form a valid URL with HelpPath, the selection stays unchanged and a
	// status message is shown.
	IndentedListItem item = level[ROOT].find(ref);
	Object data = item.getItemData();
	if (data == null) return;
	if (data instanceof String) {
	    try {
		URL destURL = new URL(HelpPath + (String)data);
		level[ROOT].deselectAll();
		item.select();
		expandParent(item);
		return;
	    } catch (MalformedURLException ex) {
		showStatus(I18N.getMsg("sun.jws.help.TableofContents.TableofContents-co-__bad.3"));
	    } catch (IOException ex) {
		showStatus(I18N.getMsg("sun.jws.help.TableofContents.Bad__Entry-co-__URL__Proba.4"));
	    }
	}
    }

    private void expandParent(IndentedListItem item) {
	// Recurses upward, expanding each ancestor, until getParent returns null.
	IndentedListItem parent = (IndentedListItem)item.getParent();
	if (parent == null) {
	    return;
	}
	parent.expand();
	expandParent(parent);
    }

    // IndentedListCallback methods

    /**
     * <code>selectItem</code> is called when an item has been selected.
     * @param evt the <code>java.awt.Event</code> that caused the call
     * @param list the <code>IndentedList</code> that contains the item
     * @param item the <code>IndentedListItem</code> that was selected
     */
    public void selectItem(Event evt, IndentedList list, IndentedListItem item) {
	if (list == null || item == null) return;
	String loc = (String)item.getItemData();
	// Headings without a target are ignored.
	if (loc == null || loc.length() <= 0 || loc.equals("-")) {
	    return;
	}

	// The cursor is reset to normal before the document is replaced.
	postEvent(
      	    new Event(null, Event.ACTION_EVENT, "normal.cursor"));
	try {
	    URL destURL = new URL(HelpPath + loc);
	    // The "_top" target shows the page in the whole window rather than in a frame.
	    getSuperAppletContext().showDocument(destURL, "_top");
	} catch (MalformedURLException ex) {
	    showStatus(I18N.getMsg("sun.jws.help.TableofContents.TableofContents-co-__bad.5"));
	} catch (IOException ex) {
	    showStatus(I18N.getMsg("sun.jws.help.TableofContents.Bad__Entry-co-__URL__Proba.6"));
	}
    }

    /**
     * <code>expandItem</code> is called when an item has been expanded.
     * @param evt the <code>java.awt.Event</code> that caused the call
     * @param list the <code>IndentedList</code> that contains the item
     * @param item the <code>IndentedListItem</code> that was expanded
     */
    public void expandItem(Event evt, IndentedList list, IndentedListItem item) {
    }

    /**
     * <code>deselectItem</code> is called when an item has been deselected.
     * @param evt the <code>java.awt.Event</code> that caused the call
     * @param list the <code>IndentedList</code> that contains the item
     * @param item the <code>IndentedListItem</code> that was deselected
     */
    public void deselectItem(Event evt, IndentedList list, IndentedListItem item) {
    }

    /**
     * <code>dropOn</code> is called when an item is dropped on another 
     * item.
     * @param evt the <code>java.awt.Event</code> that caused the call
     * @param list the <code>IndentedList</code> that contains the item
     * @param dest the <code>IndentedListItem</code> on which the drop 
     *	occurred
     * @param drag the <code>IndentedListItem</code> that triggered the
     *	the drop action.
     */
    public void dropOn(Event evt, IndentedList list, IndentedListItem dest, IndentedListItem drag) {
    }

    // ClientDataCallback methods
    public void saveClientData(DataOutputStream os, Object data) throws IOException {
    }

    /**
     * No client data is saved for items, so loading yields null.
     */
    public Object loadClientData(DataInputStream is) throws IOException {
        return null;
    }

}
