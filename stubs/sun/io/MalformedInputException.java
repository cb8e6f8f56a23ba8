/*
 * Stand-in for the JDK's removed sun.io.MalformedInputException: thrown when
 * input bytes are not valid in the character encoding being read.
 */
package sun.io;

import java.io.CharConversionException;

public class MalformedInputException extends CharConversionException {
}
