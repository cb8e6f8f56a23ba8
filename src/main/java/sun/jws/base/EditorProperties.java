/*
 * Extends Properties so that any put or remove marks the set as changed, and save writes it back
 * to its source file only when something changed. The set loads from a URL or from a readable file
 * at construction; a set built from a URL has no source file and so is never saved.
 */
package sun.jws.base;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

import sun.jws.util.FileName;

public class EditorProperties extends Properties {

    boolean	changed;
    File	source;

    public EditorProperties(Properties defaults, URL url) throws IOException {
	super (defaults);
	this.load(url.openStream());
    }

    public EditorProperties(Properties defaults, String source) throws IOException {
	this(defaults, new File(source));
    }

    public EditorProperties(Properties defaults, File source) throws IOException {
	super (defaults);
	this.source = source;
	if (source.canRead())
	    this.load();
    }

    public EditorProperties(String source) throws IOException {
	this(new File(source));
    }

    public EditorProperties(File source) throws IOException {
	this.source = source;
	if (source.canRead())
	    this.load();
    }

    public Properties getDefaults() {
	return defaults;
    }

    public File getSource() {
	return source;
    }

    /**
     * Returns false on any failure, including a missing or unreadable file, instead of throwing.
     */
    public synchronized boolean load() {
	try {
	    InputStream in = new BufferedInputStream(new FileInputStream(source.getPath()));
	    try {
		this.load(in);
	    } finally {
		in.close();
	    }
	    return true;
	} catch (Exception e) {
	}
	return false;
    }

    public boolean save() {
	// Having nothing to write still counts as success.
	if (!changed || source == null)
	    return true;

	try {
	    String parent = source.getParent();

	    if (!source.exists())
		(new File(parent)).mkdirs();

	    File file = new File(source.getPath());
	    // The properties go to a ".tmp" sibling first, and the original is deleted only after that
	    // write has finished, so a failed write leaves the old file in place.
	    File tmp = new File(source.getPath()+".tmp");

	    if (!FileName.writable(tmp.getPath()))
		return false;

	    OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp));
	    try {
		this.save(out, "Java WorkShop Properties");

		out.flush();
	    } finally {
		out.close();
	    }

	    if (file.exists()) {
		if (!file.delete())
		    return false;
	    }

	    // Between the delete and this rename only the .tmp copy holds the data; a false return
	    // from either step leaves it there.
	    if (!tmp.renameTo(file))
		return false;

	    return true;
	} catch (Exception e) {
	}
	return false;
    }

    public Object remove(Object key) {
	changed = true;
	return super.remove(key);
    }

    public Object put(Object key, Object value) {
	changed = true;
	return super.put(key, value);
    }
}
