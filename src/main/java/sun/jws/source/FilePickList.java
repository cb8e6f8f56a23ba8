package sun.jws.source;

import java.util.Observable;
import java.util.Vector;

import sun.jpro.i18n.I18N;

/* Observable file pick list. Observers work with FilePickListItem(s)
 *
 * The list is read from the I18N persistent store by loadPickList().
 * Can register two types of subscribers for list changes --
 * 1) Observers of type sun.jws.source.FilePickListSubscriber
 * 2) Observers of type java.util.Observer
 *
 * NOTE: The objects passed to notifyObservers by this class will be
 * FilePickListItem objects
 */
public class FilePickList extends Observable { 

    /**
     * Used when the jws.pce.picklist.size property is not set.
     */
    static final int DEFAULT_FILE_PICK_LIST_SIZE = 12;

    Vector plist;
    int plSize;

    public FilePickList()  {
        Integer iSize  = I18N.getInteger("jws.pce.picklist.size");

        synchronized (listLock) {
            if (iSize == null) {
                plSize = DEFAULT_FILE_PICK_LIST_SIZE;
            } else {
                plSize = iSize.intValue();
            }
            // Initial capacity is twice the limit. The list itself never stays above plSize
            // entries.
            plist = new Vector(2 * plSize);
        }
    }

    public int getMaxSize() {
        return plSize;
    }

    // Lock for plist synchronization
    Integer listLock = new Integer(0);

    public void loadPickList() {
        Integer iCnt = I18N.getInteger("jws.pce.picklist.count");

        if (iCnt == null) {
            return;
        }
        
        int cnt = iCnt.intValue();
       
        // Entries are numbered 0..count-1 and pushed in order, so the last one ends up most
        // recent. Missing entries are skipped.
        for(int i=0; i<cnt; i++) {
            String fname = I18N.getMessage("jws.pce.picklist.item." + i);
            if (fname != null) {
                pushFileToList(fname);
            }
        }
    }

    /**
     * Saves in list order, oldest first, so loadPickList rebuilds the same order.
     */
    public void savePickList() {
        int cnt = getListCount();
        I18N.putProperty("jws.pce.picklist.count", String.valueOf(cnt));
        for(int i=0; i<cnt; i++) {
            FilePickListItem p = (FilePickListItem)plist.elementAt(i);
            I18N.putProperty("jws.pce.picklist.item." + i, p.filename);
        }
    }

    public void pushFileToList(String filename) {
        int i;

        FilePickListItem item = null;
        int pos = 0;

        if (filename == null) return;

        // Marks the change for the deletion notice. notifyObservers clears the flag, so it is set
        // again before the final notice.
        setChanged();

        synchronized (listLock) {

            // Is current filename already in list? If so, remember
            // it and its position then terminate the loop
            for(i=0; (i<plSize) && (i < getListCount()); i++) {
                FilePickListItem p = (FilePickListItem)plist.elementAt(i);
                if (filenameCompare(p.filename, filename) == 0) {
                    item = p;
                    pos = i;
                    break;
                }
            }

            // If file already found, then remove it from list and
            // reuse it
            boolean listed = item != null;
            if (listed) {

                // Remove the element from the current location
                plist.removeElementAt(pos);

            } else {
                // Not found, create one
                item = new FilePickListItem(filename);
            }

            // An invalid name is not added. If it was already listed, it has just been removed,
            // and the subscribers are told to remove it too.
            if (!item.filenameValid()) {
                if (listed) {
                    item.setItemFlag(1);
                    notifyObservers(item);
                }
                return;
            }

            // Now add the selected item to the end of the list.  This allows
            // circular rotation.  To signal to observers (subscribers) to
            // move the filename to the top of the list, we must delete it
            // first and add it later
            plist.addElement(item);

            // If garbage collection needed, then remove top item,
            // and signal to observers (subscribers) to remove file 
            // from the list
            if (getListCount() > plSize) {

                // Remove top element and signal the file should be deleted
                FilePickListItem deletedItem = (FilePickListItem)plist.elementAt(0);
                plist.removeElementAt(0);
                deletedItem.setItemFlag(1);
                notifyObservers(deletedItem);
            }
            
            // Now signal to observers (subscribers) to move/load the
            // filename to the top of file pick list. The filename may have
            // existed in the list before or may not.
            item.setItemFlag(0);
            setChanged();
            notifyObservers(item);
        }
    }

    /*
     * For each file already in the list, we call the subscriber to load it
     * in his/her "file pick" list, then register it for later changes.
     */
    public void registerSubscriber(FilePickListSubscriber subscriber) {

        // Synchronize since plist may be updated while this iterator 
        // is running
        synchronized (listLock) {
            // Replays the current items with flag 0, oldest first, before the subscriber is
            // registered for later changes.
            for (int i=0; i<getListCount(); i++) {
                FilePickListItem item = (FilePickListItem)plist.elementAt(i);
                item.setItemFlag(0);
                subscriber.update(this, item);
            }
        }
        subscriber.setFilePickList(this);
        addObserver(subscriber);
    }

    public void unregisterSubscriber(FilePickListSubscriber subscriber) {
        subscriber.setFilePickList(null);
        deleteObserver(subscriber);
    }

    // Obtain the list. This will be returned as a java.util.Vector, which is
    // a synchronized collection.
    public Vector getList() {
        // Returns the live vector itself, not a copy.
        return plist;
    }

    public int getListCount() {
        int iRet = 0;
        synchronized (listLock) {
            if (plist != null) {
                iRet = plist.size();
            }
        }
        return iRet;
    }

    // Case-sensitive comparison of two file names.
    // Returns a negative value if f1 < f2, 0 if f1 == f2, a positive value if f1 > f2.
    // May be overridden in a derived class if needed...
    int filenameCompare(String f1, String f2) {
        return f1.compareTo(f2);
    }
}
