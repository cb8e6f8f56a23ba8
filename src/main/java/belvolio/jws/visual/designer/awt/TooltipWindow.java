package belvolio.jws.visual.designer.awt;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.Window;

/**
 * The small window that shows a tooltip text for a frame. The frame places
 * it, then calls startDelay; the window appears when the delay has run out
 * unless stopDelay was called first.
 * @see TooltipFrame
 */
public class TooltipWindow extends Window {
  private static final int HPAD = 4;
  private static final int VPAD = 2;

  private Frame frame;
  private String text;
  /**
   * Counts startDelay and stopDelay calls; a pending show goes ahead only
   * if no later call was made meanwhile.
   */
  private int delayCount = 0;

  public TooltipWindow(String text, Frame frame) {
    super(frame);
    this.frame = frame;
    // The tip must not take the focus away from the frame: UserFrame shows
    // tips only while it has the focus.
    setFocusableWindowState(false);
    setFont(new Font("Dialog", Font.PLAIN, 11));
    setBackground(SystemColor.info);
    setForeground(SystemColor.infoText);
    setText(text);
  }

  /**
   * Change the text; the window is sized to fit it at once, so the frame
   * can place it before it is shown.
   */
  public void setText(String text) {
    this.text = text;
    FontMetrics fm = getFontMetrics(getFont());
    resize(fm.stringWidth(text) + 2 * HPAD + 2,
           fm.getAscent() + fm.getDescent() + 2 * VPAD + 2);
    repaint();
  }

  public void paint(Graphics g) {
    Dimension d = size();
    FontMetrics fm = g.getFontMetrics();
    g.setColor(getForeground());
    g.drawRect(0, 0, d.width - 1, d.height - 1);
    g.drawString(text, 1 + HPAD, 1 + VPAD + fm.getAscent());
  }

  /**
   * Show the window after ms milliseconds (at once for 0), unless
   * stopDelay or another startDelay is called before.
   */
  public void startDelay(int ms) {
    final int count = ++delayCount;
    if (ms <= 0) {
      showTip();
      return;
    }
    final long delay = ms;
    Thread t = new Thread() {
      public void run() {
        try {
          Thread.sleep(delay);
        } catch (InterruptedException e) {
          return;
        }
        // Checked on the event thread, where stopDelay is called too.
        EventQueue.invokeLater(new Runnable() {
          public void run() {
            if (count == delayCount)
              showTip();
          }
        });
      }
    };
    t.setDaemon(true);
    t.start();
  }

  /**
   * Cancel a pending show; a tip already up stays until hidden.
   */
  public void stopDelay() {
    delayCount++;
  }

  /**
   * Once a tip is up, the frame shows the next ones without delay.
   */
  private void showTip() {
    show();
    if (frame instanceof TooltipFrame)
      ((TooltipFrame) frame).setDelayTooltip(false);
  }
}
