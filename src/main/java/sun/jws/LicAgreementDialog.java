/*
 * Shows the license agreement in a modal dialog owned by the License window and records whether
 * the user accepts it. The constructor picks the agreement text by the kind of the new serial,
 * reads it from a jdoc: URL into a read-only text area, and adds Accept and Decline buttons. A
 * failure to build the URL or to read the text reports the error and exits the session with status
 * 1. Either button passes its answer to License.setResponse and hides the dialog.
 */
package sun.jws;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserTextArea;
import sun.jws.base.LicenseUtils;
import sun.jws.base.Session;

class LicAgreementDialog extends Dialog {

    License lic;
    UserTextArea t;
    Button acceptBtn, declineBtn;
    URL licenseURL;

    LicAgreementDialog(License lic) {
	super(lic, I18N.getMsg("sun.jws.License.Java__WorkShop-co-__Licen.9"), true);
	this.lic = lic;

	String sep = File.separator;
	String agreement_file;
	// Scholar serials get their own agreement text; every other serial gets the general one.
	if (LicenseUtils.isScholarSerial(License.getNewSerial())) {
	    agreement_file = "jdoc:/lib/Scholar1.txt";
	} else {
	    agreement_file = "jdoc:/lib/License.txt";
	}

	try {
	    licenseURL = new URL(agreement_file);
	} catch (MalformedURLException mue) {
	    mue.printStackTrace();
	    License.error(I18N.getMessage(mue));
	    Session.exit(1);
	}

	setLayout(new BorderLayout(10, 10));
	add("Center", t = new UserTextArea(lic.getName()+".TArea"));
	t.setEditable(false);
      t.setFont(new Font(I18N.getMsg("sun.jws.License.Sansserif"),Font.PLAIN,14));

	try {
	    URLConnection urlConn = licenseURL.openConnection();
	    urlConn.setAllowUserInteraction(false);
	    urlConn.setDoOutput(false);
	    urlConn.setDoInput(true);

            InputStream is = urlConn.getInputStream();

            // get data into byte buffer
            DataInputStream dis = new DataInputStream(is);
            // The buffer is sized by the byte count the stream reports as available and is filled
            // by a single read.
            int size = dis.available();
            byte[] buff = new byte[size];

            dis.read(buff);
            dis.close();

            // The bytes become text through the platform's default charset.
            String dataString = new String(buff);
            t.setText(dataString);


	} catch (IOException e) {
	    e.printStackTrace();
	    License.error(I18N.getMessage(e));
	    Session.exit(1);
	}

	Panel buttonPanel = new Panel();
	acceptBtn = new Button(I18N.getMessage("licenseframe.button.accept",
					       "Accept"));
	declineBtn = new Button(I18N.getMessage("licenseframe.button.decline",
						"Decline"));
	buttonPanel.add(acceptBtn);
	buttonPanel.add(declineBtn);
	add("South", buttonPanel);

	// Width and height come from properties named after the License window, falling back to 640 by
	// 500 when unset.
	setSize(I18N.getInteger((lic.getName()+".width"), 640).intValue(),
		I18N.getInteger((lic.getName()+".height"), 500).intValue());
    }

    /**
     * Hiding the modal dialog ends its blocking show call, so the caller goes on once an answer
     * has been recorded.
     */
    public boolean action(Event evt, Object action) {
	if (evt.target == acceptBtn) {
	    License.setResponse(true);
	    hide();
	} else if (evt.target == declineBtn) {
	    License.setResponse(false);
	    hide();
	} else {
	    // Events from any other component are left unhandled.
	    return false;
	}
	return false;
    }
}
