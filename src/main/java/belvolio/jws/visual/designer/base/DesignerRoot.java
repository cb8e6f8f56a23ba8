/*
 * Builds, in one constructor, the tree of shadow objects for the designer's own windows: a main
 * panel, an attribute editor and a series of dialogs. Each one is named, attached to this root,
 * usually given a title looked up by message key, and mostly marked not visible. Only the warning
 * dialog gets children here: a grid-bag panel holding a multi-line text label, a label bar and an
 * OK button. Attribute values that are written as text, such as the choices of the delete dialog,
 * go through the private convert helper, which asks the Converter registry for the converter of
 * the named type.
 */
package belvolio.jws.visual.designer.base;

import belvolio.jws.visual.rt.type.Converter;

/**
 * Extends the runtime Root, so the shadows built below join this root's tree through add(). The
 * public fields give other designer code direct access to the created dialogs and panels.
 */
public class DesignerRoot extends belvolio.jws.visual.rt.base.Root {
    public belvolio.jws.visual.designer.shadow.AboutDialogShadow aboutDialog;
    public belvolio.jws.visual.designer.edit.AttributeEditor attributeEditor;
    public belvolio.jws.visual.designer.dialog.ClassUsageReportDialog classUsageReportDialog;
    public belvolio.jws.visual.designer.dialog.ContainerDialog containerDialog;
    public belvolio.jws.visual.designer.dialog.ChoiceDialog deleteFrameDialog;
    public belvolio.jws.visual.designer.dialog.ChoiceDialog discardPaletteChangesDialog;
    public belvolio.jws.visual.rt.shadow.GBPanelShadow gbpanel1;
    public belvolio.jws.visual.designer.dialog.GenerateConsole generateConsole;
    public belvolio.jws.visual.designer.dialog.GenerateDialog generateDialog;
    public belvolio.jws.visual.rt.shadow.LabelBarShadow labelbar1;
    public belvolio.jws.visual.rt.shadow.VJPanelShadow mainPanel;
    public belvolio.jws.visual.designer.dialog.MergeDialog mergeDialog;
    public belvolio.jws.visual.designer.dialog.NewWindowDialog newWindowDialog;
    public belvolio.jws.visual.rt.shadow.java.awt.FileDialogShadow paletteFileDialog;
    public belvolio.jws.visual.rt.base.Root root1;
    public belvolio.jws.visual.designer.dialog.ChoiceDialog unsavedEditsDialog;
    public belvolio.jws.visual.designer.dialog.UpdateComponentsDialog updateComponentsDialog;
    public belvolio.jws.visual.designer.dialog.URLSelectionDialog urlSelectionDialog;
    public belvolio.jws.visual.rt.shadow.java.awt.DialogShadow warningDialog;
    public belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow warningOk;
    public belvolio.jws.visual.rt.shadow.MultiLineLabelShadow warningText;

    /**
     * The group is set before any child is added. Every child then follows the same steps:
     * construct the shadow, set its "name", add it to this root or to a parent shadow, then set
     * the remaining attributes by string key.
     */
    public DesignerRoot(belvolio.jws.visual.rt.base.Group group) {
        // Group and main panel
        setGroup(group);
        mainPanel = new belvolio.jws.visual.rt.shadow.VJPanelShadow();
        mainPanel.set("name", "mainPanel");
        add(mainPanel);
        
        // AttributeEditor and its position
        attributeEditor = new belvolio.jws.visual.designer.edit.AttributeEditor();
        attributeEditor.set("name", "attributeEditor");
        add(attributeEditor);
        attributeEditor.set("location", new java.awt.Point(2000, 25));
        // Titles are not literal text; getMsgNullCheck resolves each key through the I18N message
        // lookup. A key must stay exactly as written, separators included, or the lookup will not
        // match it.
        attributeEditor.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Edit__Attributes"));
        attributeEditor.set("visible", Boolean.FALSE);
        attributeEditor.set("size", new java.awt.Dimension(0, 600));
        
        containerDialog = new belvolio.jws.visual.designer.dialog.ContainerDialog();
        containerDialog.set("name", "containerDialog");
        add(containerDialog);
        containerDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Set__Window__Type"));
        containerDialog.set("visible", Boolean.FALSE);
    
        generateDialog = new belvolio.jws.visual.designer.dialog.GenerateDialog();
        generateDialog.set("name", "generateDialog");
        add(generateDialog);
        generateDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Code__Generation__Log"));
        generateDialog.set("visible", Boolean.FALSE);
    
        newWindowDialog = new belvolio.jws.visual.designer.dialog.NewWindowDialog();
        newWindowDialog.set("name", "newWindowDialog");
        add(newWindowDialog);
        newWindowDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("New__Window"));
    	newWindowDialog.set("visible", Boolean.FALSE);
	// Modality is set explicitly only on some dialogs: false here and on the class usage report,
	// true on the update, warning and choice dialogs. The others keep whatever default their
	// shadow class has.
	newWindowDialog.set("modal", Boolean.FALSE);
        
        mergeDialog = new belvolio.jws.visual.designer.dialog.MergeDialog();
        mergeDialog.set("name", "mergeDialog");
        add(mergeDialog);
        mergeDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Resolve__GUI__Merge__Conflicts"));
        mergeDialog.set("visible", Boolean.FALSE);
       
        urlSelectionDialog = new belvolio.jws.visual.designer.dialog.URLSelectionDialog();
        urlSelectionDialog.set("name", "urlSelectionDialog");
        add(urlSelectionDialog);
        urlSelectionDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Open__URL"));
        urlSelectionDialog.set("visible", Boolean.FALSE);
        
		updateComponentsDialog = new belvolio.jws.visual.designer.dialog.UpdateComponentsDialog();
        updateComponentsDialog.set("name", "updateComponentsDialog");
        add(updateComponentsDialog);
        updateComponentsDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Update__Component__Classes__in__Design"));
        updateComponentsDialog.set("visible", Boolean.FALSE);
        updateComponentsDialog.set("modal", Boolean.TRUE);

        // No title is set on this dialog, unlike its neighbours.
        classUsageReportDialog = new belvolio.jws.visual.designer.dialog.ClassUsageReportDialog();
        classUsageReportDialog.set("name", "classUsageReportDialog");
        add(classUsageReportDialog);
        classUsageReportDialog.set("visible", Boolean.FALSE);
        classUsageReportDialog.set("modal", Boolean.FALSE);
        
        aboutDialog = new belvolio.jws.visual.designer.shadow.AboutDialogShadow();
        aboutDialog.set("name", "aboutDialog");
        add(aboutDialog);
        aboutDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("About"));
        aboutDialog.set("visible", Boolean.FALSE);
        aboutDialog.set("layoutSize", new java.awt.Dimension(300, 164));
        aboutDialog.set("layoutLocation", new java.awt.Point(0, 22));
        
        warningDialog = new belvolio.jws.visual.rt.shadow.java.awt.DialogShadow();
        warningDialog.set("name", "warningDialog");
        add(warningDialog);
        warningDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Warning"));
        warningDialog.set("visible", Boolean.FALSE);
        warningDialog.set("modal", Boolean.TRUE);
        warningDialog.set("layoutSize", new java.awt.Dimension(700, 500));
        warningDialog.set("layoutLocation", new java.awt.Point(347, -17));
        
        gbpanel1 = new belvolio.jws.visual.rt.shadow.GBPanelShadow();
        gbpanel1.set("name", "gbpanel1");
        // The panel is added to the warning dialog rather than to the root, so it becomes that
        // dialog's content.
        warningDialog.add(gbpanel1);
        // The grid has three rows of height 14 and one column of width 14. Its row weights are 0,
        // 1, 0, so the middle row is the only one with nonzero weight. The single column has
        // weight 1.
        int[] rowHeights = {14, 14, 14};
        gbpanel1.set("rowHeights", rowHeights);
        // The panel sits in cell 0,0 of the dialog and fills it in both directions.
        gbpanel1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints("x=0;y=0;fill=both"));
        int[] columnWidths = {14};
        gbpanel1.set("columnWidths", columnWidths);
        double[] rowWeights = {0.0, 1.0, 0.0};
        gbpanel1.set("rowWeights", rowWeights);
        double[] columnWeights = {1.0};
        gbpanel1.set("columnWeights", columnWeights);
        
        warningText = new belvolio.jws.visual.rt.shadow.MultiLineLabelShadow();
        warningText.set("name", "warningText");
        gbpanel1.add(warningText);
        // Grid position comes from each child's GBConstraints, not from the order of add() calls.
        // The text is added first and occupies row 0, the OK button is added second but occupies
        // row 2, and the label bar is added last into the weighted row 1.
        warningText.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints("x=0;y=0;fill=horizontal"));
        // The text starts as the same "Warning" message as the dialog title and is meant to be
        // replaced before the dialog is shown.
        warningText.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("Warning"));
        
        warningOk = new belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow();
        warningOk.set("name", "warningOk");
        gbpanel1.add(warningOk);
        // The button has no fill, unlike the text and label bar, which both fill horizontally.
        warningOk.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints("x=0;y=2"));
        warningOk.set("text", sun.jpro.i18n.I18N.getMsgNullCheck("OK"));
        
        labelbar1 = new belvolio.jws.visual.rt.shadow.LabelBarShadow();
        labelbar1.set("name", "labelbar1");
        gbpanel1.add(labelbar1);
        labelbar1.set("GBConstraints", new belvolio.jws.visual.rt.awt.GBConstraints("x=0;y=1;fill=horizontal"));
        // The label bar's anchor is given as an AnchorEnum built from the name "south".
        labelbar1.set("anchor", new belvolio.jws.visual.rt.type.AnchorEnum("south"));

        paletteFileDialog = new belvolio.jws.visual.rt.shadow.java.awt.FileDialogShadow();
        paletteFileDialog.set("name", "paletteFileDialog");
        add(paletteFileDialog);
        paletteFileDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Visual__Java-co-__Palette"));
        // This file dialog gets no "visible" or "modal" setting.
        paletteFileDialog.set("layoutSize", new java.awt.Dimension(0, 0));
        paletteFileDialog.set("layoutLocation", new java.awt.Point(-5, -26));
        
        generateConsole = new belvolio.jws.visual.designer.dialog.GenerateConsole();
        generateConsole.set("name", "generateConsole");
        add(generateConsole);
        generateConsole.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Code__Generation__Console"));
        generateConsole.set("visible", Boolean.FALSE);
        generateConsole.set("layoutSize", new java.awt.Dimension(700, 500));
        generateConsole.set("layoutLocation", new java.awt.Point(325, 126));
        
        deleteFrameDialog = new belvolio.jws.visual.designer.dialog.ChoiceDialog();
        deleteFrameDialog.set("name", "deleteFrameDialog");
        add(deleteFrameDialog);
        // The choices attribute needs a String array. The comma-separated text is handed to
        // convert with "[Ljava.lang.String;", the name Class.getName() gives for String[], which
        // selects the converter registered for that type.
        deleteFrameDialog.set("choices", convert("[Ljava.lang.String;", "Delete,Cancel"));
        deleteFrameDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Warning-co-__Delete__Window"));
        deleteFrameDialog.set("visible", Boolean.FALSE);
        deleteFrameDialog.set("modal", Boolean.TRUE);
        deleteFrameDialog.set("layoutSize", new java.awt.Dimension(700, 500));
        deleteFrameDialog.set("layoutLocation", new java.awt.Point(315, 51));
        
        unsavedEditsDialog = new belvolio.jws.visual.designer.dialog.ChoiceDialog();
        unsavedEditsDialog.set("name", "unsavedEditsDialog");
        add(unsavedEditsDialog);
        // This dialog and the palette one below get no "choices" here, unlike deleteFrameDialog.
        unsavedEditsDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Unsaved__GUI__Edits"));
        unsavedEditsDialog.set("visible", Boolean.FALSE);
        unsavedEditsDialog.set("modal", Boolean.TRUE);
        unsavedEditsDialog.set("layoutSize", new java.awt.Dimension(700, 500));
        unsavedEditsDialog.set("layoutLocation", new java.awt.Point(300, 349));
        
        discardPaletteChangesDialog = new belvolio.jws.visual.designer.dialog.ChoiceDialog();
        discardPaletteChangesDialog.set("name", "discardPaletteChangesDialog");
        add(discardPaletteChangesDialog);
        discardPaletteChangesDialog.set("title", sun.jpro.i18n.I18N.getMsgNullCheck("Visual__Java-co-__Revert__to__Factory__Palette"));
        discardPaletteChangesDialog.set("visible", Boolean.FALSE);
        discardPaletteChangesDialog.set("modal", Boolean.TRUE);
    }
    
    /*
     * Converts a string value to an object of the given type using
     * the converter registered for that type.
     */
    private Object convert(String type, String value) {
        // The registry is queried on every call, and nothing is cached. The type string must match
        // the name the converter was registered under.
        Converter converter = Converter.getConverter(type);
        return converter.convertFromString(value);
    }
}
