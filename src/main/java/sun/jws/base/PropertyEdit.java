/*
 * Loads the editor's indent, tab, syntax-coloring and font settings through I18N lookups, falling
 * back to defaults. It keeps them in fields behind plain getters and setters, and writes them back
 * with saveProperties under the same keys that getProperties reads. The constructor calls
 * getProperties first and then fills stylemap, so the col* methods work only on a fully
 * constructed object. The stored syntaxstyle number selects one of eight color sets; values at or
 * above noStyles fall back to white and black.
 */
package sun.jws.base;

import java.awt.Color;
import java.awt.Font;

import sun.jpro.i18n.I18N;

/**
 * The <code>PropertyEdit</code> describes the API to a PCE properties object.
 * 
 */
public class PropertyEdit {
	
	static final String titleProp = "editor";
	static final String autoindentProp = "pce.autoindent";
	static final String indentsizeProp = "pce.indentsize";
	static final String tabsizeProp = "pce.tabsize";
	
	static final String syntaxcoloringProp = "pce.syntaxcoloring";
	static final String syntaxstyleProp = "pce.syntaxstyle";
	
	static final String fontnameProp = "pce.fontname";
	static final String fontstyleProp = "pce.fontstyle";
	static final String fontsizeProp = "pce.fontsize";

	/**
	 * Font name used when the configured font is not in the supported list, or when the name or
	 * style is missing.
	 */
	static final String defaultFontProp = "jws.pce.default.font";

	static final Color veryLightGray = new Color(0xFC,0xFC,0xFC);
	static final Color veryDarkGray = new Color(0x33,0x33,0x33);
	static final Color lightBlue = new Color(0xCC,0xCC,0xFF);
	  static final Color darkBlue = new Color(0,0,0xCC);
	static final Color veryDarkBlue = new Color(0,0,0x99);
	  static final Color darkRed = new Color(0xCC,0,0);
	static final Color paleRed = new Color(0x99,0,0);
	static final Color paleGreen = new Color(0,0xCC,0);
	static final Color darkPaleGreen = new Color(0,0x99,0);
	static final Color darkMagenta = new Color(0x99,0,0x99);
	
	/**
	 * Must equal the number of entries the constructor puts in stylemap, since the col* methods
	 * use it as the only bound before indexing.
	 */
	static final int noStyles = 8;

	static final Style styles[] = new Style[0];

	boolean autoindent;
	int indentsize;
	int tabsize;
	boolean syntaxcoloring;
	int syntaxstyle;

	String fontname;
	String fontstyle;
	int fontsize;
	Font textfont;

	/**
	 * Indexed by syntaxstyle; the col* methods read background, defaulttext, comments, keywords,
	 * strings, numbers and other from the chosen entry.
	 */
	Style stylemap[];

	public PropertyEdit () {
		getProperties ();

		// Built after getProperties, so the table does not depend on the loaded values; indices 0
		// to 7 are all filled.
		stylemap = new Style[noStyles];
		
		// 0
		stylemap[0] = new Style (Color.white,
			veryDarkBlue,
			Color.blue,
			veryDarkBlue,
			paleRed,
			paleRed,
			darkPaleGreen
			);

		// 1
		stylemap[1] = new Style (veryLightGray,
			Color.blue,
			darkBlue,
			darkBlue,
			darkPaleGreen,
			paleRed,
			Color.gray
			);

		// 2
		stylemap[2] = new Style (Color.black,
			veryLightGray,
			veryLightGray,
			veryLightGray,
			darkRed,
			darkRed,
			lightBlue
			);

		// 3
		stylemap[3] = new Style (veryLightGray,
			veryDarkGray,
			Color.blue,
			Color.darkGray,
			darkPaleGreen,
			darkPaleGreen,
			Color.red
			);
		
		// 4
		stylemap[4] = new Style (veryLightGray,
			paleRed,
			Color.red,
			paleRed,
			Color.darkGray,
			Color.darkGray,
			darkPaleGreen
			);

		// 5
		stylemap[5] = new Style (Color.blue,
			Color.white,
			Color.yellow,
			Color.white,
			Color.pink,
			Color.pink,
			Color.green
			);

		// 6
		stylemap[6] = new Style (Color.white,
			darkMagenta,
			Color.magenta,
			darkMagenta,
			darkBlue,
			darkBlue,
			darkPaleGreen
			);

		// 7
		stylemap[7] = new Style(Color.white,
			Color.black,
			Color.red,
			Color.black,
			darkPaleGreen,
			darkPaleGreen,
			darkPaleGreen
			);
	}

	public void getProperties () {
		String val;

		val = I18N.getNonLocalizedString ( autoindentProp);
		// A missing key counts as on, and any value other than exactly "on" turns it off, so "ON"
		// gives false.
		if (val == null || val.equals ("on"))
			autoindent = true;
		else
			autoindent = false;

		val = I18N.getNonLocalizedString ( indentsizeProp);
		// The default is set before parsing, so a bad value such as "four" leaves 4; any parsed
		// number is kept without a range check.
		indentsize = 4;
		if (val != null) {
			try { indentsize = Integer.parseInt (val); }
			catch (NumberFormatException ex) { }
		}
		
		val = I18N.getNonLocalizedString ( tabsizeProp);
		tabsize = 8;
		if (val != null) {
			try { tabsize = Integer.parseInt (val); }
			catch (NumberFormatException ex) { }
		}
		
		val = I18N.getNonLocalizedString ( syntaxcoloringProp);
		if (val == null || val.equals ("on"))
			syntaxcoloring = true;
		else
			syntaxcoloring = false;
		
		val = I18N.getNonLocalizedString ( syntaxstyleProp);
		// Style numbers of noStyles or more, such as 9, are accepted here and only change which
		// colors the col* methods return.
		syntaxstyle = 0;
		if (val != null) {
			try { syntaxstyle = Integer.parseInt (val); }
			catch (NumberFormatException ex) { }
		}
		
		// Name and style have no defaults and stay null if the lookup gives null.
		fontname = I18N.getMessage (fontnameProp);
		fontstyle = I18N.getMessage (fontstyleProp);
		val = I18N.getMessage (fontsizeProp);
		fontsize = 12;
		if (val != null)
			try { fontsize = Integer.parseInt (val); }
			catch (NumberFormatException ex) { }
		
		// A null name skips the check, and the fallback below then handles it.
		if ((fontname != null) && !isSupportedFont(fontname)) 
		    fontname = I18N.getMessage(defaultFontProp);
		
		// Both must be set because deriveFont calls fontstyle.equals. Otherwise the default font
		// is used at a fixed 12 points, so a fontsize of 14 is ignored.
		if (fontname != null && fontstyle != null)
			textfont = deriveFont ();
		else
		{
		    String pceDefaultFont = I18N.getMessage(defaultFontProp);
		    textfont = new Font (pceDefaultFont, Font.PLAIN, 12);
		}
	}
	
	/**
	 * Reads a count N and compares the name with the messages jws.pce.supported.font.0 through
	 * N-1, using an exact, case-sensitive match.
	 */
	boolean isSupportedFont(String fontName)
	{
	    Integer fontCount = I18N.getInteger("jws.pce.supported.font.count");
	    int supportFontCount = fontCount.intValue();
	    
	    for (int i = 0 ; i < supportFontCount; i++) {
		String fname = I18N.getMessage ("jws.pce.supported.font." + i);
		if (fontName.equals(fname))
		    return true;
	    }
	    
	    return false;
	}


	/**
	 * Booleans are written as "on" or "off", the forms getProperties treats as true or false.
	 * textfont is not saved, only the name, style and size it is derived from.
	 */
	public void saveProperties (EditorProperties props) {
		props.put (autoindentProp, (autoindent == true) ? "on" : "off");
		props.put (indentsizeProp, String.valueOf(indentsize));
		props.put (tabsizeProp, String.valueOf(tabsize));
		props.put (syntaxcoloringProp, (syntaxcoloring == true) ? "on" : "off");
		props.put (syntaxstyleProp, String.valueOf(syntaxstyle));
		props.put (fontnameProp, fontname);
		props.put (fontstyleProp, fontstyle);
		props.put (fontsizeProp, String.valueOf(fontsize));
	}

	/**
	 * fontstyle must be non-null. Only the four exact names are recognized; anything else, such as
	 * "bold", gives a plain font. "BoldItalic" combines the flags, 1 | 2 = 3.
	 */
	public Font deriveFont () {
		int fstyle = Font.PLAIN;
		if (fontstyle.equals ("Plain"))
			fstyle = Font.PLAIN;
		else if (fontstyle.equals ("Bold"))
			fstyle  = Font.BOLD;
		else if (fontstyle.equals ("Italic"))
			fstyle  = Font.ITALIC;
		else if (fontstyle.equals ("BoldItalic"))
			fstyle  = (Font.BOLD | Font.ITALIC);
		
		// Uses the current fontname and fontsize fields. It does not change textfont; the result
		// must be passed to setTextFont to take effect.
		return new Font (fontname, fstyle, fontsize);
	}
	

	public void setAutoIndent (boolean t) { autoindent = t; }
	public boolean autoIndent () { return autoindent; }
	public void setIndentSize (int t) { indentsize = t; }
	public int indentSize () { return indentsize; }
	public void setTabSize (int t) { tabsize = t; }
	public int tabSize () { return tabsize; }
	
	public void setSyntaxColoring (boolean t) { syntaxcoloring = t; }
	public boolean syntaxColoring () { return syntaxcoloring; }
	public void setSyntaxStyle (int t) { syntaxstyle = t; }
	public int syntaxStyle () { return syntaxstyle; }
	/**
	 * Not kept in step with fontname, fontstyle or fontsize; those setters leave textfont
	 * unchanged.
	 */
	public void setTextFont (Font t) { textfont = t; }
	public Font textFont () { return textfont; }
	public void setFontName (String t) { fontname = t; }
	public String fontName () { return fontname; }
	public void setFontStyle (String t) { fontstyle = t; }
	public String fontStyle () { return fontstyle; }
	public void setFontSize (int t) { fontsize = t; }
	public int fontSize () { return fontsize; }
	
	/**
	 * With syntaxstyle 9 this returns white, and the other col* methods return black.
	 */
	public Color colBackground () { 
		if (syntaxstyle < noStyles) return stylemap [syntaxstyle].background;
		else return Color.white;
	}
	
	public Color colDefaultText () { 
		if (syntaxstyle < noStyles) return stylemap[syntaxstyle].defaulttext;
		else return Color.black;
	}
	
	public Color colComments () { 
		if (syntaxstyle < noStyles) return stylemap[syntaxstyle].comments;
		else return Color.black;
	}
	
	public Color colKeywords () { 
		if (syntaxstyle < noStyles) return stylemap[syntaxstyle].keywords;
		else return Color.black;
	}
	
	public Color colStrings () { 
		if (syntaxstyle < noStyles) return stylemap[syntaxstyle].strings;
		else return Color.black;
	}
	
	public Color colNumbers () { 
		if (syntaxstyle < noStyles) return stylemap[syntaxstyle].numbers;
		else return Color.black;
	}
	
	public Color colOther () { 
		if (syntaxstyle < noStyles) return stylemap[syntaxstyle].other;
		else return Color.black;
	}

	public void debug_println (Object obj) {
		System.out.println (obj);
	}
}
