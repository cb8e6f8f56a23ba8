package sun.jws.source;

import java.util.Observer;

/**
 * A user of the FilePickList, such as an editor's recent-files menu. update receives the
 * FilePickListItem that changed; setFilePickList tells it the list it was registered with (null
 * when it is unregistered).
 */
public interface FilePickListSubscriber extends Observer {
    public void setFilePickList(FilePickList list);
}
