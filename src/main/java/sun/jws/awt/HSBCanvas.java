/*
 * Shows a hue-saturation spectrum at full brightness and turns a mouse click into a hue and
 * saturation pair. The constructor sizes the canvas and builds the image once from a pixel array.
 * A click updates curHue and curSat and posts a NEW_VALUE event, so a containing component can
 * read the values back through getHue and getSat.
 */
package sun.jws.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

class HSBCanvas extends Canvas {
    public final static int NEW_VALUE = 2;
    private int     specWidth;
    private int     specHeight;
    private int[]   specPix;
    private Image   spectrum;
    private float   hdiff;
    private float   sdiff;
    private float   curHue;
    private float   curSat;

    private final static int HSPACE = 0;
    private final static int VSPACE = 0;

    HSBCanvas(int width, int height) {
        specWidth = width;
        specHeight = height;
        resize(specWidth+HSPACE, specHeight+VSPACE);

        specPix = new int[specWidth*specHeight];
        createSpectrumImage();
    }


    private void createSpectrumImage() {
        float hv = 0;
        float sv = 0;
        // Filling runs from the last pixel backward, so hue rises from right to left and
        // saturation from bottom to top; the top-left pixel gets the highest values.
        int   index = specWidth*specHeight;

        hdiff = 1f/specWidth;
        sdiff = 1f/specHeight;

        curHue = hv;
        curSat = sv;

        for (int i=0;i<specHeight;i++) {
            hv = 0;

            for (int j=0;j<specWidth;j++) {
                specPix[--index] = Color.HSBtoRGB(hv, sv, 1);
                hv += hdiff;
            }
            sv += sdiff;
            int   rgb = specPix[index];
        }

        spectrum = createImage(
            new MemoryImageSource(specWidth, specHeight, specPix, 0, specWidth));
    }


    /** returns the current hue *  */
    public float getHue() {
        return curHue;
    }


    /** Set the current hue *  */
    public void  setHue(float hue) {
        curHue = hue;
    }


    /** Get the current Saturation value *  */
    public float getSat() {
        return curSat;
    }


    /** Set the current Saturation *  */
    public void  setSat(float sat) {
        curSat = sat;
    }


    public void   paint(Graphics g) {
        update(g);
    }


    public void   update(Graphics g) {
        g.drawImage(spectrum, HSPACE/2, VSPACE/2, null);
    }



    public boolean mouseDown(Event evt, int x, int y) {
        if (evt.target == this) {
	    // Undoes the reversed fill: with a width of 100 each column is worth 0.01 of hue, so a
	    // click at x=25 gives (100-25)*0.01 = 0.75.
	    curHue = (specWidth-x)*hdiff;
	    curSat = (specHeight-y)*sdiff;
	    // Event id NEW_VALUE only signals that a new colour was picked; the values are not carried
	    // in the event.
	    postEvent(new Event(this, NEW_VALUE, null));
            return true;
	}
	else
    	    return super.mouseDown(evt, x, y);
    }

}
