package sun.jws.pce;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import sun.jws.source.EditorMark;
import sun.jws.source.FilePos;
import sun.jws.source.SourceText;
import sun.jws.util.Platform;

public class TextBuffer extends EditBuffer implements ErrorCodes {
	final int TEXTLINE_BLOCK_SIZE = 1024;

	boolean readOnly;
	boolean changed = false;
	String encoding;
	TextLine accessLine;
	int accessLineno;
	int accessOffset;
	EditorMark accessMark;

	int location;

	PosList managedPoses;

	int lnCount;
	int colCount;
	int longestLine; // Line number of line with largest column width
	TextLine[] lines;
	int textLength;

	static int BLOCKSIZE = 2048;
	static int searchStartingLine;
	static int searchStartingColumn;
	static boolean loopFound;
	static boolean searchWrapped;

	void debug_println(Object obj) {}

	public TextBuffer(int tabsz) {
		super(tabsz);
		shouldNotifyViewers(false);
		lines = null;
		managedPoses = null;
		makeEmpty();
	}
	public void setTabSize(int tabsz) {
		super.setTabSize(tabsz);
		for(int i = 0; i < lnCount; i++)
			lines[i].setTabSize(tabsz);
	}
	public boolean canChange() {
		return !readOnly;
	}
	public void setReadOnly(boolean b) {
		readOnly = b;
	}
	public void setChanged() {
		changed = true; shouldNotifyViewers(true);
	}
	public void clearChanged() {
		changed = false;
	}
	public int includeFile(String fname)
	throws IOException {
		char[] buf = new char[1024];
		int buflen = 0;
		char[] cbuf = new char[1024];
		File file = new File(fname);
		FileInputStream fd = new FileInputStream(file);
		try {
			String includeEncoding = SourceText.getSourceFileEncoding();
			BufferedReader reader = new BufferedReader(new InputStreamReader(fd, includeEncoding));
			int len;
			while((len = reader.read(cbuf, 0, cbuf.length)) != -1) {
				if(buflen + len > buf.length) {
					char[] t = new char[buflen + len + 1024];
					System.arraycopy(buf, 0, t, 0, buflen);
					buf = t;
				}
				System.arraycopy(cbuf, 0, buf, buflen, len);
				buflen += len;
			}
			reader.close();
		} finally {
			fd.close();
		}
		insert(buf, 0, buflen);
		return 0;
	}
	public void close() {}
	public int save(String filename, boolean clearChanged)
	throws IOException {
		if(filename.length() == 0)
			return -2;
		File f = new File(filename);
		if(f.exists()) {
			if(f.isDirectory())
				throw new IOException();
			if(!f.canWrite())
				throw new IOException();
			File nf = new File(filename + ".bak");
			if(!nf.exists() || nf.canWrite())
				f.renameTo(nf);
		}
		String saveEncoding = encoding;
		if(saveEncoding != null) {
			if(saveEncoding.equals("JISAutoDetect")) {
				saveEncoding = SourceText.getSourceFileEncoding();
				if(!saveEncoding.equals("JIS") &&
				                !saveEncoding.equals("SJIS") &&
				                !saveEncoding.equals("EUCJIS"))
					saveEncoding = Platform.host.getJapaneseEncoding();
			}
		} else
			saveEncoding = SourceText.getSourceFileEncoding();
		FileOutputStream fileoutstr = new FileOutputStream(filename);
		BufferedWriter fd;
		try {
			fd = new BufferedWriter(new OutputStreamWriter(fileoutstr, saveEncoding));
		} catch(IOException e) {
			fileoutstr.close();
			throw e;
		}
		int i = 0;
		while(i < lnCount) {
			int j;
			if(i == lnCount - 1)
				j = lines[i].length - 1;
			else
				j = lines[i].length;
			try {
				fd.write(lines[i].text, 0, j);
				i++;
			} catch(IOException e) {
				fd.close();
				throw e;
			}
		}
		fd.close();
		if(clearChanged)
			changed = false;
		return 0;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public void makeEmpty() {
		TextLine t = new TextLine(tabSize);
		char[] eof = new char[1]; eof[0] = '\u0000';
		t.insert(eof, 0, 1, 0);
		t.location = 0;
		lines = new TextLine[32];
		lines[0] = t;
		lnCount = 1;
		colCount = 1;
		longestLine = 0;
		textLength = 1;
		location = 0;
		accessLine = t;
		accessOffset = 0;
		accessLineno = 0;
		changed = false;
		shouldNotifyViewers(true);
	}
	public int lineCount() {
		return lnCount;
	}
	public int columnCount() {
		return colCount;
	}
	public int lineWidthInColumn(int lineno) {
		if(lineno >= lnCount) return 1;
		return lines[lineno].getColumnWidth();
	}
	public boolean hasEditorMark(int lineno) {
		if(lineno >= lnCount) return false;
		return lines[lineno].marks != null;
	}
	public void insertNewline() {
		// Record new location in any file poses
		for(PosList pl = managedPoses; pl != null; pl = pl.next) {
			int x = pl.pos.lpos + pl.pos.offset;
			if(x > location)
				pl.pos.zap(x + 1);
		}
		changed = true; shouldNotifyViewers(true);
		int k = accessLineno + 1;
		adjustLines(accessLineno + 1, 1);
		lines[k] = accessLine.split(accessOffset);
		accessLine.appendNewline();
		lines[k].location = lines[k-1].location + lines[k-1].length;
		rippleChange(k + 1, 1, 1);
		textLength++;
	}
	public void insert(char[] newData, int offset, int len) {
		// Record new location in any file poses
		for(PosList pl = managedPoses; pl != null; pl = pl.next) {
			int x = pl.pos.lpos + pl.pos.offset;
			if(x > location)
				pl.pos.zap(x + len);
		}
		changed = true; shouldNotifyViewers(true);
		boolean lineSplitter = false;
		boolean tabCharFound = false;
		boolean wideCharFound = false;
		char ch; int i;
		for(i = offset; i < offset + len; i++) {
			if ((ch = newData[i]) == '\r') {
				lineSplitter = true;
				i++;
				if (i < offset + len)
					if (newData[i] == '\n') i++;
				break;
			} else if (newData[i] == '\n') {
				lineSplitter = true;
				i++;
				break;
			}
		}
		// first line
		int k;
		boolean docWidthChanged = false;
		int newlines;
		if(lineSplitter) {
			// count newlines
			newlines = 1;
			for(int j = i; j < offset + len; j++) {
				if (newData[j] == '\r') {
					newlines++;
					if (j + 1 < offset + len)
						if (newData[j+1] == '\n') j++;
				} else if (newData[j] == '\n')
					newlines++;
			}
			k = accessLineno + newlines;
			adjustLines(accessLineno + 1, newlines);
			lines[k] = accessLine.split(accessOffset);
			accessLine.insert(newData, offset, i - offset, accessOffset);
			if (checkForNewLongestLine(accessLineno)) {
				setNewLongestLine(accessLineno);
				docWidthChanged = true;
			}
			// successive
			for(int j = accessLineno + 1; j < k; j++) {
				int startOfLine = i;
				tabCharFound = false;
				wideCharFound = false;
				for(; i < offset + len; i++) {
					if ((ch = newData[i]) == '\r') {
						i++;
						if (i < offset + len)
							if (newData[i] == '\n') i++;
						break;
					} else if (ch == '\n') {
						i++;
						break;
					}
				}
				lines[j] = new TextLine(tabSize);
				lines[j].location = lines[j-1].location + lines[j-1].length;
				lines[j].insert(newData, startOfLine, i - startOfLine, 0);
				if (checkForNewLongestLine(j)) {
					setNewLongestLine(j);
					docWidthChanged = true;
				}
			}
			// last
			lines[k].location = lines[k-1].location + lines[k-1].length;
			if(i < offset + len) {
				lines[k].insert(newData, i, offset + len - i, 0);
				if (checkForNewLongestLine(k)) {
					setNewLongestLine(k);
					docWidthChanged = true;
				}
			}
		} else {
			accessLine.insert(newData, offset, len, accessOffset);
			newlines = 0;
			k = accessLineno;
			if (checkForNewLongestLine(k)) {
				setNewLongestLine(k);
				docWidthChanged = true;
			}
		}
		rippleChange(k + 1, newlines, len);
		textLength += len;
		if (docWidthChanged)
			docWidthChangedNotify();
	}
	void docWidthChangedNotify() {
		if (srcDoc != null)
			srcDoc.sizeChange(colCount*hpixel, lnCount*vpixel);
	}
	int findLongestLine() {
		int i=0;
		int n,localColCount = 1,localLongestLine = 0;
		for (i=0; i<lnCount; i++) {
			if ((n = lines[i].getColumnWidth()) >  localColCount) {
				localColCount = n;
				localLongestLine = i;
			}
		}
		return localLongestLine;
	}
	void setNewLongestLine(int n) {
		colCount = lines[n].getColumnWidth();
		longestLine = n;
	}
	boolean checkForNewLongestLine(int n) {
		if (lines[n].getColumnWidth() > colCount)
			return true;
		return false;
	}
	// Adjust line pointer array. If delta > 0, leave spaces, else
	// remove lines. The first, at, of which is the line just after
	// the current line.
	void adjustLines(int at, int delta) {
		int n;
		if (delta > 0) {
			int newLnCount = lnCount + delta;
			if(lines == null)
				lines = new TextLine[32];
			if(newLnCount > lines.length) {
				n = lines.length;
				if(n < TEXTLINE_BLOCK_SIZE)
					for(; n <= newLnCount; n <<= 1);
				if(n >= TEXTLINE_BLOCK_SIZE) {
					int inc = (delta + TEXTLINE_BLOCK_SIZE - 1) /
					          TEXTLINE_BLOCK_SIZE;
					n = lines.length + inc * TEXTLINE_BLOCK_SIZE;
				}
				TextLine[] t = new TextLine[n];
				System.arraycopy(lines, 0, t, 0, lnCount);
				lines = t;
			}
			if(lnCount - at > 0)
				System.arraycopy(lines, at, lines, at + delta,
				             lnCount - at);
		} else {
			System.arraycopy(lines, at - delta, lines, at,
			             lnCount - at + delta);
		}
		lnCount += delta;
		if (srcDoc != null)
			srcDoc.sizeChange(colCount*hpixel, lnCount*vpixel);
	}
	void rippleChange(int at, int lineDelta, int locDelta) {
		for(int i = at; i < lnCount; i++)
			lines[i].adjustLineNumber(lineDelta, locDelta);
	}
	public int adjustForTab(int line, int col, int tabsz) {
		if (lines[line].length == 0) return 0;
		return lines[line].adjustForTab(col, tabsz);
	}
	public int seek(int newPos, int whence) {
		switch(whence) {
		case 0:
			location = newPos;
			break;
		case 1:
			if(newPos == 0) return location;
			location += newPos;
			break;
		case 2:
			location = textLength + newPos;
			break;
			// seek to line number; newPos slot # in lines.
		case 3:
			if(newPos >= 0 && newPos < lnCount) {
				accessLineno = newPos;
				accessLine = lines[newPos];
				accessOffset = 0;
				location = lines[newPos].location;
			} else {
				location = textLength;
				accessLineno = lnCount - 1;
				accessLine = null;
				accessOffset = 0;
			}
			return location;
		}
		if(location > textLength) location = textLength;
		int low, high, mid;
		for(low = 0, high = lnCount; low <= high;) {
			mid = low + (high - low)/2;
			if(location < lines[mid].location)
				high = mid;
			else if(location < lines[mid].location + lines[mid].length) {
				accessLineno = mid;
				accessLine = lines[mid];
				accessOffset = location - lines[mid].location;
				return location;
			} else {
				low = mid + 1;
				if(low < lnCount) continue;
				mid = lnCount - 1;
				accessLineno = mid;
				accessLine = lines[mid];
				accessOffset = location - lines[mid].location;
				return location;
			}
		}
		throw new NullPointerException();
	}
	public char[] fetchLine(int ln, int off) {
		TextLine l = getLine(ln);
		if(l == null) return null;
		accessMark = l.marks;
		accessOffset = off;
		location += off;
		return l.getText();
	}

	public int fetchLineTabExpanded(int ln, int off, char[] buf, short[] charSize) {
		TextLine l = getLine(ln);
		if(l == null) return 0;
		accessMark = l.marks;
		accessOffset = off;
		location += off;
		return l.getTextWithTabExpanded(buf, charSize);
	}

	int getStartingColumn(int ln, int from, boolean tabExpanded) {
		seek(ln, 3);
		if(accessLine == null) return -1;
		accessMark = accessLine.marks;
		accessOffset = from;
		location += from;
		return accessLine.getStartingColumn(from, tabExpanded);
	}

	public int fetchLineOffset() {
		return accessOffset;
	}
	public int fetchLineWidth() {
		return accessLine.getColumnWidth();
	}
	public EditorMark fetchFirstMark() {
		EditorMark em;
		for(em = accessMark;
				em != null &&
				(em.fromDeletedLine() ||
				 (em.markType != null && em.markType.isType("pos")));
				em = em.blocknext);
		return em;
	}
	public int manageMark(EditorMark e) {
		seek(e.curlineno - 1, 3);
		if(accessLine == null) return -1;
		return accessLine.manageMark(e, accessOffset);
	}
	public int unmanageMark(EditorMark e) {
		seek(e.curlineno - 1, 3);
		if(accessLine == null) return -1;
		return accessLine.unmanageMark(e);
	}
	public String extract(int len) {
		int offset = accessOffset;
		String accum = null;
		for(int i = accessLineno; len != 0 && i < lnCount; i++) {
			int j = lines[i].length - offset;
			if(j > len) j = len;
			String s = new String(lines[i].text, offset, j);
			if(accum != null)
				accum += s;
			else
				accum = s;
			len -= j;
			offset = 0;
		}
		return accum;
	}
	public void setDisplayAttributes(int leftMargin, int topMargin,
	                                 int hpixel, int vpixel) {
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.hpixel = hpixel;
		this.vpixel = vpixel;
		if (srcDoc != null)
			srcDoc.sizeChange(colCount*hpixel, lnCount*vpixel);
	}
	public void deleteText(int len) {
		boolean docWidthChanged = false;
		if(accessLine == null) return;
		if(location + len > textLength)
			len = textLength - location;
		int savedLen = len;
		changed = true; shouldNotifyViewers(true);
		// Record new location in any file poses
		for(PosList pl = managedPoses; pl != null; pl = pl.next) {
			int x = pl.pos.lpos + pl.pos.offset;
			if(x > location) {
				if(x >= location + len)
					pl.pos.zap(x - len);
				else
					pl.pos.zap(location);
			}
		}
		// just the current line?
		int newlines;
		if(accessOffset + len >= accessLine.length) {
			int i = accessLine.length - accessOffset;
			accessLine.delete(accessOffset, i);
			if(accessOffset == 0)
				accessLine.markLineDeleted();
			// OK, now strip some chars from lines
			// until a line ends without a newline
			len -= i;
			textLength -= i;
			int j, k;
			for(j = accessLineno + 1; j < lnCount; j++) {
				if(len >= lines[j].length) {
					k = lines[j].length;
					lines[j].markLineDeleted();
				} else
					k = len;
				lines[j].delete(0, k);
				textLength -= k;
				len -= k;
				accessLine.merge(accessLineno, lines[j]);
				if(len == 0 && lines[j].length != 0)
					break;
			}
			newlines = j - accessLineno;
			adjustLines(accessLineno + 1, -newlines);
			if (longestLine >= accessLineno && j >= longestLine)
				docWidthChanged = true;
		} else {
			accessLine.delete(accessOffset, len);
			textLength -= len;
			newlines = 0;
			if (accessLineno == longestLine)
				docWidthChanged = true;
		}
		rippleChange(accessLineno + 1, -newlines, -savedLen);
		if (docWidthChanged) {
			int n = findLongestLine();
			setNewLongestLine(n);
			docWidthChangedNotify();
		}
	}
	public TextLine getLine(int ln) {
		seek(ln, 3);
		if(accessLine != null)
			accessMark = accessLine.marks;
		return accessLine;
	}
	public int getLineno() {
		return accessLineno;
	}
	public void getLineno(int[] results) {
		results[1] = accessOffset;
		results[0] = accessLineno;
	}
	public void initSearch(int ln, int col) {
		searchStartingLine = ln;
		searchStartingColumn = col;
		searchWrapped = false;
		loopFound = false;
	}
	public void adjustSearchStartingColumn(int delta) {
		searchStartingColumn += delta;
	}
	public boolean loopDetected() {
		return loopFound;
	}
	void checkLoop(int ln, int col, boolean backward) {
		if(backward) {
			if(searchWrapped && !loopFound) {
				if(ln < searchStartingLine)
					loopFound = true;
				else if(ln == searchStartingLine &&
				                col < searchStartingColumn)
					loopFound = true;
			}
		} else if(searchWrapped && !loopFound) {
			if(ln > searchStartingLine)
				loopFound = true;
			else if(ln == searchStartingLine &&
			                col >= searchStartingColumn)
				loopFound = true;
		}
	}
	public FileRange search(SearchPattern sp) {
		if(sp.getBackward()) {
			int j = accessOffset - 1;
			int i;
			// First line contains current location; usually early part
			if(j >= 0) {
				TextLine t = lines[accessLineno];
				int match = sp.search(t, j, j + 1);
				checkLoop(accessLineno, match >= 0 ? match : j, true);
				if(match >= 0) {
					int xpos = t.location + match;
					seek(xpos, 0);
					return new FileRange(xpos,
							     sp.matched());
				}
			}
			for(i = accessLineno - 1; i >= 0; i--) {
				TextLine t = lines[i];
				j = t.length - 1;
				checkLoop(i, j, true);
				if(j > 0) {
					int match = sp.search(t, j, j+1);
					if(match >= 0) {
						checkLoop(i, match, true);
						int xpos = t.location
						           + match;
						seek(xpos, 0);
						return new FileRange(xpos,
								     sp.matched());
					}
				}
			}
			// Entire buffer has been searched once.
			if(searchWrapped)
				loopFound = true;
			searchWrapped = true;
			for(i = lnCount - 1; i >= accessLineno; i--) {
				TextLine t = lines[i];
				j = t.length - 1;
				if(i == accessLineno)
					checkLoop(i, t.length - 1, true);
				else
					checkLoop(i, j, true);
				if(j > 0) {
					int match;
					if(i == accessLineno)
						match = sp.search(t, t.length - 1,
								  t.length - accessOffset);
					else
						match = sp.search(t, j, j + 1);
					if(match >= 0) {
						checkLoop(i, match, true);
						int xpos = t.location + match;
						seek(xpos, 0);
						return new FileRange(xpos, sp.matched(), true);
					}
				}
			}
			return null;
		} else {
			int j = accessOffset;
			int i;
			for(i = accessLineno; i < lnCount; i++) {
				TextLine t = lines[i];
				int match = sp.search(t, j, t.length - j);
				checkLoop(i, match >= 0 ? match : j, false);
				if(match >= 0) {
					int xpos = t.location + match;
					seek(xpos, 0);
					return new FileRange(xpos, sp.matched());
				}
				j = 0;
			}
			// Entire buffer has been searched once.
			if(searchWrapped)
				loopFound = true;
			searchWrapped = true;
			for(i = 0; i < lnCount && i <= accessLineno; i++) {
				int match;
				TextLine t = lines[i];
				if(i == accessLineno)
					match = sp.search(t, 0, accessOffset - 1);
				else
					match = sp.search(t, 0, t.length);
				checkLoop(i, match >= 0 ? match : 0, false);
				if(match >= 0) {
					int xpos = t.location + match;
					seek(xpos, 0);
					return new FileRange(xpos, sp.matched(),
							     true);
				}
			}
			return null;
		}
	}
	public boolean hasChanged() {
		return changed;
	}
	public void managePos(FilePos m) {
		PosList pl = new PosList();
		pl.next = managedPoses;
		pl.pos = m;
		managedPoses = pl;
	}
	public void renormalize(FilePos fp) {
		if(fp.normal) return;
		int x = fp.lpos + fp.offset;
		seek(x, 0);
		fp.line = accessLineno;
		fp.offset = accessOffset;
		fp.lpos = x - fp.offset;
		fp.normal = true;
	}
	public void display() {
		for(int i = 0; i < lines.length; i++) {
		}
	}
	public boolean isFullComment(int ln, int lang) {
		if (lang==4)
			return false;
		if (ln==0) return false;
		if (ln >= lines.length) return false;
		// if isCommentValid false, try to find out if a valid comment
		if (!lines[ln].isCommentValid()) {
			int i;
			for (i=ln; i>0; i--) {
				if (i-1 == 0) {
					if (!lines[0].scanned())
						lines[0].scanForComments();
					lines[0].setCommentValid(true);
					lines[0].setComment(false);
				}
				if (lines[i-1].isCommentValid()) break;
			}
			for (; i<=ln && i < lnCount; i++) {
				if (!lines[i-1].scanned()) lines[i-1].scanForComments();
				if (!lines[i].scanned()) lines[i].scanForComments();
				if (!(lines[i-1].isComment() || lines[i-1].startsComment())
				    || lines[i].endsComment()) {
					if (lines[i].endsComment())
						lines[i].setComment(false);
					else if (!(lines[i-1].startsComment() ||
					           lines[i-1].endsComment()))
						lines[i].setComment(lines[i-1].isComment());
					else if (lines[i-1].startsComment())
						lines[i].setComment(true);
					else if (lines[i-1].endsComment())
						lines[i].setComment(false);
				}
				else lines[i].setComment(true);
				lines[i].setCommentValid(true);
			}
		}
		return lines[ln].isComment();
	}
	public boolean isPartComment(int ln) {
		if (ln==0) return false;
		if (ln >= lines.length) return false;
		if (!lines[ln].isComment() && (lines[ln-1].isComment() ||
		                               lines[ln-1].startsComment()))
			return true;
		return false;
	}
	public boolean containsComment(int ln) {
		if (!(ln < lines.length && lines[ln]!=null)) return false;
		if (!lines[ln].scanned()) lines[ln].scanForComments();
		if (lines[ln].containsBeg() || lines[ln].containsEnd())
			return true;
		else
			return false;
	}
	public void changeLine(int ln) {
		if (srcDoc!=null) {
			ContextChangeDescriptor cd =
			            new ContextChangeDescriptor(257, ln, 0);
			((ContextDoc)srcDoc).registerChangeDescriptor(cd);
		}
	}
	public void changeLines(int from, int to) {
		if (to < from)
			return;
		if (srcDoc!=null) {
			ContextChangeDescriptor cd =
			            new ContextChangeDescriptor(258, from, to);
			((ContextDoc)srcDoc).registerChangeDescriptor(cd);
		}
	}
	public void changeLineFrom(int from) {
		changeLines(from, lnCount);
	}
	public void markDontknowIfComment(int from) {
		for (int i=from; i < lnCount && lines[i].scanned(); i++) {
			lines[i].setCommentValid(false);
			changeLine(i);
			if (lines[i].startsComment() || lines[i].endsComment())
				break;
		}
	}
	public void markRescanAll() {
		for (int i=0; i<lnCount; i++) {
			lines[i].resetScanned();
			lines[i].setCommentValid(false);
		}
	}
	public void markRescan(int line) {
		lines[line].resetScanned();
		markDontknowIfComment(line+1);
	}
	public void markRescan(int from, int to) {
		if (to < from) return;
		for (int i=from; i<=to; i++) {
			lines[i].resetScanned();
			lines[i].setCommentValid(false);
		}
		markDontknowIfComment(to+1);
	}
	public void markRescanComment(int ln) {
		boolean oldstarts = lines[ln].startsComment();
		boolean oldends = lines[ln].endsComment();
		lines[ln].scanForComments();
		if (oldstarts != lines[ln].startsComment() ||
		                oldends != lines[ln].endsComment()) {
			lines[ln].setCommentValid(false);
			markDontknowIfComment(ln+1);
		}
	}
	public void markRescanComment(int from, int to) {
		// arrange loop to go backwards to do just the one check.
		if (to < from) return;
		for (int i= to; i >= from; i--)
			markRescanComment(i);
	}

	public void dumpComments() {
		for (int i=0; i < lnCount && i<20; i++)
			lines[i].dumpComment(i);
	}
}
