package sun.jws;

import java.awt.Event;
import java.io.PrintStream;

import sun.jws.base.DeveloperDispatch;

/**
  Captures the standard console streams and pipes
 them to a scrollable text area.
 */
class ConsoleReceiver
implements DeveloperDispatch {
    ConsoleFrame frame;
    Object saved_out,saved_err;

    ConsoleReceiver(){
	ConsoleStream c = new ConsoleStream(this);

	saved_out = System.out;
	saved_err = System.err;
	System.setOut(new PrintStream(c, true));
	// Errors use the same stream as output, so both show up in one text area in the order written.
	System.setErr(System.out);
    }

    public ConsoleFrame getFrame(){
	// The frame is only built on first use.
	if (frame == null) {
	    frame = new ConsoleFrame();
	}
	return frame;
    }

    public boolean action(String cmd, Event evt){
	return getFrame().action(cmd, evt);
    }
}
