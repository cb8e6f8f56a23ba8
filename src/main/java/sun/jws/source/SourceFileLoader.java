package sun.jws.source;

import sun.jws.base.DocumentController;
import sun.jws.html.Document;

/**
 * Opens editors when no open editor can take a file. reuse says whether the new editor is the
 * reusable one; cursor, if not null, is where its caret goes.
 */
public interface SourceFileLoader {
    public void launch(DocumentController dc, String filename, boolean reuse, FilePos cursor);
    public void launch(DocumentController dc, SourceDoc srcDoc, boolean reuse, FilePos cursor);
    public void launchDocument(DocumentController dc, Document doc, boolean reuse,
			       FilePos cursor);
}
