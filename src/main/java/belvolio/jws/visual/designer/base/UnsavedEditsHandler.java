/*
 * Guards actions that would drop the design: if there are unsaved changes it asks whether to save
 * first, discard them, or cancel, and otherwise performs the action at once. checkAction is the
 * entry point; showPopup fills the dialog, records the pending action and shows it, and
 * selectedChoiceIndex carries out the chosen button and sets currentResult. showPopup returns
 * currentResult after show() returns, so its answer reflects the choice only when
 * selectedChoiceIndex runs before show() returns.
 */
package belvolio.jws.visual.designer.base;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.dialog.ChoiceDialog;
import belvolio.jws.visual.rt.base.DesignerAccess;

public class UnsavedEditsHandler {
  private Designer designer;
  private ChoiceDialog popup;
  /**
   * Pending action, its argument and the outcome, shared between showPopup and
   * selectedChoiceIndex.
   */
  private int currentAction;
  private boolean currentResult;
  private Object currentActionArg;

  public UnsavedEditsHandler(Designer designer, ChoiceDialog popup) {
    this.designer = designer;
    this.popup = popup;
  }

  private boolean showPopup(int action, Object arg) {
    String message;
    String choices[];

    // the leave action offers no cancel choice
    if (action == 126)
      choices = new String[2];
    else {
      // Choice 2 is cancel; slots 0 and 1 are filled below.
      choices = new String[3];
      choices[2] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Cancel");
    }

    // The action code picks the verb and the message; codes sharing a case get the same wording,
    // and any unlisted code gets a generic one.
    switch(action) {
    case 101:
      choices[1] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.New");
      message = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__are__trying__perfo.26");
      break;
    case 102:
      choices[1] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Open");
      message = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__are__trying__to__op.27");
      break;
    case 103:
      choices[1] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Open__URL");
      message = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__are__trying__to__op.28");
      break;
    case 123:
    case 124:
      choices[1] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Switch");
      message = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__are__switching__pr.30");
      break;
    case 109:
    case 1002:
      choices[1] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Quit");
      message = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__are__trying__to__qu.31");
      break;
    case 131:
      choices[1] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Switch");
      message = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__are__switching__to.29");
      break;
    case 126:
      choices[1] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Leave");
      message = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__are__trying__to__le.32");
      break;
    default:
      choices[1] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Perform");
      message = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__have__requested__a.33");
      break;
    }
    // Built from the bare verb before the discard suffix is added to choices[1], so only the
    // second button says edits are discarded.
    choices[0] = I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.Save__and__") + choices[1];
    choices[1] += I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.__(discard__edits)");

    // post the dialog
    popup.set("message", message);
    popup.set("choices", choices);
    currentAction = action;
    currentActionArg = arg;
    // Reset before showing, so a dialog closed without a choice yields false.
    currentResult = false;
    popup.show();
    
    return currentResult;
  }

  boolean checkAction(int action, Object arg)
  {
    // Pending attribute edits are applied first; if that fails the action is abandoned.
    if (!designer.applyAttributes())
      return false;

    if (DesignerAccess.getChangesMade()) {
      return showPopup(action, arg);
    } else {
      designer.performAction(action, arg, true);
      return true;
    }
  }

  void selectedChoiceIndex(int i)
  {
    switch(i) {
    // The indexes follow the order of the choices array built in showPopup.
    case 0:        // save & continue
      if (designer.getSaveFileName() != null)
	currentResult = designer.saveFile(designer.getSaveFileName());
      else
	currentResult = designer.saveFile();

      // The changes flag is cleared and the action performed only if the save succeeded; a failed
      // save leaves the result false.
      if (currentResult) {
	DesignerAccess.setChangesMade(false);
	designer.performAction(currentAction, currentActionArg, true);
      }
      break;
    case 1:        // discard changes & continue
      currentResult = true;
      designer.performAction(currentAction, currentActionArg, true);
      break;
    case 2:        // cancel
      currentResult = false;
      break;
    default:
      // Set before throwing so the caller never sees a stale true.
      currentResult = false;
      throw new Error(I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.unknown__button__press.35"));
    }
  }
}
