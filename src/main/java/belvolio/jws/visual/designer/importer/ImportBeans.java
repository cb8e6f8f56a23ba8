/*
 * Runs a dialog that edits a working copy of the designer's palette and imports components into
 * it, either as beans read from a jar file or as a named class typed on the Shadow card. A chosen
 * jar is first copied into an ImportedComponents/jars directory under the designer's config
 * directory, with any earlier copy of the same name renamed to a backup, and is then read by jar
 * loaders whose bean items fill the left outliner. Add, move, remove, new-folder and customize
 * actions change both the palette data copy and the right outliner tree, whose nodes hold the
 * matching palette folder and component nodes. OK checks for beans that replace already imported
 * ones, then registers the new classes, rewrites the loaded jars, deletes the backups and hands
 * the copy to the palette group; cancelling with unsaved changes can instead restore the backups
 * and drop the copy.
 */
package belvolio.jws.visual.designer.importer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.FileCopy;
import sun.jws.util.FileCopyException;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.loader.BeanItem;
import belvolio.jws.visual.designer.loader.BeansLoader;
import belvolio.jws.visual.designer.loader.JarWriter;
import belvolio.jws.visual.designer.loader.VJJarItem;
import belvolio.jws.visual.designer.loader.VJJarLoader;
import belvolio.jws.visual.designer.loader.VJJarLoaderClient;
import belvolio.jws.visual.designer.palette.ClassComponent;
import belvolio.jws.visual.designer.palette.JarComponent;
import belvolio.jws.visual.designer.palette.PaletteComponent;
import belvolio.jws.visual.designer.palette.PaletteComponentNode;
import belvolio.jws.visual.designer.palette.PaletteData;
import belvolio.jws.visual.designer.palette.PaletteFolder;
import belvolio.jws.visual.designer.palette.PaletteFolderNode;
import belvolio.jws.visual.designer.palette.PaletteGroup;
import belvolio.jws.visual.rt.awt.ImageButton;
import belvolio.jws.visual.rt.type.ImageRef;

import sunw.kfc.beans.filebrowser.FileBrowserEvent;
import sunw.kfc.beans.filebrowser.FileBrowserListener;
import sunw.kfc.beans.filebrowser.FileBrowserPanel;
import sunw.kfc.beans.flipcard.FlipCard;
import sunw.kfc.beans.flipcard.FlipCardEvent;
import sunw.kfc.beans.flipcard.FlipCardListener;
import sunw.kfc.beans.layouts.ButtonLayout;
import sunw.kfc.beans.layouts.FieldLayout;
import sunw.kfc.beans.layouts.RowLayout;
import sunw.kfc.beans.outliner.MultipleSelector;
import sunw.kfc.beans.outliner.Outliner;
import sunw.kfc.beans.outliner.OutlinerFolder;
import sunw.kfc.beans.outliner.OutlinerItem;
import sunw.kfc.beans.outliner.OutlinerNode;
import sunw.kfc.beans.outliner.SingleSelector;
import sunw.kfc.beans.raisedpanel.RaisedPanel;
import sunw.kfc.beans.shared.Util;

/*
 * Import bean components into palette
 */
public class ImportBeans extends Dialog 
              implements 
		Observer, 
		FileBrowserListener, 
		FlipCardListener,
		WindowListener, 
		ActionListener,
		NewPaletteFolderDialogListener, 
	 	ConfirmDialogListener, 
	 	CustomizePaletteDialogListener,
	 	VJJarLoaderClient {

    /**
     * Shared string pieces; EMPTYSTR also serves as the no-text value for text fields and the
     * status label, and NEWLINE separates class names in the upgrade message.
     */
    static final String EMPTYSTR = "";
    static final String SPACE    = " ";
    static final String QUOTE    = "\"";
    static final String QUESTION = "?";
    static final String NEWLINE  = "\n";
    
    /**
     * Suffix appended to a copied jar's full path to name its backup, e.g. .../jars/beans.jar
     * becomes .../jars/beans.jar-bak; saveToBackupJar never renames onto an existing backup, so an
     * existing one is not overwritten.
     */
    public static final String BACKUPJAREXTENSION = "-bak";
    
    private static final boolean debug = false;
    /**
     * Static, so one font is shared by every instance; it is set again on each construction,
     * before createGUI applies it to the panels.
     */
    private static Font panelFont;

    protected Designer designer;
    protected PaletteGroup paletteGroup;
    /**
     * Working copy taken from the palette group; every edit goes here and reaches the group only
     * through setPaletteData in commitToImport, while activePaletteDataUndo drops it for a fresh
     * copy.
     */
    protected PaletteData paletteData;
    /**
     * Index 0 is the Jar card and index 1 the Shadow card; setAddButtonEnabling and
     * actionPerformed decide which import runs by comparing the selected card with index 0.
     */
    protected Panel[] flipCardPanels = new Panel [ 2 ];    

    protected Label paletteLabel;
    protected Outliner paletteOutliner;
    /**
     * Loader for the jar last read by loadJar, created with this dialog as its client;
     * importFromJar appends it to loadedLoaders.
     */
    protected VJJarLoader loader;
    /**
     * Loaders whose beans were imported during this session; commitToImportCheck scans them for
     * upgraded classes, commitToImport rewrites each one's jar, and both commit and cancel set the
     * list to null.
     */
    protected Vector loadedLoaders;
    /**
     * Second loader over the same copied jar, read only by importFromJar to find classes whose
     * names end in Shadow.
     */
    protected VJJarLoader reloadedJar;
    /**
     * ClassToRegister entries collected by importFromJar; on commit only those whose class is
     * still in the palette are registered, so components removed before OK are skipped.
     */
    protected Vector classesToRegister;
    protected Vector jarItems;
    /**
     * BeanItem wrappers built by loadBeanItems; their order gives the order of items in the jar
     * outliner and is walked again by the second pass of importFromJar.
     */
    protected Vector beanItems;
    /**
     * Both directories are derived lazily in copyJarToCodeGenDir and then kept for the life of the
     * dialog.
     */
    protected String codeGenDir;
    protected String jarDir;
    /**
     * Full path of the copy of the last loaded jar, inside jarDir; components imported from it
     * record this path as their source and register against it.
     */
    protected String copiedImportedJar;
    /**
     * Class names, with the Shadow suffix stripped, of shadow classes already present in the
     * loaded jar; importFromJar removes each one it imports directly and re-imports the rest in
     * its second pass.
     */
    protected Vector existingShadowClasses;
    
    /**
     * Count of bean items in the last loaded jar, read back by the second pass of importFromJar.
     */
    protected int numBeans;
    /**
     * Set to the chosen jar only after loadJar finds at least one bean, and reset at the start of
     * each load, so importFromJar refuses to run after a failed load.
     */
    protected String pathToImportedJar;
    protected int[] selectedIndexes;
    
    /*
     * true if used to edit palette only else used to import and edit palette
     */
    protected boolean editPaletteOnly = false;	
    
    /*
     * set to true when changes have been made that are not yet committed
     */
    private boolean unsavedChanges = false;
    
    /**
     * Paths in jarDir whose earlier copy was renamed to a backup during this session; discarding
     * changes restores each from its backup, committing deletes the backups, and both then set the
     * list to null.
     */
    private Vector jarfileBackedUp;    
    /**
     * Set by importFromJar; commitToImport only registers classes and rewrites jars when it is
     * true.
     */
    private boolean beansAdded = false;
    /**
     * Keeps setPaletteGroup from adding this dialog as an observer more than once.
     */
    private boolean observingPalette;
    private FlipCard importFlipcard;
    private RaisedPanel workAreaPanel;
    private Panel editPalettePanel;		// Panel containing components used for editing palette
    private Outliner jarOutliner;
    private OutlinerFolder topJarFolder;
    private OutlinerFolder topPaletteFolder;
    private NewPaletteFolderDialog newPaletteFolderDialog;
    private CustomizePaletteDialog customizePaletteDialog;
    /**
     * Each ConfirmDialog reference is non-null while that dialog is in use; confirmDialogClosing
     * tells them apart by the user data each was given and nulls the matching one.
     */
    private ConfirmDialog stupidAppletBeanWarning;
    private ConfirmDialog confirmRemoveFolderDialog;
    private ConfirmDialog confirmUnsavedChangesDialog;
    private ConfirmDialog confirmUpgradeDialog;
    
    private Label listLabel;
    private Label statusLabel;    			// label for displaying messages to user
    private Panel editButtonsPanel;
    private Button removeButton;
    private Button addFolderButton;
    private Button addButton;
    private Button OKButton;
    private Button cancelButton;
    private Button helpButton;
    private Button upPaletteButton;
    private Button downPaletteButton;
    private ImageButton upImageButton;
    private ImageButton downImageButton;
    private Button customizeButton;
    private TextField shadowClassnameText;
    private TextField shadowIconText;
    private TextField toolTipText;
    private TextField footerText;
    private TextField editShadowIconText;
    private TextField editShadowShortDescrip;
    private TextField editShadowDescrip;
    private FileBrowserPanel selectJarPanel; 

    /**
     * Opens in import mode; ImportBeansAux does the setup shared with the other constructor.
     */
    public ImportBeans(Frame f, boolean modal, Designer designer) {

        super(f, modal);	
        
        this.editPaletteOnly = false;
        ImportBeansAux( editPaletteOnly, designer );	// customizing entire palette
    }
    
    /**
     * Lets the caller choose between customizing the palette only and importing as well; the mode
     * decides whether the flipcard and Add button are shown and how tall the palette outliner is.
     */
    public ImportBeans(Frame f, boolean editPaletteOnly, boolean modal, 
    Designer designer ) {
    
        super(f, modal);

        ImportBeansAux( editPaletteOnly, designer );	// customizing palette and/or import
    }
    
    /**
     * Order matters: the designer must be stored before setPaletteGroup reads its palette group,
     * and setPaletteGroup runs before any widget exists, which is why it and loadPaletteOutliner
     * check their widgets for null.
     */
    private void ImportBeansAux(boolean editPaletteOnly, Designer designer) {

        this.designer = designer;
        this.editPaletteOnly = editPaletteOnly;
        
        // The localized font falls back to plain Dialog at 10 points.
        panelFont = I18N.getFont(
            "importbeans.panelfont",new Font("Dialog", Font.PLAIN, 10));
        
        setPaletteGroup( designer.getPaletteGroup() );
	
        // createGUI ends with pack(), so the dialog has its size before centerThisDialog uses it;
        // loadPaletteOutliner then fills the tree, which the earlier call made from
        // setPaletteGroup could not do.
        createGUI();  
    	loadPaletteOutliner();
	centerThisDialog();	
    } 

    /*
     * Called when user selects Browse button and selects a Jar
     */
    public void trigger(FileBrowserEvent e) {
        // Clears any earlier message before the load reports its own.
        setStatusLabel(EMPTYSTR, false);
	if(e != null) {
	    String dir = e.getDir();
	    
	    // The browser's directory may lack a trailing separator; on a system whose separator is /,
	    // directory /tmp and file a.jar give /tmp/a.jar, as do /tmp/ and a.jar.
	    if (!dir.endsWith(File.separator)) {
	    	dir += File.separator;
            }
	    String s = dir + e.getFile();

	    loadJar(s);
	}
    }

    /**
     * Deselects before removing nodes, then empties the top folder, detaches it and lays the
     * painter out again; a null outliner means the GUI is not built yet, and the call does
     * nothing.
     */
    private void clearPaletteOutliner() {

	if ( paletteOutliner == null ) {
	    return;
	}
	paletteOutliner.getSelector().deselectAll();
	
	if ( topPaletteFolder != null ) {
	    topPaletteFolder.removeAllNodes();	
	}
	
	paletteOutliner.setTopNode(null);
	paletteOutliner.getPainter().layoutNodes();
	
	paletteOutliner.dataChanged();	
    }
    
    /**
     * Same steps as clearPaletteOutliner for the jar tree; called when a new jar is loaded or a
     * new palette group is set.
     */
    private void clearJarOutliner() {
    
    	if ( jarOutliner == null ) {
	    return;
	}
        
	jarOutliner.getSelector().deselectAll();
	
	if ( topJarFolder != null ) {
	    topJarFolder.removeAllNodes();		
	}
	
	jarOutliner.setTopNode(null);
	jarOutliner.getPainter().layoutNodes();
	
	jarOutliner.dataChanged();
    }    

    /*
     * Fills the palette outliner with the folders and components
     * of the current palette data.
     */
    public void loadPaletteOutliner() {

    	if ( paletteOutliner == null ) {
	    return;
	}
    
	clearPaletteOutliner();
	
	// Updates are held off while the tree is rebuilt and turned back on, with one dataChanged, at
	// the end.
	paletteOutliner.setAllowedToUpdate(false);
			
	topPaletteFolder = null;	

	// A fresh top folder with no palette object stands for the whole palette;
	// getSelectedPaletteOutlinerNode and update treat its selection as no selection.
	topPaletteFolder = new OutlinerFolder(paletteOutliner, 
	    	    I18N.getMsg("belvolio.jws.visual.designer.importer"
	    	    + ".ImportBeans.AllPalettes"));

	paletteOutliner.setTopNode(topPaletteFolder);
		
	if (topPaletteFolder.isCollapsed()) {
    	    topPaletteFolder.expand();
	}
	
        // Builds a two-level tree: one outliner folder per palette folder, holding its
        // PaletteFolderNode, with one outliner item per component holding its
        // PaletteComponentNode; isClassInPalette and the edit methods cast nodes on this shape.
        for (PaletteFolderNode fNode=paletteData.getFolderList(); 
        	    fNode != null; 
        	    fNode = fNode.getNextFolderNode()) {

            PaletteFolder folder = fNode.getFolder();
	    // Folder nodes without a folder, and below component nodes without a component, are
	    // skipped and get no tree node.
	    if ( folder == null ) {
    	    	continue;
	    }
    	
            OutlinerFolder outlinerFolder = 
            	    new OutlinerFolder(paletteOutliner, 
            	                       folder.getLabel(), 
	     	                       fNode);
     	    
	    topPaletteFolder.append(outlinerFolder);

     	    if (outlinerFolder.isCollapsed()) {
            	outlinerFolder.expand();
	    }

	    if (folder.getComponentList() != null ) {

		for (PaletteComponentNode cNode=folder.getComponentList(); 
		    	    cNode != null; 
		    	    cNode = cNode.getNextComponentNode()) {

		    PaletteComponent comp = cNode.getComponent();
		    if ( comp == null ) {
	    	    	continue;
		    }
		    
		    Image image = null;
		    
		    // Jar components make their own icon; class components load theirs from their icon
		    // file when one is set; any other kind, or a load that yields no image, gets the
		    // palette's default icon.
		    if ( comp instanceof JarComponent ) {
		    
			JarComponent jarComp = (JarComponent)comp;
			image = jarComp.createImage();
		    
		    } else if ( comp instanceof ClassComponent ) {
		    
			ClassComponent classComp = (ClassComponent)comp;
			
		    	if ( classComp.getIconFile() != null &&
			    	! classComp.getIconFile().equals(EMPTYSTR) ) {
                				
    		    	    ImageRef ir = new ImageRef(classComp.getIconFile());
    		    	    image = ir.getImage(this, null);
		    	}
		    } 

		    if ( image == null ) {
		        image = paletteGroup.getPalette().getDefaultIconImage();
		    }	

		    if ( image != null ) {
			// Blocks until the image has loaded before it is handed to the outliner item.
			Util.waitForImage(this, image);
		    }

	            OutlinerItem outlinerItem = 
	            	    new OutlinerItem(paletteOutliner, 
	            			     comp.getDescription(),
				    	     image,
				    	     cNode);
                
		    outlinerFolder.append(outlinerItem);

	    	}
	    }
	}
	// No node is selected after a rebuild, so the edit buttons start disabled and Add is
	// recomputed.
	setEditPaletteEnabling(false);
	setAddButtonEnabling();
	
	paletteOutliner.setAllowedToUpdate(true);
	paletteOutliner.dataChanged();
    }  
    
    /*
     * Called when class is initially instantiated. Will be called again if
     * a different Palette Group is selected
     */
    public void setPaletteGroup( PaletteGroup paletteGroup ) {
    
        this.paletteGroup = paletteGroup;
	
	addWindowListener(this);
	// Observes the group only once per dialog, tracked by observingPalette, so later calls do not
	// add this dialog again.
	if ( !observingPalette ) {
	    paletteGroup.addObserver(this);
	    observingPalette = true;
	}
	
	// Each field is null on the first call, which comes from the constructor before createGUI;
	// later calls clear any text typed for the previous group.
	if ( selectJarPanel != null ) {
	    selectJarPanel.setTextValue(EMPTYSTR);
	}
	
	if ( shadowClassnameText != null ) {
	    shadowClassnameText.setText(EMPTYSTR);
	}
	
	if ( shadowIconText != null ) {
	    shadowIconText.setText(EMPTYSTR);
	}
	
	if ( toolTipText != null ) {
	    toolTipText.setText(EMPTYSTR);
	}
	
	if ( footerText != null ) {	
	    footerText.setText(EMPTYSTR);
	}
	
	if ( editShadowIconText != null ) {
	    editShadowIconText.setText(EMPTYSTR);
	}
    
	if ( editShadowShortDescrip != null ) {
	    editShadowShortDescrip.setText(EMPTYSTR);
	}
	
	if ( editShadowDescrip != null ) {
	    editShadowDescrip.setText(EMPTYSTR);
	}
	
	// Pending jar contents are cleared and edits restart from a fresh copy of the new group's
	// palette data.
	clearJarOutliner();
	
	paletteData = paletteGroup.getPaletteDataCopy();
	loadPaletteOutliner();
    }    
    
  /*
   * enable the state of the add beans button depending on
   * if the Jar or Shadow card is the current selection and also
   * what is selected in the Jar Outliner and in the Palette Outliner
   */
    private void setAddButtonEnabling() {    
    
    	// Null before createGUI has built the button.
    	if ( addButton == null ) {
	    return;
	}
	
    	// On the Jar card, Add needs at least one bean item selected in the jar outliner and a
    	// palette node other than the top folder; on the Shadow card it needs only the palette
    	// node.
    	Component c = importFlipcard.getSelectedCard();
	if ( c == flipCardPanels[0] ) {
    	    if ( isBeanSelected() && isPaletteSelected() ) {
		addButton.setEnabled(true);
		return;
	    } 
	} else {
    	    if ( isPaletteSelected() ) {
		addButton.setEnabled(true);
		return;
	    }
	}
	addButton.setEnabled(false);
    }    
    
    /*
     * Enables or disables the palette editing controls
     */
    private void setCustomizingEnabling( boolean state ) {
    
        // Called with false while a child dialog is open and with true when it closes; turning
        // back on recomputes Add from the current selection rather than forcing it on.
        paletteOutliner.setEnabled(state);
    	editPalettePanel.setEnabled(state);
	
	if ( state == false ) {	
            addButton.setEnabled(state);
	} else {
	    setAddButtonEnabling();
	}		
    }
    
    /**
     * Remove and Customize follow state alone; the four move buttons are enabled only when state
     * is true and the selected palette node is a component, since moveComponent needs an item.
     * Only the image or the text variant of each move button exists, so each is checked for null.
     */
    private void setEditPaletteEnabling(boolean state) {
    
	if ( removeButton != null ) {
    	    removeButton.setEnabled(state);
	}
	
	if ( customizeButton != null ) {
	    customizeButton.setEnabled(state);	
	}
	
	PaletteComponentNode paletteCompNode = 
	    	getSelectedPaletteComponentNode(); 
	
	if ( state == true && paletteCompNode != null ) {
	    if ( upPaletteButton != null ) {
		upPaletteButton.setEnabled(true);
	    }
	    if ( downPaletteButton != null ) {
		downPaletteButton.setEnabled(true);
	    }
	    if ( downImageButton != null ) {	   
		downImageButton.setEnabled(true);
	    }
	    if ( upImageButton != null ) {	
		upImageButton.setEnabled(true);
	    }
	} else {
	    if ( upPaletteButton != null ) {
		upPaletteButton.setEnabled(false);
	    }
	    if ( downPaletteButton != null ) {
		downPaletteButton.setEnabled(false);
	    }
	    if ( downImageButton != null ) {	   
		downImageButton.setEnabled(false);
	    }
	    if ( upImageButton != null ) {	
		upImageButton.setEnabled(false);
	    }
	}    
    }    

    /*
     * Called by the observed palette group and outliners
     */
    public void update( Observable o, Object obj ) {

        // Clears the status line on any notification.
        setStatusLabel(EMPTYSTR, false);	
	
	// A PaletteData argument means the group's data changed, so the working copy is replaced and
	// the tree rebuilt, dropping edits not yet committed.
	if ( obj instanceof PaletteData ) { // initial reading in of palette data
	    
	    paletteData = paletteGroup.getPaletteDataCopy();
	    loadPaletteOutliner();
	    
	} else {
    	    // Any other argument is a selection change from one of the two outliners, which both
    	    // have this dialog as selection observer; Add is recomputed for either.
    	    setAddButtonEnabling();

	    if ( obj instanceof OutlinerItem) {
		
		OutlinerItem item = (OutlinerItem)obj;
		// Only palette items hold a PaletteComponentNode; jar items hold BeanItems and leave the
		// edit buttons alone.
		if ( item.getObject() instanceof PaletteComponentNode ) {
		    if ( item.isSelected() ) {
			PaletteComponentNode cNode = 
				(PaletteComponentNode)item.getObject();
			PaletteComponent comp = cNode.getComponent();
			setEditPaletteEnabling(true);	    		
		    } else {
	    		setEditPaletteEnabling(false);	    	    
		    }	
		}
		
	    } else if ( obj instanceof OutlinerFolder ) {
	    
		OutlinerFolder folder = (OutlinerFolder)obj;
		// ignore selections on top level node
		if ( folder == topPaletteFolder ) {
		    setEditPaletteEnabling(false);
		    return;
		}
		
		// The jar outliner's top folder holds a path string, so only palette folders change the
		// edit buttons.
		if ( folder.getObject() instanceof PaletteFolderNode ) {
		    
		    PaletteFolderNode fNode = 
			    (PaletteFolderNode)folder.getObject();
		    PaletteFolder pf = fNode.getFolder();
		    if ( folder.isSelected() ) {
			setEditPaletteEnabling(true);	    
		    } else {
			setEditPaletteEnabling(false);
		    }
		}
	    }
	}
    }  
    
    /**
     * Switching cards changes what Add needs, so its state is recomputed.
     */
    public void onCardSelect(FlipCardEvent fce) {
        setStatusLabel(EMPTYSTR, false);	
	setAddButtonEnabling();
    }    

    /*
     * Switches between customizing the palette only and importing components
     */
    public void setEditPaletteOnly( boolean editPaletteOnly ) {
    
        this.editPaletteOnly = editPaletteOnly;

    	if ( editPaletteOnly == true ) {
	    setTitle(I18N.getMsg("belvolio.jws.visual.designer.importer"
	        		   + ".ImportBeans.CustomizePalette"));

            if ( importFlipcard != null ) {
                importFlipcard.setVisible(false);
	    }
	    
	    if ( addButton != null ) {
		addButton.setVisible(false);
	    }
	
        } else {  
	setTitle(I18N.getMsg("belvolio.jws.visual.designer.importer"
	        	   + ".ImportBeans.ImportComponents"));    
    
            if ( importFlipcard != null ) {
                importFlipcard.setVisible(true);
	    }

	    if ( addButton != null ) {
		addButton.setVisible(true);
	    }
	}
	
	// Hiding or showing the flipcard changes the work area, so it is laid out again and the dialog
	// revalidated; the panel is null before createGUI.
	if ( workAreaPanel != null ) {
	    workAreaPanel.invalidate();
	    workAreaPanel.layout();
	    validate();
	}
    }    
    
    // Gui creation
    protected void createGUI( ) {
	
	setLayout(new BorderLayout());
	
        workAreaPanel = new RaisedPanel();
	// ImportBeansLayout places children by the names Left, Middle and Right used below.
	workAreaPanel.setLayout(new ImportBeansLayout());
	workAreaPanel.setFont(panelFont);
	add("Center", workAreaPanel);
	
        //
        // Set up the import flipcard
        // 
	flipCardPanels[0] = new Panel();
	flipCardPanels[0].setLayout(new BorderLayout()); 

	flipCardPanels[1] = new Panel();
	// FieldLayout pairs each Label entry with the FieldExtend text field added after it.
	flipCardPanels[1].setLayout(new FieldLayout());
	
	String[] tabnames = new String[2];
  	tabnames[0] = I18N.getMsg("belvolio.jws.visual.designer.importer"
  			        + ".ImportBeans.Jar");
  	tabnames[1] = I18N.getMsg("belvolio.jws.visual.designer.importer"
			        + ".ImportBeans.Shadow");
	
	importFlipcard = new FlipCard(flipCardPanels, tabnames);
	importFlipcard.addFlipCardListener(this);
	
	flipCardPanels[0].setFont(panelFont);
	flipCardPanels[1].setFont(panelFont);
	
	if ( editPaletteOnly == true ) {
            importFlipcard.setVisible(false);
	} else {
            importFlipcard.setVisible(true);	    
	}
	
        workAreaPanel.add("Left", importFlipcard);

	// Select jar file 
	selectJarPanel = new FileBrowserPanel(
			      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.SelectJar") + 
		              " ",	
		      0,	
		      EMPTYSTR,
		      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Browse"),
		      new JarFileFilter());               	
	selectJarPanel.addFileBrowserListener(this);   
	flipCardPanels[0].add("North", selectJarPanel); 

	// Select bean in selected jar file
	jarOutliner = new Outliner();
	// The jar tree allows marquee and multiple selection so several beans can be imported with one
	// Add; the palette tree below is single-selection, and the import and edit methods read only
	// its first selected node.
	jarOutliner.getController().setMarqueeingAllowed(true);
	jarOutliner.setSelector(new MultipleSelector());
	jarOutliner.addSelectionObserver(this);
	jarOutliner.setSize(100,100);
	flipCardPanels[0].add("Center", jarOutliner);	
	
	flipCardPanels[1].add("Label", new Label(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.ClassName")));	
	shadowClassnameText = new TextField(20);
	flipCardPanels[1].add("FieldExtend", shadowClassnameText);	
			         
	flipCardPanels[1].add("Label", new Label(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Icon")));
	shadowIconText = new TextField(20);
	flipCardPanels[1].add("FieldExtend", shadowIconText);	
	
	flipCardPanels[1].add("Label", new Label(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.ToolTipLabel")));
	toolTipText = new TextField(20);
	flipCardPanels[1].add("FieldExtend", toolTipText);
	
	flipCardPanels[1].add("Label", new Label(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.FooterLabel")));
	footerText = new TextField(20);
	flipCardPanels[1].add("FieldExtend", footerText);
                
	addButton = new Button(I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Add"));
	addButton.addActionListener(this);

        if ( editPaletteOnly == true ) {
            addButton.setVisible(false);
	} else {
            addButton.setVisible(true);	    
	}	
        workAreaPanel.add("Middle", addButton); 	
	     
        //
        // Panel with edit palette components
        //
	Panel rightPanel = new Panel();
	rightPanel.setLayout(new BorderLayout());
	workAreaPanel.add("Right", rightPanel);
        
	Label paletteLabel = new Label(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.PaletteComponents"));
	paletteLabel.setFont(new Font("Dialog", Font.BOLD, 12));			        
	rightPanel.add("North", paletteLabel);	
	    
	paletteOutliner = new Outliner();
	
        // In customize-only mode the palette tree gets the taller size, as the import side is
        // hidden.
        if ( editPaletteOnly == true ) {
            paletteOutliner.setSize(100,200);
	} else {
	    paletteOutliner.setSize(100,100);
	}		
	paletteOutliner.setSelector(new SingleSelector());
	paletteOutliner.addSelectionObserver(this);
	rightPanel.add("Center", paletteOutliner);	
		    
	editPalettePanel = new Panel();
	editPalettePanel.setLayout(new RowLayout());
	rightPanel.add("South", editPalettePanel);	
		    
	editPalettePanel.add(addFolderButton = new Button(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.NewFolder")));
	addFolderButton.addActionListener(this);
			        
	editPalettePanel.add(removeButton = new Button(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Remove")));
	removeButton.addActionListener(this);

	editPalettePanel.add(customizeButton = new Button(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Customize")));
	customizeButton.addActionListener(this);	

	// Each arrow image that loads becomes an ImageButton with no action listener, so its clicks
	// arrive through handleEvent; if it yields no image, a text button with a listener is used
	// instead. Only one of each pair is ever created.
	ImageRef ir;
	Image image;
	ir = new ImageRef("../lib/visual/images/designer/uparrow.gif;16x16");
	image = ir.getImage(this, null);	
	if ( image != null ) {
	    Util.waitForImage(this, image);
    	    upImageButton = new ImageButton(image);
	    upImageButton.setLineWidth(1);
	    editPalettePanel.add(upImageButton);
	} else {
	    upPaletteButton = new Button(
	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Up"));
    	    editPalettePanel.add(upPaletteButton);
	    upPaletteButton.addActionListener(this);
	}
	
	ir = new ImageRef("../lib/visual/images/designer/downarrow.gif;16x16");
	image = ir.getImage(this, null);
	if ( image != null ) {
	    Util.waitForImage(this, image);
	    downImageButton = new ImageButton(image);
	    downImageButton.setLineWidth(1);
	    editPalettePanel.add(downImageButton);
	} else {
    	    downPaletteButton = new Button(
    	                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Down"));
    	    editPalettePanel.add(downPaletteButton);	
	    downPaletteButton.addActionListener(this);
	}   

        // Panel containing okay, cancel, help buttons, and status label
        Panel bottomPanel = new Panel();
	bottomPanel.setLayout(new BorderLayout());
	add("South", bottomPanel);
	    
	Panel buttonPanel = new Panel();
	buttonPanel.setLayout(new ButtonLayout());
	bottomPanel.add("North", buttonPanel);                        
                    
        buttonPanel.add(OKButton = new Button(
                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.OK")));
        OKButton.addActionListener(this);
        
        buttonPanel.add(cancelButton = new Button(
                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Cancel")));
        cancelButton.addActionListener(this);
        
        buttonPanel.add(helpButton = new Button(
                      I18N.getMsg("belvolio.jws.visual.designer"
    		                        + ".importer.ImportBeans.Help")));
        helpButton.addActionListener(this);        	
        
    	statusLabel = new Label(EMPTYSTR);
	statusLabel.setAlignment(Label.LEFT);
	bottomPanel.add("South", statusLabel);
	
	// Nothing is selected yet, so all edit buttons and Add start disabled.
	setEditPaletteEnabling(false);	
	setAddButtonEnabling();
                
        pack();	
    }

    /**
     * copies fromFile into toDir under the name toFileName
     */
    public static String copyFile(String fromFile, String toDir,
    	String toFileName)  {

        // Copying a file onto itself is skipped and its path returned as is.
        String toFile = toDir + File.separator + toFileName;
	
	if (fromFile.equals(toFile)) {
    	    return(toFile);
        }
	
	// Returns null on a FileCopyException so callers can report the failure; otherwise the
	// destination path.
	try {
    	    FileCopy.copy(fromFile, toFile, true);
        } catch (FileCopyException e) {
    	    return(null);
        }
	
	return(toFile);
    }

    /**
     * copies fromFile into toDir keeping its file name
     */
    public static String copyFile(String fromFile, String toDir)  {

        // getFilename normalizes both slash kinds first; e.g. with / as separator, /a/b\c.jar
        // keeps the name c.jar.
        String fileName = getFilename(fromFile);		 
	return( copyFile(fromFile, toDir, fileName) );
    }

/*
 * Jar backup methods
 */
    private boolean saveToBackupJar(String jarfile) {
    
	// Moves the current copy aside only when no backup exists yet. Returns true after asking for
	// the rename in that case, false when there is no copy or a backup already exists; any
	// exception also gives false.
	File inputFile = new File(jarfile);
	try {
	    if (inputFile.exists()) {
		File toFile = new File(jarfile + BACKUPJAREXTENSION);
		if (!toFile.exists()) {
        	    inputFile.renameTo(toFile);
		    return(true);
		}
	    }
	} catch (Exception e) {
	}
	return(false);
    }

    /**
     * Called on commit, when the new copy is kept; returns whether a backup file was present.
     */
    private boolean deleteBackupJar(String jarfile) {
    
	File inputFile = new File(jarfile + BACKUPJAREXTENSION);
	try {
	    if (inputFile.exists()) {
        	inputFile.delete();
		return(true);
	    }
	} catch (Exception e) {
	}
	return(false);
    }

    /**
     * Copies the -bak file back under the jar's own name in jarDir and deletes the backup only if
     * that copy succeeded; any failure leaves the backup and shows the FailureCopying message.
     */
    private boolean restoreFromBackupJar(String jarfile) {
    
        String from = jarfile + BACKUPJAREXTENSION;
	File inputFile = new File(from);
	
	try {
	    if (inputFile.exists()) {
		String s = copyFile(from, 
		    	            jarDir,
		    	            getFilename(jarfile));
		if ( s != null ) {
        	    inputFile.delete();
		    return(true);
		}
	    }
	} catch (Exception e) {
	}
	setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer"
	     + ".ImportBeans.FailureCopying",
	     getFilename(from),
	     jarDir),
	    false);		

	return(false);
    }
    
    public String copyJarToCodeGenDir( String jarfile ) {

	File inputFile = new File(jarfile);
	// A missing source ends the load before any directory or backup work.
	if ( !inputFile.exists() ) {
            setStatusLabel(I18N.getMsg("belvolio.jws.visual.designer"
    		    + ".importer.ImportBeans.JarNotFound"), 
    		    false);
	    return(null);
	}
	
	// For example, a config dir of /home/u/cfg/ gives jarDir /home/u/cfg/ImportedComponents/jars
	// and codeGenDir /home/u/cfg/ImportedComponents/generated.
	String s = 
	    designer.getIntegrator().getConfigDirWithSeparator() +
	    "ImportedComponents";

	if ( codeGenDir == null ) {
    	    codeGenDir =  s + File.separator + "generated";	
	}

	if ( jarDir == null ) {
	    jarDir = s + File.separator + "jars";
	}
	
	if (jarfileBackedUp == null) {
	    jarfileBackedUp = new Vector();
	}
		
	// An earlier copy with the same file name is moved aside first and remembered, so cancelling
	// can bring it back.
	String jarfileto = jarDir + File.separator + getFilename(jarfile);
	if (saveToBackupJar(jarfileto)) {
	    jarfileBackedUp.addElement(jarfileto);
	}
	
	// Marked unsaved before copying, so even a failed copy leads to the confirm dialog on cancel.
	unsavedChanges = true;
	s = copyFile(jarfile, jarDir);
	if ( s == null ) {
    	    setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer"
    		         + ".ImportBeans.FailureCopying",
    		         getFilename(jarfile),
    		         jarDir),
    		    false);	
	}
	// Returns the copy's path, or null after showing the failure.
	return ( s );
    }

    protected void setStatusLabel(String s, boolean sendToConsole) {	
    
	// A null message changes nothing, neither label nor console.
	if ( s == null ) {
	    return;
	}
	
	if ( statusLabel != null ) {
	    statusLabel.setText(s);	
	}

	// With sendToConsole the text is also printed, wrapped in the PaletteEditorLog message, or as
	// an empty line when the text is empty.
	if ( sendToConsole == false ) {
	    return;	
	}
	
	if ( s.equals(EMPTYSTR) ) {
	    System.out.println(EMPTYSTR);
	} else {
	    System.out.println(I18N.fmtMsg("belvolio.jws.visual.designer"
    		                    + ".importer.ImportBeans.PaletteEditorLog", 
    		                    s));
	}
    }    
    
    /**
     * Load the bean class names.
     */
    protected void loadBeanItems() {
    
        // Rebuilds beanItems from the current loader's items, so each load starts from an empty
        // list.
        jarItems = loader.getJarItems(16);
	
        beanItems = new Vector();
	
        for (int i = 0; i < jarItems.size(); i++) {
	    VJJarItem item = (VJJarItem)jarItems.elementAt(i);
	    // Items marked as beans whose class did not load are reported on the console and skipped;
	    // a BeanItem that cannot be built, for any Throwable, is reported as lacking bean info and
	    // skipped.
	    if (item.isBean()) {
		if (item.getClassObj() == null) {
		    setStatusLabel(
			I18N.fmtMsg("belvolio.jws."
		    	                 + "visual.designer"
	    		                 + ".importer.ImportBeans.IgnoringNonJavaBean",
	    		    getFilename(copiedImportedJar),
	    		    item.getName()),
	    		    true);	
		} else {
	            try {
	        	BeanItem beanItem = new BeanItem(item);
			beanItems.addElement(beanItem);
            	    } catch (Throwable e) {
	        	setStatusLabel(
			    I18N.fmtMsg("belvolio.jws"
			    	         + ".visual.designer"
	    	            	         + ".importer.ShadowGen.NoBeanInfo",
	    			item.getName()),
				true);
	   	    }
		}
	    }
	    
	    // Registration with BeansLoader happens for every item whose class loaded, bean or not,
	    // and against the copied jar rather than the chosen one.
	    if ( item.getClassObj() != null ) {
                BeansLoader.registerJarComponent( item.getClassName(),
		    copiedImportedJar );	    
		} 
    	}	 
    }

    /**
     * Zero before any jar has been read.
     */
    protected int getNumBeans() {

        int count = 0;
	
	if ( this.beanItems == null ) {
	    return( 0 );
	}
	
	return( beanItems.size() );
    }

    /**
     * VJJarLoaderClient callback; it answers true whatever name the loader passes.
     */
    public boolean loadedJarItem(String name) {
        return true;
    }

    /**
     * Marks the dialog busy through Util and switches between wait and default cursors; every
     * return in loadJar, importFromJar and importFromShadow that follows setBusy(true) is preceded
     * by setBusy(false).
     */
    void setBusy(boolean state) {
        Util.setBusy(state, this);
		if (state) {
	    	setCursor(new Cursor(Cursor.WAIT_CURSOR));
		} else {
		    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
    }	    

    /**
     *  Reads a jar file and loads all of the beans found in it. The jar
     *  file is first copied to the designer configuration dir.
     */
    public boolean loadJar( String jarfile ) {

	int i;
	BeanItem beanItem;
	String msg;
	
	// A null path fails at once, before the dialog turns busy.
	if ( jarfile == null ) {
	    return( false );
	}
	
	setBusy(true);
	
        // Jar tree updates stay off until the new items are in.
        if ( jarOutliner != null ) {
            jarOutliner.setAllowedToUpdate(false);
        }
        
	// From here on the copy, not the chosen file, is read; a failed copy ends the load with its
	// message already shown.
	copiedImportedJar = copyJarToCodeGenDir( jarfile );
	
	if ( copiedImportedJar == null ) {
    	    setBusy(false);
	    return( false );
	}
	
	// Cleared now so that importFromJar refuses to run unless this load reaches its end.
	pathToImportedJar = null;
	
	setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer." +
                     "ImportBeans.LoadingBeansFrom", getFilename(jarfile)), 
		     false);	
	     
	/*
	 * Add Jar file name as root (folder)
	 */
	if ( jarOutliner != null ) {
	
	    if ( topJarFolder != null ) {
		clearJarOutliner();
	    }    

            // The top folder shows the chosen path and holds the same string as its object, which
            // is how update tells it from palette folders.
            topJarFolder = new OutlinerFolder(jarOutliner, jarfile, jarfile);
            jarOutliner.setTopNode(topJarFolder);
	}

	try {
	// reloadedJar is read later by importFromJar to find shadow classes already in the jar;
	// loader, with this dialog as client, supplies the bean items.
	reloadedJar = VJJarLoader.getVJJarLoader(
	                      false,
	                      copiedImportedJar,
			      null,
			      null,
			      false );
	
	loader = VJJarLoader.getVJJarLoader(
	                      copiedImportedJar,
			      this,
			      true );
	    loadBeanItems();
	
        } catch (NoClassDefFoundError e) {
	    // NoClassDefFoundError is an Error, so Java requires its clause before the general Error
	    // clause below; it is reported with the JarMissingClasses message, on the console too.
	    msg = I18N.getMsg("belvolio.jws.visual.designer.importer." +
                                    "ImportBeans.JarMissingClasses");
            setStatusLabel(msg, true);
    	    removeCopiedJar();
    	    setBusy(false);		
	    return( false );
	} catch (Exception e) {
	    msg = I18N.getMsg("belvolio.jws.visual.designer.importer." +
                                    "ImportBeans.JarNotFound");
            setStatusLabel( msg, false);
        	           
	    removeCopiedJar();
	    setBusy(false);		
	    return( false );
	} catch (Error err) {
	    // Any other Error prints its stack trace and names the jar in the message.
	    msg = I18N.fmtMsg("belvolio.jws.visual.designer.importer." +
                     "ImportBeans.possibleSickJar", getFilename(jarfile));
            err.printStackTrace();
            setStatusLabel( msg, true );
    	    removeCopiedJar();
    	    setBusy(false);	    
	    return( false );
        }	
	
	numBeans = getNumBeans(); 
	// A jar without a usable bean is rejected and its copy removed, like a failed load.
	if ( numBeans == 0 ) {	
            msg = I18N.getMsg("belvolio.jws.visual.designer.importer." +
                                "ImportBeans.JarNoBeans");
            setStatusLabel(msg, false);

    	    removeCopiedJar();
    	    setBusy(false);		
	    return( false );
	}
	
	for (i=0; i<numBeans; i++) {
	    
    	    beanItem = (BeanItem)beanItems.elementAt(i);
    	    
    	    if ( jarOutliner != null ) {
		
		// Each bean shows its color icon or, failing that, the palette default; the item holds the
		// BeanItem that importFromJar reads back.
		Image image = beanItem.getColorIcon();
		
		if ( image == null ) {
		    image = paletteGroup.getPalette().getDefaultIconImage();
		}	
		
		if ( image != null ) {
		    Util.waitForImage(jarOutliner, image);
		}
	
        	topJarFolder.append(
		    new OutlinerItem(jarOutliner, 
		                     beanItem.getName(), 
				     image,
				     beanItem));
				     
		if (topJarFolder.isCollapsed()) {
            	    topJarFolder.expand();
		}	
	    }
       }
       
       Integer inumBeans = new Integer(numBeans);
       msg = I18N.fmtMsg("belvolio.jws.visual.designer." +
                                    "importer.ImportBeans.SuccessLoading",
			    inumBeans);
       setStatusLabel(msg, false);	
	
       // The loop leaves i equal to numBeans, which is at least 1 here, so the path is set; e.g. 3
       // beans leave i at 3.
       if ( i > 0 ) {
	    pathToImportedJar = jarfile;
       }	

        if ( jarOutliner != null ) {
            jarOutliner.setAllowedToUpdate(true);
            jarOutliner.dataChanged();	
	}
    	setBusy(false);
       
       return ( true );	
    }

    /**
     * A jar that failed to load leaves no copy in jarDir, whose every jar is on a GUI project's
     * build, run and debug class paths; the copy it replaced comes back from its backup.
     */
    private void removeCopiedJar() {
	new File(copiedImportedJar).delete();
	// File.renameTo returns false when there is no backup to move, so a jar loaded for the first
	// time is simply deleted.
	new File(copiedImportedJar + BACKUPJAREXTENSION).renameTo(new File(copiedImportedJar));
    }

    /**
     * Prints an error message.
     */
    protected void error(String s) { 
    	// Goes to standard error, not to the status label.
    	System.err.println(s); 
    }

    /**
     * For display purposes.
     */
    protected static void debug(String s) {
        System.out.println(s);
    } 

  /*
   * CustomizePaletteDialogListener interface method
   *
   * post the data changes in the Customize Palette dialog
   */
    public void customizePaletteFolder(boolean ok, 
                   OutlinerFolder outlinerFolder,
        	   PaletteFolder paletteFolder,
        	   String folderName) {

	// Only an OK close changes anything; the new label is written to the palette data and to the
	// tree node alike.
	if ( ok == true ) {
	
	    unsavedChanges = true;
	    paletteFolder.setLabel(folderName);
	    outlinerFolder.setString(folderName);
    	    paletteOutliner.dataChanged();

	}
	
	// Cleared on either outcome, so the next Customize builds a dialog for whatever is selected
	// then.
	customizePaletteDialog = null;
	setCustomizingEnabling(true);
    }
    
  /*
   * CustomizePaletteDialogListener interface method
   *
   * post the data changes in the Customize Palette dialog
   */
    public void customizePaletteComponent(boolean ok,
                   OutlinerItem outlinerItem,
        	   PaletteComponent paletteComp, 
        	   String tooltipValue, 
        	   String footerValue,
        	   String shadowIconTextValue ) {

	if ( ok == true ) {

	    unsavedChanges = true;
	    // The footer value becomes both the component's description and the item's text, matching
	    // how loadPaletteOutliner labels items.
	    paletteComp.setTooltip(tooltipValue);
	    paletteComp.setDescription(footerValue);
	    outlinerItem.setString(footerValue);
	    
	    // Only class components keep an icon file; an empty value leaves the current icon. The
	    // file is stored only when some image, loaded or default, is available.
	    if ( paletteComp instanceof ClassComponent ) {
	    
		if ( shadowIconTextValue != null &&
		         ! shadowIconTextValue.equals("")) {
			 
		    ClassComponent classComp = (ClassComponent)paletteComp;
		  
		    ImageRef ir = new ImageRef(shadowIconTextValue);
		    Image image = ir.getImage(this, null);
		    if ( image == null ) {
		        image = paletteGroup.getPalette().getDefaultIconImage();
		    }	
		    if ( image != null ) {
		    	Util.waitForImage(this, image);
			classComp.setIconFile(shadowIconTextValue);
	    		outlinerItem.setImage(image);
		    }	
		}
	    }
    	    
    	    paletteOutliner.dataChanged();
	}

	customizePaletteDialog = null;    	
	setCustomizingEnabling(true);		
    }
    
   /*
    * NewPaletteFolderDialogListener implementation
    *
    * Called when New Palette Folder dialog has been closed
    */
    public void createNewPaletteFolder(boolean create, String folderName) {

	OutlinerFolder outlinerFolder;
        PaletteFolderNode fNode;
	PaletteFolder folder;
	
	// Cleared first so a later New Folder click builds a new dialog.
	newPaletteFolderDialog = null;

	if ( create ) {
	
	    unsavedChanges = true;
	    folder = new PaletteFolder(folderName);	
            // The folder is appended to the working data and its node looked up, so the new
            // outliner folder holds the same kind of PaletteFolderNode as those from
            // loadPaletteOutliner.
            paletteData.appendFolder(folder);
	
	    fNode = paletteData.findFolderNode(folder);

	    outlinerFolder = 
		    new OutlinerFolder(paletteOutliner, 
	     			       folder.getLabel(), 
		     		       fNode);
	    
	    paletteOutliner.setAllowedToUpdate(true);
	    topPaletteFolder.append(outlinerFolder);
	
	    if (outlinerFolder.isCollapsed()) {
		outlinerFolder.expand();
	    }
    	    paletteOutliner.setAllowedToUpdate(true);
	    paletteOutliner.dataChanged();
	    // Selects the new folder, which is last, and scrolls to the bottom: e.g. inner height 400
	    // and viewport height 150 give a scroll position of 250.
	    paletteOutliner.select((MouseEvent)null, 
	    			   (OutlinerNode)outlinerFolder );
	    paletteOutliner.
	    	setScrollPosition(0, 
	    	paletteOutliner.getInnerPanel().getSize().height - 
	    	paletteOutliner.getViewportSize().height );
	}
	
	setCustomizingEnabling(true);	
    }    
    
   /*
    * position the dialog so that it is centered in its parent
    */
    private void centerThisDialog() {

        // Centres within the parent frame; e.g. a parent at x 100 and 600 wide with this dialog
        // 400 wide gives x = 100 + (600 - 400) / 2 = 200.
        int x = getParent().getLocation().x + (getParent().getSize().width -
	    		    getSize().width)/2;

	int y = getParent().getLocation().y + (getParent().getSize().height -
		    getSize().height)/2;
		    
	setLocation(x,y);
    }

    private void centerDialog( Dialog dialog ) {
    
        // Centres a child dialog over this one and clamps to 0; e.g. this at x 50 and 300 wide
        // with a 500-wide child gives 50 + (300 - 500) / 2 = -50, clamped to 0.
        int x = getLocation().x + (getSize().width -
	    		    dialog.getSize().width)/2;

	int y = getLocation().y + (getSize().height -
		    dialog.getSize().height)/2;

	if (x < 0) 
	    x = 0;
	
	if (y < 0)
	    y = 0;		    
		    
	dialog.setLocation(x,y);			
    }
    
   /*
    * Create a dialog box and position it in the center of its parent
    */
    protected void launchNewPaletteFolderDialog() {
        
	// Palette editing stays off until createNewPaletteFolder runs on close; an existing dialog is
	// reused rather than rebuilt.
	setCustomizingEnabling(false);
        if ( newPaletteFolderDialog == null ) {
	    newPaletteFolderDialog = 
	    	    new NewPaletteFolderDialog((Frame)getParent(), false);    
            newPaletteFolderDialog.setListener(this);
	    centerDialog(newPaletteFolderDialog);
	}
	newPaletteFolderDialog.launchDialog();
    }
    
   /*
    * Create a dialog box and position it in the center of its parent
    */
    protected void launchCustomizePaletteDialog() {
        
	setCustomizingEnabling(false);
	if ( customizePaletteDialog == null ) {
            // The dialog is built around the node selected now; one already open is just shown and
            // raised.
            OutlinerNode outlinerNode = getSelectedPaletteOutlinerNode();
            if ( outlinerNode != null ) {
		customizePaletteDialog = 
		    new CustomizePaletteDialog((Frame)getParent(), false, outlinerNode);   
		customizePaletteDialog.setListener(this);
		centerDialog(customizePaletteDialog);
		customizePaletteDialog.setVisible(true);
            }
	} else {
	    customizePaletteDialog.setVisible(true);
	    customizePaletteDialog.toFront();
	}
    }
    
    private boolean isPaletteSelected() {
    
    	// The top folder counts as no selection.
    	OutlinerNode node = getSelectedPaletteOutlinerNode();
	if ( node == null ) {
	    return( false );
	}

	return( true );	    
    }
    
    private PaletteComponentNode getSelectedPaletteComponentNode() {
    	
	// Null for no selection, the top folder or any palette folder; otherwise the
	// PaletteComponentNode held by the item.
	OutlinerNode n = getSelectedPaletteOutlinerNode();
	if ( n == null ) {
	    return( null );
	}
	if ( n instanceof OutlinerFolder ) {
    	    return( null );		    
	}
	OutlinerItem item = (OutlinerItem)n;
	PaletteComponentNode paletteComponentNode = 
		(PaletteComponentNode)item.getObject();	   
	return( paletteComponentNode );
    }
    
    private OutlinerNode getSelectedPaletteOutlinerNode() {
    
        // The palette outliner is single-selection, so the first selected node is the only one.
        Vector v = paletteOutliner.getSelectedNodes();

	if ( v.size() < 1 ) {
	    return( null );
	}
	    
	OutlinerNode n = (OutlinerNode)v.elementAt(0);
	if ( n == topPaletteFolder ) {
	    return(null);
	}
	
	return( n );
    }

    private boolean isBeanSelected() {
    
        // The jar top folder may be among the selected nodes; only an item counts as a bean.
        Vector v = jarOutliner.getSelectedNodes();
	for ( int i = 0; i < v.size(); i++ ) {
	    OutlinerNode n = (OutlinerNode)v.elementAt(i);
	    if ( n instanceof OutlinerItem ) {
		return( true );
            }
	}	
	return( false );
    }
        
    /*
     * Import from shadow
     */
    private void importFromShadow() {
        String className;
	String iconName;
	String shortDescription;
	String description;
		       
        className = shadowClassnameText.getText();
	iconName = shadowIconText.getText();
	shortDescription = toolTipText.getText();
	description = footerText.getText();
	
	// All four fields must be filled; otherwise nothing happens and no message is shown.
	if ( className == null || EMPTYSTR.equals(className) ||
	     iconName == null || EMPTYSTR.equals(iconName) ||
	     shortDescription == null || EMPTYSTR.equals(shortDescription) ||
	     description == null || EMPTYSTR.equals(description) ) {
	    return;     
        }
 	
    	setBusy(true);	   

    	Vector pv = paletteOutliner.getSelectedNodes();
    	// Needs exactly one palette node; Add is enabled only when one other than the top folder
    	// is selected.
    	if ( pv.size() != 1 ) {
            setBusy(false);
           return;
    	}
    
    	// importing to a selected palette component adds next to that
    	// component, importing to a selected palette folder adds at end
	OutlinerNode n = (OutlinerNode)pv.elementAt(0);
	if ( n instanceof OutlinerItem ) {
    	    OutlinerItem item = (OutlinerItem)n;
	    PaletteComponentNode pcn = 
	    	    (PaletteComponentNode)item.getObject();
		    
	    // Class.forName checks that the class can be loaded before anything changes; a failure
	    // leaves data and tree untouched and shows ClassNotFound.
	    try {
		Class.forName( className ); 
	    } catch (Exception e) {     
		String msg = I18N.fmtMsg("belvolio.jws.visual.designer." +
				     "importer.ImportBeans.ClassNotFound",
				     className);
		setStatusLabel(msg, false);	   
        	setBusy(false);
		return;
	    }
            ClassComponent comp = new ClassComponent( className,
                                                      description,
                                                      shortDescription
                                                    );
		    
            comp.setIconFile( iconName );
    	    // The new component is added after the selected one in the data; its node is then
    	    // looked up in the folder reached through the item's outliner parent.
    	    pcn.getComponent().appendComponent(comp);
	    OutlinerFolder outlinerFolder = 
    	    	    (OutlinerFolder)item.getParent();
	    PaletteFolderNode fNode = 
    	    	    (PaletteFolderNode)outlinerFolder.getObject();    	    
	    PaletteFolder paletteFolder= fNode.getFolder();    	    
    	    PaletteComponentNode cNode = paletteFolder.findComponentNode(comp);

	    Image image = null;
	    if ( comp.getIconFile() != null && 
	         ! comp.getIconFile().equals(EMPTYSTR) ) {
                		
		ImageRef ir = new ImageRef(comp.getIconFile());
		image = ir.getImage(this, null);
	    }
	    if ( image == null ) {
	        image = paletteGroup.getPalette().getDefaultIconImage();
	    }	
	    if ( image != null ) {
		Util.waitForImage(this, image);
	    }

            OutlinerItem outlinerItem = 
            	    new OutlinerItem(paletteOutliner, 
            		             comp.getDescription(),
			    	     image,
			    	     cNode);

	    // The tree matches the data: e.g. a selected item at index 2 gets the new item at index 3.
	    outlinerFolder.insertAt(outlinerItem, 
	    	outlinerFolder.indexOf(item) + 1);    	     
        	     
	} else {
    	    // A selected folder gets the component appended at its end, in data and tree alike.
    	    OutlinerFolder folder = (OutlinerFolder)n;
	    PaletteFolderNode paletteNodeToImportIn = 
		    (PaletteFolderNode)folder.getObject();
    	    PaletteFolder pf = paletteNodeToImportIn.getFolder(); 
	    
	    try {
		Class.forName( className ); 
	    } catch (Exception e) {     
		String msg = I18N.fmtMsg("belvolio.jws.visual.designer." +
				     "importer.ImportBeans.ClassNotFound",
				     className);
		setStatusLabel(msg, false);	   
        	setBusy(false);
		return;
	    }
            ClassComponent comp = new ClassComponent( className,
                                                      description,
                                                      shortDescription
                                                    );
		    
            comp.setIconFile( iconName );
    	    pf.appendComponent(comp);
    	    PaletteComponentNode cNode = pf.findComponentNode(comp);
	    
	    Image image = null;
	    if ( comp.getIconFile() != null && 
	         ! comp.getIconFile().equals(EMPTYSTR) ) {
                		
		ImageRef ir = new ImageRef(comp.getIconFile());
		image = ir.getImage(this, null);
	    }
	    if ( image == null ) {
	        image = paletteGroup.getPalette().getDefaultIconImage();
	    }	
	    if ( image != null ) {
		Util.waitForImage(this, image);
	    }

            OutlinerItem outlinerItem = 
            	    new OutlinerItem(paletteOutliner, 
            		             comp.getDescription(),
			    	     image,
			    	     cNode);
	
	    folder.append(outlinerItem);     
        }

        // Marked unsaved only after a component was added.
        unsavedChanges = true;
        paletteOutliner.dataChanged();
        setStatusLabel(I18N.getMsg("belvolio.jws.visual.designer.importer" +
			   ".ImportBeans.ImportShadowDone"), false);
        setBusy(false);	
    }
    
    /*
     * Import from Jar
     */    
    protected void importFromJar() {
        int i;
	BeanItem beanItem;
	PaletteComponentNode paletteComponentNode;
	int locationInPaletteNode = -1;
	PaletteFolderNode paletteNodeToImportIn = null;
	
	// Runs only after a jar load that found beans; see loadJar.
	if ( pathToImportedJar == null ) {
	    setStatusLabel(I18N.getMsg("belvolio.jws.visual.designer.importer" +
	    ".ImportBeans.NoPathToJar"), false);	    
	    return;	
	}
	    
	setBusy(true);	   

    	Vector pv = paletteOutliner.getSelectedNodes();
    	if ( pv.size() != 1 ) {
            setBusy(false);
           return;
    	}
	
	setStatusLabel(I18N.getMsg("belvolio.jws.visual.designer.importer" +
         			   ".ImportBeans.StaringJarImport"), false);

	if ( loadedLoaders == null ) {
	    loadedLoaders = new Vector();
	}
	// The loader is recorded so commitToImport rewrites its jar and commitToImportCheck scans it
	// for upgrades.
	loadedLoaders.addElement(loader);

	/*
	 * Compile vector of shadow classes in Jar.
	 */
	if ( reloadedJar != null ) {
	    // Builds the list of shadow classes already in the jar, stripping the suffix: e.g.
	    // pkg.FooShadow becomes pkg.Foo.
	    Vector jarItems = reloadedJar.getJarItems(16);
	    existingShadowClasses = new Vector();
	    for (i = 0; i < jarItems.size(); i++) {
		VJJarItem item = (VJJarItem)jarItems.elementAt(i);
		if ( item.getClassObj() != null &&
	    		 item.getClassName().endsWith("Shadow")) {
    		     int li = item.getClassName().lastIndexOf( "Shadow" );
    		     String sn = item.getClassName().substring(0, li);
		     existingShadowClasses.addElement(sn);
    		}
	    }
        }

	if ( classesToRegister == null ) {
	    classesToRegister = new Vector();
	}

	Vector v = jarOutliner.getSelectedNodes();
	for ( i = 0; i < v.size(); i++ ) {
	
	    OutlinerNode n = (OutlinerNode)v.elementAt(i);
	    if ( n instanceof OutlinerItem ) {	    
    		OutlinerItem item = (OutlinerItem)n;
		beanItem = (BeanItem)item.getObject();
		ShadowName shadowNameObj = null;
		try { 
	            // importBeanItem returns null here unless a subclass overrides it; a null result
	            // or an IOException skips the bean with no message.
	            shadowNameObj = importBeanItem(beanItem);
		} catch ( IOException e ) {
		    shadowNameObj = null;
		}
		
		if ( shadowNameObj != null ) {
    		    String shadowFileName = shadowNameObj.getShadowFileName();
		    String packageName = shadowNameObj.getShadowPackage();
		    String shadowClassName = shadowNameObj.getShadowClassName();
		    String beanName = shadowNameObj.getBeanName();
		    Class shadowClass = shadowNameObj.getShadowClass();
		    // A bean imported here is dropped from existingShadowClasses, e.g. package pkg and
		    // bean Foo match pkg.Foo, so the second pass below does not import it again.
		    if ( existingShadowClasses != null ) {
	    		for ( int j = 0; j < existingShadowClasses.size(); j++ ) {
			    String esc = (String)existingShadowClasses.
			        elementAt(j);	    
			    String bn;
			    if ( packageName != null ) {
				bn = packageName + "." + beanName;
			    } else {
				bn = beanName;
			    }
			    if ( esc.equals(bn)) {
				existingShadowClasses.removeElementAt(j);
				break;
			    }
			}		
		    }			 
    		    OutlinerNode on = (OutlinerNode)pv.elementAt(0);

		    if ( on instanceof OutlinerFolder ) {
			OutlinerFolder folder = (OutlinerFolder)on;
			paletteNodeToImportIn = (PaletteFolderNode)
				folder.getObject();
    			PaletteFolder pf = 
			    paletteNodeToImportIn.getFolder();

			// The component is named by the generated shadow class, uses the bean name for both of
			// its texts, and records the copied jar and the bean class.
			JarComponent comp = new JarComponent( shadowClass.getName(),
			    				      beanName,
							      beanName );
		    	classesToRegister.
			    	addElement(new ClassToRegister(
				    shadowClassName, copiedImportedJar));
			comp.setSource(copiedImportedJar);
			comp.setBeanClassName(beanItem.getClassName());
    			// isClassInPalette looks for a component with the same shadow class, so importing
    			// a bean again replaces it rather than adding a second entry.
    			OutlinerNode don = isClassInPalette(shadowClassName);
			PaletteComponentNode cNode;
			if ( don != null ) { 
			    // delete old component and replace with
			    // one selected from jar file
			    OutlinerItem ditem = (OutlinerItem)don;	
			    PaletteComponent dpc = 
	    	                getPaletteComponentFromOutlinerItem(ditem);
			    // The old component is removed from its folder in the data and in the tree, and
			    // the new one is appended to the selected folder.
			    PaletteFolder dfolder = dpc.getFolder();
			    if ( dfolder != null ) {
			        dfolder.removeComponent(dpc);
			    }
			    pf.appendComponent(comp);
			    cNode = pf.findComponentNode(comp);

			    OutlinerFolder outlinerFolder = 
    	    		            (OutlinerFolder)ditem.getParent();
			    outlinerFolder.remove(ditem);
			} else {
    			    pf.appendComponent(comp);
    			    cNode = pf.findComponentNode(comp);
			}
			Image image = comp.createImage();
			if ( image == null ) {
			    image = paletteGroup.getPalette().
				    getDefaultIconImage();
			}	
			if ( image != null ) {
	    		    Util.waitForImage(this, image);
			}

            		OutlinerItem outlinerItem = 
            			new OutlinerItem(paletteOutliner, 
            			             comp.getDescription(),
			    	    	     image,
			    	    	     cNode);

	    		folder.append(outlinerItem);     

		    } else if ( on instanceof OutlinerItem ) {

                    	OutlinerItem pitem = (OutlinerItem)on;
			paletteComponentNode = 
    		            (PaletteComponentNode)pitem.getObject();

			JarComponent comp = new JarComponent( shadowClass.getName(),
			    				      beanName,
							      beanName );
		    	classesToRegister.
			    	addElement(new ClassToRegister(
				    shadowClassName, copiedImportedJar));
			comp.setSource(copiedImportedJar);
			comp.setBeanClassName(beanItem.getClassName());

			PaletteComponent pc = paletteComponentNode.getComponent();
			PaletteFolder fldr = pc.getFolder();
    			OutlinerNode don = isClassInPalette(shadowClassName);
			PaletteComponentNode cNode;
			OutlinerFolder outlinerFolder;
			int insertAt;
			// replacePaletteComponent puts the new component right after the selected one and
			// takes the old one out of its folder, marking unsaved changes.
			if ( don != null ) {
			    // delete old component and replace with
			    // one selected from jar file
			    OutlinerItem ditem = (OutlinerItem)don;	
			    PaletteComponent dpc = 
	    	                getPaletteComponentFromOutlinerItem(ditem);
			    cNode = replacePaletteComponent(dpc, comp, fldr, pc);

			    outlinerFolder = 
    	    		            (OutlinerFolder)ditem.getParent();
			    outlinerFolder.remove(ditem);

			    outlinerFolder = 
				    (OutlinerFolder)pitem.getParent();
			     // The index is read after the old item was removed, so removing an earlier
			     // sibling in the same folder cannot leave it one off.
			     insertAt = outlinerFolder.indexOf(pitem) + 1;
			} else {
			    outlinerFolder = (OutlinerFolder)pitem.getParent();
			    // Without an older copy, the component is added after the selected one through
			    // that component and then looked up in its folder.
			    pc.appendComponent(comp);
			    insertAt = outlinerFolder.indexOf(pitem) + 1;
    			    cNode = fldr.findComponentNode(comp);
			}
			Image image = comp.createImage();
			if ( image == null ) {
			    image = paletteGroup.getPalette().
				    getDefaultIconImage();
			}	
			if ( image != null ) {
	    		    Util.waitForImage(this, image);
			}

            		OutlinerItem paletteItem = 
            			new OutlinerItem(paletteOutliner, 
            			             comp.getDescription(),
			    	    	     image,
			    	    	     cNode);

			outlinerFolder.insertAt(paletteItem, insertAt);
			
    		    }
    		    // Each success overwrites the status line, so only the last bean name stays
    		    // visible.
    		    String msg = I18N.fmtMsg("belvolio.jws.visual.designer." +
                                    "importer.ImportBeans.BeanImportSucceeded",
			    beanName);    
		    setStatusLabel(msg, false);
		}
	    }	
    	}
	/*
	 * Import shadows for exist beans in jar
	 */
	if ( existingShadowClasses != null ) {
	    // Second pass: shadow classes still listed belong to beans not selected above, and each
	    // matching bean is imported too. Bean names become class names, e.g. pkg/Foo.class becomes
	    // pkg.Foo.
	    for ( i = 0; i < numBeans; i++ ) {
		beanItem = (BeanItem)beanItems.elementAt(i);
		String beanName = beanItem.getName().replace('/', '.');
                beanName = beanName.replace('\\', '.');
		
		if (beanName.endsWith(".ser" ) ) {
		    beanName = beanName.substring(0, beanName.length()-4 );
		} else if ( beanName.endsWith(".class" ) ) {
		    beanName = beanName.substring(0, beanName.length()-6 );
		}
		for ( int j = 0; j < existingShadowClasses.size(); j++ ) {
		    String sn = (String)existingShadowClasses.elementAt(j);			
		    if ( sn.equals(beanName) ) {
			ShadowName shadowNameObj = null;
			try { 
    			    shadowNameObj = importBeanItem(beanItem);
			    if ( shadowNameObj != null ) {
				classesToRegister.
			    	    addElement(new ClassToRegister(
				    	shadowNameObj.getShadowClassName(), 
				    	copiedImportedJar));
			    }			    
			} catch ( IOException e ) {
			    // An IOException here is reported as AlreadyImported with the bean's class name.
			    String msg = I18N.fmtMsg("belvolio.jws.visual.designer." +
                                    "importer.ImportBeans.AlreadyImported",
				    beanItem.getClassName());
			    setStatusLabel(msg, false);
			}
		    }
		}
	    }
        }
        unsavedChanges = true;
        paletteOutliner.dataChanged();
        setBusy(false);
	// Set once this method reaches its end, whether or not a bean was imported, so commitToImport
	// runs its registration and jar rewrite steps.
	beansAdded = true;
    }
    
    private void activePaletteDataUndo() {
    
	// Discards all edits by replacing the working copy with a fresh copy from the group.
	unsavedChanges = false;
	paletteData = paletteGroup.getPaletteDataCopy();
    }
    
    /*
     * ConfirmDialogListener interface method. Called when
     * a confirm dialog is closed.
     */
    public void confirmDialogClosing(int operation, Object userData) {
    
    	// The user data passed to setListener tells the dialogs apart: null is the upgrade dialog,
    	// the unsaved-changes dialog passes itself, the applet warning passes the bean, and the
    	// remove-folder dialog passes the folder.
    	setCustomizingEnabling(true);
	
	// Operation 0: the upgrade dialog commits and then has the designer save the shadow class list
	// and reload the design; the unsaved dialog goes through commitToImportCheck; the applet
	// warning just closes; a folder is removed from data and tree.
	if ( operation == 0 ) {
	
	    if ( userData == null ) {
	        commitToImport();
		
		if ( confirmUpgradeDialog != null ) {
		    confirmUpgradeDialog.setVisible(false);	    
		    confirmUpgradeDialog = null;
		}
	        /*
	         * Update shadow load class mappings and save to disk
	         * Then, load project components
	         */
                Vector v = designer.getBeanShadowClassesList();
                designer.updateBeanShadowClassesAndSave( v );
           	designer.reloadDesignAfterUpdateCheck();
	    
	    } else if ( userData instanceof ConfirmDialog ) {
		
		if ( confirmUnsavedChangesDialog != null ) {
		    confirmUnsavedChangesDialog.setVisible(false);
		    confirmUnsavedChangesDialog = null;
		}
	    	commitToImportCheck();
		
	    } else if ( userData instanceof Applet ) {
	    
	    	if ( stupidAppletBeanWarning != null ) {
		    stupidAppletBeanWarning.setVisible(false);
	    	    stupidAppletBeanWarning = null;
		}
		
	    } else if ( userData instanceof OutlinerFolder &&
	                confirmRemoveFolderDialog != null ) {
	    
		confirmRemoveFolderDialog.setVisible(false);
		confirmRemoveFolderDialog = null;
		
		OutlinerFolder folder = (OutlinerFolder)userData;
		PaletteFolderNode pn = (PaletteFolderNode)folder.getObject();
		PaletteFolder pf = pn.getFolder();

		paletteData.removeFolder(pf);
                unsavedChanges = true;
		
		topPaletteFolder.remove(folder);
	
	    	paletteOutliner.dataChanged();
	    }
    	    // Nothing stays selected after these closes, so the edit buttons are turned off.
    	    setEditPaletteEnabling(false);
	
	} else if ( operation == 1 ) {

	    // Operation 1 on the unsaved dialog discards: every backed-up jar is restored, session
	    // lists dropped, the palette copy replaced and this dialog hidden; on the upgrade or
	    // folder dialog it only closes that dialog.
	    if ( userData instanceof ConfirmDialog ) {

		if ( jarfileBackedUp != null ) {
		    for (int jj = 0; jj < jarfileBackedUp.size(); jj++) {
			restoreFromBackupJar(
			    (String)jarfileBackedUp.elementAt(jj));
		    }
		    jarfileBackedUp = null;
		}

		if (beansAdded) {
		    beansAdded = false;
		}
		
		if (loadedLoaders != null) {
		    loadedLoaders = null;
		}        
        	    
	        if ( confirmUnsavedChangesDialog != null ) {
		    confirmUnsavedChangesDialog.setVisible(false);
		    confirmUnsavedChangesDialog = null;
		}
		
                activePaletteDataUndo();
    		setVisible(false);
	    }
	    
	    if ( userData == null ) {
		
		if ( confirmUpgradeDialog != null ) {
		    confirmUpgradeDialog.setVisible(false);
		    confirmUpgradeDialog = null;
		}
	    
	    } else if ( userData instanceof OutlinerFolder ) {

		if ( confirmRemoveFolderDialog != null ) {
		    confirmRemoveFolderDialog.setVisible(false);
		    confirmRemoveFolderDialog = null;
		}
	    }
	}
    }
		 	
    /**
     * Expects an item from the palette tree, whose object is a PaletteComponentNode.
     */
    private PaletteComponent getPaletteComponentFromOutlinerItem( 
    	OutlinerItem item ) {
    
	PaletteComponentNode paletteComponentNode = 
		(PaletteComponentNode)item.getObject();	   
    	return( paletteComponentNode.getComponent() );
    }

    /**
     * Puts the new component where the old one was, in the old one's folder, and returns its node;
     * with no folder nothing changes and null is returned.
     */
    private PaletteComponentNode replacePaletteComponent(
    	PaletteComponent oldversion, PaletteComponent newversion ) {

        PaletteFolder folder = oldversion.getFolder();
	if ( folder != null ) {
	    folder.insertComponentBefore(newversion, oldversion);
	    folder.removeComponent(oldversion);
            unsavedChanges = true;
	    return( folder.findComponentNode(newversion) );
	}
	return( null );
    }
     
    /**
     * Places the new component after appendafter in newfolder, then takes the old one out of its
     * own folder, which may differ; returns the new node, or null with nothing changed when
     * newfolder is null.
     */
    private PaletteComponentNode replacePaletteComponent(
        PaletteComponent oldversion,  
	PaletteComponent newversion,
	PaletteFolder newfolder,
	PaletteComponent appendafter ) {

        PaletteFolder folder = oldversion.getFolder();
	PaletteComponentNode cNode = null;

	if ( newfolder != null ) {
	    newfolder.appendComponentAfter(newversion, appendafter);
	    cNode = newfolder.findComponentNode(newversion);
	    if (folder != null) {
	        folder.removeComponent(oldversion);
	    }
            unsavedChanges = true;
	}
	return( cNode );
    }
    
    private void removePaletteOutlinerFolder( OutlinerFolder folder ) {
    	
	PaletteFolderNode pn = (PaletteFolderNode)folder.getObject();
        PaletteFolder pf = pn.getFolder(); 
	// Removal waits for confirmation; the folder is passed as user data so confirmDialogClosing
	// can remove it from data and tree. A confirm already in use is raised instead of creating a
	// second.
	if ( confirmRemoveFolderDialog == null ) {

	    setCustomizingEnabling(false);

	    confirmRemoveFolderDialog = new ConfirmDialog(
	        (Frame)getParent(), false, 
	 	    I18N.getMsg("belvolio.jws.visual.designer." +
                                    "importer.ImportBeans.RemovingPaletteFolder"), 	
	    	    I18N.fmtMsg("belvolio.jws.visual.designer." +
                                    "importer.ImportBeans.AreYouSureToRemove",
			    pf.getLabel()));

	    confirmRemoveFolderDialog.setListener(this, folder);  	    
	    
	    centerDialog( confirmRemoveFolderDialog );
	    confirmRemoveFolderDialog.setVisible(true);

        } else {
	    confirmRemoveFolderDialog.setVisible(true);
	    confirmRemoveFolderDialog.toFront();
	}
    }    
    
    private void removePaletteOutlinerItem( OutlinerItem item ) {
    	
	PaletteComponentNode paletteComponentNode = 
	    	(PaletteComponentNode)item.getObject();
	    
	PaletteComponent pc = paletteComponentNode.getComponent();	    
	PaletteFolder folder = pc.getFolder();
	
	// Components are removed without confirmation; one without a folder is left as is.
	if ( folder != null ) {		    

	    folder.removeComponent(pc);
            unsavedChanges = true;
	    OutlinerFolder outlinerFolder = 
		(OutlinerFolder)item.getParent();
	    outlinerFolder.remove(item);
	    paletteOutliner.dataChanged();
    	    setEditPaletteEnabling(false);
	}	
    }
    
    private void removePaletteOutlinerNode(OutlinerNode n) {
    
	if ( n instanceof OutlinerFolder ) {
	
            OutlinerFolder folder = (OutlinerFolder)n;
	    removePaletteOutlinerFolder(folder);	    
		
	} else if ( n instanceof OutlinerItem ) {

            OutlinerItem item = (OutlinerItem)n;
	    removePaletteOutlinerItem(item);
	}  
    }

    /*
     * Remove palette outliner nodes selected in Palette outliner
     */
    protected void removeSelectedPaletteOutlinerNodes() {

	boolean applyChanges = false;
        // Single selection, so only the first node is removed; an empty selection does nothing.
        Vector v = paletteOutliner.getSelectedNodes();

	if ( v.size() < 1 ) {
	    return;
	}
	
        removePaletteOutlinerNode((OutlinerNode)v.elementAt(0));
    }
    
    private void moveComponent( boolean up ) {
    	
    	int index;
    	OutlinerFolder outlinerFolderFrom;
    	OutlinerFolder outlinerFolderTo;
	// Requires a selected component item; the move buttons are enabled only then, by
	// setEditPaletteEnabling.
	OutlinerNode outlinerNode = getSelectedPaletteOutlinerNode();
	if ( outlinerNode == null ) {
	    return;
	}
	OutlinerItem outlinerItem = (OutlinerItem)outlinerNode;
	PaletteComponentNode paletteComponentNode = 
	    	(PaletteComponentNode)outlinerItem.getObject();
	outlinerFolderFrom = (OutlinerFolder)outlinerNode.getParent();
	// index starts as the item's position and ends as its target position in outlinerFolderTo.
	index = outlinerFolderFrom.indexOf(outlinerItem);	
        
	PaletteComponent comp = paletteComponentNode.getComponent();	    
	PaletteFolder folder = comp.getFolder();

	if ( up ) {
	
            PaletteComponentNode prevN = 
	        paletteComponentNode.getPrevComponentNode();
		
	    // The first component of a folder moves to the end of the previous folder.
	    if ( prevN == null ) {
		// following the prev palette folder, if there is one,
		// move component to end of it
		PaletteFolderNode fNode = 
			paletteData.findFolderNode(folder);
	    	fNode = fNode.getPrevFolderNode();
		if ( fNode == null ) {
	    	    return;
		} 
		folder.removeComponent(comp);
		folder = fNode.getFolder();		    
		folder.appendComponent(comp);
		    
    		// The target is the outliner folder just before the source, and numChildren used as
    		// the index appends the item there.
    		index = topPaletteFolder.indexOf(outlinerFolderFrom);
		if ( index == 0 ) {
		    return;
		}
		outlinerFolderTo = 
    		(OutlinerFolder)topPaletteFolder.nodeAt(index-1);
		index = outlinerFolderTo.numChildren();
    
	    } else {
	    
		// Within a folder the component is moved before its predecessor; e.g. index 2 becomes 1.
		PaletteComponent prev = prevN.getComponent();
		folder.removeComponent(comp);
    		folder.insertComponentBefore(comp, prev);
	        outlinerFolderTo = outlinerFolderFrom;

        	index--;	   
	    }
	} else { // go down
	
	    PaletteComponentNode nextN = 
	        paletteComponentNode.getNextComponentNode();
		
	    // The last component of a folder moves to the top of the next folder, at index 0.
	    if ( nextN == null ) {
		// following the next palette folder, if there is one,
		// move component to top of it
		PaletteFolderNode fNode = 
			paletteData.findFolderNode(folder);
	    	fNode = fNode.getNextFolderNode();
		if ( fNode == null ) {
	    	    return;
		} 
		folder.removeComponent(comp);
		folder = fNode.getFolder();
		folder.insertComponent(comp);
		
    		index = topPaletteFolder.indexOf(outlinerFolderFrom);
		if ( index == topPaletteFolder.numChildren() - 1 ) {
		    return;
		}
		outlinerFolderTo = 
    		    (OutlinerFolder)topPaletteFolder.nodeAt(index+1);
		index = 0;
    
	    } else {
	    
    	        // Within a folder it is placed after its successor; e.g. index 2 becomes 3.
    	        PaletteComponent next = nextN.getComponent();	    
    	        folder.removeComponent(comp);
		folder.appendComponentAfter(comp, next);
        	index++;

	        outlinerFolderTo = outlinerFolderFrom;	    
	    }
        }

	// The item is given the node found in the component's current folder, so it points at the node
	// for the new position.
	PaletteComponentNode cNode = folder.findComponentNode(comp);	
	paletteOutliner.setAllowedToUpdate(false);	
        outlinerFolderFrom.remove(outlinerItem);
        outlinerFolderTo.insertAt(outlinerItem, index);
    	outlinerItem.setObject(cNode);
	paletteOutliner.setAllowedToUpdate(true);	
	// The moved item is reselected, keeping it the target of the next move.
	paletteOutliner.select((MouseEvent)null, (OutlinerNode)outlinerItem);

        unsavedChanges = true;    	
	paletteOutliner.dataChanged();	
    }
    
    // WindowListener
    public void windowOpened(WindowEvent evt) {}
    public void windowActivated(WindowEvent evt) {}    
    public void windowDeactivated(WindowEvent evt) {}
    public void windowDeiconified(WindowEvent evt) {}
    public void windowIconified(WindowEvent evt) {}
    public void windowClosed(WindowEvent evt) {}
    /**
     * Closing the window goes through cancelImport, so unsaved changes raise the same confirm as
     * Cancel.
     */
    public void windowClosing(WindowEvent evt) {
	cancelImport();
    }

    /**
     * The image move buttons are served here under the older AWT event model, since they have no
     * action listener.
     */
    public boolean handleEvent(Event e) {

        if ( e.target == downImageButton && e.id == Event.ACTION_EVENT ) {
	    moveComponent(false);
	    return(true);
	} else if ( e.target == upImageButton && e.id == Event.ACTION_EVENT ) {
	    moveComponent(true);
	    return(true);
	} else if ( e.id == Event.MOUSE_DOWN || e.id == 
		    Event.KEY_PRESS ) {
	    // A mouse press or key in this dialog raises the first child dialog in use, checked in the
	    // order customize, unsaved changes, remove folder, new folder; the event is still passed
	    // on.
	    if ( customizePaletteDialog != null ) {
		customizePaletteDialog.setVisible(true);
	        customizePaletteDialog.toFront();
	    } else if ( confirmUnsavedChangesDialog != null ) {
		confirmUnsavedChangesDialog.setVisible(true);
	        confirmUnsavedChangesDialog.toFront();
	    } else if ( confirmRemoveFolderDialog != null ) {
		confirmRemoveFolderDialog.setVisible(true);
	        confirmRemoveFolderDialog.toFront();		
	    } else if ( newPaletteFolderDialog != null ) {
		newPaletteFolderDialog.setVisible(true);
	        newPaletteFolderDialog.toFront();		
	    }
	} 
	return(super.handleEvent(e));
    }
    
  /*
   * If the class exists in the palette then return the OutlinerNode
   * that is used to show the palette component.
   */
    private OutlinerNode isClassInPalette(String className) {
    
        // Scans the two-level palette tree and returns the first item whose component's manager
        // class name equals className, or null; the casts rely on every top-level child being a
        // folder and every child below being an item.
        for (int index = 0; index < topPaletteFolder.numChildren(); index++) {
	
            OutlinerFolder node = (OutlinerFolder)topPaletteFolder.
	         nodeAt(index);
		 
	    if (node != null) {
            	for (int index2 = 0; index2 < node.numChildren(); index2++) {
		    OutlinerItem node2 = (OutlinerItem)node.nodeAt(index2);
		    
		    if (node2 != null) {
            		PaletteComponentNode pCompNode = 
			    (PaletteComponentNode)node2.getObject();

			if (pCompNode != null) {
			    PaletteComponent pComp = 
				pCompNode.getComponent();

			    if (pComp != null) {
				
				if (pComp.getMgrClassName().equals(className)) {
                        	    return (OutlinerNode)node2;
				}
			    }
			}
		    }
		}
	    }
	}
	return null;
    }
    
   /*
    * Check to see if any components are being upgraded (for example,
    * the user is importing a Jar file with a already imported bean). 
    * In this case display a confirm dialog asking the user if they
    * want to perform the Jar upgrade.
    */
    private void commitToImportCheck() {

	// Each class from the designer's shadow list, with a trailing Shadow stripped, e.g.
	// pkg.FooShadow to pkg.Foo, is matched against loaded classes of every jar imported this
	// session.
	Vector v = designer.getBeanShadowClassesList();
	Vector jarItems = null;
	Vector upgradedClasses = new Vector();
	
	for (int i = 0; i < v.size(); i++) {
	    
	    String className = (String)v.elementAt(i);
	    if ( className.endsWith("Shadow") ) {
		int li = className.lastIndexOf( "Shadow" );
		className = className.substring(0, li );
	    }	    	   

	    if (loadedLoaders != null) {
		for (int ii = 0; ii < loadedLoaders.size(); ii++) {
    		    VJJarLoader vjl = (VJJarLoader)loadedLoaders.elementAt(ii);
		    jarItems = vjl.getJarItems(16);
		    for (int iii = 0; iii < jarItems.size(); iii++) {
			VJJarItem item = (VJJarItem)jarItems.elementAt(iii);
			if ( item.getClassObj() != null &&
			     item.getClassName().equals(className) ) {
			    upgradedClasses.addElement(className);
			}
		    }
		}
	    }
	}
	
	// Any match opens the upgrade dialog listing the classes one per line, with no newline after
	// the last; its answer arrives in confirmDialogClosing with null user data. A class found in
	// more than one jar is listed once per jar.
	if (upgradedClasses != null && upgradedClasses.size() > 0) {
	
	    String label = 
	    	    I18N.getMsg("belvolio.jws.visual.designer." +
                                    "importer.ImportBeans.UpdateBeanClasses") +
		    NEWLINE;
							
	    String msg = EMPTYSTR;
	    for (int i = 0; i < upgradedClasses.size(); i++) {
		msg += (String)upgradedClasses.elementAt(i);
	        if ( i < upgradedClasses.size() - 1 ) {
		    msg += NEWLINE;
		}
	    }

	    if ( confirmUpgradeDialog == null ) {
	    
		confirmUpgradeDialog = new ConfirmDialog( 
		     (Frame)getParent(), false, 
		     I18N.getMsg("belvolio.jws.visual.designer." +
			                "importer.ImportBeans.UpdateDetected"),
		     label,
		     msg,
		     I18N.getMsg("belvolio.jws.visual.designer." +
			                "importer.ImportBeans.ImportAndUpdate"),
		     I18N.getMsg("belvolio.jws.visual.designer." +
			                "importer.ImportBeans.Cancel"));
	        confirmUpgradeDialog.setListener(this, null);
		centerDialog( confirmUpgradeDialog );
	        confirmUpgradeDialog.setVisible(true);
	    
            } else {
	    
	        confirmUpgradeDialog.setVisible(true);
		confirmUpgradeDialog.toFront();
	    }
        } else {
	    // With no upgrades the import is committed straight away.
	    if ( confirmUpgradeDialog != null ) {
		confirmUpgradeDialog.setVisible(false);
	        confirmUpgradeDialog = null;
	    }
	    commitToImport();
	}
    }
    
   /*
    * Commit changes to paletteData. Also, replace existing components.
    */
    private void commitToImport( ) {
    	
	// Hides the dialog and clears the unsaved flag first, then keeps the new jar copies by
	// deleting their backups.
	setBusy(true);
	setVisible(false);
    	unsavedChanges = false;
	
	if ( jarfileBackedUp != null ) {
	    for (int jj=0; jj<jarfileBackedUp.size(); jj++) {
		deleteBackupJar( (String)jarfileBackedUp.elementAt(jj) );
	    }
	    jarfileBackedUp = null;
	}
	
	// Only after importFromJar has run: shadow classes still in the palette are registered against
	// their jars, and each loaded jar is rewritten by JarWriter after its loader hash is loaded.
	if (beansAdded) {
	    beansAdded = false;                                    

            for (int ii = 0; ii < classesToRegister.size(); ii++) {
		ClassToRegister cr = 
			(ClassToRegister)classesToRegister.elementAt(ii);
		if ( isClassInPalette(cr.className) != null ) {
        	    BeansLoader.registerJarComponent(cr.className, cr.jar);
		}
	    }
		
	    classesToRegister = null;              

	    if (loadedLoaders != null) {
		for (int ii = 0; ii < loadedLoaders.size(); ii++) {
		    VJJarLoader vjl = (VJJarLoader)loadedLoaders.elementAt(ii);
		    vjl.loadLoaderHash();
		    new JarWriter(getFilename(vjl.getJarName()),
    			getDirectory(vjl.getJarName()),
    			vjl);
		    }
		}
	    }
       
           if (loadedLoaders != null) {
	       loadedLoaders = null;
	    }
	    
	    // The working copy is handed to the group whatever else happened, so palette edits made
	    // without any import are saved too.
	    paletteGroup.setPaletteData(paletteData);	    
	    setBusy(false);	
    }
    
   /*
    * If changes have been made, display confirm dialog. 
    * Otherwise close the dialog and dispose of loaders and classes.
    */
    private void cancelImport() {
    
    	// With unsaved changes a confirm dialog decides, passing itself as user data; its answer
    	// is handled in confirmDialogClosing.
    	if ( unsavedChanges ) {
	
	    setCustomizingEnabling(false);
	
    	    if (confirmUnsavedChangesDialog == null) {
            	confirmUnsavedChangesDialog = 
		    new ConfirmDialog(
	            	(Frame)getParent(), 
		    	false, 
		    	I18N.getMsg("belvolio.jws.visual.designer." +
                                    "importer.ImportBeans.UnsavedChanges"),
	    	    	I18N.getMsg("belvolio.jws.visual.designer." +
                                    "importer.ImportBeans.DoSaveChanges"));

            	confirmUnsavedChangesDialog.setListener(this, 
		    confirmUnsavedChangesDialog);  

	        centerDialog( confirmUnsavedChangesDialog );
    	        confirmUnsavedChangesDialog.setVisible(true);

            } else {
	    
	        confirmUnsavedChangesDialog.setVisible(true);
		confirmUnsavedChangesDialog.toFront();
            }		

	} else {
    	    // Without changes the dialog just hides and drops the session's loaders.
    	    setVisible(false);

    	    if (beansAdded) {
	        beansAdded = false;
	    }
		
	    if (loadedLoaders != null) {
		loadedLoaders = null;
	    }
	}
    }
    
    /*
     * ActionListener method call this method
     */
    public void actionPerformed(ActionEvent ae) {

        // Every button clears the status line first.
        setStatusLabel(EMPTYSTR, false);

        if (ae.getSource() == upPaletteButton) {
            moveComponent(true);
	} else if (ae.getSource() == downPaletteButton) {
            moveComponent(false);
	} else if (ae.getSource() == customizeButton) {
    	    launchCustomizePaletteDialog();
	} else if (ae.getSource() == addFolderButton) {
    	    launchNewPaletteFolderDialog();
	} else if (ae.getSource() == removeButton) {    
    	    removeSelectedPaletteOutlinerNodes();		
	} else if (ae.getSource() == addButton) {
    	    // Add imports from the jar or from the typed class, by which card is showing.
    	    Component c = importFlipcard.getSelectedCard();
	    
	    if ( c == flipCardPanels[0] ) {
		importFromJar();
	    } else {
		importFromShadow();
            }
	    
	} else if (ae.getSource() == OKButton) {
	    // OK goes through the upgrade check, which commits directly when nothing is upgraded.
	    commitToImportCheck();
	} else if (ae.getSource() == cancelButton) {
	    cancelImport();
	} else if (ae.getSource() == helpButton) {
    	    designer.getIntegrator().showHelp(
    	        "belvolio.jws.visual.designer.dialog.PaletteEditor");
	}
    }   
    
    /**
     * Get the enclosing directory of a full filename
     * For example, given foo/bar.class this returns
     * 'foo'.
     */
    public static String getDirectory( String s) {

        // Only the platform separator is looked for; a string without one comes back whole.
        int sep = s.lastIndexOf(File.separatorChar);
        if (sep != -1) {
            return s.substring(0, sep);
        }
        return s;
    }

    /**
     * Get the plain filename of a filename complete
     * with parent directories. For example, given 
     * foo/bar.txt.., this will return bar.txt.
     * This is similar to the idea of a 'basename', 
     * from unix.
     */
    public static String getFilename( String s) {
    	    
	// Both slash kinds are first turned into the platform separator, so mixed paths work; e.g.
	// with / as separator, a\b/c.jar gives c.jar.
	String s2 = s.replace('/', File.separatorChar);
        s2 = s2.replace('\\', File.separatorChar);
        int sep = s2.lastIndexOf(File.separatorChar);
        if (sep != -1) {
            return s2.substring(sep+1);
        }
        return s2;
    } 
    
   /*
    * Returns null here; subclasses override it to import a bean
    * and return the name of its generated shadow.
    */
    protected ShadowName importBeanItem( BeanItem beanItem ) 
        throws IOException {
    
    	// With this null, importFromJar imports nothing from the jar and leaves the palette
    	// unchanged.
    	return( (ShadowName)null );
    }
    
    /**
     * Popups an informational dialog warning about the applet's bad behavior and
     * returns.
     */
    protected void warnAboutStupidAppletBean(Object appletBean) {

        // The bean is passed as user data; when it is an Applet, closing the dialog clears this
        // reference in confirmDialogClosing. A warning already in use is raised rather than
        // replaced.
        if ( stupidAppletBeanWarning == null ) {
	
	    stupidAppletBeanWarning = new ConfirmDialog(
	        (Frame)getParent(), false, 
	 	I18N.getMsg("belvolio.jws.visual.designer." +
                "importer.ImportBeans.BadAppletBeanPrefSizeTitle"),
	    	I18N.fmtMsg("belvolio.jws.visual.designer." +
                "importer.ImportBeans.BadAppletBeanPrefSizeMsg",
		appletBean.getClass().getName()),
		null,
	    	I18N.getMsg("belvolio.jws.visual.designer." +
                "importer.ImportBeans.OK"), null);

	    stupidAppletBeanWarning.setListener(this, appletBean );    

            centerDialog( stupidAppletBeanWarning );
	    stupidAppletBeanWarning.setVisible(true);

        } else {
	    stupidAppletBeanWarning.setVisible(true);
	    stupidAppletBeanWarning.toFront();
	}
    }    
}
