/*
 * Animates one region of an AnimationApplet on its own thread. On the first run it loads nimgs
 * frames named from a pattern, waiting for each frame through a MediaTracker and pushing each to
 * the applet as it arrives. It then cycles through the frames, handing the current one and the x,
 * y origin to applet.updateAnimation. start creates a thread only when none is running, and stop
 * clears animator, which ends the loop. The applet must also be a RegionAnimator, because the
 * tracker is built on that cast.
 */
package sun.jws.help;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.net.URL;

import sun.jpro.i18n.I18N;

/**
 * Here we load pattern frames and deal with animating them. The images will
 * be placed where they're designated to go with the xy origin set at
 * x, y.
 **/

class AnimatedRegion implements Runnable, ImageObserver {
    int         frame;
    String      pattern;
    int         nimgs;
    int         x, y;
    Image       imgs[];
    Thread      animator;
    MediaTracker  tracker;
    AnimationApplet applet;
    /**
     * Pause after each ordinary frame; pausePerLoop is the longer pause after the last frame of a
     * cycle.
     */
    int         pausePerFrame = 100;  // in millisec
    int         pausePerLoop = 4000;  // in millisec

    AnimatedRegion(AnimationApplet applet, String pattern, int nimgs,
                   int x, int y) {
        this.applet = applet;
        this.pattern = pattern;
        this.nimgs = nimgs;
        this.x = x;
        this.y = y;
        // The cast throws ClassCastException if the applet is not a RegionAnimator.
        tracker = new MediaTracker((RegionAnimator)applet);
    }

    void setPausePerFrame(int ppf) {
        pausePerFrame = ppf;
    }

    void setPausePerLoop(int ppl) {
        pausePerLoop = ppl;
    }

    private Image[] getImagesFromPattern (URL base, String pattern, int nimgs) {
      Image[] result = new Image[nimgs];
      Image img;
      // Position of the first '*' in the pattern, or -1 if there is none.
      int i, smile = pattern.indexOf ('*');
      String s;
      URL baseURL = applet.getDocumentBase();

      if (smile == -1 && nimgs > 1) {
        applet.showStatus (I18N.getMsg("sun.jws.help.RegionAnimator.AnimatedRegion-co-__more.4"));
      }
      // The "*" in the pattern is replaced by the frame number (1-based);
      // without a "*" the pattern is used as the image name for every frame.

      for (i = 0; i < nimgs; i++) {
        // With the pattern "img*.gif", i = 2 gives "img3.gif"; a '*' at either end just leaves
        // that side empty.
        if (smile != -1) {
          s = new String ();
          if (smile > 0) {
            s = s + pattern.substring (0, smile);
          }
          s = s + Integer.toString (i + 1);
          if (smile < pattern.length () - 1) {
            s = s + pattern.substring (smile + 1);
          }
        } else {
          s = pattern;
        }
        result[i] = applet.getImage(baseURL, s);
        tracker.addImage(result[i], i);
        try {
          // Each frame is awaited before the next one is requested, so frames appear one at a
          // time; an interrupt only posts a status message.
          tracker.waitForID(i);
        } catch (InterruptedException e) {
          applet.showStatus (I18N.fmtMsg("sun.jws.help.RegionAnimator.Error__waiting__for__i.fmt", new Integer(i)));
        }
        applet.updateAnimation (this, result[i], x, y);
      }
      return result;
    }

    void start () {
      if (animator == null) {
        animator = new Thread (this);
        animator.start ();
      }
    }

    void stop () {
      // It would be nice to kill pending image loads here, but
      // MediaTracker can't do that.

      if (animator != null) {
        animator.stop ();
        animator = null;
      }
    }
    public
    void refresh () {
      if (imgs != null) {
        if (imgs.length < nimgs) {
          applet.showStatus (I18N.getMsg("sun.jws.help.RegionAnimator.Waiting__for__rest__of__.6"));
        } else {
          applet.updateAnimation (this, imgs[frame], x, y);
        }
      }
    }

    public
    void run () {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 3);
        if (imgs == null) {
            imgs = getImagesFromPattern (applet.getDocumentBase(), pattern, nimgs);
        }
        while (animator != null) {
            // frame starts at 0, so it is advanced before display; with nimgs = 3 the order is 1,
            // 2, 0, 1, and so on.
            ++frame;
            if (frame >= nimgs) {
                frame = 0;
            }
            refresh();
            try {
                // The long loop pause follows the frame at index nimgs-1.
                Thread.sleep (frame == (nimgs - 1)? pausePerLoop : pausePerFrame);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public
    boolean imageUpdate (Image img, int info, int x, int y, int w, int h) {
      if ((info & (SOMEBITS|FRAMEBITS|ALLBITS)) != 0 && imgs != null &&
          img == imgs[frame]) {
        refresh ();
      }

      // Returning true keeps updates coming until the image has fully loaded or failed.
      return (info & (ALLBITS|ERROR)) == 0;
    }

}
