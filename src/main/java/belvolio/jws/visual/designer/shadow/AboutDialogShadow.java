package belvolio.jws.visual.designer.shadow;

import belvolio.jws.visual.rt.shadow.java.awt.DialogShadow;

/**
 * Stand-in for the designer's about box: an empty dialog.
 */
public class AboutDialogShadow extends DialogShadow {
}
