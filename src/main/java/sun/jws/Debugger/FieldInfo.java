/*
 * Holds one debugger value (a name, its display text, where it was declared, a type code, an
 * object id and any nested fields) and converts between single-character type signatures, integer
 * type codes and readable type names. The static methods work from the same code table, which
 * toString also uses to choose how to print the value.
 */
package sun.jws.Debugger;

import sun.jpro.i18n.I18N;

public class FieldInfo {
    public String name;
    public String value;

    public String className;
    public String filename;
    public int line_number;

    /**
     * Holds a code from toTypeCode's table; toString treats 9 as an array and 10 as a class
     * reference, and prints every other code as "name = value".
     */
    public int typeCode;
    public int typeCodeIfArray;

    public int objectId;
    public FieldInfo[] fields;

// --- static methods ---

    public static int toTypeCode(char typeSignature) {
	int typeCode;
	// Maps a JVM type signature character to an integer code. Any character not listed, such as
	// 'X', gives 13, which typeString shows as "<error>".
	switch ( typeSignature ) {
	case 'B':	typeCode = 1; 			break;
	case 'C':	typeCode = 2; 			break;
	case 'D':	typeCode = 7; 			break;
	case 'F':	typeCode = 6; 			break;
	case 'I':	typeCode = 4; 			break;
	case 'J':	typeCode = 5; 			break;
	case 'L':	typeCode = 10; 			break;
	case 'S':	typeCode = 3; 			break;
	case 'V':	typeCode = 11; 			break;
	case 'Z':	typeCode = 0; 			break;
	case '[':	typeCode = 9; 			break;
	default:						
		typeCode = 13;		
		break;
    }
	return typeCode;
    }

    public static char toTypeSig(int typeCode) {
	char res;
	// Inverse of toTypeCode, so 'J' becomes 5 and 5 becomes 'J' again. Codes with no signature
	// character, such as 8 or 13, give a blank.
	switch ( typeCode ) {
	case 1: 		res = 'B'; 				break;
	case 2: 		res = 'C'; 				break;
	case 7: 		res = 'D'; 				break;
	case 6: 		res = 'F'; 				break;
	case 4: 		res = 'I'; 				break;
	case 5: 		res = 'J'; 				break;
	case 10: 		res = 'L'; 				break;
	case 11: 		res = 'V'; 				break;
	case 3: 		res = 'S'; 				break;
	case 0: 		res = 'Z'; 				break;
	case 9: 		res = '['; 				break;
	default:		res = ' ';				break;
	}
	return res;
    }

    public static String typeString(int typeCode) {
	String s = null;
	// Codes 8 and 13 have names here even though toTypeSig has no character for them. Any other
	// unlisted code, for example 12, gets the localized "unknown" message.
	switch ( typeCode ) {
	case 1: 		s = "byte"; 					break;
	case 2: 		s = "char"; 					break;
	case 7: 		s = "double"; 					break;
	case 6: 		s = "float"; 					break;
	case 4: 		s = "int"; 						break;
	case 5: 		s = "long"; 					break;
	case 10: 		s = "<class>";					break;
	case 11: 		s = "void"; 					break;
	case 3: 		s = "short"; 					break;
	case 0: 		s = "boolean"; 					break;
	case 9: 		s = "<array>"; 					break;
	case 8: 		s = "null";						break;
	case 13:		s = "<error>";					break;
	default:		s = I18N.getMsg("sun.jws.Debugger.FieldInfo.unknown"); 				break;
	}
	return s;
    }

    public String toString() {
	// For arrays the value text is appended straight after the name with no " = ". Only the exact
	// text "<null>" is turned into "name[] = null". value must be non-null here and in the class
	// case.
	if ( typeCode == 9 ) {
	    if ( value.equals("<null>") )
		return name + "[] = null";	
	    else
		return name + value; 		
	} else if ( typeCode == 10 ) {
	    // A null reference or a value starting with a quote is printed as it is. Otherwise
	    // className chooses the wording: name "o" with value "Foo" gives "o = instanceof Foo", and
	    // a java.lang.Class value gives "o = class Foo".
	    if ( value.equals("<null>") || value.startsWith("\"") )
		return name + " = " + value;
	    else if ( className.equals("java.lang.Class") )
		return name + " = class " + value;
	    else
		return name + " = instanceof " + value;
	} else
	    return name + " = " + value;
    }
}
