/*
 * Caches a font's character widths from FontMetrics on first use. From these it records whether
 * '.' and 'W' share a width (fixedWidth) and whether the pair "W." measures exactly the sum of its
 * parts (noKerning).
 */
package sun.jws.html;

import java.awt.Font;
import java.awt.FontMetrics;

class FastFont extends Font {

    FastFont(String name, int style, int size) {
       super(name, style, size);
    }
    int widthOfLetterW = -1;
    int widthOfLetterDot = -1;
    int widthOfLettera = -1;

    int widths[];


    boolean noKerning = false;

    boolean fixedWidth = false;


    static char[] check;
    
    static {
	check = new char[2];
	check[0] = 'W'; check[1] = '.';	
    }
    

    void initializeMe(FontMetrics fm) {

	// A value of -1 marks the cache as unfilled, so later metrics are ignored.
	if (widthOfLettera != -1) return;

	widths = fm.getWidths();

	widthOfLettera = widths['a'];
	widthOfLetterDot = widths['.'];
	widthOfLetterW = widths['W'];

	fixedWidth = widthOfLetterDot == widthOfLetterW;	

	noKerning = fm.charsWidth(check,0, 2) == widthOfLetterDot + widthOfLetterW;

    }
}
