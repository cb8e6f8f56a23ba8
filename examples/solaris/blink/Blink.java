import java.applet.Applet;
import java.awt.Graphics;

/**
 * Example project: an applet that shows its "text" parameter and makes it
 * blink once a second.
 */
public class Blink extends Applet implements Runnable {
    Thread blinker;
    boolean on = true;

    public void start() {
        blinker = new Thread(this);
        blinker.start();
    }

    public void stop() {
        blinker = null;
    }

    public void run() {
        while (blinker == Thread.currentThread()) {
            on = !on;
            repaint();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void paint(Graphics g) {
        String text = getParameter("text");
        if (on)
            g.drawString(text == null ? "Blink" : text, 10, 20);
    }
}
