/*
 * Describes one command-line option: its accepted names, whether it takes a value, and the value
 * once set, with subclasses defining action.
 */
package sun.jws.build;

import java.util.Enumeration;
import java.util.Vector;

abstract class CmdLineOption {
  /**
   * Not set here, so a subclass must fill it before either isNameOf is called.
   */
  Vector names;
  boolean valueP;
  String value;

  CmdLineOption() {
    this.valueP = false;
  }

  protected abstract void action();

  /**
   * Long names match ignoring case, while the Character overload matches only one-character names
   * exactly, so single letters are case-sensitive.
   */
  protected boolean isNameOf(String pattern) {
    Enumeration enumNames = names.elements();
    String name = null;
    while (enumNames.hasMoreElements()) {
      name = (String) enumNames.nextElement();
      if (name.equalsIgnoreCase(pattern)) {
        return true;
      }
    }
    return false;
  }

  protected boolean isNameOf(Character ch) {
    Enumeration enumNames = names.elements();
    String name = null;
    while (enumNames.hasMoreElements()) {
      name = (String) enumNames.nextElement();
      if (name.length() == 1 && name.charAt(0) == ch.charValue()) {
        return true;
      }
    }
    return false;
  }

  protected boolean isValueExpected() {
    return this.valueP;
  }

  protected String getValue() {
    return this.value;
  }

  protected void setValue(String newValue) {
    this.value = newValue;
  }
}
