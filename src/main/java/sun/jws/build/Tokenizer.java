package sun.jws.build;

/**
 * The words of a command line or an options file, one at a time.
 */
interface Tokenizer {

    int countTokens();

    boolean hasMoreTokens();

    String nextToken();
}
