/*
 * View for a comment tag: it prints the tag's raw comment text, needs no end tag, and offers no
 * bubble view.
 */
package sun.jws.html;

class CommentView extends TagView {

    public CommentView() {
        // nothing to do.
    }

    public CommentView(Tag t) {
        super(t);
    }


    //
    // Display
    //
    public void displaySpecial()
    {
        System.out.print(" '" + (String)tag.rawData + "'");
    }


    public boolean needsEndTag()									{return false;}

    //
    // Bubble Interface
    //
    public BubbleView addBubbleView()									{return null;}
}
