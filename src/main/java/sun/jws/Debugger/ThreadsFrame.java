package sun.jws.Debugger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserTextButton;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectContext;
import sun.jws.env.BasicFrame;

import sunw.kfc.beans.outliner.Outliner;
import sunw.kfc.beans.outliner.OutlinerFolder;
import sunw.kfc.beans.outliner.OutlinerNode;
import sunw.kfc.beans.outliner.OutlinerSelectionEvent;

/**
 * This window lists threads and their stack frames in an outliner. Suspend and resume are enabled
 * only while a thread is selected, and view-source only while a frame is selected.
 */
public class ThreadsFrame extends OutlinerFrame {

  /** All the buttons that can be operated on in this panel. **/

  private UserTextButton suspendThreadButton;
  private UserTextButton resumeThreadButton;
  private UserTextButton showSourceButton;
  private UserTextButton helpButton;
  private UserTextButton closeButton;


/********************************************************************
* Create the threads frame.                                         *
********************************************************************/

public ThreadsFrame(Debugger db, BasicFrame frame, DocumentController docControl) {
	super(db, frame, docControl, "jws.debug-threads", "threads");
}


/********************************************************************
* Create the GUI for the threads frame.                             *
********************************************************************/

public void makeGUI() {
  String projectname  = ProjectContext.getCurrentProject().getName();
  Panel   p = new Panel();
  p.setLayout(new BorderLayout());

  list = new Outliner();
  list.setViewportBackground(Color.white);
  list.setSize(360, 350);
  // A current project must exist here. When that project has no name, the root node is labelled
  // with an empty string.
  OutlinerFolder root = new OutlinerFolder(list, (projectname != null ? projectname : ""));
  list.setTopNode(root);

  p.add("Center", list);

  // Create the row of buttons to do the different operations.

  Panel buttons = new Panel();
  buttons.setLayout(new ColumnLayout());

  // Panel 1 for buttons that operate on threads and frames.

  Panel p1 = new Panel();
  p1.setLayout(new FlowLayout());

  suspendThreadButton = new UserTextButton("jws.debug-threads.suspend-thread");
  resumeThreadButton  = new UserTextButton("jws.debug-threads.resume-thread");
  showSourceButton    = new UserTextButton("jws.debug-threads.view-selected-thread");
  p1.add(suspendThreadButton);
  p1.add(resumeThreadButton);
  p1.add(showSourceButton);

  // The operation buttons start disabled until a selection picks a thread or a frame.
  disableThreadSourceButtons();

  buttons.add (p1);

  // Panel 2 for buttons that close and get info.

  Panel p2 = new Panel();
  p2.setLayout(new FlowLayout());

  closeButton = new UserTextButton("jws.debug-dialog.close");
  helpButton  = new UserTextButton("jws.debug-dialog.help");

  p2.add (closeButton);
  p2.add (helpButton);

  // These buttons are always enabled.

  closeButton.enable();
  helpButton.enable();

  buttons.add (p2);

  // Add the buttons.

  p.add("South", buttons);

  OutlinerNode top = list.getTopNode();
  if (top == null) {
   return;
  }

  add("Center", p);
}



/********************************************************************
* Handle action events.                                             *
********************************************************************/

public boolean action(Event evt, Object action) {
  if (! (action instanceof String)) {
   return super.action(evt, action);
  }

  String cmd = (String)action;

  // These command strings are the same keys given to the buttons in makeGUI, so a key renamed in
  // one place must be renamed in the other. Only these commands go to the debugger; close and help
  // go to the superclass.
  if (cmd.equals("jws.debug-threads.suspend-thread") ||
      cmd.equals("jws.debug-threads.resume-thread")  ||
      cmd.equals("jws.debug-threads.view-selected-thread")) {

    return(debugger.action(cmd, evt));
  }
  return super.action(evt, action);
}



/********************************************************************
 * handleEvent                                                      *
 * Updates the buttons when a thread or stack frame is selected in
 * the outliner; a double click on a stack frame shows its source.
 *
 * @param evt - Event
 ********************************************************************/
public boolean handleEvent(Event evt) {
  if (evt instanceof OutlinerSelectionEvent) {
    OutlinerSelectionEvent oEvt = (OutlinerSelectionEvent)evt;
    Object objt = oEvt.target;

    // Every selection event first turns all three buttons off, so a deselection leaves them
    // disabled and only the branches below turn any back on.
    disableThreadSourceButtons();

    if (objt instanceof OutlinerNode) {
      Object objd = ((OutlinerNode)objt).getObject();
      // Selection is tested before double click, so a double click on a frame that is also
      // reported as selected takes this branch and does not show the source.
      if (oEvt.isSelected() && (objd instanceof StackFrameInfo)) {
        enableSourceButtons();  // Enable the source buttons.
      } else if (oEvt.isSelected() && (objd instanceof ThreadInfo)) {
        enableThreadButtons(); // Enable the thread buttons.
      } else if (oEvt.isDoubleClicked() && (objd instanceof StackFrameInfo)) {
        // Double click shows the source.
        enableSourceButtons();
        // The debugger's result is returned directly, and the superclass handler does not see this
        // event.
        return debugger.action("jws.debug-threads.view-selected-thread", evt);
      }
    }
  }

  return(super.handleEvent(evt));
}


/********************************************************************
* Set the sensitivity of the buttons.                               *
********************************************************************/

public void enableThreadButtons() {
  suspendThreadButton.enable();
  resumeThreadButton.enable();
  showSourceButton.disable();
}


public void enableSourceButtons() {
  suspendThreadButton.disable();
  resumeThreadButton.disable();
  showSourceButton.enable();
}


public void disableThreadSourceButtons() {
  suspendThreadButton.disable();
  resumeThreadButton.disable();
  showSourceButton.disable();
}


/**
 * This only covers the three operation buttons; close and help are left as they are.
 */
public void disableAllButtons() {
  disableThreadSourceButtons();
}

public void enableAllButtons() {
}
} // class ThreadsFrame
