/*
 * Editor mark for a file position that carries a build message; following the link saves pending
 * edits, moves the editor to the mark and shows the message in the editor footer.
 */
package sun.jws.build;

import sun.jws.links.FollowLink;
import sun.jws.source.EditorMark;
import sun.jws.source.MatchError;
import sun.jws.source.SourceText;

class BuildOutputEditorMark extends EditorMark implements FollowLink {
    BuildOutputEditorMark(String filename, int lineno, int column, 
				String err) {
	super(SourceText.findOrMakeFile(filename), lineno, column, 
	    null, err);
    }

    public void followLink() {
	SourceText.saveUnsavedEdits();
	MatchError.warp(this);
	file.editor.setFooter(this.message);
    }
}
