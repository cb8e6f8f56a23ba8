package sun.jws.build;

/**
 * A tokenizer that returns the elements of a string array, one
 * element per token.
 *
 * @see     java.util.StringTokenizer
 */
class ArrayTokenizer implements Tokenizer {

    private String [] contains;
    private int index;

    ArrayTokenizer(String [] string) {
	contains = string;
    }
/**
 * Returns the total number of tokens in the array
 */
    public int countTokens() {
        return contains.length;
    }
/**
 * Tests if there are any more tokens in this tokenizer's array
 */
    public boolean hasMoreTokens() {
	return index < contains.length;
    }
/**
 *Returns the next token from this tokenizer
 */
    public String nextToken() {
        index++;
	return contains[index -1];

    }
}
