package belvolio.jws.visual.designer.awt;

/**
 * A frame that shows the tooltips its Tooltip components ask for.
 * While the delay is on, a tip shows only after the mouse has rested on its
 * component for a while; once a tip is up the delay is switched off, so the
 * tips of neighbouring buttons come at once, until the mouse leaves the
 * TooltipPanel or a button is pressed.
 * @see TooltipPanel
 * @see TooltipWindow
 */
public interface TooltipFrame {

  /**
   * @param tf true to wait before a tip is shown, false to show it at once.
   */
  public void setDelayTooltip(boolean tf);
}
