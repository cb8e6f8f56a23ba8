/*
 * Keeps a three-valued flag for each character style on top of the inherited on/off bits, so that
 * one object can sum up the styles of several runs of text. Seven physical styles use codes 0 to 6
 * and eight logical styles use codes 16 to 23, each kept in its own TriState array. Callers pass
 * CharacterStyles objects to updateTriState one after another. The first call copies that style's
 * bits, color and font size; each later call turns a flag to -1 where it disagrees, sets the color
 * to null when colors differ, and sets the font size to Integer.MAX_VALUE when sizes differ. The
 * two change flags are only stored, copied and read back here.
 */
package sun.jws.html;

import java.awt.Color;

import sun.jpro.i18n.I18N;
import sun.jws.util.TriState;

    class TriStateCharacterStyles extends CharacterStyles {
        /**
         * Indexed by physical style code directly, so index i holds the flag for code i.
         */
        TriState physical[];
      private static final int PHYSICAL_NUM=7;
        /**
         * Indexed by logical style code minus 16, so code 18 is kept at index 2.
         */
        TriState logical[];
      private static final int LOGICAL_NUM=8;

        /**
         * False until the first updateTriState call, which copies rather than compares; an object
         * built with the copy constructor starts with it false again.
         */
        private boolean checkedForFirst=false;
      private boolean textColorChange=false;
      private boolean fontSizeChange=false;

        // default is to set every tri-state to -1
        public TriStateCharacterStyles() {
            super();
            setAllCharacterStyleTriStates(-1);
        }
        /**
         * A value of -1 leaves the inherited bits as they were; only 0 clears all of them and only
         * 1 sets all of them.
         */
        public TriStateCharacterStyles(int triStateValue) {
            super();
            setAllCharacterStyleTriStates(triStateValue);
        }

        /**
         * Starts with every flag at -1 and then sets one style; for example, (0, 1) sets code 0 to
         * 1 and turns its bit on.
         */
        public
        TriStateCharacterStyles(int characterStyle, int value) {
            this();
            setCharacterStyleTriState(characterStyle, value);
        }


        public String toString() {
            int j=0;
            String retStr = "TRISTATE CHARACTER STYLE VALUES\n";
            for (int i=0; i<PHYSICAL_NUM; i++) {
                retStr = retStr.concat(CharacterStyles.getCharacterStyleNameFromValue(i));
                retStr = retStr.concat(" = ");
                retStr = retStr.concat(physical[j++].toString());
                retStr = retStr.concat("\n");
            }
            j=0;
            // Logical codes 16 to 23 are read from logical indexes 0 to 7 through j.
            for (int i=16; i<24; i++) {
                retStr = retStr.concat(CharacterStyles.getCharacterStyleNameFromValue(i));
                retStr = retStr.concat(" = ");
                retStr = retStr.concat(logical[j++].toString());
                retStr = retStr.concat("\n");
            }
            return retStr;
        }

        public void print() {
            int j=0;
            System.out.println("TRISTATE CHARACTER STYLE VALUES\n");
            for (int i=0; i<PHYSICAL_NUM; i++) {
                System.out.println(CharacterStyles.getCharacterStyleNameFromValue(i) + " = " + physical[j++]);
            }
            j=0;
            for (int i=16; i<24; i++) {
                System.out.println(CharacterStyles.getCharacterStyleNameFromValue(i) + " = " + logical[j++]);
            }
        }
        /**
         * Each TriState is cloned, so flags can change in the copy without touching the source's
         * flags.
         */
        public TriStateCharacterStyles(TriStateCharacterStyles cloneFrom) {
            super(cloneFrom);
            physical = new TriState[cloneFrom.physical.length];
            for (int i = 0; i < cloneFrom.physical.length; i++) {
                physical[i] = (TriState)cloneFrom.physical[i].clone();
            }
            logical = new TriState[cloneFrom.logical.length];
            for (int i = 0; i < cloneFrom.logical.length; i++) {
                logical[i] = (TriState)cloneFrom.logical[i].clone();
            }
            textColorChange=cloneFrom.textColorChange;
            fontSizeChange=cloneFrom.fontSizeChange;
        }

        public Object clone() {
            return new TriStateCharacterStyles(this);
        }

        /**
         * Both 1 and -1 set the inherited bit, so a mixed style still reads as on, while 0 clears
         * it and any other value changes only the flag. A code outside 0-6 and 16-23 yields no
         * TriState, and ts.setValue then throws NullPointerException.
         */
        public void setCharacterStyleTriState(int characterStyle, int value) {
            TriState ts = getTriStateFromStyle(characterStyle);
            ts.setValue(value);
            if ((value == 1) || (value == -1)) {
                setCharacterStyle(characterStyle);
            } else if (value == 0) {
                clearCharacterStyle(characterStyle);
            }
        }

        /**
         * Returns the live array rather than a copy, so changing its elements changes this
         * object's flags without touching the inherited bits.
         */
        public TriState[] getPhysicalStyleTriState() {
            return physical;
        }

        public void setPhysicalStyleTriState(TriState[] newTsArr) {
            physical = newTsArr;
        }

        public TriState[] getLogicalStyleTriState() {
            return logical;
        }

        public void setLogicalStyleTriState(TriState[] newTsArr) {
            logical = newTsArr;
        }

        /**
         * Returns a clone, so a caller's changes to it have no effect here, unlike the array
         * getters.
         */
        public TriState getCharacterStyleTriState(int characterStyle) {
            return (TriState)getTriStateFromStyle(characterStyle).clone();
        }

        public int getCharacterStyleTriStateInt(int characterStyle) {
            TriState ts = getTriStateFromStyle(characterStyle);
            return ts.getValue();
        }

        public void clearAllCharacterStyleTriStates() {
            setAllCharacterStyleTriStates(0);
        }
        /**
         * Builds new TriState objects, so arrays handed out earlier by the getters no longer
         * reflect this object.
         */
        public void setAllCharacterStyleTriStates(int triStateValue) {
            physical = new TriState[PHYSICAL_NUM];
            for (int i=0; i<PHYSICAL_NUM; i++) {
                physical[i] = new TriState(triStateValue);
            }
            logical = new TriState[LOGICAL_NUM];
            for (int i=0; i<LOGICAL_NUM; i++) {
                logical[i] = new TriState(triStateValue);
            }
            if (triStateValue == 0) {
                super.clearAllCharacterStyles();
            } else if (triStateValue == 1) {
                super.setAllCharacterStyles();
            }
        }

        // physical styles are 0..6, logical styles are 16..23
        private TriState getTriStateFromStyle(int charStyle) {
            // Codes 7 to 15, and anything outside 0 to 23, fall through to null.
            if (charStyle >= 0 && charStyle < PHYSICAL_NUM) {
                return physical[charStyle];
            } else if (charStyle >= 16 && charStyle < 24) {
                return logical[charStyle-16];
            }
            return null;
        }

      public void updateTriState(CharacterStyles charStyle) {
          // The first call only records the given style; comparing starts with the second call.
          if (verifyAndSetFirst(charStyle)) return;
          updateStateFromStyle(charStyle);
      }

      private boolean verifyAndSetFirst(CharacterStyles charStyle) {
          if (checkedForFirst) return false;

          checkedForFirst=true;
            int i =0;
          // Only styles that are present are set to 1; absent ones keep their current flag, which
          // is -1 after the no-argument constructor and 0 after constructing with 0.
          for (i=0 ; i<PHYSICAL_NUM; i++) {
              if (charStyle.getCharacterStyle(i)) {
                  getTriStateFromStyle(i);
                  setCharacterStyleTriState(i, 1);
              }
          }
          for (i=0 ; i < LOGICAL_NUM; i++) {
              if (charStyle.getCharacterStyle(i+16)) {
                  getTriStateFromStyle(i+16);
                  setCharacterStyleTriState(i+16, 1);
              }
          }
          if (charStyle.textColor == null) {
              // A missing color is replaced by the localized default text color, with black as the
              // fallback, and the later comparison in updateStateFromStyle uses the same fallback.
              textColor = I18N.getColor("html.default.textcolor", Color.black);
          } else {
              // A new Color built from the RGB value is stored, not the caller's object.
              textColor= new Color(charStyle.textColor.getRGB());
          }
          fontSize = charStyle.fontSize;
          return true;
      }

      private void updateStateFromStyle(CharacterStyles charStyle) {
          int i=0;
          for (i=0 ; i <PHYSICAL_NUM; i++) {
              updateSpecificStyle(i, charStyle);
          }
          for (i=0 ; i < LOGICAL_NUM; i++) {
              updateSpecificStyle(i+16, charStyle);
          }

            // Once the color is null it stays null, because later calls skip the comparison.
            if (textColor != null) {
                Color other = (charStyle.textColor == null)
                    ? I18N.getColor("html.default.textcolor", Color.black)
                    : charStyle.textColor;
                if (!textColor.equals(other)) {
                    textColor = null;
                }
            }
          // Integer.MAX_VALUE marks sizes that disagree: sizes 3 and then 4 give MAX_VALUE, and
          // any later size keeps it there.
          if (fontSize != charStyle.fontSize) {
              fontSize = Integer.MAX_VALUE;
          }
    }

      private void updateSpecificStyle(int style, CharacterStyles charStyle){
            TriState ts = getTriStateFromStyle(style);
            // A flag only moves from 0 or 1 to -1, never back. For example, bold at 1 after the
            // first run and absent in the second becomes -1, and its bit stays set.
            if (charStyle.getCharacterStyle(style)) {
                if(ts.getValue() == 0) {
                    setCharacterStyleTriState(style, -1);
                }
            } else {
                if(ts.getValue() == 1) {
                    setCharacterStyleTriState(style, -1);
                }
            }
      }

      /** set flag for text color should change*/
      public void setTextColorChange(boolean val) {
          textColorChange = val;
      }
      /** get flag for text color should change*/
      public boolean getTextColorChange() {
          return textColorChange;
      }
      /** set flag for fontSize should change*/
      public void setFontSizeChange(boolean val) {
          fontSizeChange = val;
      }
      /** get flag for fontSize should change*/
      public boolean getFontSizeChange() {
          return fontSizeChange;
      }
  }
