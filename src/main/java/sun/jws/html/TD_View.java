/*
 * Models one table cell as a paragraph view with cell attributes, layout widths and painting of
 * its own. initialize fills the cell's fields from the tag's ALIGN, VALIGN, BGCOLOR, NOWRAP,
 * WIDTH, HEIGHT, COLSPAN and ROWSPAN attributes, and the width methods then report these to the
 * table layout. Painting runs in stages kept in workDone: paintPrep sets stage 3, paint acts only
 * at stage 3 and ends at stage 4. When an invalidation drops a painted cell below stage 4, a
 * snapshot kept in lastState lets getLastPaintBounds still report the old area. In edit mode,
 * adding or removing layout children forces the nearest enclosing table to be rebuilt.
 */
package sun.jws.html;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import sun.jws.util.Tree;

class TD_View extends sun.jws.html.Paragraph {
    protected static final String ALIGN_DEFAULT = "LEFT";
    protected static final String VALIGN_DEFAULT = "TOP";
    protected static final boolean NOWRAP_DEFAULT = false;
    protected static final int COLSPAN_DEFAULT = 1;
    protected static final int ROWSPAN_DEFAULT = 1;
    protected static final String WIDTH_DEFAULT = null;
    protected static final String HEIGHT_DEFAULT = null;

    protected static final float ALIGNMENT_X_DEFAULT = 0.0f;
    protected static final float ALIGNMENT_Y_DEFAULT = 0.0f;

    public boolean headerCell;
    public int cellRowSpan;
    public int cellColumnSpan;
    public boolean wrapMode;
    public int cellWidth;
    public int cellHeight;
    protected int cellPadding;
    /**
     * Snapshot taken by invalidateSelf when a painted cell is set back to an earlier stage;
     * getLastPaintBounds reads it, and paint clears it once the cell is drawn again.
     */
    private ViewableState lastState;

    /**
     * Cell width from the WIDTH attribute, in pixels or, when the flag below is set, as a
     * percentage; 0 means no width was given.
     */
    public int specifiedCellWidth;
    public boolean percentCellWidthSpecified = false;

    public int specifiedCellHeight;
    public boolean percentCellHeightSpecified = false;



    public TD_View() {
  cellRowSpan = 1;
  cellColumnSpan = 1;
  cellPadding = 0;
  specifiedCellWidth = 0;
  percentCellWidthSpecified = false;
  specifiedCellHeight = 0;
  percentCellHeightSpecified = false;
  lastState = null;
  cellWidth = 0;
  cellHeight = 0;
  headerCell = false;
        wrapMode = true;
  // Alignment 0.0 on both axes is left and top, matching ALIGN_DEFAULT and VALIGN_DEFAULT.
  setAlignmentX(0.0f);
  setAlignmentY(0.0f);
    }



    
    public void setCellColor(Color color) {
        setBackgroundColor(color);
    }

    public void deleteSelf() {
        super.deleteSelf();
    }



    protected boolean shouldDeleteIfEmpty() {
        return false;
    }
    
    protected boolean shouldDeleteOnBackspace() {
        return false;
    }
    
    /**
     * One value pads all four sides; for example a pad of 3 gives Insets(3, 3, 3, 3).
     */
    public void setCellPadding(int pad) {
        this.cellPadding = pad;
        Insets insets = new Insets(cellPadding, cellPadding, cellPadding, cellPadding);
        setInsets(insets);
    }



    /**
     * Children are initialized before the cell's own attributes are read.
     */
    public void initialize() {
        initializeChildren();
        setAttributes();
    }

    public void setAttributes() {
        wrap          = false;
        widthIsFixed  = true;
        heightIsFixed = false;

        if (tag.attributes != null) {
            // The value is trimmed and lowercased, so " Center " gives 0.5; any value other than
            // left, center or right leaves 0.0, which is left.
            if ((String) tag.attributes.get("ALIGN") != null) {
                String textAlign = (((String) tag.attributes.get("ALIGN")).trim()).toLowerCase();
                float cellHAlign = 0.0f;
                if ("left".equals(textAlign))
                    cellHAlign = 0.0f;
                if ("center".equals(textAlign))
                    cellHAlign = 0.5f;
                if ("right".equals(textAlign))
                    cellHAlign = 1.0f;

                setAlignmentX(cellHAlign);
            }
            // Middle gives 0.5 and bottom gives 1.0; baseline is stored as 2.0, outside the 0 to 1
            // range of the others, and any unknown value gives 0.0, which is top.
            if ((String) tag.attributes.get("VALIGN") != null) {
                String textVAlign = (((String) tag.attributes.get("VALIGN")).trim()).toLowerCase();
                float cellVAlign = 0.0f;
                if ("top".equals(textVAlign))
                    cellVAlign = 0.0f;
                if ("middle".equals(textVAlign))
                    cellVAlign = 0.5f;
                if ("bottom".equals(textVAlign))
                    cellVAlign = 1.0f;
                if ("baseline".equals(textVAlign))
                    cellVAlign = 2.0f;
                setAlignmentY(cellVAlign);
            }
            // A leading '#' is removed before the lowercased name or digits are passed to
            // colorFromStr; with no BGCOLOR the background is set to null.
            String attributeString = tag.attributes.getProperty("BGCOLOR", null);
            if (attributeString != null) {
                if (attributeString.trim().
                    startsWith( "#" )) {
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


            // Only the presence of NOWRAP counts, whatever its value. Nothing here sets wrapMode
            // back to true; the constructor does that.
            if (tag.attributes.getProperty("NOWRAP", null) != null) {
                wrapMode = false;
            }

            // For example, "50%" gives 50 as a percentage, "120" gives 120 pixels, and "abc%"
            // gives 0 with no percentage. A percentage of 100 or more is dropped, so "100%" leaves
            // no width at all. The string is not trimmed, so "50% " goes to the pixel branch,
            // fails to parse and gives 0.
            attributeString = tag.attributes.getProperty("WIDTH", null);
            specifiedCellWidth = 0;
            if (attributeString != null) {
                if (attributeString.endsWith("%")) {
                    int percentIndex = attributeString.lastIndexOf("%");
                    String widthString = attributeString.substring(0,percentIndex);
                    percentCellWidthSpecified = true;
                    try {
                        this.specifiedCellWidth  = Integer.valueOf(widthString).intValue();
                    }
                    catch (NumberFormatException e) {
                        specifiedCellWidth = 0;
                        percentCellWidthSpecified = false;
                    }
                    if (specifiedCellWidth >= 100) {
                        specifiedCellWidth = 0;
                        percentCellWidthSpecified = false;
                    }
                } else {
                    try {
                        this.specifiedCellWidth  = Integer.valueOf(attributeString).intValue();
                    }
                    catch (NumberFormatException e) {
                        specifiedCellWidth = 0;
                    }
                    percentCellWidthSpecified = false;
                }
            }

            // Parsed like WIDTH but with no upper limit on the percentage, and the height is not
            // reset to 0 when HEIGHT is absent.
            attributeString = tag.attributes.getProperty("HEIGHT", null);
            if (attributeString != null) {
                if (attributeString.endsWith("%")) {
                    int percentIndex = attributeString.lastIndexOf("%");
                    String heightString = attributeString.substring(0,percentIndex);
                    percentCellHeightSpecified = true;
                    try {
                        this.specifiedCellHeight  = Integer.valueOf(heightString).intValue();
                    }
                    catch (NumberFormatException e) {
                        specifiedCellHeight = 0;
                        percentCellHeightSpecified = false;
                    }
                } else {
                    try {
                        this.specifiedCellHeight  = Integer.valueOf(attributeString).intValue();
                    }
                    catch (NumberFormatException e) {
                        specifiedCellHeight = 0;
                    }
                    percentCellHeightSpecified = false;
                }
            }

            // A value that does not parse falls back to 1, and with no attribute the value set by
            // the constructor stays. Zero or negative numbers are stored as given.
            attributeString = tag.attributes.getProperty("COLSPAN", null);
            if (attributeString != null) {
                try {
                    this.cellColumnSpan  = Integer.valueOf(attributeString).intValue();
                }
                catch (NumberFormatException e) {
                    cellColumnSpan = 1;
                }
            }
            attributeString = tag.attributes.getProperty("ROWSPAN", null);
            if (attributeString != null) {
                try {
                    this.cellRowSpan  = Integer.valueOf(attributeString).intValue();
                }
                catch (NumberFormatException e) {
                    cellRowSpan = 1;
                }
            }
        }
    }

    /**
     * Builds the ordered list of attribute descriptors for this tag, each with its name, default
     * and, for ALIGN and VALIGN, its allowed choices. NullAttribute entries sit between the
     * alignment, wrapping, span and size groups. Of these descriptors, only NOWRAP is marked as
     * implemented.
     */
    Vector attributeList() {

        Vector attrlist = new Vector();

        Vector choices = null;
        TagAttribute attr = null;

        choices = new Vector();
        choices.addElement("LEFT");
        choices.addElement("CENTER");
        choices.addElement("RIGHT");

        attr = new UniqueChoiceAttribute( "ALIGN", true, ALIGN_DEFAULT, choices );
        attr.setIsImplemented(false);
        attrlist.addElement( attr );

        choices = new Vector();
        choices.addElement("TOP");
        choices.addElement("MIDDLE");
        choices.addElement("BOTTOM");
        choices.addElement("BASELINE");
        attr = new UniqueChoiceAttribute( "VALIGN", true, VALIGN_DEFAULT, choices );
        attr.setIsImplemented(false);
        attrlist.addElement( attr );

        attrlist.addElement( new NullAttribute() );

        attr = new BooleanAttribute( "NOWRAP", false, NOWRAP_DEFAULT );
        attr.setIsImplemented(true);
        attrlist.addElement( attr );

        attrlist.addElement( new NullAttribute() );

        attr = new IntegerAttribute( "COLSPAN", false, COLSPAN_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement( attr );

        attr = new IntegerAttribute( "ROWSPAN", false, ROWSPAN_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement( attr );
        attrlist.addElement( new NullAttribute() );

        attr = new TextAttribute( "WIDTH", true, WIDTH_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement( attr );

        attr = new TextAttribute( "HEIGHT", true, HEIGHT_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement( attr );

        attrlist.addElement( new NullAttribute() );

        return attrlist;
    }


// Paint routines
    public ViewableState getViewableState() {
      return new ViewableState( this );
    }

    /**
     * A cell that is fully painted (stage 4 or more) reports its current bounds. Otherwise it
     * reports the bounds saved when it was invalidated, or null if no snapshot exists.
     */
    public Rectangle getLastPaintBounds() {
      Rectangle rect = null;
      if( workDone >= 4 ) {
      rect = bounds();
      } else if( lastState != null ) {
      rect = lastState.bounds();
      }
      return( rect );
    }


    /**
     * Raising or keeping the stage needs no snapshot. Lowering it from a painted state first saves
     * the current state; for example, at stage 4, invalidateSelf(0) records the painted bounds
     * before the reset, so the old area can still be found for repainting.
     */
    public void invalidateSelf( int newWorkDone ) {
      if( newWorkDone >= workDone ) {
      super.invalidateSelf( newWorkDone );
      return;
      }
      if( workDone >= 4) {
      lastState = getViewableState();
      }
      super.invalidateSelf( newWorkDone );
    }


    
    /**
     * With no column there is nothing to draw into, so the method returns without calling super
     * and leaves workDone unchanged.
     */
    public void paintPrep( Graphics g ) {

  ColumnView c = getColumn();
  if (c == null)
      return;

        super.paintPrep(g);
  workDone = 3;
    }
    public void paint( Graphics g ) {
      int numRects;
  


      // Drawing happens only right after paintPrep has moved the cell to stage 3.
      if( workDone != 3 ) return;
      
      int numOfChildren = 0;
      for (Tree t = child; t != null; t = t.sibling)
          numOfChildren++;
      // An empty cell outside edit mode draws nothing but still counts as painted, and its old
      // snapshot is dropped.
      if (numOfChildren == 0 && !getPage().editMode) {
          workDone = 4;
          lastState = null;
          return;
      }
      
      
      // Find the table that we're in and determine if it has a border.
      boolean border = false;
      // The nearest enclosing TABLE_View decides the border, so a cell in a nested table follows
      // its own table and not the outer one.
      for (Tree t = parent; t != null; t = t.parent) {
          TagView tv = (TagView) t;
          if (t instanceof TABLE_View) {
              border = ((TABLE_View) t).hasBorder;
              break;
          }
      }
            
        super.paintSelf( g );
            
  // The column's view area origin is subtracted to turn document coordinates into drawing
  // coordinates. For example, x = 120, va.x = 100 and width = 50 give drawLeftX 20 and drawRightX
  // 69, the last pixel inside the cell.
  Rectangle va = getColumn().getViewArea();

  int drawLeftX = x - va.x;
  int drawTopY = y - va.y;
  int drawRightX = drawLeftX + width - 1;
  int drawBottomY = drawTopY + height - 1;
  int index = 0;

  // Each area queued for background repaint is filled once, and then the list is emptied so the
  // next paint does not fill it again.
  numRects = invalidBackgroundRects.size();

  g.setColor( getBackgroundColor() );
  for( index = 0; index < numRects; index++ ) {
      paintBackground( g, (Rectangle) invalidBackgroundRects.elementAt( index ) );
  }
  invalidBackgroundRects.removeAllElements();
  // The selection colour covers the whole cell, above the background just painted.
  if( selected ) {
            g.setColor( TagView.selectColor );
      g.fillRect( drawLeftX, drawTopY, width, height );
  }
            
  if (border) {
      // Draw a fancy 3D border
      g.setColor(Color.black);
      g.drawLine(drawLeftX, drawTopY, drawRightX, drawTopY);
      g.drawLine(drawLeftX, drawTopY, drawLeftX, drawBottomY);
      g.setColor(Color.white);
      g.drawLine(drawLeftX, drawBottomY, drawRightX, drawBottomY);
      g.drawLine(drawRightX, drawBottomY, drawRightX, drawTopY);
  }
  else if (getPage().editMode) {
      // In edit mode, outline the cells of a borderless table so they can be seen.
      g.setColor(Color.yellow);
      g.drawLine(drawLeftX, drawTopY, drawRightX, drawTopY);
      g.drawLine(drawLeftX, drawTopY, drawLeftX, drawBottomY);
      g.drawLine(drawLeftX, drawBottomY, drawRightX, drawBottomY);
      g.drawLine(drawRightX, drawBottomY, drawRightX, drawTopY);
  }

  // super.paint runs after the background, selection and border, so what it draws lies on top of
  // them.
  super.paint( g );

  // Stage 4 marks the cell as painted; getLastPaintBounds and invalidateSelf both test for it.
  lastState = null;

  workDone = 4;
    }
    


    /**
     * A wrapping cell reports the inherited minimum, while a NOWRAP cell reports the preferred
     * width, since its content is not broken across lines. A fixed pixel width acts as a floor:
     * with a minimum of 40 and a WIDTH of 60 the result is 60. If content is wider, for example 80
     * against 60, the result is 80 and specifiedCellWidth is overwritten with 80, which
     * getPreferredWidthPixels then also sees.
     */
    public int getMinimumWidth(Graphics g) {
        int minWidth = super.getMinimumWidth( g );
        int prefWidth = super.getPreferredWidthPixels( g );
        int returnedWidth;
        
        if (wrapMode)
            returnedWidth = minWidth;
        else
            returnedWidth = prefWidth;
            
            
        if(specifiedCellWidth != 0 && !percentCellWidthSpecified)
            if (returnedWidth < specifiedCellWidth) {
                returnedWidth = specifiedCellWidth;
            }
            else
                specifiedCellWidth = returnedWidth;
        return returnedWidth;
    }
    
    /**
     * Gives the larger of the inherited preferred width and a fixed pixel width; a percentage
     * width plays no part here.
     */
    public int getPreferredWidthPixels(Graphics g) {
        int prefWidth = super.getPreferredWidthPixels( g );
        int returnedWidth = prefWidth;
        
            
        if(specifiedCellWidth != 0 && !percentCellWidthSpecified)
            if (prefWidth <= specifiedCellWidth)
                returnedWidth = specifiedCellWidth;
            else
                returnedWidth = prefWidth;
        return returnedWidth;
    }
    
    /**
     * Type code for the table layout: 1 when the width is a percentage, 0 otherwise.
     */
    public int getPreferredWidthType(Graphics g) {
        if (percentCellWidthSpecified)
            return 1;
        else
            return 0;
    }
    
    /**
     * In edit mode a view that is not a layout item returns early, so super.viewAdded is not
     * called for it. A layout item marks the table for rebuilding and resets this cell to stage 0
     * before super runs.
     */
    public void viewAdded(TagView view) {
        if (getPage() != null && getPage().editMode()) {
            if (!view.isLayoutItem())
                return;
            // Rebake and reformat the table.
            rebakeTable();
            
            this.invalidate(0);
        }
        super.viewAdded(view);
    }

    /**
     * Mirrors viewAdded: in edit mode a view that is not a layout item returns early, skipping
     * super.viewRemoved.
     */
    public void viewRemoved(TagView view) {
        if (getPage() != null && getPage().editMode()) {
            if (!view.isLayoutItem())
                return;
            // Rebake and reformat the table.
            rebakeTable();
            
            this.invalidate(0);
        }
        super.viewRemoved(view);
    }


    /**
     * Only the nearest enclosing TABLE_View is marked as not fully baked and reset to stage 0;
     * tables further out are left alone.
     */
    private void rebakeTable() {
        for (Tree t = parent; t != null; t = t.parent) {
            TagView tv = (TagView) t;
            if (t instanceof TABLE_View) {
                ((TABLE_View) t).fullyBaked = false;
                ((TABLE_View) t).invalidate(0);
                break;
            }
        }
    }
    
    // ********************************************************************
    // ****                                                            ****
    // **** Insertion and validation functions.                        ****
    // ****                                                            ****
    // ********************************************************************


    // **** "canContainStrings" array to TD_View contains the strings that ****
    // **** represent tags that this tag can contain.                  ****
    private static final String canContain[] = {"body.content",
                                          "flow",
                                          "block",
                                          "text"};
    /**
     * The same shared array is returned for every contentsMode; it holds group names as well as
     * tag names.
     */
    protected String[]       getCanContainStrings(int contentsMode) {
  return canContain;
    }


    // **** "canAppearInStrings" array to TD_View contains the strings     ****
    // **** that represent tags that this tag can legally appear in.   ****
    private static final String canAppearIn[] = {"TR",
                                           "tr_content"};
    protected String[]       getCanAppearInStrings(int contentsMode) {
  return canAppearIn;
    }



    // **** "isClosedByStrings" array to TD_View contains the strings that    ****
    // **** represent tags that automatically close this one.         ****
    private static final String isClosedBy[] = {"TD"};
    /**
     * Another TD closes this cell.
     */
    protected String[]       getIsClosedByStrings(int contentsMode) {
  return isClosedBy;
    }



}
