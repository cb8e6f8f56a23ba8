/*
 * Shows an HTML FRAME as an embedded document window whose page is loaded from SRC, resolved
 * against the enclosing page's document URL. Sizing and layout run as stages guarded by workDone:
 * setSize records the size, and layout places any child tag views and the frame's window, then
 * updateDocPanel creates, attaches and reshapes that window. docPanelShape holds the window's
 * bounds in document coordinates and is offset by the column's view area when the window is moved.
 * Visibility, edit-mode, redisplay, scroll and new-window notices are passed on to the embedded
 * window.
 */
package sun.jws.html;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.Tree;

class FRAME_View extends BlockView {
	public static final String SRC_DEFAULT = null;
	public static final String NAME_DEFAULT = null;
	public static final int MARGINWIDTH_DEFAULT = -1;
	public static final int MARGINHEIGHT_DEFAULT = -1;
	public static final boolean NORESIZE_DEFAULT = false;
	public static final String SCROLLING_DEFAULT = "auto";

	DocumentWindow docPanel;			// the window showing the frame's document
	boolean docPanelHasParent = false;
	/**
	 * Bounds of docPanel in document coordinates; the viewport offset is subtracted only when the
	 * window is reshaped.
	 */
	Rectangle docPanelShape = new Rectangle();

	URL docURL;				// null means invalid

	/**
	 * Set when SRC could not be parsed as a URL; docURL is then null.
	 */
	boolean docURLIsBogus = false;

	String srcURLString;

	FrameSize frameSize;

	/**
	 * Set by tagClosed; until then includeInLayout keeps the frame out of layout.
	 */
	boolean parseComplete = false;

	public void initialize() {
		srcURLString = (String) tag.attributes.get("SRC");
		frameSize = null;

		docURL = null;
		docURLIsBogus = false;

		// With no SRC, or a malformed one, docURL stays null, and the next updateDocPanel drops
		// any existing window.
		if (srcURLString != null) {
			Page thisPage = getPage();
			URL baseURL = thisPage.getDocument().getURL(true);
			try {
				docURL = new URL(baseURL, srcURLString);
			} catch (MalformedURLException e) {
				Debug.g.println("FRAME: Bad URL: " + srcURLString + "(baseURL=" + baseURL + ")");
				docURLIsBogus = true;
			}
		}

		invalidate();
	}

	public void deleteSelf() {
		if (docPanel != null) {
			docPanel.delete();
			docPanel = null;
		}
		// After this the view cannot be sized again, since setSize writes into docPanelShape.
		docPanelShape = null;
		docURL = null;
		frameSize = null;

		super.deleteSelf();
	}

	public boolean needsEndTag() {
		return false; // false means "not required"
	}

	public boolean includeInLayout() {
		return parseComplete;
	}

	public boolean isLayoutItem() {return true;}

	public void tagClosed(Tag t) {

		// The tag's lock is taken before the view's own, and both are held while the frame is
		// marked parsed and invalidated.
		Object tagSynchObj = ((t==null) ? getSynchObj() : t.getSynchObj());
		synchronized (tagSynchObj) {

			synchronized (getSynchObj()) {

				parseComplete = true;
				super.tagClosed(t);
				invalidate(0);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////
	//// Misc TagView stuff
	////////////////////////////////////////////////////////////////////////

	protected Vector attributeList() {
		Vector attrlist = new Vector();
		Vector choices = null;
		TagAttribute attr = null;

		attr = new TextAttribute("SRC", true, SRC_DEFAULT);
		attrlist.addElement(attr);

		attr = new TextAttribute("NAME", true, NAME_DEFAULT);
		attr.setIsImplemented(false);
		attrlist.addElement(attr);

		attr = new IntegerAttribute("MARGINWIDTH", true, MARGINWIDTH_DEFAULT);
		attr.setIsImplemented(false);
		attrlist.addElement(attr);

		attr = new IntegerAttribute("MARGINHEIGHT", true, MARGINHEIGHT_DEFAULT);
		attr.setIsImplemented(false);
		attrlist.addElement(attr);

		attr = new BooleanAttribute("NORESIZE", true, NORESIZE_DEFAULT);
		attr.setIsImplemented(false);
		attrlist.addElement(attr);

		choices = new Vector();
		choices.addElement(I18N.getMsg("sun.jws.html.FRAME_View.auto"));
		choices.addElement(I18N.getMsg("sun.jws.html.FRAME_View.yes"));
		choices.addElement(I18N.getMsg("sun.jws.html.FRAME_View.no"));
		attr = new UniqueChoiceAttribute("SCROLLING", true, SCROLLING_DEFAULT, choices);
		attr.setIsImplemented(false);
		attrlist.addElement(attr);

		return attrlist;
	}

	/**
	 * Hiding the page detaches the embedded window from its container but keeps it, so
	 * updateDocPanel can attach it again.
	 */
	protected void pageVisibilityNotify(boolean isVisible) {
		if (isVisible == false) {
			if (docPanel != null) {
				removeDocPanel();
			}
		}
		super.pageVisibilityNotify(isVisible);
	}

	public boolean handleEvent(String event, Object value1, Object value2) {
		if (event.equals("scroll")) {
			if (docPanel != null) {
				int dx = ((Integer) value1).intValue();
				int dy = ((Integer) value2).intValue();
				if (dx!=0 || dy!=0) {
					// Scrolling by (dx, dy) moves the window the opposite way, keeping it fixed to
					// the scrolled content.
					docPanelShape.x -= dx;
					docPanelShape.y -= dy;
					docPanel.move(docPanelShape.x, docPanelShape.y);
				}
			}
			return true;
		}
		if (event.equals("new.window")) {
			if (docPanel != null) {
				docPanel.sendEventToPage(event, value1, value2);
			}
			return true;
		}

		// FRAME views don't care
		else if (event.equals("mouse.enter") ||
		         event.equals("mouse.leave") ||
		         event.equals("mouse.move")) {
			return true;
		}
		return (super.handleEvent(event, value1, value2));
	}

	public void bubbleModeNotify(boolean newMode) {
		super.bubbleModeNotify(newMode);
	}

	public void editModeNotify(boolean newMode) {
		super.editModeNotify(newMode);
		if (docPanel != null) {
			docPanel.setEditMode(newMode);
		}
	}

	public void pageRedisplayNotify() {
		super.pageRedisplayNotify();
		if (docPanel != null) {
			docPanel.redisplay();
		}
	}


	////////////////////////////////////////////////////////////////////////
	//// BlockView-specific methods
	////////////////////////////////////////////////////////////////////////


	public int getPreferredWidth(Graphics g) {
		// by definition, frames have a preferred size
		return 100;
	}

	public int getPreferredWidthType(Graphics g) {
		// by definition, frames have a preferred size
		return 1;
	}


	public int getMinimumHeightForWidth(int width, Graphics g) {
		return 250;
	}


	public void setSize(Dimension newSize, Graphics g) {
		// Runs only at stage 0 and moves the view to stage 1; layout requires stage 1.
		if (workDone != 0) return;

		docPanelShape.width = newSize.width;
		docPanelShape.height = newSize.height;

		width = docPanelShape.width;
		height = docPanelShape.height;

		workDone = 1;
	}


	public void layout(Graphics g) {
		if (workDone != 1) return;
		workDone = 2;

		docPanelShape.x = x;
		docPanelShape.y = y;


		// We position the frame Doc to start below the first child just
		// in case the Tags in the document have negative (or even excessive) top margins!

		Rectangle viewPort = getColumn().getViewArea();

		int childNum = 0;
		int nextY = y;
		// Children are stacked downward, and the first one decides where the window starts.
		// Example with x=y=10, a view area at 0,0, a first child with top margin 5, height 20 and
		// bottom margin 3, and a window height of 250: the child lands at y=15, the window at
		// y=38, and the next child below 288.
		for (TagView child = (TagView) this.child; child!=null; child = (TagView) child.sibling) {
			child.x = x + child.getLeftMargin() - viewPort.x;
			child.y = nextY + child.getTopMargin() - viewPort.y;
			nextY = child.y + child.height;
			if (childNum == 0) {
				// child.y is in view coordinates, so viewPort.y is added back to keep
				// docPanelShape in document coordinates.
				docPanelShape.y = child.y + child.height + child.getBottomMargin() + viewPort.y;
				nextY = docPanelShape.y + docPanelShape.height;
			}
			childNum++;
		}

		updateDocPanel();

		layoutChildren(g);
	}

	public String toString() {
		return super.toString() + " docPanel.getBounds()={" + (docPanel==null ? null : docPanel.getBounds()) + "}";
	}

	public void paint(Graphics g) {
		// Painting happens only at stage 3; after that, each paint call returns early until the
		// stage is reset.
		if (workDone != 3) return;
		if (g==null) return;
		workDone = 4;
		if (docPanel != null) docPanel.repaint();
		paintChildren(g);
	}

	protected void updateDocPanel() {
		DocumentWindow docWin = getDocumentWindow();

		Page thisPage = getPage();

		boolean panelIsNew = false;
		if (docURL!=null && docWin!=null) {

			if (docPanel == null) {
				docPanel = new DocumentWindow(null);
				docPanel.setEditMode(thisPage.editMode());
				// A frame without a NAME is named by its place in the page and the page's frame,
				// by which history finds it again, also after the page is parsed again.
				String place = "_" + docWin.frameName;
				// Walks from the tag up to the root's child and appends each level's count of left
				// siblings. For a window named main, a tag that is the third child of a first
				// child gives "_main_2_0".
				for (Tree t = tag; t.getParent() != null; t = t.getParent()) {
					int i = 0;
					for (Tree s = t.getLeftSibling(); s != null; s = s.getLeftSibling()) i++;
					place += "_" + i;
				}
				// An explicit NAME attribute takes precedence over the computed place name.
				docPanel.setFrameName(tag.attributes.getProperty("NAME", place));
				String scrolling = (String)tag.attributes.get("SCROLLING");
				// Scrolling is off only when SCROLLING equals "no" in any letter case; a missing
				// attribute allows it.
				docPanel.setFrameScrolling(scrolling == null || !scrolling.equalsIgnoreCase("no"));
				docPanel.setEncoding(docWin.getEncoding());
				// After a reload of the page the frame shows the page its window of that name
				// showed, which history knows, not its SRC.
				DocumentWindowState kept = null;
				Vector states = thisPage.frameStates;
				for (int i = 0; states != null && kept == null && i < states.size(); i++) {
					DocumentWindowState s = (DocumentWindowState) states.elementAt(i);
					// The first saved state with this frame name is removed from the list, so each
					// saved state is restored only once.
					if (s.frameName.equals(docPanel.frameName) && states.removeElement(s))
						kept = s;
				}
				if (kept != null)
					docPanel.restoreState(kept);
				else
					docPanel.push(docURL.toExternalForm());
			}
			// The window is added only when the parent view's window is a Panel; otherwise it
			// stays without a parent.
			if (docPanelHasParent == false) {
				Component panel = ((TagView) parent).getWindow();
				if (panel instanceof Panel) {
					((Panel)panel).add(docPanel);
					docPanelHasParent = true;
				}
			}
		} else {
			removeDocPanel();
			if (docPanel != null) {
				docPanel.delete();
			}
			docPanel = null;
		}

		if (docPanel != null) {
			Rectangle viewPort = getColumn().getViewArea();

			// Converts the document-coordinate bounds to window coordinates by subtracting the
			// view area's origin.
			docPanel.reshape(
				docPanelShape.x-viewPort.x, docPanelShape.y-viewPort.y,
				docPanelShape.width, docPanelShape.height);
			docPanel.show();

			// validate doesn't work recursively, so validate the parent
			docPanel.getParent().validate();
		}
	}

	protected TagView findTagViewRecursively(int x, int y) {
		TagView theChosenOne = null;

		if (containsPoint(x,y) == false) {
			return null;
		}
		TagView tv = (TagView) child;
		// Child tag views are tried first. Only then is the embedded page searched, with the point
		// translated into the window's own coordinates, and the frame itself is the last fallback.
		while ((tv != null) && (theChosenOne==null)) {
			if (tv.containsPoint(x,y)) {
				theChosenOne = tv;
			}
			tv = (TagView) tv.sibling;
		}
		if (theChosenOne == null) {
			if (docPanel != null) {
				Page docPage = docPanel.getPage();

				if (docPage != null) {
					Rectangle docBounds = docPanel.getBounds();

					if (docBounds != null) {
						theChosenOne = docPage.findTagView(x-docBounds.x, y-docBounds.y);
					}
				}
			}
			if (theChosenOne == null) {
				theChosenOne = this;
			}
		}
		return theChosenOne;
	}

	protected DocumentWindow getDocumentWindow() {
		DocumentWindow win = null;
		Page page = getPage();
		if (page != null) {
			win = page.getDocumentWindow();
		}
		return win;
	}



	protected void removeDocPanel() {
		Debug.g.println("FRAME.removeDocPanel(): " + this);
		if (docPanel != null) {
			Container panelParent = docPanel.getParent();
			if (panelParent != null) {
				panelParent.remove(docPanel);
				panelParent.validate();
			}
		}
		// The window object is kept, so a later updateDocPanel re-adds it because this flag is
		// false.
		docPanelHasParent = false;
	}




	//////////////////////////////////////
	//
	// Child-View-Containment Properties
	//   getCanContainStrings
	//   getCanAppearInStrings
	//
	//////////////////////////////////////
	private static final String canContain[] = null;
	protected String[] getCanContainStrings(int contentsMode) {
		return null;
	}

	/**
	 * FRAME may appear only where frameset content is allowed.
	 */
	private static final String canAppearIn[] = {"frameset.content"};
	protected String[] getCanAppearInStrings(int contentsMode) {
		return canAppearIn;
	}

	public TagView findFrameForDocumentWindow(DocumentWindow docWin) {
		return (docPanel == docWin) ? this : super.findFrameForDocumentWindow(docWin);
	}

	protected Graphics getDocWinGraphics() {
		// Graphics of the embedded window cover the frame's width and height from its origin.
		return (docPanel == null) ? null : docPanel.getGraphics(0, 0, width, height);
	}
}
