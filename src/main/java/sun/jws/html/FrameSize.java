package sun.jws.html;

/** 
 * This class handles the parsing of the size=x argument of the FRAME/
 * FRAMESET tags
 *
 * This is meant to be used internally by the routines that deal with
 * frames. 
 */
class FrameSize {
	// Defines
	public static final int SIZE_UNDEF = 0;
	/**
	 * Each type constant is a distinct non-zero value; SIZE_UNDEF (0) only remains on an object
	 * that parseString has never run on.
	 */
	public static final int SIZE_PIXEL = 1;
	public static final int SIZE_PERCENTAGE = 2;
	public static final int SIZE_RELATIVE = 3;

	// Globals
	public int		value = 0; // The value we are specifying
	public int		valueType = SIZE_UNDEF; // The type of value to apply, from 1-3...
	/**
	 * Nothing in this class computes absValue; it stays 0 until it is set from outside.
	 */
	public int		absValue = 0;  // the absolute value in pixels; if appropriate
	public boolean		ignoreMe = false; // indicates if we should ignore entire
						// row or column

	/*
	 * Constructors
	 */
	protected FrameSize() {
	}

	protected FrameSize(String oneSizeString) {
		parseString(oneSizeString);
	}
	

	/*
	 * toString()
	 *
	 * Return human-readable string
	 */
	public String toString() {
		String tStr = "UNDEF";
		switch(valueType) {
		case SIZE_PIXEL:
			tStr = "Pixels";
			break;
		case SIZE_PERCENTAGE:
			tStr = "Percentage";
			break;
		case SIZE_RELATIVE:
			tStr = "Relative";
			break;
		}

		return (new StringBuffer("sun.jws.html.FrameSize[(").append(tStr).append(",").append(value).append(")").append("=").append(absValue).append("pixels").append((ignoreMe)?"(IGNORED)":"").append("]").toString());
	}
	
	
	/*
	 * parseString(String oneSizeStr)
	 *
	 * Parse the string given passed to specify a segment of Frame size,
	 */
	public void parseString(String oneSizeStr) {
		boolean badSizeSpecifier = false;

		if ((oneSizeStr == null) || (oneSizeStr.length() < 1))
			badSizeSpecifier = true;
		else {
			char lastChar = oneSizeStr.charAt(oneSizeStr.length() - 1);
			String numericPart = null;

			//--- Calculate to see if this uses a special extension...
			try {
				if (lastChar == '*') { // it's in relative terms?
					valueType = SIZE_RELATIVE;
					if (oneSizeStr.length() > 1)
						numericPart = oneSizeStr.substring(0, oneSizeStr.length() - 1);
				} else if (lastChar == '%') { // it's in percentage terms...
					valueType = SIZE_PERCENTAGE;
					if (oneSizeStr.length() > 1)
						numericPart = oneSizeStr.substring(0, oneSizeStr.length() - 1);
				} else {
					valueType = SIZE_PIXEL; // it's in pixels...
					numericPart = oneSizeStr;
				}
				// A bare "*" or "%" leaves numericPart null, so this throws NumberFormatException.
				// Examples: "30%" gives PERCENTAGE 30, "2*" gives RELATIVE 2, "*" gives RELATIVE
				// 1.
				value = (new Integer(numericPart)).intValue();
			} catch (NumberFormatException e) {
				if (valueType == SIZE_RELATIVE) {
					// Default guess is one...
					value = 1;
				} else {
					badSizeSpecifier = true;
					Debug.g.println("FRAMESET: bad size specifier: '" + oneSizeStr + "'");
				}
			}
		}

		// Null, empty or unparsable input (such as "abc" or "%") falls back to one relative share.
		if (badSizeSpecifier) {
			valueType = SIZE_RELATIVE;
			value = 1;
		}
	}
}
