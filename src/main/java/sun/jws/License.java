package sun.jws;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import sun.jpro.i18n.I18N;
import sun.jws.awt.DeveloperImageLabel;
import sun.jws.awt.MessageDialog;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserTextArea;
import sun.jws.awt.UserTextField;
import sun.jws.base.Globals;
import sun.jws.base.LicenseUtils;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.env.EnvDispatch;
import sun.jws.util.Platform;

/**
 * The License class implements the user interface window
 * for gathering the serial number.  It allows the user
 * to enter a valid serial number or create a short trial.
 */
public
class License extends UserFrame
{
    UserTextArea t;
    String       startCmd;
    TextField    serialNoField;
    Button       trialButton;
        Label    footer;

    /**
     * Static so LicAgreementDialog can read it through getNewSerial(); it is set just before that
     * dialog is shown.
     */
    static String newSerialNo = null;
    String trialNo;

    // Response from the license agreement dialog.
    static boolean licAgreementRsp = false;

    // URL of the agreement text shown
    URL licenseURL;

    // When true, the license accept window is shown.
    // When false, only serial number entered.
    static boolean showAgreement;

    // True when opened without a start command; declining then
    // does not exit.
    private static boolean serialNoDsplWin;

    /**
     * Create a new License object.  The argument is the startup
     * command that will be passed to EnvDispatch.dispatch
     * if the user accepts the license.  The show parameter designates
     * whether the window shows the entire agreement text or not.
     *
     * @param   startCmd   String containing command (e.g., "jws.showwin.ide")
     * @param   show       boolean denoting whether to show the full license text.
     */
    public
    License(String startCmd, boolean show)
    {
	// Set before initLicense() because the layout depends on it. The one-argument constructor
	// leaves this static field at whatever value it already holds.
	super("licenseframe"); 
        showAgreement = show;
	initLicense(startCmd);
    }

    /**
     * Create a new License object.  The argument is the startup
     * command that will be passed to EnvDispatch.dispatch
     * if the user accepts the license.
     *
     * @param   startCmd   String containing command (e.g., "jws.showwin.ide")
     */
    public
    License(String startCmd)
    {
	super("licenseframe");
	initLicense(startCmd);
    }

    /**
     * Builds the window. showAgreement and startCmd decide which text, buttons and layout appear.
     * Those button labels are what handleEvent later matches against.
     */
    private void
    initLicense(String startCmd)
    {
        this.startCmd = startCmd;

        String agreement_file;
        String sep = java.io.File.separator;
        String serialNo;

        // The accepted-license text is the default. A scholar serial switches to the scholar
        // agreement.
        agreement_file = "jdoc:/lib/License_accepted.txt";
        serialNo = LicenseUtils.getSerialNumber();
        if (LicenseUtils.isScholarSerial(serialNo)) {
            agreement_file    = "jdoc:/lib/Scholar2.txt";
        }
        // Force showing the agreement when the scholar license
        // must be presented.
        if (LicenseUtils.showScholarLicAgree()) {
            // This overrides the show argument passed to the constructor.
            showAgreement = true;
        }

        setLayout(new BorderLayout(10, 10));
        DeveloperImageLabel img
            = new DeveloperImageLabel(Globals.getProductShortName() + 
                                         ".splashimage.url");
        img.resize(200, 100);
        add("North", img);

        // Show the agreement text
        if (showAgreement) {

            // Set up the URL objects
            try {
               licenseURL = new URL(agreement_file);
            } catch(MalformedURLException mue) {
                mue.printStackTrace();
                error(I18N.getMessage(mue));
                // The window cannot work without the agreement text, so a malformed URL ends the
                // session with status 1.
                Session.exit(1);
            }

            add("Center", t = new UserTextArea(name + ".TArea"));
            t.setEditable(false);

            t.setFont(new Font(I18N.getMsg("sun.jws.License.Sansserif"), Font.PLAIN, 14));

            try {
                // Now that we have a URL object, open the connection;
                // fetch the stream, and read the data
                URLConnection urlConn = licenseURL.openConnection();
                urlConn.setAllowUserInteraction(false);
                urlConn.setDoOutput(false);
                urlConn.setDoInput(true);
                InputStream is = urlConn.getInputStream();
                DataInputStream dis  = new DataInputStream(is);

                int size = dis.available();
                byte[] buff = new byte[size];
                dis.read(buff);

                dis.close();

                // Now we have the source as an array of bytes.
                // Next we will make a String and apply it to
                // the License area.
                String dataString = new String(buff);
                t.setText(dataString);

            } catch(IOException e) {
                e.printStackTrace();
                error(I18N.getMessage(e));
                // A failed read of the agreement ends the session with status 1 too.
                Session.exit(1);
            }
        }

        Panel      bottomPanel = new Panel();
        bottomPanel.setLayout(new BorderLayout());
        // Without the agreement text, a three-line prompt sits above the fields. The window is
        // then sized from properties.
        if (!showAgreement) {
            Panel textpanel = new Panel();
            textpanel.setLayout(new GridLayout(3,1));
            // If there is no serial number, or it is an old trial,
            // show the full request text.
            if (serialNo == null || serialNo.length() <= 0 ||
                LicenseUtils.oldTrialSer(serialNo)) {
            textpanel.add(new Label(I18N.getMsg("sun.jws.License.Please__enter__a__valid.0")
                                    , Label.CENTER));
            textpanel.add(new Label(I18N.getMsg("sun.jws.License.Please__enter__a__valid.1"),
                                    Label.CENTER));
            textpanel.add(new Label(I18N.getMsg("sun.jws.License.Please__enter__a__valid.2"),
                                    Label.CENTER));
            } else {
                // We have a valid serial number, so just request
                // a single line.
                textpanel.add(new Label("", Label.CENTER));
            textpanel.add(new Label(I18N.getMsg("sun.jws.License.Please__enter__a__valid.0")
                                    , Label.CENTER));
            textpanel.add(new Label("", Label.CENTER));
            }
            bottomPanel.add("North", textpanel);
            // Falls back to 640 x 260 when name + ".width" or name + ".height2" is not set.
            this.setSize(I18N.getInteger(name + ".width", 640).intValue(),
                        I18N.getInteger(name + ".height2", 260).intValue());
        }

        Panel p = new Panel();
        p.setLayout(new GridLayout(1,3));
        serialNoField =
            addLabeledTextField(p, "serialno",
                                I18N.getMsg("sun.jws.License.Serial__Number-co-__"));

        String trialLabel =
            I18N.getMessage(name + ".button.30Trial",
                            I18N.getMsg("sun.jws.License.30-Day__Trial"));
        trialButton = new Button(trialLabel);
        p.add(trialButton);

        // With the agreement shown, the text area takes the centre, so the serial row goes above
        // the buttons. Otherwise it sits below the prompt.
        if (showAgreement) {
            bottomPanel.add("North", p);
        } else {
            bottomPanel.add("Center", p);
        }
 
        Panel buttonPanel = new Panel();
        buttonPanel.setLayout(new BorderLayout());
        p = new Panel();;

        // Show "Accept" when the agreement is displayed at startup,
        // otherwise "Enter".
        if (showAgreement && startCmd != null) {
            Button b = new Button(I18N.getMessage(name + ".button.accept",
                                                  "Accept"));
            p.add(b);
        } else {
            Button b = new Button(I18N.getMessage(name + ".button.enter",
                                                  "Enter"));
            p.add(b);
        }
        // Static, so the window constructed last decides whether a declined agreement exits the
        // session.
        if (startCmd != null) {
            serialNoDsplWin = false;
            Button b = new Button(I18N.getMessage(name + ".button.decline",
                                                  "Decline"));
            p.add(b);
        } else {
            serialNoDsplWin = true;
            Button b = new Button(I18N.getMessage(name + ".button.cancel",
                                                  "Cancel"));
            p.add(b);
        }
	buttonPanel.add("North", p);

	// Add in the status line, initially blank.
	footer = new Label();
	buttonPanel.add("South", footer);

        bottomPanel.add("South", buttonPanel);

        add("South", bottomPanel);
        pack();
        setUseSessionRegistry(false);
    }


    /**
     * A stored serial that is not an old trial hides the trial button. The field is prefilled only
     * when that serial fits this version and has not expired. Otherwise a status line explains
     * why.
     */
    public
    void show() {
        String serialNo = LicenseUtils.getSerialNumber();
        boolean showExpireDialog = false;
        
	if (serialNo != null && serialNo.length() > 0
            && !LicenseUtils.oldTrialSer(serialNo)) {
	    trialButton.hide();

	    if (!LicenseUtils.validateVersion(serialNo)) {  // serial no not good for this version
	        if (LicenseUtils.isGoldScholarSerial(serialNo)) {
		    showStatus(I18N.getMsg("sun.jws.License.Gold-/-Scholar__pass__se.1")); // version out of date
		} else {
		    String line = I18N.getMsg("sun.jws.License.Serial__number__is__inv.2");
		    showStatus(line);
		}
	    } else if (LicenseUtils.expired(serialNo)) {
                showStatus(I18N.getMsg("sun.jws.License.Serial__number__has__ex.3")); // expired
                showExpireDialog = true;
            } else {                        // okay for this version
                serialNoField.setText(serialNo);
	    }
        }
	super.show();

	if (showExpireDialog) {
	    MessageDialog messageDialog = new MessageDialog(this, 
						    I18N.getMsg("sun.jws.License.expired_title"),
						    I18N.getMsg("sun.jws.License.expired_msg"),
						    false);
	}
    }

    /**
     * Wakes one thread waiting on this License's monitor.
     */
    public synchronized void 
    wakeUp() {
	notify();
    }
    
    public boolean
    handleEvent(Event evt)
    {
        String  stmp;
        String  s;

	// Buttons are told apart by their label text. Two buttons with the same localized label could
	// not be distinguished.
	if (evt.id == Event.ACTION_EVENT) {

	    // Accept or Enter button
            if (I18N.getMessage(name + ".button.accept", "Accept").
		equals(evt.arg) ||
		I18N.getMessage(name + ".button.enter", "Enter").
                equals(evt.arg)) {
                boolean goldPassDisplay = false;

                stmp = serialNoField.getText().trim();
                // Re-entering the stored serial only closes the window. It does not dispatch
                // startCmd and does not open registration.
                if (stmp.equals(LicenseUtils.getSerialNumber())) {
                    hide();
                    return true;
                }

                if (stmp.length() == 0) {
                    showStatus(I18N.getMsg("sun.jws.License.Please__enter__a__valid.4"));
                    return true;
                }

                // Any correction made by fixCommonErrors is echoed back into the field so the user
                // sees it.
                s = LicenseUtils.fixCommonErrors(stmp);

                if (!s.equals(stmp)) {
                    serialNoField.setText(s);
                }

                // A masked Gold Pass number means the stored one
                // is being shown; use the stored number.
                if (LicenseUtils.isGoldScholarSerial(s) &&
                    s.substring(14,23).equals("*********")) {
                    goldPassDisplay = true;
                    // The real number comes from the jws.gserialno property, not from the masked
                    // text.
                    s = I18N.getNonLocalizedString("jws.gserialno");
                }

                if (LicenseUtils.checkSerialNo(s)) {
                    // Remove error message
                    showStatus("");

                   // Only the Enter path asks for agreement here. Accept means the agreement was
                   // already on screen in this window.
                   if (I18N.getMessage(name + ".button.enter", "Enter").
                       equals(evt.arg)){
                       // In "Enter" mode, ask for the license agreement first.
		       this.newSerialNo = s;
		       LicAgreementDialog licDialog = new LicAgreementDialog(this);
	               licDialog.show();

                       // Read right after show(), so the dialog must have called setResponse() by
                       // the time show() returns.
                       if (!licAgreementRsp) {
                          // Agreement declined: hide this window,
                          // and exit when opened at startup.
		          hide();
                          // Declining exits only when a start command exists. Otherwise the user
                          // simply returns to the running session.
                          if (!serialNoDsplWin) {
                              Session.exit(0);
                          }
		          return true;
	               }
                   }
                    String oldNo = LicenseUtils.getSerialNumber();

                   // Unless user is editing Gold Pass and doesn't change
                   // it, keep going.
                    if (LicenseUtils.isGoldScholarSerial(s) && !goldPassDisplay) {
                        try {
                            String golddir;
                            // When the Gold Pass cannot be written, the window stays open with a
                            // status naming the lib directory. An exception is only logged, and
                            // processing continues.
                            if (!LicenseUtils.updateGoldPass(s)) {
                                golddir= 
                                    Platform.addSeparator(Globals.getJWSHome()) +
                                         "lib";
                                showStatus("Unable to install. Can't write to "
                                           + golddir);
                                return true;
                            }  
                        } catch (Exception e) {   
                            error(I18N.getMessage(e));
                            e.printStackTrace();
                        } 
                    } else {
                        // When not a Gold Pass, only update
                        // serial no if it is being changed.
                        if (!goldPassDisplay &&
                            (oldNo == null || !oldNo.equals(s))) {
                            LicenseUtils.setSerialNumber(s);
                        }
                    }
                    if (LicenseUtils.isScholarSerial(s)) {
                        // Records that the scholar agreement has been handled.
                        I18N.putProperty("jws.scholar", "NOSHOW");
                    }
                    
		    hide();

                    // A new serial no means registration.
                    // don't worry about gold pass serial no.
		    if (!LicenseUtils.isGoldScholarSerial(s) &&
                        (oldNo == null || !oldNo.equals(s)) &&
                        I18N.getBoolean("registrationdialog.enabled")) {
		        RegistrationDialog.show(this, startCmd);
                    } else {
                        if (startCmd != null)
		        try {
			    EnvDispatch.dispatch(startCmd);
		        } catch (VersionException e) {
			    error(I18N.getMsg("sun.jws.License.Can't__read__default__p.5")); // Can't read default profile!
		        }
                    }
                } else {
                    showStatus(I18N.getMsg("sun.jws.License.Invalid__Serial__Numbe.6")); // Invalid Serial Number
		}
		return true;
            } else if (trialButton.getLabel().equals(evt.arg)) {
                // Remove any pending status messages
		showStatus(null);

                // The trial number is generated once per window and reused on later clicks.
                if (trialNo == null) {
                    long n = LicenseUtils.trialSerialNumber();
                    
                    // Negative means the date check failed. Values above 9999999999 (more than ten
                    // digits) are refused.
                    if (n < 0) {
                        showStatus(I18N.getMsg("sun.jws.License.Invalid__date,__please.7")); // date invalid
                        return true;
                    } else if (n > 9999999999L) {
                        showStatus(I18N.getMsg("sun.jws.License.Sorry,__product__versi.8"));
                        return true;
                    }

                    trialNo = LicenseUtils.generateTrial(n);
                }
                serialNoField.setText(trialNo);

                return true;
            } else if (I18N.getMessage(name + ".button.decline", "Decline").
                       equals(evt.arg)) {
		// Decline always ends the session. Cancel below only hides the window.
		hide();
                Session.exit(0);
        	return true;
            } else if (I18N.getMessage(name + ".button.cancel", "Cancel").
                       equals(evt.arg)) {
		hide();
        	return true;
            }
        }

	// Closing the window exits unless the agreement text is being shown.
	if (evt.id == Event.WINDOW_DESTROY) {
	    hide();
	    if (!showAgreement) {
                Session.exit(0);
	    }
	    return true;
	}

        return super.handleEvent(evt);
    }

    public static
    void error(String msg)
    {
        // Only prints. Callers decide whether to exit.
        System.err.println(I18N.fmtMsg("sun.jws.License.Error-co-__{0}.fmt", msg));
    }

    public static
    String getNewSerial() {
        return newSerialNo;
    }

    public static
    void setResponse(boolean agreeResponse) {
        licAgreementRsp = agreeResponse;
    }

    /**
     * Adds a right-aligned label (key name + ".label." + fname, else fallback) and a 30-column
     * field to p. With the trial button they fill p's 1 x 3 grid.
     */
    private TextField
    addLabeledTextField(Panel p, String fname, String fallback)
    {
        p.add(new Label(I18N.getMessage(name + ".label." + fname, fallback),
                        Label.RIGHT));
	TextField f = new UserTextField(30);
        p.add(f);
	return f;
    }

    private
    void showStatus(String status) 
    {
	footer.setText(status);
    }
} // End of License class.
