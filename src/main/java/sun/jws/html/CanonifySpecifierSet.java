package sun.jws.html;

import java.util.Enumeration;
import java.util.Vector;

import sun.jws.util.DebugImpl;
import sun.jws.util.InvalidTreeException;

/**
 * Holds canonify specifiers so that no entry is covered by another; add() drops whatever becomes
 * redundant.
 */
class CanonifySpecifierSet extends Vector {

  public CanonifySpecifierSet() {
  }

  public CanonifySpecifierSet(int size) {
    super(size);
  }

  public void print(DebugImpl debug) {
    if (!debug.on()) {
      return;
    }
    if (!isEmpty()) {
      debug.println("CanonifySpecifierSet:");
      Enumeration e = elements();
      while (e.hasMoreElements()) {
        CanonifySpecifier curSpec = (CanonifySpecifier)e.nextElement();
        debug.println(new StringBuffer("    ").append(curSpec).toString());
      }
    } else {
        debug.println("CanonifySpecifierSet: EMPTY");
    }
  }

  public void add(Tag tag) {
    add(new CanonifySpecifier(tag));
  }

  /**
   * Skips newSpec if an existing entry already covers it. Otherwise it removes every entry newSpec
   * covers and then appends newSpec, which keeps the no-overlap rule.
   */
  public void add(CanonifySpecifier newSpec) {
    int i = 0;
    boolean redundant = false;

    // if any element in the vector is a superset of the parameter,
    // the parameter is redundant
    for (i = 0; i < size() && !redundant; i++) {
      CanonifySpecifier curSpec = (CanonifySpecifier)elementAt(i);
      if (curSpec.isSupersetOf(newSpec)) {
        redundant = true;
      }
    }

    if (!redundant) {
      // find current sets which are a subset of the parameter and remove them
      CanonifySpecifierSet replaceList =
        new CanonifySpecifierSet(size());
      for (i = 0; i < size(); i++) {
        CanonifySpecifier curSpec = (CanonifySpecifier)elementAt(i);
        if (newSpec.isSupersetOf(curSpec)) {
          replaceList.addElement(curSpec);
        }
      }
      if (replaceList.size() > 0) {
        for (i = 0; i < replaceList.size(); i++) {
          CanonifySpecifier curSpec = (CanonifySpecifier)replaceList.elementAt(i);
          removeElement(curSpec);
        }
      }
      // add this set to the vector
      addElement(newSpec);
    }
  }

  // Merge this canonifySpecifierSet with another one.  Because the other one may be
  // null, this exists as a convenience so we don't have to do the null
  // test at every call site which wants to merge one of these things.
  public void merge(CanonifySpecifierSet set) {
    if (set == null) {
      return;
    }
    Enumeration e = set.elements();
    while (e.hasMoreElements()) {
      add((CanonifySpecifier)e.nextElement());
    }
  }

  /**
   * Specifiers without a canon root are skipped. The first one whose root belongs to a document
   * canonifies that whole document, and the rest are never visited.
   */
  public void canonify() throws InvalidTreeException {
    Enumeration e = elements();
    while (e.hasMoreElements()) {
      CanonifySpecifier curSpec = (CanonifySpecifier)e.nextElement();
      Tag canonRoot = curSpec.getCanonRoot();
      if (canonRoot == null) {
        continue;
      }
      Document doc = canonRoot.getDocument();

      if (doc != null) {
        doc.canonify();
        break;
      }
    }
  }
}
