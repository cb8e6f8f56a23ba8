/*
 * Lets the user pick which change manager the session uses, or none, from radio buttons. The
 * constructor collects the change-manager class names the host reports, plus the session's current
 * one. It instantiates each class to get its display name and builds one checkbox per class in the
 * same order, so a checkbox's index in cbVector is its class's index in classNames. apply maps the
 * selected box back to a class name, installs a new instance in the Session and stores the name as
 * a property. reset selects the box for the session's current manager.
 */
package sun.jws.env;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Vector;

import sun.awt.VerticalBagLayout;
import sun.jpro.i18n.I18N;
import sun.jws.awt.UserLabel;
import sun.jws.base.Session;
import sun.jws.source.SourceText;
import sun.jws.util.ChangeManager;
import sun.jws.util.Platform;

class ChangePanel extends PropsPanel {

    /**
     * Fully qualified change-manager class names, in checkbox order; a class appears at most once,
     * since the current manager's name is added only when absent.
     */
    Vector classNames = new Vector();
    /**
     * Checkboxes built for classNames, index-aligned with it; cbNone is not in this vector.
     */
    Vector cbVector;
    CheckboxGroup cbg;
    Checkbox cbNone;
    static final String titleProp = "change";

    /**
     * The index lookup relies on the alignment with classNames: with two entries, choosing the
     * second box gives index 1 and installs the second class. Returns false, leaving the session
     * unchanged, if the class cannot be loaded or instantiated.
     */
    boolean apply() {
        Checkbox current = cbg.getCurrent();
        if (current == cbNone) {
            Session.setChangeManager(null);
            // An empty property value records that no change manager is chosen.
            I18N.putProperty("changeManagerClass",  "");
        } else {
            String changeManagerClass = (String) classNames.elementAt(cbVector.indexOf(cbg.getCurrent()));
            try {
                Session.setChangeManager((ChangeManager)
                    Class.forName(changeManagerClass).newInstance() );
                I18N.putProperty( "changeManagerClass",  changeManagerClass );
            } catch (Throwable e) {
                showError(".badchangemanager", I18N.getMessage(e));
                return false;
            }
        }
        // Runs after the session's manager is replaced or cleared.
        SourceText.updateCMStatus();
        return true;
    }

    void reset() {
        ChangeManager currentCM = Session.getChangeManager();

        if ( currentCM == null ) {
            cbg.setCurrent( cbNone );
        } else {
            cbg.setCurrent( (Checkbox)cbVector.elementAt(
                classNames.indexOf(currentCM.getClass().getName() )  ) );
        }
    }

    ChangePanel(Frame owner) {
        super(new GridBagLayout(), owner);
        if (Platform.host.hasCM("RCS")) {
            classNames.addElement("sun.jws.change.CMrcs");
        }
        if (Platform.host.hasCM("SCCS")) {
            classNames.addElement("sun.jws.change.CMsccs");
        }
        if (Platform.host.hasCM("PVCS")) {
            classNames.addElement("sun.jws.change.CMpvcs");
        }

        ChangeManager currentCM = Session.getChangeManager();
        String currentCMName = "";
        if (currentCM != null) {
            currentCMName = currentCM.getClass().getName();
            // Keeps the current manager selectable even when the host lacks that tool.
            if (classNames.indexOf(currentCMName) == -1) {
                // the current change manager is not installed on
                // this platform; add it in anyway
                classNames.addElement(currentCMName);
            }
        }


        add(new UserLabel("propswin.changemanagerlabel"));

        Panel radioBox;
        add( radioBox = new Panel()  );
        radioBox.setLayout( new VerticalBagLayout() );

        cbVector = new Vector(classNames.size());
        cbg = new CheckboxGroup();

        radioBox.add( cbNone = new Checkbox( I18N.getMessage(
            "propswin.changemanagernone.text"), cbg, false ) );

        // The "none" box stays selected unless the loop finds the session's current class.
        cbg.setCurrent(cbNone);

        // Declared outside the try so the counter survives into the handler. Any failure to load,
        // instantiate or cast a class ends the whole session with exit code 1.
        int i = 0;
        try {
            for (; i < classNames.size(); i++) {
                ChangeManager cm = (ChangeManager)
                    Class.forName((String)classNames.elementAt(i))
                    .newInstance();
                Checkbox cb;

                radioBox.add( cb =
                    new Checkbox( cm.getPublicName(), cbg, false ) );

                if (cm.getClass().getName().equals(currentCMName))
                    cbg.setCurrent(cb);

                cbVector.addElement( cb );
            }
        }
        catch (Throwable e) {
            System.out.println( I18N.fmtMsg(
                "sun.jws.env.PropertiesWindow.Internal__error-co-__{0}.fmt",
                I18N.getMessage(e) ) ); //intl
            Session.exit(1);
        }
    }
}
