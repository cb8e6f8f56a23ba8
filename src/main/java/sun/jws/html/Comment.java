/*
 * Comment tag that keeps its comment text in rawData; toString, displaySpecial and both write
 * methods cast rawData back to String, so it must hold a String.
 */
package sun.jws.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Implementation of the comment pseudo-tag, holding the comment text.
 */
class Comment extends Tag {

    public Comment(String cmt)
    {
        super("comment");

        // FIX: save space by not caching rawData for Comment tags?
        rawData = cmt;
    }


    public String toString()
    {
        String str = super.toString();
        // Newlines become '.' so the debug string stays on one line; the text keeps its length, so
        // len still matches the raw comment.
        String text = new String((String) rawData).replace('\n', '.');

        str += ",len=" + text.length();
        str += text;

        return str;
    }


    public void displaySpecial()
    {
        System.out.print(" '" + (String)rawData + "'");
    }


    public void write(java.io.Writer out, int indent) throws IOException {
        writeString(out, (String)rawData);
    }

    public void write(OutputStream out) throws IOException {
        // The stream form encodes the text with the owning document's encoding, so a document must
        // be attached first.
        String doc_enc = getDocument().getEncoding();
        OutputStreamWriter osw = new OutputStreamWriter(out, doc_enc);
        writeString(osw, (String)rawData);
    }
}
