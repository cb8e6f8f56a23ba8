package sun.jws.build;

import sun.jpro.i18n.I18N;

/**
 * An option that takes a value is the last word of the command line.
 */
class OptionRequiresArgException extends Exception {

    OptionRequiresArgException(String cmdLineWord, ProcessOptions po) {
	super(I18N.fmtMsg("jws.build.OptionRequiresArg", po.getCmdName(), cmdLineWord));
    }
}
