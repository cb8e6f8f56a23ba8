/*
 * Picks the start path from the jws.startcmd system property. Batch commands run headless through
 * batchmain and exit. The debug.browser flag opens a debuggee browser frame through
 * startDebugeeFrame. Every other command goes through IPC rendezvous, loads user properties and
 * the license, installs the security manager and change manager, and registers session handlers.
 * It then either opens the License window or dispatches the command itself. The License window,
 * kept in licenseFrame, dispatches the same command once a serial number is accepted, so only one
 * of the two paths runs it.
 */
package sun.jws;

import java.net.URL;
import java.util.Date;

import sun.jpro.i18n.I18N;
import sun.jws.Debugger.Agent;
import sun.jws.base.Benchmark;
import sun.jws.base.DocumentController;
import sun.jws.base.Globals;
import sun.jws.base.IPC;
import sun.jws.base.LicenseUtils;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.build.BatchBuilder;
import sun.jws.env.BasicFrame;
import sun.jws.env.DCFactoryImpl;
import sun.jws.env.EnvDispatch;
import sun.jws.env.IDEFrame;
import sun.jws.html.AppletSecurity;
import sun.jws.html.VisitedCache;
import sun.jws.pce.PCEFileLoader;
import sun.jws.source.SourceText;
import sun.jws.util.ChangeManager;
import sun.jws.util.Platform;
import sun.jws.util.ThreadShuffler;

/** 
 * Entry point of the jws environment.
 */

public class Main {
    /**
     * Set only when main finds no valid serial number, or when the scholar agreement must be
     * shown; otherwise it stays null.
     */
    static License licenseFrame;

    /**
     * Never returns: after printing the localized message it ends the JVM with status 1, so code
     * after a call to it in main does not run.
     */
    private static void
    error(String msg) {
        System.err.println(I18N.fmtMsg("sun.jws.Main.CONCAT.0",
                                       I18N.getMsg("sun.jws.Main.error-co-__"),
                                       msg));
        System.exit(1);
    }

    /**
     * Like error, but prints the exception's localized message and stack trace before exiting with
     * status 1.
     */
    private static void
    exceptionError(Exception e)
    {
        System.err.println(I18N.fmtMsg("sun.jws.Main.CONCAT.1",
                                       I18N.getMsg("sun.jws.Main.error-co-__"),
                                       I18N.getMessage(e)));
        e.printStackTrace();
        System.exit(1);
    }

    public static void
    main(String argv[]) {
        Benchmark bench = new Benchmark("main.bnc", "main");

        Benchmark.add(bench);

        Platform.host.setUserHome(System.getProperty("user.home"));
     
        // A missing command is allowed only when jws_jws is true, which defaults it to the main
        // IDE window; otherwise error ends the process.
        String startCmd = System.getProperty("jws.startcmd");

        if (startCmd == null) {
            if (Boolean.getBoolean("jws_jws")) {
                startCmd = "jws.showwin.mainide";
            } else {
                error(I18N.getMsg("sun.jws.Main.No__start__cmd"));
            }
        } else if (startCmd.startsWith("jws.batch.")) {
            // Batch commands never reach the UI setup below; the process exits with status 0 once
            // batchmain returns.
            batchmain(startCmd, argv);
            System.exit(0);
        }

        // This check comes before the argument check, so only the debuggee path accepts
        // command-line arguments, which it reads as options and a URL.
        if (java.lang.Boolean.getBoolean("debug.browser")) {
            startDebugeeFrame(argv);
            return;
        }

        if (argv.length > 0) {
            error(I18N.fmtMsg("sun.jws.Main.invalid__argument-co-__{.fmt",
                              argv[0]));
        }

        // If IPC.send succeeds, another running instance takes the command. This process exits 0
        // when that instance reports completion, or fails with a timeout error. Otherwise it calls
        // IPC.lock and carries on as the running instance.
        if (Boolean.getBoolean("jws.userendezvous")) {
            if (IPC.send(startCmd)) {
                if (IPC.completed() != null) {
                        System.exit(0);
                } else {
                    error(I18N.getMsg("sun.jws.Main.Command__timed__out."));
                }
            }
            IPC.lock();
        }

        WaitFrame.showIt();
        bench.mark("Past waitFrame creation");

        Session.setFactory(new DCFactoryImpl());
        
        try {
            bench.mark("Past Globals.loadDefaults()");

            Globals.loadUserProps();
            bench.mark("Past Globals.loadUserProps()");

            LicenseUtils.loadGLic();
            // A failure while loading user properties or the license, or while installing the
            // security manager, ends startup through exceptionError.
            System.setSecurityManager(new AppletSecurity());
        } catch (Exception e) {
            exceptionError(e);
        }

        debugStartThreadShuffler();
        WaitFrame.checkExpiration();
        bench.mark("Past waitFrame.checkExpiration()");


        try {
            // The changeManagerClass property overrides the platform's class name. An empty name
            // installs no change manager, and a loaded class that is not a ChangeManager is
            // ignored. A class that cannot be found or created ends the process.
            String cmClassName =
                I18N.getNonLocalizedString("changeManagerClass");
            if (cmClassName == null)            
                cmClassName = Platform.host.getCMClassName();
            if (cmClassName != null && cmClassName.length() > 0) {
                Object cm = Class.forName(cmClassName).newInstance();
                if (cm instanceof ChangeManager)
                    Session.setChangeManager((ChangeManager)cm);
            }
        } catch (Exception e) {
            exceptionError(e);
        }

        Session.setPropertyEditor();
        Session.setRegistries();
        // Handlers are registered by command prefix, so commands starting with jws.lic. or
        // jws.menuinit. go to these objects.
        Session.register(new LicRegHandler(), "jws.lic.");
        Session.register(new MenuInitHandler(), "jws.menuinit.");

        VisitedCache.load();
        SourceText.registerLoader(new PCEFileLoader());

	// Set up IDE forward references when the IDE is available.
        if (Globals.IDEAvailable())
        {
            IDEForwardRefs fr = new IDEForwardRefs();
            IDEFrame.setForwardRefs(fr);
	} else {
            System.err.println(I18N.getMsg("sun.jws.Main.[Java__Studio__only]"));
        }

        //
        // must do after sending to IPC extant instance
        //
        if (I18N.getBoolean("jws.useipclistener", false)) {
            // Priority 4 sits just below Thread.NORM_PRIORITY, so incoming IPC requests yield to
            // the startup and UI threads.
            Thread ipcThread = new IpcListener();
            ipcThread.setPriority(4);
            ipcThread.start();
        }

        // display version information and exit
        if (I18N.getNonLocalizedString("versions")!=null &&
            I18N.getNonLocalizedString("versions").equals("all")) {
            // With versions=all the process only prints version information and exits, before any
            // license check or window.
            System.err.println(I18N.getMessage("jws.versionInfo"));
            Session.exit(0);
        }

        try {
            Date ajustedDate = new Date(LicenseUtils.devReleaseTimeBomb.getTime());
            // tomorrow should never be used.
            Date tomorrow = new Date(ajustedDate.getYear(), ajustedDate.getMonth(), ajustedDate.getDate()+1);

            // Without a valid serial number, or when the scholar
            // agreement must be shown, open the license window.
            if (!LicenseUtils.checkSerialNo() ||
                LicenseUtils.showScholarLicAgree())
                {
                    // The window keeps startCmd and dispatches it, or shows registration, after a
                    // serial number is accepted; declining exits the session.
                    licenseFrame = new License(startCmd);
                    licenseFrame.show();
                } else {
                    try {
                        if (I18N.getNonLocalizedString("jws.timing") != null) {
                            System.err.println("Creating Document Controllers");
                            long start = System.currentTimeMillis();
                            // Timing output pads milliseconds to three digits. For a diff of 1005
                            // ms, secs is 1 and msecs is 5, which prints "1.005 secs".
                            EnvDispatch.dispatch(startCmd);
                            long finish = System.currentTimeMillis();
                            long diff = finish-start;
                            long secs = diff/1000;
                            long msecs = diff - (secs*1000);
                            System.err.println(secs + "." + (msecs < 10 ? "00" : msecs < 100 ? "0" : "") + msecs + " secs to " +
                                               "Create Document Controllers");
                        } else {
                            EnvDispatch.dispatch(startCmd);
                        }
                    } catch (VersionException e) {
                        // A VersionException is reported but not fatal, so the console and
                        // registration steps below still run.
                        System.err.println(I18N.getMsg("sun.jws.Main.Error-co-__Can't__read__de.2"));
                    }
                }

            // The console is on by default. An unregistered copy also gets the registration
            // dialog, parented to the console frame with no start command to run afterwards.
            if (I18N.getBoolean("jws.console.show", true)) {
		ConsoleReceiver r = new ConsoleReceiver();
		Session.register(r, "jws.java-console.");
		// If this is not a registered copy, bring up
		// the registration dialog.
		if (!I18N.getBoolean("registrationdialog.registered", false)) {
		    RegistrationDialog.show(r.getFrame(), null);
		}

            }
        } catch (Exception e) {
            System.err.println(I18N.getMsg("sun.jws.Main.Unable__to__create__ini.3"));
            exceptionError(e);
        }
        bench.mark("Ending main");
	bench.flush();
	Benchmark.remove(bench);

        // With sun.jws.debuggee set, the main thread suspends itself and, if resumed, suspends
        // again, so main never returns.
        if (I18N.getBoolean("sun.jws.debuggee", false)) {
            while (true)
                Thread.currentThread().suspend();
        }
    }
 
    private static void
    startDebugeeFrame(String argv[])
    {
        boolean ok = true;
        String urlstr = null;
        URL url = null;
        // Arguments starting with "-" are skipped and the last other argument becomes the URL. For
        // {"-x", "a", "b"}, urlstr ends as "b"; with none it stays null.
        for (int i = 0; i < argv.length; i++) {
            if (argv[i].startsWith("-")) {
                // options are skipped
            } else {
                urlstr = argv[i];
            }
	}
        
        try {
            Globals.loadUserProps();
            LicenseUtils.loadGLic();
            System.setSecurityManager(new AppletSecurity());
        } catch (Exception e) {
            exceptionError(e);
        }

        debugStartThreadShuffler();
        Session.setFactory(new DCFactoryImpl());
        Session.setPropertyEditor();
        Session.setRegistries();
        Session.register(new LicRegHandler(), "jws.lic.");
        Session.register(new MenuInitHandler(), "jws.menuinit.");

        VisitedCache.load();

        DocumentController controller = null;
        BasicFrame initialFrame = null;
        try {
            // The controller is created and shown before the license check, so a missing license
            // closes an already visible frame with exit status 0.
            controller = Session.createDebugeeDocumentController(urlstr);
            initialFrame = (BasicFrame)controller.getSuperAppletContext().getFrame();
            controller.show();

            Agent.setBrowser(initialFrame);

            if (urlstr != null) {
                controller.pushInitialURL();
            }
            if (!LicenseUtils.checkSerialNo()) {
                System.err.println(I18N.getMsg("sun.jws.Main.No__license__available.4"));
                Session.exit(0);
            }
        } catch (Exception e) {
            System.err.println(I18N.getMsg("sun.jws.Main.Unable__to__create__ini.5"));
            exceptionError(e);
        }
    }


    /**
     * Only a command starting with jws.batch.build does any work; other jws.batch. commands return
     * at once and main then exits 0.
     */
    private static void
    batchmain(String startCmd, String argv[])
    {
        try {
            Globals.loadUserProps();
        } catch (Exception e) {
            exceptionError(e);
        }

        // display version information and exit
        if (I18N.getNonLocalizedString("versions")!=null &&
            I18N.getNonLocalizedString("versions").equals("all")) {
            System.out.println(I18N.getMessage("jws.versionInfo"));
            Session.exit(0);
        }

        long start = System.currentTimeMillis();
        if (startCmd.startsWith("jws.batch.build")) {
            BatchBuilder.main(argv);
        }
        long finish = System.currentTimeMillis();
        long diff = finish-start;
        long secs = diff/1000;
        long msecs = diff - (secs*1000);
    }

    private static void
    debugStartThreadShuffler()
    {
        // When jws.debug.threads.shuffle is true, a ThreadShuffler is created and given the
        // calling thread; otherwise nothing happens.
        String propName = "jws.debug.threads.shuffle";
        boolean startShuffler = I18N.getBoolean(propName, false);
        if (startShuffler) {
            System.err.println("[Starting thread shuffler]");
            ThreadShuffler shuffler = new ThreadShuffler();
            shuffler.addThread(Thread.currentThread());
        }
    }
}
