/*
 * Builds, in its constructor, the fixed tree of component shadows for a dialog that shows names
 * colliding during a merge and offers a checkbox for an automatic name or a checkbox with a field
 * for a typed one. Each shadow is created, named, attached to its parent and then configured. Each
 * is stored in a public field so code holding this root can reach it. The containers are grid-bag
 * panels: their int and double arrays give per-row and per-column minimum sizes and weights. Each
 * child places itself in its parent's grid with a GBConstraints string.
 */
package belvolio.jws.visual.designer.dialog;

import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.CheckboxPanelShadow;
import belvolio.jws.visual.rt.shadow.GBPanelShadow;
import belvolio.jws.visual.rt.shadow.GenericComponentShadow;
import belvolio.jws.visual.rt.shadow.LabelBarShadow;
import belvolio.jws.visual.rt.shadow.MultiLineLabelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow;
import belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow;
import belvolio.jws.visual.rt.shadow.java.awt.DialogShadow;
import belvolio.jws.visual.rt.shadow.java.awt.LabelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow;
import belvolio.jws.visual.rt.type.Converter;

/**
 * Layout of the dialog used to resolve name conflicts when merging
 * an imported interface.
 */
public class MergeDialogRoot extends Root {
    /**
     * Builds the shadow tree of the merge dialog.
     *
     * @param group the owning group
     */
    public MergeDialogRoot(Group group) {
	// Records the owning group, the constructor's only argument, before any shadow is added to
	// this root.
	setGroup(group);

	// The dialog shadow is the only shadow added directly to this root, and every other shadow
	// below is nested inside it.
	mergeDialog = new belvolio.jws.visual.rt.shadow.java.awt.DialogShadow();
	mergeDialog.set("name", "mergeDialog");
	add(mergeDialog);
	{
	    // Pixel values: the dialog sits at (311, 44) and is laid out at 845 by 500. The title,
	    // like every visible string here, is looked up by key through I18N.getMsgNullCheck.
	    mergeDialog.set("location", new java.awt.Point(311, 44));
	    mergeDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Resolve__GUI__Merge__Conflicts"));
	    mergeDialog.set("layoutSize", new java.awt.Dimension(845, 500));

	    // gbpanel2 fills the dialog and stacks its children in one column by y: label1 is at 0,
	    // conflictLabel at 1, labelbar1 at 2, label2 at 3, labelbar2 at 4, gbpanel5 at 5,
	    // labelbar3 at 6, gbpanel3 at 7 and statusBar at 8.
	    gbpanel2 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
	    gbpanel2.set("name", "gbpanel2");
	    mergeDialog.add(gbpanel2);
	    {
		// Nine row heights of 14 pair with the nine children at y=0..8. Adding a row means
		// lengthening this array and the rowWeights array to match.
		int[] tmp_bas1;
		tmp_bas1 = new int[9];
		tmp_bas1[0] = (int) 14;
		tmp_bas1[1] = (int) 14;
		tmp_bas1[2] = (int) 14;
		tmp_bas1[3] = (int) 14;
		tmp_bas1[4] = (int) 14;
		tmp_bas1[5] = (int) 14;
		tmp_bas1[6] = (int) 14;
		tmp_bas1[7] = (int) 14;
		tmp_bas1[8] = (int) 14;
		gbpanel2.set("rowHeights", tmp_bas1);
		gbpanel2.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=both")));
		int[] tmp_bas2;
		tmp_bas2 = new int[1];
		tmp_bas2[0] = (int) 14;
		gbpanel2.set("columnWidths", tmp_bas2);
		// Only index 7 has weight 1.0, so any extra height of the dialog goes to row 7, which
		// holds gbpanel3. Every other row keeps its natural height.
		double[] tmp_bas3;
		tmp_bas3 = new double[9];
		tmp_bas3[0] = (double) 0.0;
		tmp_bas3[1] = (double) 0.0;
		tmp_bas3[2] = (double) 0.0;
		tmp_bas3[3] = (double) 0.0;
		tmp_bas3[4] = (double) 0.0;
		tmp_bas3[5] = (double) 0.0;
		tmp_bas3[6] = (double) 0.0;
		tmp_bas3[7] = (double) 1.0;
		tmp_bas3[8] = (double) 0.0;
		gbpanel2.set("rowWeights", tmp_bas3);
		// The single column has weight 1.0, so it takes all extra width, and children with
		// fill=horizontal stretch across the dialog.
		double[] tmp_bas4;
		tmp_bas4 = new double[1];
		tmp_bas4[0] = (double) 1.0;
		gbpanel2.set("columnWeights", tmp_bas4);
	    }

	    label1 = new belvolio.jws.visual.rt.shadow.MultiLineLabelShadow();
	    label1.set("name", "label1");
	    gbpanel2.add(label1);
	    {
		label1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=horizontal")));
		label1.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("The__imported__interface__contains__components__with__names__that__collide__with__those__in__the__current__interface."));
		label1.set("alignment", new belvolio.jws.visual.rt.type.AlignmentEnum(("left")));
	    }

	    conflictLabel = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
	    conflictLabel.set("name", "conflictLabel");
	    gbpanel2.add(conflictLabel);
	    {
		// Row 1, directly below the first message, spans the column's full width.
		conflictLabel.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1;fill=horizontal")));
		conflictLabel.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("There__are__#__names__in__conflict."));
		conflictLabel.set("alignment", new belvolio.jws.visual.rt.type.AlignmentEnum(("left")));
		// Anchor northwest keeps the text at the top-left when its cell is larger than the label.
		conflictLabel.set("anchor", new belvolio.jws.visual.rt.type.AnchorEnum(("northwest")));
	    }

	    // The label bars at rows 2, 4 and 6 get only constraints here, no text, and stretch across
	    // the width through fill=horizontal.
	    labelbar1 = new belvolio.jws.visual.rt.shadow.LabelBarShadow();
	    labelbar1.set("name", "labelbar1");
	    gbpanel2.add(labelbar1);
	    {
		labelbar1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=2;fill=horizontal")));
	    }

	    label2 = new belvolio.jws.visual.rt.shadow.MultiLineLabelShadow();
	    label2.set("name", "label2");
	    gbpanel2.add(label2);
	    {
		label2.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=3;fill=horizontal")));
		label2.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Unique__names__for__the__new__components__will__be__automatically__chosen__unless__you__rename__them__below."));
		label2.set("alignment", new belvolio.jws.visual.rt.type.AlignmentEnum(("left")));
	    }

	    labelbar2 = new belvolio.jws.visual.rt.shadow.LabelBarShadow();
	    labelbar2.set("name", "labelbar2");
	    gbpanel2.add(labelbar2);
	    {
		labelbar2.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=4;fill=horizontal")));
	    }

	    // gbpanel5 is a 2 by 2 grid. Row 0 holds numberLabel at x=0 and nameLabel at x=1, and row
	    // 1 holds checkboxpanel1, which spans both columns (width=2).
	    gbpanel5 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
	    gbpanel5.set("name", "gbpanel5");
	    gbpanel2.add(gbpanel5);
	    {
		int[] tmp_bas5;
		tmp_bas5 = new int[2];
		tmp_bas5[0] = (int) 14;
		tmp_bas5[1] = (int) 14;
		gbpanel5.set("rowHeights", tmp_bas5);
		gbpanel5.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=5;fill=both")));
		int[] tmp_bas6;
		tmp_bas6 = new int[2];
		tmp_bas6[0] = (int) 14;
		tmp_bas6[1] = (int) 14;
		gbpanel5.set("columnWidths", tmp_bas6);
		double[] tmp_bas7;
		tmp_bas7 = new double[2];
		tmp_bas7[0] = (double) 0.0;
		tmp_bas7[1] = (double) 0.0;
		gbpanel5.set("rowWeights", tmp_bas7);
		// Only column 1 has weight, so nameLabel widens with the dialog while numberLabel in
		// column 0 keeps its natural width.
		double[] tmp_bas8;
		tmp_bas8 = new double[2];
		tmp_bas8[0] = (double) 0.0;
		tmp_bas8[1] = (double) 1.0;
		gbpanel5.set("columnWeights", tmp_bas8);
	    }

	    // checkboxpanel1 holds autoCheck across row 0, and renameCheck at (0,1) with gbpanel4
	    // beside it at (1,1), so the rename field sits on the same line as its checkbox.
	    checkboxpanel1 = new belvolio.jws.visual.rt.shadow.CheckboxPanelShadow();
	    checkboxpanel1.set("name", "checkboxpanel1");
	    gbpanel5.add(checkboxpanel1);
	    {
		int[] tmp_bas9;
		tmp_bas9 = new int[2];
		tmp_bas9[0] = (int) 14;
		tmp_bas9[1] = (int) 14;
		checkboxpanel1.set("rowHeights", tmp_bas9);
		checkboxpanel1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1;width=2;fill=both")));
		int[] tmp_bas10;
		tmp_bas10 = new int[3];
		tmp_bas10[0] = (int) 14;
		tmp_bas10[1] = (int) 14;
		tmp_bas10[2] = (int) 14;
		checkboxpanel1.set("columnWidths", tmp_bas10);
		checkboxpanel1.set("anchor", new belvolio.jws.visual.rt.type.AnchorEnum(("east")));
		double[] tmp_bas11;
		tmp_bas11 = new double[2];
		tmp_bas11[0] = (double) 0.0;
		tmp_bas11[1] = (double) 0.0;
		checkboxpanel1.set("rowWeights", tmp_bas11);
		// With every column weight 0.0, this panel's columns keep their natural widths instead of
		// growing with the panel.
		double[] tmp_bas12;
		tmp_bas12 = new double[3];
		tmp_bas12[0] = (double) 0.0;
		tmp_bas12[1] = (double) 0.0;
		tmp_bas12[2] = (double) 0.0;
		checkboxpanel1.set("columnWeights", tmp_bas12);
	    }

	    autoCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
	    autoCheck.set("name", "autoCheck");
	    checkboxpanel1.add(autoCheck);
	    {
		// width=2 lets the longer automatic-name caption span both columns of row 0, so it doesn't
		// widen column 0 under renameCheck.
		autoCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;width=2")));
		autoCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Automatically__generate__a__new__name__during__the__merge"));
		autoCheck.set("anchor", new belvolio.jws.visual.rt.type.AnchorEnum(("west")));
	    }

	    renameCheck = new belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow();
	    renameCheck.set("name", "renameCheck");
	    checkboxpanel1.add(renameCheck);
	    {
		renameCheck.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=1")));
		renameCheck.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Use__this__name-co-"));
		renameCheck.set("anchor", new belvolio.jws.visual.rt.type.AnchorEnum(("west")));
	    }

	    // gbpanel4 wraps renameField in a one-cell grid whose column has weight 1.0, so the field
	    // can stretch within the space beside renameCheck.
	    gbpanel4 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
	    gbpanel4.set("name", "gbpanel4");
	    checkboxpanel1.add(gbpanel4);
	    {
		int[] tmp_bas13;
		tmp_bas13 = new int[1];
		tmp_bas13[0] = (int) 14;
		gbpanel4.set("rowHeights", tmp_bas13);
		gbpanel4.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=1;fill=both")));
		int[] tmp_bas14;
		tmp_bas14 = new int[1];
		tmp_bas14[0] = (int) 14;
		gbpanel4.set("columnWidths", tmp_bas14);
		gbpanel4.set("anchor", new belvolio.jws.visual.rt.type.AnchorEnum(("west")));
		double[] tmp_bas15;
		tmp_bas15 = new double[1];
		tmp_bas15[0] = (double) 0.0;
		gbpanel4.set("rowWeights", tmp_bas15);
		double[] tmp_bas16;
		tmp_bas16 = new double[1];
		tmp_bas16[0] = (double) 1.0;
		gbpanel4.set("columnWeights", tmp_bas16);
	    }

	    renameField = new belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow();
	    renameField.set("name", "renameField");
	    gbpanel4.add(renameField);
	    {
		renameField.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=horizontal")));
		// numColumns asks for a field about 25 characters wide. It is passed as an Integer object
		// because set takes the value as an Object.
		renameField.set("numColumns", new Integer(25));
	    }

	    // nameLabel is added after the checkbox panel yet shown above it, because position comes
	    // from the y in GBConstraints, not from the order of add calls.
	    nameLabel = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
	    nameLabel.set("name", "nameLabel");
	    gbpanel5.add(nameLabel);
	    {
		nameLabel.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=0;fill=horizontal")));
		nameLabel.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("<name>"));
		nameLabel.set("alignment", new belvolio.jws.visual.rt.type.AlignmentEnum(("left")));
		nameLabel.set("anchor", new belvolio.jws.visual.rt.type.AnchorEnum(("west")));
	    }

	    numberLabel = new belvolio.jws.visual.rt.shadow.java.awt.LabelShadow();
	    numberLabel.set("name", "numberLabel");
	    gbpanel5.add(numberLabel);
	    {
		// numberLabel takes cell (0,0) with no fill, so it sits left of nameLabel at its natural
		// size.
		numberLabel.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0")));
		numberLabel.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("<#>"));
		numberLabel.set("alignment", new belvolio.jws.visual.rt.type.AlignmentEnum(("left")));
	    }

	    labelbar3 = new belvolio.jws.visual.rt.shadow.LabelBarShadow();
	    labelbar3.set("name", "labelbar3");
	    gbpanel2.add(labelbar3);
	    {
		// Row 6 separates the conflict controls in row 5 from the buttons in row 7.
		labelbar3.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=6;fill=horizontal")));
	    }

	    // gbpanel3 is one row of buttons ordered by x: backButton 0, nextButton 1, proceedButton
	    // 2, cancelButton 3, help 4. The add order below differs, and it is the x values that
	    // decide placement.
	    gbpanel3 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
	    gbpanel3.set("name", "gbpanel3");
	    gbpanel2.add(gbpanel3);
	    {
		int[] tmp_bas17;
		tmp_bas17 = new int[1];
		tmp_bas17[0] = (int) 14;
		gbpanel3.set("rowHeights", tmp_bas17);
		gbpanel3.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=7;fill=both")));
		// Five column minimums match the five buttons. The last column has minimum 0, and with all
		// weights 0.0 no button column grows with the panel.
		int[] tmp_bas18;
		tmp_bas18 = new int[5];
		tmp_bas18[0] = (int) 14;
		tmp_bas18[1] = (int) 14;
		tmp_bas18[2] = (int) 14;
		tmp_bas18[3] = (int) 14;
		tmp_bas18[4] = (int) 0;
		gbpanel3.set("columnWidths", tmp_bas18);
		double[] tmp_bas19;
		tmp_bas19 = new double[1];
		tmp_bas19[0] = (double) 0.0;
		gbpanel3.set("rowWeights", tmp_bas19);
		double[] tmp_bas20;
		tmp_bas20 = new double[5];
		tmp_bas20[0] = (double) 0.0;
		tmp_bas20[1] = (double) 0.0;
		tmp_bas20[2] = (double) 0.0;
		tmp_bas20[3] = (double) 0.0;
		tmp_bas20[4] = (double) 0.0;
		gbpanel3.set("columnWeights", tmp_bas20);
	    }

	    proceedButton = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
	    proceedButton.set("name", "proceedButton");
	    gbpanel3.add(proceedButton);
	    {
		proceedButton.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=2;y=0")));
		proceedButton.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Proceed__with__Import"));
	    }

	    cancelButton = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
	    cancelButton.set("name", "cancelButton");
	    gbpanel3.add(cancelButton);
	    {
		// backButton, nextButton and cancelButton use fill=vertical and stretch to the row's
		// height. proceedButton and help use no fill and keep their natural height.
		cancelButton.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=3;y=0;fill=vertical")));
		cancelButton.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Cancel"));
	    }

	    backButton = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
	    backButton.set("name", "backButton");
	    gbpanel3.add(backButton);
	    {
		backButton.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=0;fill=vertical")));
		backButton.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("<__Back"));
	    }

	    nextButton = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
	    nextButton.set("name", "nextButton");
	    gbpanel3.add(nextButton);
	    {
		nextButton.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=1;y=0;fill=vertical")));
		nextButton.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Next__>"));
	    }

	    help = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
	    help.set("name", "help");
	    gbpanel3.add(help);
	    {
		// help takes the last column, x=4, to the right of cancelButton.
		help.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=4;y=0")));
		help.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Help"));
	    }

	    // A generic component shadow creates the component named by its "class" attribute. Here
	    // that is the runtime StatusBar, placed in the bottom row 8.
	    statusBar = new belvolio.jws.visual.rt.shadow.GenericComponentShadow();
	    statusBar.set("name", "statusBar");
	    gbpanel2.add(statusBar);
	    {
		// fill=horizontal makes the status bar span the full width of the dialog.
		statusBar.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints(("x=0;y=8;fill=horizontal")));
		statusBar.set("class", "belvolio.jws.visual.rt.awt.StatusBar");
	    }

	}

    }

    /**
     * Converts a string value into an object of the given type.
     * @param name java.lang.String
     * @param value java.lang.String
     */
    private Object convert(String name, String value) {
	// Looks up the converter registered for the type name and has it parse the string. The result
	// depends entirely on what Converter.getConverter returns for that name.
	return Converter.getConverter(name).convertFromString(value);
    }

    //attributes

    public CheckboxShadow autoCheck;

    public ButtonShadow backButton;

    public ButtonShadow cancelButton;

    public CheckboxPanelShadow checkboxpanel1;

    public LabelShadow conflictLabel;

    /**
     * gbpanel2 is the main grid inside the dialog, and every visible row hangs from it.
     */
    public GBPanelShadow gbpanel2;

    public GBPanelShadow gbpanel3;

    public GBPanelShadow gbpanel4;

    public GBPanelShadow gbpanel5;

    public ButtonShadow help;

    public MultiLineLabelShadow label1;

    public MultiLineLabelShadow label2;

    public LabelBarShadow labelbar1;

    public LabelBarShadow labelbar2;

    public LabelBarShadow labelbar3;

    /**
     * mergeDialog is the shadow added to this root. The other fields reach shadows nested beneath
     * it.
     */
    public DialogShadow mergeDialog;

    public LabelShadow nameLabel;

    public ButtonShadow nextButton;

    public LabelShadow numberLabel;

    /**
     * proceedButton is one of the five buttons in gbpanel3's row.
     */
    public ButtonShadow proceedButton;

    public CheckboxShadow renameCheck;

    /**
     * renameField is the text field inside gbpanel4, beside renameCheck.
     */
    public TextFieldShadow renameField;

    public Root root1;

    /**
     * statusBar holds the generic shadow whose body is the runtime StatusBar named in its class
     * attribute.
     */
    public GenericComponentShadow statusBar;
}
