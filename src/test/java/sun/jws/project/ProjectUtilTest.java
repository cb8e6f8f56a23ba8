/*
 * Checks ProjectUtil's rules for new project names and its source templates. The first test points
 * the user home and the default project directory at temporary folders, loads the portfolio
 * registry and makes its default portfolio current, then checks that a name is refused when it is
 * empty, not an identifier, a keyword, already has a .prj file, or is already in the portfolio. It
 * also checks DefaultNames numbering. The second test writes every template kind and compiles them
 * together with the system Java compiler.
 */
package sun.jws.project;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;
import sun.jws.base.Portfolios;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectList;
import sun.jws.base.Session;
import sun.jws.util.Platform;

/** The name rules of new projects and the source templates. */
public class ProjectUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void projectNamesMustBeClassNamesAndNew() throws Exception {
        // The old home is kept so the finally block can restore it; otherwise later tests in the
        // same JVM would read and write the temporary home.
        String old = Platform.host.getUserHome();
        Platform.host.setUserHome(tmp.getRoot().getPath());
        I18N.putProperty("jws.defaultProjectDirectory", tmp.newFolder("jws").getPath());
        try {
            // The registries and portfolio must be loaded and a current portfolio set before
            // validation, because the check at the "in the portfolio" step looks names up in the
            // current portfolio.
            Session.setRegistries();
            Portfolios ps = new Portfolios();
            ProjectContext.setPortfolios(ps);
            ps.readMaster();
            ProjectList pl = ps.getDefault();
            assertTrue(ProjectContext.setCurrentPortfolio(pl));
            String dir = tmp.newFolder("d").getPath();
            // A null result means the name is accepted; any non-null result is a refusal.
            assertNull(ProjectUtil.validateProjname("Demo", dir, null, false));
            assertNotNull(ProjectUtil.validateProjname("", dir, null, false));
            assertNotNull(ProjectUtil.validateProjname("my-demo", dir, null, false));
            assertNotNull(ProjectUtil.validateProjname("class", dir, null, false));
            ProjectItem pi = new ProjectItem(dir, "Demo");
            pi.setString("sun.jws.type", "package");
            // write() creates Demo.prj in dir, which is what makes the next check refuse the name.
            assertTrue(pi.write());
            assertNotNull(ProjectUtil.validateProjname("Demo", dir, null, false));   // its .prj exists
            assertTrue(pl.addProject(ps.newProject(pi, pl)));
            // Deleting the .prj file leaves the portfolio entry as the only reason the next check
            // can refuse "Demo".
            assertTrue(new File(dir, "Demo.prj").delete());
            assertNotNull(ProjectUtil.validateProjname("Demo", dir, null, false));   // in the portfolio
            // A project given as its own subproject is refused.
            assertNotNull(ProjectUtil.validateSubproject(pi, pi));
            // Names count up from Project1; once a Project1 folder exists in the default
            // directory, the next suggestion skips to Project2.
            assertEquals("Project1", DefaultNames.getProjname(null));
            new File(DefaultNames.getDir(null), "Project1").mkdirs();
            assertEquals("Project2", DefaultNames.getProjname(null));
        } finally {
            I18N.removeProperty("jws.defaultProjectDirectory");
            Platform.host.setUserHome(old);
        }
    }

    @Test
    public void everyTemplateCompiles() throws Exception {
        File src = tmp.newFolder("src");
        // The last argument picks the template kind; kinds 3 and 4 are written here with no
        // package, while kinds 0, 1 and 2 below go into package p.q.
        ProjectUtil.addTemplate(new File(src, "Show.java").getPath(), "Show", null, null, 3);
        ProjectUtil.addTemplate(new File(src, "Main.java").getPath(), "Main", null, null, 4);
        File pkg = tmp.newFolder("pkg");
        String[] files = {"Bean.java", "BeanBeanInfo.java", "BeanCustomizer.java", "Other.java", "OtherBeanInfo.java"};
        ProjectUtil.addTemplate(new File(pkg, files[0]).getPath(), files[0], files[0], "p.q", 0);
        // With true, the BeanInfo for Bean refers to BeanCustomizer.class, as the assertion below
        // checks; Other gets false and has no customizer file, yet the whole set still compiles.
        ProjectUtil.addTemplate(new File(pkg, files[1]).getPath(), files[1], "Bean", "p.q", 1, true);
        ProjectUtil.addTemplate(new File(pkg, files[2]).getPath(), files[2], "Bean", "p.q", 2);
        ProjectUtil.addTemplate(new File(pkg, files[3]).getPath(), files[3], files[3], "p.q", 0);
        ProjectUtil.addTemplate(new File(pkg, files[4]).getPath(), files[4], "Other", "p.q", 1, false);
        assertTrue(Files.readString(new File(pkg, files[1]).toPath()).contains("BeanCustomizer.class"));
        File out = tmp.newFolder("out");
        String[] args = {"-nowarn", "-d", out.getPath(), new File(src, "Show.java").getPath(),
                         new File(src, "Main.java").getPath(), new File(pkg, files[0]).getPath(),
                         new File(pkg, files[1]).getPath(), new File(pkg, files[2]).getPath(),
                         new File(pkg, files[3]).getPath(), new File(pkg, files[4]).getPath()};
        // run returns 0 only when all seven generated files compile.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
        // Package p.q places the classes under p/q in the output folder.
        assertTrue(new File(out, "p/q/OtherBeanInfo.class").exists());
    }
}
