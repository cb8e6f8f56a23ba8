/*
 * Builds, in its constructor, the shadow tree of a titled dialog holding one grid panel, with a
 * multi-line message in row 0 and an empty grid panel named choices in row 1; the public fields
 * give the owning group a handle on each shadow once the constructor returns.
 */
package belvolio.jws.visual.designer.dialog;

import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;

/**
 * Shadow tree of the choice dialog: a message above a row of choice buttons.
 */
public class ChoiceDialogRoot extends Root {
    public ChoiceDialogRoot(Group group) {
	// setGroup runs before any shadow is added, so this root is tied to the group passed in from
	// the start.
	setGroup(group);

	dialog = new belvolio.jws.visual.rt.shadow.java.awt.DialogShadow();
	dialog.set("name", "dialog");
	add(dialog);
	{
		dialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Choose"));

		gbpanel1 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
		gbpanel1.set("name", "gbpanel1");
		dialog.add(gbpanel1);
		{
			gbpanel1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=both")));

			message = new belvolio.jws.visual.rt.shadow.MultiLineLabelShadow();
			message.set("name", "message");
			gbpanel1.add(message);
			{
				message.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=both")));
			}

			// choices is added with no children; nothing in this constructor puts buttons into it.
			choices = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
			choices.set("name", "choices");
			gbpanel1.add(choices);
			{
				choices.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1")));
			}
		}
	}
    }

    public belvolio.jws.visual.rt.shadow.GBPanelShadow choices;
    public belvolio.jws.visual.rt.shadow.java.awt.DialogShadow dialog;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel1;
    public belvolio.jws.visual.rt.shadow.MultiLineLabelShadow message;
}
