/*
 * Shows a modal dialog that collects a check-in comment for one file. Pressing Check In splits the
 * comment into lines and hands them to the session's change manager. It then posts either the
 * success or the failure action string to the target component as an ACTION_EVENT and hides the
 * dialog, so the caller learns the outcome through its own event handling. Clear empties the text,
 * and Cancel or closing the window just hides the dialog.
 */
package sun.jws.change;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextArea;
import sun.jws.awt.UserTextButton;
import sun.jws.base.Session;
import sun.jws.util.ChangeManager;

public class CheckinDialog extends Dialog
  {
  UserTextArea commentArea;
  UserTextButton checkin, clear, cancel;
  String filename;
  String succeedAction;
  String failAction;
  Component target;

  /**
   * The dialog is modal; passing false for showWindow builds and sizes it without showing it.
   */
  public CheckinDialog(Frame frame, String filename,
                       String succeedAction, String failAction,
                       Component target, boolean showWindow)
    {
    super(frame, I18N.getMsg("sun.jws.change.CheckinDialog.Check__In"), true);
    this.filename = filename;
    this.succeedAction = succeedAction;
    this.failAction = failAction;
    this.target = target;
    setFont(I18N.getFont("jws.font"));
    setLayout(new ColumnLayout(0, 2, 2));
    add(new UserLabel("jws.change.comment"));
    add(commentArea = new UserTextArea("jws.change.commentarea"));
    Panel p = new Panel();
    p.setLayout(new FlowLayout());
    p.add(new UserTextButton("jws.change.checkin"));
    p.add(new UserTextButton("jws.clear"));
    p.add(new UserTextButton("jws.cancel"));
    add(p);
    resize(450, 250);
    if (showWindow) {
      show();
    }
    }

  public CheckinDialog(Frame frame, String filename,
                       String succeedAction, String failAction,
                       Component target)
    {
    this(frame, filename, succeedAction, failAction, target, true);
    }

  public boolean action(Event evt, Object arg)
    {
    // Buttons are matched by the resource keys they were created with.
    String label = (String) arg;

    if(label.equals("jws.change.checkin"))
      {
      String text = commentArea.getText();
      Vector comment = getLines(text);
      ChangeManager cm = Session.getChangeManager();
      // With no change manager the check-in counts as failed.
      int i = cm != null ? cm.checkin(filename, comment) : -1;
      if (i == 0) {
        target.postEvent(new Event(target, Event.ACTION_EVENT, succeedAction));
      } else {
        target.postEvent(new Event(target, Event.ACTION_EVENT, failAction));
      }
      // The dialog is hidden after the result event is posted.
      hide();
      return true;
      }
    if(label.equals("jws.clear"))
      {
      commentArea.setText("");
      return true;
      }
    if(label.equals("jws.cancel"))
      {
      hide();
      return true;
      }
    return false;
    }

  /**
   * Closing the window hides the dialog like Cancel, without posting any action.
   */
  public boolean handleEvent(Event evt)
    {
    if (evt.id == Event.WINDOW_DESTROY) {
        hide();
        return true;
    }
    return super.handleEvent(evt);
    }

  /**
   * Splits on newlines and appends a backslash to every line, the last one included; empty lines
   * are dropped because the tokenizer skips repeated delimiters, e.g. "fix\n\nbug" gives "fix\"
   * and "bug\".
   */
  Vector getLines(String buf)
    {
    Vector lines = new Vector(10);
    StringTokenizer st = new StringTokenizer(buf, "\n", false);
    while(st.hasMoreTokens())
      lines.addElement(st.nextToken() + "\\");
    return lines;
    }
  }
