/*
 * Lets the user choose between two Java compilers with a pair of radio buttons in one
 * CheckboxGroup. The constructor and reset read each box's state from JavacInfo's selection flags
 * in the I18N properties. apply writes the choice back as two flags, only one of them true.
 */
package sun.jws.env;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.util.Properties;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserCheckbox;
import sun.jws.base.EditorProperties;

class CompilerPanel extends PropsPanel {

        /**
         * Shared by both compiler boxes, so only one can be on at a time.
         */
        CheckboxGroup cbg = new CheckboxGroup();
        Checkbox jdkCheckbox;
        Checkbox jwsCheckbox;
        Button browseButton;

        CompilerPanel(Frame owner) {
                super(new GridBagLayout(), owner);

                GridBagLayout gbl = (GridBagLayout)getLayout();
                GridBagConstraints c = new GridBagConstraints();
                c.anchor = GridBagConstraints.WEST;
                c.fill = GridBagConstraints.NONE;
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.gridx = 0;
                c.gridy = GridBagConstraints.RELATIVE;
                Properties props = I18N.getProperties();
                // Runs before the isSelected calls below read the selection flags.
                JavacInfo.init(props);

                // Add javac selection checkboxes
                jdkCheckbox = new UserCheckbox(makeLabelName("jdkcompiler"), cbg);
                jdkCheckbox.setState( JavacInfo.isSelected(props, "jdkcompiler"));
                gbl.setConstraints(jdkCheckbox, c);
                add(jdkCheckbox);

                // Empty label placed as a spacer row between the two boxes.
                Label vpad = new Label("");
                gbl.setConstraints(vpad, c);
                add(vpad);

                jwsCheckbox = new UserCheckbox(makeLabelName("jwscompiler"), cbg);
                jwsCheckbox.setState( JavacInfo.isSelected(props, "jwscompiler"));
                gbl.setConstraints(jwsCheckbox, c);
                add(jwsCheckbox);
        }

        /**
         * Clearing both flags first leaves exactly one flag true. Any current box other than the
         * JDK box selects the other compiler, including when the group has no selection. Always
         * returns true.
         */
        boolean apply() {
                EditorProperties props = (EditorProperties) (I18N.getProperties());
                Checkbox current = cbg.getCurrent();

                // Clear both selections, then set the chosen one
                JavacInfo.setSelected(props, "jdkcompiler", false);
                JavacInfo.setSelected(props, "jwscompiler", false);
                if (current == jdkCheckbox)
                        JavacInfo.setSelected(props, "jdkcompiler", true);
                else
                        JavacInfo.setSelected(props, "jwscompiler", true);
                return true;
        }

        void reset() {
                // Restores both boxes from the stored flags, dropping changes that were not
                // applied.
                EditorProperties props = (EditorProperties) (I18N.getProperties());
                jdkCheckbox.setState( JavacInfo.isSelected(props, "jdkcompiler"));
                jwsCheckbox.setState( JavacInfo.isSelected(props, "jwscompiler"));
        }

        /**
         * Prefixes a key with "propswin.", so "jdkcompiler" gives "propswin.jdkcompiler".
         */
        private String makeLabelName(String s) {
                return new StringBuffer("propswin.").append(s).toString();
        }
}
