/*
 * Applies tri-state character styles to a set of tags. A style that is on wraps the tags in its
 * tag, a style that is off removes its enclosing tag, and an undetermined style is skipped. Text
 * color and size changes then become one FONT tag. Each sub-command runs at once, and the tag set
 * is refreshed from its affected tags before the next one.
 */
package sun.jws.html;

import java.awt.Color;

import sun.jws.util.TagProperties;
import sun.jws.util.TriState;

/**
 * This class sets all the character styles in an HTML document. Currently,
 * it sets the character styles and additionally it sets the FONT tag.
 */
class CmdTagSetCharacterStyles extends CmdTagOp {

	protected TagSet affectedTags;
	protected TriStateCharacterStyles charStyles;

	protected CmdTagSetCharacterStyles (TagSet affectedTags,
																			TriStateCharacterStyles charStyles,
																			boolean newTransaction) {
		super(affectedTags.getDocument(), newTransaction);

		this.affectedTags = (TagSet) affectedTags.clone();
		this.charStyles = (TriStateCharacterStyles) charStyles.clone();
	}

   protected TagSet getAffectedTags() {
      return (affectedTags == null) ? affectedTags : (TagSet) affectedTags.clone();
   }

	protected void performCommand() {
		// Only style indices 0 to 6 and 16 to 23 are visited, bounds inclusive; indices 7 to 15
		// are left untouched here.
		processStyles(affectedTags, charStyles, 0, 6);
		processStyles(affectedTags, charStyles, 16, 23);
		processFontTag(affectedTags, charStyles);
	}

	private void processFontTag(TagSet tagSet, TriStateCharacterStyles styles) {
		TagProperties atts = null;

		// A color change with a null color adds no COLOR attribute, while a size change always
		// adds SIZE converted to an HTML font size. FONT is added only if at least one attribute
		// was set.
		if (styles.getTextColorChange()) {
			Color newColor = styles.getTextColor();
			if (newColor != null) {
				atts = new TagProperties();
				atts.put("COLOR", TagView.colorToStr(newColor));
			}
		}

		if (styles.getFontSizeChange()) {
			if (atts == null) {
				atts = new TagProperties();
			}
			atts.put("SIZE", Integer.toString(FontView.getHtmlFontSize(styles.getFontSize())));
		}

		if (atts != null) {
			Tag tag = new Tag("FONT", atts);
			Cmd cmd = new CmdTagAddEnclosingTag(tagSet, tag, false);
			cmd.doIt();
			tagSet.copy(cmd.getAffectedTags());
		}
	}

	private void processStyles(TagSet tagSet, TriStateCharacterStyles styles, int minStyle, int maxStyle) {
		Cmd cmd = null;
		String tagName = null;
		Tag tag = null;
		for (int style=minStyle; style <= maxStyle; style++) {
			cmd = null;
			TriState styleValue = styles.getCharacterStyleTriState(style);
			// A value that is neither on nor off leaves cmd null, so that style is left as it is.
			if (styleValue.isOn()) {
				tagName = CharacterStyles.getTagNameFromCharacterStyle(style);
				tag = new Tag(tagName);
				cmd = new CmdTagAddEnclosingTag(tagSet, tag, document, false);
			}
			else if (styleValue.isOff()) {
				tagName = CharacterStyles.getTagNameFromCharacterStyle(style);
				cmd = new CmdTagRemoveEnclosingTag(tagSet, tagName, document, false);
			}

			if (cmd != null) {
				cmd.doIt();
				// Refreshing the set means the next style works on the tags as they stand after
				// this change.
				tagSet.copy(cmd.getAffectedTags());
				cmd = null;
			}
		}
	}
}
