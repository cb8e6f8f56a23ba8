package belvolio.jws.visual.designer.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A checkbox with a third, undecided state, for a setting that differs
 * across a selection. States: 1 checked, 2 unchecked, 3 undecided (a grey
 * box with a grey check). A click moves unchecked to checked, checked to
 * undecided and undecided to unchecked.
 */
public class TriStateCheckbox extends Canvas {
  private static final int BOX = 12;
  private static final int GAP = 4;

  private String label;
  private int state = 2;

  public TriStateCheckbox(String label) {
    this.label = label;
  }

  /**
   * @param state 1 checked, 2 unchecked, 3 undecided; other values are
   * ignored.
   */
  public void setState(int state) {
    if (state >= 1 && state <= 3 && state != this.state) {
      this.state = state;
      repaint();
    }
  }

  public int getState() {
    return state;
  }

  private FontMetrics metrics() {
    Font f = getFont();
    if (f == null)
      f = new Font("Dialog", Font.PLAIN, 12);
    return getFontMetrics(f);
  }

  public Dimension preferredSize() {
    FontMetrics fm = metrics();
    return new Dimension(BOX + GAP + fm.stringWidth(label) + 2,
                         Math.max(BOX, fm.getHeight()) + 2);
  }

  public Dimension minimumSize() {
    return preferredSize();
  }

  public void paint(Graphics g) {
    Dimension d = size();
    FontMetrics fm = metrics();
    int top = (d.height - BOX) / 2;
    Color fg = isEnabled() ? getForeground() : Color.gray;

    g.setColor(state == 3 ? Color.lightGray : Color.white);
    g.fillRect(1, top, BOX, BOX);
    g.setColor(getBackground());
    g.draw3DRect(0, top - 1, BOX + 1, BOX + 1, false);

    if (state != 2) {
      g.setColor(state == 3 ? Color.gray : fg);
      // The check: a short stroke down to the right, then a long one up.
      for (int i = 0; i < 2; i++) {
        g.drawLine(3, top + 5 + i, 5, top + 7 + i);
        g.drawLine(5, top + 7 + i, 10, top + 2 + i);
      }
    }

    g.setColor(fg);
    g.drawString(label, BOX + GAP + 1,
                 (d.height - fm.getHeight()) / 2 + fm.getAscent());
  }

  public boolean mouseDown(Event evt, int x, int y) {
    if (!isEnabled())
      return true;
    setState(state == 2 ? 1 : (state == 1 ? 3 : 2));
    return true;
  }
}
