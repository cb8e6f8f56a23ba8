package sun.jws.env;

/**
 * An entry of the font style Choice: the style name stored in the properties ("Plain", "Bold",
 * "Italic", "BoldItalic") and the matching java.awt.Font style.
 */
class Fontstyle {
    String name;
    int style;

    Fontstyle(String name, int style) {
	this.name = name;
	this.style = style;
    }
}
