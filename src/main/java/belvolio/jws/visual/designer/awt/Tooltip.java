package belvolio.jws.visual.designer.awt;

/**
 * A component that shows a tooltip by posting an ACTION_EVENT whose
 * argument is "jws.tooltip.help:" followed by the tip, and removes it by
 * posting the bare prefix; the enclosing TooltipFrame shows the tip.
 * @see TooltipFrame
 * @see TooltipPanel
 */
public interface Tooltip {

  /**
   * Ask the frame to show ttip for this component.
   */
  public void displayTooltip(String ttip);

  /**
   * Ask the frame to remove the tip of this component.
   */
  public void undisplayTooltip();
}
