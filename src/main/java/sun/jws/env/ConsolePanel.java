/*
 * Sets console input options: line-at-a-time or character mode, as two radio buttons, and whether
 * to include the prompt. "Include prompt" is only enabled in line mode. handleEvent keeps that
 * rule as the mode changes, and reset keeps it when values are reloaded. apply stores the choices
 * as the "console.linemode" and "console.includeprompt" properties, as the strings "true" or
 * "false".
 */
package sun.jws.env;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserLabel;

class ConsolePanel extends PropsPanel {
    CheckboxGroup cbg;

    ConsolePanel(Frame owner) {
        // The gbl field initializer runs right after this super call, so gbl holds this layout
        // before the body below uses it.
        super(new GridBagLayout(), owner);
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridy = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.NONE;

        c.anchor = GridBagConstraints.WEST;
        Label l = new UserLabel("propswin.inputlabel");
        c.gridx = 0;
        gbl.setConstraints(l, c);
        add(l);

        cbg = new CheckboxGroup();

        // Add label padding
        Label pad = new Label(" ");
        // A one-cell spacer in column 0 indents the checkboxes under the label.
        c.gridx = 0;
        c.gridwidth = 1;
        gbl.setConstraints(pad, c);
        add(pad);
        c.gridwidth = GridBagConstraints.REMAINDER;

        // Line mode is on unless the stored value is something other than "true"; a missing
        // property defaults to line mode.
        boolean b = I18N.getNonLocalizedString("console.linemode", "true")
            .equals("true");

        lineAtATime = new UserCheckbox("propswin.lineatatime", cbg);
        lineAtATime.setState(b);
        c.gridx = 1;
        gbl.setConstraints(lineAtATime, c);
        add(lineAtATime);

        // Add label padding
        pad = new Label("  ");
        // The spacer in column 1 pushes "Include Prompt" into column 2, indented under line mode.
        c.gridx = 1;
        c.gridwidth = 1;
        gbl.setConstraints(pad, c);
        add(pad);
        c.gridwidth = GridBagConstraints.REMAINDER;

        // "Include Prompt" Checkbox
        boolean b2 = I18N.getNonLocalizedString("console.includeprompt", "false")
            .equals("true");
        includePrompt = new UserCheckbox("propswin.includeprompt");
        includePrompt.setState(b2);
        c.gridx = 2;
        gbl.setConstraints(includePrompt, c);
        add(includePrompt);

        // Character mode Checkbox
        charMode = new UserCheckbox("propswin.charactermode", cbg);
        charMode.setState(!b);
        c.gridx = 1;
        // A fixed row 3 puts character mode below the indented prompt option.
        c.gridy = 3;
        gbl.setConstraints(charMode, c);
        add(charMode);

        // Disabled at start when character mode is loaded.
        includePrompt.enable(b);
    }

    GridBagLayout gbl = (GridBagLayout)getLayout();
    Checkbox lineAtATime;
    Checkbox includePrompt;
    Checkbox charMode;

    static final String titleProp = "console";

    /**
     * Either radio button enables the prompt box only when line mode is chosen. Returning false
     * lets the event go on to normal handling.
     */
    public boolean handleEvent(Event ev) {
        switch (ev.id) {
        case Event.ACTION_EVENT:
            if (ev.target == lineAtATime || ev.target == charMode)
                includePrompt.enable(ev.target == lineAtATime);
            break;
        }
        return false;
    }

    /**
     * The prompt setting is saved even when its box is disabled in character mode. Always returns
     * true.
     */
    boolean apply() {
        Checkbox current = cbg.getCurrent();
        if (current == lineAtATime)
            I18N.putProperty("console.linemode", "true");
        else
            I18N.putProperty("console.linemode", "false");
        if (includePrompt.getState())
            I18N.putProperty("console.includeprompt", "true");
        else
            I18N.putProperty("console.includeprompt", "false");

        return true;
    }

    void reset() {
        lineAtATime.setState(I18N.getNonLocalizedString("console.linemode",
            "true").equals("true"));
        // Clearing the current box of cbg leaves it set, so character mode is set as well.
        charMode.setState(!I18N.getNonLocalizedString("console.linemode",
            "true").equals("true"));
        // Enables the prompt box before its state is restored, matching the loaded mode.
        includePrompt.enable(lineAtATime.getState());
        includePrompt.setState(I18N.getNonLocalizedString("console.includeprompt",
            "false").equals("true"));
    }
}
