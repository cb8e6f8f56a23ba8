/*
 * Lays out a centre component with a vertical bar on its right, a horizontal bar below it and an
 * optional input-method text field panel at the bottom, with no layout manager. Positions and
 * extents are kept in characters and lines: sizeChange sets the content size, layout works out how
 * many fit, scrollViewport sets the offsets from pixels, and adjustBars clamps the offsets and
 * enables or disables each bar. Scroll events from either bar become scrollActionFromScrollbar
 * calls on the receiver, with absolute positions turned back into pixels.
 */
package sun.jws.pce;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;

import sun.jws.awt.ScrollReceiver;
import sun.jws.awt.UserTextField;

public class PCEScrollingWindow extends Panel {
    ScrollReceiver receiver;
    Component center;
    PCEReservedScrollbar hsb, vsb;
    /**
     * vValue is the top line, vVisible the lines that fit and vHeight the content size in lines;
     * the h fields hold the same in characters.
     */
    int vValue, vVisible, vHeight, vBarWidth;
    int hValue, hVisible, hWidth, hBarHeight;
    boolean teletypeScroll;
    boolean hbar = true;
    boolean vbar = true;
    int leftMargin, topMargin;
    int pixelsPerChar = 7, pixelsPerLine = 15;
    TextField textf;
    Panel inputMethodPanel ;

    void debug_println(Object o) {
    }

    public PCEScrollingWindow() {
	this(null, null);
    }

    public PCEScrollingWindow(Component center, ScrollReceiver receiver) {
	this.center = center;
	this.receiver = receiver;

	vsb = new PCEReservedScrollbar(Scrollbar.VERTICAL, center);
	// The bar may not be sized yet; adjustBars, vbarOn and hbarOn fetch the size again while it
	// stays zero.
	vBarWidth = vsb.size().width;

	hsb = new PCEReservedScrollbar(Scrollbar.HORIZONTAL, center);
	hBarHeight = hsb.size().height;

	Panel textFieldPanel = new Panel();
	textFieldPanel.setLayout(new BorderLayout());
	inputMethodPanel = textFieldPanel ;
	textf =  new UserTextField();
	textFieldPanel.add(textf);
	textFieldPanel.hide();
	
	setLayout(null);
	add(vsb);
	add(hsb);
	add(textFieldPanel);
	add(center);
    }
    public void setFontMetrics(int pixelsPerChar, int pixelsPerLine) {
	this.pixelsPerChar = pixelsPerChar;
	this.pixelsPerLine = pixelsPerLine;
    }

    public void setMargins(int leftMargin, int topMargin) {
	this.leftMargin = leftMargin;
	this.topMargin = topMargin;
    }

    public void setTeletypeScroll(boolean b) {
	teletypeScroll = b;
    }
 
    public boolean getTeletypeScroll() {
        return teletypeScroll;
    }

    public void setReceiver(ScrollReceiver r) {
	receiver = r;
    }

    public void setCenter(Component c) {
	if ( center != null) {
	   remove(center);
        }
	center = c;
	add("Center", c);
	vsb.setSibling(center);
    }

    public boolean handleEvent(Event evt) {
	switch (evt.id) {
	// Vertical bar events map to codes 1 to 5 and the others to 6 to 10; any target other than vsb
	// counts as horizontal.
	case Event.SCROLL_LINE_UP:
	    if ( evt.target == vsb ) {
		receiver.scrollActionFromScrollbar(1,0);
	    } else {
		receiver.scrollActionFromScrollbar(6,0);
	    }
	    return true;
	case Event.SCROLL_LINE_DOWN:
	    if ( evt.target == vsb ) {
		receiver.scrollActionFromScrollbar(2,0);
	    } else {
		receiver.scrollActionFromScrollbar(7,0);
	    }
	    return true;
	case Event.SCROLL_PAGE_UP:
	    if ( evt.target == vsb ) {
		receiver.scrollActionFromScrollbar(3,0);
	    } else {
		receiver.scrollActionFromScrollbar(8,0);
	    }
	    return true;
	case Event.SCROLL_PAGE_DOWN:
	    if ( evt.target == vsb ) {
		receiver.scrollActionFromScrollbar(4,0);
	    } else {
		receiver.scrollActionFromScrollbar(9,0);
	    }
	    return true;
	case Event.SCROLL_ABSOLUTE :
	    int value = ((Integer)evt.arg).intValue();	    
	    if (evt.target == vsb) {
		// The bar works in lines, so value 10 at 15 pixels per line is sent as 150.
		receiver.scrollActionFromScrollbar(5, value*pixelsPerLine);
	    } else {
		receiver.scrollActionFromScrollbar(10, value*pixelsPerChar);
	    }
	    return true;
	default :
	    return super.handleEvent(evt);
	}
    }

    public void sizeChange(int newWidth, int newHeight) {
	// Pixels become whole characters and lines, e.g. 700 wide at 7 pixels per char is 100; if
	// neither count changed, the bars are left alone.
	int nw = newWidth/pixelsPerChar;
	int nh = newHeight/pixelsPerLine;

	if ((nw == hWidth) && (nh == vHeight)) 
	    return;

	hWidth = nw; vHeight = nh;
	adjustBars();
    }

    public void doLayout() {
	layout();
    }

    public void layout() {
 	Dimension dim = size();

	Dimension hsbSize = hsb.getPreferredSize();
	Dimension vsbSize = vsb.getPreferredSize();

	Dimension inputMethodPanelSize;

	if ( inputMethodPanel.isVisible() == true ) {
	    inputMethodPanelSize = inputMethodPanel.getPreferredSize();		
	} else {
	    inputMethodPanelSize = new Dimension ( 0 , 0 );		
	}

	// A 600x400 window with 16-pixel bars and the input panel hidden gives the centre 584x384.
	center.setBounds(0, 0, dim.width-vsbSize.width, dim.height-hsbSize.height - inputMethodPanelSize.height);

	Dimension d = center.size();
	hsb.setBounds(0, d.height, d.width, hsbSize.height);
	vsb.setBounds(d.width, 0, vsbSize.width, d.height);
	inputMethodPanel.setBounds(0, d.height + hsbSize.height, d.width + vsbSize.width, inputMethodPanelSize.height);

	// Continuing, a left margin of 4 and top margin 0 give 82 columns and 25 lines; the horizontal
	// page step is half the columns, 41, and zero steps are skipped.
	hVisible = (d.width - leftMargin)/pixelsPerChar;
	vVisible = (d.height - topMargin)/pixelsPerLine;
	if ( hVisible / 2 >= 1 ) {
	    hsb.setPageIncrement(hVisible / 2);	
        }
	if ( vVisible >= 1 ) {
	    vsb.setPageIncrement(vVisible);
	}
	
	adjustBars();   
	super.layout();
    }

    public void scrollViewport(int newLeft, int newTop) {
	scrollViewport(newLeft,newTop,true);
    }

    public void scrollViewport(int newLeft, int newTop, boolean updateSB) {

	boolean doit = false;
	Dimension d = size();

        hVisible = (d.width - leftMargin - vBarWidth)/pixelsPerChar;
	vVisible = (d.height - topMargin - hBarHeight)/pixelsPerLine;

	int nl = newLeft/pixelsPerChar;
	int nt = newTop/pixelsPerLine;

	if (hValue != nl){
	    hValue = nl;
	    // Without updateSB only the cached offsets change, and adjustBars(false) below just clamps
	    // them.
	    if ( updateSB )
	     	hsb.setValue(nl);
	}
	if ( vValue != nt) {
	    vValue = nt;
	    if ( updateSB )
		vsb.setValue(nt);
	}

	adjustBars(updateSB);
    }
    
    void adjustBars() { 
	adjustBars(true);
    }

    void adjustBars(boolean updateSB) { 
	// Offsets are clamped to the content extent first, so the values set below do not exceed it.
	if ( vValue > vHeight ) {
	    vValue = vHeight;
	}
	if ( hValue > hWidth ) {
	    hValue = hWidth;
	}

	if (vBarWidth == 0) {
	    vBarWidth = vsb.size().width;
	}
	if (hBarHeight == 0) {
	    hBarHeight = hsb.size().height;
	}

	// Without updateSB the method stops after clamping and caching the bar sizes.
	if ( updateSB == false )
	    return;
	
	// A bar is enabled only when some rows fit and the content is larger than that, e.g. 100 lines
	// with 25 visible enables it while 10 lines disables it.
	if ((vVisible > 0) && (vHeight > vVisible)) {
	    vbarOn();
	} else {
	    vbarOff();
	}
	
	if ((hVisible > 0 ) && (hWidth > hVisible)) {
	    hbarOn();
	} else {
	    hbarOff();
	}

	if (vbar) {
	    // Visible and maximum are held at 1 or more, so 100 lines, 25 visible and offset 40 give
	    // setValues(40,25,0,100).
	    int v = ((vVisible > 1) ? vVisible : 1);
	    int vMax = ((vHeight > 1) ? vHeight : 1);
	    vsb.setValues(vValue,v,0,vMax);
	}

	if (hbar) {
	    int h = ((hVisible > 1) ? hVisible : 1);
	    int hMax = ((hWidth > 1) ? hWidth : 1); 
	    hsb.setValues(hValue,h,0,hMax);
	}
    }

    /**
     * Off only disables the bar through userHide; the flag stops adjustBars from pushing values to
     * it.
     */
    void vbarOff() {
	vsb.userHide();
	vbar = false;
    }

    void vbarOn() {
	vbar = true;
	if (vBarWidth == 0)
	    vBarWidth = vsb.size().width;

	vsb.userShow();
    }

    void hbarOff() {
	hsb.userHide();
	hbar = false;
    }

    void hbarOn() {
	hbar = true;
	if (hBarHeight == 0)
	    hBarHeight = hsb.size().height;
	hsb.userShow();
    }

    public void setScrollbarInactiveColor(Color c) {
	vsb.setInactiveColor(c);
    }

    public void setScrollbarActiveColor(Color activeColor) {
       vsb.setActiveColor(activeColor);
    }

    public void setBackground(Color c) {
       // Only the centre gets the colour; the panel's own background is left as it is.
       if ( center != null ) {
	  center.setBackground(c);
       }
    }

    public void validate() {

	    super.validate();

	    if ( center != null ) {
		center.validate();
	    }

	    if ( hsb  != null ) {
		hsb.validate();		
	    }

	    if ( vsb != null ) {
		vsb.validate();		
	    }
   }

       public boolean gotFocus(Event e, Object obj) {
    	if (center != null) {
    	    center.requestFocus();
    	    return true;
    	} else {
    	    return false;
    	}
    }
     
}
