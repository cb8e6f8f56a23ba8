package sun.jws.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Scrollbar;

import sun.jws.util.Platform;

/**
 *
 * This class provides a panel-like hierarchical widget (IndentedListItems)
 * drawn on a canvas with vertical and horizontal scrollbars.
 *
**/
public class IndentedList extends Panel  
{
    /** Normal table of contents style */
    public int TABLE_OF_CONTENTS = 0;

    /** Element acts like a choice or scrolling list */ 
    public final int SCROLLING_LIST = 1;

    /** Vertical scrollbar component of IndentedList */
    Scrollbar vsb;

    /** Horizontal scrollbar component of IndentedList */
    Scrollbar hsb;

    /** Canvas of IndentedList */
    IndentedListCanvas canvas;

    /** Number of rows visible */
    int rows;

    /** A list with this attribute provides multiple selections */
    boolean multipleSelections = false;

    /** Allows an item to be deselected after having been selected */
    boolean allowDeselect = false;

    /** Drag/drop enabled if set true */
    boolean draggable = false;

    /**
     * All items within IndentedList are children of this invisible root
     * item.
     */
    IndentedListItem root = new IndentedListItem(true);

    /**
     * May be null; the no-argument constructor passes null.
     */
    IndentedListCallback handler = null;
    
    /**
     * TABLE_OF_CONTENTS is 0, which is the default style.
     */
    int implementationStyle = TABLE_OF_CONTENTS;
    
    /** Default Implementation */
    public IndentedList() {
	this(null,20,false);
    }

    /** Creates a list reporting to the given handler */
    public IndentedList(IndentedListCallback handler) {
	this(handler,20,false);
    }

    /** Sets the implementation style */
    public void setImplementationStyle(int style)
    {
	this.implementationStyle = style;
    }

    /** Constructor */
    public IndentedList(IndentedListCallback handler, int rows,
            boolean multipleSelections) 
    {
	this.handler=handler;
	this.rows = rows;
	this.multipleSelections = multipleSelections;
	setLayout(new BorderLayout());

        // Ui framework
        vsb = new Scrollbar(Scrollbar.VERTICAL, 0, rows, 0, rows - 1); 
        hsb = new Scrollbar(Scrollbar.HORIZONTAL, 0, rows, 0, rows - 1); 

        // The canvas must exist before the colors are set, because the overridden setters forward
        // to it and ignore calls while it is null.
        canvas = new IndentedListCanvas(this);
        // Colors follow the host platform's text field colors.
        setBackground(Platform.host.textFieldBgColor());
        setForeground(Platform.host.textFieldFgColor());

	add("Center", canvas);
	add("East", vsb);
	add("South", hsb);
	show();
    }

    /** Drag enabled constructor */
    public IndentedList(IndentedListCallback handler, 
                        int rows, 
                        boolean multipleSelections,
                        boolean dragging) 
    {
	this.handler=handler;
	this.rows = rows;
	this.multipleSelections = multipleSelections;
	draggable = dragging;
	setLayout(new BorderLayout());

        // Ui framework
        vsb = new Scrollbar(Scrollbar.VERTICAL, 0, rows, 0, rows - 1);
        hsb = new Scrollbar(Scrollbar.HORIZONTAL, 0, rows, 0, rows - 1);
	// This constructor does not set the platform text field colors.
	canvas = new IndentedListCanvas(this);
	add("Center", canvas);
	add("East", vsb);
	add("South", hsb);
	show();
    }

    /** Override setBackground to set background on canvas */
    public void setBackground(Color c) {
        // Only the canvas takes the color; the panel's own background is left unchanged.
        if (canvas != null)
            canvas.setBackground(c);  
    }

    /** Override setForeground to set foreground on canvas */
    public void setForeground(Color c) {
        if (canvas != null)
            canvas.setForeground(c);
    }

    public IndentedListItem getRootItem() {
	return root;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Returns true if the receiver allows more than one selection
     */
    public boolean allowsMultipleSelections() {
        return multipleSelections;
    }

    /**
     * Returns true if an item can be deselected after having been selected
     */
    public boolean allowDeselection() {
	return allowDeselect;
    }

    public void setDeselect(boolean flag)  {
        allowDeselect = flag;
    }

    /** Sets whether more than one item may be selected */
    public void setMultipleSelections(boolean flag) {
        multipleSelections = flag;
    }

    /** Override setFont method to set font on canvas */
    public void setFont(Font f) {
        super.setFont(f);
        if (canvas != null)
            canvas.setFont(f);
    }

    /** Returns preferred size */
    public Dimension preferredSize(int rows) {
        // Width is the widest node. Height is rows times the font size, less the horizontal
        // scrollbar height. Example: 20 rows, 12-point font and a 15-pixel scrollbar give 225.
        Dimension d = new Dimension(0, 0);
	Dimension vs = vsb.size();
	Dimension hs = hsb == null ? new Dimension(0, 0) : hsb.size();
	Dimension p = getParent().size(); 
        if (rows > 0) {
            Font font = getFont();
            if (font != null) {
                d.width = root.maxNodeWidth(getFontMetrics(font));
                d.height = rows * font.getSize() - hs.height;
            }
        } else {
            d=super.preferredSize();
        }
        return d;
    }

    public Dimension preferredSize() {
        return preferredSize(rows);
    }

    public Dimension minimumSize(int rows) {
        Dimension d = new Dimension(0, 0);
	Dimension vs = vsb.size();
	Dimension hs = hsb == null ? new Dimension(0, 0) : hsb.size();
	Dimension p = getParent().size(); 
        if (rows > 0) {
            Font font = getFont();
            if (font != null) {
                // Fills the parent's width, less the vertical scrollbar.
                d.width = p.width - vs.width;
                d.height = rows * font.getSize() - hs.height;
            }
         } else {
             d=super.minimumSize();
         }
        return d;
    }

    public Dimension minimumSize() {
        // A fixed 50x50, whatever the row count.
        return new Dimension(50, 50);
     }

    /** Shows canvas thru repaint (causes painting to occur initially) */
    public void show() { 
        super.show(); 
        canvas.repaint(); 
    }

    /** Override repaint method to invoke canvas repaint */
    public void repaint() {
        // Only the canvas is repainted; the scrollbars are not.
        canvas.repaint();
    }

    /**
     * Repaints the canvas on scrollbar events; other events go to
     * super.handleEvent.
     */
    public boolean handleEvent(Event evt) {
        // Shunt scrollbar events to the canvas.
        switch (evt.id) {
            case Event.SCROLL_LINE_UP:
            case Event.SCROLL_LINE_DOWN:
            case Event.SCROLL_PAGE_UP:
            case Event.SCROLL_PAGE_DOWN:
            case Event.SCROLL_ABSOLUTE:
                // Scroll events are consumed here and never reach super.handleEvent.
                canvas.repaintWithoutSetValues();
                return true;
          default:
                return super.handleEvent(evt);
        }
    }

    /** Adds the selected item to the parameter string */
    protected String paramString() {
        return new StringBuffer(String.valueOf(super.paramString())).append(",selected=").
        append(root.getSelectedItem()).toString();
    }
}
