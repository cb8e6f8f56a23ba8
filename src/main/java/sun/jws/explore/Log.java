package sun.jws.explore;

/**
 * The earlier name of ExplorableLog, kept for its callers.
 */
class Log {
  private Log() {} // no instances

  static boolean at(int level) {
    return ExplorableLog.at(level);
  }

  static void debug(String s) {
    ExplorableLog.debug(s);
  }

  static void warn(String s) {
    ExplorableLog.warn(s);
  }
}
