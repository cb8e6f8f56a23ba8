/*
 * Keeps the inherited text and character styles, then replaces the font name with a value from the
 * localized messages and sets a fixed character style code.
 */
package sun.jws.html;

import sun.jpro.i18n.I18N;

class CODE_View extends FontView {
  public void getTextStyle(TextStyle style) {
    super.getTextStyle(style);
    style.setFontName(I18N.getMsg("sun.jws.html.CODE_View.Monospaced"));
  }

  public void getCharacterStyle(CharacterStyles style) {
    super.getCharacterStyle(style);
    style.setCharacterStyle(19);
  }

} // class CODE_View
