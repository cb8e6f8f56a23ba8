package sun.jws.build;

import sun.jpro.i18n.I18N;

/**
 * The batch build's command line on Unix, the class named by jws.batch.platform: options start
 * with '-', the other words are project files.
 */
public class UnixCmdLine extends CmdLine {

    public UnixCmdLine() {
	super();
	switchChar = new char[] { '-' };
	options.addElement(new Help(this));
	options.addElement(new JavacOptions(switchChar));
    }

    protected void usage() {
	System.out.println(I18N.fmtMsg("jws.build.Usage", cmdName));
    }
}
