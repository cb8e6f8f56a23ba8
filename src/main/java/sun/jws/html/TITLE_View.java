package sun.jws.html;

//==========================================================================
//**********       The public class definition section          **********
//==========================================================================

        class TITLE_View extends sun.jws.html.TagView
{
//----------------------------------
//  Class data section
//----------------------------------
    private boolean filtered = false;

//----------------------------------
//  Event receiving routines section
//----------------------------------
    public void tagClosed( Tag tag )
    {
  // The tag's lock is taken before this view's lock. Other paths taking both locks must keep the
  // same order.
  synchronized( (tag==null)? getSynchObj(): tag.getSynchObj() ) {
      synchronized( getSynchObj() ) {
    if( tag == this.tag ) {
        Page page;
        if( (page = getPage()) == null ) return;
        // A title with no content sets an empty title rather than leaving the old one.
        if( child == null ) {
      page.setTitle( "" );
      return;
        }
        // Only the first child is used, and only if it is text. Any other child leaves the page
        // title unchanged.
        if( child instanceof TextView ) {
      TextView t = (TextView) child;
      // Whitespace is filtered before the text is read, so the title gets the filtered contents.
      t.filterWhiteSpace( 0, 0 );
      page.setTitle( new String(((Text) t.tag).contents) );
        }
        return;
    }
      }
  }
    }

//----------------------------------
//  Insertion and validation section
//----------------------------------

    // **** "canContain" array to TITLE_View contains the strings that      ****
    // **** represent tags that this tag can contain.                  ****
    private static final String canContain[] = {"PCDATA"};
    protected String[]     getCanContainStrings( int contentsMode )
    {
        return( canContain );
    }

    // **** "canAppearIn" array to TITLE_View contains the strings that     ****
    // **** represent tags that this tag can legally appear in.        ****
    private static final String canAppearIn[] = {"file", "html.content", "head.content"};
    protected String[]     getCanAppearInStrings( int contentsMode )
    {
        return( canAppearIn );
    }

    // Close tag.
    public boolean needsEndTag() 
    { 
  // A TITLE is always closed with an explicit end tag.
  return true; 
    }
}
