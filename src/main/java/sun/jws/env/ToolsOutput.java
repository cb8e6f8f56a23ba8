/*
 * Groups build output, debugger and string search results as three flip cards, each named by its
 * localized tab text.
 */
package sun.jws.env;

import java.awt.CardLayout;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.links.LinkWindow;

import sunw.kfc.beans.flipcard.FlipCard;

public class ToolsOutput extends FlipCard
{ 
    public ToolsOutput(DeveloperContext context)
    { 
	// The tab fields are initialized before this body runs, so addCard receives built panels. The
	// show methods look up the same message keys, so their names match the cards added here.
	addCard(buildtab, I18N.getMessage("tab.jws.output.build.text"));
	addCard(debugtab, I18N.getMessage("tab.jws.output.debug.text"));
	addCard(searchtab, I18N.getMessage("tab.jws.output.search.text"));
    }
    DebugTab debugtab=new DebugTab();
    LinkWindow buildtab=new LinkWindow(this);
    LinkWindow searchtab=new LinkWindow(this);

    CardLayout layout;
    Panel mainArea;
    
    
    public void showBuild() {
	showCard(I18N.getMessage("tab.jws.output.build.text"));
	}
   
    public void showDebug() {
	showCard(I18N.getMessage("tab.jws.output.debug.text"));
    }

    public void showStringSearch() {
	showCard(I18N.getMessage("tab.jws.output.search.text"));
    }

    public DebugTab getDebugTab() {
	return debugtab;
    }

    public LinkWindow getBuildTab() {
	return buildtab;
    }

    public LinkWindow getSearchTab() {
	return searchtab;
    }

}
