package sun.jws.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

/************************************************************************
*                                                                       *
*   BorderedPanel --> Panel                                             *
*                                                                       *
*      Purpose: This is a convenience class for creating a Panel with   *
*               a titled border. The title is drawn over the top        *
*               border line.                                            *
*                                                                       *
************************************************************************/


public class BorderedPanel extends Panel
 {

/************************************************************************
*  Java Panel with titled border, specialized for JWS
************************************************************************/

   public static final int CENTER = 0;
   /**
    * LEFT, RIGHT and the default CENTER set where the title sits on the top border.
    */
   public static final int LEFT   = 1;
   public static final int RIGHT  = 2;

/** Border Style **/

   public static final int NO_BORDER   = 0;
   public static final int STANDARD_BORDER  = 1;
   public static final int DOUBLE_BORDER   = 2;

   public static final int BOLD_BORDER     = 11;

   public static final int TITLE_BORDER    = 21;  /** three lines, not a border **/

   public static final int STANDARD_SEPARATOR = 22;  /** one line **/
   public static final int ETCHED_IN_SEPARATOR = 23;  /** one line **/

   public static final int DITCH_BORDER    = 30;  /** ditched panel **/

/** Colors, title and layout settings **/
   Color  background;
   Color  foreground;
   Color  titlecolor;

   String   title;
   int borderStyle = STANDARD_BORDER;
   int alignment   = CENTER;


   public BorderedPanel(String title, int borderStyle, Color clr)
    {
     // These shorter constructors use one color for both border and title, and 0 means CENTER
     // alignment.
     this(title, borderStyle, clr, clr, 0);
    }

   public BorderedPanel(String title, int borderStyle, Color clr, int align)
    {
     this(title, borderStyle, clr, clr, align);
    }

   public BorderedPanel(String title, int borderStyle, Color bdrclr, Color lblclr)
    {
     this(title, borderStyle, bdrclr, lblclr, 0);
    }

   public BorderedPanel(String title, int borderStyle, Color bdrclr, Color lblclr, int align)
    {
     this.foreground = bdrclr;
     this.titlecolor = lblclr;
     this.title      = title;
     this.borderStyle = borderStyle;
     this.alignment   = align;
    }


   /**
    * Zero insets are returned until the panel has a Graphics, because font metrics are needed. A
    * style not listed below also gives zero insets apart from the title.
    */
   public Insets insets()
    {

     int topWidth = 0;
     int otherWidth = 0;

     Graphics g  = getGraphics();
     if (g == null)
      {
       return new Insets(0,0,0,0);
      }
     FontMetrics fm = g.getFontMetrics();
     g.dispose();

     switch(borderStyle)
      {

/** no border **/

       case NO_BORDER:
         topWidth = 0; otherWidth = 0; break;

/** a standard looking Java border **/

       case STANDARD_BORDER:
         topWidth = 7; otherWidth = 3; break;

/** a double looking standard Java border **/

       case DOUBLE_BORDER:
         topWidth = 5; otherWidth = 5; break;

/** a bold looking border **/

       case BOLD_BORDER:
         topWidth = 4; otherWidth = 4; break;

/** not a border at all, just lines at the top **/

       case TITLE_BORDER:
         topWidth = 5; otherWidth = 0; break;

/** not a border at all, just a separator line at the top **/

       case STANDARD_SEPARATOR:
         topWidth = 3; otherWidth = 0; break;

       case ETCHED_IN_SEPARATOR:
         topWidth = 3; otherWidth = 0; break;

      case DITCH_BORDER:
        topWidth = 5; otherWidth = 5; break;
      }


/** put some room at the top for the label **/

     if ((title != null) && (title.length() > 0))
      {
       // The title height replaces the style's top width rather than adding to it. For example,
       // ascent 11 and descent 3 give a top inset of 16.
       topWidth = fm.getAscent() + fm.getDescent() + 2;
      }

     return new Insets(topWidth, otherWidth, otherWidth, otherWidth);
    }


   public synchronized boolean action(Event e, Object arg)
    {
     return false;
    }


   /**
    * The background is not cleared here because paint fills it itself.
    */
   public void update(Graphics g)
    {
     paint(g);
    }


   public void paint(Graphics g)
    {
     super.paint(g);

     FontMetrics fm = g.getFontMetrics();
     Rectangle  r  = bounds();

/** height of the label line **/

     int topHeight  = fm.getAscent() + fm.getDescent();

     // Border and title colors are taken from the component's current colors on every paint,
     // replacing those given to the constructor.
     background = getBackground();
     foreground = getForeground();
     titlecolor = getForeground();

     g.setColor(background);
     g.fillRect(0, 0, r.width, r.height);

     switch(borderStyle)
      {

/** no border, only the background; no label is drawn **/

       case NO_BORDER:
         // Returning here means NO_BORDER never draws a title.
         return;

/** a standard looking Java border **/

       case STANDARD_BORDER:
{
	 g.setColor(foreground);
         // The top line sits at half the label height so the title text straddles it. With a
         // height of 14, the line is at y=7.
         int offy = topHeight/2;
         g.drawRect(1, offy, r.width-2, r.height-offy-1);
	 break;
}

/** a double looking standard Java border **/

       case DOUBLE_BORDER:
{
	 g.setColor(foreground);
         // With a label height of 14, the outer rectangle starts at y=6 and the inner one at y=8,
         // inset 2 pixels on each side.
         int offy = topHeight/2 - 1;
         g.drawRect(1, offy, r.width-2, r.height-offy-1);
         offy = topHeight/2 + 1;
         g.drawRect(3, offy, r.width-6, r.height-offy-3);
	 break;
}

/** a bold looking border **/

       case BOLD_BORDER:
{
         int borderWidth = 2;
         g.setColor(foreground);

/*- top -*/

	 g.fillRect(0, 0, r.width-1, borderWidth);

/*- left -*/

	 g.fillRect(0, 0, borderWidth, r.height-1);

/*- bottom -*/

	 g.fillRect(0, r.height - borderWidth - 1, r.width-1, r.height-1);

/*- right -*/

	 g.fillRect(r.width - 1 - borderWidth, 0, r.width-1, r.height-1);

	 break;
}

/** not a border at all, just three lines **/

       case TITLE_BORDER:
{
	 g.setColor(foreground);
         // Three lines are drawn 2 pixels apart around half the label height, at y=5, 7 and 9 for
         // a height of 14.
         int offy = topHeight/2 - 2;
	 g.drawLine(0, offy, r.width-1, offy);
	 offy = topHeight/2;
	 g.drawLine(0, offy, r.width-1, offy);
	 offy = topHeight/2 + 2;
	 g.drawLine(0, offy, r.width-1, offy);
	 break;
}

/** a single line at the top **/

       case STANDARD_SEPARATOR :
         {
         g.setColor(foreground);
         int offy = topHeight/2 - 2;
         g.drawLine(0, offy,   r.width-1, offy);
         break;
         }

/** an etched line: gray with a white line under it **/

       case ETCHED_IN_SEPARATOR:
         {
           int x1,y1,x2;

           x1 = 0;
           y1 = topHeight/2 - 2;
           x2 = r.width;

         g.setColor(Color.gray);
         g.drawLine(x1,y1,x2,y1);

         y1 ++;

         // now do the white shadow under the gray line

         g.setColor(Color.white);
         g.drawLine(x1,y1,x2,y1);

         break;
         }

/** a sunken frame drawn with two nested rectangles **/

       case DITCH_BORDER:
         {
           int x1,y1,x2,y2;

           x1 = 1;
           y1 = topHeight/2 - 1;
           x2 = r.width - 2;
           // The bottom edge mirrors the top offset. With a height of 100 and y1=6, y2 is 95.
           y2 = r.height - y1 + 1;

           // outer rectangle: gray top and left, white right and bottom

           g.setColor(Color.gray);
           g.drawLine(x1,y1,x2,y1);

           g.setColor(Color.white);
           g.drawLine(x2,y1,x2,y2);
           g.drawLine(x1,y2,x2,y2);

           g.setColor(Color.gray);
           g.drawLine(x1,y1,x1,y2);

           // The inner rectangle is one pixel inside the outer one with the colors swapped, which
           // makes the border look sunken.
           x1++;
           x2--;
           y1++;
           y2--;

           // inner rectangle: white top and left, gray right and bottom

           g.setColor(Color.white);
           g.drawLine(x1,y1,x2,y1);

           g.setColor(Color.gray);
           g.drawLine(x2,y1,x2,y2);
           g.drawLine(x1,y2,x2,y2);

           g.setColor(Color.white);
           g.drawLine(x1,y1,x1,y2);

           break;
         }

    }


/** draw the title over the top border, aligned left, right or centered **/

     if ((title != null) && (title.length() > 0))
      {
       int padding = 5;
       // The title width includes 5 pixels of padding on each side. A 40-pixel title takes 50
       // pixels; centred in a 200-pixel panel, x is 75 and the text starts at 80.
       int titleLen = fm.stringWidth(title) + 2*padding;
       int x;

       if (alignment == LEFT)
        {
         x = 2*padding;
        }
       else
     if (alignment == RIGHT)
        {
         // Right alignment leaves a 10-pixel margin, the same as left alignment.
         x = r.width - titleLen - 2*padding;
        }
       else
        {
         x = (r.width - titleLen)/2;
        }

       int y = fm.getAscent();

       g.setColor(background);
       // Filling with the background blanks out the border line under the title.
       g.fillRect(x, 0, titleLen, topHeight);
       g.setColor(titlecolor);
       g.drawString(title, x+padding, y);
      }

    }


 }
