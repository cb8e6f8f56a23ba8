package sun.jws.helpsearch;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.text.BreakIterator;
import java.util.Vector;

/**
 * The parser for the JavaHelp documents. It does not have any format options. It simply
 * gets the text from the reader and creates the word table whose entries describe
 * words, tags where they appear, and weights of each word occurrence.
 */

public class JavaHelpParser extends Parser {

    private WordHashtable table;
    /**
     * The running position of kept words across the whole document. Being a short, it wraps
     * negative past 32767 words.
     */
    private short wordCount;

    /**
     * Constructor.
     * Takes a Reader and runs with it, calls parser,
     * and creates WordHashtable.
     */

    public JavaHelpParser(Reader reader,
                          JavaHelpDocument document, PrintStream verbose) throws IOException {

        // filterTags reads tags and text back from html, so it has to be the document passed in.
        html = document;
        this.verbose = verbose;

        /* start with word table to be built inside filterTags */
        table = new WordHashtable();

        // The order matters: read the input, parse it into tags, then turn the tags into weighted
        // words.
        readInput(reader);
        parse();
        filterTags(); // no formats

    }


    /**
     * Scans the parsed document extracting text. When it finds a word, it adds it to the
     * WordHashtable in which it keeps its list of words and their weights. Text enclosed
     * by tags with ids H1 to H6 gets weight 5, text enclosed by tags with id TITLE gets
     * weight 10 and all other text gets weight 1.
     */

    protected void
    filterTags() {
        int i, j;
        Vector tags = html.getTags();
        int tagsSize = tags.size();
        String text = null;
        wordCount = 0;

        // Each pass handles one stretch of text and leaves i on its last tag; the i++ at the
        // bottom moves past it.
        i = 0;

        // iterate over the tags
        while (i < tagsSize) {

            if ((((TagRef)tags.elementAt(i)).tag.id == Tag.H1
                    || ((TagRef)tags.elementAt(i)).tag.id == Tag.H2
                    || ((TagRef)tags.elementAt(i)).tag.id == Tag.H3
                    || ((TagRef)tags.elementAt(i)).tag.id == Tag.H4
                    || ((TagRef)tags.elementAt(i)).tag.id == Tag.H5
                    || ((TagRef)tags.elementAt(i)).tag.id == Tag.H6)
                    && !((TagRef)tags.elementAt(i)).isEnd) {

                TagRef startTagRef = (TagRef) tags.elementAt(i);
                /* search for matching close tag */
                j = i + 1;
                // The first later tag with the same id closes the section, whether or not it is
                // marked as an end tag.
                while (j < tagsSize
                        && ((TagRef)tags.elementAt(j)).tag.id
                        != startTagRef.tag.id)
                    j++;
                if (j <  tagsSize) {
                    i = j;
                    TagRef endTagRef = (TagRef) tags.elementAt(i);
                    text = new String(html.text, startTagRef.pos,
                                      endTagRef.pos - startTagRef.pos);
                } else {
                    // With no closing tag, the section runs to the end of the text and the outer
                    // loop ends.
                    i = tagsSize-1;
                    text = new String(html.text, startTagRef.pos,
                                      html.text.length-startTagRef.pos);
                }

                parseStringIntoWords(text, (short) 5);
            }
            else if (((TagRef)tags.elementAt(i)).tag.id == Tag.TITLE
                     && !((TagRef)tags.elementAt(i)).isEnd) {

                TagRef startTagRef = (TagRef) tags.elementAt(i);
                /* search for matching close tag */
                j = i + 1;
                while (j < tagsSize
                        && ((TagRef)tags.elementAt(j)).tag.id
                        != startTagRef.tag.id)
                    j++;
                if (j < tagsSize) {
                    i = j;
                    TagRef endTagRef = (TagRef) tags.elementAt(i);
                    text = new String(html.text, startTagRef.pos,
                                      endTagRef.pos - startTagRef.pos);
                } else {
                    i = tagsSize-1;
                    text = new String(html.text, startTagRef.pos,
                                      html.text.length-startTagRef.pos);
                }

                parseStringIntoWords(text, (short) 10);
            } else {
                // general text
                TagRef startTagRef = (TagRef) tags.elementAt(i);

                /* look for the next tag that starts a weighted section */
                j = i + 1;
                // End tags of weighted sections also land here, as the start of ordinary text.
                // When the scan passes the last tag, the span runs to the end of the text.
                while (j < tagsSize
                        && ((TagRef)tags.elementAt(j)).tag.id != Tag.H1
                        && ((TagRef)tags.elementAt(j)).tag.id != Tag.H2
                        && ((TagRef)tags.elementAt(j)).tag.id != Tag.H3
                        && ((TagRef)tags.elementAt(j)).tag.id != Tag.H4
                        && ((TagRef)tags.elementAt(j)).tag.id != Tag.H5
                        && ((TagRef)tags.elementAt(j)).tag.id != Tag.H6
                        && ((TagRef)tags.elementAt(j)).tag.id != Tag.TITLE)
                    j++;
                i = j - 1;
                int endPos = (j < tagsSize) ? ((TagRef) tags.elementAt(j)).pos : html.text.length;
                text = new String(html.text, startTagRef.pos,
                                  endPos - startTagRef.pos);

                parseStringIntoWords(text, (short) 1);
            }
            i++;
        }

        // Add this table to the document
        if (table.size() > 0)
            ((JavaHelpDocument)html).setWords(table);
    }

    /**
     * Words are lower-cased and trimmed, and each kept word gets the next wordCount as its
     * position. Tokens longer than one character are always kept.
     */
    private void
    parseStringIntoWords(String text, short type) {
        /* iterate over the the string, adding words to the table
         *
         * Single-character words are only kept if they are letters,
         * numbers or unassigned characters.
         */

        BreakIterator wordIterator = BreakIterator.getWordInstance();
        wordIterator.setText(text);
        int start = wordIterator.first();
        int end = wordIterator.next();
        int l;

        while (end != BreakIterator.DONE) {
            String word = text.substring(start, end).toLowerCase().trim();
            if ((l=word.length()) > 1) {
                wordCount++;
                table.addWord(word, type, wordCount);
            } else if (l == 1) {
                // Single characters are kept only if they are letters, numbers or unassigned.
                // Punctuation and spaces are dropped without advancing wordCount, so "A, b" yields
                // a at 1 and b at 2.
                int cat = Character.getType(word.charAt(0));
                if (cat == Character.DECIMAL_DIGIT_NUMBER
                        || cat == Character.LETTER_NUMBER
                        || cat == Character.LOWERCASE_LETTER
                        || cat == Character.OTHER_LETTER
                        || cat == Character.OTHER_NUMBER
                        || cat == Character.TITLECASE_LETTER
                        || cat == Character.UNASSIGNED
                        || cat == Character.UPPERCASE_LETTER) {
                    wordCount++;
                    table.addWord(word, type, wordCount);
                }
            }
            start = end;
            end = wordIterator.next();
        }
    }

}
