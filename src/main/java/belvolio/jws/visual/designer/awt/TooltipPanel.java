package belvolio.jws.visual.designer.awt;

import java.awt.Container;
import java.awt.Event;
import java.awt.MouseInfo;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PointerInfo;

/**
 * Panel holding Tooltip components (toolbar buttons). Their tooltip
 * actions pass up through it to the enclosing TooltipFrame. When the mouse
 * leaves the panel, the frame goes back to delaying tooltips.
 * @see Tooltip
 * @see TooltipFrame
 */
public class TooltipPanel extends Panel {
  /** The action a Tooltip component posts when the mouse leaves it. */
  private static final String tooltipOff = "jws.tooltip.help:";

  public TooltipPanel() {
    super();
  }

  /**
   * Set the tooltip delay of the enclosing TooltipFrame; does nothing when
   * the panel is not inside one.
   */
  public void setDelayTooltipOnFrame(boolean tf) {
    Container c = getParent();
    while (c != null && !(c instanceof TooltipFrame))
      c = c.getParent();
    if (c != null)
      ((TooltipFrame) c).setDelayTooltip(tf);
  }

  /**
   * A mouse leaving a button straight out of the panel gives the panel no
   * exit of its own, so the pointer is looked at when a button drops its
   * tip. The action goes on to the frame either way.
   */
  public boolean handleEvent(Event evt) {
    if (evt.id == Event.ACTION_EVENT && tooltipOff.equals(evt.arg)
        && !pointerInside())
      setDelayTooltipOnFrame(true);
    return super.handleEvent(evt);
  }

  /**
   * The panel also gets an exit when the mouse moves onto one of its
   * buttons; then the point is still inside the panel and the delay stays
   * as it is.
   */
  public boolean mouseExit(Event evt, int x, int y) {
    if (!inside(x, y))
      setDelayTooltipOnFrame(true);
    return false;
  }

  private boolean pointerInside() {
    PointerInfo pi = MouseInfo.getPointerInfo();
    if (pi == null || !isShowing())
      return false;
    Point p = pi.getLocation();
    Point o = getLocationOnScreen();
    return inside(p.x - o.x, p.y - o.y);
  }
}
