package sun.jws.html;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/** 
 * This class draws a horizontal rule spanning the full length of its 
 * parent.  It has a fixed height. */
class HR_View extends BlockView {
  
  // Layout constants
  private static final int HEIGHT = 30;		/* Total height of HR. */
  /**
   * Two adjacent one-pixel lines inside the 30-pixel height, black at 14 and white at 15.
   */
  private static final int LINE_ONE_HT = 14;
  private static final int LINE_TWO_HT = 15;
  /**
   * Lines stop one pixel short of the right edge.
   */
  private static final int RIGHT_SPACE = 1;
	
  public HR_View() {}
	
  private static final String[] canAppearIn = 
  {"file", "html.content", "body.content", "block", "DL"};

  protected String[] getCanAppearInStrings(int contentsMode) { 
    return canAppearIn; 
  }

  public boolean needsEndTag() { return false; }
  public boolean isLayoutItem() { return true; }
  
  public int getMinimumWidth(Graphics g) { 
    return 25; 
  }
  
  public int getPreferredWidth(Graphics g) { 
    return 100; 
  }
  
  public int getPreferredWidthType(Graphics g) { 
    return 1; 
  }
  
  public int getMinimumHeightForWidth(int width, Graphics g) { 
    return HEIGHT; 
  }

	
  /**
   * Set the width and height.
   */
  public void setSize(Dimension newSize, Graphics g) {
    // workDone becomes 1 once sized and 4 once painted. After either, the size is fixed.
    if (workDone != 0) { // we're already done drawing...
      // We'll refuse to change the size after an init or a paint, to avoid
      // problems with
      // excess sizereqs
      return;
    }
    workDone = 1; // we've been sized
    width = newSize.width;
    height = newSize.height;
  }
	

  public void paint(Graphics g) {
    // Paints only once until workDone is lowered again.
    if (workDone >= 4) return;
    workDone = 4;
    
    // Converts the rule's position into coordinates relative to the column's visible area.
    Rectangle va = getColumn().getViewArea();	// View area in parent.
    int drawX = x - va.x;
    int drawY;

    g.setColor(Color.black);
    drawY = LINE_ONE_HT + y;
    g.drawLine(drawX, drawY - va.y, drawX + width - RIGHT_SPACE, drawY - va.y);
    g.setColor(Color.white);
    drawY = LINE_TWO_HT + y;
    g.drawLine(drawX, drawY - va.y, drawX + width - RIGHT_SPACE, drawY - va.y);
  }
  
}
