/*
 * Builds a modal find or find-and-replace dialog with GridBagLayout: a labelled find field, then a
 * labelled replace field and Replace button only when the title matches the localized Replace
 * text, then Find and Cancel buttons. Any button press hides the dialog, leaving the typed text in
 * st and rt.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;

//
// Class SearchForm
//
// Search Form
//

class SearchForm extends Dialog {
  Page page;
  TextField rt, st;
  Frame frame;

  public SearchForm(Frame parent, String formName, Page pg) {
    // The third argument true makes the dialog modal.
    super (parent, formName, true);
    page = pg;			// Save Page (parent = frame)
    frame = parent;

    GridBagLayout  gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    this.setLayout(gridbag);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 0;
    constraints.weighty = 1;

    // Find String //
    add(new Label(I18N.getMsg("sun.jws.html.SearchForm.Find-co-__")), gridbag, constraints);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    st = new TextField();
    add(st, gridbag, constraints);
    Panel buttons = new Panel();
    buttons.setLayout(new FlowLayout());

    // Replace String //	
    if (I18N.getMsg("sun.jws.html.SearchForm.Replace").equals(formName)) {
	constraints.weightx = 0;
        // RELATIVE places the label next to last in its row, and the REMAINDER field fills the
        // rest.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        add(new Label(I18N.getMsg("sun.jws.html.SearchForm.Replace-co-__")), gridbag, constraints);
	constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1;
	rt = new TextField();	// Replace String
        add(rt, gridbag, constraints);
	buttons.add(new Button(I18N.getMsg("sun.jws.html.SearchForm.Replace")));
    }

    buttons.add(new Button(I18N.getMsg("sun.jws.html.SearchForm.Find")));
    buttons.add(new Button(I18N.getMsg("sun.jws.html.SearchForm.Cancel")));

    // With weighty 0 the button row keeps its preferred height while the text rows take extra
    // vertical space.
    constraints.weighty = 0;
    st.requestFocus();		// Convenience Feature
    add(buttons, gridbag, constraints);
    pack();
    // Width is fixed at 500 pixels; height comes from the packed preferred size.
    this.resize(500,this.preferredSize().height);
 }

 void add(Component comp, GridBagLayout layout, GridBagConstraints constraints) {
  layout.setConstraints(comp, constraints);
  add(comp);
 }

 /**
  * Whichever button fired, the dialog is hidden and the event is reported handled.
  */
 public boolean action(Event evt, Object arg) {
  String cmd = (String)arg;
  hide();
  return true;
  }

}
