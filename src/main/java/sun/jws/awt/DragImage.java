/*
 * Draws an image in XOR mode so it can be moved over a component and erased by drawing it again at
 * the same spot. moveTo records a new position only after the last one was painted, and paint
 * erases the old copy while dragging before drawing the new one.
 */
package sun.jws.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class DragImage {
    public DragImage(ImageObserver obs, Image image) {
          this.observer = obs;
          this.image = image;

    }

    private ImageObserver	observer;
    private Image		image;

    private int oldX = 0;
    private int oldY = 0;
    private int newX = 0;
    private int newY = 0;
    private boolean drawn;
    private boolean dragging;

    public void setDragging(boolean dr) {
       dragging = dr;
    }

    public boolean getDragging() {
       return dragging;
    }

    /**
     * Image changes are refused mid-drag, because the XOR erase must redraw the same image that
     * was drawn.
     */
    public void setImage(Image im) {
       if(!dragging)
          image = im;
    }

    public Image getImage() {
       return image;
    }

    public void setDrawn(boolean dr) {
	drawn = dr;
    }

    public boolean getDrawn() {
	return drawn;
    }

    /**
     * While a paint is pending, the call is ignored, so oldX and oldY always name a position that
     * was actually drawn.
     */
    public void moveTo(int x, int y) {
       if(drawn) {
       	  oldX = newX;
       	  oldY = newY;
          newX = x;
          newY = y;
          drawn = false;
       }
    } 

    /**
     * The left and top edges are excluded and the right and bottom edges included; image must be
     * non-null.
     */
    public boolean intersects(int x, int y) {
        if(x <= newX)
	    return false;
        if(x > newX + image.getWidth(observer))
            return false;
        if(y <= newY)
            return false;
        if(y > newY + image.getHeight(observer))
            return false;
        return true;
    } 

    public void draw(Graphics gr, int x, int y) {
       if(image != null) {
          gr.drawImage(image, x, y, observer);
       }
    }

    public void paint(Graphics gr, Color bg_color) {
        if(!drawn) { 
	   gr.setXORMode(bg_color);
	   if(dragging)
	       draw(gr, oldX, oldY);
	       // Draws at the new position whether or not dragging is set; only the erase above
	       // depends on it.
	       draw(gr, newX, newY);
	   gr.setPaintMode();
	   drawn = true;
       }
    }
}
