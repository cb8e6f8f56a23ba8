package sun.jws.html;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Hashtable;

import sun.jws.util.Platform;

/**
 * Remembers the URLs shown in any document window, so links to them are drawn in the visited
 * colour. The list is kept in the file "visited.urls" of the user's config directory, one URL a
 * line; without a config directory it lives only as long as the program.
 */
public class VisitedCache {
    private static final String fileName = "visited.urls";
    private static Hashtable visitedURLs = new Hashtable();

    /**
     * Reads the URLs visited in earlier sessions. A missing or unreadable file leaves the cache
     * as it is.
     */
    public static synchronized void load() {
	File file = new File(Platform.host.getConfigDirWithSeparator() + fileName);
	if (!file.exists()) {
	    return;
	}
	try {
	    BufferedReader in = new BufferedReader(new FileReader(file));
	    String line;
	    while ((line = in.readLine()) != null) {
		if (line.length() > 0) {
		    visitedURLs.put(line, line);
		}
	    }
	    in.close();
	} catch (IOException e) {
	}
    }

    public static synchronized boolean visited(URL url) {
	return visitedURLs.containsKey(url.toExternalForm());
    }

    /**
     * Records url. A URL not seen before is also appended to the file.
     */
    public static synchronized void add(URL url) {
	String key = url.toExternalForm();
	if (visitedURLs.containsKey(key)) {
	    return;
	}
	visitedURLs.put(key, key);
	File dir = new File(Platform.host.getConfigDir());
	if (!dir.exists()) {
	    return;
	}
	try {
	    PrintWriter out = new PrintWriter(new FileWriter(new File(dir, fileName).getPath(), true));
	    out.println(key);
	    out.close();
	} catch (IOException e) {
	}
    }
}
