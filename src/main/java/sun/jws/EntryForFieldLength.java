package sun.jws;

/**
 * The length limit of one registration field, with the text it held when a key was pressed at
 * the limit.
 */
class EntryForFieldLength {
    int maxLength;
    String savedText = "";

    EntryForFieldLength(int maxLength) {
	this.maxLength = maxLength;
    }

    void saveText(String text) {
	savedText = text;
    }

    String retrieveText() {
	return savedText;
    }

    /**
     * The limit, not the length of the saved text.
     */
    int length() {
	return maxLength;
    }
}
