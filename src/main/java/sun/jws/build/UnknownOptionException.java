package sun.jws.build;

import sun.jpro.i18n.I18N;

/**
 * A command-line word starts with a switch character but names no option of the command.
 */
class UnknownOptionException extends Exception {

    /**
     * @param optionName the option, without its switch character: a String, or a Character of a
     *        group of one-letter options
     */
    UnknownOptionException(Object optionName, ProcessOptions po) {
	super(I18N.fmtMsg("jws.build.UnknownOption", po.getCmdName(), optionName.toString()));
    }
}
