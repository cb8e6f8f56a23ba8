package sun.jws.env;

import java.awt.MenuItem;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserMenu;
import sun.jws.base.DocumentController;

/**
 * Enables or disables items of the visual menu of one DeveloperContext by numeric action code.
 */
public class VisualMenus {
    IDEFrame frame;
    DeveloperContext context;



    /**
     * The controller argument is not stored.
     */
    public VisualMenus(DeveloperContext context, DocumentController controller, IDEFrame f) {
        frame = f;
        this.context = context;             // Tied to a DeveloperContext
    }

    // Maps an action code to the property of its item in the
    // visual menu and, if that item exists, enables or
    // disables it.
    public void enableAction (int action, boolean enabled) {
        String menuProp = null;

// File menu
        if (action == 104) {
            menuProp = "jws.visual.file.import";
        } else if (action == 105) {
            menuProp = "jws.visual.file.importURL";
        } else if (action == 106) {
            menuProp = "jws.visual.file.generate";
        } else if (action == 107) {
            menuProp = "jws.visual.file.save";
// Options menu
        } else if (action == 410) {
            menuProp = "jws.visual.options.beaninfo";

// Edit menu
        } else if (action == 204) {
            menuProp = "jws.visual.edit.cut";
        } else if (action == 205) {
            menuProp = "jws.visual.edit.copy";
        } else if (action == 206) {
            menuProp = "jws.visual.edit.paste";
        } else if (action == 207) {
            menuProp = "jws.visual.edit.delete";
        } else if (action == 201) {
            menuProp = "jws.visual.edit.attributes";
// Insert menu
        } else if (action == 303) {
            menuProp = "jws.visual.insert.newwindow";
        } else if (action == 305) {
            menuProp = "jws.visual.insert.nestedpanel";
// Options menu
        } else if (action == 304) {
            menuProp = "jws.visual.options.mainwindow";
        } else if (action == 408) {
            menuProp = "jws.visual.options.editpalette";
        } else if (action == 405) {
            menuProp = "jws.visual.options.openpalette";
        } else if (action == 406) {
            menuProp = "jws.visual.options.savepalette";
        }

        // An unrecognized code only prints a message and changes nothing.
        if (menuProp == null) {
            System.out.println(I18N.getMsg("sun.jws.env.VisualMenus.Unrecognized__enableA.3") + action);
            return;
        }

        // Force retrieval by keyword rather than expecting to
        // have to arrive at the main menu in an orderly fashion.
        UserMenu visualMenu = (UserMenu) context.getMenu("jws.visual.visualmenu");
        // A missing visual menu or menu item is ignored without error.
        if (visualMenu == null) {
            return;
        }

        MenuItem mi = visualMenu.getItem(menuProp);
        if (mi != null) {
            if (enabled) {
                mi.enable();
            } else {
                mi.disable();
            }
        }
    }
}
