/*
 * A single shared dialog edits the character styles of the current selection, or of the page's
 * default styles when nothing is selected. It registers with StyleTracker as a style change
 * observer. Whenever it is shown or notified, it reads the current tri-state styles from
 * StyleTracker and loads them into the two check box panels, the color button and the size combo
 * box. OK and Apply write the controls back through applyStyles. Reset reloads the controls from
 * the last styles read. The color picker is a static ColorDialog, created on first use and shared
 * by every instance of this dialog.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BoxedPanel;
import sun.jws.awt.ColorDialog;
import sun.jws.base.Session;

import belvolio.jws.visual.designer.awt.DropDownComboBox;

class CharStyleDialog extends RootDialog implements StyleChangeObserver {
  /**
   * showDialog builds this instance on its first call and afterwards only switches the page on it,
   * so there is at most one instance unless the public constructor is called directly.
   */
  protected static RootDialog thisFrame = null;
  /**
   * Prefix for the localized title key, read as propName + ".title" in init.
   */
  private static final String propName = "charstyledlg";  
  // Color Dialog for Font Edit Color
  private static ColorDialog colDialog;
  Panel physicalStylePanel;
  Panel logicalStylePanel;
  Panel fontColorPanel;
  /**
   * Styles last read from StyleTracker. This is null until updateStyles finds some, and
   * applyStyles and setStyles do nothing while it is null.
   */
  TriStateCharacterStyles curTsCharStyle;
  /**
   * Text color taken from those styles and possibly null. applyStyles compares it with the color
   * dialog's choice to decide whether the color changed.
   */
  Color curColor;
  int fontSize;
  DropDownComboBox ddcbox;
  Button colorBtn;

  /**
   * Shows the existing dialog or creates it. show() refreshes the controls from StyleTracker
   * before the dialog appears.
   */
  public static void showDialog(Page page) {
    if (thisFrame == null) {
      thisFrame = new CharStyleDialog(page);
    } else {
      thisFrame.setCurrentPage(page);
    }
    thisFrame.show();
  }

  /**
   * Registers as an observer and sets the page before init builds the controls. After that,
   * notifications call updateStyles, which needs ddcbox and the panels to exist.
   */
  public CharStyleDialog(Page p) {
    super(I18N.getMsg("sun.jws.html.CharStyleDialog.Edit__Character__Style.0"));
    StyleTracker.addStyleChangeObserver(this);
    setCurrentPage(p);
    init();
  }

  /**
   * Lays out a two-column grid: the typographic and functional style panels side by side in row 0,
   * then the font color and size panel and the button panel, each spanning both columns, in rows 1
   * and 2.
   */
  protected void init() {
    GridBagLayout  gridbag = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    setTitle(I18N.getMessage(propName + ".title" ));
    setBackground( I18N.getColor("html.default.background", new Color(0xcccccc)));
    setLayout(gridbag);

    // First add Physical style check boxes
    cons.insets = new Insets(15, 5, 5, 5);
    cons.ipady = 5;
    cons.gridx = 0; cons.gridy = 0;
    cons.fill = GridBagConstraints.BOTH;
    cons.anchor = GridBagConstraints.SOUTH;
    physicalStylePanel = new StylePanel(I18N.getMsg("sun.jws.html.CharStyleDialog.Typographic"),
                           CharacterStyles.getPhysicalStyleNames());
    gridbag.setConstraints(physicalStylePanel, cons);
    add(physicalStylePanel);
    
    // Add Logical Styles
    cons.gridx = 1; cons.gridy = 0;
    cons.fill = GridBagConstraints.BOTH;
    cons.anchor = GridBagConstraints.SOUTH;
    logicalStylePanel = new StylePanel(I18N.getMsg("sun.jws.html.CharStyleDialog.Functional"),
                           CharacterStyles.getLogicalStyleNames());
    gridbag.setConstraints(logicalStylePanel, cons);
    add(logicalStylePanel);

    // Add Color and font size
    cons.insets = new Insets(0, 5, 0, 5);
    cons.ipady = 0;
    cons.gridx = 0; cons.gridy = 1;
    cons.gridwidth = 2;
    cons.anchor = GridBagConstraints.CENTER;
    fontColorPanel = createFontColorPanel();
    gridbag.setConstraints(fontColorPanel, cons);
    add(fontColorPanel);
 
    // Add the bottom button panel
    cons.insets = new Insets(5, 5, 10, 5);
    cons.ipady = 5;
    cons.gridx = 0; cons.gridy = 2;
    cons.gridwidth = 2;
    cons.anchor = GridBagConstraints.NORTH;
    Panel btnPanel = createBottomBtnPanel(true,true,true);
    gridbag.setConstraints(btnPanel, cons);
    add(btnPanel);

    setResizable(false);
    pack();
  }

  /**
   * Builds a two-row grid with labels above the color button and the size combo box. RELATIVE
   * places a component in the next-to-last cell and REMAINDER ends the row.
   */
  private Panel createFontColorPanel() {
    Panel panel = new BoxedPanel(I18N.getMsg("sun.jws.html.CharStyleDialog.Font__Color__&__Size"),
               I18N.getFont("html.default.font"),
               I18N.getFont("jws.font"));

    GridBagLayout  gridbag = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();

    // Label Font color
    Label colLbl  = new Label(I18N.getMsg("sun.jws.html.CharStyleDialog.Font__Color-co-"));
    Label sizeLbl = new Label(I18N.getMsg("sun.jws.html.CharStyleDialog.Font__Size-co-"));
    //Button for color change and combo box for size change
    colorBtn = new Button(I18N.getMsg("sun.jws.html.CharStyleDialog.Pick__a__Color..."));
    ddcbox = new DropDownComboBox();
    // Item order matters: index 0 means no explicit size, and indices 1 to 7 are the HTML font
    // sizes that applyStyles and setStyles map directly to and from.
    ddcbox.addItem(I18N.getMsg("sun.jws.html.CharStyleDialog.Default"));
    ddcbox.addItem(I18N.getMsg("sun.jws.html.CharStyleDialog.1"));
    ddcbox.addItem(I18N.getMsg("sun.jws.html.CharStyleDialog.2"));
    ddcbox.addItem(I18N.getMsg("sun.jws.html.CharStyleDialog.3"));
    ddcbox.addItem(I18N.getMsg("sun.jws.html.CharStyleDialog.4"));
    ddcbox.addItem(I18N.getMsg("sun.jws.html.CharStyleDialog.5"));
    ddcbox.addItem(I18N.getMsg("sun.jws.html.CharStyleDialog.6"));
    ddcbox.addItem(I18N.getMsg("sun.jws.html.CharStyleDialog.7"));

    panel.setLayout(gridbag);

    cons.anchor = GridBagConstraints.WEST;
    cons.insets = new Insets(0, 0, 0, 5);

    // Set constraints for Row. 1 
    cons.gridy = 0;
    cons.gridwidth = GridBagConstraints.RELATIVE;
    gridbag.setConstraints(colLbl, cons);
    panel.add(colLbl);
    // setConstraints keeps its own copy of the constraints, so editing these insets in place only
    // affects the components added after it.
    cons.insets.left = 5;
    cons.insets.right= 0;
    cons.gridy = 0;
    cons.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(sizeLbl, cons);
    panel.add(sizeLbl);

    // Set constraints for Row. 2
    cons.insets.left = 0;
    cons.insets.right= 5;
    cons.insets.bottom = 10;
    cons.gridy = 1;
    cons.gridwidth = GridBagConstraints.RELATIVE;
    gridbag.setConstraints(colorBtn, cons);
    panel.add(colorBtn);
    cons.insets.left = 5;
    cons.insets.right= 0;
    cons.insets.bottom = 10;
    cons.gridy = 1;
    cons.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ddcbox, cons);
    panel.add(ddcbox);

    return panel;
  }

  /**
   * Applies the styles before hiding the dialog; Cancel hides it without applying.
   */
  public boolean okBtnPress(Event evt, Object arg) {
    applyStyles();
    hide();
    return super.okBtnPress(evt, arg);
  }

  /**
   * Edits in the controls are not undone here; the next show reloads them through updateStyles.
   */
  public boolean cancelBtnPress(Event evt, Object arg) {
    hide();
    return super.cancelBtnPress(evt, arg);
  }

  /**
   * Applies the styles but leaves the dialog open, closing only the combo box's drop-down.
   */
  public boolean applyBtnPress(Event evt, Object arg) {
    applyStyles();
    ddcbox.close();
    return super.applyBtnPress(evt, arg);
  }

  /**
   * Discards edits by reloading the controls from curTsCharStyle, the styles last read from
   * StyleTracker.
   */
  public boolean resetBtnPress(Event evt, Object arg) {
    setStyles();
    ddcbox.close();
    return super.resetBtnPress(evt, arg);
  }

  /**
   * Returns true as soon as Session.showHelp reports success; otherwise the superclass handles the
   * press.
   */
  public boolean helpBtnPress(Event evt, Object arg) {
    ddcbox.close();
    if (help()) {
      return true;
    }
    return super.helpBtnPress(evt,arg);
  }

  private boolean help() {
    return Session.showHelp( "htmleditor.charstyle.help.url" );
  }

  /**
   * Also closes the combo box's drop-down.
   */
  public void hide() {
    super.hide();
    ddcbox.close();
  }

  /**
   * The color button opens the shared color dialog, starting from curColor, or red on first
   * creation when curColor is null. The button's foreground then takes whatever color the dialog
   * reports right after show() returns.
   */
  public boolean action(Event evt, Object arg) {
    if (evt.target == colorBtn) {
      if (colDialog == null) {
        colDialog = new ColorDialog(this,
                                    I18N.getMsg("sun.jws.html.CharStyleDialog.Pick__a__Color"),
                                    (curColor == null ? Color.red : curColor));
      } else {
        colDialog.setOrigColor(curColor);
      }
      colDialog.show();
      colorBtn.setForeground(colDialog.getColor());
      return true;
    }
    return super.action(evt, arg);
  }

  /**
   * Copies both tri-state panels into the styles and clears the size and color change flags, so
   * only the checks below can set them.
   */
  private void applyStyles() {
    if (curTsCharStyle == null) return;

    curTsCharStyle.setPhysicalStyleTriState(((StylePanel)physicalStylePanel).getCheckBoxState());
    curTsCharStyle.setLogicalStyleTriState(((StylePanel)logicalStylePanel).getCheckBoxState());
    curTsCharStyle.setFontSizeChange(false);
    curTsCharStyle.setTextColorChange(false);

    // Size changes only for a non-default pick. For example, index 3 sets
    // FontView.getAbsoluteFontSize(3) and marks the size as changed, while index 0 leaves it
    // unchanged.
    int fs = ddcbox.getSelectedIndex();
    if (fs > 0 ) {
      curTsCharStyle.setFontSize(FontView.getAbsoluteFontSize(fs));
      curTsCharStyle.setFontSizeChange(true);
    }

    // Color is considered only once the color dialog exists. A choice that differs from curColor,
    // or any choice when curColor is null, is marked as changed; otherwise the color is cleared
    // and left unchanged.
    if (colDialog != null) {
      Color colChoice = colDialog.getColor();
      if (curColor == null || !curColor.equals(colChoice)) {
        curTsCharStyle.setTextColor(colChoice);
        curTsCharStyle.setTextColorChange(true);
      }
      else {
      curTsCharStyle.setTextColor(null);
      }
    }

    // With a selection, the styles go through an atomic command whose doIt records an undo state,
    // canonifies and commits. Without one, they become the page default.
    Selection selection = StyleTracker.getSelection();
    if (selection != null) {
      // Command method applies the TriStateCharStyle as well
      Cmd cmd = new CmdPageSetCharacterStyles(selection, curTsCharStyle, true);
      cmd.doIt();
    } else {
      Page page = StyleTracker.getPage();
      if (page != null) {
        page.setDefaultCharacterStyles(curTsCharStyle);
      }
    }
  }

  /**
   * Pushes curTsCharStyle into the controls. The color button and dialog are updated only when
   * curColor is non-null.
   */
  private void setStyles() {
    if (curTsCharStyle == null) return;

    ((StylePanel)physicalStylePanel).setCheckBoxState(curTsCharStyle.getPhysicalStyleTriState());
    ((StylePanel)logicalStylePanel).setCheckBoxState(curTsCharStyle.getLogicalStyleTriState());

    if (curColor != null) colorBtn.setForeground(curColor);
    if (colDialog != null && curColor != null) {
      colDialog.setOrigColor(curColor);
    }

    // Integer.MAX_VALUE means no explicit size and selects the Default item. Any other value is
    // converted back to an HTML size, which is the combo box index.
    int fs = curTsCharStyle.getFontSize();
    if (fs == Integer.MAX_VALUE) {
      ddcbox.selectItem(0);
    }
    else {
      ddcbox.selectItem(FontView.getHtmlFontSize(fs));
    } 
  }

  /**
   * If the tracker has no styles, the previous curColor and curTsCharStyle stay in place and the
   * controls are left as they are.
   */
  private void updateStyles() {
    TriStateCharacterStyles newStyle = StyleTracker.getCharacterStyleTriStates();
    if (newStyle != null) {
      curColor = newStyle.getTextColor();
      curTsCharStyle = newStyle;
      setStyles();
    }
  }

  /**
   * Refreshes the controls from StyleTracker every time the dialog is shown, not just on creation.
   */
  public void show() {
    updateStyles();
    super.show();
  }

////////
// implementation of StyleChangeObserver
////////
  public void styleChangeNotification(Object newStyle) {
    // Runs on every tracked style change, even while the dialog is hidden, keeping the controls in
    // step with the current selection.
    updateStyles();
  }

  /**
   * Window move, destroy, expose, iconify and deiconify events go only to the combo box, and its
   * result is returned; all other events go to the superclass.
   */
  public boolean handleEvent(Event evt) {

    switch (evt.id) {
      case Event.WINDOW_MOVED:
      case Event.WINDOW_DESTROY:
      case Event.WINDOW_EXPOSE:
      case Event.WINDOW_ICONIFY:
      case Event.WINDOW_DEICONIFY:

        return ddcbox.handleEvent(evt);
      default:
        return super.handleEvent(evt);
    }
  }
}
