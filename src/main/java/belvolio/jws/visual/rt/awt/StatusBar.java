package belvolio.jws.visual.rt.awt;

import java.awt.Label;

/**
 * The line at the bottom of a window where it tells what happened; setText replaces it.
 */
public class StatusBar extends Label {
}
