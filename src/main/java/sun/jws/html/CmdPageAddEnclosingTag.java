/*
 * Wraps a non-atomic CmdTagAddEnclosingTag that encloses the affected tags in a given tag, and
 * runs it as this page command's work. Afterwards it opens the editor for the last tag added when
 * asked to. Otherwise, if no tag was added, it warns the user in the nearest enclosing Frame of
 * the page's window.
 */
package sun.jws.html;

import java.awt.Component;
import java.awt.Frame;

import sun.jpro.i18n.I18N;
import sun.jws.awt.WarningDialog;

class CmdPageAddEnclosingTag extends CmdPageOp {

  /**
   * Set only through init. The three-argument constructor passes false.
   */
  protected boolean showEditor = false;

  protected CmdPageAddEnclosingTag(Page page,
                           TagSet affectedTags,
                           Tag enclosingTag, boolean atomic) {
    super(page, atomic);

    ctaet = new CmdTagAddEnclosingTag(affectedTags,
                                      enclosingTag,
                                      -1, false);
    init(false);
  }

  protected CmdPageAddEnclosingTag(Page page,
                           TagSet affectedTags,
                           Tag enclosingTag, boolean showEditor, boolean atomic) {
    super(page, atomic);

    ctaet = new CmdTagAddEnclosingTag(affectedTags,
                                      enclosingTag,
                                      -1, false);

    init(showEditor);
  }

  /**
   * Inner command built in both constructors with atomic false, so undo, canonify and commit
   * happen through this command rather than the inner one.
   */
  private CmdTagAddEnclosingTag ctaet;

  private void init(boolean showEditor) {
    this.showEditor = showEditor;
  }

  public String toString() {
    return new StringBuffer().append("CmdPageAddEnclosingTag[").append(ctaet.enclosingTag.name).append("]").toString();
  }

  // perform the command
  protected void performCommand() {

    // Any ordinary tags-added result is silent. When showEditor is set but no tag was added, the
    // numTagsAdded check below still runs.
    ctaet.doIt();
    
    // display the tag's editor if needed
    if(showEditor && ctaet.lastTagAdded != null) {
      TagView view = page.findViewForTag(ctaet.lastTagAdded);
      if(view != null) {
        view.showEditor();
      }
    } else if(ctaet.numTagsAdded < 1) {
      // inform user of tag failure
      Component frame = page.getDocumentWindow();
      // Walks up the parent chain because the warning needs a Frame. If no Frame is found, no
      // warning is shown.
      while(frame!=null && (frame instanceof Frame) == false) {
        frame = frame.getParent();
      }
      if(frame != null) {
        WarningDialog.show((Frame)frame, 
            I18N.fmtMsg("sun.jws.html.CmdPageAddEnclosingTag.You__must__select__tex.fmt", tagToNiceName(ctaet.enclosingTag)));
      }
    }
  }

  /**
   * Picks the article for the tag name. "A" uses the hyperlink message; a name starting with A, E,
   * I, O or U in either case uses the "an" form (for example "EM"); any other name, including an
   * empty one, uses the "a" form.
   */
  private String tagToNiceName(Tag tag) {
    String name = null;
    if(tag.name.equals("A")) {
      name = I18N.getMsg("sun.jws.html.CmdPageAddEnclosingTag.a__hyperlink");
    } else {
        String firstChar = tag.name.length() > 0 ? tag.name.substring(0, 1) : "";

      if(firstChar.equalsIgnoreCase("A") ||
         firstChar.equalsIgnoreCase("E") ||
         firstChar.equalsIgnoreCase("I") ||
         firstChar.equalsIgnoreCase("O") ||
         firstChar.equalsIgnoreCase("U")) {
        name = I18N.fmtMsg("sun.jws.html.CmdPageAddEnclosingTag.an__{0}__tag.fmt", tag.name );
      } else {
        name = I18N.fmtMsg("sun.jws.html.CmdPageAddEnclosingTag.a__{0}__tag.fmt", tag.name );
      }
    }
    return name;
  }
}
