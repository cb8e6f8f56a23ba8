package sun.jws.html;

import java.awt.Color;
import java.awt.Font;

/**
 * Style settings for a run of text. The AWT font is built on first use and cached in font.
 */
public class TextStyle {
	protected String fontName;
	protected int fontSize;
	protected int baseFontSize;
	protected Color textColor,backgroundColor,selectColor;
	protected boolean bold, italic, monospace, underline, strikethrough, superscript, subscript;
	protected boolean breakAllowed;

	protected Font font;	// not meant to be used outside the style


	public TextStyle() {
		init();
	} // end of constructor

	protected void init() {
		fontName = null;
		fontSize = 0;
		baseFontSize = 0;
		textColor = null;
		selectColor = null;
		backgroundColor = null;
		bold = false;
		italic = false;
		monospace = false;
		underline = false;
		strikethrough = false;
		superscript = false;
		subscript = false;
		// breakAllowed is the only flag that starts true.
		breakAllowed = true;
	} // end of init

	public String toString() {
		String ret;

		ret = "TextStyle[";
		ret += ("font=" + fontName);
		ret += (",size=" + getFontSize());
		ret += (",baseFontSize=" + getBaseFontSize());
		ret += ((getAWTFontStyles() & Font.BOLD) == 0 ? "" : ",bold");
		ret += ((getAWTFontStyles() & Font.ITALIC) == 0 ? "" : ",italic");
		ret += (bold ? ",bold" : "");
		ret += (italic ? ",italic" : "");
		ret += (monospace ? ",monospace" : "");
		ret += (underline ? ",underline" : "");
		ret += (strikethrough ? ",strikethrough" : "");
		ret += (superscript ? ",superscript" : "");
		ret += (subscript ? ",subscript" : "");
		ret += (breakAllowed ? ",breakAllowed" : "");
		ret += ",color=" + getTextColor();
		ret += "]";

		return ret;
	} // end of toString

	/**
	 * A null on either side skips the equality shortcut, so the cache is always cleared then.
	 */
	public void setFontName(String newFontName) {
		if ((newFontName != null) && (fontName != null))
			if (newFontName.equals(fontName)) {
				return;
			}

		font = null;
		this.fontName = newFontName;
	} // end of setFontName

	public String getFontName() {
		return fontName;
	} // end of getFontName

	/**
	* setFontSize() - the font size is absolute
	**/
	public void setFontSize(int newSize) {
		// A new size drops the cached font; setBaseFontSize below leaves the cache alone.
		if (this.getFontSize() == newSize)
			return;

		font = null;
		this.fontSize = newSize;
	} // end of setFontSize

	public int getFontSize() {
		return fontSize;
	} // end of getFontSize

	/**
	* setBaseFontSize() - the base font size is absolute
	**/
	public void setBaseFontSize(int newSize) {
		if (this.baseFontSize == newSize)
			return;

		this.baseFontSize = newSize;
	} // end of setBaseFontSize

	public int getBaseFontSize() {
		return baseFontSize;
	} // end of getBaseFontSize


	/**
	* clearAllTextStyles() - turns off bold, italic, underline, strikethrough,
	*	superscript and subscript
	*/
	public void clearAllTextStyles() {
		// monospace and breakAllowed keep their values.
		bold = false;
		italic = false;
		underline = false;
		strikethrough = false;
		superscript = false;
		subscript = false;
	} // end of clearAllTextStyles

	public void setBackgroundColor(Color newColor){
		this.backgroundColor = newColor;
	} // end of setBackgroundColor

	public Color getBackgroundColor(){
		return backgroundColor;
	} // end of getBackgroundColor

	public void setTextColor(Color newColor){
		this.textColor = newColor;
	} // end of setTextColor

	public Color getTextColor(){
		return textColor;
	} // end of getTextColor
	
	public void setSelectColor(Color newColor){
		this.selectColor = newColor;
	} // end of setSelectColor

	public Color getSelectColor(){
		return selectColor;
	} // end of getSelectColor

	public void setIsBold(boolean isIt) {
		this.bold = isIt;
	} // end of setIsAttribute

	public boolean isBold() {
		return bold;
	} // end of isAttribute

	public void setIsItalic(boolean isIt) {
		this.italic = isIt;
	} // end of setIsAttribute

	public boolean isItalic() {
		return italic;
	} // end of isAttribute

	public void setIsMonospace(boolean isIt) {
		this.monospace = isIt;
	} // end of setIsAttribute

	public boolean isMonospace() {
		return monospace;
	} // end of isAttribute

	public void setIsUnderlined(boolean isIt) {
		this.underline = isIt;
	} // end of setIsAttribute

	public boolean isUnderlined() {
		return underline;
	} // end of isAttribute

	public void setIsStrikethrough(boolean isIt) {
		this.strikethrough = isIt;
	} // end of setIsAttribute

	public boolean isStrikethrough() {
		return strikethrough;
	} // end of isAttribute

	public void setIsSuperscript(boolean isIt) {
		this.superscript = isIt;
	} // end of setIsAttribute

	public boolean isSuperscript() {
		return superscript;
	} // end of isAttribute

	public void setIsSubscript(boolean isIt) {
		this.subscript = isIt;
	} // end of setIsAttribute

	public boolean isSubscript() {
		return subscript;
	} // end of isAttribute

	public void setBreakIsAllowed(boolean isIt) {
		this.breakAllowed = isIt;
	} // end of setIsAttribute

	public boolean breakIsAllowed() {
		return breakAllowed;

	} // end of isAttribute

	/**
	 * Only bold and italic have AWT style bits; with both set this gives Font.BOLD | Font.ITALIC.
	 */
	public int getAWTFontStyles() {
		int fontStyle = 0;	// Font.PLAIN is 0
		
		if (bold)
			fontStyle |= Font.BOLD;
		if (italic)
			fontStyle |= Font.ITALIC;
		return (fontStyle);
	} // end of getAWTFontStyles

	/**
	 * The font stays cached until setFontName or setFontSize clears it; the bold and italic
	 * setters do not clear it.
	 */
	public Font getFont() {
		if (font == null) {
			this.font = FontCache.getFont(fontName, this.getAWTFontStyles(), this.getFontSize());
		}
		return this.font;
	} // end of getFont

} // end of TextStyle
