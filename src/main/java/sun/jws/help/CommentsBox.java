/*
 * Builds a feedback form with name, email, platform choice and a comment area. On Submit it
 * validates the input, then mails the comment through an SMTP client, with header lines and a
 * summary of user and version details placed before the body. A successful send clears the comment
 * area. Reset also clears the name and email and reselects the detected platform. Buttons are
 * recognized by comparing the event argument with the same localized labels used to create them,
 * so those calls must stay in step. main only calls init and start and never puts the applet
 * inside a frame.
 */
package sun.jws.help;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.IOException;
import java.io.PrintStream;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.MessageDialog;
import sun.jws.awt.UserTextArea;
import sun.jws.awt.UserTextField;
import sun.net.smtp.SmtpClient;

/**
 * Form-style applet/application which is used to gather feedback from
 * customers via e-mail
 * This applet can also be run as an application.
 */

public class CommentsBox extends Applet { 
             
 /**
  * Holds the comment body, which also supplies the mail subject.
  */
 UserTextArea t1;                                    
 Label  status; 
 TextField nameField;
 TextField emailField;
 Choice platform;
 Panel infoPanel;
 
 /**
  * Resolved once when the class loads; the same strings are added to the choice and passed to
  * select, so selection matches them by equality.
  */
 static final String SPARC_S2 = I18N.getMsg("sun.jws.help.CommentsBox.Solaris__SPARC");
 static final String INTEL_S2 = I18N.getMsg("sun.jws.help.CommentsBox.Solaris__Intel");
 static final String WIN_95  = I18N.getMsg("sun.jws.help.CommentsBox.Windows__95");
 static final String WIN_NT  = I18N.getMsg("sun.jws.help.CommentsBox.Windows__NT");
 static final String UNSUPPORTED = I18N.getMsg("sun.jws.help.CommentsBox.Other__Unsupported__Pl.0");
 
 // -----------------------------------------------------------------
  /**
   * This prints an error. 
   */
 // -----------------------------------------------------------------

 private static void error(String err) {
   // Writes the formatted localized message to standard error.
   System.err.println (I18N.fmtMsg("sun.jws.help.CommentsBox.error-co-__{0}.fmt", err));
 }

 // -----------------------------------------------------------------
  /**
   * This is used to run the applet as an application.
   */
 // -----------------------------------------------------------------

  public static void main(String argv[]) {
    // No frame is created here, so getFrame returns null in this mode.
    CommentsBox box = new CommentsBox();
    box.init();
    box.start();
  }
 // ----------------------------------------------------------------- 
   /**
    * This gets the frame of the applet.
    */
 // -----------------------------------------------------------------

 public Frame getFrame() {
   // Walks up the parent chain to the nearest Frame, used as the owner of dialogs; returns null
   // when there is none.
   Component co = getParent();
   while(true) {
     if (co == null)
       return null;
     else if (co instanceof Frame)
       return (Frame)co;
     else
       co = co.getParent();
   }
 }

 private void setDetectedPlatform() {
   String platStr = I18N.getNonLocalizedString("os.name");
   String archStr = I18N.getNonLocalizedString("os.arch");
   // Maps the os.name and os.arch system properties to a choice item; any other combination
   // selects the unsupported item, and the last, opt-out item is never chosen automatically.
   if (platStr.equals("Windows 95"))
     platform.select(WIN_95);
   else if (platStr.equals("Windows NT"))
     platform.select(WIN_NT);
   else if (platStr.equals("Solaris") && archStr.equals("sparc"))
     platform.select(SPARC_S2);
   else if (platStr.equals("Solaris") && archStr.equals("x86"))
     platform.select(INTEL_S2);
   else
     platform.select(UNSUPPORTED); 
 }

 // -----------------------------------------------------------------
  /**
   * This initializes the applet.
   */
 // -----------------------------------------------------------------
     
 public void init() {
   setLayout(new BorderLayout());
   infoPanel = new Panel();
   GridBagLayout gridbag = new GridBagLayout();
   GridBagConstraints c = new GridBagConstraints();
   // One constraints object is reused for every cell, so each block sets weightx, weighty, gridx,
   // gridy and anchor again before setConstraints.
   c.fill = GridBagConstraints.NONE;
   c.insets = new Insets(3,3,3,3);
   infoPanel.setLayout(gridbag);

   Label l1 = new Label(I18N.getMsg("sun.jws.help.CommentsBox.Your__Name-co-____"), Label.LEFT);
   c.weightx = 0.0;
   c.weighty = 0.0;
   c.gridx = 0;
   c.gridy = 0;
   c.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(l1, c);
   infoPanel.add(l1);

   nameField = new UserTextField(30);
   // Weight 1.0 lets the field column take any extra width.
   c.weightx = 1.0;
   c.weighty = 0.0;
   c.gridx = 1;
   c.gridy = 0;
   c.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(nameField, c);
   infoPanel.add(nameField);

   Label l1b = new Label(I18N.getMsg("sun.jws.help.CommentsBox.(optional)"), Label.LEFT);
   c.weightx = 0.0;
   c.weighty = 0.0;
   c.gridx = 2;
   c.gridy = 0;
   c.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(l1b, c);
   infoPanel.add(l1b);

   Label l2 = new Label(I18N.getMsg("sun.jws.help.CommentsBox.Email__Address-co-____"), Label.LEFT);
   c.weightx = 0.0;
   c.weighty = 0.0;
   c.gridx = 0;
   c.gridy = 1;
   c.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(l2, c);
   infoPanel.add(l2);

   emailField = new UserTextField(30);
   c.weightx = 1.0;
   c.weighty = 0.0;
   c.gridx = 1;
   c.gridy = 1;
   c.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(emailField, c);
   infoPanel.add(emailField);
   
   Label l2b = new Label(I18N.getMsg("sun.jws.help.CommentsBox.(optional)"), Label.LEFT);
   c.weightx = 0.0;
   c.weighty = 0.0;
   c.gridx = 2;
   c.gridy = 1;
   c.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(l2b, c);
   infoPanel.add(l2b);
   
   Label l3 = new Label(I18N.getMsg("sun.jws.help.CommentsBox.Platform-co-____"), Label.LEFT);
   c.weightx = 0.0;
   c.weighty = 0.0;
   c.gridx = 0;
   c.gridy = 2;
   c.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(l3, c);
   infoPanel.add(l3);

   platform = new Choice();
   platform.addItem(SPARC_S2);
   platform.addItem(INTEL_S2);
   platform.addItem(WIN_95);
   platform.addItem(WIN_NT);
   platform.addItem(UNSUPPORTED);
   platform.addItem (I18N.getMsg("sun.jws.help.CommentsBox.Don't__wish__to__specif.1"));
   setDetectedPlatform();                          
   c.weightx = 1.0;
   c.weighty = 0.0;
   c.gridx = 1;
   c.gridy = 2;
   c.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(platform, c);
   infoPanel.add(platform);

   add("North",infoPanel);
   add("Center", t1 = new UserTextArea("jws.comments.TArea"));
        
   Panel p1 = new Panel();
   // This label text is exactly what handleEvent compares against to detect Submit.
   p1.add(new Button(I18N.getMessage("jws.comments.button.submit", "Submit")));
   p1.add(new Button(I18N.getMessage("jws.comments.button.reset", "Reset")));
   add("South", p1);
 }

 // -----------------------------------------------------------------
  /**
   * This starts the applet.
   */
 // -----------------------------------------------------------------
     
 public void start() { layout(); infoPanel.layout();}

 // -----------------------------------------------------------------
  /**
   * This validates the data before submission.
   */
 // -----------------------------------------------------------------
     
 private boolean validateUserInput() {
   String t=emailField.getText();
   // An empty email is accepted, since the field is optional; a non-empty one is rejected only if
   // it contains a space. An empty comment is rejected.
   if (t.length() != 0 && t.indexOf(' ') != -1) {
     new MessageDialog(getFrame(), I18N.getMsg("sun.jws.help.CommentsBox.Comments__Box__Error"),
			 I18N.getMsg("sun.jws.help.CommentsBox.Invalid__email__addres.2"));
     return false;
   } else if (t1.getText().length() == 0) {
     new MessageDialog(getFrame(), I18N.getMsg("sun.jws.help.CommentsBox.Comments__Box__Error"),
			 I18N.getMsg("sun.jws.help.CommentsBox.There__is__nothing__to__.3"));
     return false;
   } else
     return true;
 }

 // -----------------------------------------------------------------
  /**
   * This handles events.
   */
 // -----------------------------------------------------------------
     
 public boolean handleEvent(Event evt) { 
	
   switch (evt.id) { 
      case Event.ACTION_EVENT:
		   if (I18N.getMessage("jws.comments.button.submit", "Submit").equals(evt.arg)) {
		         // First, validate the user input.
				 if (!validateUserInput())
					   return true;
				 // Kept outside the try so finally can close the connection when it was opened.
				 SmtpClient msg = null;
				 try {
					 // Second, try to send mail
					 msg = new SmtpClient();
					 String recipient = "feedback@mailhost.example";
					 // singleLine keeps the sender on one header line.
					 String sender = singleLine(emailField.getText());
					 // With no email given, a fixed sender name is used.
					 if (sender.length() == 0)
					   sender = "Customer";
					 msg.from(sender);
					 msg.to(recipient);
					 PrintStream out = msg.startMessage();
		         out.println("From: "+sender);
		         out.println("To: "+recipient);
		         out.println("Precedence: junk");
		         int subjectLen = 50; // max length for subject
		         // The subject is the comment flattened to one line, trimmed, and cut to 50
		         // characters. A whitespace-only comment passes validation but trims to empty, so
		         // the version text is used instead.
		         String sub = singleLine(t1.getText()).trim();
		         if (sub.length() == 0) 
		            sub = I18N.getMessage("jws.versionInfo", "JWS version");
		         else if (sub.length() > subjectLen)
		            sub = sub.substring(0, subjectLen);
		         out.println("Subject: "+sub); 
		       	 out.println("User Name:  "+singleLine(nameField.getText()));
		       	 out.println("Email:      "+singleLine(emailField.getText()));
		       	 out.println("Platform:   "+platform.getSelectedItem());
		       	 out.println("JWS Version: "+I18N.getMessage("jws.versionInfo", "JWS version"));
		       	 out.println("Java Version: "+I18N.getMessage("java.version", "Java version"));
		       	 out.println("Serial Number: "+I18N.getMessage("jws.serialno", "Serial Number"));
					 // The blank line separates the header lines from the body.
					 out.println("");
					 out.println(t1.getText());
					 out.close();
				 } catch (IOException ee) {
					 // On a network failure the thank-you is skipped and the comment is kept;
					 // finally still closes the connection.
					 ErrorDialog.show(getFrame(), I18N.getMessage("sun.jws.help.CommentsBox.NetworkError"));
					 return true;
				 } finally {
					 // msg is null only when the SMTP client could not be created.
					 if (msg != null) {
						 try {
							 msg.closeServer();
						 } catch (IOException ce) {
						 }
					 }
				 }
		   
				 // Third, thanks the customer.
				 new MessageDialog(getFrame(), I18N.getMsg("sun.jws.help.CommentsBox.Comments__Box"),
					   I18N.getMsg("sun.jws.help.CommentsBox.Mail__has__been__sent.__.4"));
				 // The text area is cleared by selecting all of it and replacing the selection
				 // with nothing.
				 t1.selectAll();                 
				 t1.replaceText("",t1.getSelectionStart(),t1.getSelectionEnd()); 
				 return true;
		  } else if (I18N.getMessage("jws.comments.button.reset", "Reset").equals(evt.arg)) {
		     resetAll();
		     return true;
		  }
   // Action events whose argument matches neither button label fall through to here.
   default:
     return super.handleEvent(evt);
   }
 }

 private static String singleLine(String s) {
   // Replaces each CR and LF with a space, so "a\r\nb" becomes "a  b".
   return s.replace('\r', ' ').replace('\n', ' ');
 }

 /**
  * Clears both text fields and the comment area, and puts the platform choice back to the detected
  * value.
  */
 private void resetAll() {
    t1.selectAll();
		t1.replaceText("", t1.getSelectionStart(), t1.getSelectionEnd());
    nameField.setText("");
    emailField.setText("");
    setDetectedPlatform();
 }
}
