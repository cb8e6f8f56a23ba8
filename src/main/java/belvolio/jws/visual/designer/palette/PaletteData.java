package belvolio.jws.visual.designer.palette;

/**
 * This represents the palette data.
 *
 * The internal representation of the palette is a list of palette
 * folders, each of which contains a palette component list.
 */

public class PaletteData implements Cloneable {
    private PaletteFolderNode  folderList;

    public PaletteData() {
        folderList = null;
    }

    public PaletteFolderNode getFolderList() {
        return folderList;
    }

    public void setFolderList(PaletteFolderNode newList) {
        folderList = newList;
    }

    /**
     * Return a copy of this object with a cloned folder list.
     */

    public Object clone() {
        PaletteData data;
        try {
            // The shallow copy shares the folder list until it is replaced below. A null list
            // simply stays null in the copy.
            data = (PaletteData)super.clone();
            if (folderList != null) {
               data.setFolderList((PaletteFolderNode)folderList.clone());
            }
            return data;
        } catch(CloneNotSupportedException e) {
            // Cannot happen while this class implements Cloneable.
            return null;
        }
    }

    /**
     * Append a node containing the PaletteFolder on the end of the palette
     * folder list.
     */

    public void appendFolder(PaletteFolder folder) {
        if (folder == null) {
            return;
        }
        // Create a new node to insert.
        PaletteFolderNode  node = new PaletteFolderNode(folder, null, null);

        if (folderList == null) {
            folderList = node;
        } else {
            PaletteFolderNode tail = (PaletteFolderNode)folderList.getTail();
            tail.appendLink(node);
        }
    }

     /**
      * Append a node containing the PaletteFolder folder immediately after
      * the node containing the PaletteFolder "after".
      */

     public void appendFolderAfter(PaletteFolder folder, PaletteFolder after) {
         // This does nothing when the list is empty or "after" is not in it. The folder is then
         // not added anywhere.
         if (folder == null || after == null || folderList == null) {
             return;
         }

         // Create a new node to insert.
        PaletteFolderNode  node = new PaletteFolderNode(folder, null, null);

        PaletteFolderNode afterNode = folderList.findNode(after);
        if (afterNode == null) {
            return;
        }

        node.appendLinkAfter(afterNode);
     }

     public void insertFolder(PaletteFolder folder) {
         if (folder == null) {
             return;
         }
         // Create a new node to insert.
        PaletteFolderNode  node = new PaletteFolderNode(folder, null, null);

        if (folderList == null) {
            folderList = node;
        } else {
            folderList.insertLink(node);
            // The new node becomes the first element, so the head field must be moved to it after
            // linking.
            folderList = node;
        }
     }

     public void insertFolderBefore(PaletteFolder folder, PaletteFolder before) {
         if (folder == null || before == null || folderList == null) {
             return;
         }
         // Create a new node to insert.
        PaletteFolderNode  node = new PaletteFolderNode(folder, null, null);

        PaletteFolderNode beforeNode = folderList.findNode(before);
        if (beforeNode == null) {
            return;
        }
        // We need to reset head of list if beforeNode is
        // folderList.
        if (beforeNode == folderList) {
            folderList = node;
        }

        node.insertLinkBefore(beforeNode);
     }

     public void removeFolder(PaletteFolder folder) {
         if (folder == null || folderList == null) {
             return;
         }
         PaletteFolderNode node = folderList.findNode(folder);
         if (node == null) {
             return;
         }
         if (node == folderList) {
             // When the head is removed, the head moves to its successor before the node is
             // unlinked. Otherwise folderList would still point at the removed node.
             folderList = (PaletteFolderNode)node.getNext();
         }
         node.removeLink();
     }

     public PaletteFolderNode findFolderNode(PaletteFolder f) {
         if (f != null && folderList != null) {
             return folderList.findNode(f);
         }
         return null;
     }

     public PaletteFolder findFolder(String folderName) {
         if (folderName != null && folderList != null) {
             PaletteFolderNode  node = folderList;
             PaletteFolder   result = null;
             for (; node != null; node = (PaletteFolderNode)node.getNext()) {
                 PaletteFolder folder = (PaletteFolder)node.getData();
                 // Every folder in the list must have a non-null label here. The match is exact
                 // and case sensitive, and the first match wins.
                 if (folder.getLabel().equals(folderName)) {
                     result = folder;
                     break;
                 }
             }
             return result;
         }
         return null;
     }

     public void print(String indent) {
        System.out.println(indent + toString());
        indent += "  ";
        if (folderList == null) {
            System.out.println(indent + "<empty folder list>");
        } else {
            folderList.print(indent);
        }
    }
}
