package belvolio.jws.visual.designer.palette;

/**
 * This is the internal representation of a palette folder.  A folder
 * is labeled, and contains a list of components. Each component has
 * a pointer to the folder in which it resides.
 */

public class PaletteFolder implements Cloneable {
    private PaletteComponentNode componentList;
    private String               label;

    public PaletteFolder(String label) {
        this.label = label;
    }

    public String getLabel() {
    	return label;
    }

    public void setLabel(String newLabel) {
        this.label = newLabel;
    }

    public PaletteComponentNode getComponentList() {
    	return componentList;
    }

    public void setComponentList(PaletteComponentNode newList) {
        this.componentList = newList;
    }
    
    /**
     * Return a copy of this object with a cloned component list.
     */
    public Object clone() {
        PaletteFolder folder;
        try {
            folder = (PaletteFolder)super.clone();
            if (componentList != null) {
                folder.setComponentList((PaletteComponentNode)componentList.clone());
                // After cloning the list, the components reached through the copy are pointed at
                // the copy rather than the original folder.
                folder.resetFolder();
            }
            return folder;
        } catch(CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Go through the components in the component list, and make sure
     * all of their folders are "this".
     */
    public void resetFolder() {
        if (componentList != null) {
            PaletteComponentNode node = componentList;
            PaletteComponent comp;
            while (node != null) {
                comp = (PaletteComponent)node.getData();
                comp.setFolder(this);
                node = node.getNextComponentNode();
            }
        }
    }

    /**
     * Append a node containing the PaletteComponent comp on the end of the component
     * list. Set comp's folder to "this".
     */
    public void appendComponent(PaletteComponent comp) {
        if (comp == null) {
            return;
        }
        // Create a new node to insert.
        PaletteComponentNode  node = new PaletteComponentNode(comp, null, null);

        if (componentList == null) {
            componentList = node;
        } else {
            PaletteComponentNode tail = (PaletteComponentNode)componentList.getTail();
            tail.appendLink(node);
        }
        // The folder is set only once the component is linked. The add methods below do the same,
        // so the back pointer always matches the list that holds the component.
        comp.setFolder(this);
    }

     /**
      * Append a node containing the PaletteComponent comp immediately after
      * the node containing the PaletteComponent "after".  Set comp's folder
      * to "this".
      */

     public void appendComponentAfter(PaletteComponent comp, PaletteComponent after) {
         // This does nothing when "after" is not in the list. In that case the component's folder
         // is not changed either.
         if (comp == null || after == null || componentList == null) {
             return;
         }

         // Create a new node to insert.
        PaletteComponentNode  node = new PaletteComponentNode(comp, null, null);

        PaletteComponentNode afterNode = componentList.findNode(after);
        if (afterNode == null) {
            return;
        }

        node.appendLinkAfter(afterNode);
        comp.setFolder(this);
     }

     public void insertComponent(PaletteComponent comp) {
         if (comp == null) {
             return;
         }
         // Create a new node to insert.
        PaletteComponentNode  node = new PaletteComponentNode(comp, null, null);

        if (componentList == null) {
            componentList = node;
        } else {
            componentList.insertLink(node);
            // The new node becomes the first element, so componentList must be moved to it after
            // linking.
            componentList = node;
        }
        comp.setFolder(this);
     }

     public void insertComponentBefore(PaletteComponent comp, PaletteComponent before) {
         if (comp == null || before == null || componentList == null) {
             return;
         }
         // Create a new node to insert.
        PaletteComponentNode  node = new PaletteComponentNode(comp, null, null);

        PaletteComponentNode beforeNode = componentList.findNode(before);
        if (beforeNode == null) {
            return;
        }
        // We need to reset head of list if beforeNode is
        // componentList.
        if (beforeNode == componentList) {
            componentList = node;
        }

        node.insertLinkBefore(beforeNode);
        comp.setFolder(this);
     }

     public void removeComponent(PaletteComponent comp) {
         if (comp == null || componentList == null) {
             return;
         }
         PaletteComponentNode node = componentList.findNode(comp);
         if (node == null) {
             return;
         }
         if (node == componentList) {
             // When the head is removed, the head moves to its successor before unlinking.
             // Otherwise componentList would still point at the removed node.
             componentList = (PaletteComponentNode)node.getNext();
         }
         node.removeLink();
         // The folder is cleared only when the component was actually found and removed.
         comp.setFolder(null);
     }

     public PaletteComponentNode findComponentNode(PaletteComponent c) {
         if (c != null && componentList != null) {
             return componentList.findNode(c);
         }
         return null;
     }
     
     public void print(String indent) {
        System.out.println(indent + label + " folder "+ toString());
        indent += "  ";
        if (componentList == null) {
            System.out.println(indent + "<empty component list>");
        } else {
            componentList.print(indent);
        }
    }    
}
