package sunw.kfc.beans.table;

import java.awt.Color;
import java.awt.Font;

/**
 * Looks and colours the table takes from system properties: a font
 * property is decoded by Font.decode (e.g. -DlabelFont=Dialog-BOLD-12), a
 * colour property is a number (e.g. -DTable.headerBackground=0xc0c0c0).
 */

class Context {
    private static final Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    static Font getFontProperty(String name) {
	return Font.getFont(name, defaultFont);
    }

    /**
     * Null when the property is not set.
     */
    static Color getColorProperty(String name) {
	return Color.getColor(name);
    }
}
