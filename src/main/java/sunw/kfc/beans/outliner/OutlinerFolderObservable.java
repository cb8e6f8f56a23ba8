package sunw.kfc.beans.outliner;

import java.util.Observable;

/** OutlinerFolderObservable tells its observers when a folder is expanded or collapsed */
public class OutlinerFolderObservable extends Observable {

	/** Notify the observers that this folder has just been expanded or collapsed
	 */
	public void expandedOrCollapsed(OutlinerFolder folder) {
		// Without setChanged, notifyObservers does nothing; observers receive the folder as the
		// argument.
		setChanged();
		notifyObservers(folder);
	}
}
