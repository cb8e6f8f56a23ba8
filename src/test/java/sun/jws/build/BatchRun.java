package sun.jws.build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: writes projects into a directory and runs the batch build on them in a child JVM:
 * Main with the start command jws.batch.build (BatchBuilder ends the VM).
 */
class BatchRun {

    final File dir;
    /** Output (stdout and stderr) of the last run. */
    String out;

    BatchRun(File dir) {
	this.dir = dir;
	new File(dir, "home").mkdir();
    }

    File file(String path) {
	return new File(dir, path);
    }

    File write(String path, String... lines) throws IOException {
	File f = file(path);
	f.getParentFile().mkdirs();
	Files.write(f.toPath(), Arrays.asList(lines));
	return f;
    }

    /** Writes a project file: the version line, then the given key=value and list lines. */
    File project(String path, String... lines) throws IOException {
	List<String> all = new ArrayList<>();
	all.add("sun.jws.version.2");
	all.addAll(Arrays.asList(lines));
	return write(path, all.toArray(new String[0]));
    }

    /**
     * Runs the batch build in dir with this JVM's flags, the JDK's bin as jdk.bin and home/ as
     * the user's home. Arguments starting with -D go to the JVM. Returns the exit status.
     */
    int run(String... args) throws Exception {
	String javaHome = System.getProperty("java.home");
	List<String> cmd = new ArrayList<>();
	cmd.add(javaHome + "/bin/java");
	cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
	cmd.add("-Djdk.bin=" + javaHome + "/bin");
	cmd.add("-Duser.home=" + file("home"));
	cmd.add("-Djws.startcmd=jws.batch.build");
	List<String> progArgs = new ArrayList<>();
	for (String a : args) {
	    (a.startsWith("-D") ? cmd : progArgs).add(a);
	}
	cmd.add("-cp");
	cmd.add(System.getProperty("java.class.path"));
	cmd.add(sun.jws.Main.class.getName());
	cmd.addAll(progArgs);
	Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	try (InputStream in = p.getInputStream()) {
	    in.transferTo(buf);
	}
	int rc = p.waitFor();
	out = buf.toString();
	return rc;
    }
}
