/*
 * Shows one image, centered, in a heavyweight canvas that sizes itself to that image. minimumSize
 * waits on this object's monitor until imageUpdate, called by the image loader, records the width
 * and height and calls notifyAll. paint draws only once prepareImage reports the image ready.
 * setImage resets the cached size, so the next minimumSize measures the new image.
 */
package sun.jws.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

// A non-lightweight image label.

public class ImageLabel extends Canvas implements ImageObserver  {
    Image img;
    /**
     * A value of -1 marks a dimension that is not yet known.
     */
    int imgHeight = -1, imgWidth = -1;

    public ImageLabel()  {
    }

    public ImageLabel(Image img) {
        setImage(img);
    }

    public void setImage(Image img) {
        this.img = img;
        // The old image's size no longer applies; minimumSize measures the new one.
        imgHeight = imgWidth = -1;
    }

    public Dimension minimumSize() {
        if (img == null)
            return super.minimumSize();
        if (imgHeight == -1 || imgWidth == -1) {
            prepareImage(img, this);
            synchronized(this) {
                imgHeight = img.getHeight(this);
                imgWidth = img.getWidth(this);
                // Blocks until imageUpdate has supplied both dimensions, or the image has failed
                // (then they stay -1). wait() releases this lock, so imageUpdate can enter and
                // call notifyAll.
                while ((imgHeight == -1 || imgWidth == -1) &&
                       (checkImage(img, null) & (ERROR|ABORT)) == 0) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {}
                }
            }
        }
        return new Dimension(imgWidth, imgHeight);
    }

    public Dimension preferredSize() {
        return minimumSize();
    }

    public void paint (Graphics g) {
        if (!prepareImage(img, this))
            return;
        Dimension d = getSize();
        // The image is centered in the current size; for example, a 100-wide canvas and a 40-wide
        // image draw at x = 30.
        g.drawImage(img, (d.width - imgWidth) / 2, (d.height - imgHeight) / 2, 
                    this);
    }

    public boolean imageUpdate(Image img, 
                               int flags, 
                               int x, int y, 
                               int width, int height)
    {
        // Error and abort flags also wake a waiting minimumSize, so its loop can recheck the image
        // status and return.
        if ((flags & (HEIGHT|WIDTH|ERROR|ABORT)) != 0) {
            synchronized (this) {
                if ((flags & WIDTH) != 0)
                    imgWidth = width;
                if ((flags & HEIGHT) != 0)
                    imgHeight = height;
                notifyAll();
            }
        }
        // Repainting on FRAMEBITS as well as ALLBITS shows each finished frame of a multi-frame
        // image.
        if ((flags & (ALLBITS|FRAMEBITS)) != 0)
            repaint();
	// Returning false ends updates for this image once all bits have arrived or loading was
	// aborted.
	return (flags & (ALLBITS|ABORT)) == 0;
    }
}
