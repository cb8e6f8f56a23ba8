/*
 * Palette is a panel holding a column of tool buttons (selection cursor and new window) beside a
 * FlipCard of folder views. update() rebuilds the FlipCard from the observed PaletteData. Each
 * folder becomes a PaletteFolderView card, and each of its components becomes a button whose icon
 * comes from a ClassComponent icon file, the shared default icon, or JarComponent.createImage. The
 * chosen button is kept in selectedButton. handleEvent moves that choice on SELECT events, and the
 * new-window button and non-component buttons fall back to the cursor after acting. incrGY and
 * decrGY step a grid constraint down columns that are ROWS cells tall.
 */
package belvolio.jws.visual.designer.palette;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.awt.TooltipPanel;
import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.type.ImageRef;

import sunw.kfc.beans.flipcard.FlipCard;
import sunw.kfc.beans.layouts.ColumnLayout;
import sunw.kfc.beans.layouts.FieldLayout;
import sunw.kfc.beans.layouts.LAYOUT_ALIGNMENT;

/**
 * The Palette shows the palette folders in a FlipCard, next to
 * the selection (cursor) and new window tool buttons.
 * When the PaletteData changes, the Palette display is rebuilt.
 * @see belvolio.jws.visual.designer.palette.PaletteData
 * @see belvolio.jws.visual.designer.palette.PaletteFolder
 * @see belvolio.jws.visual.designer.palette.PaletteComponentNode
 * @see belvolio.jws.visual.designer.palette.PaletteFolderNode
 */
public class Palette extends TooltipPanel implements Observer {


  /**
   * Height of each grid column used by incrGY/decrGY; with 2, gridy cycles 0,1 and then gridx
   * advances.
   */
  private static final int
    ROWS = 2;
  private static final int
    initWidths[] = {5};
  private static final double
    colWeights[] = {0.0,1.0},
    rowWeights[] = {0.0};
  private Applet applet;
  private Panel tabPanel;
  private FlipCard tabbedFolder;
  private Vector folderViews;
  private PaletteButton cursorButton;
  private PaletteButton newWindowButton;
  private PaletteButton selectedButton;
  private FieldLayout outerBorder;
  private ColumnLayout toolButtonsLayout;
  private Panel toolButtonsPanel;

  public Palette() {
    // tabFont is a static field, so every Palette construction resets the font shared by all
    // instances.
    tabFont = I18N.getFont("palette.palettefont", new Font("Dialog", Font.PLAIN, 10));
    folderViews = new Vector();
    outerBorder = new FieldLayout(5,5);
    setLayout(outerBorder);
    toolButtonsLayout = new ColumnLayout(LAYOUT_ALIGNMENT.LEFT);
    toolButtonsPanel = new Panel();
    toolButtonsPanel.setLayout(toolButtonsLayout);
    add("Label",toolButtonsPanel);
    // Load the Cursor  Button
    ImageRef arrowImage = new ImageRef("../lib/visual/images/palette/arrow.gif");
    String cursorTooltip = I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.Selection_Mode_Tooltip");
    String cursorFooter = I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.Selection_Mode_Footer");
    cursorButton = new PaletteButton(null, cursorFooter, cursorTooltip, arrowImage, null);
    toolButtonsPanel.add(cursorButton);
    // select() only records the choice; the button is marked first with its own select(), and
    // selectedButton is still null here, so nothing is unselected.
    cursorButton.select();
    select(cursorButton);
    // Load the NewWindow Button
    ImageRef newWindowImage = new ImageRef("../lib/visual/images/palette/newwindow.gif");
    String newWinTooltip = I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.New_Window_Tooltip");
    String newWinFooter = I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.New_Window_Footer");
    newWindowButton = new PaletteButton(null, newWinFooter, newWinTooltip, newWindowImage, null);
    toolButtonsPanel.add(newWindowButton);
  }

  /**
   * Font for the FlipCard tabs, read by clear() and update() when they build a new FlipCard.
   */
  private static Font tabFont = null;

  /**
   * The is the method called from Designer when we find a new
   * PaletteFolder to add to the palette.
   */
  public PaletteFolderView addFolder(PaletteFolder folder) {
    // Requires tabbedFolder to exist already, which clear() or update() with non-null data
    // provides.
    PaletteFolderView folderView = new PaletteFolderView(this,folder);
    tabbedFolder.addCard(folderView,folder.getLabel());
    folderViews.addElement(folderView);
    return folderView;
  }

  public int[] getInitWidths() {
    return initWidths;
  }

  public int getPreferredButtonHeight() {
    return cursorButton.preferredSize().height;
  }

  public Applet getApplet() {
    return applet;
  }

  public void setApplet(Applet applet) {
    this.applet = applet;
    cursorButton.setApplet(applet);
  }

  public void incrGY(GBConstraints c) {
    c.gridy++;
    // Example: gridx 0, gridy 1 becomes gridy 2, which equals ROWS, so the cell wraps to gridx 1,
    // gridy 0.
    if (c.gridy==ROWS) {
      c.gridy=0;
      c.gridx++;
    }
  }

  public void decrGY(GBConstraints c) {
    c.gridy--;
    // Mirror of incrGY: gridx 1, gridy 0 becomes gridy -1, so the cell wraps to gridx 0, gridy 1.
    if (c.gridy<0) {
      c.gridy=ROWS-1;
      c.gridx--;
    }
  }

  /**
   * Clear the palette of any folders of tools.
   */
  public void clear() {
    if (tabbedFolder!=null)
      remove(tabbedFolder);
    // Replaces any previous folder set with a FlipCard that has zero cards.
    tabbedFolder = new FlipCard(new Component[0],new String[0], tabFont, null);
    add("FieldExtend",tabbedFolder);
  }

  public boolean handleEvent(Event e) {
    if (e.id == PaletteButton.SELECT) {
      PaletteButton button = (PaletteButton)e.target;
      select((PaletteButton)e.target);
      if (button == newWindowButton) {
	// Ask for a new window to be created
	postEvent(new Event(this, 2040, null));
	// The new-window button acts once and does not stay selected.
	selectCursor();
      }
      else {
	// See if we should create an instance here.
	if ((button.getComponent() != null) && !button.getComponent().isComponent()) {
	  // Components whose isComponent() is false get an instance created at once in the loaded
	  // root, and then the cursor is selected again.
	  createInvisibleInstance(button);
	  selectCursor();
	}
      }
      return true;
    }
    else {
      return super.handleEvent(e);
    }
  }

  private void createInvisibleInstance(PaletteButton button) {
    Class c = button.getMgrClass();
    if (c == null)
      return;
    AttributeManager mgr;
    try {
      // newInstance needs an accessible no-argument constructor. Access and instantiation failures
      // are rethrown as Error with a localized message, and a class that is not an
      // AttributeManager fails the cast.
      mgr = (AttributeManager)c.newInstance();
    } catch (IllegalAccessException ex) {
      throw new Error(I18N.getMessage(ex));
    } catch (InstantiationException ex) {
      throw new Error(I18N.getMessage(ex));
    }
    Root app = Designer.getDesigner().getLoadedRoot();
    // The manager is attached to the loaded root before initialize() and create() are called on
    // it.
    app.add(mgr);
    mgr.initialize();
    mgr.create();
    // Select the object we just created.
    Designer.getDesigner().AMTracker().setSelected(mgr);
    // Pop up the object editor.
    Designer.getDesigner().showAttributeEditor();
  }

  public void select(PaletteButton pb) {
    // Selecting the already-selected button returns early so it is not unselected. This method
    // never marks pb itself; callers do that.
    if (selectedButton==pb) return;
    if (selectedButton!=null)
      selectedButton.unselect();
    selectedButton = pb;
  }

  public boolean isCursorSelected() {
    return (selectedButton==cursorButton);
  }

  public void selectCursor() {
    cursorButton.select();
    select(cursorButton);
  }

  public Class getSelectedClass() {
    if (selectedButton == null) return null;
    return selectedButton.getMgrClass();
  }

  private static String defaultIconFile = "../lib/visual/images/palette/default.gif";
  private static ImageRef defaultIconImageRef = null;
  private static Image defaultIconImage = null;

  public Image getDefaultIconImage() {
    // Loaded once on first request and then reused through the static fields by every Palette.
    if (defaultIconImage==null) {
      defaultIconImageRef = new ImageRef(defaultIconFile);
      defaultIconImage = defaultIconImageRef.getImage(cursorButton,applet);
    }
    return defaultIconImage;

  }

  public String getDefaultIconFile() {
    return defaultIconFile;
  }


  public void update(Observable o, Object arg) {
    PaletteGroup pg = (PaletteGroup)o;
    PaletteData  pd = (PaletteData)arg;

    // The old FlipCard is removed before the null check, so null data leaves the palette with no
    // folders shown.
    if (tabbedFolder != null)
      remove(tabbedFolder);

    // If there is no paletteFile loaded.
    if (pd==null) {
      return;
    }

    // Create a new tabbed folder.
    PaletteFolderNode fNode = pd.getFolderList();
    // A first pass counts the folder nodes so the card and label arrays can be sized before they
    // are filled.
    int numFolders=0;
    for (; fNode != null; fNode=fNode.getNextFolderNode()) {
        numFolders++;
    }
    Component[] comps = new Component[numFolders];
    String[] names = new String[numFolders];

    // Populate the palette.
    int index=0;
    for (fNode = pd.getFolderList(); fNode != null; fNode=fNode.getNextFolderNode()) {
      // Look up the folder we should put the tool into.
      PaletteFolder folder = fNode.getFolder();
      if (folder!=null) {
        PaletteFolderView folderView = new PaletteFolderView(this,folder);
        comps[index] = folderView;
        names[index] = folder.getLabel();
        index++;
	// Create Buttons for each item on the palette.
	for (PaletteComponentNode cNode = folder.getComponentList();
	     cNode!=null; cNode = cNode.getNextComponentNode()) {
	  PaletteComponent comp = cNode.getComponent();
	  if (comp != null) {
	    if (comp instanceof ClassComponent) {
	      ClassComponent classComp = (ClassComponent)comp;
	      // Make sure we have an associated icon file
	      String iconFile = classComp.getIconFile();
	      // A null or empty icon file falls through to the shared default.gif image.
	      if ((iconFile != null) &&
		  (iconFile.length() > 0)) {
		ImageRef imageRef = new ImageRef(iconFile);
		folderView.addItem(comp.getMgrClassName(), comp.getDescription(),
				   comp.getTooltip(), imageRef, comp);
	      }
	      else {
		// We don't have an icon file, just use the default.gif
		Image image = getDefaultIconImage();
		folderView.addItem(comp.getMgrClassName(), comp.getDescription(),
				   comp.getTooltip(), image, comp);
	      }
	    }
	    else if (comp instanceof JarComponent) {
	      JarComponent jarComp = (JarComponent)comp;
	      // createImage returns null unless the current class loader is a BeansLoader, so the
	      // button may get no image.
	      Image image = jarComp.createImage();
	      folderView.addItem(comp.getMgrClassName(), comp.getDescription(),
				 comp.getTooltip(), image, comp);
	    }
	    else {
	      // Only ClassComponent and JarComponent are handled; any other PaletteComponent subclass
	      // aborts the rebuild.
	      throw new Error(I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.Unsupported_Component_Type"));
	    }
	  }
	} // End for - For each tool.
      }
    } // End for - for each folder.
    tabbedFolder = new FlipCard(comps,names,tabFont, null);
    add("FieldExtend",tabbedFolder);
    // Opens the card of the first folder in the list, looked up by its label.
    if (pd.getFolderList() != null &&
	pd.getFolderList().getFolder() != null)
      tabbedFolder.showCard(pd.getFolderList().getFolder().getLabel());
    // The container is laid out again after its FlipCard child was swapped.
    invalidate();
    validate();
    Designer.getDesigner().backupPalette();
  }

  public String getSelectedButtonDescription() {
    return selectedButton.getDescription();
  }

  public FlipCard getTabbedFolder() {
    return tabbedFolder;
  }

}
