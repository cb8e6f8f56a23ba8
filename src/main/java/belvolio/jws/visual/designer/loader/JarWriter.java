package belvolio.jws.visual.designer.loader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sun.jpro.i18n.I18N;

/**
* Writes the items of a VJJarLoader out to a jar file, storing each
* entry uncompressed with its size and CRC set by hand.
* 
* The number of bytes read for each entry is checked against its size
* while computing the CRC.  If the sizes differ the JarWriter 
* throws an exception.
*/
public class JarWriter {

    /**
     * One CRC32 is shared by all entries and reset before each use, so one JarWriter must not
     * write two jars at once.
     */
    private CRC32 crc32 = new CRC32();
    private String jarFileName;
    private String destDir;
    private String jarPath;

    public JarWriter(String jarFileName, String destDir) {
	this.jarFileName = jarFileName;
	this.destDir = destDir;
	// Example: destDir "out" and jar "a.jar" give "out/a.jar" where the separator is '/'.
	this.jarPath = 
				new StringBuffer(String.valueOf(this.destDir))
					    .append(File.separator)
					    .append(this.jarFileName)
					    .toString();
    }

    public JarWriter(String jarFileName, String destDir, VJJarLoader jarloader){
	this(jarFileName, destDir);
    	// Failures are only reported on stderr; the constructor still returns normally.
    	try{
	    createJar(jarloader);
    	}
        catch(IOException ex) {
            System.err.println(I18N.fmtMsg
	("belvolio.jws.visual.designer.loader.JarWriter.ExceptionCreatingJar", 
					    jarFileName));
            ex.printStackTrace();
        }
    }

    public void createJar(VJJarLoader jarloader)
	throws IOException
    {
	OutputStream out = new FileOutputStream(jarPath);
	try {
	// use all jaritems as we want this function to reproduce the jarfile
	Vector jaritems = jarloader.getJarItems(VJJarItem.ALL_ITEMS);
	int size = jaritems.size();
	// The jar's own path in entry-name form. It is used to skip an item that names the output jar
	// itself.
	String zname = jarPath.replace(File.separatorChar, '/');
	if (zname.startsWith("./")) {
	    zname = zname.substring(2);
	}
	ZipOutputStream zos = new ZipOutputStream(out);
	// STORED entries need size and CRC set before putNextEntry, or ZipOutputStream rejects them.
	zos.setMethod(ZipOutputStream.STORED);
	VJJarItem item;
	// The manifest is written first, as jar readers expect; writeJarItem skips it below.
	Vector mf = jarloader.getJarItems(VJJarItem.MANIFEST_ITEMS);
	if (mf.size() > 0) {
	    item = (VJJarItem) mf.elementAt(0);
	    Manifest m = new Manifest(item.getRawBytes());
	    ZipEntry e = new ZipEntry(entryName(item.getName()));
	    e.setTime(System.currentTimeMillis());
	    crc32Manifest(e, m);
	    zos.putNextEntry(e);
	    m.stream(zos);
	    zos.closeEntry();
	}
	for(int i=0; i< size; i++){
	    item = (VJJarItem) jaritems.elementAt(i);
	    writeJarItem(zos, item, zname);
	}
	zos.close();
	} finally {
	    out.close();
	}
    }

    private void
    writeJarItem(ZipOutputStream zos, VJJarItem item, String zname)
	throws IOException 
    {
	String name = entryName(item.getName());

	// Empty names, ".", the output jar's own name and the manifest (written first) are not written here.
	if (name.equals("") || name.equals(".") || name.equals(zname)
	    || (item.getMask() & VJJarItem.MANIFEST_ITEMS) != 0) {
	    return;
	}

	boolean isDir = item.isDirectoryName();
	// Directory items count as zero bytes, and their raw bytes are never read.
	long size = (isDir ? 0 : item.getRawBytes().length);
	ZipEntry e = new ZipEntry(name);
	e.setTime(System.currentTimeMillis());
	// Zero length gets CRC 0, which is the CRC32 of no bytes.
	if (size == 0) {
	    e.setMethod(ZipEntry.STORED);
	    e.setSize(0);
	    e.setCrc(0);
	} else {
	    // The method is left unset, so the stream's STORED default applies.
	    e.setSize(size);
	    crc32Buf(e, item.getRawBytes());
	}
	zos.putNextEntry(e);
	if (!isDir) {
	    byte[] buf = new byte[1024];
	    InputStream byteIn = new ByteArrayInputStream(item.getRawBytes());
	    InputStream in = new BufferedInputStream(byteIn);
	    int len;
	    while ((len = in.read(buf, 0, buf.length)) != -1) {
		zos.write(buf, 0, len);
	    }
	    in.close();
	}
	zos.closeEntry();

    }

    private void crc32Buf(ZipEntry e, byte[] inbuf)
	throws IOException 
    {
	InputStream is = new ByteArrayInputStream(inbuf);
	crc32.reset();
	byte[] buf = new byte[1024];
	int r = 0;
	int nread = 0;
	long len =  inbuf.length;

	while ((r = is.read(buf)) != -1) {
	    nread += r;
	    crc32.update(buf, 0, r);
	}
	is.close();
	// Example: a 3000-byte array is read as 1024 + 1024 + 952 = 3000, so the check passes.
	if (nread != (int) len) {
	    // The bytes read don't match the entry size, so the CRC
	    // can't be trusted.
	    throw new IOException(I18N.fmtMsg
		("belvolio.jws.visual.designer.loader.JarWriter.ProblemWithCRC",
						    jarFileName));
	}
	e.setCrc(crc32.getValue());
    }


    /**
     * Example: "/a/B.class" and "./a/B.class" both become "a/B.class". Only one leading prefix is
     * removed.
     */
    private String entryName(String name) {
	name = name.replace(File.separatorChar, '/');
	if (name.startsWith("/")) {
    	    name = name.substring(1);
	} else if (name.startsWith("./")) {
    	    name = name.substring(2);
	}
	return name;
    }

    private void crc32Manifest(ZipEntry e, Manifest m) throws IOException {
	//
	// Streams the manifest through a CRC32OutputStream to get its
	// size and CRC without writing it anywhere.
	//

	crc32.reset();
	CRC32OutputStream os = new CRC32OutputStream(crc32);
	PrintStream ps = new PrintStream(os);
	m.stream(ps);
	e.setSize(os.n);
	e.setCrc(crc32.getValue());
    }
}
