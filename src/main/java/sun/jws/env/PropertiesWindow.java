/*
 * Shows a settings dialog holding one settings card chosen by a category name, and caches one
 * dialog per owner frame and category in globalWindows. The static show entry strips the menu
 * prefix, fetches or builds the dialog and makes it visible, reloading the card's values only if
 * it was hidden. OK and Apply run the card's apply and then Globals.save. Reset reloads the
 * values, and Cancel or closing the window just hides the dialog.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.io.File;
import java.util.Hashtable;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BorderedPanel;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserTextButton;
import sun.jws.base.Globals;
import sun.jws.base.Session;
import sun.jws.source.SourceText;

public class PropertiesWindow extends UserDialog
{
    static PropertiesWindow globalWin = null;
	final static String propName = "propswin";
	final static String menuName = "properties.";

	Frame owner;

	// container for the card panels
	BorderedPanel cardPanel;

	private PropsPanel webBrowserCard;
	private PropsPanel proxiesCard;
	private PropsPanel changeManagerCard;
	private PropsPanel editorCard;
	private PropsPanel consoleCard;
	private PropsPanel compilerCard;
	private PropsPanel keyboardCard;
	
	private String currentfolder;

	/**
	 * subcat picks the single card added here. An unrecognized name adds no card, so reset and
	 * apply then loop over nothing. The title joins the propswin.title text with the
	 * tab.<subcat>.text label.
	 */
	public PropertiesWindow(Frame frm, String frameName, String subcat) {
		super(false, propName, frm);
		owner=frm;
		currentfolder=subcat;
		String sep = File.separator;

		// draw the panels
		setLayout(new BorderLayout());

		String paneltitle = I18N.getNonLocalizedString("propswin.title");
		String panellabel 	= I18N.getNonLocalizedString("tab."+subcat+".text");
		setTitle(I18N.fmtMsg("sun.jws.env.PropertiesWindow.{0}__-__{1}", paneltitle, panellabel));

		cardPanel = new BorderedPanel("", 30, Color.black);
		add("Center", cardPanel);


		if (subcat.equals("proxies")) {
			cardPanel.add("proxies", proxiesCard = new ProxyPanel(owner));
		} else if (subcat.equals ("webBrowser")) {
			cardPanel.add("webBrowser", webBrowserCard = new WebBrowserPanel(owner));
		} else if (subcat.equals("proxies")) {
			cardPanel.add("proxies", proxiesCard = new ProxyPanel(owner));
		} else if (subcat.equals("change")) {
			cardPanel.add("change", changeManagerCard = new ChangePanel(owner));
		} else if (subcat.equals("editor")) {
			cardPanel.add("editor", editorCard = new EditorPanel(owner));
		} else if (subcat.equals("keyboard")) {
			cardPanel.add("keyboard", keyboardCard = new KeyboardPanel(owner));
		} else if (subcat.equals("console")) {
			cardPanel.add("console", consoleCard = new ConsolePanel(owner));
		} else if (subcat.equals("compiler")) {
			cardPanel.add("compiler", compilerCard = new CompilerPanel(owner));
		}

		addButtons (this);
		pack ();
	}

	void addButtons(Container cont) {
		Panel buttons = new Panel();
		cont.add("South",buttons);

		buttons.add(new UserTextButton("jws.ok"));
		buttons.add(new UserTextButton("jws.apply"));
		buttons.add(new UserTextButton("jws.reset"));
		buttons.add(new UserTextButton("jws.cancel"));
		UserTextButton helpButton;
		buttons.add(helpButton = new UserTextButton("jws.help"));
	}

  static Hashtable globalWindows = new Hashtable();
    
    /**
     * The cache key is the frame's hash code followed by the category. For example, hash 42 with
     * "properties.editor" becomes "42editor" once the prefix is stripped. Being static
     * synchronized, two callers cannot both build a window for the same key.
     */
    public synchronized static void show(Frame frm, String frameName, String subcat) {
      if(subcat.startsWith(menuName)){
	subcat=subcat.substring(menuName.length());
      }
      PropertiesWindow win = 
	(PropertiesWindow)globalWindows.get(frm.hashCode()+subcat);
      if(win == null) {
        win = new PropertiesWindow(frm, frameName, subcat);
        globalWindows.put(frm.hashCode()+subcat, win);
      }
      win.show(subcat);           
    }

    /**
     * Values are reloaded only while the dialog is hidden, so calling this on an open dialog keeps
     * unapplied edits.
     */
    public synchronized void show(String subcat) {
	if (!isVisible()) {
	    reset();
	}
	show();
    }

    public boolean handleEvent(Event e) {
       // Closing the window only hides it, so the instance cached in globalWindows can be shown
       // again.
       if (e.id == Event.WINDOW_DESTROY) {
	 hide();
	 return true;
       } else {
          return super.handleEvent(e);
       }
    }

	public boolean action(Event evt,Object obj) {
		if (evt.target instanceof Button) {
			String name = (String) evt.arg;
			// Buttons are told apart by the end of their string argument. A failed apply keeps the
			// dialog open for correction, and OK hides it only after success.
			if (name.endsWith("ok") || name.endsWith("apply")) {
				if (!apply())
					return true;
				if (name.endsWith("ok")) 
					hide();
				return true;
			}
			if (name.endsWith("reset")) {
				reset();
				return true;
			}
			if (name.endsWith("cancel")) {
				hide();
				return true;
			}
            if (name.endsWith("help")) {
                // For the editor folder the key is "propswin.editor.help.url".
                Session.showHelp("propswin."+currentfolder+".help.url");
                return true;
            }
		}
		return false;
	}

	/**
	 * Every child of cardPanel is cast to PropsPanel, and the constructor adds at most one.
	 */
	void reset() {
	  Panel innerPanel = cardPanel;
		int n = innerPanel.countComponents();
		for (int i = 0; i < n; i++) {
			PropsPanel p = (PropsPanel)innerPanel.getComponent(i);
			p.reset();
		}
	}

	/**
	 * Stops at the first card that rejects its input, before anything is saved. The editor's
	 * highlighting flag is pushed only after all cards accept. A failed save shows the path from
	 * Globals.getSource() and returns false, so OK keeps the dialog open.
	 */
	private boolean apply() {
	  Panel innerPanel = cardPanel;
	  int n = innerPanel.countComponents();
	  for (int i = 0; i < n; i++) {
	    PropsPanel p = (PropsPanel)innerPanel.getComponent(i);
	    if (!p.apply()) 
		    return false;
	  }
	  
	  // Enable syntax highlighting as soon as the change is made.
	  if (currentfolder.equals("editor")) {
		  SourceText.changeEditorProperties(editorCard.syntaxHighlightingOn);
	  }
	  if (!Globals.save()) {
		  ErrorDialog.show(owner, I18N.fmtMsg("sun.jws.pce.FileEditor.Cannot__save__{0}.fmt", Globals.getSource().getPath()));
	    return false;
	  }
	  return true;
	}
}
