package sun.jws.base;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import sun.jpro.i18n.I18N;
import sun.net.smtp.SmtpClient;

/**
 * Manage the usage tracking records.
 *
 */
class UtLog {

	/*
	 * Write an error message to System.out.
	 *
	 * @param msg The error message.
	 */
	private static void error(String msg) {
		System.out.println(I18N.fmtMsg("sun.jws.base.UsageTracking.error-co-__{0}.fmt", msg));
	}
  /**
   * Buffer size limit in characters, 5*1024 = 5120; write() mails the buffer once its length
   * reaches this.
   */
  int maxLength = 5*1024;
  StringBuffer buffer = new StringBuffer(maxLength);
  String mailAddr = "usage@mailhost.example";
  String tool;
  int maxAge = 24*3600;
  long creation;
  UsageTracking ut;

  protected String version;

  /*
   * Constructor.
   * If there is an application property "UT_MAILING_ADDRESS" then this has
   * precedence over a non-null "emailAddr".
   */
  UtLog(String tool, String emailAddr, UsageTracking ut, String version) {
    this.ut = ut;
    this.tool = tool;
    this.version = version;
    Date d = new Date();
    creation = d.getTime();
    // The application property wins over the emailAddr argument; the built-in address is used only
    // when both are null.
    if ( I18N.getNonLocalizedString("UT_MAILING_ADDRESS") != null) {
      mailAddr = I18N.getNonLocalizedString("UT_MAILING_ADDRESS");
    } else if ( emailAddr != null ) {
      mailAddr = emailAddr;
    }
  }

  // Send current buffer contents as a mail message.

  boolean sendMail() {
    String hostName;
    
    try {
      hostName = InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      hostName = "UnknownHost";
    }

    SmtpClient smtp = null;
    try {
      smtp = new SmtpClient();
      String pathName = I18N.getNonLocalizedString("user.name")+"@"+hostName;


      smtp.from(pathName);
      smtp.to(mailAddr);
      PrintStream out = smtp.startMessage();
      out.println("From: "+pathName);
      out.println("To: "+mailAddr);
      // Marks the message as bulk mail.
      out.println("Precedence: junk");
      out.println("Subject: "+I18N.getMessage("jws.versionInfo", "JPT usage"));
      // The empty line ends the mail headers; everything after it is the message body.
      out.println("");
      String hdr = tool+" : ID = "+pathName;
      if (version != null) { hdr = hdr+", VERSION="+version; }
      out.println(hdr);
      out.print(buffer.toString());
      // The buffer and the creation time are reset only after the body is written, so an
      // IOException keeps the records for the next attempt.
      buffer = new StringBuffer(maxLength);
      creation = (new Date()).getTime();
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
      this.error(I18N.getMessage(e));
    } finally {
      if (smtp != null) {
        try {
          smtp.closeServer();
        } catch (IOException e) {
          // The connection is being dropped anyway.
        }
      }
    }
    // Returns true even when sending failed.
    return true;
  }

  // Append a string to the buffer, mailing the buffer once it is too old or too long.

  public boolean write(String str)  {

    buffer.append(tool+" : "+str+"\n");

    Date d = new Date();

    // Either condition triggers a send: buffered records have reached maxAge, or the buffer has
    // reached maxLength.
    if ( ((d.getTime()-creation) >= maxAge*1000L) || (buffer.length() >= maxLength)) {
      if (buffer.length() > 0) {
        sendMail();
      }
    }

    return true;
  }

  // Write out any buffered data.

  public void exit() {
    // Flushes whatever is left.
    if (buffer.length() > 0) {
      sendMail();
    }
  }
}
