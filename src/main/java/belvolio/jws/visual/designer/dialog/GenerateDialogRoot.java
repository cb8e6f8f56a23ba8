/*
 * Builds the shadow tree of the code generation options dialog, top to bottom in the grid of
 * gbpanel1: row 0 holds the class, package and directory inputs, row 1 the output checkboxes each
 * beside a label, row 2 a hidden overwrite warning, row 3 the five action buttons and row 4 a
 * status bar. Each shadow is created, named after the field that keeps it, added to its parent and
 * then given its attributes, so parents always exist before their children. The public fields give
 * the owning group a handle on every shadow once the constructor returns.
 */
package belvolio.jws.visual.designer.dialog;

import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;

/**
 * Shadow tree of the code generation options dialog.
 */
public class GenerateDialogRoot extends Root {
    public GenerateDialogRoot(Group group) {
	// setGroup comes first, so the root is linked to its group before the first shadow is added
	// under it.
	setGroup(group);

	dialog = new belvolio.jws.visual.rt.shadow.java.awt.DialogShadow();
	dialog.set("name", "dialog");
	add(dialog);
	{
		// The title and every label, checkbox and button text are looked up by message key through
		// I18N.getMsgNullCheck; the five labels in gbpanel3 are the exception and get literal
		// empty strings.
		dialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Code__Generation__Options"));

		gbpanel1 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
		gbpanel1.set("name", "gbpanel1");
		dialog.add(gbpanel1);
		{
			// gbpanel1 fills both ways inside the dialog; the panels inside it fill only
			// horizontally, except gbpanel4, which has no fill at all.
			gbpanel1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=both")));

			gbpanel2 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
			gbpanel2.set("name", "gbpanel2");
			gbpanel1.add(gbpanel2);
			{
				// gbpanel2 is a two-column grid: labels anchored west in column 0 and text fields
				// filling horizontally in column 1, with row 0 for the class and row 1 for the
				// package.
				gbpanel2.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=horizontal")));

				label1 = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
				label1.set("name", "label1");
				gbpanel2.add(label1);
				{
					label1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;anchor=west")));
					label1.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Class__name-co-"));
				}

				classField = new belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow();
				classField.set("name", "classField");
				gbpanel2.add(classField);
				{
					classField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=0;fill=horizontal")));
					// The column count is boxed because set takes its value as an object; all
					// three text fields in this panel ask for 20 columns.
					classField.set("numColumns", new Integer(20));
				}

				label2 = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
				label2.set("name", "label2");
				gbpanel2.add(label2);
				{
					label2.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1;anchor=west")));
					label2.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Package-co-"));
				}

				packageField = new belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow();
				packageField.set("name", "packageField");
				gbpanel2.add(packageField);
				{
					packageField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=1;fill=horizontal")));
					packageField.set("numColumns", new Integer(20));
				}

				checkboxpanel1 = new belvolio.jws.visual.rt.shadow.CheckboxPanelShadow();
				checkboxpanel1.set("name", "checkboxpanel1");
				gbpanel2.add(checkboxpanel1);
				{
					// The checkbox panel takes row 2 and spans both columns with width=2; inside
					// it the two checkboxes are stacked at y=0 and y=1, both anchored west.
					checkboxpanel1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=2;width=2;anchor=west")));

					sameDirCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
					sameDirCheck.set("name", "sameDirCheck");
					checkboxpanel1.add(sameDirCheck);
					{
						sameDirCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;anchor=west")));
						sameDirCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Same__directory__as__the__GUI__file"));
					}

					pkgDirCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
					pkgDirCheck.set("name", "pkgDirCheck");
					checkboxpanel1.add(pkgDirCheck);
					{
						pkgDirCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1;anchor=west")));
						pkgDirCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Directory-co-"));
					}
				}

				// Placed at x=1, y=3 of gbpanel2, leaving column 0 of row 3 empty, so this field
				// lines up under the class and package fields rather than beside the checkboxes.
				directoryField = new belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow();
				directoryField.set("name", "directoryField");
				gbpanel2.add(directoryField);
				{
					directoryField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=3;fill=horizontal")));
					directoryField.set("numColumns", new Integer(20));
				}
			}

			gbpanel3 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
			gbpanel3.set("name", "gbpanel3");
			gbpanel1.add(gbpanel3);
			{
				// gbpanel3 pairs a west-anchored checkbox in column 0 with a label in column 1 for
				// rows 0, 2, 3 and 4; row 1 holds only opsField in column 1, and row 5 is the
				// console checkbox spanning both columns.
				gbpanel3.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1;fill=horizontal")));

				guiCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
				guiCheck.set("name", "guiCheck");
				gbpanel3.add(guiCheck);
				{
					guiCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;anchor=west")));
					guiCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("GUI"));
				}

				rootField = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
				rootField.set("name", "rootField");
				gbpanel3.add(rootField);
				{
					rootField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=0;fill=horizontal")));
					// This label starts with empty text, as do opsField, mainField, groupField and
					// htmlField; nothing in this constructor gives them any other text.
					rootField.set("text", "");
				}

				// opsField has no checkbox of its own: at x=1, y=1 it sits directly beneath
				// rootField, the label of the GUI row.
				opsField = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
				opsField.set("name", "opsField");
				gbpanel3.add(opsField);
				{
					opsField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=1;fill=horizontal")));
					opsField.set("text", "");
				}

				mainCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
				mainCheck.set("name", "mainCheck");
				gbpanel3.add(mainCheck);
				{
					mainCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=2;anchor=west")));
					mainCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Main"));
				}

				mainField = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
				mainField.set("name", "mainField");
				gbpanel3.add(mainField);
				{
					mainField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=2;fill=horizontal")));
					mainField.set("text", "");
				}

				groupCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
				groupCheck.set("name", "groupCheck");
				gbpanel3.add(groupCheck);
				{
					groupCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=3;anchor=west")));
					groupCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Group"));
				}

				groupField = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
				groupField.set("name", "groupField");
				gbpanel3.add(groupField);
				{
					groupField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=3;fill=horizontal")));
					groupField.set("text", "");
				}

				htmlCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
				htmlCheck.set("name", "htmlCheck");
				gbpanel3.add(htmlCheck);
				{
					htmlCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=4;anchor=west")));
					htmlCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("HTML"));
				}

				htmlField = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
				htmlField.set("name", "htmlField");
				gbpanel3.add(htmlField);
				{
					htmlField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=4;fill=horizontal")));
					htmlField.set("text", "");
				}

				showConsoleCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
				showConsoleCheck.set("name", "showConsoleCheck");
				gbpanel3.add(showConsoleCheck);
				{
					// width=2 lets the console checkbox run across both columns of row 5, since no
					// label is placed beside it.
					showConsoleCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=5;width=2;anchor=west")));
					showConsoleCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Show__console"));
				}
			}

			// Row 2 of gbpanel1, between the output checkboxes and the action buttons.
			overwriteWarning = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
			overwriteWarning.set("name", "overwriteWarning");
			gbpanel1.add(overwriteWarning);
			{
				overwriteWarning.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=2;fill=horizontal")));
				// The warning panel starts hidden, and its message and two buttons with it, since
				// they are its children; the flag is boxed for set like the other attribute
				// values.
				overwriteWarning.set("visible", Boolean.FALSE);

				overwriteMessage = new belvolio.jws.visual.rt.shadow.MultiLineLabelShadow();
				overwriteMessage.set("name", "overwriteMessage");
				overwriteWarning.add(overwriteMessage);
				{
					// The message spans both columns of row 0, so the Overwrite and Cancel buttons
					// can sit side by side below it at x=0 and x=1.
					overwriteMessage.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;width=2;fill=horizontal")));
				}

				overwriteGroup = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				overwriteGroup.set("name", "overwriteGroup");
				overwriteWarning.add(overwriteGroup);
				{
					overwriteGroup.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1")));
					overwriteGroup.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Overwrite"));
				}

				// cancelOverwrite is a separate shadow from cancel in gbpanel4, though both use
				// the same Cancel message key for their text.
				cancelOverwrite = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				cancelOverwrite.set("name", "cancelOverwrite");
				overwriteWarning.add(cancelOverwrite);
				{
					cancelOverwrite.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=1")));
					cancelOverwrite.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Cancel"));
				}
			}

			gbpanel4 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
			gbpanel4.set("name", "gbpanel4");
			gbpanel1.add(gbpanel4);
			{
				// The action buttons run left to right in columns 0 to 4 of a single row: OK,
				// Apply, Generate, Reset, Cancel.
				gbpanel4.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=3")));

				ok = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				ok.set("name", "ok");
				gbpanel4.add(ok);
				{
					ok.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0")));
					ok.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("OK"));
				}

				apply = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				apply.set("name", "apply");
				gbpanel4.add(apply);
				{
					apply.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=0")));
					apply.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Apply"));
				}

				generate = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				generate.set("name", "generate");
				gbpanel4.add(generate);
				{
					generate.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=2;y=0")));
					generate.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Generate"));
				}

				reset = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				reset.set("name", "reset");
				gbpanel4.add(reset);
				{
					reset.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=3;y=0")));
					reset.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Reset"));
				}

				cancel = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
				cancel.set("name", "cancel");
				gbpanel4.add(cancel);
				{
					cancel.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=4;y=0")));
					cancel.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Cancel"));
				}
			}

			// The status bar has no shadow type of its own; a generic component shadow is used,
			// told which component to make by the class name given as the string value of its
			// "class" attribute, and placed in the last row, y=4, filling horizontally.
			statusBar = new belvolio.jws.visual.rt.shadow.GenericComponentShadow();
			statusBar.set("name", "statusBar");
			gbpanel1.add(statusBar);
			{
				statusBar.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=4;fill=horizontal")));
				statusBar.set("class", "belvolio.jws.visual.rt.awt.StatusBar");
			}
		}
	}
    }

    /**
     * Public, one per shadow built above, so the owning group can read and set each shadow after
     * construction; every field name matches the "name" attribute its shadow was given.
     */
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow apply;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow cancel;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow cancelOverwrite;
    public belvolio.jws.visual.rt.shadow.CheckboxPanelShadow checkboxpanel1;
    public belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow classField;
    public belvolio.jws.visual.rt.shadow.java.awt.DialogShadow dialog;
    public belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow directoryField;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel1;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel2;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel3;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel4;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow generate;
    public belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow groupCheck;
    public belvolio.jws.visual.rt.shadow.java.awt.LabelShadow groupField;
    public belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow guiCheck;
    public belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow htmlCheck;
    public belvolio.jws.visual.rt.shadow.java.awt.LabelShadow htmlField;
    public belvolio.jws.visual.rt.shadow.java.awt.LabelShadow label1;
    public belvolio.jws.visual.rt.shadow.java.awt.LabelShadow label2;
    public belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow mainCheck;
    public belvolio.jws.visual.rt.shadow.java.awt.LabelShadow mainField;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow ok;
    public belvolio.jws.visual.rt.shadow.java.awt.LabelShadow opsField;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow overwriteGroup;
    public belvolio.jws.visual.rt.shadow.MultiLineLabelShadow overwriteMessage;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow overwriteWarning;
    public belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow packageField;
    public belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow pkgDirCheck;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow reset;
    public belvolio.jws.visual.rt.shadow.java.awt.LabelShadow rootField;
    public belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow sameDirCheck;
    public belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow showConsoleCheck;
    public belvolio.jws.visual.rt.shadow.GenericComponentShadow statusBar;
}
