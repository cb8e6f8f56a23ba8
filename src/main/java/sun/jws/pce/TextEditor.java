package sun.jws.pce;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ScrollReceiver;
import sun.jws.base.KeyAction;
import sun.jws.base.KeyBind;
import sun.jws.base.KeyBindBasic;
import sun.jws.base.PropertyEdit;
import sun.jws.base.Session;
import sun.jws.source.EditorMark;
import sun.jws.source.FilePos;
import sun.jws.source.SourceText;

/**
 * The view and controller of one editor on a ContextDoc. The text is drawn on the canvas text,
 * inside a PCEScrollingWindow, in the font, tab size and syntax colours of the editor properties.
 * Keys go through the session's key bindings: an action with a menu action is posted as an
 * ACTION_EVENT carrying that name, the others are carried out here, and unbound printable keys
 * are typed. The commands cut, copy, paste, undo, redo, selectall, find and find.again are this
 * editor's own; the rest go on to the containers. The caret line and column go up as
 * "jws.linecolumn.message:" commands, and messages as "jws.footer.message:" commands.
 *
 * The selection runs from sel.start, where it was begun, to sel.end, the caret; both are kept
 * current by the buffer through the edits of every view.
 */
public class TextEditor extends Panel implements ScrollReceiver, Observer {
    static final int LEFT_MARGIN = 12;	// pixels left of the text, where the mark glyphs go
    static final int TOP_MARGIN = 2;

    // Languages of KeyWords; 4 is none, with no colouring.
    static final int JAVA = 1, CPLUSPLUS = 2, C = 3, NONE = 4;

    // Edits that go on one another in runs: a run is undone in one step.
    static final int TYPING = 1, BACKSPACE = 2, DELETE = 3;

    ContextDoc doc;
    FileBuffer buffer;
    Component text;
    PCEScrollingWindow scroller;
    Selection sel;

    int topLine, leftCol;	// first line and column shown
    Font font;
    int charWidth, lineHeight, ascent;
    int lang;
    boolean focused;
    int goalCol = -1;		// column kept by up and down moves
    int run;			// kind of the run of edits going on; 0 for none
    String lineCol;

    String lastSearchString, lastReplaceString;
    boolean lastIgnoreCase, lastBackward;

    // Scratch space of paintLine
    char[] lineChars = new char[0];
    short[] lineSizes;
    Color[] lineColors;

    public TextEditor(ContextDoc doc) {
	text = new TextCanvas();
	// Tab is typed into the text, not used to move the focus.
	text.setFocusTraversalKeysEnabled(false);
	scroller = new PCEScrollingWindow(text, this);
	setLayout(new BorderLayout());
	add("Center", scroller);
	setDoc(doc);
    }

    /**
     * Shows doc, with the caret at its start.
     */
    public void setDoc(ContextDoc d) {
	if (doc != null)
	    doc.deleteObserver(this);
	doc = d;
	buffer = (FileBuffer)d.getBuffer();
	d.addObserver(this);
	sel = new Selection(null);
	buffer.managePos(sel.start);
	buffer.managePos(sel.end);
	topLine = leftCol = run = 0;
	lang = language(d.getName());
	reloadProperties();
    }

    static int language(String name) {
	if (name.endsWith(".java"))
	    return JAVA;
	String[] cc = { ".cc", ".cpp", ".cxx", ".C", ".hh", ".hpp" };
	for (int i = 0; i < cc.length; i++)
	    if (name.endsWith(cc[i]))
		return CPLUSPLUS;
	if (name.endsWith(".c") || name.endsWith(".h"))
	    return C;
	return NONE;
    }

    /**
     * Takes up the font, tab size and colours of the editor properties.
     */
    public void reloadProperties() {
	PropertyEdit pe = Session.getPropertyEditor();
	font = pe.textFont();
	FontMetrics fm = text.getFontMetrics(font);
	charWidth = fm.charWidth('m');
	lineHeight = fm.getHeight();
	ascent = fm.getAscent();
	buffer.setTabSize(pe.tabSize());
	text.setBackground(pe.colBackground());
	scroller.setFontMetrics(charWidth, lineHeight);
	scroller.setMargins(LEFT_MARGIN, TOP_MARGIN);
	// Tells every view the document's size in pixels.
	buffer.setDisplayAttributes(leftCol, topLine, charWidth, lineHeight);
	scroller.invalidate();
	validate();
	text.repaint();
    }

    public Frame getFrame() {
	Component c = this;
	while (c != null && !(c instanceof Frame))
	    c = c.getParent();
	return (Frame)c;
    }

    public void requestFocus() {
	text.requestFocus();
    }

    public void postFooter(String msg) {
	postEvent(new Event(this, Event.ACTION_EVENT, "jws.footer.message:" + msg));
    }

    /** 1-based line of the caret. */
    public int getCurrentLine() {
	norm(sel.end);
	return sel.end.line + 1;
    }

    /** 1-based column of the caret, tabs expanded. */
    public int getCurrentCol() {
	norm(sel.end);
	return column(sel.end) + 1;
    }

    // ---------------------------------------------------------------- positions

    static int loc(FilePos p) {
	return p.lpos + p.offset;
    }

    /**
     * Works out line and offset of p again; a place past the end of its line (left by a reload)
     * becomes the end of the line.
     */
    void norm(FilePos p) {
	buffer.renormalize(p);
	int e = lineEnd(p.line);
	if (p.offset > e)
	    p.offset = e;
    }

    void setPos(FilePos p, int location) {
	p.zap(location);
	norm(p);
    }

    void setPos(FilePos p, int line, int offset) {
	p.lpos = buffer.seek(line, 3);
	p.line = line;
	p.offset = offset;
	p.normal = true;
    }

    /** Offset of the end of the line's text, before its terminator. */
    int lineEnd(int ln) {
	TextLine t = buffer.getLine(ln);
	int e = t.length;
	while (e > 0 && TextLine.isLineEnd(t.text[e - 1]))
	    e--;
	return e;
    }

    int column(FilePos p) {
	return buffer.getStartingColumn(p.line, p.offset, true);
    }

    FilePos selMin() {
	return loc(sel.start) <= loc(sel.end) ? sel.start : sel.end;
    }

    FilePos selMax() {
	return loc(sel.start) <= loc(sel.end) ? sel.end : sel.start;
    }

    int visibleLines() {
	return Math.max(1, (text.size().height - TOP_MARGIN) / lineHeight);
    }

    int visibleColumns() {
	return Math.max(1, (text.size().width - LEFT_MARGIN) / charWidth);
    }

    // ---------------------------------------------------------------- caret and selection

    /**
     * Puts the caret at offset of line; extend keeps the other end of the selection.
     */
    void moveTo(int line, int offset, boolean extend) {
	setPos(sel.end, line, offset);
	if (!extend)
	    sel.start.copy(sel.end);
	goalCol = -1;
	run = 0;
	caretMoved();
    }

    void select(int from, int to) {
	setPos(sel.start, from);
	setPos(sel.end, to);
	goalCol = -1;
	run = 0;
	caretMoved();
    }

    void caretMoved() {
	showCaret();
	text.repaint();
	reportLineCol();
    }

    void reportLineCol() {
	String s = I18N.fmtMsg("sun.jws.pce.TextEditor.Line__{0}__Col__{1}.fmt",
			       String.valueOf(getCurrentLine()), String.valueOf(getCurrentCol()));
	if (!s.equals(lineCol)) {
	    lineCol = s;
	    postEvent(new Event(this, Event.ACTION_EVENT, "jws.linecolumn.message:" + s));
	}
    }

    /**
     * Scrolls the caret into view.
     */
    void showCaret() {
	FilePos c = sel.end;
	int vis = visibleLines();
	if (c.line < topLine)
	    scrollAction(5, c.line * lineHeight);
	else if (c.line >= topLine + vis)
	    scrollAction(5, (c.line - vis + 1) * lineHeight);
	int col = column(c);
	int cols = visibleColumns();
	if (col < leftCol)
	    scrollAction(10, col * charWidth);
	else if (col >= leftCol + cols)
	    scrollAction(10, (col - cols + 1) * charWidth);
    }

    /**
     * Caret to column 1 of line, both counted from 1 and kept within the text.
     */
    public void gotoLocation(int line, int col) {
	line = Math.max(1, Math.min(line, buffer.lineCount())) - 1;
	int off = Math.max(0, Math.min(col - 1, lineEnd(line)));
	moveTo(line, off, false);
    }

    /**
     * The selected text, null if nothing is selected.
     */
    public String getSelectionString() {
	int a = loc(selMin()), b = loc(selMax());
	if (a == b)
	    return null;
	buffer.seek(a, 0);
	return buffer.extract(b - a);
    }

    void moveVertical(int delta, boolean extend) {
	FilePos c = sel.end;
	int line = Math.max(0, Math.min(c.line + delta, buffer.lineCount() - 1));
	int goal = goalCol >= 0 ? goalCol : column(c);
	moveTo(line, buffer.adjustForTab(line, goal, buffer.tabSize), extend);
	goalCol = goal;
    }

    void moveLeft(boolean extend) {
	FilePos c = sel.end;
	if (c.offset > 0)
	    moveTo(c.line, c.offset - 1, extend);
	else if (c.line > 0)
	    moveTo(c.line - 1, lineEnd(c.line - 1), extend);
    }

    void moveRight(boolean extend) {
	FilePos c = sel.end;
	if (c.offset < lineEnd(c.line))
	    moveTo(c.line, c.offset + 1, extend);
	else if (c.line < buffer.lineCount() - 1)
	    moveTo(c.line + 1, 0, extend);
    }

    static boolean wordChar(char ch) {
	return Character.isLetterOrDigit(ch) || ch == '_';
    }

    static boolean space(char ch) {
	return ch == ' ' || ch == '\t';
    }

    /**
     * Over the rest of the word (or run of other chars) and the blanks after it.
     */
    void wordRight() {
	FilePos c = sel.end;
	int e = lineEnd(c.line);
	if (c.offset == e) {
	    moveRight(false);
	    return;
	}
	char[] t = buffer.getLine(c.line).text;
	int i = c.offset;
	boolean w = wordChar(t[i]);
	while (i < e && !space(t[i]) && wordChar(t[i]) == w)
	    i++;
	while (i < e && space(t[i]))
	    i++;
	moveTo(c.line, i, false);
    }

    /**
     * Over the blanks before the caret and the word (or run of other chars) before them.
     */
    void wordLeft() {
	FilePos c = sel.end;
	if (c.offset == 0) {
	    moveLeft(false);
	    return;
	}
	char[] t = buffer.getLine(c.line).text;
	int i = c.offset;
	while (i > 0 && space(t[i - 1]))
	    i--;
	if (i > 0) {
	    boolean w = wordChar(t[i - 1]);
	    while (i > 0 && !space(t[i - 1]) && wordChar(t[i - 1]) == w)
		i--;
	}
	moveTo(c.line, i, false);
    }

    // ---------------------------------------------------------------- edits

    /**
     * Replaces the text from..to by s and puts the caret after s. An edit of the kind of the run
     * going on joins its undo step; any other (kind 0 or another kind) begins a step. Nothing is
     * done to a buffer that cannot change.
     */
    void replace(int from, int to, String s, int kind) {
	if (!buffer.canChange())
	    return;
	int oldCount = buffer.lineCount();
	buffer.seek(from, 0);
	int line1 = buffer.getLineno();
	if (kind == 0 || kind != run)
	    buffer.startNewOperation(true);
	if (to > from)
	    buffer.deleteText(to - from);
	if (s.length() > 0) {
	    buffer.seek(from, 0);
	    char[] data = s.toCharArray();
	    buffer.insert(data, 0, data.length);	// the undo record copies from 0
	}
	edited(from + s.length(), line1, oldCount, kind);
    }

    /**
     * Inserts the file at the caret as one undo step and puts the caret after it. False when the
     * file cannot be read.
     */
    boolean insertFile(String fname) {
	if (!buffer.canChange())
	    return true;
	int at = loc(sel.end), oldCount = buffer.lineCount();
	buffer.seek(at, 0);
	int line1 = buffer.getLineno();
	buffer.startNewOperation(true);
	try {
	    at += buffer.insertFile(fname);
	} catch (IOException e) {
	    return false;
	}
	edited(at, line1, oldCount, 0);
	return true;
    }

    /**
     * After an edit from line1 on: the caret goes to location, the views repaint.
     */
    void edited(int location, int line1, int oldCount, int kind) {
	setPos(sel.end, location);
	sel.start.copy(sel.end);
	linesChanged(line1, sel.end.line, oldCount);
	goalCol = -1;
	caretMoved();
	run = kind;
    }

    /**
     * Has the comments of the changed lines scanned again and every view repaint them; when the
     * line count changed, the lines below move, so they are repainted too.
     */
    void linesChanged(int line1, int line2, int oldCount) {
	boolean sameCount = buffer.lineCount() == oldCount;
	if (Session.getPropertyEditor().syntaxColoring()) {
	    if (sameCount)
		buffer.markRescanComment(line1, line2);
	    else
		buffer.markRescan(line1, line2);
	}
	if (sameCount)
	    buffer.changeLines(line1, line2);
	else
	    buffer.changeLineFrom(line1);
    }

    void replaceSelection(String s, int kind) {
	replace(loc(selMin()), loc(selMax()), s, kind);
    }

    /**
     * A new line takes the blanks that start the caret's line when autoindent is on.
     */
    void newline() {
	FilePos c = selMin();
	String s = "\n";
	if (Session.getPropertyEditor().autoIndent()) {
	    char[] t = buffer.getLine(c.line).text;
	    int i = 0;
	    while (i < c.offset && space(t[i]))
		i++;
	    s += new String(t, 0, i);
	}
	replaceSelection(s, TYPING);
    }

    void deleteBackward() {
	FilePos c = sel.end;
	if (loc(sel.start) != loc(c))
	    replaceSelection("", 0);
	else if (c.offset > 0)
	    replace(loc(c) - 1, loc(c), "", BACKSPACE);
	else if (c.line > 0)
	    replace(buffer.seek(c.line - 1, 3) + lineEnd(c.line - 1), loc(c), "", BACKSPACE);
    }

    void deleteForward() {
	FilePos c = sel.end;
	if (loc(sel.start) != loc(c))
	    replaceSelection("", 0);
	else if (c.offset < lineEnd(c.line))
	    replace(loc(c), loc(c) + 1, "", DELETE);
	else if (c.line < buffer.lineCount() - 1)
	    replace(loc(c), buffer.seek(c.line + 1, 3), "", DELETE);
    }

    void deleteLine() {
	int ln = sel.end.line;
	int from = buffer.seek(ln, 3);
	int to = ln < buffer.lineCount() - 1 ? buffer.seek(ln + 1, 3) : from + lineEnd(ln);
	replace(from, to, "", 0);
    }

    void copy() {
	String s = getSelectionString();
	if (s != null) {
	    StringSelection ss = new StringSelection(s);
	    getToolkit().getSystemClipboard().setContents(ss, ss);
	}
    }

    void cut() {
	copy();
	replaceSelection("", 0);
    }

    void paste() {
	Transferable t = getToolkit().getSystemClipboard().getContents(this);
	try {
	    replaceSelection((String)t.getTransferData(DataFlavor.stringFlavor), 0);
	} catch (Exception e) {
	    // nothing to paste as text
	}
    }

    /**
     * Undoes or redoes the last step; the caret goes where it ended.
     */
    void undo(boolean redo) {
	if (!buffer.canChange())
	    return;
	int r = redo ? buffer.redo() : buffer.undo();
	if (r >= 0) {
	    setPos(sel.end, r);
	    sel.start.copy(sel.end);
	    goalCol = -1;
	    run = 0;
	    caretMoved();
	}
    }

    // ---------------------------------------------------------------- find and replace

    public void setLastSearchString(String s) {
	lastSearchString = s;
    }

    public void setLastReplaceString(String s) {
	lastReplaceString = s;
    }

    /**
     * A search that wraps around stops where this one starts: at the start of the selection, or
     * the caret.
     */
    public void initFindReplace() {
	FilePos p = selMin();
	norm(p);
	buffer.initSearch(p.line, p.offset);
    }

    public boolean searchString(String s, boolean ignoreCase, boolean backward) {
	lastSearchString = s;
	return srFind(ignoreCase, backward);
    }

    /**
     * Selects the next match of the last search string after the selection, or before it when
     * backward; the search wraps around the ends of the text.
     */
    public boolean srFind(boolean ignoreCase, boolean backward) {
	if (lastSearchString == null || lastSearchString.length() == 0)
	    return false;
	lastIgnoreCase = ignoreCase;
	lastBackward = backward;
	buffer.seek(loc(backward ? selMin() : selMax()), 0);
	FileRange r = buffer.search(new SearchPattern(lastSearchString, ignoreCase, backward));
	if (r == null) {
	    postFooter(I18N.fmtMsg("sun.jws.pce.TextEditor.{0}__not__found.fmt", lastSearchString));
	    return false;
	}
	select(r.location, r.location + r.length);
	return true;
    }

    public boolean loopDetected(boolean backward) {
	return buffer.loopDetected();
    }

    /**
     * Collapses the selection to its start (to its end when backward), so the next search finds
     * the selected text again; with reinit, the search starts over from there.
     */
    public void adjustCursorPosition(boolean backward, boolean reinit) {
	FilePos p = backward ? selMax() : selMin();
	norm(p);
	moveTo(p.line, p.offset, false);
	if (reinit)
	    initFindReplace();
    }

    /**
     * Replaces the selection by the last replace string. A backward search goes on from the start
     * of the replacement, a forward one from its end. On the line where the search started, the
     * start column moves with the text before it.
     */
    public void applyReplace(boolean backward) {
	FilePos p = selMin();
	norm(p);
	int line = p.line, off = p.offset, from = loc(p);
	int len = loc(selMax()) - from;
	String r = lastReplaceString == null ? "" : lastReplaceString;
	replace(from, from + len, r, 0);
	if (line == TextBuffer.searchStartingLine && off < TextBuffer.searchStartingColumn)
	    buffer.adjustSearchStartingColumn(r.length() - len);
	if (backward)
	    select(from, from);
    }

    void find() {
	ReplaceForm f = new ReplaceForm(this);
	f.setFindString(getSelectionString());
	f.show();
    }

    // ---------------------------------------------------------------- commands and keys

    public boolean action(Event evt, Object arg) {
	if (!(arg instanceof String))
	    return false;
	String cmd = (String)arg;
	norm(sel.start);
	norm(sel.end);
	if (cmd.equals("cut"))
	    cut();
	else if (cmd.equals("copy"))
	    copy();
	else if (cmd.equals("paste"))
	    paste();
	else if (cmd.equals("undo"))
	    undo(false);
	else if (cmd.equals("redo"))
	    undo(true);
	else if (cmd.equals("selectall"))
	    select(0, buffer.seek(0, 2) - 1);	// all but the end of file char
	else if (cmd.equals("find"))
	    find();
	else if (cmd.equals("find.again")) {
	    if (lastSearchString == null || lastSearchString.length() == 0)
		find();
	    else
		srFind(lastIgnoreCase, lastBackward);
	} else
	    return false;
	return true;
    }

    boolean keyPressed(Event evt, int key) {
	KeyBind kb = Session.getKeyBindings();
	int id = kb.action(evt, key);
	if (id == KeyBind.DISABLED)
	    return true;
	norm(sel.start);
	norm(sel.end);
	if (id != 0) {
	    KeyAction ka = kb.keyidToAction(KeyBind.keyEncode(evt, key));
	    String menuAction = ka.getMenuAction();
	    if (menuAction != null) {
		int i = menuAction.indexOf(':');
		if (i > 0)
		    menuAction = menuAction.substring(0, i);
		postEvent(new Event(this, Event.ACTION_EVENT, menuAction));
		return true;
	    }
	    return perform(id);
	}
	if (evt.id != Event.KEY_PRESS || evt.controlDown() || evt.metaDown())
	    return false;
	if (key == '\n' || key == '\r')
	    newline();
	else if (key >= ' ' && key != Event.DELETE || key == '\t')
	    replaceSelection(String.valueOf((char)key), TYPING);
	else
	    return false;
	return true;
    }

    boolean perform(int id) {
	FilePos c = sel.end;
	switch (id) {
	case KeyBindBasic.CURSOR_LEFT:  moveLeft(false); break;
	case KeyBindBasic.SELECT_LEFT:  moveLeft(true); break;
	case KeyBindBasic.CURSOR_RIGHT: moveRight(false); break;
	case KeyBindBasic.SELECT_RIGHT: moveRight(true); break;
	case KeyBindBasic.CURSOR_UP:    moveVertical(-1, false); break;
	case KeyBindBasic.SELECT_UP:    moveVertical(-1, true); break;
	case KeyBindBasic.CURSOR_DOWN:  moveVertical(1, false); break;
	case KeyBindBasic.SELECT_DOWN:  moveVertical(1, true); break;
	case KeyBindBasic.WORD_LEFT:    wordLeft(); break;
	case KeyBindBasic.WORD_RIGHT:   wordRight(); break;
	case KeyBindBasic.LINE_START:   moveTo(c.line, 0, false); break;
	case KeyBindBasic.SELECT_LINE_START: moveTo(c.line, 0, true); break;
	case KeyBindBasic.LINE_END:     moveTo(c.line, lineEnd(c.line), false); break;
	case KeyBindBasic.SELECT_LINE_END: moveTo(c.line, lineEnd(c.line), true); break;
	case KeyBindBasic.PAGE_UP:
	    scrollAction(3, 0);
	    moveVertical(-visibleLines(), false);
	    break;
	case KeyBindBasic.PAGE_DOWN:
	    scrollAction(4, 0);
	    moveVertical(visibleLines(), false);
	    break;
	case KeyBindBasic.FILE_START:   moveTo(0, 0, false); break;
	case KeyBindBasic.FILE_END: {
	    int last = buffer.lineCount() - 1;
	    moveTo(last, lineEnd(last), false);
	    break;
	}
	case KeyBindBasic.DELETE_BACKWARD: deleteBackward(); break;
	case KeyBindBasic.DELETE_FORWARD:  deleteForward(); break;
	case KeyBindBasic.DELETE_LINE:     deleteLine(); break;
	default:
	    return false;
	}
	return true;
    }

    boolean mousePressed(Event evt, int x, int y) {
	text.requestFocus();
	norm(sel.start);
	int[] p = positionAt(x, y);
	moveTo(p[0], p[1], evt.shiftDown());
	return true;
    }

    boolean mouseDragged(int x, int y) {
	norm(sel.start);
	int[] p = positionAt(x, y);
	moveTo(p[0], p[1], true);
	return true;
    }

    /**
     * Line and offset of the char boundary nearest to the point (x, y) of the canvas.
     */
    int[] positionAt(int x, int y) {
	int line = topLine + Math.floorDiv(y - TOP_MARGIN, lineHeight);
	line = Math.max(0, Math.min(line, buffer.lineCount() - 1));
	int col = Math.max(0, leftCol + Math.floorDiv(x - LEFT_MARGIN + charWidth / 2, charWidth));
	return new int[] { line, buffer.adjustForTab(line, col, buffer.tabSize) };
    }

    // ---------------------------------------------------------------- scrolling and updates

    public void scrollActionFromScrollbar(int op, int value) {
	scroll(op, value, false);
    }

    public void scrollAction(int op, int value) {
	scroll(op, value, true);
    }

    void scroll(int op, int value, boolean updateBars) {
	switch (op) {
	case 1: topLine--; break;
	case 2: topLine++; break;
	case 3: topLine -= visibleLines(); break;
	case 4: topLine += visibleLines(); break;
	case 5: topLine = value / lineHeight; break;
	case 6: leftCol--; break;
	case 7: leftCol++; break;
	case 8: leftCol -= visibleColumns() / 2; break;
	case 9: leftCol += visibleColumns() / 2; break;
	case 10: leftCol = value / charWidth; break;
	}
	topLine = Math.max(0, Math.min(topLine, buffer.lineCount() - 1));
	leftCol = Math.max(0, Math.min(leftCol, buffer.columnCount()));
	scroller.scrollViewport(leftCol * charWidth, topLine * lineHeight, updateBars);
	text.repaint();
    }

    /**
     * Told by the document what changed: lines to repaint, or its new size.
     */
    public void update(Observable o, Object arg) {
	if (!(arg instanceof ContextChangeDescriptor)) {
	    text.repaint();
	    return;
	}
	ContextChangeDescriptor cd = (ContextChangeDescriptor)arg;
	switch (cd.type) {
	case ContextChangeDescriptor.LINE_CHANGED:
	    repaintLines(cd.from, cd.from);
	    break;
	case ContextChangeDescriptor.LINES_CHANGED:
	    repaintLines(cd.from, cd.to);
	    break;
	case ContextChangeDescriptor.SIZE_CHANGED:
	    scroller.sizeChange(cd.from, cd.to);
	    if (topLine >= buffer.lineCount())	// the text shrank below the view: show its end
		scrollAction(5, Math.max(0, buffer.lineCount() - visibleLines()) * lineHeight);
	    text.repaint();
	    break;
	}
    }

    void repaintLines(int from, int to) {
	from = Math.max(from, topLine);
	if (to < from)
	    return;
	int y = TOP_MARGIN + (from - topLine) * lineHeight;
	text.repaint(0, y, text.size().width, (to - from + 1) * lineHeight);
    }

    // ---------------------------------------------------------------- painting

    int xOf(int col) {
	return LEFT_MARGIN + (col - leftCol) * charWidth;
    }

    void paintText(Graphics g) {
	PropertyEdit pe = Session.getPropertyEditor();
	Dimension d = text.size();
	g.setColor(pe.colBackground());
	g.fillRect(0, 0, d.width, d.height);
	g.setFont(font);
	norm(sel.start);
	norm(sel.end);
	FilePos s = selMin(), e = selMax();
	if (loc(s) == loc(e))
	    s = null;
	Rectangle clip = g.getClipBounds();
	int n = buffer.lineCount();
	for (int ln = topLine, y = TOP_MARGIN; ln < n && y < d.height; ln++, y += lineHeight) {
	    if (clip == null || (y + lineHeight > clip.y && y < clip.y + clip.height))
		paintLine(g, pe, ln, y, s, e);
	}
    }

    void paintLine(Graphics g, PropertyEdit pe, int ln, int y, FilePos s, FilePos e) {
	int w = buffer.lineWidthInColumn(ln);
	int size = w + buffer.getLine(ln).length + 1;
	if (lineChars.length < size) {
	    lineChars = new char[size];
	    lineSizes = new short[size];
	    lineColors = new Color[size];
	}
	int n = buffer.fetchLineTabExpanded(ln, 0, lineChars, lineSizes);
	EditorMark mark = buffer.fetchFirstMark();
	colorLine(pe, ln, n);

	Color fg = pe.colDefaultText(), bg = pe.colBackground();
	int selFrom = -1, selTo = -1;
	if (s != null && ln >= s.line && ln <= e.line) {
	    selFrom = ln == s.line ? column(s) : 0;
	    selTo = ln == e.line ? column(e) : w + 1;	// the line break counts as selected
	    int x0 = xOf(Math.max(selFrom, leftCol)), x1 = xOf(selTo);
	    if (x1 > x0) {
		g.setColor(fg);
		g.fillRect(x0, y, x1 - x0, lineHeight);
	    }
	}

	// Runs of one colour; selected text is drawn in the background colour.
	int base = y + ascent;
	int col = 0;
	for (int i = 0; i < n; ) {
	    if (col < leftCol) {
		col += lineSizes[i++];
		continue;
	    }
	    boolean inSel = col >= selFrom && col < selTo;
	    int j = i + 1, end = col + lineSizes[i];
	    if (lineSizes[i] == 1) {
		while (j < n && lineSizes[j] == 1 && lineColors[j] == lineColors[i]
		       && (end >= selFrom && end < selTo) == inSel) {
		    j++;
		    end++;
		}
	    }
	    g.setColor(inSel ? bg : lineColors[i]);
	    g.drawChars(lineChars, i, j - i, xOf(col), base);
	    col = end;
	    i = j;
	}

	if (mark != null) {
	    g.setColor(mark.markType != null && mark.markType.isType("error")
		       ? Color.red : pe.colKeywords());
	    int my = y + lineHeight / 2;
	    g.fillPolygon(new int[] { 2, LEFT_MARGIN - 3, 2 }, new int[] { my - 4, my, my + 4 }, 3);
	}

	if (ln == sel.end.line) {
	    int cc = column(sel.end);
	    if (cc >= leftCol) {
		int x = xOf(cc) - 1;
		boolean dark = (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) < 128000;
		Image img = !focused ? SourceText.dimCursor
		    : dark ? SourceText.lightCursor : SourceText.darkCursor;
		if (img != null) {
		    g.drawImage(img, x, y, 2, lineHeight, text);
		} else {
		    g.setColor(fg);
		    g.fillRect(x, y, 2, lineHeight);
		}
	    }
	}
    }

    /**
     * Fills lineColors for the n chars of lineChars: comments, strings, numbers, keywords of the
     * file's language, other text and the remaining signs. Block comments are followed across
     * lines by the buffer.
     */
    void colorLine(PropertyEdit pe, int ln, int n) {
	Color[] cl = lineColors;
	char[] t = lineChars;
	Color def = pe.colDefaultText();
	if (!pe.syntaxColoring() || lang == NONE) {
	    fill(0, n, def);
	    return;
	}
	if (buffer.isFullComment(ln, lang)) {
	    fill(0, n, pe.colComments());
	    return;
	}
	boolean inComment = buffer.isPartComment(ln);
	int i = 0;
	while (i < n) {
	    int start = i;
	    char ch = t[i];
	    char next = i + 1 < n ? t[i + 1] : 0;
	    Color c;
	    if (inComment || (ch == '/' && next == '*')) {
		if (!inComment)
		    i += 2;
		inComment = true;
		while (i < n && inComment) {
		    if (t[i] == '*' && i + 1 < n && t[i + 1] == '/') {
			inComment = false;
			i++;
		    }
		    i++;
		}
		c = pe.colComments();
	    } else if (ch == '/' && next == '/') {
		i = n;
		c = pe.colComments();
	    } else if (ch == '"' || ch == '\'') {
		for (i++; i < n && t[i] != ch; i++) {
		    if (t[i] == '\\')
			i++;
		}
		i = Math.min(i + 1, n);
		c = pe.colStrings();
	    } else if (Character.isDigit(ch)) {
		while (i < n && (Character.isLetterOrDigit(t[i]) || t[i] == '.'))
		    i++;
		c = pe.colNumbers();
	    } else if (Character.isJavaIdentifierStart(ch)) {
		while (i < n && Character.isJavaIdentifierPart(t[i]))
		    i++;
		c = KeyWords.isKeyWord(t, start, i - start, lang) ? pe.colKeywords() : def;
	    } else {
		i++;
		c = space(ch) ? def : pe.colOther();
	    }
	    fill(start, i, c);
	}
    }

    void fill(int from, int to, Color c) {
	for (int i = from; i < to; i++)
	    lineColors[i] = c;
    }

    /**
     * The canvas the text is drawn on; its keys, mouse and focus go to the editor. Its gained
     * focus ends here: the scrolling window would ask for the focus again, for ever.
     */
    class TextCanvas extends Canvas {
	public void paint(Graphics g) {
	    paintText(g);
	}

	public void update(Graphics g) {
	    paint(g);
	}

	public Dimension preferredSize() {
	    return new Dimension(LEFT_MARGIN + 80 * charWidth, TOP_MARGIN + 25 * lineHeight);
	}

	public boolean keyDown(Event evt, int key) {
	    return keyPressed(evt, key);
	}

	public boolean mouseDown(Event evt, int x, int y) {
	    return mousePressed(evt, x, y);
	}

	public boolean mouseDrag(Event evt, int x, int y) {
	    return mouseDragged(x, y);
	}

	public boolean gotFocus(Event evt, Object what) {
	    focused = true;
	    repaint();
	    return true;
	}

	public boolean lostFocus(Event evt, Object what) {
	    focused = false;
	    repaint();
	    return false;
	}
    }
}
