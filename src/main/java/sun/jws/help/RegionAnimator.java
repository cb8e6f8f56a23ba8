/*
 * Draws an optional background image and runs several independently animated regions on top of it,
 * all configured from applet parameters. init loads and waits for the background, then builds one
 * AnimatedRegion per numbered parameter group. start, stop and paint forward to every region that
 * was built. updateAnimation draws a supplied frame at a given position straight onto the applet.
 */
package sun.jws.help;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;

public
class RegionAnimator extends Applet implements ImageObserver,AnimationApplet {

    AnimatedRegion region[];
    MediaTracker tracker;
    Image backImage;

    public void init() {
	String nregionsStr, num;
	tracker = new MediaTracker(this);
	String param = getParameter("backimg");
	if (param != null) {
	    try {
	    	backImage = getImage(new URL(getDocumentBase(), param));
	    	tracker.addImage(backImage, 0);
	    } catch (MalformedURLException e) {
		showStatus(I18N.getMsg("sun.jws.help.RegionAnimator.RegionAnimator-co-__bad__.0"));
	    }
	    try {
	    	// Blocks until the background (tracker ID 0) has loaded or failed, so the first paint
	    	// can draw it whole.
	    	tracker.waitForID(0);
	    } catch (InterruptedException e) {
		showStatus(I18N.getMsg("sun.jws.help.RegionAnimator.Error__waiting__for__ba.1"));
	    }
	}
	nregionsStr = getParameter("nregions");
 	if (nregionsStr == null) {
	    showStatus(I18N.getMsg("sun.jws.help.RegionAnimator.RegionAnimator-co-__nreg.2"));
	    return;
	}
	try {
	    int nregions = Integer.valueOf(nregionsStr);
	    region = new AnimatedRegion[nregions];
	    // Groups are numbered from 1: frames1, nframes1, x1 and y1, then the optional
	    // betweenframes1 and betweenloops1. A missing required parameter ends the loop, so with
	    // nregions=3 and no frames2, slots 1 and 2 stay null and are skipped later.
	    for (int i=0;i<nregions;i++) {
	    	num = Integer.toString(i+1);
	    	String imgBase = getParameter("frames"+num);
	    	if (imgBase == null) break;
	    	String nfStr = getParameter("nframes"+num);
	    	if (nfStr == null) break;
	    	int nframes = Integer.valueOf(nfStr);
	    	String fxStr = getParameter("x"+num);
	    	if (fxStr == null) break;
	    	int x = Integer.valueOf(fxStr);
	    	String fyStr = getParameter("y"+num);
	    	if (fyStr == null) break;
	    	int y = Integer.valueOf(fyStr);
	        region[i] = new AnimatedRegion(
			this, imgBase, nframes, x, y);
	        String pauseStr = getParameter("betweenframes"+num);
	        if (pauseStr != null) region[i].setPausePerFrame(
                	Integer.valueOf(pauseStr));
	        String loopStr = getParameter("betweenloops"+num);
	        if (loopStr != null) region[i].setPausePerLoop(
                	Integer.valueOf(loopStr));
	    }
	} catch (NumberFormatException e) {
	    showStatus(I18N.getMsg("sun.jws.help.RegionAnimator.RegionAnimator-co-__one__.3"));
	    // Any unparsable number drops every region, including ones already built.
	    region = null;
	}
    }

    public boolean imageUpdate(Image img, int infoflags, 
		int x, int y, int w, int h) {
	// Repaints within 200 ms as image data arrives; returning false once all bits or an error have
	// arrived ends further updates for that image.
	if ((infoflags & (SOMEBITS | FRAMEBITS | ALLBITS)) != 0)
	    repaint(200);
	if ((infoflags & (ALLBITS | ERROR)) != 0) 
	    return false;
	return true;
    }    

    public void paint(Graphics g) {
	if (backImage != null) {
	    g.drawImage(backImage, 0, 0, this);
	}
	if (region == null) return;
	for (int i=0;i<region.length;i++) 
	    if (region[i] != null) region[i].refresh();
    }

    public void updateAnimation(ImageObserver io, Image img, int x, int y) {
	if (img == null) return;
	// Draws outside paint through a fresh Graphics, which is disposed right after.
	Graphics g = getGraphics();
	g.drawImage(img, x, y, io);
	g.dispose();
    }

    public void start() {
	if (region == null) return;
	for (int i=0;i<region.length;i++)
	    if (region[i] != null) region[i].start();
    }

    public void stop() {
	if (region == null) return;
	for (int i=0;i<region.length;i++)
	    if (region[i] != null) region[i].stop();
    }
}
