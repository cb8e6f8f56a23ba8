package sun.jws.build;

import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;

/** This class handles processing options and arguments on a command line.
 */

abstract class ProcessOptions {
    /**
     * Subclasses set this; until one does, getCmdName returns null.
     */
    protected String cmdName;

    // options requiring arguments require an additional line, making
    // it awkward to struct initialize an arbitrary length array,
    // so a vector is used instead.

    protected Vector options;		// legal options stored here

    /**
     * Holds words without a switch character; only the subclass's addArgs puts anything here.
     */
    protected Vector args;		// arguments go here

    // switchChar may hold several characters, any of which
    // marks a command-line word as an option

    protected char[]           switchChar;

    // optionsTokenizer is used to retrieve the appropriate value for those
    // CmdLineOptions that require one (see CmdLineOption)

    protected Tokenizer optionsTokenizer;

    /**
     * Both vectors start empty with room for four entries and grow as needed. switchChar and
     * optionsTokenizer are left null, so a subclass must set both before parse is called.
     */
    protected ProcessOptions() {
	// initial capacity of the vectors

	options = new Vector(4);
	args = new Vector(4);
    }

    /**
     * After this, option values for parse come from opString through a BatchStringTokenizer.
     */
    protected void setOptionsTokenizer(String opString) {
	optionsTokenizer = new BatchStringTokenizer(opString);
    }

    /**
     * After this, option values for parse come from the ops array.
     */
    protected void setOptionsTokenizer(String[] ops) {
	optionsTokenizer = new ArrayTokenizer(ops);
    }

    /** compiles list of arguments (no-switch args at this level)
     */

    protected abstract void addArgs(String arg);

    protected abstract Object getArgs();

    /** Get name of command (if any) -- subclasses must set
     */

    protected String getCmdName() {
	return cmdName;
    }

    /** This must be implemented in the subclass to determine if
     * a particular argument without a switch character prepended
     * to it is, in fact, legal. Returns true if cmdLineWord is an
     * argument, false otherwise. Throws IllegalArgumentException if
     * an argument isn't of a legal type for the command.
     */

    protected abstract boolean isArg(String cmdLineWord)
					throws IllegalArgumentException;

    /* isOption determines whether a cmdLineWord is an option or
     * not and returns said option if it is, otherwise returns
     * null (cmdLineWord does not start with a switch character).
     * Throws an UnknownOptionException if the cmdLineWord starts
     * with a switch character but is not a valid option for the command.
     */

    protected CmdLineOption isOption(String cmdLineWord)
						throws UnknownOptionException {
	if (!startsWithSwitch(cmdLineWord)) {
	    return null;
	}
	// Only the first character is removed, so one switch character is expected. For "-verbose" the
	// lookup name is "verbose".
	return lookupOption(cmdLineWord.substring(1));
    }

    /* isGetOpt looks for groups of single-character options preceded
     * by a single command-line switch (i.e., it treats <command> <switch>abc
     * like (if abc are all legal options) <command> <switch>a <switch>b <switch>c.
     * Returns the vector of CmdLineOptions which have been recognized
     * from the cmdLineWord, null if cmdLineWord does not start with a
     * switch character, or throws an UnknownOptionException if one of
     * the characters is not a legal option.
     */

    protected Vector isGetOpt(String cmdLineWord) throws UnknownOptionException {
	if (!startsWithSwitch(cmdLineWord)) {
	    return null;
	}
	// For "-abc" this gives {'a','b','c'}, and each letter is looked up separately. The first
	// unknown letter throws, so a partial vector is never returned. A lone switch character gives
	// an empty array and an empty vector.
	char[] commands = cmdLineWord.substring(1).toCharArray();
	Vector results = new Vector(commands.length);
	for (int i = 0; i < commands.length; i++) {
	    results.addElement(lookupOption(new Character(commands[i])));
	}
	return results;
    }

    /**
     * Linear search in registration order. The first option whose isNameOf matches wins, so an
     * earlier option hides a later one with the same name. A name that is neither a String nor a
     * Character never matches and always throws.
     */
    private CmdLineOption lookupOption(Object optionName)
					throws UnknownOptionException {
	Enumeration e = options.elements();
	CmdLineOption foundOption = null;
	CmdLineOption opt = null;

	while (e.hasMoreElements() && foundOption == null) {
	    opt = (CmdLineOption) e.nextElement();
	    if (optionName instanceof String) {
		if (opt.isNameOf((String) optionName)) {
		    foundOption = opt;
		}
	    } else if (optionName instanceof Character) {
		if (opt.isNameOf((Character) optionName)) {
		    foundOption = opt;
		}
	    }
	}
	
	if (foundOption == null) {
	    throw new UnknownOptionException(optionName, this);
	}

	return foundOption;
    }

    /** Method to parse an option. parse handles turning one command line
     * entity into a CmdLineOption, if possible, including getting the
     * value of the option, if it is expected (gotten from optionsTokenizer),
     * or determining whether the command line entity is an argument to
     * the command. A word that is not a known option is retried as a
     * group of single-character options (GetOpt format).
     * @exception IllegalArgumentException cmdLineWord is not a valid argument
     * @exception UnknownOptionException cmdLineWord was supposed to be an
     *					option, but is not legal
     * @exception OptionRequiresArgException a CmdLineOption requiring a value
     *					was encountered, but no value could
     *					be found
     */

    protected void parse(String cmdLineWord) throws IllegalArgumentException,
				UnknownOptionException,
				OptionRequiresArgException {

	Vector resultsIfGetOpt = null;
	CmdLineOption opt = null;

	if (startsWithSwitch(cmdLineWord)) {
	    try {
		opt = isOption(cmdLineWord);
		if (opt.isValueExpected()) {
		    if (optionsTokenizer.hasMoreTokens()) {
			opt.setValue(optionsTokenizer.nextToken());
		    } else {
			throw new OptionRequiresArgException(cmdLineWord, this);
		    }
		}
		opt.action();
	    } catch (UnknownOptionException e) { // it may be a GetOpt
		// The whole word is tried first and split into letters only when it is unknown, so a long
		// option named "abc" takes precedence over -a -b -c.
		resultsIfGetOpt = isGetOpt(cmdLineWord); // will raise exception
							// if not GetOpt
		Enumeration e1 = resultsIfGetOpt.elements(); // all characters are
							// legal options
		while (e1.hasMoreElements()) {
		    opt = (CmdLineOption) e1.nextElement();
		    // All letters are known by now. Values are taken in letter order, so for "-ab" with
		    // both expecting values, a gets the first token and b the second. If a later letter
		    // has no value, the actions of the earlier letters have already run.
		    if (opt.isValueExpected()) {
			if (optionsTokenizer.hasMoreTokens()) {
			    opt.setValue(optionsTokenizer.nextToken());
			} else {
			    throw new OptionRequiresArgException(cmdLineWord,
								this);
			}
		    }
		    opt.action();
		}
		return;
	    }
	} else {
	    if (isArg(cmdLineWord)) {
		addArgs(cmdLineWord); // collect the argument		
	    } else {
		throw new IllegalArgumentException(
		    I18N.fmtMsg("jws.build.IllegalArgumentException", cmdLineWord));
	    }
	}
    }

    /**
     * True if the word begins with any of the switch characters. An empty word never counts as an
     * option.
     */
    private boolean startsWithSwitch(String cmdLineWord) {
	boolean startsWithSwitchChar = false;
	for (int i = 0; i < switchChar.length; i++) {
	    if (cmdLineWord.startsWith(String.valueOf(switchChar[i]))) {
		startsWithSwitchChar = true;
	    }
	}
	return startsWithSwitchChar;
    }
}
