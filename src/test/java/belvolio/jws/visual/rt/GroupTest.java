/*
 * Checks the runtime rules of shadow groups using two nested groups. Child builds a root with a
 * dialog shadow holding a panel and forwards the dialog's attributes to the group. Parent holds a
 * Child in its own root and records the last message it handles. The tests set attributes before
 * and after create, post a message up from the child, and add and remove a button on a created
 * panel. Each test that creates a group destroys it in a finally block, even when an assertion
 * fails.
 */
package belvolio.jws.visual.rt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Panel;

import org.junit.Test;

import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.GBPanelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow;
import belvolio.jws.visual.rt.shadow.java.awt.DialogShadow;

/**
 * The rules of groups that the designer's dialog groups rest on.
 */
public class GroupTest {
    /** A dialog group, as the designer's dialogs are written. */
    static class Child extends Group {
	DialogShadow dialog = new DialogShadow();
	GBPanelShadow panel = new GBPanelShadow();

	Child() {
	    addDialogAttributes();
	}

	protected Root initRoot() {
	    Root root = new Root();
	    root.setGroup(this);
	    root.add(dialog);
	    dialog.add(panel);
	    // The root's only child is the dialog, so forwarding makes set("title") on the group reach
	    // the dialog's body once it exists; before create the group keeps the value itself, which
	    // get reads back.
	    addAttributeForward(root.getMainChild());
	    return root;
	}
    }

    /** A group holding a Child in its root, as DesignerRoot holds the dialogs. */
    static class Parent extends Group {
	Child child = new Child();
	Message received;

	protected Root initRoot() {
	    Root root = new Root();
	    root.setGroup(this);
	    root.add(child);
	    return root;
	}

	public boolean handleMessage(Message msg) {
	    received = msg;
	    return true;
	}
    }

    @Test
    public void forwardedAttributesSetBeforeTheWindowExistsReachIt() {
	Parent parent = new Parent();
	parent.child.set("title", "Warning");
	assertEquals("Warning", parent.child.get("title"));
	parent.create();
	try {
	    assertEquals("Warning", ((Dialog) parent.child.dialog.getBody()).getTitle());
	    parent.child.set("title", "Other");
	    assertEquals("Other", ((Dialog) parent.child.dialog.getBody()).getTitle());
	    // Creating gives the dialog a body but does not show it.
	    assertFalse(parent.child.isShowing());
	} finally {
	    parent.destroy();
	}
	// After destroy the dialog has no body left.
	assertFalse(parent.child.dialog.isCreated());
    }

    @Test
    public void aForwardedAttributeClearedBeforeTheWindowExistsIsNotKept() {
	Parent parent = new Parent();
	parent.child.set("title", "Warning");
	parent.child.set("title", null);
	assertNull(parent.child.get("title"));
	parent.create();
	try {
	    assertNull(parent.child.get("title"));
	} finally {
	    parent.destroy();
	}
    }

    @Test
    public void aChildGroupsMessagesReachItsParent() {
	Parent parent = new Parent();
	// The test only initializes the parent, and that is enough for postMessageToParent to reach
	// its handleMessage.
	parent.initialize();
	Message msg = new Message(parent.child, "selectedChoice", "OK");
	parent.child.postMessageToParent(msg);
	assertSame(msg, parent.received);
    }

    @Test
    public void creatingAContainerAgainGivesBodiesToChildrenAddedSince() {
	Child group = new Child();
	group.create();
	try {
	    ButtonShadow button = new ButtonShadow();
	    group.panel.add(button);
	    // Adding to an already created panel does not create the button; creating the panel again
	    // does, and puts its body at index 0 of the AWT Panel.
	    assertFalse(button.isCreated());
	    group.panel.create();
	    Panel panel = (Panel) group.panel.getBody();
	    assertSame(button.getBody(), panel.getComponent(0));

	    group.panel.remove(button);
	    // Removing takes the body out of the Panel and leaves the button without one.
	    assertEquals(0, panel.getComponentCount());
	    assertFalse(button.isCreated());
	} finally {
	    group.destroy();
	}
    }

    @Test(expected = IllegalArgumentException.class)
    public void attributesThatAreNotThereAreRefused() {
	// The test expects "label" to be refused on ButtonShadow with IllegalArgumentException.
	new ButtonShadow().set("label", "OK");
    }
}
