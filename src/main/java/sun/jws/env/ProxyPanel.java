/*
 * Edits the HTTP and FTP proxies, the hosts that bypass the HTTP proxy and, if the platform lacks
 * a local sendmail, a mail server, laid out row by row in a GridBagLayout. The constructor builds
 * label and field pairs through addLabeledTextField, which places each pair on currentRow. apply
 * trims the fields, optionally resolves the host names and checks that ports parse as integers.
 * Only then does it write the values as I18N properties, and reset reads them back from the same
 * properties.
 */
package sun.jws.env;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.net.InetAddress;
import java.net.UnknownHostException;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextField;
import sun.jws.util.Platform;
import sun.net.www.http.HttpClient;

class ProxyPanel extends PropsPanel {


    TextField httpProxyName;
    TextField httpProxyPort;
    TextField httpNonProxyHosts;
    TextField ftpProxyName;
    TextField ftpProxyPort;
    TextField emailServer;

    ProxyPanel(Frame frm) {
	super(new GridBagLayout(), frm);

        // A name and its port share a row: the name starts at column 0 and the port (gridx -1,
        // GridBagConstraints.RELATIVE) follows it, while currentRow++ starts the next row.
        httpProxyName = addLabeledTextField ("firewallproxyname", 20, 0);
        httpProxyPort = addLabeledTextField ("firewallproxyport",  4, -1);
        currentRow++;
        ftpProxyName  = addLabeledTextField ("ftpproxyname",      20, 0);
        ftpProxyPort  = addLabeledTextField ("ftpproxyport",       4, -1);
	currentRow++;
        httpNonProxyHosts = addLabeledTextField ("firewallnonproxyhosts",      20, 0);
	// The mail field is created only when there is no local sendmail, so emailServer may stay
	// null, and apply and reset test for that.
	if (!Platform.host.hasLocalSendmail()) {
	    currentRow++;
	    emailServer    = addLabeledTextField ("emailserver",   20, 0);
	}
	currentRow++;
	validateHostsToggle  = addLabeledCheckbox ("validate", 0);
	validateHostsToggle.setState(true);
    }

    /**
     * These initializers run after super() has installed the GridBagLayout and before the
     * constructor body, so the cast succeeds and currentRow is 0 before the first field is added.
     */
    private GridBagLayout gridbag = (GridBagLayout) this.getLayout ();
    private int currentRow = 0;
    private Component lastItem, lastItem2;


    /**
     * Each item starts with width 1 on the current row. Callers then adjust anchor, width and
     * column through the same constraints.
     */
    private void addItem (Component item) {
	add(item);
	if (this.getLayout () instanceof GridBagLayout) {
	    GridBagConstraints c = gridbag.getConstraints (item);
	    c.gridwidth = 1;
	    c.gridy = currentRow;
	    gridbag.setConstraints (item, c);
	}
        lastItem2 = lastItem;
	lastItem = item;
    }

    private Label addLabel (String name, int gridx) {
        addItem (new UserLabel ("propswin." + name, Label.LEFT));
	if (this.getLayout () instanceof GridBagLayout) {
	    GridBagConstraints c = gridbag.getConstraints (lastItem);
	    // One grid cell per 30 characters of label text: 1 to 30 characters take 1 cell, and 31 to
	    // 60 take 2.
	    c.gridwidth = (((Label)lastItem).getText ().length () - 1) / 30 + 1;
	    if (gridx == -1) {
		c.gridx = -1;
	    } else {
		c.gridx = gridx;
	    }
	    c.anchor = GridBagConstraints.EAST;
	    gridbag.setConstraints (lastItem, c);
	}
	return (Label) lastItem;
    }

    private Checkbox addLabeledCheckbox (String name, int gridx) {
	Checkbox cb;
	addLabel (name, gridx);
	addItem (cb = new Checkbox ());
	if (this.getLayout () instanceof GridBagLayout) {
	    GridBagConstraints c = gridbag.getConstraints (cb);
	    c.anchor = GridBagConstraints.WEST;
	    gridbag.setConstraints (cb, c);
	}
	return cb;
    }

    private TextField addLabeledTextField (String name, int cols, int gridx) {
	addLabel (name, gridx);

	TextField tf = new UserTextField (cols);
	tf.resize (tf.size ().width, tf.size ().height - 4);
        addItem (tf);
	if (this.getLayout () instanceof GridBagLayout) {
	    GridBagConstraints c = gridbag.getConstraints (tf);
	    c.anchor = GridBagConstraints.WEST;
	    // Wider fields span more cells: 20 columns give 19/15+1 = 2 cells, and 4 columns give 1.
	    c.gridwidth = (cols - 1) / 15 + 1;
	    gridbag.setConstraints (tf, c);
	}
	return tf;
    }
    

    Checkbox validateHostsToggle;
    

    static final String titleProp = "proxies";

    boolean apply () {
      // parse the options and modify the host parameters
      
      // The syntax for the nonProxyHosts system property is a '|'-separated list of 
      // host names. There should be no spaces separation the names.
      String httpProxyHostStr 	   = httpProxyName.getText ().trim ();
      String httpProxyPortStr 	   = httpProxyPort.getText ().trim ();
      String httpNonProxyHostsStr  = httpNonProxyHosts.getText ().trim();
      boolean	firewallProxy	   = !("".equals(httpProxyHostStr));

      String	myFtpProxyName	   = ftpProxyName.getText ().trim ();
      String	myFtpProxyPort	   = ftpProxyPort.getText ().trim ();
      boolean	myFtpProxy 	   = !("".equals(myFtpProxyName));

      String 	emailServerName    = null;
      boolean	email		   = false;

      if (emailServer != null) {
	  emailServerName    = emailServer.getText ().trim ();
	  email = emailServerName.length() > 0;
      }

      // Hosts are checked only when the validate box is ticked and only if the entry is non-empty.
      // The first unresolved name stops apply with an error.
      if (validateHostsToggle.getState ()) {
	  if (firewallProxy && !validateHost (httpProxyHostStr, ".badhostname")) 
	      return false;
	  if (myFtpProxy    && !validateHost (myFtpProxyName, ".badhostname")) 
	      return false;
	  if (email    && !validateHost (emailServerName, ".badhostname")) 
	      return false;
      }

      // Everything up to the property writes only checks input, so a rejected apply leaves every
      // property unchanged.
      int httpProxyPortInt = 0;
      // A port is required only when its host is set. An empty or non-numeric port such as "80a"
      // makes parseInt throw and is reported. The number is discarded, and the trimmed text is
      // what gets stored.
      if (!httpProxyHostStr.equals("")){
	try {
	    httpProxyPortInt = Integer.parseInt (httpProxyPortStr);
	} catch (Exception e) {
	    showError(".badproxyport", httpProxyPortStr);
	    return false;
	}
      }
      int ftpProxyPortInt = 0;
      if (! myFtpProxyName.equals("")) {
	try {
	    ftpProxyPortInt = Integer.parseInt (myFtpProxyPort);
	} catch (Exception e) {
	    showError(".badftpport", myFtpProxyPort);
	    return false;
	}
      }

      // set the http proxyInfo
      I18N.putProperty("http.proxyHost", httpProxyHostStr);
      I18N.putProperty("http.proxyPort", httpProxyPortStr);
      I18N.putProperty("http.nonProxyHosts", httpNonProxyHostsStr);

      // Reset the HttpClient
      HttpClient.resetProperties();

      // set the FTP proxy info
      I18N.putProperty("useFtpProxy", String.valueOf(myFtpProxy));
      // useFtpProxy, stored just above, is "true" exactly when the FTP host field is non-empty.
      I18N.putProperty("ftp.proxyHost", myFtpProxyName);
      I18N.putProperty("ftp.proxyPort", myFtpProxyPort);

      if (emailServer != null) {
	  // An empty mail server removes mail.host from both the properties and their defaults instead
	  // of storing an empty value.
	  if (emailServerName == null || emailServerName.length() == 0) {
	      I18N.removeProperty("mail.host");
	      I18N.removeDefaultProperty("mail.host");
	  } else {
	      I18N.putProperty("mail.host", emailServerName);
	  }
      }

      return true;
    }

    // At this point, the checkboxes are already set.  Here, we set the
    // entry fields.
    void reset () {
	// Fields are refilled from the current proxy properties, not from the text last typed.
	httpProxyName.setText (I18N.getNonLocalizedString("http.proxyHost"));
	httpProxyPort.setText (I18N.getNonLocalizedString("http.proxyPort"));
	httpNonProxyHosts.setText (I18N.getNonLocalizedString("http.nonProxyHosts"));
	ftpProxyName.setText (I18N.getNonLocalizedString("ftp.proxyHost"));
	ftpProxyPort.setText (I18N.getNonLocalizedString("ftp.proxyPort"));
	if (emailServer != null) {
	    emailServer.setText (I18N.getNonLocalizedString("mail.host"));
	}

    }

    /**
     * InetAddress.getByName may query DNS and block until it answers. Any name it resolves passes.
     */
    boolean validateHost (String host, String error) {
	InetAddress addr = null;
	try {
	    addr = InetAddress.getByName (host);
	    return true;
	} catch (UnknownHostException e) {
	    showError(error, host);
	    return false;
	}
    }
}
