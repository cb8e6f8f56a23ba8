package sun.jws.source;

import java.io.File;

/**
 * One file of the FilePickList. The item flag tells the subscribers what to do with it: 0 puts
 * the file at the top of their list (adding it if new), 1 deletes it.
 */
public class FilePickListItem {
    public String filename;
    int itemFlag;

    public FilePickListItem(String filename) {
	this.filename = filename;
    }

    /**
     * Only the name of an existing file may be in the list.
     */
    public boolean filenameValid() {
	return new File(filename).isFile();
    }

    public void setItemFlag(int flag) {
	itemFlag = flag;
    }

    public int getItemFlag() {
	return itemFlag;
    }
}
