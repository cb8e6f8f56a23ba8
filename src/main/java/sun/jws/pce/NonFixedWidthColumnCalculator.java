/*
 * Gives the number of display columns a character takes when widths vary. Line breaks take none
 * and ASCII takes one. Any other character takes the width of the first configured range that
 * contains it, or a default width. The ranges and the default come from I18N properties read once
 * when the class loads.
 */
package sun.jws.pce;

import sun.jpro.i18n.I18N;

class NonFixedWidthColumnCalculator implements ColumnCalculator {
    final static String defaultDisplayCharWidthProp = "jws.pce.defaultDisplayCharWidth";
    static int defaultDisplayCharWidth = I18N.getInt(defaultDisplayCharWidthProp, 2);
    static int specialDisplayCharWidthRangeCount = I18N.getInt(SpecialDisplayCharWidthRange.specialDisplayCharWidthRangeProp + "count", 0);
    static SpecialDisplayCharWidthRange[] specialRange;

    static {
        // With a count of 0, specialRange stays null; it is never read then, because
        // findSpecialRange loops zero times.
        if (specialDisplayCharWidthRangeCount > 0) {
            specialRange = new SpecialDisplayCharWidthRange[specialDisplayCharWidthRangeCount];
            for (int i = 0; i < specialDisplayCharWidthRangeCount; ++i) {
                specialRange[i] = new SpecialDisplayCharWidthRange(i);
            }
        }
    }

    public int charColumnWidth(char ch) {
        if (ch == '\n' || ch == '\r') {
            return 0;
        }

        if (ch <= '\177') {
            return 1;
        }
        else {
            int idx = findSpecialRange(ch);
            if (idx < 0) {
                return defaultDisplayCharWidth;
            } else {
                return specialRange[idx].getWidth();
            }
        }
    }

    /**
     * A non-ASCII char is wide unless a range gives it a width other than the default, e.g. with
     * default 2 a range of width 1 makes its chars narrow.
     */
    public boolean isWideChar(char ch) {
        if (ch <= '\177') {
            return false;
        }

        int idx = findSpecialRange(ch);
        if (idx >= 0) {
            return (specialRange[idx].getWidth() == defaultDisplayCharWidth);
        }

        return true;
    }

    /**
     * Linear search in index order, so where ranges overlap the lower index wins; -1 when no range
     * matches.
     */
    int findSpecialRange(char ch) {
        for (int i = 0; i < specialDisplayCharWidthRangeCount; ++i) {
           if (specialRange[i].isWithinRange(ch)) {
               return i;
           }
        }

        return -1;
    }
};
