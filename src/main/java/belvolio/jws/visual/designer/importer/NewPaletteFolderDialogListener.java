package belvolio.jws.visual.designer.importer;

/**
 * Is told whether a new palette folder is to be made, and its name.
 */
public interface NewPaletteFolderDialogListener {
    void createNewPaletteFolder(boolean create, String folderName);
}
