package belvolio.jws.visual.designer.base;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Launches modules within the Designer that wish to get control once
 * the UI from the visual bean designer program is displayed.
 * Manage registering modules that wish to start launching.
 * Manage quiting. The main loop is a daemon and lives as long as the Designer runs.
 */
public class DesignerLauncher implements Runnable {
    private Designer designer;
    private Thread confirmThread;
    /**
     * True from an accepted tryQuit until the confirmation pass ends; tryQuit calls made meanwhile
     * are ignored.
     */
    private boolean confirming = false;

    private Vector launchees = new Vector();

    DesignerLauncher(Designer designer) {
        this.designer = designer;
        // Daemon, so it never keeps the VM alive; it waits in run() for tryQuit.
        confirmThread = new Thread(this, "DesignerLauncher-Confirm");
        confirmThread.setDaemon(true);
        confirmThread.start();
    }

    /**
     * A new modules wants control at start or quit time.
     */
    void registerLaunchee(DesignerLaunchee launchee) {
        launchees.addElement(launchee);
    }

    /**
     * This modules decided not to participate at start or quit anymore.
     */
    void removeLaunchee(DesignerLaunchee launchee) {
        if (launchee != null) {
            launchees.removeElement(launchee);
        }
    }

    /**
     * The UI is built and waiting for user input.
     * Yield control to all modules that wish to get it.
     */
    void startLaunchees() {
        for (Enumeration e = launchees.elements() ; e.hasMoreElements() ;) {
            ((DesignerLaunchee)e.nextElement()).startLaunchee();
        }
    }

    /**
     * Tell all modules that the user wants to quit the designer.
     */
    void stopLaunchees() {
        for (Enumeration e = launchees.elements() ; e.hasMoreElements() ;) {
            ((DesignerLaunchee)e.nextElement()).stopLaunchee();
        }
    }

    /**
     * The launchees are informed that the designer wants to quit.
     * We wait until they all return a response.
     */
    private void confirmDesignerQuit() {
        boolean okay = true;

        for (Enumeration e = launchees.elements() ; e.hasMoreElements() ;) {
            // Launchees are asked in registration order, and the first refusal ends the pass
            // without asking the rest.
            if (!((DesignerLaunchee)e.nextElement()).confirmDesignerQuit()) {
                okay = false;
                break;
            }
        }
        
        // Ok, everyone allows quitting, tell the one who started the ball.
        if (okay) {
            // Also reached when no launchees are registered.
            designer.tryQuit2();
        }
    }

    /**
     * The daemon main loop. wait for start condition to be true and
     * run the confirmation prodecure.
     * start condition is to issue a tryQuit() from the UI.
     */
    public synchronized void run() {
        // Only the thread made in the constructor loops here; run() called on any other thread
        // returns at once.
        while (confirmThread == Thread.currentThread()) {
            boolean interrupted = true;
            // An interrupt just resumes waiting; only a notify from syncTryQuit starts a pass.
            while (interrupted){
                try {
                    wait();
                    interrupted = false;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            Thread.yield();
            // Launchee code runs on this daemon thread while holding this object's monitor.
            confirmDesignerQuit();
            confirming = false;
        }
    }

    private synchronized void syncTryQuit() {
        confirming = true;
        notify(); // runs the daemon thread's main loop and runs the modules code
    }

    /**
     * The user made a request to quit the designer. Let's see who complains.
     */
    void tryQuit() {
        if (!confirming) {
            syncTryQuit();
        }
    }
}
