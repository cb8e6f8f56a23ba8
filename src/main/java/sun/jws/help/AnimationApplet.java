package sun.jws.help;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.URL;

/**
 * What an AnimatedRegion needs from the applet that shows it: the applet's own
 * image loading and status line, and a place to draw each frame.
 */
public
interface AnimationApplet {

    URL getDocumentBase();

    Image getImage(URL url, String name);

    void showStatus(String msg);

    /**
     * Draws one frame of a region at x, y; io is told as more of the image arrives.
     */
    void updateAnimation(ImageObserver io, Image img, int x, int y);
}
