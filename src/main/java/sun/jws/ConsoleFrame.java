package sun.jws;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.IOException;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserTextArea;
import sun.jws.awt.UserTextButton;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.Globals;
import sun.jws.base.Launcher;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;

class ConsoleFrame extends UserFrame implements DeveloperDispatch {

    TextArea display;
    UserCheckbox popupBox;
    UserTextButton clearButton, closeButton, helpButton;
    StringBuffer inputLine;

    ConsoleFrame() {
	super("jws.console");

	setUseSessionRegistry(false);

	add("Center", display = new UserTextArea());
	Panel p = new Panel();
	add("South", p);
	p.setLayout(new FlowLayout());
	p.add(clearButton = new UserTextButton("jws.clear"));
	p.add(closeButton = new UserTextButton("jws.close"));
	p.add(helpButton = new UserTextButton("jws.help"));
	p.add(popupBox = new UserCheckbox("jws.console.popup"));

	inputLine = new StringBuffer(100);
    }

    @java.lang.SuppressWarnings("deprecation")
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	if (evt.id == Event.ACTION_EVENT) {
	    if (evt.target == popupBox) {
		boolean n = popupBox.getState();
		I18N.putProperty("jws.console.popup.state",
				 String.valueOf(n));
		if (!Globals.save()) {
		    System.err.println(I18N.
				       fmtMsg("sun.jws.Main.Unable__to__save__prop.fmt",
				               Globals.getSource().getPath()));
		}
		return true;
	    } else if (evt.target == clearButton) {
		display.setText("");
		return true;
	    } else if (evt.target == closeButton) {
		hide();
		return true;
	    } else if (evt.target == helpButton) {
		if (!Session.showHelp("jws.console.help.url")) {
		    helpButton.disable();
		}
		return true;
	    }
	} else if (evt.id == Event.KEY_PRESS &&
		   (evt.modifiers & Event.CTRL_MASK) != 0 &&
		   evt.key == 3) {
	    // Ctrl-C is left to the default handling
	    return super.handleEvent(evt);
	} else {
	    if (evt.id == Event.KEY_PRESS && evt.target == display) {
		Launcher launcher = null;
		if (IDEFrame.getFrame() != null) {
		    launcher = IDEFrame.getFrame().getLauncher();
		}
		if (launcher != null) {
		    // Map raw key codes of Return, BackSpace, Tab and Delete to their characters
		    if (evt.key == 65293){
			evt.key = '\n';
		    }
		    if (evt.key == 65288){
			evt.key = '\b';
		    }
		    if (evt.key == 65289) {
		        evt.key = '\t';
		    }
		    if (evt.key == 65535) {
			evt.key = '\u007f';
		    }
		    String linemodeProp;
		    linemodeProp = I18N.getNonLocalizedString("console.linemode");
		    if (linemodeProp == null) {
			linemodeProp = "true";
		    }
		    boolean lineMode = linemodeProp.equals("true");
		    if (lineMode) {
		        char c = (char)evt.key;
			if (c == '\b') {
			    // XXX Deletion should be more complicated.
			    if (inputLine.length() > 0) {
				inputLine.setLength(inputLine.length() - 1);
			    }
			} else if (c == '\u0004' || c == '\n') {
			    String s;
			    String promptProp;
			    boolean includePrompt;
			    promptProp = I18N.getNonLocalizedString("console.includeprompt");
			    if (promptProp == null) promptProp = "false";
			    includePrompt = promptProp.equals("true");
			    if (includePrompt) { // include the user's prompt
			    	s = display.getText();
			    	// Try to find last line
			    	int i = s.lastIndexOf('\n', s.length()-1);
			    	if (i >= 0) {
			    		s = s.substring(i + 1);
			    	}
			    } else { // don't include the user's prompt
			    	s = inputLine.toString();
			    }
			    inputLine.setLength(0);
			    if (s.length() == 0 && c == '\u0004') {
				// End of file
				launcher.eof();
			    } else {
				if (c == '\n') {
				    s += '\n';
				}
				final Launcher l = launcher;
				final String line = s;
				// sent once the display has taken the typed newline, so the program's answer
				// comes on the next line
				EventQueue.invokeLater(new Runnable() {
				    public void run() {
					try {
					    l.sendString(line);
					} catch (IOException ex) {
					    if (l.getProcess() == null) {
						System.err.println(I18N.getMsg("sun.jws.Main.No__process"));
					    } else {
						System.err.println(I18N.fmtMsg("sun.jws.Main.Can't__send__input-co-__{.fmt", ex));
					    }
					}
				    }
				});
			    }
			} else {
			    inputLine.append(c);
			}
	            } else {
		        try {
			    launcher.sendInput(evt.key);
		        } catch (IOException ex) {
			    if (launcher.getProcess() == null) {
			        System.err.println(I18N.getMsg("sun.jws.Main.No__process"));
			    } else {
			        System.err.println(I18N.fmtMsg("sun.jws.Main.Can't__send__input-co-__{.fmt", ex));
			    }
		        }
		    }
	        } else {
		    System.err.println(I18N.getMsg("sun.jws.Main.No__process,__input__ig.8"));
	        }
	    }
	}

	return super.handleEvent(evt);
    }

    public TextArea getDisplay() {
	return display;
    }

    public boolean action(String cmd, Event evt) {
	if (cmd.equals("jws.java-console.show")) {
	    pack();
	    show();
	    return true;
	}
	return false;
    }
}
