/*
 * Drives UnixCmdLine in this JVM: cmdLine feeds the given words to its options tokenizer. Each
 * test calls parse with a first word and expects the named exception and message.
 */
package sun.jws.build;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The error paths of the batch command line (ProcessOptions with the -h and -javac options).
 */
public class OptionsTest {

    private static UnixCmdLine cmdLine(String... words) {
	UnixCmdLine c = new UnixCmdLine();
	c.setOptionsTokenizer(words);
	return c;
    }

    @Test
    public void unknownOptionsAndMissingValuesAreRejected() throws Exception {
	try {
	    // With no words behind it, "-x" alone must fail as an unknown option named without its
	    // dash.
	    cmdLine().parse("-x");
	    fail();
	} catch (UnknownOptionException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("jwsbuild: unknown option x"));
	}
	try {
	    // a group of one-letter options fails on its first unknown letter
	    cmdLine().parse("-hq");
	    fail();
	} catch (UnknownOptionException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("unknown option q"));
	}
	UnixCmdLine c = cmdLine("-javac");
	try {
	    // -javac takes its value from the tokenizer, so the option is first taken out with
	    // nextToken and passed to parse. With nothing left, the value is missing.
	    c.parse(c.optionsTokenizer.nextToken());
	    fail();
	} catch (OptionRequiresArgException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("option -javac needs a value"));
	}
    }

    @Test
    public void unreadableFilesAreRejected() throws Exception {
	try {
	    // A project named without an extension is checked as name plus ".prj", as the message
	    // names demo.prj.
	    cmdLine().parse("/nonexistent/demo");
	    fail();
	} catch (IllegalArgumentException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("/nonexistent/demo.prj"));
	}
	UnixCmdLine c = cmdLine("-javac", "/nonexistent/opts.txt");
	try {
	    c.parse(c.optionsTokenizer.nextToken());
	    fail();
	} catch (IllegalArgumentException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("/nonexistent/opts.txt"));
	}
    }
}
