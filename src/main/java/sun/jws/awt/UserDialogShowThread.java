package sun.jws.awt;

/**
 * Shows a modal UserDialog on its own thread, so the caller of UserDialog.show is not blocked.
 */
class UserDialogShowThread extends Thread {
    private UserDialog dialog;

    UserDialogShowThread(UserDialog dialog) {
	super("UserDialogShowThread");
	this.dialog = dialog;
    }

    public void run() {
	dialog.asynchShow();
    }
}
