package sun.jws.html;

import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;
import sun.jws.base.FindController;
import sun.jws.util.UserString;

/**
 * Utility class for text searching.
 */
public class FindText {

	/**
	 * Shared by every search. The methods are synchronized on the class, so only one search runs
	 * at a time.
	 */
	static String footerStr = null;

	/**
	 * Searches chunk by chunk and selects the first hit. At most one wrap is allowed: the first
	 * time the chunks run out, an end (or beginning) message is shown and the next request asks to
	 * wrap. Running out a second time gives "not found". Returns 0 when found, -1 otherwise.
	 */
	public static synchronized int find(DocumentWindow window, String findString,
			boolean ignoreCase, boolean findBackward, boolean atTop ) {


		int startOffset = 0;
		int wrapCount = 0;
		boolean startAtTop = atTop;
		boolean wrap = false;
		boolean found = false;

		FindController fc = window.getFindTextController();
		window.clearStatusMessage();

		fc.initFind(startAtTop,findBackward,ignoreCase,findString);
		
		// Looping through text to find text, one chunk at a time.
		while (!found) {
			// Get the text for one chunk and search it .
			String textChunk;
		    if (!findBackward) textChunk = fc.getNextTextChunk(wrap);
			else textChunk = fc.getPreviousTextChunk(wrap);
		
			wrap = false;
			
			if (textChunk != null) {
				UserString userStr = new UserString(textChunk);
				if (!findBackward) {
					startOffset = userStr.indexOf(ignoreCase,findString); 
				} else startOffset = userStr.lastIndexOf(ignoreCase,findString);
				if (startOffset != -1) found = true;				
			}
			else {
				if (!wrap && wrapCount == 0) {
					if (!findBackward) {
						footerStr = I18N.getMessage("html.find.msg.eof.text");
						window.setStatusMessage(footerStr);
					} else {
						footerStr = I18N.getMessage("html.find.msg.bof.text");
						window.setStatusMessage(footerStr);
	
					}
					wrap = true;
					wrapCount++;
				} else break;
			}
			
		}
	    // At this point, we either found the text or not.  If we did, it
	    // gets selected.
	    
		if (found) {
			fc.selectText(startOffset,findString.length());
			return 0;
		}  else {
			footerStr = I18N.getMessage("html.find.msg.notfound.text");
			window.setStatusMessage(footerStr);
			return -1;
		}
	}


	public static synchronized void findAll(DocumentWindow window, String findString, boolean ignoreCase) {
		int startOffset = 0;
		int wrapCount = 0;
		boolean wrap = false;
		boolean found = false;

		FindController fc = window.getFindTextController();
		window.clearStatusMessage();

		fc.initFindAll(true,ignoreCase,findString);
		
		// Split the search string on "|" and search for each piece
		// separately, keeping pieces joined by an escaped "|" together.
		
		if (findString != null && findString.indexOf("|") != 0) {
			StringBuffer sbuff = null;
			StringTokenizer stok;
			String tok;
			stok = new StringTokenizer(findString, "|", false);
			while (stok.hasMoreTokens()) {
				tok = stok.nextToken();

				// If the token ends with one backslash, we need to recombine it with the
				// next piece.
				if (tok.endsWith("\\") && !tok.endsWith("\\\\")) {
					if (sbuff == null) sbuff = new StringBuffer(tok.substring(0, tok.length() - 1));
					else sbuff.append(tok.substring(0, tok.length() - 1));
					sbuff.append('|');
				} else {
					// If we don't already have a StringBuffer of pieces, we still may be
					// splitting the original string with non-escaped "|"'s. 
					if (sbuff == null) {
						findAllText(fc,tok,ignoreCase);
					} else {
						// This is the last piece of a recombined group.
						sbuff.append(tok);
						findAllText(fc, sbuff.toString(), ignoreCase);
					    sbuff = null;
					}
					// Each piece starts its highlighting pass from the top.
					fc.initFindAll(true,ignoreCase,findString);					
				}
			}

		} else {
		    findAllText(fc,findString,ignoreCase);
		}
	}
		
	/**
	 * Highlights every match going forward and never wraps. A null chunk while no match is pending
	 * ends the search.
	 */
	private static synchronized void findAllText(FindController fc, String findString, boolean ignoreCase) {
		int startOffset = 0;
		int wrapCount = 0;
		boolean wrap = false;
		boolean found = false;
		
		while (true) {
			if (! found) {
				// Get the text for one chunk and search it .
				String textChunk = fc.getNextTextChunk(wrap);
				wrap = false;
				
				if (textChunk != null) {
					UserString userStr = new UserString(textChunk);
					startOffset = userStr.indexOf(ignoreCase,findString); 
					if (startOffset != -1) found = true;
					else continue;			
				}
			}
			
			// Highlight a match and keep looping through the chunks;
			// stop when there are no more chunks.
			if (found) {
				fc.highlightText(startOffset,findString.length());
				// After each highlight the controller is reset without going back to the top, so
				// the next match is looked for from there.
				fc.initFindAll(false,ignoreCase,findString);
				found = false;
			} else return;
		}
	}
	


}
