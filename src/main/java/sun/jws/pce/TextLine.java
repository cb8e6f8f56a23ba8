package sun.jws.pce;

import java.util.Locale;

import sun.jws.source.EditorMark;

/**
 * One line of a TextBuffer. text[0..length) holds the chars as read, with the line's own
 * terminator ("\n", "\r" or "\r\n"); the last line of the buffer ends with the NUL end of file
 * char instead. location is the offset of the line in the buffer, marks the chain (through
 * blocknext) of the editor marks on the line.
 *
 * The comment state serves the coloring of block comments: a scan of the line alone finds its
 * delimiters, and the buffer works out from the line above whether the line lies inside a comment.
 */
public class TextLine {
    char[] text;
    int length;
    int location;
    EditorMark marks;
    int tabSize;

    /**
     * Display columns of the chars. Null means one column for each char, as in Latin locales; in
     * Chinese, Japanese and Korean the wide chars take more.
     */
    static ColumnCalculator columnCalculator = makeColumnCalculator();

    boolean scanned = false;
    boolean commentValid = false;
    boolean comment = false;
    boolean starts = false;	// the line leaves a comment open
    boolean ends = false;	// the line closes a comment opened above it
    boolean beg = false;	// the line holds "/*"
    boolean end = false;	// the line holds "*/"

    static ColumnCalculator makeColumnCalculator() {
	String lang = Locale.getDefault().getLanguage();
	if (lang.equals("ja") || lang.equals("ko") || lang.equals("zh"))
	    return new NonFixedWidthColumnCalculator();
	return null;
    }

    public TextLine(int tabSize) {
	this.tabSize = tabSize;
	text = new char[16];
	length = 0;
    }

    public void setTabSize(int tabSize) {
	this.tabSize = tabSize;
    }

    public char[] getText() {
	return text;
    }

    /**
     * Inserts data[off..off+len) before the char at offset at.
     */
    public void insert(char[] data, int off, int len, int at) {
	if (length + len > text.length) {
	    char[] t = new char[length + len + 16];
	    System.arraycopy(text, 0, t, 0, length);
	    text = t;
	}
	System.arraycopy(text, at, text, at + len, length - at);
	System.arraycopy(data, off, text, at, len);
	length += len;
    }

    public void delete(int off, int len) {
	System.arraycopy(text, off + len, text, off, length - off - len);
	length -= len;
    }

    /**
     * Cuts the line at offset and returns the rest as a new line. The marks stay on this line.
     */
    public TextLine split(int offset) {
	TextLine t = new TextLine(tabSize);
	t.insert(text, offset, length - offset, 0);
	length = offset;
	return t;
    }

    public void appendNewline() {
	char[] nl = { '\n' };
	insert(nl, 0, 1, length);
    }

    /**
     * Appends the text of next, the line below, and takes over its marks; lineno is the 0-based
     * number of this line.
     */
    public void merge(int lineno, TextLine next) {
	insert(next.text, 0, next.length, length);
	if (next.marks == null)
	    return;
	for (EditorMark m = next.marks; m != null; m = m.blocknext)
	    m.curlineno = lineno + 1;
	if (marks == null) {
	    marks = next.marks;
	} else {
	    EditorMark m;
	    for (m = marks; m.blocknext != null; m = m.blocknext);
	    m.blocknext = next.marks;
	}
	next.marks = null;
    }

    public void markLineDeleted() {
	for (EditorMark m = marks; m != null; m = m.blocknext)
	    m.markLineDeleted();
    }

    public void adjustLineNumber(int lineDelta, int locDelta) {
	location += locDelta;
	for (EditorMark m = marks; m != null; m = m.blocknext)
	    m.curlineno += lineDelta;
    }

    /**
     * A mark belongs to the whole line, so the offset is not kept.
     */
    public int manageMark(EditorMark e, int offset) {
	e.blocknext = marks;
	marks = e;
	return 0;
    }

    /**
     * Returns -1 when the mark is not on this line.
     */
    public int unmanageMark(EditorMark e) {
	EditorMark prev = null;
	for (EditorMark m = marks; m != null; prev = m, m = m.blocknext) {
	    if (m == e) {
		if (prev == null)
		    marks = m.blocknext;
		else
		    prev.blocknext = m.blocknext;
		m.blocknext = null;
		return 0;
	    }
	}
	return -1;
    }

    static boolean isLineEnd(char ch) {
	return ch == '\n' || ch == '\r' || ch == '\u0000';
    }

    /**
     * Columns taken by ch when it starts at column col. An expanded tab reaches the next tab
     * stop, an unexpanded one takes a column. Terminators take none, the end of file char one.
     */
    int charWidth(char ch, int col, int tabsz, boolean tabExpanded) {
	if (ch == '\t')
	    return tabExpanded ? tabsz - col % tabsz : 1;
	if (ch == '\n' || ch == '\r')
	    return 0;
	if (columnCalculator == null)
	    return 1;
	return columnCalculator.charColumnWidth(ch);
    }

    public int getColumnWidth() {
	return getStartingColumn(length, true);
    }

    /**
     * The display column at which the char at offset from starts.
     */
    public int getStartingColumn(int from, boolean tabExpanded) {
	int col = 0;
	for (int i = 0; i < from; i++)
	    col += charWidth(text[i], col, tabSize, tabExpanded);
	return col;
    }

    /**
     * The offset of the char shown at display column col, tabs being tabsz wide. A column inside
     * a tab or a wide char gives that char; a column past the end gives the end of the text,
     * before the terminator.
     */
    public int adjustForTab(int col, int tabsz) {
	int c = 0;
	for (int i = 0; i < length; i++) {
	    if (isLineEnd(text[i]))
		return i;
	    c += charWidth(text[i], c, tabsz, true);
	    if (col < c)
		return i;
	}
	return length;
    }

    /**
     * Copies the text without its terminator into buf, each tab replaced by the spaces up to the
     * next tab stop, and the columns of each char into charSize. Returns the number of chars.
     */
    public int getTextWithTabExpanded(char[] buf, short[] charSize) {
	int n = 0;
	int col = 0;
	for (int i = 0; i < length && !isLineEnd(text[i]); i++) {
	    char ch = text[i];
	    int w = charWidth(ch, col, tabSize, true);
	    if (ch == '\t') {
		for (int k = 0; k < w; k++) {
		    buf[n] = ' ';
		    charSize[n++] = 1;
		}
	    } else {
		buf[n] = ch;
		charSize[n++] = (short)w;
	    }
	    col += w;
	}
	return n;
    }

    /**
     * Finds the comment delimiters of the line. If the line starts inside a comment, its first
     * "*" "/" closes it. Whether the line leaves a comment open is read from the text after that
     * close, or from the whole line if there is none, skipping strings, chars and // comments.
     */
    public void scanForComments() {
	int i;
	int close = -1;
	beg = false;
	for (i = 0; i + 1 < length; i++) {
	    if (text[i] == '/' && text[i + 1] == '*')
		beg = true;
	    if (close < 0 && text[i] == '*' && text[i + 1] == '/')
		close = i;
	}
	ends = end = (close >= 0);

	i = ends ? close + 2 : 0;
	boolean inComment = false;
	char quote = 0;
	for (; i < length; i++) {
	    char ch = text[i];
	    char next = (i + 1 < length) ? text[i + 1] : 0;
	    if (inComment) {
		if (ch == '*' && next == '/') {
		    inComment = false;
		    i++;
		}
	    } else if (quote != 0) {
		if (ch == '\\')
		    i++;
		else if (ch == quote)
		    quote = 0;
	    } else if (ch == '/' && next == '*') {
		inComment = true;
		i++;
	    } else if (ch == '/' && next == '/') {
		break;
	    } else if (ch == '"' || ch == '\'') {
		quote = ch;
	    }
	}
	starts = inComment;
	scanned = true;
    }

    public boolean scanned() {
	return scanned;
    }

    public void resetScanned() {
	scanned = false;
    }

    public boolean isCommentValid() {
	return commentValid;
    }

    public void setCommentValid(boolean b) {
	commentValid = b;
    }

    /**
     * True when the whole line lies inside a comment.
     */
    public boolean isComment() {
	return comment;
    }

    public void setComment(boolean b) {
	comment = b;
    }

    public boolean startsComment() {
	return starts;
    }

    public boolean endsComment() {
	return ends;
    }

    public boolean containsBeg() {
	return beg;
    }

    public boolean containsEnd() {
	return end;
    }

    public void dumpComment(int lineno) {
	System.out.println(lineno + ": scanned=" + scanned + " valid=" + commentValid
			   + " comment=" + comment + " starts=" + starts + " ends=" + ends
			   + " beg=" + beg + " end=" + end);
    }
}
