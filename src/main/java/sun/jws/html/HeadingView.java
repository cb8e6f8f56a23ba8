package sun.jws.html;

/** This class represents a heading of any type.  These are handled pretty
  * easily, almost all functionality is provided by Paragraph.
  * The text is bold, and its font size is shifted by fontSizeDelta().
  */
class HeadingView extends Paragraph {

  static final int[] sizes = {6, 8, 9, 10, 12, 14, 17, 18, 24, 36, 48, 56};
  
  public void getTextStyle(TextStyle style) {
    super.getTextStyle(style); 
    style.setIsBold(true);
    int delta = fontSizeDelta();
    // Applies fontSizeDelta as a step relative to the inherited size, after bolding.
    style.setFontSize(FontView.getRelativeFontSize(style.getFontSize(), delta));
  }

  /**
   * Zero keeps the inherited size. Override to shift it.
   */
  public int fontSizeDelta() { return 0; }

  private static final String[] canContain = {"text"};

  public String[] getCanContainStrings(int contentsMode) { 
    return canContain; 
  }

  private static final String[] canAppearIn = {"file", "block", "html.content", "head.content", "body.content", "heading", "DT"};

  public String[] getCanAppearInStrings(int contentsMode) { 
    return canAppearIn; 
  }
  
  /**
   * A newline in a heading splits it the way a paragraph is split.
   */
  protected TagPos insertNewLine(TagPos where, CanonifySpecifierSet set) {
    return insertParagraphNewLine(where, set);
  }
}
