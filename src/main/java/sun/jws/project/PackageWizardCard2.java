/*
 * Shows the existing-sources step of the package wizard, a SourceListPanel bound to the project
 * item. It leads on to PackageWizardCard3 only for projects holding beans; otherwise Next is
 * disabled and this is the last card.
 */
package sun.jws.project;

import sun.jws.awt.UserLabel;
import sun.jws.awt.WizardCard;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;

class PackageWizardCard2 extends WizardCard {
  IDEFrame frame;
  CreateProject createproject;
  ProjectItem pi;
  SourceListPanel srcPanel;

  PackageWizardCard3 pkgWizardCard3;

  public PackageWizardCard2(CreateProject createproject, WizardCard prev) {
    super("PackageWizardCard2", prev, createproject.getBeans());
    this.createproject = createproject;
    frame = createproject.frame;
    pi = createproject.pi;

    add(new UserLabel("jws.projectw.blank"));
    add(srcPanel = new SourceListPanel(createproject, pi, frame));
  }

  public WizardCard createNextCard() {
    if (createproject.getBeans()) {
      if (pkgWizardCard3 == null) {
        pkgWizardCard3 = new PackageWizardCard3(createproject, this);
	createproject.wiz.addCard(pkgWizardCard3);
      } else
        pkgWizardCard3.setDefaults(pi);
      setNextCard(pkgWizardCard3);
      createproject.wiz.enableNext();
      return pkgWizardCard3;
    } else {
      createproject.wiz.disableNext();
      return null;
    }  
  }

  public boolean validateCard() {
    // This card always lets the wizard continue, whatever the panel's check finds.
    srcPanel.validatePanel();
    return false;
  }

  public boolean back() {
    return false;
  }

  public boolean done() {
    validateCard();     //return value is ignored
    return createproject.writeFile();
  }

  public void help() {
    if (createproject.getBeans()) {
	Session.showHelp("button.jws.help.existingbeans.url");
    } else {
	Session.showHelp("button.jws.help.existingsources.url");
    }
  }

  /**
   * Called by PackageWizardCard1 when this card is reused, so both the card and its panel see the
   * replaced project item.
   */
  public void setDefaults (ProjectItem pi){
    this.pi = pi;
    srcPanel.setDefaults(pi);
  }

}
