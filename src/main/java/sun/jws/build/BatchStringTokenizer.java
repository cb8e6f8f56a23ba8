package sun.jws.build;

import java.util.StringTokenizer;

/**
 * A tokenizer that returns the whitespace-separated words of a string, such as the contents of an
 * options file.
 */
class BatchStringTokenizer extends StringTokenizer implements Tokenizer {

    BatchStringTokenizer(String string) {
	super(string);
    }
}
