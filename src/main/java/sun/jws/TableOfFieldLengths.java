package sun.jws;

import java.awt.TextField;
import java.util.Hashtable;

/**
 * The longest text each field of the registration form takes. A key pressed in a field that has
 * reached its limit gets the field's entry, which keeps the text for the key release to restore.
 */
class TableOfFieldLengths {
    Hashtable entries = new Hashtable();

    void add(TextField f, int maxLength) {
	entries.put(f, new EntryForFieldLength(maxLength));
    }

    /**
     * The field's entry when currentLength has reached its limit; null below the limit or for a
     * field without one.
     */
    EntryForFieldLength wasLengthLimitExceed(TextField f, int currentLength) {
	EntryForFieldLength e = (EntryForFieldLength)entries.get(f);
	if (e != null && currentLength >= e.length()) {
	    return e;
	}
	return null;
    }
}
