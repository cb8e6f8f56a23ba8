/*
 * Modal dialog asking whether to replace one match, with Replace, Skip, Replace All and Cancel
 * buttons whose labels come from I18N messages. action recognizes a button by comparing its label
 * with the same message lookups, so the labels and the checks must use identical keys.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;

class ReplaceAskForm extends Dialog {
    Page page;
    String srchTxt;
    String rplcTxt;

    public ReplaceAskForm(Frame frame, String tmp, Page p, String st, String rt)
    {
        super(frame, I18N.getMsg("sun.jws.html.SearchForm.Ask"), true);
        page = p;
        srchTxt = st;
        rplcTxt = rt;

        this.setLayout(new ColumnLayout());

        add(new Label(I18N.getMsg("sun.jws.html.SearchForm.Replace?")));

        Panel buttons = new Panel();
        buttons.setLayout(new FlowLayout());
        buttons.add(new Button(I18N.getMsg("sun.jws.html.SearchForm.Replace")));
        buttons.add(new Button(I18N.getMsg("sun.jws.html.SearchForm.Skip")));
        buttons.add(new Button(I18N.getMsg("sun.jws.html.SearchForm.Replace__All")));
        buttons.add(new Button(I18N.getMsg("sun.jws.html.SearchForm.Cancel")));

        add(buttons);

        pack();
        resize(preferredSize());
    }

    public boolean action(Event e, Object arg) {
        // The argument is cast to String, since a button action carries the button's label.
        String cmd = (String)arg;

        if (cmd.equals(I18N.getMsg("sun.jws.html.SearchForm.Cancel")))
        {
            hide();
        }
        else if (cmd.equals(I18N.getMsg("sun.jws.html.SearchForm.Skip")))
        {
            // Skip: leave the dialog open.
        }
        else if (cmd.equals(I18N.getMsg("sun.jws.html.SearchForm.Replace")))
        {
            // Replace and Skip both return with the dialog still open; Cancel and any other label,
            // Replace All included, hide it.
            return true;
        }
        else
        {
            hide();
        }

        return true;
    }
};
