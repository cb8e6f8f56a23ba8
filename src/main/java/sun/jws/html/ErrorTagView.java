/*
 * View for an error tag whose allowed-container list is just "*" in every contents mode and which
 * never needs an end tag.
 */
package sun.jws.html;

class ErrorTagView extends TagView {

	ErrorTagView(String s) {
		super(new Tag("error"));
		tag.rawData = s;
	}

	ErrorTagView(Tag t) {
		super(t);
	}

	 ErrorTagView() {
	}

	private String[] canAppearIn = {"*"};

	protected String[] getCanAppearInStrings(int contentsMode) {
		return canAppearIn;
	}

	public boolean needsEndTag() {
		return false;
	}
}
