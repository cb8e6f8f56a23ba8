package sun.jws.base;

/**
 * The key table of the IDE: the source editor's keys and the keys of the
 * IDE's build and debug commands.  Those are carried out by the menu item or
 * button their menu action names.
 */
public class KeyBindPce extends KeyBindBasic {
    public static final int BUILD         = 101;
    public static final int BUILD_NEXT    = 102;
    public static final int BUILD_PREV    = 103;
    public static final int DEBUG_CONT    = 111;
    public static final int DEBUG_STEP_OVER = 112;
    public static final int DEBUG_STEP_INTO = 113;

    public KeyBindPce() {
        defineAction("Build", "Build", BUILD, "key.build.build", "jws.build.build", "F7");
        defineAction("Build", "Next error", BUILD_NEXT, "key.build.next", "jws.build.next", "F4");
        defineAction("Build", "Previous error", BUILD_PREV, "key.build.prev", "jws.build.prev", "Shift+F4");
        defineAction("Debug", "Continue", DEBUG_CONT, "key.debug.cont", "jws.debug.cont", "F5");
        defineAction("Debug", "Step over", DEBUG_STEP_OVER, "key.debug.stepover", "jws.debug.step-over", "F10");
        defineAction("Debug", "Step into", DEBUG_STEP_INTO, "key.debug.stepinto", "jws.debug.step-into", "F11");
    }
}
