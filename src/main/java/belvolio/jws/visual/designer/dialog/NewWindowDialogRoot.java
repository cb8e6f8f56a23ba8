/*
 * Builds, in its constructor, a fixed tree of shadow objects under the given group: a dialog
 * holding a grid-bag panel, with a list on top and a row of three buttons below it. Each shadow is
 * made, named, added to its parent and then given its attributes. Each shadow is also kept in a
 * public field, so code that holds the root can reach its parts by name.
 */
package belvolio.jws.visual.designer.dialog;

import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;

/**
 * Shadow tree of the new window dialog: the list of window types and its buttons.
 */
public class NewWindowDialogRoot extends Root {
    public NewWindowDialogRoot(Group group) {
	setGroup(group);

	dialog = new belvolio.jws.visual.rt.shadow.java.awt.DialogShadow();
	dialog.set("name", "dialog");
	add(dialog);
	{
		dialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("New__Window"));

		gbpanel1 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
		gbpanel1.set("name", "gbpanel1");
		dialog.add(gbpanel1);
		{
			// fill=both on both the outer panel and the list lets the list grow with the dialog,
			// while the button panel at y=1 has no fill and keeps its own size.
			gbpanel1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=both")));

			list = new belvolio.jws.visual.rt.shadow.GenericComponentShadow();
			list.set("name", "list");
			gbpanel1.add(list);
			{
				list.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=both")));
				// The generic shadow gets its component class by name, here TextList.
				list.set("class", "belvolio.jws.visual.rt.awt.TextList");
			}

			gbpanel2 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
			gbpanel2.set("name", "gbpanel2");
			gbpanel1.add(gbpanel2);
			{
				gbpanel2.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1")));

				create = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				create.set("name", "create");
				gbpanel2.add(create);
				{
					// The three buttons sit side by side in row 0, in columns 0, 1 and 2 of the
					// inner panel.
					create.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0")));
					create.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Create"));
					// Create starts disabled, and this class never turns it on, so code that
					// handles the dialog must set its enabled attribute.
					create.set("enabled", Boolean.FALSE);
				}

				cancel = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				cancel.set("name", "cancel");
				gbpanel2.add(cancel);
				{
					cancel.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=0")));
					cancel.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Cancel"));
				}

				help = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				help.set("name", "help");
				gbpanel2.add(help);
				{
					help.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=2;y=0")));
					help.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Help"));
				}
			}
		}
	}
    }

    /**
     * Set once, by the constructor.
     */
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow cancel;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow create;
    public belvolio.jws.visual.rt.shadow.java.awt.DialogShadow dialog;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel1;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel2;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow help;
    public belvolio.jws.visual.rt.shadow.GenericComponentShadow list;
}
