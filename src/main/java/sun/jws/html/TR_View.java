package sun.jws.html;

import java.awt.Color;
import java.awt.Graphics;

//========================================================================

        class TR_View extends BlockView {

//************************************************************************
//**********       The public class definition section          **********
//************************************************************************

//----------------------------------
//  Class data section
//----------------------------------

    private float cellHAlign;
    private float cellVAlign;


//----------------------------------
//  Constructor(s)
//----------------------------------
    public TR_View() {
  super();
  cellHAlign = 0.0f;
  cellVAlign = 0.0f;
    }

 

    
//----------------------------------
//  Event receiving routines section
//----------------------------------
    public void tagClosed( Tag tag )
    {
  // Takes the tag's lock before this view's lock, as TITLE_View does.
  synchronized( (tag==null)? getSynchObj(): tag.getSynchObj() ) {
      synchronized( getSynchObj() ) {
   
    // Cells are only touched when the row has a colour or an alignment other than 0.
    if ((backgroundColor != null) ||
        (cellHAlign != 0.0f) ||
        (cellVAlign != 0.0f))
        setRowProperties(backgroundColor, cellHAlign, cellVAlign);
      }
  }
    }
  
//----------------------------------
//   Attribute handling section
//----------------------------------




    public void initialize() {
      initializeChildren();
      setAttributes();
        }

    /**
     * ALIGN and VALIGN are neither trimmed nor lowercased here, so "CENTER" matches nothing. An
     * unmatched value keeps the previous setting. BGCOLOR is handled as in TD_View.
     */
    public void setAttributes()
    {
        
        if( tag.attributes != null ) {
      String textAlign = (String) tag.attributes.get( "ALIGN" );
      if ("left".equals(textAlign))
          cellHAlign = 0.0f;
      if ("center".equals(textAlign))
          cellHAlign = 0.5f;
      if ("right".equals(textAlign))
          cellHAlign = 1.0f;

      String textVAlign = (String) tag.attributes.get( "VALIGN" );
      
      
      if ("top".equals(textVAlign))
          cellVAlign = 0.0f;
      if ("middle".equals(textVAlign))
          cellVAlign = 0.5f;
      if ("bottom".equals(textVAlign))
          cellVAlign = 1.0f;
      if ("baseline".equals(textVAlign))
          cellVAlign = 2.0f;
      
      String attributeString = tag.attributes.getProperty("BGCOLOR", null);
      if (attributeString != null) {
    if (attributeString.trim().startsWith( "#" )){
        String colorString = attributeString.trim().substring(1).toLowerCase();
        setBackgroundColor(TagView.colorFromStr(colorString));
    }
    else {
        String colorString = attributeString.trim().toLowerCase();
        setBackgroundColor(TagView.colorFromStr(colorString));
    }
      } else {
    setBackgroundColor(null);
      }
        }
    }

    
    /**
     * A value of -1 means the parent's alignment is used when inheritance is requested.
     */
    float getAlignmentX(boolean inheritAlignment) { 
    	float x = cellHAlign;
    	   if ((x == -1.0f) && inheritAlignment && (parent != null))
    	        x = ((TagView) parent).getAlignmentX(true);

            return x;
    }
    
    float getAlignmentY(boolean inheritAlignment) { 
        float y = cellVAlign;
        if ((y == -1.0f) && inheritAlignment && (parent != null))
            y = ((TagView) parent).getAlignmentY(true);

        return y;

    }


//----------------------------------
//  Layout routines section
//----------------------------------
    // A row does no layout of its own; only the work state is advanced.
 public void layout(Graphics g) {
       
        // A row does no layout itself and only moves workDone from 1 to 2.
        if( workDone != 1 )
            return;

        workDone = 2;
    }


  // Walks down through the descendants and sets the given color on the cells
  // without a BGCOLOR of their own.
public void setRowProperties(Color color, float hAlign, float vAlign) { 
      
      
      // The walk is a preorder traversal without recursion, via child, sibling and parent links.
      // It stops on climbing back to this row. It also descends into cells, so cells of nested
      // tables are reached too, except those under a nested row, cell or table with a BGCOLOR of
      // its own.
      setBackgroundColor(color);
      TagView t = (TagView) child;
      
      while (t != null) {
          if ((t instanceof TD_View) || (t instanceof TH_View)) {
              TD_View cell = (TD_View) t;    
              if (cell.tag.getAttribute("BGCOLOR") == null)
                  cell.setCellColor(color);
          }
          if (t.child != null && !((t instanceof TR_View || t instanceof TD_View || t instanceof TABLE_View)
                                   && t.tag.getAttribute("BGCOLOR") != null)) {
              t = (TagView) t.child;
              continue;
          }
          if (t.sibling != null) {
              t = (TagView) t.sibling;
              continue;
          }
          // Climbs until an ancestor has a next sibling. Reaching this row or the root ends the
          // walk.
          do {
              t = (TagView) t.parent;
              if (t == null)
                  return;
              if (t == this)
                  return;
          } while (t.sibling == null);
          t = (TagView) t.sibling;
      }
      return;
      
      
  }
  
   
 public float getAlignmentX() {
     return cellHAlign;
 }
 
 public float getAlignmentY() {
     return cellVAlign;
 }
 


//----------------------------------
//   Insertion and validation section
//----------------------------------


    // **** "canContain" array to TR_View contains the strings that         ****
    // **** represent tags that this tag can contain.                  ****
    private static final String canContain[] = {
                                          "TH",
                                          "TD",
                                          "tr_content",
                                          "text"};
    protected String[]     getCanContainStrings( int contentsMode )
    {
        return( canContain );
    }

    // **** "canAppearIn" array to TR_View contains the strings that        ****
    // **** represent tags that this tag can legally appear in.        ****
    private static final String canAppearIn[] = {
                                           "TABLE",
                                           "table_content"};
    protected String[]     getCanAppearInStrings( int contentsMode )
    {
  return( canAppearIn );
    }

    // Rows display no bubbles.
    public BubbleView addBubbleView() {
  return null;
    }

    public boolean displaysBubbles() {
  return false;
    }

    public void remBubbleView() {
  return;
    }

  /**
   * Unlike a cell, a row is deleted once it is empty.
   */
  protected boolean shouldDeleteIfEmpty() {
    return true;
      }

    // **** "isClosedByStrings" array to TR_View contains the strings that    ****
    // **** represent tags that automatically close this one.         ****
    private static final String isClosedBy[] = {"TR"};
    /**
     * A following TR closes this row.
     */
    protected String[]     getIsClosedByStrings( int contentsMode )
    {
  return( isClosedBy );
    }
}
