/*
 * Checks the project model in a temporary user home. Portfolios creates its master file and a
 * personal portfolio, ProjectItem writes and reads a .prj file, and ProjectList holds projects and
 * a default. ProjectContext makes a portfolio current and notifies listeners registered with the
 * session's project registry. Before each test setUp points the home at a fresh folder, clears the
 * remembered default project folder and resets the session registries.
 */
package sun.jws.base;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

public class ProjectModelTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private String oldHome;

    @Before
    public void setUp() {
        oldHome = Platform.host.getUserHome();
        Platform.host.setUserHome(home.getRoot().getPath());
        I18N.removeProperty("jws.defaultProjectDirectory");   // an earlier session's Portfolios keeps its own
        Session.setRegistries();
    }

    @After
    public void tearDown() {
        Platform.host.setUserHome(oldHome);
    }

    @Test
    public void portfoliosProjectsAndTheirNotices() throws Exception {
        Portfolios portfolios = new Portfolios();
        ProjectContext.setPortfolios(portfolios);
        // In a fresh home the master file reads as empty and is created along with
        // jws/personal.psf.
        assertEquals("", portfolios.readMaster());
        assertTrue(new File(Platform.host.getConfigDir(), "portfolios").isFile());
        File personal = new File(home.getRoot(), "jws/personal.psf");
        assertTrue(personal.isFile());
        ProjectList pl = portfolios.getDefault();
        // The portfolio's filename carries a five-character prefix, the same "file:" used to open
        // the project below, which substring(5) strips.
        assertEquals(personal.getPath(), new File(pl.getFilename().substring(5)).getPath());

        Vector notices = new Vector();
        // Records the action code and project name of each notice and lets it proceed.
        ProjectNotice listener = (action, pi, portfolio) -> {
            notices.addElement(action + " " + (pi == null ? null : pi.getName()));
            return true;
        };
        Session.getProjectRegistry().register(listener);

        // a project written to its file reads back equal
        String dir = new File(home.getRoot(), "jws/demo").getPath();
        ProjectItem pi = new ProjectItem(dir, "demo");
        pi.setString("sun.jws.type", "standalone");
        pi.setClassname("demo.Main");
        assertTrue(pi.write());
        ProjectItem back = new ProjectItem("file:" + dir + "/demo.prj");
        assertTrue(back.read());
        assertEquals("standalone", back.getString("sun.jws.type"));
        assertEquals("demo.Main", back.getClassname());
        assertEquals("demo", back.getName());

        assertTrue(pl.addProject(pi));
        Vector path = new Vector();
        path.addElement(pi);
        assertTrue(pl.setDefault(path));
        // Notices raised while adding and setting the default are dropped, so only those from
        // making the portfolio current are counted.
        notices.removeAllElements();

        // making the portfolio current makes its default project current and tells the listeners
        assertFalse(ProjectContext.setCurrentPortfolio(null));
        assertTrue(ProjectContext.setCurrentPortfolio(pl));
        assertSame(pl, ProjectContext.getCurrentPortfolio());
        assertSame(pi, ProjectContext.getCurrentProject());
        // Exactly one notice arrives, with action 2 and project demo.
        assertEquals("[2 demo]", notices.toString());

        ProjectContext.setCurrentProject(null);
        assertNull(ProjectContext.getCurrentProject());
        // Unregistering keeps this listener from seeing notices in other tests.
        Session.getProjectRegistry().unregister(listener);
    }

    @Test
    public void aPortfolioChangedOnDiskIsReadAgainWithItsNewDefault() throws Exception {
        ProjectContext.setPortfolios(new Portfolios());
        File psf = new File(home.getRoot(), "work.psf");
        // A header line, then one relative .prj path per line; the "(default)" prefix marks the
        // default project.
        Files.write(psf.toPath(), "sun.jws.version2\n(default)a/a.prj\nb/b.prj\n".getBytes());
        ProjectList pl = new ProjectList(psf.getPath());
        assertTrue(pl.read());
        assertEquals(1, pl.getDefaultList().size());
        assertEquals("a", pl.getDefault().getName());

        // another session rewrites the portfolio with b as its default
        Files.write(psf.toPath(), "sun.jws.version2\na/a.prj\n(default)b/b.prj\n".getBytes());
        // Pushes the modification time two seconds ahead so the file counts as changed even if
        // both writes land within the same timestamp.
        psf.setLastModified(psf.lastModified() + 2000);
        assertTrue(pl.read());
        // Both projects remain, and the default list now holds only b.
        assertEquals(2, pl.getProjects().size());
        assertEquals(1, pl.getDefaultList().size());
        assertEquals("b", pl.getDefault().getName());
    }
}
