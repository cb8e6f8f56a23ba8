/*
 * Checks that Session.newKeyBindings picks a key table from the jws.startcmd system property, and
 * that changed bindings are saved to key.properties in the config folder and read back. Each test
 * gets a temporary user home with its config folder created. tearDown restores the home and
 * removes jws.startcmd both from the I18N defaults and from the system properties.
 */
package sun.jws.base;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

public class KeyBindTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private String oldHome;

    @Before
    public void setUp() {
        oldHome = Platform.host.getUserHome();
        Platform.host.setUserHome(home.getRoot().getPath());
        new File(Platform.host.getConfigDir()).mkdirs();
    }

    @After
    public void tearDown() {
        Platform.host.setUserHome(oldHome);
        I18N.removeDefaultProperty("jws.startcmd");
        System.getProperties().remove("jws.startcmd");
    }

    private static KeyBind bindingsFor(String startCmd) {
        // A null command removes the property, which yields the basic table as asserted below.
        if (startCmd == null)
            System.getProperties().remove("jws.startcmd");
        else
            System.setProperty("jws.startcmd", startCmd);
        return Session.newKeyBindings();
    }

    @Test
    public void eachStartCommandGetsItsTable() {
        KeyBind pce = bindingsFor("jws.showwin.mainide");
        assertEquals(KeyBindPce.class, pce.getClass());
        // Only the IDE table binds F4, there to build next.
        assertEquals(KeyBindPce.BUILD_NEXT, pce.keyidToActionid(KeyBind.keyEncode("F4")));
        assertEquals(KeyBindHtml.class, bindingsFor("jws.showwin.htmledit").getClass());
        // jws.showwin.pce gets the basic table, not KeyBindPce.
        assertEquals(KeyBindBasic.class, bindingsFor("jws.showwin.pce").getClass());
        KeyBind basic = bindingsFor(null);
        assertEquals(KeyBindBasic.class, basic.getClass());
        assertEquals(KeyBindBasic.CUT, basic.keyidToActionid(KeyBind.keyEncode("Ctrl+X")));
        assertEquals("Ctrl+X", basic.actionidToKey(KeyBindBasic.CUT));
        // An action id of 0 means the key is bound to nothing.
        assertEquals(0, basic.keyidToActionid(KeyBind.keyEncode("F4")));
        // a disabled action answers DISABLED; the IDE disables build next/prev by menu action
        assertTrue(pce.EnableAction("jws.build.next", false));
        assertEquals(KeyBind.DISABLED, pce.keyidToActionid(KeyBind.keyEncode("F4")));
    }

    @Test
    public void changedBindingIsSavedAndReadBack() throws Exception {
        File props = new File(Platform.host.getConfigDir(), "key.properties");
        // a mistyped key name is no binding, and the file is still written whole
        Files.write(props.toPath(), "key.edit.undo=Alt+BackSpace\nkey.edit.redo=Bogus+Key\nno.such.action=F9\n".getBytes());
        KeyBind kb = bindingsFor("jws.showwin.mainide");
        // The valid line still takes effect despite the bad lines next to it.
        assertEquals("Alt+BackSpace", kb.actionidToKey(KeyBindBasic.UNDO));

        KeyAction cut = kb.keyidToAction(KeyBind.keyEncode("Ctrl+X"));
        // Index 0 is the cut action's first key, Ctrl+X, which is replaced by Shift+Del.
        kb.deleteBindingAt(cut, 0);
        kb.addBinding(cut, KeyBind.keyEncode("Shift+Del"));
        kb.saveProperties();
        String saved = new String(Files.readAllBytes(props.toPath()));
        assertTrue(saved, saved.contains("key.edit.cut=Shift+Del\n"));
        // The redo action whose key name was bogus is saved with an empty value.
        assertTrue(saved, saved.contains("key.edit.redo=\n"));
        // The line naming an unknown action is kept and written at the end.
        assertTrue(saved, saved.endsWith("no.such.action=F9\n"));

        KeyBind again = bindingsFor("jws.showwin.mainide");
        assertEquals("Shift+Del", again.actionidToKey(KeyBindBasic.CUT));
        // After the reload Ctrl+X is bound to nothing.
        assertEquals(0, again.keyidToActionid(KeyBind.keyEncode("Ctrl+X")));
        assertEquals(KeyBindBasic.UNDO, again.keyidToActionid(KeyBind.keyEncode("Alt+BackSpace")));
    }
}
