/*
 * Turns a tag into a list item. It looks up the list parent and item tag names for a list kind and
 * makes sure the tag sits under such a parent. It may wrap the tag's content in a paragraph-type
 * tag, and finally renames the tag to the item name through CmdTagReplace.
 */
package sun.jws.html;

import java.util.Vector;

import sun.jws.util.TagProperties;

class CmdTagReplaceList extends CmdTagReplace {
	/**
	 * Each row maps a list kind to a tag name. For example, DT gives parent DL here and item DT in
	 * the next table, while UL gives UL and LI.
	 */
	private static final String[][] listParentNames = { {"UL", "UL"}, {"OL", "OL"}, {"DT", "DL"}, {"DD","DL"}, {"MENU", "MENU"}, {"DIR", "DIR"}
																								};
	private static final String[][] listItemNames = { {"UL", "LI"}, {"OL", "LI"}, {"DT", "DT"}, {"DD","DD"}, {"MENU", "LI"}, {"DIR", "LI"}
																								};

	protected String listTagName;

	/**
	 * Searches the first column linearly and returns null for any name not listed.
	 */
	public static String getListParentTagName(String tagName) {
		int len = listParentNames.length;
		for (int i=0; i < len; i++) {
			if (listParentNames[i][0].equals(tagName)) {
				return listParentNames[i][1];
			}
		}
		return null;
	}

	public static String getListItemName(String tagName) {
		int len = listItemNames.length;
		for (int i=0; i < len; i++) {
			if (listItemNames[i][0].equals(tagName)) {
				return listItemNames[i][1];
			}
		}
		return null;
	}

	public CmdTagReplaceList(Tag tag, String ptn, String ltn, TagProperties tagAttr, float alignX, boolean atomic) {
		super(tag, ptn, tagAttr, alignX, atomic);

		listTagName = new String(ltn);
	}

	protected void performCommand() {
		Tag parTag = (Tag) refTag.parent;
		String reqParTagName = getListParentTagName(listTagName);
		String listItemName = getListItemName(listTagName);
		// Nothing is changed when the tag has no parent or listTagName is not one of the six
		// kinds.
		if (parTag == null || reqParTagName == null || listItemName == null) {
			return;
		}

		// Fix the list parent tag.
		if (!parTag.name.equals(reqParTagName)) {
			// A replaceable parent is renamed in place and keeps its alignment. Otherwise a new
			// list tag is inserted, anchored on refTag's left sibling, else its right sibling,
			// else the parent when refTag is its only child, and refTag is moved into it.
			if (parTag.canBeReplaced()) {
				Cmd cmd = new CmdTagReplace(parTag, reqParTagName, null, parTag.getAlignmentX(), false);
				cmd.doIt();
			}
			else {
				Cmd cmd;
				Tag prevTag, sibTag;
				Tag newTag = new Tag(reqParTagName);
				prevTag = (Tag) refTag.getLeftSibling();
				if (prevTag != null) {
					cmd = new CmdTagInsert(prevTag, 0, newTag, 1, false);
				}
				else {
					sibTag = (Tag) refTag.sibling;
					if (sibTag != null) {
						cmd = new CmdTagInsert(sibTag, 0, newTag, 0, false);
					}
					else {
						// refTag was the only child of parTag.
						cmd = new CmdTagInsert(parTag, 0, newTag, 2, false);
					}
				}
				cmd.doIt();
				refTag.reparent(newTag, null);
			}
		}

		Tag newParaTag;
		// Fix the list item tag.
		if (!paraTagName.equals("P") && !paraTagName.equals("")) {
			newParaTag = new Tag(paraTagName);
			Tag refChildTag = (Tag) refTag.child;
			if (refChildTag != null) {
				Cmd cmd = new CmdTagInsert(refChildTag, 0, newParaTag, 0, false);
				cmd.doIt();
				Tag siblingTag, prevTag = null, tag;
				Vector tmpStorage = new Vector();
				for (siblingTag = (Tag) newParaTag.sibling; siblingTag != null; siblingTag = (Tag) siblingTag.sibling) {
					tmpStorage.addElement(siblingTag);
				}
				for (int i=0; i < tmpStorage.size(); i++) {
					tag = (Tag) tmpStorage.elementAt(i);
					tag.reparent(newParaTag, prevTag);
					prevTag = tag;
				}
			}
			else {
				Cmd cmd = new CmdTagInsert(refTag, 0, newParaTag, 2, false);
				cmd.doIt();
			}
		}

		// Passing null attributes with the current alignment makes CmdTagReplace rebuild ALIGN for
		// the item tag.
		Cmd cmd = new CmdTagReplace(refTag, listItemName, null, refTag.getAlignmentX(), false);
		cmd.doIt();
	}
}
