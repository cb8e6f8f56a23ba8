/*
 * Builds a three-card registration window (a customer-details card and two survey cards) and sends
 * what the user entered in one of three ways, picked with a radio group: an HTTP form post on a
 * background thread, an SMTP mail message, or a printed fax sheet sent to a print command. The
 * constructor lays out components through a family of add helpers that share cursor state (panel,
 * gridbag, currentRow, lastItem, lastItem2), so each helper places its component on whichever
 * panel and row the constructor set last. handleEvent checks required fields and dispatches to
 * formPoster and run, to sendMail, or to printFax and doPrint. It also enforces per-field length
 * limits through TableOfFieldLengths on key press and release. Each completed path sets the
 * "registrationdialog.registered" property and shows a thank-you message, and hide dispatches a
 * pending start command once instead of hiding.
 */
package sun.jws;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;

import sun.awt.VerticalBagLayout;
import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.MessageDialog;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.CmdLine;
import sun.jws.base.Globals;
import sun.jws.base.LicenseUtils;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.env.EnvDispatch;
import sun.jws.env.PropertiesWindow;
import sun.jws.util.Platform;
import sun.net.smtp.SmtpClient;

import sunw.kfc.beans.flipcard.FlipCard;
import sunw.kfc.beans.layouts.ColumnLayout;

/**
 * One instance is shared through globalWin. The class is Runnable so that run can do the web post
 * on its own thread, away from the event thread.
 */
public class RegistrationDialog extends UserFrame implements Runnable {
    /**
     * Key read through I18N.getNonLocalizedString with a default of "". Its value is sent as item
     * 1434 in the mail and web messages and is printed on the fax sheet.
     */
    static final String serialNoAttr = "jws.serialno";

    /**
     * Property prefix for this frame. It is passed to super and to PropertiesWindow.show.
     */
    static final String propName = "registrationdialog";
    /**
     * Created lazily by the static show. Once it exists, the frame and startCmd passed to later
     * show calls are not used.
     */
    static RegistrationDialog globalWin = null;

    /**
     * A fixed key=value line chosen by license state in the constructor. It is sent verbatim,
     * without URL encoding, as the second line of the mail body and of the web form.
     */
    String           login;
    UserFrame        parentsFrame;
    Checkbox         regViaWWWCb;
    Checkbox         regViaEMailCb;
    Checkbox         printRegCb;
    Button           regButton;
    Button           noRegButton;
    Button           proxyButton;
    Button           helpButton;
    /**
     * Cursor state for the add helpers: panel receives each new component, and gridbag must be the
     * layout of that same panel whenever panel uses a GridBagLayout, because the helpers read and
     * write constraints through gridbag.
     */
    Panel            panel;
    GridBagLayout    gridbag;
    /**
     * The component added most recently. lastItem2 holds the one added before it; addItem shifts
     * them, and setGridLast reads both.
     */
    Component        lastItem;
    Component        lastItem2;
    Label            footer;
    Label            prompt1;
    Label            prompt2;
    Label            prompt3;
    Label            prompt4;
    Label            hintLabel;
    /**
     * Row that addItem writes into gridy. The constructor increments it to start a new row and
     * resets it to 0 for each new grid panel.
     */
    int              currentRow;
    /**
     * Groups the three delivery radio buttons, so exactly one is current. Its current box chooses
     * the submit path when register is pressed.
     */
    CheckboxGroup    cbg;
    /**
     * Command that hide dispatches once and then clears; null means hide simply hides.
     */
    String           startCmd;
    /**
     * Created on first use by printFax, only when the host reports a JWS print command, and reused
     * after that.
     */
    PrintDialog      printDialog;

    /**
     * The text fields and checkboxes below are sent under the numeric item keys that match their
     * names, for example f203 as "203=" and c5027 as "5027=".
     */
    TextField f203;
    TextField f201;
    TextField f202;
    TextField f204;
    TextField f205;
    TextField f213;
    TextField f214;
    TextField f215;
    TextField f216;
    TextField f218;
    TextField f217;
    TextField f212;
    TextField f207;
    TextField f1500;
    Checkbox c5027;
    Checkbox c5028;
    Checkbox c5029;
    Checkbox c5030;
    Checkbox c5031;
    Checkbox c5032;
    Checkbox c5033;
    Checkbox c5034;
    Checkbox c5035;
    Checkbox c5036;
    Checkbox c5037;
    Checkbox c5038a;
    Checkbox c5038b;
    Checkbox c5038c;
    /**
     * f5100 starts disabled. handleEvent enables it only while c5039 is checked, and clears it
     * again when c5039 is unchecked.
     */
    Checkbox c5039; TextField f5100;
    Checkbox c5040; TextField f5101;
    Checkbox c5041;
    Checkbox c5042;
    Checkbox c5043;
    Checkbox c5044;
    Checkbox c5045;
    Checkbox c5046;
    /**
     * f5102 follows c5047 the same way; f5103 is always enabled.
     */
    Checkbox c5047; TextField f5102; TextField f5103;
    Checkbox c5055;
    Checkbox c5056;
    Checkbox c5057;
    Checkbox c5058;
    Checkbox c5059;
    Checkbox c5060;
    /**
     * f5104 follows c5061 the same way; f5105 is always enabled.
     */
    Checkbox c5061; TextField f5104; TextField f5105;
    Checkbox c5062;

    /**
     * Maps each customer-card field to its maximum length. Only fields added in the constructor
     * are limited; the survey fields are never added.
     */
    TableOfFieldLengths tableOfLengths;
    /**
     * Entry returned by tableOfLengths.wasLengthLimitExceed on the latest KEY_PRESS in a text
     * field. The following KEY_RELEASE reads it and does nothing while it is null.
     */
    EntryForFieldLength entryCache;

    /**
     * Dialog for registering the user.
     */
    public RegistrationDialog(UserFrame f, String startCmd) {
	super(propName);
        this.parentsFrame = f;
        int pos = 0;
        tableOfLengths = new TableOfFieldLengths();

	// The login line depends only on whether the JWS license check passes at construction time.
	if ( LicenseUtils.isLicensedForJWS())
	    login     = "1501=sun40301";
	else 
	    login     = "1501=sun40401";
	this.startCmd = startCmd;

	setLayout(new BorderLayout());

	// Three cards and their titles, passed to FlipCard together, so l[i] is the title of c[i].
	Component c[] = new Component[3];
	String    l[] = new String[3];
	Panel     topPanel    = new Panel();
	Panel     bottomPanel = new Panel();
	// The top panel holds only prompt1. After that, panel is reassigned for each section so the
	// helpers add to the right container.
	panel = topPanel;
	panel.setLayout(new VerticalBagLayout(-4));

	prompt1 = addLabel("prompt1",Label.CENTER);

        //
        // CUSTOMER INFORMATION CARD
        //

	    Panel custInfoCard = new Panel();
	    custInfoCard.setLayout(new ColumnLayout());

	    // panel and gridbag are replaced together: addItem reads constraints from gridbag for
	    // components added to panel.
	    panel = new Panel();
	    panel.setLayout(gridbag = new GridBagLayout());
            currentRow = 0;

	    // With gridx 0 the label starts the row; f202 is passed -1 so its label follows f201 on
	    // the same row. tableOfLengths caps f201 at 40 characters and f202 at 3.
	    f201 = addLabeledTextField("f201", 15, 0); tableOfLengths.add(f201, 40);
	    f202 = addLabeledTextField("f202",  2, -1);tableOfLengths.add(f202,  3);
	    currentRow++;
	    f203 = addLabeledTextField("f203", 30, 0); tableOfLengths.add(f203, 50);
	    currentRow++;
	    f204 = addLabeledTextField("f204", 30, 0); tableOfLengths.add(f204, 80);
	    currentRow++;
	    f205 = addLabeledTextField("f205", 30, 0); tableOfLengths.add(f205, 50);
	    currentRow++;
	    f213 = addLabeledTextField("f213", 30, 0); tableOfLengths.add(f213,100);
	    currentRow++;
	    f214 = addLabeledTextField("f214", 30, 0); tableOfLengths.add(f214, 60);
	    currentRow++;
	    f215 = addLabeledTextField("f215", 15, 0); tableOfLengths.add(f215, 35);
	    f216 = addLabeledTextField("f216", 10,-1); tableOfLengths.add(f216, 20);
	    currentRow++;
	    // The tagline label is moved to column 2 and widened by text length: a 45-character text
	    // gives (45-1)/30+1 = 2 columns.
	    addItem(new UserLabel("registrationdialog.label.tagline",Label.LEFT));
	    GridBagConstraints gbc = gridbag.getConstraints(lastItem);
	    gbc.gridx = 2;
	    gbc.gridwidth = ((((Label)lastItem).getText().length()-1))/30+1;
	    gridbag.setConstraints(lastItem, gbc);
	    currentRow++;
	    f218 = addLabeledTextField("f218", 15, 0); tableOfLengths.add(f218, 30);
	    f217 = addLabeledTextField("f217", 10,-1); tableOfLengths.add(f217, 16);
	    currentRow++;
	    f207 = addLabeledTextField("f207", 30, 0); tableOfLengths.add(f207, 20);
	    currentRow++;
	    f212 = addLabeledTextField("f212", 30, 0); tableOfLengths.add(f212, 20);
	    currentRow++;
	    f1500= addLabeledTextField("f1500",30, 0); tableOfLengths.add(f1500,60);
	    custInfoCard.add(panel);

	    custInfoCard.add(new UserLabel("registrationdialog.label.promptnext1",Label.CENTER));

	    c[0] = custInfoCard;
	    l[0] = I18N.getMessage(
	            "registrationdialog.label.custinfocard.text");

        // 
        // MARKET SURVEY CARD (part 1)
        //

	    Panel marketSurveyCard1 = new Panel();
	    // This card stacks three separate grid panels, each starting again at row 0 only on the
	    // first; the later panels continue from the current currentRow.
	    marketSurveyCard1.setLayout(new VerticalBagLayout(6));
	    {
		currentRow=0;
		panel = new Panel();
		panel.setLayout(gridbag = new GridBagLayout());
		addLabel("label11",Label.CENTER);

		currentRow++;
		Label l5 = addLabelEast("label5");
		l5.setText(I18N.getMessage("registrationdialog.label.label5.text")+ " " + Globals.getProductName());
		currentRow++;
		c5027 = addCheckbox("c5027");
		c5028 = addCheckbox("c5028");
		c5029 = addCheckbox("c5029");
		currentRow++;
		c5030 = addCheckbox("c5030");
		c5031 = addCheckbox("c5031");
		c5032 = addCheckbox("c5032");
		currentRow++;
		currentRow++;
		marketSurveyCard1.add(panel);

		panel = new Panel();
		panel.setLayout(gridbag = new GridBagLayout());
		addLabelEast("label6");
		currentRow++;
		c5033 = addCheckbox("c5033");
		c5034 = addCheckbox("c5034");
		c5035 = addCheckbox("c5035");
		currentRow++;
		c5036 = addCheckbox("c5036");
		c5037 = addCheckbox("c5037");
		c5038a = addCheckbox("c5038a");
		currentRow++;
		c5038b = addCheckbox("c5038b");
		c5038c = addCheckbox("c5038c");
		c5040 = addCheckbox("c5040");
		currentRow++;
		// Anchored EAST so it sits against its detail field. f5100 is disabled until handleEvent
		// sees c5039 checked.
		c5039 = addCheckboxWithDetails("c5039"); // other - please describe
		f5100 = addTextField("f5100",20); f5100.disable();

		currentRow++;
		currentRow++;
		currentRow++;
		marketSurveyCard1.add(panel);

		panel = new Panel();
		panel.setLayout(gridbag = new GridBagLayout());
		// setGridLast gives this label RELATIVE width and f5101 REMAINDER, so the pair closes its
		// row.
		addLabelEast("f5051");
		f5101 = addTextField("f5101", 8);
		setGridLast();
		currentRow++;
		currentRow++;
		marketSurveyCard1.add(panel);

		marketSurveyCard1.add(new UserLabel("registrationdialog.label.promptnext2",Label.CENTER));
	    }
	    c[1] = marketSurveyCard1;
	    l[1] = I18N.getMessage(
	            "registrationdialog.label.marketsurveycard1.text");

        //
        //  MARKET SURVEY CARD (part 2)
        //
	    Panel marketSurveyCard2 = new Panel();
	    // Second survey card. It uses one grid panel that holds every question, so currentRow
	    // keeps rising through the whole block.
	    marketSurveyCard2.setLayout(new VerticalBagLayout(6));
	    {
		currentRow = 0;
		panel = new Panel();
		panel.setLayout(gridbag = new GridBagLayout());
		addLabelEast("label7");
		currentRow++;

		c5041 = addCheckbox("c5041");
		c5042 = addCheckbox("c5042");
		c5043 = addCheckbox("c5043");
		currentRow++;
		c5044 = addCheckbox("c5044");
		c5045 = addCheckbox("c5045");
		c5046 = addCheckbox("c5046");
		currentRow++;

		c5047 = addCheckboxWithDetails("c5047"); // Other - please describe
		f5102 = addTextField("f5102",20); f5102.disable();
		currentRow++;
		currentRow++;
		addLabelEast("f5050");
		currentRow++;
		f5103 = addTextField("f5103",60);
		currentRow++;

		currentRow++;
		addLabelEast("label8");
		currentRow++;

		c5055 = addCheckbox("c5055");
		c5056 = addCheckbox("c5056");
		c5057 = addCheckbox("c5057");
		currentRow++;
		c5058 = addCheckbox("c5058");
		c5059 = addCheckbox("c5059");
		c5060 = addCheckbox("c5060");
		currentRow++;
		c5061 = addCheckboxWithDetails("c5061"); // Other - please describe
		f5104 = addTextField("f5104",20); f5104.disable();
		currentRow++;
		currentRow++;
		addLabelEast("label9");
		currentRow++;
		f5105 = addTextField("f5105",60);
		currentRow++;

		currentRow++;
		c5062 = addCheckboxWide("c5062");
		currentRow++;

		currentRow++;
		addLabelEast("label10a");
		currentRow++;
		addLabelEast("label10b");
		currentRow++;
		currentRow++;
		addLabel("marketthankyou");
		currentRow++;
		addLabel("marketsignature");

		marketSurveyCard2.add(panel);

	    }
	    c[2] = marketSurveyCard2;
	    l[2] = I18N.getMessage(
	            "registrationdialog.label.marketsurveycard2.text");

    //
    // BOTTOM PANEL INCLUDING BUTTONS
    //

	    FlipCard midPanel = new FlipCard(c,l);

	// Bottom area, top to bottom: the delivery radios with the proxy button, the hint label, the
	// register and noReg buttons, then the footer that showStatus writes to.
	bottomPanel.setLayout(new VerticalBagLayout());
	bottomPanel.add(panel = new Panel());
	cbg = new CheckboxGroup();
	panel.add(new UserLabel("registrationdialog.label.radiobox"));
	regViaWWWCb   = addRadioButton("regViaWWW");
	regViaEMailCb = addRadioButton("regViaEMail");
	printRegCb    = addRadioButton("print");
	// Web delivery is selected at start. That matches the proxy hint set on the hint label below
	// and the enabled proxy button.
	cbg.setCurrent(regViaWWWCb);
	proxyButton = addButton("proxyservr");

	bottomPanel.add(panel = new Panel());
	hintLabel = addLabel("hintlabel", Label.CENTER);
	hintLabel.setText(I18N.getMessage(
	        "registrationdialog.promptproxy.text"));

	// The buttons
	bottomPanel.add(panel = new Panel());
	regButton = addButton("register");
	noRegButton = addButton("noReg");
	panel.resize(800, panel.size().height);

	bottomPanel.add(footer = new UserLabel("registrationdialog.footer"));
	footer.resize(800, footer.size().height);

	add( "North" , topPanel);
	add( "South" , bottomPanel);
	add( "Center", midPanel);

	pack();
	setUseSessionRegistry(false);
    }
    /**
     * Synchronized, so concurrent callers create at most one instance.
     */
    public static synchronized void show(UserFrame f,String startCmd) {
	if( RegistrationDialog.globalWin == null ) {
	    RegistrationDialog.globalWin = new RegistrationDialog(f,startCmd);
	}
	RegistrationDialog.globalWin.show();
    }

    /**
     * Clears the footer status left from an earlier attempt before showing, then focuses f201, the
     * first customer field.
     */
    public void show() {
	parentsFrame.bounds();
	bounds();
	showStatus("");
	super.show();
	f201.requestFocus();
    }
    /**
     * notify requires holding this object's monitor, which synchronized provides.
     */
    public synchronized void wakeUp() {
	notify();
    }
    /**
     * Writes to standard error with an "error: " prefix. hide uses it when dispatching the start
     * command fails.
     */
    private static void error(String msg) {
	System.err.println(new StringBuffer("error: ").append(msg).toString());
    }
    /**
     * For grid panels, each item gets width 1 at currentRow and keeps the default gridx, so items
     * added on the same row flow left to right. The helpers below adjust the width afterwards.
     * getConstraints returns a copy, so setConstraints is needed for any change to take effect.
     */
    private void addItem(Component item) {
	panel.add(item);
	if ( panel.getLayout() instanceof GridBagLayout ) {
	    GridBagConstraints c = gridbag.getConstraints(item);
	    c.gridwidth = 1;
	    c.gridy = currentRow;
	    gridbag.setConstraints(item, c);
	}
	lastItem2 = lastItem;
	lastItem  = item;
    }
    private Label addLabel(String name) {
	return addLabel(name,Label.LEFT);
    }
    /**
     * The message key is "registrationdialog.label." plus name. The width grows by one column per
     * 30 characters: 10 characters give 1 column, 31 give 2, and empty text gives (-1)/30+1 = 1
     * because integer division truncates toward zero.
     */
    private Label addLabel(String name,int defaultAlignment) {
	addItem(
	    new UserLabel(
	        new StringBuffer(
	            "registrationdialog.label.").append(name).toString(),defaultAlignment));
	if ( panel.getLayout() instanceof GridBagLayout ) {
	    GridBagConstraints c = gridbag.getConstraints(lastItem);
	    c.gridwidth = ((((Label)lastItem).getText().length()-1))/30+1;
	    gridbag.setConstraints(lastItem, c);
	}
	return (Label)lastItem;
    }
    /**
     * Anchors WEST in column 0 with gridwidth 0, which equals GridBagConstraints.REMAINDER, so the
     * label takes the rest of its row.
     */
    private Label addLabelEast(String name) {
	addItem(
	    new UserLabel(
	        new StringBuffer(
	            "registrationdialog.label.").append(name).toString(),Label.LEFT));
	if ( panel.getLayout() instanceof GridBagLayout ) {
	    GridBagConstraints c = gridbag.getConstraints(lastItem);
	    c.gridx = 0;
	    c.gridwidth = 0;
	    c.anchor = GridBagConstraints.WEST;
	    gridbag.setConstraints(lastItem, c);
	}
	return (Label)lastItem;
    }
    /**
     * The key is "registrationdialog." plus name. handleEvent recognizes the register and noReg
     * buttons by an action string ending in these names.
     */
    private Button addButton(String name) {
	Button b = new UserTextButton(new StringBuffer("registrationdialog.").append(name).toString());
	addItem(b);
	return b;
    }
    /**
     * Every radio button shares cbg, so selecting one deselects the others.
     */
    private Checkbox addRadioButton(String name) {
	addItem(
	  new UserCheckbox(
	    new StringBuffer(
	    	"registrationdialog.radiobutton.").append(name).toString(),cbg));
	return (Checkbox)lastItem;
    }

    /**
     * Shrinks the field 4 pixels in height before adding it. The width is one grid column per 15
     * text columns: 8 gives 1, 20 gives 2, 30 gives 2, and 60 gives 4.
     */
    private TextField addTextField(String name,int cols) {
	TextField f = new UserTextField(cols);
	f.resize(f.size().width,f.size().height-4);
	addItem(f);
	if ( panel.getLayout() instanceof GridBagLayout ) {
	    GridBagConstraints c = gridbag.getConstraints(lastItem);
	    c.anchor = GridBagConstraints.WEST;
	    c.gridwidth = (cols-1)/15+1;
	    gridbag.setConstraints(lastItem, c);
	}
	return f;
    }
    /**
     * One column wide, anchored WEST.
     */
    private Checkbox addCheckbox(String name) {
	addItem(
	    new UserCheckbox(new StringBuffer(
	        "registrationdialog.checkbox.").append(name).toString()));
	if ( panel.getLayout() instanceof GridBagLayout ) {
	    GridBagConstraints c = gridbag.getConstraints(lastItem);
	    c.anchor = GridBagConstraints.WEST;
	    gridbag.setConstraints(lastItem, c);
	}
	return (Checkbox)lastItem;
    }
    /**
     * Anchored WEST and spans the rest of its row.
     */
    private Checkbox addCheckboxWide(String name) {
	addItem(
	    new UserCheckbox(new StringBuffer(
	        "registrationdialog.checkbox.").append(name).toString()));
	if ( panel.getLayout() instanceof GridBagLayout ) {
	    GridBagConstraints c = gridbag.getConstraints(lastItem);
	    c.anchor = GridBagConstraints.WEST;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(lastItem, c);
	}
	return (Checkbox)lastItem;
    }
    /**
     * Anchored EAST so the box sits next to the detail text field added right after it.
     */
    private Checkbox addCheckboxWithDetails(String name) {
	addItem(
	    new UserCheckbox(new StringBuffer(
	        "registrationdialog.checkbox.").append(name).toString()));
	if ( panel.getLayout() instanceof GridBagLayout ) {
	    GridBagConstraints c = gridbag.getConstraints(lastItem);
	    c.anchor = GridBagConstraints.EAST;
	    gridbag.setConstraints(lastItem, c);
	}
	return (Checkbox)lastItem;
    }
    /**
     * Adds the label and then the field. gridx -1 maps to RELATIVE, which continues the current
     * row; any other value fixes the label's column. The field is returned through lastItem
     * because addTextField added it last. require depends on the label being the component just
     * before the field.
     */
    private TextField addLabeledTextField(String name,int cols,int gridx) {
	addLabel(name);
	if ( panel.getLayout() instanceof GridBagLayout ) {
	    GridBagConstraints c = gridbag.getConstraints(lastItem);
	    if (gridx == -1) {
		c.gridx = GridBagConstraints.RELATIVE;
	    } else {
		c.gridx = gridx;
	    }
	    c.anchor = GridBagConstraints.EAST;
	    gridbag.setConstraints(lastItem, c);
	}
	addTextField(name,cols);
	return (TextField)lastItem;
    }
    /**
     * Used when a row ends with a label followed by a text field. The label gets RELATIVE width
     * (next to last), and the last item always gets REMAINDER.
     */
    private void setGridLast() {
        if ((lastItem instanceof TextField) &&
            (lastItem2 instanceof Label )) {
            GridBagConstraints c = gridbag.getConstraints(lastItem2);
            c.gridwidth=GridBagConstraints.RELATIVE;
            gridbag.setConstraints(lastItem2, c);
        }
        GridBagConstraints c = gridbag.getConstraints(lastItem);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(lastItem, c);
    }
    /**
     * Mail-body form of a checkbox. The web form uses onOff, which sends an empty value for an
     * unchecked box.
     */
    private String yesNo(Checkbox c) {
	return c.getState() ? "Yes" : "No ";
    }
    private String onOff(Checkbox c) {
	return c.getState() ? "on" : "";
    }
    /**
     * Trims, then URL-encodes with the one-argument URLEncoder.encode: "a b&c" becomes "a+b%26c",
     * so spaces and separators cannot break the &-joined form.
     */
    private String encodeField(TextField f) {
	return URLEncoder.encode(f.getText().trim());
    }
    private String encodeField(Label f) {
	return URLEncoder.encode(f.getText().trim());
    }
    /**
     * A field with only blanks counts as empty. For an empty field, it finds the field among its
     * parent's components and names the component just before it, which must be a Label, in the
     * footer. A field at index 0 returns false without any message.
     */
    private boolean require(TextField f) {
	if ( f.getText().trim().length() > 0 ) return true;
	Panel p = (Panel)f.getParent();
	for(int i=0,n=p.countComponents(); i<n; i++) {
	    if ( f == p.getComponent(i) ) {
		if ( i > 0 ) {
		    showStatus(I18N.fmtMsg(
		            "registrationdialog.status.mustFillInField",
		            ((Label)p.getComponent(i-1)).getText()));
		    break;
		}
	    }
	}
	return false;
    }

    /**
     * Checkbox actions update the hint and detail fields. String actions handle register, noReg,
     * proxy and help. Key press and release enforce length limits, and every other event goes to
     * super.
     */
    public boolean handleEvent(Event evt) {
	if ( evt.id==Event.ACTION_EVENT) {
	    // Checkbox actions are consumed here and never reach super.handleEvent.
	    if ( evt.target instanceof UserCheckbox ) {
		if ( evt.target == regViaWWWCb ) {
		    hintLabel.setText(I18N.getMessage(
		            "registrationdialog.promptproxy.text"));
		    proxyButton.enable();
		    proxyButton.setLabel(I18N.getMessage(
		            "registrationdialog.proxyservr.button.text"));
		}
                else if ( evt.target == regViaEMailCb ) {
		    if ( Platform.host.hasLocalSendmail() ) {
			hintLabel.setText("");
			proxyButton.disable();
		    } else {
			hintLabel.setText(I18N.getMessage(
			        "registrationdialog.promptemail.text"));
			proxyButton.enable();
			proxyButton.setLabel(I18N.getMessage(
			        "registrationdialog.mailserver.button.text"));
		    }
		}
                else if ( evt.target == c5039 ) {	
		    // Checking the box enables its detail field and focuses it. Unchecking it clears the
		    // text, so stale detail text is not sent.
		    if ( c5039.getState() ) {
			f5100.enable();
			f5100.requestFocus();
		    } else {
			f5100.setText("");
			f5100.disable();
		    }
		}
                else if ( evt.target == c5047 ) {	
		    if ( c5047.getState() ) {
			f5102.enable();
			f5102.requestFocus();
		    } else {
			f5102.setText("");
			f5102.disable();
		    }
		}
                else if ( evt.target == c5061 ) {	
		    if ( c5061.getState() ) {
			f5104.enable();
			f5104.requestFocus();
		    } else {
			f5104.setText("");
			f5104.disable();
		    }
		}
                else if ( evt.target == printRegCb ) {
		    hintLabel.setText(I18N.getMessage(
		            "registrationdialog.promptprint.text"));
		    proxyButton.disable();
		}
		return true;
	    }
	    // Text fields also fire action events with a string argument when Enter is pressed;
	    // excluding them keeps Enter from acting like a button.
	    if ( (evt.arg instanceof String) && !(evt.target instanceof TextField) ) {
		showStatus("");
		String cmd = (String)evt.arg;
		// Required fields are checked in order. The first empty one stops the submit, and its
		// label stays in the footer.
		if ( cmd.endsWith("register") ) {
		    Checkbox cb = cbg.getCurrent();
		    if (!require(f201)) {return true;}
		    if (!require(f203)) {return true;}
		    // Either f214 or f213 satisfies the address rule. If f214 is empty but f213 is filled,
		    // the message require(f214) set is cleared.
		    if (!require(f214)) {
			if (!require(f213)) {return true;}
			showStatus("");
		    }
		    if (!require(f215)) {return true;}
		    if (!require(f216)) {return true;}
		    if (!require(f218)) {return true;}
		    if (!require(f217)) {return true;}
		    if (!require(f207)) {return true;}
		    // f1500 is required only for mail, because sendMail uses it as the sender.
		    if ( cb == regViaEMailCb) { 
			if (!require(f1500)) {return true;}
		    }

		    // The post runs on a separate thread. The buttons stay disabled and the window busy
		    // until run re-enables them on every exit path.
		    if ( cb == regViaWWWCb) { 
			formPoster();
			regButton.disable();
			noRegButton.disable();
			setBusy(); 
		    } 
		    else if ( cb == regViaEMailCb) { 
			try {
			    // A false result leaves the window open; hide, and any start command, runs only
			    // after a sent message.
			    if (!sendMail()) return true;
			    hide();
			} catch (IOException e) {
			    ErrorDialog.show(this,
				I18N.getMessage(
				    "registrationdialog.error.sendingMailFailed"));
			}
		    } 
		    else if ( cb == printRegCb) {
			printFax();
		    }
		    return true;
		}

		// Declining goes through hide, so a pending start command still runs.
		if ( cmd.endsWith("noReg") ) {
		    hide();
		    return true;
		}
		// Matched by target rather than by command text. In both web and mail modes it opens the
		// same proxies page.
		if ( evt.target == proxyButton ) { 
		    PropertiesWindow.show(this, propName, "properties.proxies"); 
		    return true; 
		}
		if ( cmd.endsWith("help") ) {
		    Session.showHelp("button.jws.help.registrationDialog.url");
		    return true;
		}
	    }
	} else if (evt.id == Event.KEY_PRESS && 
	     (evt.target instanceof TextField)) {
	    // On press, the text does not yet include the new key. Its trimmed length is checked
	    // against the field's limit, and the entry returned, if any, stores the text before the
	    // key.
	    TextField cacheTF = (TextField)evt.target;
	    String cacheString = cacheTF.getText().trim();
            int pos = cacheString.length();
            entryCache = tableOfLengths.wasLengthLimitExceed(cacheTF, pos);
	    if (entryCache != null) {
                entryCache.saveText(cacheString);
	    }

	} else if (evt.id == Event.KEY_RELEASE && 
	    (evt.target instanceof TextField)) {
	    TextField KeyReleasedTf = (TextField)evt.target;
	    if (entryCache != null) {
                // If the entry's length() is 3 and the released key made the text 4 characters
                // long, 4 >= 3, so the saved text is put back and a beep sounds.
                if (KeyReleasedTf.getText().length() >= entryCache.length()) {
                   KeyReleasedTf.setText(entryCache.retrieveText());
		   getToolkit().beep();
		}
	    }
	}
	// Key events still reach super after the limit check, so normal handling continues.
	return super.handleEvent(evt);
    }

    /**
     * Returns false without sending when f1500 is blank. If setting up sender, recipient or
     * message fails, the connection is closed and the IOException is rethrown for handleEvent to
     * report.
     */
    private boolean sendMail() throws IOException {
	String from = f1500.getText().trim();
	if ( from == null || from.length() == 0 ) return false;

	SmtpClient mailer = new SmtpClient();
	PrintStream msgStream;
	try {
	    mailer.from(from);
	    mailer.to("registration@mail.example");

	    msgStream = mailer.startMessage();
	} catch (IOException e) {
	    try { mailer.closeServer(); } catch (IOException ce) { }
	    throw e;
	}

	// Header lines come first, then an empty line that ends the headers, as the mail message
	// format requires.
	msgStream.println(new StringBuffer("From: ").append(from).toString());
	msgStream.println("To: registration@mail.example");
	msgStream.println(
	    new StringBuffer(
	        "Subject: test (")
                    .append(Globals.getProductName())
                    .append(" Registration)").toString());
	msgStream.println("");
 	// Body lines are "key=value". Three-digit keys get a leading space, so their "=" lines up with
 	// four-digit keys such as "1434=". Text values are sent trimmed and unencoded.
 	String msg = "[REGISTER]\n";
	msg += login + "\n";
	msg += "1434="+I18N.getNonLocalizedString(serialNoAttr, "")+"\n";
	msg += " 203=" + f203.getText().trim() + "\n";
	msg += " 201=" + f201.getText().trim() + "\n";
	msg += " 202=" + f202.getText().trim() + "\n";
	msg += " 204=" + f204.getText().trim() + "\n";
	msg += " 205=" + f205.getText().trim() + "\n";
	msg += " 213=" + f213.getText().trim() + "\n";
	msg += " 214=" + f214.getText().trim() + "\n";
	msg += " 215=" + f215.getText().trim() + "\n";
	msg += " 216=" + f216.getText().trim() + "\n";
	msg += " 218=" + f218.getText().trim() + "\n";
	msg += " 217=" + f217.getText().trim() + "\n";
	msg += " 212=" + f212.getText().trim() + "\n";
	msg += " 207=" + f207.getText().trim() + "\n";
	msg += "1500=" + f1500.getText().trim() + "\n";
	msg += "4998=" + I18N.getNonLocalizedString("os.name")+"\n";
	msg += "4999=" + I18N.getNonLocalizedString("os.version")+"\n";
	msg += "5001=" + Platform.host.getOSNameAndArch() + "\n";

	// Checkbox items are written as Yes or No, the web post sends on or empty, and the fax lists
	// only the checked options.
	msg += "5027=" + yesNo(c5027) + "\n";
	msg += "5028=" + yesNo(c5028) + "\n";
	msg += "5029=" + yesNo(c5029) + "\n";
	msg += "5030=" + yesNo(c5030) + "\n";
	msg += "5031=" + yesNo(c5031) + "\n";
	msg += "5032=" + yesNo(c5032) + "\n";
	msg += "5033=" + yesNo(c5033) + "\n";
	msg += "5034=" + yesNo(c5034) + "\n";
	msg += "5035=" + yesNo(c5035) + "\n";
	msg += "5036=" + yesNo(c5036) + "\n";
	msg += "5037=" + yesNo(c5037) + "\n";
	msg += "5038a=" + yesNo(c5038a) + "\n";
	msg += "5038b=" + yesNo(c5038b) + "\n";
	msg += "5038c=" + yesNo(c5038c) + "\n";
	msg += "5039=" + yesNo(c5039) + "\n";
	msg += "5039=" + yesNo(c5039) + "\n";
	msg += "5100=" + f5100.getText().trim() + "\n";
	msg += "5040=" + yesNo(c5040) + "\n";
	msg += "5101=" + f5101.getText().trim() + "\n";
	msg += "5041=" + yesNo(c5041) + "\n";
	msg += "5042=" + yesNo(c5042) + "\n";
	msg += "5043=" + yesNo(c5043) + "\n";
	msg += "5044=" + yesNo(c5044) + "\n";
	msg += "5045=" + yesNo(c5045) + "\n";
	msg += "5046=" + yesNo(c5046) + "\n";
	msg += "5047=" + yesNo(c5047) + "\n";
	msg += "5102=" + f5102.getText().trim() + "\n";
	msg += "5103=" + f5103.getText().trim() + "\n";
	msg += "5055=" + yesNo(c5055) + "\n";
	msg += "5056=" + yesNo(c5056) + "\n";
	msg += "5057=" + yesNo(c5057) + "\n";
	msg += "5058=" + yesNo(c5058) + "\n";
	msg += "5059=" + yesNo(c5059) + "\n";
	msg += "5060=" + yesNo(c5060) + "\n";
	msg += "5061=" + yesNo(c5061) + "\n";
	msg += "5104=" + f5104.getText().trim() + "\n";
	msg += "5105=" + f5105.getText().trim() + "\n";
	msg += "5062=" + yesNo(c5062) + "\n";

	msgStream.println(msg);
	// Closing ends the message. Only then is the registered property set and the thank-you shown.
	mailer.closeServer();
	I18N.putProperty("registrationdialog.registered",
	    String.valueOf( true));
	c_showStatus(I18N.getMessage(
	        "registrationdialog.emailthankyou"));
	return true;
    }

    /**
     * If the host has a JWS print command, printing goes through a PrintDialog given this window.
     * Otherwise the fax text is piped to the host print command, and a failure is shown in the
     * footer.
     */
    private void printFax() {
        if ( Platform.host.hasJWSPrintCmd() ) {
	    if (printDialog == null ) {
		printDialog = new PrintDialog(parentsFrame, this);
	    }
	    printDialog.show();
	} else {
	    try {
	        doPrint(Platform.host.getPrintCmd(),null);
	    } catch (IOException e) {
	        showStatus(
	          new StringBuffer(String.valueOf(
	            I18N.getMessage(
	                "registrationdialog.status.cantPrint","Can't print: "))).append(I18N.getMessage(e)).toString());
	    }
	}
    }
    /**
     * Builds a plain-text fax sheet and sends it to printcmd. printFile selects between writing a
     * temporary file and piping to the command's standard input. On success it hides, sets the
     * registered property and shows the thank-you.
     */
    protected void doPrint(String printcmd, String printFile)
	throws IOException
    {
	String msg = "";
	Date   date = new Date();
	msg += "\n";
	msg += "\n";
	msg += "    FFFFFF     A      X    X       ";
	// Each fax number line is printed only when its localized message is not empty.
	if (I18N.getMessage("registrationdialog.faxnumber.usa.text").length() > 0) {
	    msg += "Please FAX this form to:  ";
	    msg += I18N.getMessage("registrationdialog.faxnumber.usa.text");
	}
	msg += "\n";
	msg += "    F         A A      X  X        ";
	if ( I18N.getMessage("registrationdialog.faxnumber.international.text").length() > 0) {
	    msg += "For International Faxes: ";
	    msg += I18N.getMessage("registrationdialog.faxnumber.international.text");
	}
	msg += "\n";
	msg += "    FFF      A   A      XX         \n";
	msg += "    F       A AAA A    X  X        \n";
	msg += "    F      A       A  X    X       \n";
	msg += "\n";
	msg += "\n";
	// Date.getMonth counts from 0 and getYear counts from 1900, hence the +1 and +1900: January
	// prints as month 1.
	msg += "    Please Do Not Send A Cover Page With This Fax.       date:  " 
		    + (date.getMonth()+1) + "-" + date.getDate() + "-" 
		    + (date.getYear()+1900) + "\n";
	msg += "    ----------------------------------------------------------------------------\n";
	msg += "    " + Globals.getProductName() + " Registration V.01\n";
	if ( LicenseUtils.isLicensedForJWS())
	    msg += "    XXX:ALSXSLXAAAAS\n";
	else 
	    msg += "    XXX:ALSXSLXAAAAX\n";

	msg += "\n";

	msg += "    Hi " + f201.getText().trim() + ", thank you for registering.\n";
	msg += "\n";
	msg += "    First Name:  " + f201.getText().trim() 
		    + "   Middle Initial: " + f202.getText().trim()
		    + "    Last Name: " + f203.getText().trim() + "\n";
	msg += "    Title:           " + f205.getText().trim() + "\n";
	msg += "    Company Name:    " + f204.getText().trim() + "\n";
	msg += "    Street Address:  " + f213.getText().trim() + "\n";
	msg += "    Apt./Suite #:    " + f214.getText().trim() + "\n";
	msg += "    City:            " + f215.getText().trim() + "\n";
	msg += "    State/Province:  " + f216.getText().trim() + "\n";
	msg += "    Zip/Postal Code: " + f217.getText().trim() + "\n";
	msg += "    Country:         " + f218.getText().trim() + "\n";
	msg += "\n";
	msg += "    Phone Number: " + f207.getText().trim() + "\n";
	msg += "    Fax Number:   " + f212.getText().trim() + "\n";
	msg += "    Email Address:   " + f1500.getText().trim() + "\n";
	msg += "    Serial Number:   " + I18N.getNonLocalizedString(serialNoAttr, "")+"\n";
	msg += "\n";
	msg += "    On what operating environment?:        "
		    + Platform.host.getOSNameAndArch() + "\n";

	msg += "    Operating system name: " + I18N.getNonLocalizedString("os.name")
		    + "\tversion: " + I18N.getNonLocalizedString("os.version")+"\n";


	// Only checked options are listed. An "Other" line appears only when its checkbox is set,
	// together with its detail field.
	msg += "    software to be developed: \n";
	if ( c5027.getState() ) {
	    msg += "      Web Pages\n";
	}
	if ( c5028.getState() ) {
	    msg += "      Web-based apps\n";
	}
	if ( c5029.getState() ) {
	    msg += "      Host-based apps\n";
	}
	if ( c5030.getState() ) {
	    msg += "      Client/Server apps\n";
	}
	if ( c5031.getState() ) {
	    msg += "      Software tools\n";
	}
	if ( c5032.getState() ) {
	    msg += "      Team developed apps\n";
	}

	msg += "    Industries that will use this software: \n";
	if ( c5033.getState() ) {
	    msg += "      Manufacturing\n";
	}
	if ( c5034.getState() ) {
	    msg += "      Health Care Services\n";
	}
	if ( c5035.getState() ) {
	    msg += "      Business Services\n";
	}
	if ( c5036.getState() ) {
	    msg += "      Government/Public Administration\n";
	}
	if ( c5037.getState() ) {
	    msg += "      Retail Trade\n";
	}
	if ( c5038a.getState() ) {
	    msg += "      Telecommunication\n";
	}
	if ( c5038b.getState() ) {
	    msg += "      Wholesale Trade\n";
	}
	if ( c5038c.getState() ) {
	    msg += "      Finance/Insurance\n";
	}
	if ( c5040.getState() ) {
	    msg += "      Used in many industries - general purpose\n";
	}
	if ( c5039.getState() ) {
	    msg += "      Other: " + f5100.getText().trim() + "\n";
	}
	msg += "    How many servers will be running your software next year: " 
		    + f5101.getText().trim() + "\n";
	msg += "    What development tools do you use: \n";
	if ( c5041.getState() ) {
	    msg += "      C\n";
	}
	if ( c5042.getState() ) {
	    msg += "      C++\n";
	}
	if ( c5043.getState() ) {
	    msg += "      Java/JWS\n";
	}
	if ( c5044.getState() ) {
	    msg += "      Java Studio\n";
	}
	if ( c5045.getState() ) {
	    msg += "      4GL/App-generator\n";
	}
	if ( c5046.getState() ) {
	    msg += "      Shell Scripts\n";
	}
	if ( c5047.getState() ) {
	    msg += "      Other: " + f5102.getText().trim() + "\n";
	}
	msg += "    What are your favorite development tools?\n";
	msg += "      " + f5103.getText().trim() +"\n";
	msg += "    In your use of Java, you use:\n";
	if ( c5055.getState() ) {
	    msg += "      Native Methods\n";
	}
	if ( c5056.getState() ) {
	    msg += "      RMI\n";
	}
	if ( c5057.getState() ) {
	    msg += "      Beans\n";
	}
	if ( c5058.getState() ) {
	    msg += "      JDBC\n";
	}
	if ( c5059.getState() ) {
	    msg += "      JTAPI\n";
	}
	if ( c5060.getState() ) {
	    msg += "      JFC\n";
	}
	if ( c5061.getState() ) {
	    msg += "      Other: " + f5104.getText().trim() + "\n";
	}
	msg += "    What is the most important thing Acme should do?\n";
	msg += "      " + f5105.getText().trim() + "\n";
	// Exactly one of these two lines is always printed, depending on c5062.
	if ( c5062.getState() ) {
	    msg += "    I would like information on the Acme Developer Program.\n";
	} else {
	    msg += "    I would not like information on the Acme Developer Program.\n";
	}

	int status;
	try {
	    CmdLine cmd = new CmdLine(printcmd);
	    // The file path is appended as the command's last argument. The file is deleted only after
	    // the process exits.
	    if (printFile != null) {
		File printOut = new File(printFile);
		PrintStream ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(printOut)));
		ps.print(msg);
		ps.close();
		cmd.append(printFile);
		Process p = cmd.exec();
		status = p.waitFor();
		printOut.delete();
	    } else {
		Process p = cmd.exec();
		// The stream is closed before waitFor, so a command reading its input sees end of input
		// and can exit.
		PrintStream out = new PrintStream(p.getOutputStream());
		out.print(msg);
		out.close();
		status = p.waitFor();
	    }
	} catch (InterruptedException e) {
	    throw new IOException(I18N.getMessage(e));
	}
	// Exit status 6 is reported as command not found. Every other status goes on to hide and thank
	// the user.
	if (status == 6) {
	    throw new IOException(
	        new StringBuffer(
	            "Command not found: ").append(printcmd).toString());
	}
	hide();
	I18N.putProperty("registrationdialog.registered",
	    String.valueOf( true));
	c_showStatus(I18N.getMessage(
	        "registrationdialog.printthankyou"));
    }

    /**
     * The footer label, created in the constructor, is the status line for validation and progress
     * messages.
     */
    protected void showStatus(String status) {
	footer.setText(status);
    }
    /**
     * Shown on the parent frame rather than this window, which every caller hides right after.
     */
    private void c_showStatus(String status) {
	new MessageDialog(parentsFrame, getTitle(), status);
    }
    /**
     * Background post thread. It runs one step below normal priority so the event thread keeps the
     * advantage.
     */
    Thread handler;
    private void formPoster() 
    {
	handler = new Thread(this);
	handler.setPriority(Thread.NORM_PRIORITY-1);
	handler.start();
    }
    /**
     * Gets the post URL from I18N, writes the &-joined form to the connection's output, and reads
     * the reply. Each early return re-enables both buttons and clears busy, because handleEvent
     * disabled them before starting this thread.
     */
    public void run() {
	// Post the form
	URL url;
	try {
	    url = I18N.getURL("registrationdialog.url");
	} catch (MalformedURLException e) {
	    showStatus(I18N.getMessage(e));
	    regButton.enable();
	    noRegButton.enable();
	    setNotBusy();
	    return;
	}
	showStatus(I18N.getMessage(
	        "registrationdialog.status.connecting","Connecting..."));
	URLConnection connection;
	PrintStream MsgStream;
	try {
	    connection = url.openConnection();
	    // Enabling output lets the form be written to the request body.
	    connection.setDoOutput(true);
	    // getOutputStream connects, so proxy or network failures show up here, before the message
	    // is built.
	    MsgStream  = new PrintStream(connection.getOutputStream());
	} catch (IOException e) {
	    ErrorDialog.show(this,
	        I18N.getMessage(
	            "registrationdialog.error.connectionFailed",
	            "Did you set the proxies?"));
	    showStatus(
	      new StringBuffer(String.valueOf(I18N.getMessage(
	          "registrationdialog.status.connectionFailed",
	          "Connection failed: "))).append(I18N.getMessage(e)).toString());
	    regButton.enable();
	    noRegButton.enable();
	    setNotBusy();
	    return;
	}
	// Text fields go through encodeField, checkboxes send on or empty, and login is appended
	// as-is. Every pair, including the last, ends with '&'.
	String message = "[REGISTER]&";
	message += login + "&";
	message += "1434=" + URLEncoder.encode(I18N.getNonLocalizedString(serialNoAttr, "")) + "&";
	message += "203=" + encodeField(f203) + "&";
	message += "201=" + encodeField(f201) + "&";
	message += "202=" + encodeField(f202) + "&";
	message += "204=" + encodeField(f204) + "&";
	message += "205=" + encodeField(f205) + "&";
	message += "213=" + encodeField(f213) + "&";
	message += "214=" + encodeField(f214) + "&";
	message += "215=" + encodeField(f215) + "&";
	message += "216=" + encodeField(f216) + "&";
	message += "218=" + encodeField(f218) + "&";
	message += "217=" + encodeField(f217) + "&";
	message += "212=" + encodeField(f212) + "&";
	message += "207=" + encodeField(f207) + "&";
	message += "1500=" + encodeField(f1500) + "&";
	message += "4998=" + URLEncoder.encode(I18N.getNonLocalizedString("os.name")) + "&";
	message += "4999=" + URLEncoder.encode(I18N.getNonLocalizedString("os.version")) + "&";
	message += "5001=" + URLEncoder.encode(Platform.host.getOSNameAndArch()) + "&";
	message += "5027=" + onOff(c5027) + "&";
	message += "5028=" + onOff(c5028) + "&";
	message += "5029=" + onOff(c5029) + "&";
	message += "5030=" + onOff(c5030) + "&";
	message += "5031=" + onOff(c5031) + "&";
	message += "5032=" + onOff(c5032) + "&";
	message += "5033=" + onOff(c5033) + "&";
	message += "5034=" + onOff(c5034) + "&";
	message += "5035=" + onOff(c5035) + "&";
	message += "5036=" + onOff(c5036) + "&";
	message += "5037=" + onOff(c5037) + "&";
	message += "5038a=" + onOff(c5038a) + "&";
	message += "5038b=" + onOff(c5038b) + "&";
	message += "5038c=" + onOff(c5038c) + "&";
	message += "5039=" + onOff(c5039) + "&";
	message += "5100=" + encodeField(f5100) + "&";
	message += "5040=" + onOff(c5040) + "&";
	message += "5101=" + encodeField(f5101) + "&";
	message += "5041=" + onOff(c5041) + "&";
	message += "5042=" + onOff(c5042) + "&";
	message += "5043=" + onOff(c5043) + "&";
	message += "5044=" + onOff(c5044) + "&";
	message += "5045=" + onOff(c5045) + "&";
	message += "5046=" + onOff(c5046) + "&";
	message += "5047=" + onOff(c5047) + "&";
	message += "5102=" + encodeField(f5102) + "&";
	message += "5103=" + encodeField(f5103) + "&";
	message += "5055=" + onOff(c5055) + "&";
	message += "5056=" + onOff(c5056) + "&";
	message += "5057=" + onOff(c5057) + "&";
	message += "5058=" + onOff(c5058) + "&";
	message += "5059=" + onOff(c5059) + "&";
	message += "5060=" + onOff(c5060) + "&";
	message += "5061=" + onOff(c5061) + "&";
	message += "5104=" + encodeField(f5104) + "&";
	message += "5105=" + encodeField(f5105) + "&";
	message += "5062=" + onOff(c5062) + "&";

	showStatus(I18N.getMessage("registrationdialog.status.posting","Posting data..."));
	MsgStream.print(message);
	MsgStream.close();

	showStatus(I18N.getMessage("registrationdialog.status.reading","Reading response, please wait..."));
	String iline = null;
	DataInputStream  din = null;
	try {
	    din = new DataInputStream(connection.getInputStream());
	    iline = din.readLine();
	    // A first line other than "OK" is shown in the footer, and the rest of the reply is copied
	    // to standard output.
	    if ( !"OK".equals(iline) ) {
	        showStatus(
	            I18N.getMessage("registrationdialog.error",
	                new StringBuffer("Error: ").append(iline).toString()));
		System.out.println(iline);
		do {
		    iline = din.readLine();
		    if ( iline != null ) { 
			System.out.println(iline);
		    }
		} while (iline != null);
	    }
	    din.close();
	} catch (IOException e) {
	    if (din != null) {
		try { din.close(); } catch (IOException ce) { }
	    }
	    if (connection instanceof HttpURLConnection) {
		((HttpURLConnection)connection).disconnect();
	    }
	    showStatus(
	        new StringBuffer(
	            "din error: ").append(I18N.getMessage(e)).toString());
	    regButton.enable();
	    noRegButton.enable();
	    setNotBusy();
	    return;
	}
	I18N.putProperty("registrationdialog.registered",
	    String.valueOf( true));

	c_showStatus(I18N.getMessage(
	        "registrationdialog.wwwthankyou"));
	// The buttons are re-enabled before hiding, because the shared instance may be shown again
	// later.
	regButton.enable();
	noRegButton.enable();
	hide();
	setNotBusy();
    }
    /**
     * With a start command pending, it clears startCmd first, registers this frame for cascading
     * and dispatches the command; in that case super.hide is not called. The second call therefore
     * just hides. A VersionException from dispatch is written to standard error.
     */
    public void hide() {
	if ( startCmd != null ) {
	    String cmd = startCmd;
	    startCmd = null;
	    UserFrame.registerCascadeFrame(this);
	    try {
		EnvDispatch.dispatch(cmd);
	    } catch (VersionException e) {
		error(I18N.getMsg("sun.jws.License.Can't__read__default__p.5"));
	    }
	} else {
	    super.hide();
	}
    }
}
