package sun.jws.base;

/**
 * Waits for a launched process to end and tells its Launcher.
 */
class WaitThread extends Thread {
    private Launcher launcher;
    private boolean normalTermination = true;

    public WaitThread(Launcher launcher) {
	super("process Waiter");
	this.launcher = launcher;
    }

    /**
     * false when the process is being destroyed: its end is then not reported.
     */
    public void setNormalTermination(boolean normal) {
	normalTermination = normal;
    }

    public void run() {
	Process p = launcher.getProcess();
	try {
	    int code = p.waitFor();
	    if (normalTermination)
		launcher.done(null, code, true);
	} catch (Exception e) {
	    launcher.done(e, 0, false);
	}
    }
}
