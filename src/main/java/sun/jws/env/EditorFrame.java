/*
 * A frame for editing HTML documents. It reuses the HTMLFrame viewport in edit mode and adds a
 * tooltip toolbar of editing buttons. action sends style and table commands to the viewport as
 * events and handles the cursor commands itself. It opens a browse copy through the controller and
 * maps the open and save buttons onto the parent's file commands. push loads documents directly,
 * and setDocument turns edit mode back on after each load.
 */
package sun.jws.env;

import java.awt.Event;
import java.awt.FlowLayout;
import java.net.URL;

import sun.jws.awt.UserImageButton;
import sun.jws.base.DocumentController;
import sun.jws.html.Document;

import belvolio.jws.visual.designer.awt.TooltipPanel;

public class EditorFrame extends HTMLFrame {

    UserImageButton newButton;
    UserImageButton openButton;
    UserImageButton saveButton;
    UserImageButton printButton;
    UserImageButton cutButton;
    UserImageButton copyButton;
    UserImageButton pasteButton;
    UserImageButton charstyleButton;
    UserImageButton helpButton;

    public EditorFrame(DocumentController controller, String initialURL) {
        super(controller, "htmleditor", initialURL);
        // initializeComponents must run before initToolbar, since it creates the toolbar panel
        // that initToolbar fills.
        initializeMenus();
        initializeComponents();

        initToolbar();

        // Set after the toolbar is built so the first document opens editable.
        viewport.setEditMode(true);
    }

    private void initToolbar() {
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 4));
        openButton = new UserImageButton("htmleditor.open");
        toolbar.add(openButton);
        saveButton = new UserImageButton("htmleditor.save");
        toolbar.add(saveButton);
        printButton = new UserImageButton("htmleditor.print");
        toolbar.add(printButton);
        cutButton = new UserImageButton("htmleditor.cut");
        toolbar.add(cutButton);
        copyButton = new UserImageButton("htmleditor.copy");
        toolbar.add(copyButton);
        pasteButton = new UserImageButton("htmleditor.paste");
        toolbar.add(pasteButton);
        charstyleButton = new UserImageButton("htmleditor.charstyle");
        toolbar.add(charstyleButton);
        helpButton = new UserImageButton("jws.main.help");
        toolbar.add(helpButton);
    }

    public void initializeComponents() {
        super.initializeComponents();

        // Replaces any inherited toolbar with a tooltip panel at the top of the frame.
        toolbar = new TooltipPanel();
        topPanel.add("North", toolbar);
    }

    public void initializeMenus() {
    }

    public boolean action(String cmd, Event evt) {
        if (cmd.equals("charstyle") || cmd.equals("htmleditor.charstyle")) {
            // Style, paragraph and table commands are handed to the viewport as the original
            // event, not handled here.
            viewport.postEvent(evt);
            return true;
        }
        else if ( (cmd.equals("parastyle")) || (cmd.equals("htmleditor.parastyle")) ) {
            viewport.postEvent(evt);
            return true;
        }
        else if (cmd.startsWith("addparastyle")) {
            viewport.postEvent(evt);
            return true;
        }
        else if (cmd.equals("create.table")) {
            viewport.postEvent(evt);
            return true;
        }
        else if (cmd.equals("select.cursor")) {
            setCursor(java.awt.Frame.HAND_CURSOR);
            return true;
        }
        else if (cmd.equals("normal.cursor")) {
            setCursor(java.awt.Frame.DEFAULT_CURSOR);
            return true;
        }
        else if ( (cmd.equals("browse") )) {
            // Asks the controller for a clone; with DocumentControllerImpl this opens a browser
            // window on the current view state.
            controller.clone( );
            return true;
        }
        else if ( (cmd.equals("htmleditor.open"))) {
            // The open and save buttons are renamed to the parent's "openfile" and "savefileas"
            // commands and handled there.
            cmd = "openfile";
        }
        else if ( (cmd.equals("htmleditor.save"))) {
            cmd = "savefileas";
        }

        return super.action(cmd, evt);
    }

    public void setDocument(Document doc, int top) {
         // Edit mode is turned on again after each new document is set.
         viewport.setDocument(doc, top);
         viewport.setEditMode(true);
    }

    // Add support for protocol intercept to push method.
    protected synchronized void push(URL url, int top, String target) {
        // Intercepted URLs stop here without loading anything.
        if ( ProtocolInterceptor.intercepted(this, url) ) {
            return;
        }
        // Nothing is loaded when the URL comes back null. Otherwise the document is built with the
        // frame's current encoding, and the frame shows busy while it loads.
        url = interceptType(url);
        if (url != null) {
            setBusy();
            Document doc = new Document(url, currentEncoding);
            setDocument(doc, top);
            setNotBusy();
        }
    }

}
