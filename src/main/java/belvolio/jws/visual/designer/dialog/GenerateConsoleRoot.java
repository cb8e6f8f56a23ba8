/*
 * Builds the shadow tree of the code generation console: a titled dialog whose grid panel has a
 * read-only text area filling row 0 and, in row 1, a nested panel of four buttons laid out left to
 * right in columns 0 to 3. Each shadow is created, named after its field, added to its parent and
 * then given its attributes, so every parent exists before its children. The public fields let the
 * owning group reach each shadow after construction.
 */
package belvolio.jws.visual.designer.dialog;

import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;

/**
 * Shadow tree of the code generation console: the log and its buttons.
 */
public class GenerateConsoleRoot extends Root {
    public GenerateConsoleRoot(Group group) {
	// setGroup comes first, so the root is linked to its group before the first shadow is added
	// under it.
	setGroup(group);

	dialog = new belvolio.jws.visual.rt.shadow.java.awt.DialogShadow();
	dialog.set("name", "dialog");
	add(dialog);
	{
		// The title and all four button labels come from message keys through I18N.getMsgNullCheck
		// rather than from fixed strings.
		dialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Code__Generation__Console"));

		gbpanel1 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
		gbpanel1.set("name", "gbpanel1");
		dialog.add(gbpanel1);
		{
			gbpanel1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=both")));

			consoleText = new belvolio.jws.visual.rt.shadow.java.awt.TextAreaShadow();
			consoleText.set("name", "consoleText");
			gbpanel1.add(consoleText);
			{
				consoleText.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=both")));
				// set takes attribute values as objects, so the flag is passed boxed; false keeps
				// the user from typing into the console text.
				consoleText.set("editable", Boolean.FALSE);
			}

			gbpanel2 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
			gbpanel2.set("name", "gbpanel2");
			gbpanel1.add(gbpanel2);
			{
				// Row 1 of gbpanel1 lies below the text area; unlike the text area, this button
				// panel is given no fill.
				gbpanel2.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1")));

				consoleGenerate = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				consoleGenerate.set("name", "consoleGenerate");
				gbpanel2.add(consoleGenerate);
				{
					consoleGenerate.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0")));
					consoleGenerate.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Generate"));
				}

				consoleOptions = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				consoleOptions.set("name", "consoleOptions");
				gbpanel2.add(consoleOptions);
				{
					consoleOptions.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=0")));
					consoleOptions.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Options..."));
				}

				consoleClear = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				consoleClear.set("name", "consoleClear");
				gbpanel2.add(consoleClear);
				{
					consoleClear.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=2;y=0")));
					consoleClear.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Clear"));
				}

				consoleClose = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				consoleClose.set("name", "consoleClose");
				gbpanel2.add(consoleClose);
				{
					consoleClose.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=3;y=0")));
					consoleClose.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Close"));
				}
			}
		}
	}
    }

    /**
     * Public so the group that owns this root can reach each button and the text area after the
     * constructor has built them; each field name matches the "name" attribute its shadow was
     * given.
     */
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow consoleClear;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow consoleClose;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow consoleGenerate;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow consoleOptions;
    public belvolio.jws.visual.rt.shadow.java.awt.TextAreaShadow consoleText;
    public belvolio.jws.visual.rt.shadow.java.awt.DialogShadow dialog;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel1;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel2;
}
