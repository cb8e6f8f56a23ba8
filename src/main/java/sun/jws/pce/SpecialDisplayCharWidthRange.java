/*
 * Loads one character range and its display width from I18N settings; index 0 reads the keys
 * numbered 1, and missing keys give 0. isWithinRange includes both ends.
 */
package sun.jws.pce;

import sun.jpro.i18n.I18N;

class SpecialDisplayCharWidthRange {
    int width;
    int rangeStart; 
    int rangeEnd;    

    public static String specialDisplayCharWidthRangeProp = "jws.pce.specialDisplayCharWidthRange.";

    SpecialDisplayCharWidthRange(int idx) {
	idx++;
	width = I18N.getInt(specialDisplayCharWidthRangeProp+idx+".width",0);	
	rangeStart = I18N.getInt(specialDisplayCharWidthRangeProp+idx+".start",0);	
	rangeEnd = I18N.getInt(specialDisplayCharWidthRangeProp+idx+".end",0);	    
    }

    boolean isWithinRange(char c) {
	return  (c >= rangeStart && c <= rangeEnd);
    }

    int getWidth() {
	return width;
    }
}
