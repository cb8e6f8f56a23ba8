package sun.jws.Debugger;

import java.util.Observable;
import java.util.Observer;

import sunw.kfc.beans.outliner.OutlinerFolder;

//
//	Passes expansion of an outliner folder on to the debugger.
//
class ExpansionHandler implements Observer {
	OutlinerFrame pm;
	
	public ExpansionHandler(OutlinerFrame pm) {
		this.pm = pm;
	}

	/**
	 * Only expansion is forwarded; collapsing a folder does nothing. The event object must be an
	 * OutlinerFolder.
	 */
	public void update(Observable o, Object obj) {
		OutlinerFolder of = (OutlinerFolder)obj;
		
		if (of.isExpanded()) {
			pm.debugger.expandItem(null, pm.list, of);
		}
	}
}
