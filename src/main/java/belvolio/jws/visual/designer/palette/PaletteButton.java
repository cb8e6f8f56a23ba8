package belvolio.jws.visual.designer.palette;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

import belvolio.jws.visual.designer.awt.Tooltip;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.ImageRef;

/**
 * A tool button of the palette: it shows the image of its entry, stays pressed while it is
 * the selected tool, and posts an event with id 2036 to the palette when it is pressed. Its
 * tooltip and footer text go to the enclosing frame.
 */
public class PaletteButton extends Canvas implements Tooltip {
    /** The id of the event a pressed button posts. */
    static final int SELECT = 2036;
    private static final int BORDER = 2;
    private static final int EMPTY = 20;

    private String mgrClassName;
    private String footer;
    private String tooltip;
    private ImageRef imageRef;
    private Image image;
    private PaletteComponent component;
    private Applet applet;
    private boolean selected;

    public PaletteButton(String mgrClassName, String footer, String tooltip,
			 ImageRef imageRef, PaletteComponent component) {
	this(mgrClassName, footer, tooltip, (Image) null, component);
	this.imageRef = imageRef;
    }

    public PaletteButton(String mgrClassName, String footer, String tooltip,
			 Image image, PaletteComponent component) {
	this.mgrClassName = mgrClassName;
	this.footer = footer;
	this.tooltip = tooltip;
	this.image = image;
	this.component = component;
    }

    public void setApplet(Applet applet) {
	this.applet = applet;
    }

    public PaletteComponent getComponent() {
	return component;
    }

    /**
     * The shadow class the button makes; null for the tool buttons and when it cannot be
     * loaded.
     */
    public Class getMgrClass() {
	if (mgrClassName == null) {
	    return null;
	}
	try {
	    return Global.util.getClassLoader().loadClass(mgrClassName);
	} catch (ClassNotFoundException e) {
	    return null;
	}
    }

    public String getDescription() {
	return footer;
    }

    public void select() {
	selected = true;
	repaint();
    }

    public void unselect() {
	selected = false;
	repaint();
    }

    private Image image() {
	if (image == null && imageRef != null) {
	    image = imageRef.getImage(this, applet);
	}
	return image;
    }

    public Dimension preferredSize() {
	Image img = image();
	int w = (img == null) ? -1 : img.getWidth(this);
	int h = (img == null) ? -1 : img.getHeight(this);
	return new Dimension(((w < 0) ? EMPTY : w) + 2 * BORDER,
			     ((h < 0) ? EMPTY : h) + 2 * BORDER);
    }

    public Dimension minimumSize() {
	return preferredSize();
    }

    public void paint(Graphics g) {
	Dimension d = size();
	g.setColor(getBackground() == null ? Color.lightGray : getBackground());
	g.fill3DRect(0, 0, d.width, d.height, !selected);
	Image img = image();
	if (img != null) {
	    int off = selected ? 1 : 0;
	    g.drawImage(img, BORDER + off, BORDER + off, this);
	}
    }

    public boolean mouseDown(Event evt, int x, int y) {
	undisplayTooltip();
	select();
	postEvent(new Event(this, SELECT, null));
	return true;
    }

    public boolean mouseEnter(Event evt, int x, int y) {
	if (footer != null) {
	    postEvent(new Event(this, Event.ACTION_EVENT, "jws.footer.help:" + footer));
	}
	if (tooltip != null) {
	    displayTooltip(tooltip);
	}
	return true;
    }

    public boolean mouseExit(Event evt, int x, int y) {
	postEvent(new Event(this, Event.ACTION_EVENT, "jws.footer.help:"));
	undisplayTooltip();
	return true;
    }

    public void displayTooltip(String ttip) {
	postEvent(new Event(this, Event.ACTION_EVENT, "jws.tooltip.help:" + ttip));
    }

    public void undisplayTooltip() {
	postEvent(new Event(this, Event.ACTION_EVENT, "jws.tooltip.help:"));
    }
}
