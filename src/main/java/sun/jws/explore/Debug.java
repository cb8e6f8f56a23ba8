package sun.jws.explore;

import sun.jws.util.DebugImpl;

/**
 * Levelled debug output: at(n) is true while enabled and n is no more than the level. Off, at
 * level 0, until enabled.
 */
public class Debug extends DebugImpl {
  private int level;

  public Debug(String prefix) {
    super(false);
    setPrefix(prefix);
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  public boolean at(int n) {
    return on() && (n <= level);
  }
}
