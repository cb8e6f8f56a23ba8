/*
 * Shows one shared dialog for editing a page's document-wide settings. The body colors and
 * background image are on one tab, and the title, author, description, base address and target
 * window are on the other. showDPEditor builds the widgets once and then, on each call, walks the
 * document tree to cache the HEAD-area tags and the BODY tag. It copies their attributes into
 * static fields and pushes those fields into the widgets. Checkbox and button events change the
 * static fields and the preview. OK or Apply turns the fields back into attribute maps and passes
 * them, with the cached tags, to one CmdPageSetDocProperties command.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BoxedPanel;
import sun.jws.awt.ColorCanvas;
import sun.jws.awt.ColorDialog;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.base.Session;
import sun.jws.util.TagProperties;

import belvolio.jws.visual.designer.awt.TabbedFolder;

class DocumentPropertiesEditor extends Dialog {
    /**
     * Set from the first page's frame as the constructor's super call is evaluated, and kept for
     * the life of the dialog. It is disabled while the dialog is shown non-modally and re-enabled
     * in bringdown.
     */
    private static Frame parentFrame;
    private static String DPEName = I18N.getMessage("htmleditor.dpe.dpename.text");
    /**
     * The single dialog instance. It is created on the first showDPEditor call and hidden, not
     * disposed, on close, so every later call reuses the same widgets and static state.
     */
    private static DocumentPropertiesEditor DPEditor = null;
    /**
     * Passed to the Dialog constructor, so it only takes effect for the first showDPEditor call.
     * When false, the parent frame is disabled by hand instead.
     */
    private static boolean DPEmodal = false;
    private static Page page;

    private static final int SWATCHWIDTH = 35; // width of color swatch canvas
    private static final int SWATCHHEIGHT = 20; // height of swatch canvases
    private static UserTextButton okUTButton = null;
    private static UserTextButton applyUTButton = null;
    private static UserTextButton resetUTButton = null;
    private static UserTextButton cancelUTButton = null;
    private static UserTextButton helpUTButton = null;
    private static UserTextButton imageBrowseUTButton = null;

    private static String untitledTitle = I18N.getMessage("htmleditor.dpe.untitled.text");

    /**
     * Cached references into the current document tree, reset to null and re-found by getTags on
     * every show and after Apply. Any of them stays null when the document has no such tag.
     */
    private static Tag docTag = null;
    private static Tag htmlTag = null;
    private static Tag headTag = null;
    private static Tag titleTag = null;
    private static Tag titleTextTag = null;
    private static Tag baseTag = null;
    private static Tag metaAuthorTag = null;
    private static Tag metaDescriptionTag = null;

    private static TextField titleTF = null;
    /**
     * Each string holds the attribute or text read from the tags by getGeneralAttribs. A string
     * stays null when the source is absent, and updateGeneralStrings copies it into the matching
     * text field.
     */
    private static String titleString;
    private static TextField authorTF = null;
    private static String authorString;
    private static TextField descriptionTF = null;
    private static String descriptString;
    private static TextField targetWindowTF = null;
    private static String targetWindowString;
    private static TextField baseHrefTF = null;
    private static String baseHrefString;
    private static UserTextButton baseBrowseUTButton = null;
    private static TextField docLocationTF = null;
    private static String docLocationString;

    private static Tag bodyTag = null;
    private static UserCheckbox backgroundCBox = null;
    private static TextField backgroundTF = null;
    /**
     * The BACKGROUND attribute as read. It is the empty string when the body has none, and it
     * seeds backgroundTF when the card is built.
     */
    private static String backgroundImageURL;
    /**
     * True means BACKGROUND will be removed on apply. It is tied to the unchecked state of
     * backgroundCBox.
     */
    private static boolean backgroundDefault;
    private static UserCheckbox bgcolorCBox = null;
    /**
     * Color currently shown and written for BGCOLOR. It is defaultBgColor while bgcolorDefault is
     * true and customBgColor otherwise.
     */
    private static Color bgColor = null;
    /**
     * The last non-default background color, whether read from the tag or picked. It survives
     * unchecking, so checking the box again brings it back.
     */
    private static Color customBgColor;
    private static Color defaultBgColor;
    private static Button bgcolorSelectButton;
    private static ColorCanvas bgcolorCC;
    /**
     * True means the box is unchecked, the Select button is disabled and BGCOLOR is dropped on
     * apply. The text, link, active-link and visited-link groups below follow the same
     * active/custom/default/flag pattern.
     */
    private static boolean bgcolorDefault;

    private static Color textColor = null;
    private static Color customTextColor;
    private static Color defaultTextColor;
    private static UserCheckbox textCBox = null;
    private static Button textSelectButton;
    private static ColorCanvas textCC;
    private static boolean textDefault;

    private static UserCheckbox linkCBox = null;
    private static Color linkColor = null;
    private static Color customLinkColor;
    private static Color defaultLinkColor;
    private static Button linkSelectButton;
    private static ColorCanvas linkCC;
    private static boolean linkDefault;

    private static UserCheckbox alinkCBox = null;
    private static Color alinkColor = null;
    private static Color customAlinkColor;
    private static Color defaultAlinkColor;
    private static Button alinkSelectButton;
    private static ColorCanvas alinkCC;
    private static boolean alinkDefault;

    private static UserCheckbox vlinkCBox = null;
    private static Color vlinkColor = null;
    private static Color customVlinkColor;
    private static Color defaultVlinkColor;
    private static Button vlinkSelectButton;
    private static ColorCanvas vlinkCC;
    private static boolean vlinkDefault;

    /**
     * Created on the first color pick and then reused for every later pick.
     */
    private static ColorDialog colDialog = null;

    /**
     * Preview panel that shows the sample texts in the five active colors. updateSwatches keeps it
     * current.
     */
    private static SplashCanvas splashCanvas;
    private static final int SPLASHWIDTH = 140;
    private static final int SPLASHHEIGHT = 120;

    /**
     * Only the frame of the page argument is used. The page field itself is taken from
     * StyleTracker, and getTags overwrites it again on every show.
     */
    public DocumentPropertiesEditor(Page page) {
        super((parentFrame = page.getFrame()), DPEName, DPEmodal);
        this.page = StyleTracker.getPage();
    }


    // DPEmodal must be set before the first call

    static public void showDPEditor(Page page) {
        // First call: the defaults must exist before getTags, because getBodyAttribs copies them
        // into the active colors. getTags must run before initCards, because createCard1 seeds the
        // background field and the preview from those fields.
        if (DPEditor == null) {
            DPEditor = new DocumentPropertiesEditor(page); //  create the dialog
            setDefaultColors(); // get the default color values
            getTags();          //  extract body, head, meta, title, etc tag references
            initCards();                // init the display elements on the panels
        } else
            getTags();                // titles, body node attributes may have changed
        // A non-modal dialog would leave the frame usable, so the frame is disabled by hand until
        // bringdown re-enables it.
        if (DPEmodal == false)
            DPEditor.parentFrame.disable();
        // These three calls dereference the widgets, so they are only valid after initCards has
        // run at least once.
        updateButtonState();  // set initial state of button
        updateSwatches();           // if default cb set
        updateGeneralStrings();   // update the textfields with text
        DPEditor.pack();
        DPEditor.show();
    }

    private static void setDefaultColors() {
        // Each default color comes from an I18N key, with a built-in color passed alongside. For
        // the background, 16777215 / 5 * 4 is 3355443 * 4 = 13421772 (integer division), which is
        // 0xCCCCCC, a light gray with all three components at 204.
        defaultBgColor = I18N.getColor("html.default.background",
                (new Color(16777215 / 5 * 4)));
        // Each custom color starts equal to its default, so checking a box before any pick shows
        // the default color.
        customBgColor = defaultBgColor;

        defaultTextColor = I18N.getColor("html.default.textcolor",
                (new Color(0)));
        customTextColor = defaultTextColor;

        defaultLinkColor = I18N.getColor("html.default.linkcolor",
                Color.blue);
        customLinkColor = defaultLinkColor;

        defaultAlinkColor = I18N.getColor("html.default.linkselectcolor",
                (new Color(16711680)));
        customAlinkColor = defaultAlinkColor;

        defaultVlinkColor = I18N.getColor("html.default.linkvisitedcolor",
                (new Color(136)));
        customVlinkColor = defaultVlinkColor;
    }

    /**
     * Walks the tree in document order from the root and stops at the first BODY node. If tags
     * repeat, the last TITLE, BASE or matching META seen before BODY wins.
     */
    private static void getTags() {      // clear the ivars for tag references
                                         // get the current nodes in doc
        Tag t = null;
        String metaNameStr = null;
        titleTextTag = null;
        titleTag = null;
        bodyTag = null;
        baseTag = null;
        headTag = null;
        htmlTag = null;
        docTag = null;
        metaDescriptionTag = null;
        metaAuthorTag = null;

        Page pp = StyleTracker.getPage();
        page = pp;
        // When the loop ends, t is either null (the tree had no BODY) or the BODY node itself. The
        // check after the loop depends on this.
        for (t = pp.getDocument(); (t != null) && !t.name.equals("BODY"); t = (Tag) t.getNextInTree()) {
            if (t.name.equals("document"))  // the document or root-node
                docTag = t;
            else if (t.name.equals("HTML"))
                htmlTag = t;
            else if (t.name.equals("HEAD"))
                headTag = t;
            else if (t.name.equals("BASE"))
                baseTag = t;
            else if (t.name.equals("TITLE")) {
                titleTag = t;
                // Looks one node ahead for the title's text child.
                t = (Tag) (titleTag.getNextInTree());
                if (t != null &&
                        t.name.equals("text"))
                    titleTextTag = t;
                // Puts t back on the TITLE node so the loop's own step moves forward from it.
                // Without this, the text node would be skipped, or null would be dereferenced when
                // the title is the last node.
                t = titleTag;
            } else if (t.name.equals("META") && t.attributes != null) {
                if (t.attributes.containsKey("NAME"))
                    metaNameStr =
                            t.attributes.getProperty("NAME");
                else
                    metaNameStr = null;
                // The comparison is case-sensitive and written as a constant-first equals, so a
                // null NAME simply matches neither.
                if ("author".equals(metaNameStr))
                    metaAuthorTag = t;
                else if ("description".equals(metaNameStr))
                    metaDescriptionTag = t;
            }
        }

        if (t != null && t.name.equals("BODY")) {
            bodyTag = t;
        }
        else {  // fatal error - no body node found
            // bodyTag stays null here. getBodyAttribs then falls back to all defaults, and
            // applyChanges uses the root node as the document.
            Debug.g.println("DocProperties.fatal: null BODY tag.");
        }

        // Body attributes are read first, then the head-area strings, which use the tag references
        // just set.
        getBodyAttribs(bodyTag);
        getGeneralAttribs();
    }


    /**
     * Resets every string to null first, so a tag that disappeared since the last read leaves an
     * empty field rather than a stale value.
     */
    private static void getGeneralAttribs() {
        descriptString = null;
        authorString = null;
        titleString = null;
        docLocationString = null;
        baseHrefString = null;
        targetWindowString = null;

        // Assumes the node named "document" is a Document with a non-null thisURL.
        if (docTag != null)
                docLocationString = ((Document) docTag).thisURL.toString();
        if (titleTextTag != null)
            titleString = new String(((Text) titleTextTag).contents);

        if (metaAuthorTag != null && metaAuthorTag.attributes != null
                && metaAuthorTag.attributes.containsKey("CONTENT"))
            authorString = new String(metaAuthorTag.attributes.getProperty("CONTENT"));

        if (metaDescriptionTag != null && metaDescriptionTag.attributes != null
                && metaDescriptionTag.attributes.containsKey("CONTENT"))
            descriptString = new String(metaDescriptionTag.attributes.getProperty("CONTENT"));

        if (baseTag != null && baseTag.attributes != null) {
            if (baseTag.attributes.containsKey("TARGET"))
                targetWindowString = new String(baseTag.attributes.getProperty("TARGET"));
            if (baseTag.attributes.containsKey("HREF"))
                baseHrefString = new String(baseTag.attributes.getProperty("HREF"));
        }
    }


    /**
     * Fills the active color, custom color and default flag for each body attribute. An absent
     * attribute uses its default color and leaves the custom color untouched.
     */
    private static void getBodyAttribs(Tag bodyTag) {
        TagProperties props = null;
        String bgcolorColorValue;
        String textColorValue;
        String linkColorValue;
        String alinkColorValue;
        String vlinkColorValue;

        if (bodyTag != null &&
                bodyTag.attributes != null)
            props = (TagProperties) bodyTag.attributes.clone();
        // With no attributes at all, every getProperty below returns null, so every setting falls
        // back to its default.
        if (props == null)  // no such attribs - set everything to default
            props = new TagProperties();

        /*
        * if BACKGROUND is set, store it in the ivar and the data entry field.
        * If nothing found set ivar to empty string.
        * Set flag for default value use.
        */
        if ((backgroundImageURL = props.getProperty("BACKGROUND")) == null) {
            backgroundImageURL = "";
            backgroundDefault = true;
            // backgroundTF is null on the first call, before the cards exist. createCard1 then
            // reads backgroundImageURL directly.
            if (backgroundTF != null)
                backgroundTF.setText(backgroundImageURL);
        } else {
            backgroundDefault = false;
            if (backgroundTF != null)
                backgroundTF.setText(backgroundImageURL);
        }

        // if BGCOLOR is there use its color
        // if not fall back to the default background color
        if ((bgcolorColorValue = props.getProperty("BGCOLOR")) == null) {
            bgcolorDefault = true;
            bgColor = defaultBgColor;
        } else {
            bgcolorDefault = false;
            // The attribute string goes through TagView.colorFromStr. Whatever it returns becomes
            // both the custom and the active color.
            customBgColor = TagView.colorFromStr(bgcolorColorValue);
            bgColor = customBgColor;
        }

        // if TEXT is there use its color
        // if not fall back to the default text color
        if ((textColorValue = props.getProperty("TEXT")) == null) {
            textDefault = true;
            textColor = defaultTextColor;
        } else {
            textDefault = false;
            customTextColor = TagView.colorFromStr(textColorValue);
            textColor = customTextColor;
        }

        // if LINK is there use its color
        // if not fall back to the default link color
        if ((linkColorValue = props.getProperty("LINK")) == null) {
            linkDefault = true;
            linkColor = defaultLinkColor;
        } else {
            linkDefault = false;
            customLinkColor = TagView.colorFromStr(linkColorValue);
            linkColor = customLinkColor;
        }

        // if ALINK is there use its color
        // if not fall back to the default active link color
        if ((alinkColorValue = props.getProperty("ALINK")) == null) {
            alinkDefault = true;
            alinkColor = defaultAlinkColor;
        } else {
            alinkDefault = false;
            customAlinkColor = TagView.colorFromStr(alinkColorValue);
            alinkColor = customAlinkColor;
        }
        // if VLINK is there use its color
        // if not fall back to the default visited link color
        if ((vlinkColorValue = props.getProperty("VLINK")) == null) {
            vlinkDefault = true;
            vlinkColor = defaultVlinkColor;
        } else {
            vlinkDefault = false;
            customVlinkColor = TagView.colorFromStr(vlinkColorValue);
            vlinkColor = customVlinkColor;
        }
    }


    /**
     * Stacks the tabbed folder above the OK/Apply/Cancel/Help row in the dialog. The folder grows
     * with the window; the button row keeps a 5-pixel margin and no top inset.
     */
    private static void initCards() {
        TabbedFolder cardPanel = new TabbedFolder();

        // Tab order is Appearance first, then General.
        cardPanel.add(I18N.getMessage("htmleditor.dpe.card.appearance.text"), createCard1());
        cardPanel.add(I18N.getMessage("htmleditor.dpe.card.general.text"), createCard2());
        Panel buttonPanel = createButtonPanel();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        DPEditor.setLayout(gbl);
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(cardPanel, gbc);
        DPEditor.add(cardPanel);
        gbc.insets = new Insets(0, 5, 5, 5);
        gbc.gridy++;
        gbl.setConstraints(buttonPanel, gbc);
        DPEditor.add(buttonPanel);
    }


    /**
     * Null strings are passed straight to setText, so an absent title, author and so on shows as
     * an empty field.
     */
    private static void updateGeneralStrings() {
        docLocationTF.setText(docLocationString);
        titleTF.setText(titleString);
        authorTF.setText(authorString);
        descriptionTF.setText(descriptString);
        targetWindowTF.setText(targetWindowString);
        baseHrefTF.setText(baseHrefString);
    }


    /**
     * A checked box means a custom value. The background field is made both read-only and disabled
     * when the default is in use, and each Select button is enabled only when its box is checked.
     */
    private static void updateButtonState() {
        backgroundCBox.setState(!backgroundDefault);
        backgroundTF.setEditable(!backgroundDefault);
        if (backgroundDefault)
            backgroundTF.disable();
        else
            backgroundTF.enable();

        bgcolorCBox.setState(!bgcolorDefault);
        if (bgcolorDefault) bgcolorSelectButton.disable();
        else bgcolorSelectButton.enable();
        bgcolorCC.setColor(bgColor);

        textCBox.setState(!textDefault);
        if (textDefault) textSelectButton.disable();
        else textSelectButton.enable();
        textCC.setColor(textColor);

        linkCBox.setState(!linkDefault);
        if (linkDefault) linkSelectButton.disable();
        else linkSelectButton.enable();
        linkCC.setColor(linkColor);

        alinkCBox.setState(!alinkDefault);
        if (alinkDefault) alinkSelectButton.disable();
        else alinkSelectButton.enable();
        alinkCC.setColor(alinkColor);

        vlinkCBox.setState(!vlinkDefault);
        if (vlinkDefault) vlinkSelectButton.disable();
        else vlinkSelectButton.enable();
        vlinkCC.setColor(vlinkColor);
    }


    /**
     * Pushes all five active colors into their swatches and the preview, then repaints. Call it
     * after any change to an active color.
     */
    static void updateSwatches() {
        bgcolorCC.setColor(bgColor);
        bgcolorCC.repaint();

        textCC.setColor(textColor);
        textCC.repaint();

        linkCC.setColor(linkColor);
        linkCC.repaint();

        alinkCC.setColor(alinkColor);
        alinkCC.repaint();

        vlinkCC.setColor(vlinkColor);
        vlinkCC.repaint();

        splashCanvas.updateColors(bgColor, textColor, linkColor,
                alinkColor, vlinkColor);
        splashCanvas.repaint();
        DPEditor.repaint();
    }

    /**
     * Builds the appearance card as two boxed groups stacked vertically: background image and
     * color on top, then the four text colors beside the preview.
     */
    private static Panel createCard1() {
        Panel card1 = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // GridBagLayout.setConstraints stores a copy of the constraints, so this one gbc can be
        // changed and reused for every component that follows.
        gbc.anchor = GridBagConstraints.WEST;

        Panel panel1 = new BoxedPanel(I18N.getMessage("htmleditor.dpe.bgBoxedTitle.text"),
                I18N.getFont("html.default.font"),
                I18N.getFont("jws.font"));

        panel1.setLayout(gbl);
        gbc.gridy = 0;
        gbc.gridx = 0;

        String selectString = I18N.getMessage("htmleditor.dpe.select.text");

        backgroundCBox = new UserCheckbox("htmleditor.dpe.bgimage");
        gbl.setConstraints(backgroundCBox, gbc);
        panel1.add(backgroundCBox);
        gbc.gridx++;
        // The field spans columns 1 and 2, so gridwidth is set back to 1 right after registering
        // it, and the browse button goes in column 3.
        gbc.gridwidth = 2;
        backgroundTF = new TextField(backgroundImageURL, 20); // default image string
        gbl.setConstraints(backgroundTF, gbc);
        gbc.gridwidth = 1;
        panel1.add(backgroundTF);
        gbc.gridx += 2;
        imageBrowseUTButton = new UserTextButton("jws.browse");
        // The browse button starts disabled and is never enabled here.
        imageBrowseUTButton.disable();
        gbl.setConstraints(imageBrowseUTButton, gbc);
        panel1.add(imageBrowseUTButton);


        gbc.gridx = 0;
        gbc.gridy++;
        bgcolorCBox = new UserCheckbox("htmleditor.dpe.bgcolor");
        gbl.setConstraints(bgcolorCBox, gbc);
        panel1.add(bgcolorCBox);
        gbc.gridx++;
        bgcolorSelectButton = new Button(selectString);
        gbl.setConstraints(bgcolorSelectButton, gbc);
        panel1.add(bgcolorSelectButton);

        gbc.gridx++;
        bgcolorCC = new ColorCanvas(SWATCHWIDTH, SWATCHHEIGHT);
        gbl.setConstraints(bgcolorCC, gbc);
        panel1.add(bgcolorCC);

        Panel panel2 =
                new BoxedPanel(I18N.getMessage("htmleditor.dpe.fgBoxedTitle.text"),
                        I18N.getFont("html.default.font"),
                        I18N.getFont("jws.font"));
        // A fresh layout for the second group. This same layout object is later also set on card1;
        // constraints are stored per component, so the two containers do not clash.
        gbl = new GridBagLayout();
        panel2.setLayout(gbl);
        gbc.gridy = 0;
        gbc.gridx = 0;
        textCBox = new UserCheckbox("htmleditor.dpe.normaltext");
        gbl.setConstraints(textCBox, gbc);
        panel2.add(textCBox);
        gbc.gridx++;
        textSelectButton = new Button(selectString);
        gbl.setConstraints(textSelectButton, gbc);
        panel2.add(textSelectButton);
        gbc.gridx++;
        textCC = new ColorCanvas(SWATCHWIDTH, SWATCHHEIGHT);
        gbl.setConstraints(textCC, gbc);
        panel2.add(textCC);
        gbc.gridx = 0;
        gbc.gridy++;
        linkCBox = new UserCheckbox("htmleditor.dpe.linktext");
        gbl.setConstraints(linkCBox, gbc);
        panel2.add(linkCBox);

        gbc.gridx++;
        linkSelectButton = new Button(selectString);
        gbl.setConstraints(linkSelectButton, gbc);
        panel2.add(linkSelectButton);

        gbc.gridx++;
        linkCC = new ColorCanvas(SWATCHWIDTH, SWATCHHEIGHT);
        gbl.setConstraints(linkCC, gbc);
        panel2.add(linkCC);

        gbc.gridx = 0;
        gbc.gridy++;
        alinkCBox = new UserCheckbox("htmleditor.dpe.alinktext");
        gbl.setConstraints(alinkCBox, gbc);
        panel2.add(alinkCBox);

        gbc.gridx++;
        alinkSelectButton = new Button(selectString);
        gbl.setConstraints(alinkSelectButton, gbc);
        panel2.add(alinkSelectButton);

        gbc.gridx++;
        alinkCC = new ColorCanvas(SWATCHWIDTH, SWATCHHEIGHT);
        gbl.setConstraints(alinkCC, gbc);
        panel2.add(alinkCC);
        gbc.gridx = 0;
        gbc.gridy++;

        vlinkCBox = new UserCheckbox("htmleditor.dpe.vlinktext");
        gbl.setConstraints(vlinkCBox, gbc);
        panel2.add(vlinkCBox);

        gbc.gridx++;
        vlinkSelectButton = new Button(selectString);
        gbl.setConstraints(vlinkSelectButton, gbc);
        panel2.add(vlinkSelectButton);

        gbc.gridx++;
        vlinkCC = new ColorCanvas(SWATCHWIDTH, SWATCHHEIGHT);
        gbl.setConstraints(vlinkCC, gbc);
        panel2.add(vlinkCC);

        // The preview starts with the colors read by getTags, which is why getTags must run before
        // initCards.
        splashCanvas = new SplashCanvas(bgColor, textColor,
                I18N.getMessage("htmleditor.dpe.normaltext.sample.text"),
                linkColor,
                I18N.getMessage("htmleditor.dpe.linktext.sample.text"),
                alinkColor,
                I18N.getMessage("htmleditor.dpe.alinktext.sample.text"),
                vlinkColor,
                I18N.getMessage("htmleditor.dpe.vlinktext.sample.text"));
        splashCanvas.resize(SPLASHWIDTH, SPLASHHEIGHT);
        splashCanvas.setBackground(bgColor);

        gbc.gridy = 0;
        // The preview sits in column 4 and spans the four color rows (rows 0 to 3) to the right of
        // the swatches.
        gbc.gridx = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 4;
        gbl.setConstraints(splashCanvas, gbc);
        panel2.add(splashCanvas);

        card1.setLayout(gbl);
        gbc.insets = new Insets(10, 5, 5, 5);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(panel1, gbc);
        card1.add(panel1);
        gbc.gridy++;
        gbc.insets = new Insets(0, 5, 5, 5);
        gbl.setConstraints(panel2, gbc);
        card1.add(panel2);
        return card1;
    }


    /**
     * Builds the general card as label/field rows: labels right-aligned in column 0 and fields
     * left-aligned in column 1. The boxed panel sits inside a plain panel with a 5-pixel margin.
     */
    private static Panel createCard2() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.anchor = GridBagConstraints.WEST;

        Panel baseCard2 = new Panel();
        Panel card2 =
                new BoxedPanel(I18N.getMessage("htmleditor.dpe.attrBoxedTitle.text"),
                        I18N.getFont("html.default.font"), I18N.getFont("jws.font"));

        card2.setLayout(gbl);
        UserLabel label;
        gbc.gridy = 0;
        gbc.gridx = 0;
        label = new UserLabel("htmleditor.dpe.URL");
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(label, gbc);
        card2.add(label);
        docLocationTF = new TextField(20);
        // The document URL is shown for reference only and is never read back by applyChanges.
        docLocationTF.setEditable(false);
        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(docLocationTF, gbc);
        card2.add(docLocationTF);
        gbc.gridx = 0;
        gbc.gridy++;
        label = new UserLabel("htmleditor.dpe.title");
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(label, gbc);
        card2.add(label);
        titleTF = new TextField(20);
        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(titleTF, gbc);
        card2.add(titleTF);
        gbc.gridx = 0;
        gbc.gridy++;
        label = new UserLabel("htmleditor.dpe.author");
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(label, gbc);
        card2.add(label);
        authorTF = new TextField(20);
        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(authorTF, gbc);
        card2.add(authorTF);
        gbc.gridx = 0;
        gbc.gridy++;
        label = new UserLabel("htmleditor.dpe.description");
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(label, gbc);
        card2.add(label);
        descriptionTF = new TextField(20);
        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(descriptionTF, gbc);
        card2.add(descriptionTF);
        gbc.gridx = 0;
        gbc.gridy++;
        label = new UserLabel("htmleditor.dpe.basehref");
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(label, gbc);
        card2.add(label);
        baseHrefTF = new TextField(20);
        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(baseHrefTF, gbc);
        card2.add(baseHrefTF);

        // The browse button takes column 2 on the base-address row only. Like the image browse
        // button, it starts disabled.
        gbc.gridx++;
        baseBrowseUTButton = new UserTextButton("jws.browse");
        baseBrowseUTButton.disable();
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(baseBrowseUTButton, gbc);
        card2.add(baseBrowseUTButton);
        gbc.gridx = 0;
        gbc.gridy++;
        label = new UserLabel("htmleditor.dpe.targetwin");
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(label, gbc);
        card2.add(label);
        targetWindowTF = new TextField(20);
        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(targetWindowTF, gbc);
        card2.add(targetWindowTF);
        baseCard2.setLayout(gbl);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(card2, gbc);
        baseCard2.add(card2);
        return baseCard2;
    }

    /**
     * Panel's default flow layout lays the buttons out in one centered row, in the order they are
     * added.
     */
    private static Panel createButtonPanel() {
        Panel buttonPanel = new Panel();

        okUTButton = new UserTextButton("jws.ok");
        applyUTButton = new UserTextButton("jws.apply");
        resetUTButton = new UserTextButton("jws.reset");
        cancelUTButton = new UserTextButton("jws.cancel");
        helpUTButton = new UserTextButton("jws.help");

        // the reset button is created but not shown
        buttonPanel.add(okUTButton);
        buttonPanel.add(applyUTButton);
        buttonPanel.add(cancelUTButton);
        buttonPanel.add(helpUTButton);

        return buttonPanel;
    }

    /**
     * One shared ColorDialog is used. The first time, it starts at the current color, or red when
     * that is null; later calls reset its starting color. The result is whatever getColor reports
     * once show returns.
     */
    private Color CallColorDialog(Color curColor) {
        if (colDialog == null)
            colDialog = new ColorDialog(parentFrame, I18N.getMsg("sun.jws.html.DocumentPropertiesEditor.Pick__a__Color"),
                    (curColor == null ? Color.red : curColor));
        else
            colDialog.setOrigColor(curColor);
        colDialog.show();
        return colDialog.getColor();
    }


    /**
     * Unchecking switches the active color to the default and disables Select. Checking brings
     * back the remembered custom color. For the background only the text field's state changes;
     * its text is kept.
     */
    void toggleCheckBox(Object checkbox) {
        if (checkbox == backgroundCBox) {
            if (backgroundCBox.getState() == false) {
                backgroundDefault = true;
                backgroundTF.setEditable(false);
                backgroundTF.disable();
            } else { // true
                backgroundDefault = false;
                backgroundTF.enable();
                backgroundTF.setEditable(true);
            }
        } else if (checkbox == bgcolorCBox) {
            if (bgcolorCBox.getState() == false) {
                bgcolorDefault = true;
                bgColor = defaultBgColor;
                bgcolorSelectButton.disable();
            } else { //  bgcolor == true
                bgcolorDefault = false;
                bgColor = customBgColor;
                bgcolorSelectButton.enable();
            }
        } else if (checkbox == textCBox) {
            if (textCBox.getState() == false) {
                textDefault = true;
                textColor = defaultTextColor;
                textSelectButton.disable();
            } else { //  true
                textDefault = false;
                textColor = customTextColor;
                textSelectButton.enable();
            }
        } else if (checkbox == linkCBox) {
            if (linkCBox.getState() == false) {
                linkDefault = true;
                linkColor = defaultLinkColor;
                linkSelectButton.disable();
            } else { //  true
                linkDefault = false;
                linkColor = customLinkColor;
                linkSelectButton.enable();
            }
        } else if (checkbox == alinkCBox) {
            if (alinkCBox.getState() == false) {
                alinkDefault = true;
                alinkColor = defaultAlinkColor;
                alinkSelectButton.disable();
            } else { //  true
                alinkDefault = false;
                alinkColor = customAlinkColor;
                alinkSelectButton.enable();
            }
        } else if (checkbox == vlinkCBox) {
            if (vlinkCBox.getState() == false) {
                vlinkDefault = true;
                vlinkColor = defaultVlinkColor;
                vlinkSelectButton.disable();
            } else { //  true
                vlinkDefault = false;
                vlinkColor = customVlinkColor;
                vlinkSelectButton.enable();
            }
        }
    }

    /**
     * Uses the old AWT event model: returning true marks the event as handled, and false lets it
     * pass to the default handling.
     */
    public boolean action(Event ev, Object arg) {
        if (ev.target instanceof Checkbox) {
            // The checkbox has already flipped its own state by the time this event arrives, so
            // toggleCheckBox reads the new state.
            toggleCheckBox(ev.target);
            updateSwatches();
            return true;
        } else if (ev.target instanceof Button) {
            String label = (String) arg;
            if (ev.target == bgcolorSelectButton) {
                // The Select buttons are enabled only while their boxes are checked, so a picked
                // color is always stored as the custom value and made active at once.
                customBgColor = CallColorDialog(bgColor);
                bgColor = customBgColor;
                updateSwatches();
                return true;
            } else if (ev.target == textSelectButton) {
                customTextColor = CallColorDialog(textColor);
                textColor = customTextColor;
                updateSwatches();
                return true;
            } else if (ev.target == linkSelectButton) {
                customLinkColor = CallColorDialog(linkColor);
                linkColor = customLinkColor;
                updateSwatches();
                return true;
            } else if (ev.target == alinkSelectButton) {
                customAlinkColor = CallColorDialog(alinkColor);
                alinkColor = customAlinkColor;
                updateSwatches();
                return true;
            } else if (ev.target == vlinkSelectButton) {
                customVlinkColor = CallColorDialog(vlinkColor);
                vlinkColor = customVlinkColor;
                updateSwatches();
                return true;
            } else if (ev.target == okUTButton) {
                // Changes are applied before the dialog hides.
                applyChanges();
                bringdown();
                return true;
            } else if (ev.target == applyUTButton) {
                applyChanges();
                // Re-reads the tree after applying, so the cached tag references and strings
                // reflect the document the command produced.
                getTags();
                return true;
            } else if (ev.target == resetUTButton) {
                // Reset the body settings to the values explicitly in the node
                getBodyAttribs(bodyTag);
                updateButtonState();
                updateSwatches();
                return true;
            } else if (ev.target == cancelUTButton) {
                bringdown();
                return true;
            } else if (ev.target == helpUTButton) {
                return help();
            }
        }
        return false;
    }

    /**
     * Popup our help page.
     */
    private boolean help() {
        // The help page is looked up by key through Session. Its result is returned as the event's
        // handled flag.
        return Session.showHelp("htmleditor.docprops.help.url");
    }

    /**
     * Collects every edited value into one CmdPageSetDocProperties command and runs it. Null
     * entries stand for tags the document lacks, or for attribute sets that ended up empty.
     */
    private void applyChanges() {
        TagProperties metaDescriptionAttribs = null;
        TagProperties metaAuthorAttribs = null;
        TagProperties bodyAttribs = null;
        TagProperties baseAttribs = null;
        boolean metaDChanging = true;
        boolean metaAChanging = true;
        boolean bodyChanging = true;
        boolean baseChanging = true;


        // Falls back to the root node when no BODY tag was found.
        Document doc = (bodyTag != null) ? bodyTag.getDocument() : (Document) docTag;


        boolean atomic = true;

        // title text is not stored as an attribute, it is passed as a string

        bodyAttribs = marshalBODY();
        baseAttribs = marshalBASE();
        metaAuthorAttribs = marshalMETAauthor();
        metaDescriptionAttribs = marshalMETAdescription();
        titleString = getTFValue(titleTF);
        // Both arrays are passed by position, so their element order must stay in step with what
        // CmdPageSetDocProperties expects. The attribute array lists base, body, author and
        // description, which is not the tag array's order.
        Tag[] myTags = {baseTag, bodyTag, headTag, htmlTag,
                metaAuthorTag, metaDescriptionTag, titleTag, titleTextTag};
        TagProperties[] myAttribs = {baseAttribs, bodyAttribs,
                metaAuthorAttribs, metaDescriptionAttribs};
        String[] myStrings = {titleString};

        Cmd selOp = new CmdPageSetDocProperties(page, doc, myTags,
                myAttribs, myStrings, atomic);

        selOp.doIt();
    }

    /**
     * Replaces only HREF and TARGET: existing values are removed, then the non-blank field values
     * are put back. For example, HREF="a/" and TARGET="main" with the target field cleared gives
     * just {HREF=a/}.
     */
    private TagProperties marshalBASE() {
        TagProperties props = null;
        String TFValue = null;

        if (baseTag != null && baseTag.attributes != null)
            props = (TagProperties) baseTag.attributes.clone();
        else
            props = new TagProperties();

        if (props.containsKey("HREF"))
            props.remove("HREF");

        if (props.containsKey("TARGET"))
            props.remove("TARGET");

        if ((TFValue = getTFValue(baseHrefTF)) != null)
            props.put("HREF", TFValue);

        if ((TFValue = getTFValue(targetWindowTF)) != null)
            props.put("TARGET", TFValue);

        // An empty map is returned as null, so a document with no base settings gets null rather
        // than an empty attribute set.
        if (props.isEmpty())
            props = null;
        return props;
    }


    /**
     * NAME="author" is written only together with a non-blank CONTENT. Clearing the author field
     * therefore removes both keys, and the result is null unless other attributes remain.
     */
    private TagProperties marshalMETAauthor() {
        TagProperties props = null;
        String TFValue = null;

        if (metaAuthorTag != null && metaAuthorTag.attributes != null)
            props = (TagProperties) metaAuthorTag.attributes.clone();
        else
            props = new TagProperties();

        if (props.containsKey("NAME"))
            props.remove("NAME");
        if (props.containsKey("CONTENT"))
            props.remove("CONTENT");

        if ((TFValue = getTFValue(authorTF)) != null) {
            props.put("NAME", "author");
            props.put("CONTENT", TFValue);
        }

        if (props.isEmpty())
            props = null;
        return props;
    }


    /**
     * Same pattern as the author method, with NAME="description" and the description field.
     */
    private TagProperties marshalMETAdescription() {
        TagProperties props = null;
        String TFValue = null;

        if (metaDescriptionTag != null && metaDescriptionTag.attributes != null)
            props = (TagProperties) metaDescriptionTag.attributes.clone();
        else
            props = new TagProperties();

        if (props.containsKey("NAME"))
            props.remove("NAME");
        if (props.containsKey("CONTENT"))
            props.remove("CONTENT");

        if ((TFValue = getTFValue(descriptionTF)) != null) {
            props.put("NAME", "description");
            props.put("CONTENT", TFValue);
        }

        if (props.isEmpty())
            props = null;
        return props;
    }


    /**
     * Each body attribute is removed when its default flag is set and written from the active
     * color otherwise. For example, with textDefault false and textColor blue, TEXT becomes
     * TagView.colorToStr(blue) and any earlier TEXT is replaced.
     */
    private TagProperties marshalBODY() {
        TagProperties props = null;
        String TFValue = null;

        if (bodyTag != null && bodyTag.attributes != null)
            props = (TagProperties) bodyTag.attributes.clone();
        else
            props = new TagProperties();

        // default values are removed, custom values are written

        if (backgroundDefault) {
            if (props.containsKey("BACKGROUND"))
                props.remove("BACKGROUND");
        } else {
            // A custom background with a blank field is treated like the default, and any existing
            // BACKGROUND is removed.
            if ((TFValue = getTFValue(backgroundTF)) != null)
                props.put("BACKGROUND", TFValue);
            else if (props.containsKey("BACKGROUND"))
                props.remove("BACKGROUND");
        }

        if (bgcolorDefault) {
            if (props.containsKey("BGCOLOR"))
                props.remove("BGCOLOR");
        }
        else {
            props.put("BGCOLOR", TagView.colorToStr(bgColor));
        }

        if (textDefault) {
            if (props.containsKey("TEXT"))
                props.remove("TEXT");
        }
        else {
            props.put("TEXT", TagView.colorToStr(textColor));
        }

        if (linkDefault) {
            if (props.containsKey("LINK"))
                props.remove("LINK");
        }
        else {
            props.put("LINK", TagView.colorToStr(linkColor));
        }

        if (alinkDefault) {
            if (props.containsKey("ALINK"))
                props.remove("ALINK");
        }
        else {
            props.put("ALINK", TagView.colorToStr(alinkColor));
        }

        if (vlinkDefault) {
            if (props.containsKey("VLINK"))
                props.remove("VLINK");
        }
        else {
            props.put("VLINK", TagView.colorToStr(vlinkColor));
        }


        if (props.isEmpty())
            props = null;
        return props;
    }


    /**
     * Trims the text, so a field holding only spaces, such as "   ", yields null just like an
     * empty one.
     */
    private String getTFValue(TextField tf) {
        String tfValue = tf.getText().trim();
        if (tfValue.length() == 0) tfValue = null;
        return tfValue;
    }

    public boolean handleEvent(Event evt) {
        // Closing the window goes through bringdown, so the parent frame is re-enabled just as it
        // is for Cancel.
        if (evt.id == Event.WINDOW_DESTROY) {
            bringdown();
            return true;
        }
        return super.handleEvent(evt);
    }

    /**
     * Hides the dialog without disposing it, so showDPEditor can show it again. The frame is
     * re-enabled only in the non-modal case, mirroring the disable in showDPEditor.
     */
    private void bringdown() {
        if (DPEmodal == false)
            parentFrame.enable();
        hide();
    }
}
