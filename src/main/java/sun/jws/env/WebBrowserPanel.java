/*
 * Property page for the browser's home page URL: a text field holds the URL, apply stores it in
 * the home URL property, reset reloads the stored value, and three buttons fill the field from the
 * owner window's current page, the default value, or a chosen local file.
 */
package sun.jws.env;

import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.awt.VerticalBagLayout;
import sun.jpro.i18n.I18N;
import sun.jws.awt.UserFileDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.util.LocalName;

class WebBrowserPanel extends PropsPanel {

    static final String titleProp = "webBrowser";
    TextField homePage;
    static final String homePageProp = "browserframe.home.url";

    private UserTextButton currentButton;
    private UserTextButton defaultButton;
    private UserTextButton browseButton;
    private UserFileDialog openFileDialog;

    WebBrowserPanel(Frame owner) {
        super(new VerticalBagLayout(), owner);

        Panel box = this;
        String propstr = "propswin.homepage";

        // Put any Label at the top of the Panel
        // so people won't see it as sticking up from
        // the Panel's tabs...
        box.add(new Label());        
        Panel p = new Panel();
        p.add(new UserLabel(propstr, Label.LEFT));
        p.add(currentButton = new UserTextButton(propstr+".current"));
        // Only a window that shows a page (not the IDE window) has a current page to take.
        currentButton.enable(owner instanceof HTMLFrame);
        p.add(defaultButton = new UserTextButton("jws.default"));
        p.add(browseButton = new UserTextButton("jws.browse"));
        box.add(p);
        box.add(homePage = new UserTextField());

        // buttons are hooked in via action() when they are hit
    }

    boolean apply() {
        String homePageName = homePage.getText().trim();
        // A blank field restores the default home URL and shows it, so the property is never
        // stored empty.
        if (homePageName.length() == 0) {
            homePageName = I18N.getDefaultProperty(homePageProp);
            homePage.setText(homePageName);
        } 
        I18N.putProperty(homePageProp, homePageName);
        return true;
    }

    void reset() {
        homePage.setText(I18N.getNonLocalizedString(homePageProp));
    }

    /**
     * Returns false for targets other than the three buttons so the event travels on.
     */
    public boolean action(Event evt, Object obj) {
        if (evt.target == currentButton) {
            homePage.setText(((HTMLFrame)owner).getURLString());
            return true;
        } else if (evt.target == defaultButton) {
            homePage.setText(I18N.getDefaultProperty(homePageProp));
            return true;
        } else if (evt.target == browseButton) {
            if (openFileDialog == null) {
            openFileDialog = new UserFileDialog(owner, "jws.opendialog", FileDialog.LOAD);
            }
            openFileDialog.show();
            String f = openFileDialog.getFile();
            String cDir = openFileDialog.getDirectory();
            String fnm;
            // The directory goes through LocalName.replace and the file name is joined straight
            // after it, so the directory text must end in a separator for the path to come out
            // right.
            if (cDir != null) {
        	fnm = new StringBuffer(String.valueOf(LocalName.replace(cDir))).append(f).toString();
            } else {
        	fnm = f;
            }
            // A null file, for example after a cancelled dialog, leaves the field unchanged.
            if (f != null) {
                homePage.setText("file:" + fnm);
            }
            // Without a directory, make a fresh dialog next time.
            if (cDir == null) {
                openFileDialog = null;
            }
            return true;
        }
        return false;
    }
}
