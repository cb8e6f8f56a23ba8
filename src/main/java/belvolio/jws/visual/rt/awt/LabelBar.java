package belvolio.jws.visual.rt.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * An etched horizontal line that separates parts of a window; it spans the
 * width it is given.
 */
public class LabelBar extends Canvas {
  private static final int HEIGHT = 4;

  public LabelBar() {
    super();
  }

  public Dimension preferredSize() {
    return new Dimension(10, HEIGHT);
  }

  public Dimension minimumSize() {
    return preferredSize();
  }

  public void paint(Graphics g) {
    Dimension d = size();
    int y = (d.height - 2) / 2;
    g.setColor(getBackground().darker());
    g.drawLine(0, y, d.width - 1, y);
    g.setColor(getBackground().brighter());
    g.drawLine(0, y + 1, d.width - 1, y + 1);
  }
}
