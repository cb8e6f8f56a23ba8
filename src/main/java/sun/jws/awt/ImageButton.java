package sun.jws.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.util.Hashtable;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.awt.Tooltip;
import belvolio.jws.visual.designer.awt.TooltipPanel;

/**
 * Canvas button that draws an up, down or disabled image with an optional label, and reports
 * footer and tooltip text by posting ACTION_EVENTs whose string argument carries a
 * "jws.footer.help:" or "jws.tooltip.help:" prefix.
 */
public class ImageButton extends Canvas implements ImageObserver, Tooltip { 
    int minWidth, minHeight;
    boolean depressed;
    Image up, down, dis;
    int border3D;
    String labelText; // Text to display under button
    boolean scale = true; 
    String message;      // Message to put on footer
    String tooltip;      // Tooltip string
    String shortcut = ""; // For tooltips with shortcuts

    boolean messageDisplayed = false; // Message has been put on footer
    boolean tooltipDisplayed = false; // Tooltip is on screen

    // Font and fontmetrics (static as there's only one label font)
    private static Font labelFont = I18N.getFont("imagebutton.labelfont",
        new Font(I18N.getMsg("sun.jws.awt.ImageButton.Dialog"), 0, 9));
    private static FontMetrics fm;
    private static int fontAscent, fontDescent;

    // Gray for disabled drawing
    private static final Color disabledGray = new Color(160, 160, 160);

    // Base stipple image, filtered per background color
    private static Image stippledImage = null;

    // Cache of previously made stipple images
    private static Hashtable stippleCache = new Hashtable(11);

    // Background color - SystemColors are copied into plain Colors so that
    // the stipple cache keys stay stable.
    private Color bgColor;

    public ImageButton() {
    }

    public ImageButton(Image up) {
        this(up, null, null, null, 0);
    }

    public ImageButton(Image up, Image down) {
        this(up, down, null, null, 0);
    }

    public ImageButton(Image up, Image down, Image dis) {
        this(up, down, dis, null, 0);
    }

    public ImageButton(Image up, Image down, Image dis, int border3D) { 
 	this(up, down, dis, null, border3D);
    }

   public ImageButton(Image up, 
                       Image down, 
		       Image dis, 
                       String labelText,
		       int border3D) {
  
	// The label text is also used as the footer message and the tooltip.
	init(up, down, dis, labelText, border3D, labelText, labelText);
    }

    public void init(Image up, 
                     Image down, 
		     Image dis, 
                     String labelText,
		     int border3D,
                     String message,
                     String tooltip) {
        this.up = up;
        this.down = down;
        this.dis = dis;
        this.border3D = border3D;
        this.message = message;
        this.tooltip = tooltip;
        if (labelText != null) {
            setText(labelText);
            // The metrics are static, so they are measured once, by the first button that gets a
            // label, and shared by every button.
            if (fm == null) {
                fm = getFontMetrics(labelFont);
                fontAscent = fm.getAscent();
                fontDescent = fm.getDescent();
            }
        }
        // Starting the stipple load here lets getStipple find it prepared by the time a disabled
        // button is painted.
        initStipple();
        prepareImage(up, null);
        if (down != null)
            prepareImage(down, null);
        if (dis != null)
            prepareImage(dis, null);
    }

    // Used by preloadImages
    public boolean imagesReady() {
        // Both backgrounds are checked because update stipples the image area with getBackground()
        // and the label strip with super.getBackground(). getStipple returns null until its image
        // exists, so repeated polling also drives the creation of both cache entries. A null
        // background needs no stipple, and an image that failed counts as done, since it will never
        // load (with a failed base stipple getStipple stays null, and update skips the overlay).
        Color bg = getBackground(), inheritedBg = super.getBackground();
        return (bg == null || getStipple(bg) != null || loadedOrFailed(stippledImage)) &&
               (inheritedBg == null || getStipple(inheritedBg) != null ||
                loadedOrFailed(stippledImage)) &&
               loadedOrFailed(up) &&
               (down == null || loadedOrFailed(down)) &&
               (dis == null || loadedOrFailed(dis));
    }

    private boolean loadedOrFailed(Image img) {
        return prepareImage(img, null) || (checkImage(img, null) & (ERROR|ABORT)) != 0;
    }

    public void setBackground(Color c) {
        // Make sure we create a copy of the system colors that can change.
        if (c != null && c instanceof SystemColor)
            c = new Color(c.getRGB());
        // The color is not passed on to Component, so super.getBackground() keeps the inherited
        // color. A null here is replaced on the next getBackground call.
        bgColor = c;
    }

    public Color getBackground() {
        // The default is taken lazily from the Component background and copied by setBackground.
        if (bgColor == null)
            setBackground(super.getBackground());
        return bgColor;
    }

    public void setText(String labelText) {
        // An empty string counts as no label.
        if (labelText != null && labelText.length() > 0)
            this.labelText = labelText;
        else
            this.labelText = null;
        if (fm == null) {
            fm = getFontMetrics(labelFont);
            fontAscent = fm.getAscent();
            fontDescent = fm.getDescent();
        }
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public void setScale(boolean scale) {
	this.scale = scale;
    }

    private synchronized void initStipple() {
        if (stippledImage == null) {
            // Get stipple image (filter acts on this to generate stipple for
            // particular background colors).
            stippledImage = ImageLoader.getImage("disabledstipple.image");
            prepareImage(stippledImage, this);
        }
    }

    /**
     * Returns null when c is null, when the base stipple has not been requested yet (this call
     * requests it), or while it is still loading; callers must then skip the overlay. One filtered
     * image is cached per distinct color and never removed.
     */
    private synchronized Image getStipple(Color c) {
        if (stippledImage == null) {
            initStipple();
            return null;
        }
        Image img = null;
        if (c != null) {
            img = (Image)stippleCache.get(c);
            if (img == null && prepareImage(stippledImage, null)) {
                // Create a new image with a stipple filter for the new color.
                FilteredImageSource src = new FilteredImageSource(stippledImage.getSource(), new StippleFilter(c));
                img = Toolkit.getDefaultToolkit().createImage(src);
                if (img != null) {
                    prepareImage(img, this);
                    stippleCache.put(c, img);
                }
            }
        }
        return img;
    }

    public void setMinimumSize(int w, int h) {
        minWidth = w;
        minHeight = h;
    }

    public Dimension minimumSize() {
        // Example: minWidth 24, border3D 2 and no label give 28x28. A shown label adds ascent plus
        // descent to the height, and widens the button to the text width plus 4 if that is wider.
        int w = minWidth + 2 * border3D;
        int h = minHeight + 2 * border3D;
        boolean showLabels = I18N.getBoolean("imagebutton.showlabels", false);
        if (labelText != null && showLabels) {
            h += fontAscent + fontDescent;
            int sw = fm.stringWidth(labelText) + 2 * border3D;
            if (sw > w)
                w = sw;
        }
        return new Dimension(w, h);
    }

    public Dimension preferredSize() {
        return minimumSize();
    }

    public void paint (Graphics g) {
        update(g);
    }
	     
    /**
     * Painting goes straight through update, so the default background clear is skipped; only the
     * image slot is filled below.
     */
    public void update (Graphics g) { 
        // Pick the image for the current state
	Image img = (!isEnabled() ? /* Try to use an image for disabled first */
                        (dis != null ? dis : up) : 
                        (depressed && down != null ? down : up));
        if (img == null)
            img = up;
        // Bail out if no good width or height yet
	int w = img.getWidth(this);
	// A negative size means it is not known yet; this observer is notified later and repaints
	// then.
	if (w < 0)
	    return;
	int h = img.getHeight(this);
	if (h < 0)
	    return;
        // Make sure image prepared
        if (!prepareImage(img, this))
            return;
        Dimension d = size();
        // Draw background
        g.setColor(getBackground());
        // The image slot is centred horizontally and starts border3D down. Example: width 40 and
        // minWidth 24 give x = 8.
        g.fillRect((d.width - minWidth) / 2, border3D, minWidth, minHeight);
        if (w == minWidth && h == minHeight) 
            // Should be the fast case
            g.drawImage(img, (d.width - minWidth) / 2, border3D, this);
        else if (scale)
            g.drawImage(img, 
                (d.width - minWidth) / 2, border3D, minWidth, minHeight, this); 
        else  // Center the image instead of scaling
            g.drawImage(img, (d.width - w) / 2, border3D + (minHeight - h) / 2, 
                        this); 
        // The stipple overlay is used only when there is no dedicated disabled image. Its fast
        // path and centring offsets assume a 24-pixel stipple tile.
        if (dis == null && !isEnabled()) {
            // No disabled image had better give it a stipple
            img = getStipple(getBackground());
            if (img != null && prepareImage(img, null)) {
                if (minWidth == 24 && minHeight == 24)
                    // Should be the fast case
                    g.drawImage(img, (d.width - 24) / 2, border3D, this);
                else if (scale)
                    g.drawImage(img, 
                        (d.width - minWidth) / 2, border3D, minWidth, minHeight, 
                        this);
                else  // Center the image instead of scaling
                    g.drawImage(img, (d.width - 24) / 2, 
                        border3D + (minHeight - 24) / 2, this);
            }
        }
        // Draw the label
        if (labelText != null && 
            I18N.getBoolean("imagebutton.showlabels", false)) 
        {
            g.setFont(labelFont);
            g.setColor(getForeground());
            w = fm.stringWidth(labelText) + 2 * border3D;
            // The label is centred, or placed at border3D when it is wider than the button. Its
            // baseline is fontDescent above the bottom edge.
            g.drawString(labelText, w > d.width ? border3D : (d.width - w) / 2, 
                d.height - fontDescent);
            if (!isEnabled()) {
                // Tiles the stipple across the label strip every 24 pixels, starting at y =
                // minHeight, using the Component background.
                img = getStipple(super.getBackground());
                if (img != null && prepareImage(img, null))
                    for (w = 0; w < d.width; w += 24)
                        g.drawImage(img, w, minHeight, this);
            }        
        }
	// Draw the border
        g.setColor(getBackground()); 
	// Draws one nested 3D rectangle per border pixel, each inset by one more pixel. It is raised
	// unless the button is enabled and pressed.
	for (int i = 0; i < border3D; i++)  
	    g.draw3DRect((d.width - minWidth) / 2 - 1 + i, 
                i, minWidth + 2 * border3D - i * 2 - 1, 
                minHeight + 2 * border3D - i * 2 - 1, 
                !isEnabled() || !depressed); 
    }

    public boolean imageUpdate(Image img, 
                               int   flags, 
                               int x, int  y, 
                               int w, int  h)
    {
        // Pick the image for the current state
	Image buttonimg = (!isEnabled() ? /* Try to use an image disabled */
                        (dis != null ? dis : up) :
                        (depressed && down != null ? down : up)); 

	// Returning false ends notifications for this image. Partial loads are ignored, because update
	// draws nothing until the image is fully prepared.
	if ((flags & (ALLBITS|ERROR)) != 0) { // Complete or broken
            repaint();
	    return false;	// No further updates needed
	}

	return true;  
    }

    public synchronized boolean inside(int x, int y) {
	Dimension d = size();
	// Coordinates are local to the button.
	return x >= 0 && x < d.width && y >= 0 && y < d.height;
    }

    public void displayTooltip(String ttip) {
        Point p = location();
        // The text after the prefix is the tooltip to show. Posting the bare prefix, as
        // undisplayTooltip does, removes it.
        postEvent(new Event(this, System.currentTimeMillis(),
                            Event.ACTION_EVENT, p.x, p.y, 0, 0,
                            new StringBuffer("jws.tooltip.help:").append(ttip).
                                toString()));
        tooltipDisplayed = true;
    }

    public void undisplayTooltip() {
        tooltipDisplayed = false;
        postEvent(new Event(this, Event.ACTION_EVENT, "jws.tooltip.help:"));
    }

    public boolean mouseEnter(Event evt, int x, int y) {
        if (message != null) {
            messageDisplayed = true;
            postEvent(new Event(this, Event.ACTION_EVENT, 
                                new StringBuffer("jws.footer.help:").
                                    append(message).
                                    append(shortcut).toString()));
        }
        // The tooltip, if there is one, is posted on every enter, even when message is null.
        if (tooltip != null)
            displayTooltip(new StringBuffer(String.valueOf(tooltip)).
                               append(shortcut).toString());
        return true;
    }

    public boolean mouseExit(Event evt, int x, int y) {
        postEvent(new Event(this, Event.ACTION_EVENT, "jws.footer.help:"));
        messageDisplayed = false;
        undisplayTooltip();
        return true;
    }

    public boolean mouseMove(Event evt, int x, int y) {
        // The flags make this post only once per hover, and again only after something clears
        // them.
        if (!messageDisplayed && message != null) {
            messageDisplayed = true;
            postEvent(new Event(this, Event.ACTION_EVENT, 
                new StringBuffer("jws.footer.help:").append(message).
                    append(shortcut).toString()));
        }
        if (!tooltipDisplayed && tooltip != null)
            displayTooltip(new StringBuffer(String.valueOf(tooltip)).
                           append(shortcut).toString());
        return true;
    }

    public boolean mouseDown(Event e, int x, int y) {
	depressed = true;
        repaint();
        if (tooltip != null && tooltipDisplayed) {
            undisplayTooltip();
            Container p = getParent();
            if (!(p instanceof TooltipPanel)) {
                Container c = p.getParent();
                while (c != null) {
                    if (c instanceof TooltipPanel) {
                        ((TooltipPanel)c).setDelayTooltipOnFrame(true);
                        break;
                    }
                    c = c.getParent();
                }
                if (c == null)
                    tooltipDisplayed = false;
            } else 
                ((TooltipPanel)p).setDelayTooltipOnFrame(true);
            // Left true so mouseMove does not post the tooltip again while the button is held.
            tooltipDisplayed = true;
        }
	return true;
    }

    public boolean mouseDrag(Event e, int x, int y) {
        // Leaving the button while dragging pops it up. Releasing outside it therefore runs no
        // action.
        if (depressed != inside(x, y)) {
            depressed = !depressed;
            repaint();
        }
        return true;
    }

    public boolean mouseUp(Event evt, int x, int y) {
        if (depressed) {
            // A failing action is only printed, so the button still pops back up and repaints.
            try {
                action();
            } catch (Exception e) {
                e.printStackTrace();
            }
            depressed = false;
            repaint();
        }
        return true;
    }

    public void enable() {
        // Repaints only on an actual state change.
        if (!isEnabled()) {
            super.enable();
            repaint();
        }
    }

    public void disable() {
        if (isEnabled()) {
            super.disable();
            repaint();
        }
    }

    /**
     * Action method called if button is hit.  Defaults to posting an 
     * ACTION_EVENT.
     */
    public void action() {
        postEvent(new Event(this, Event.ACTION_EVENT, null));
    }

    /**
     * Blocks the caller, polling every 100 ms, until every ImageButton directly in the container
     * reports ready. Nested containers are handled by recursive calls, which block in the same
     * way. The child count is read once, before the loop.
     */
    public static void preloadImages(Container container) {
        int n = container.getComponentCount();
        boolean ready = false;
        Component c;
        while (!ready) {
            ready = true;
            for (int i = 0; i < n; i++) {
                c = container.getComponent(i);
                if (c instanceof ImageButton) {
                    ImageButton b = (ImageButton)c; 
                    ready = ready && b.imagesReady();
                } else if (c instanceof Container) {
                    // Try components of the container (e.g. a panel)
                    preloadImages((Container)c);
                }
            }
            if (!ready) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {}
            }
        }
    }
}
