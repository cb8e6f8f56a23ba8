package sun.jws.build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import sun.jpro.i18n.I18N;
import sun.jws.util.FileName;
import sun.jws.util.Platform;

import belvolio.jws.visual.designer.loader.Manifest;
import belvolio.jws.visual.designer.loader.MessageHeader;
import belvolio.jws.visual.designer.loader.CRC32OutputStream;

/**
 * This class is responsible for creating the jar file.
 * @see Manifest
 */
public class JarCreator {
    /**
     * Entry names inside a zip always use '/', whatever the platform separator.
     */
    static String MANIFEST = "META-INF/MANIFEST.MF";

    // return codes for entryType(...) 
    static final int DUPFILE         = 0;   // same file twice
    /**
     * entryType compares only the entry name and the recorded length, so two different files of
     * equal length are reported as DUPFILE.
     */
    static final int CONFLICTINGFILE = 1;   // two different files with same name
    static final int NEWFILE         = 2;

    java.util.zip.ZipOutputStream zos;
    Status rc;
    Manifest manifest;

    /**
     * Shared by crc32Manifest and crc32File, each of which resets it first, so only one checksum
     * can be computed at a time.
     */
    java.util.zip.CRC32 crc32 = new java.util.zip.CRC32();

    /**
     * Each element is a Hashtable with "name" (entry name) and "size" (a Long); entryType reads
     * these keys to detect repeated entries.
     */
    java.util.Vector fileList;

    BuildErrorHandler beh;
    String jarFilename; //name of the jar that we want to create

    /**
     * Create a JarCreator
     * @param jarFilename name of the jar file that we wish to create
     */
    public JarCreator( String jarFilename ) {
	this( jarFilename, null );
    }

    /**
     * Create a JarCreator
     * @param jarFilename name of the jar file that we wish to create
     * @param handler a handler for errors and warnings
     */
    public JarCreator( String jarFilename, BuildErrorHandler handler ) {
	this.jarFilename = jarFilename;
	this.beh = handler;
	manifest = null;
	rc = Status.SUCCEEDED;
	fileList = new java.util.Vector(5);
    }

    /**
     * Start the process; the entries are deflated.
     * @param manifestFiles a collection of files we are interested in
     * @param beansFiles a collection of files that should be identified
     *        as Java Beans
     */
    public Status createJar(java.util.Vector manifestFiles,
			    java.util.Vector beansFiles) {
	File f = new File( jarFilename );
	File pdir = new File( f.getParent() );
	// mkdirs creates the parent directory together with any missing ancestors.
	pdir.mkdirs();

	try {
	    zos = new java.util.zip.ZipOutputStream( new java.io.BufferedOutputStream( new java.io.FileOutputStream( f ) ) );

	    // The manifest must be complete before generateJar, because it is written as the first
	    // entry and is merged from the manifests of any nested jars.
	    createManifest( manifestFiles, beansFiles );
	    // Entries are always deflated here; rc keeps any failure already recorded by
	    // createManifest.
	    rc = generateJar( manifestFiles, false );
	}
	catch (IOException e) {
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.cantcreate", jarFilename ) );  
	    rc = Status.FAILED;
	}
	
	return rc;
    }

    /**
     * create the manifest, this manifest will contain all the jar files,
     * java files entries
     * note: a jar file with no java classes may be invalid, but there is no
     * law against it.
     * Post Condition: this.manifest is set and meta data entries have been
     *                 copied from jar files
     */
    private void createManifest( java.util.Vector manifestFiles,
				 java.util.Vector beansFiles ) {

	String absname;
	Hashtable element;
	String relname;
	String rootdir;
	MessageHeader msgHeader;
	
	// With no list the manifest stays null, so writeJarManifest later reports the error and the
	// jar gets no entries.
	if ( manifestFiles == null ) {
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.nofiles", jarFilename ) );
	    return;
	}

	// The main section with Manifest-Version is added only once, so it stays the first section.
	if ( manifest == null ) {
	    manifest = this.initManifest();
	}

	// create an entry for each file.
	for ( int i=0; i < manifestFiles.size(); i++ ) {
	    element = (Hashtable)manifestFiles.elementAt( i );
	    rootdir = (String)element.get( "rootdir" );
	    relname = (String)element.get( "relname" );

	    // A .jar or .zip is not listed by its own name; the sections of its manifest are merged in
	    // instead.
	    if ( this.isJarFile(relname) ) {
		// If the other jar file is an abosolute path,
		// we create a new absolute pathname
		absname = null;
		if ( Platform.host.isAbsoluteFilename( relname ) ) {
		    absname = relname;
		} else {
		    // A relative jar name is resolved against the root directory of its list element.
		    absname = rootdir+File.separator+relname;
		}
		try {
		    ZipInputStream zis = new ZipInputStream(
			                  new BufferedInputStream( 
					      new FileInputStream( absname ) ) );
		    try {
			this.addJarHeaders(manifest, zis, absname);
		    } finally {
			zis.close();
		    }
		}
		catch (IOException e) {
		    beh.displayError( I18N.fmtMsg( "jws.build.jar.cantopen", absname ) );
		    rc = Status.FAILED;
		}
	    } else {
	   	// Manifest names are always separated with '/' regardless
		// of platform.
	        String manifestName = relname.replace(File.separatorChar, '/');
		// A name already present keeps its first section, so the Java-Bean value of the first
		// occurrence wins.
		if ( !this.inManifest( manifestName ) ) {
		    // We need to:
		    //    1. search list of beansFiles for relname.
		    //    2. if found, add java-bean header attribute   
		    //    3. add the entry to the manifest
		    // If we don't find the filename, the java bean
		    // attribute is set to False.

		    msgHeader = new MessageHeader();
		    msgHeader.add( "Name", manifestName );
		    // The platform-separated relname is passed here, since isBeanClass strips paths with
		    // File.separator.
		    if ( this.isBeanClass( relname, beansFiles ) ) {
			msgHeader.add( "Java-Bean", "True" );
		    } else {
			msgHeader.add( "Java-Bean", "False" );
		    }
		    if ( manifest != null ) {
			manifest.addEntry( msgHeader );
		    }
		}
	    }
	}
    }

    /**
     * is filename a java bean
     * 1. remove all paths '/aaa/bbb/ccc.foo.class' becomes 'ccc.foo'
     * 2. now check to see if this is a file in the beansFiles vector
     */
    private boolean isBeanClass(String filename, java.util.Vector beans) {
	String beanfile;
	int index;

	// need to check for real data
	if ( (filename == null) || (beans == null) ) {
	    return false;
	}

	if ( filename.endsWith( ".class" ) == false ) {
	    return false;
	}

	index = filename.lastIndexOf(".");
	if ( index == -1 ) {
	    return false;
	}
	// For "dir/ccc.foo.class" with '/' as the separator, this gives "ccc.foo". A leading path is
	// removed only when it uses the platform separator.
	filename = filename.substring( filename.lastIndexOf(File.separator)+1, index );

	for ( int i=0; i < beans.size(); i++ ) {
	    beanfile = (String)beans.elementAt(i);
	    index = beanfile.lastIndexOf(".");
	    if ( index == -1 ) {
		index = beanfile.length();
	    }
	    
	    beanfile = beanfile.substring( beanfile.lastIndexOf(File.separator)+1, index );
	    if ( filename.equals(beanfile) ) {
		return true;
	    }
	}	       
	return false;
    }
   
   
    /**
     * Create the jar.
     * @param stored if true then the file is a stored jar, otherwise deflate it
     */
    private Status generateJar( java.util.Vector manifestFiles, boolean stored ) {

	// determine if stored or deflated
	// 0==no compression
	if ( stored == true && zos != null ) {
	    // Method 0 is STORED. Stored entries need their size and CRC set before putNextEntry,
	    // which is why the writers compute CRCs when stored is true.
	    zos.setMethod( 0 ); 
	}

	// The manifest is the first entry in the jar file.
	if ( writeJarManifest(stored) ) {
	    // Files are written only after the manifest succeeded, so the manifest remains the first
	    // entry.
	    if ( writeJarFiles(manifestFiles,stored) == false ) {
		rc = Status.FAILED;
	    }
	} else {
	    rc = Status.FAILED;
	}

	try {
	    // Close is attempted even after a failure, so the output file is always released.
	    zos.close();
	} catch (IOException e) {
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.cantclose", jarFilename ) );
	    rc = Status.FAILED;
	}

	return rc;
    }
    
    /**
     * Write each java file to the new jar file.
     * Also add each jar files classes to the jar file, by adding each entry.
     * @param manifestFiles the files to write
     * @param stored if true the entries are stored rather than deflated
     */
    boolean writeJarFiles( Vector manifestFiles, boolean stored ) {
	Hashtable ht;
	String rootdir;
	String relname;
	ZipInputStream zis;
	String absname;
	
	if ( manifestFiles  == null ) {
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.nofiles", jarFilename ) );
	    return false;
	}

	for ( int i=0; i < manifestFiles.size(); i++ ) {
	    ht = (Hashtable)manifestFiles.elementAt( i );
	    relname = (String)ht.get( "relname" );
	    rootdir = (String)ht.get( "rootdir" );
   
	    if ( this.isJarFile(relname) ) {
		// if the other jar file is an abosolute path,
		// we create a new absolute pathname
		absname = null;
		if ( Platform.host.isAbsoluteFilename( relname ) ) {
		    absname = relname;
		} else {
		    absname = rootdir+File.separator+relname;
		}
		try {
		    zis = new ZipInputStream(
                                  new BufferedInputStream(
				      new FileInputStream( absname) ) );
		    // Entries of a nested jar are copied one by one into the new jar, not the jar file
		    // itself.
		    try {
			if ( addFilesInJar(zos,zis,stored,absname) == false ) {
			    // The loop stops at the first failure; entries already written stay in the stream.
			    return false;
			}
		    } finally {
			zis.close();
		    }
		} catch ( IOException ioe ) {
		    beh.displayError( I18N.fmtMsg( "jws.build.jar.cantopen", absname ) );
		    return false;
		}
	    } else {
		if ( addFile(zos, rootdir, relname, stored) == false ) {
		    return false;
		}
	    }
	}

	return true;
    }


    /**
     * Write the manifest to the jar.
     */
    boolean writeJarManifest(boolean stored) {
	boolean status = true;
	if ( this.manifest == null ) {
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.nofiles", jarFilename ) );
	    return false;
	}
	try {
	    java.util.zip.ZipEntry e = new java.util.zip.ZipEntry( MANIFEST );
	    e.setTime( System.currentTimeMillis() );
	    if (stored == true) {
		// For stored output the size and CRC have to be known before putNextEntry; they come from
		// streaming the manifest once beforehand.
		this.crc32Manifest(e,manifest);
	    }

	    if ( zos != null ) {
		zos.putNextEntry( e );
	    }
	    // ps is never closed, because closing it would also close zos and end the whole jar.
	    java.io.PrintWriter ps = new java.io.PrintWriter( zos, false );

	    // need to add all the header info
	    java.util.Enumeration enumeration = manifest.entries();
	    MessageHeader mh;
	    while( enumeration.hasMoreElements() ) {
		mh = (MessageHeader)enumeration.nextElement();
		mh.print( ps );
	    }
	    // checkError also flushes the PrintWriter, so the buffered manifest text reaches the entry
	    // before closeEntry.
	    if ( (ps != null) & ps.checkError() ) {
		beh.displayError( I18N.fmtMsg( "jws.build.jar.cantwritemanifest", jarFilename ) );
		status = false;
	    }	    
	    // The entry is closed even when the write failed, so the zip stream stays consistent.
	    zos.closeEntry();
	}
	catch ( IOException ioe ) {
	    status = false;
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.cantwritemanifest", jarFilename ) );
	}

	return status;
    }

    /**
     * Build up the headers from a jar file. Entries already in the
     * manifest are not added again.  This routine is resursive so that
     * jars within jars will also be added.
     * @param manifest to be build up
     * @param zis the jar file where headers will come from
     * @param filename the name of the file that we currently being read.
     */
    void addJarHeaders(Manifest manifest, ZipInputStream zis, String filename) {
	String name;
	ZipEntry e;

	try {
	    while ( (e=zis.getNextEntry()) != null ) {  
		name = e.getName();
		
		// A nested manifest's section without a Name, such as its main section, gives null below
		// and is left out: the new jar has its own main section.
		if ( Manifest.isManifestName( name ) ) {
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    BufferedInputStream bufis = new BufferedInputStream(zis);
		    int i = bufis.read();
		    while (i != -1) {
			baos.write(i);
			i = bufis.read();
		    }
		    byte[] buf = baos.toByteArray();
		    int size   = buf.length;
		
		    // add every item except the previously stored items
		    Manifest mf = new Manifest( buf );
		    Enumeration enumeration = mf.entries();
		    MessageHeader mh;
		    String entryName;
		    
		    while ( enumeration.hasMoreElements() ) {
			mh = (MessageHeader)enumeration.nextElement();
			
			entryName = mh.findValue( "Name" );
			if ( entryName != null && ! inManifest( entryName ) ) {
			    manifest.addEntry( mh );
			}
		    }
		} else if ( this.isJarFile(name) ) {
		    // need to add the entries in this jar
		    this.addJarHeaders(manifest,new ZipInputStream(zis),name);
		}
		zis.closeEntry();
	    } 
	} catch ( IOException ioe ) {
	    // Read errors are only reported; rc is not changed here.
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.cantreadmanifest", filename ) );
	}
    }

    private Manifest initManifest() {
	Manifest manifest = new Manifest();
	MessageHeader msgHeader = new MessageHeader();
	msgHeader.add( "Manifest-Version", "1.0" );
	manifest.addEntry( msgHeader );
	return manifest;
    }

    /*
     * Files in a jar will be relative to the directory that they jar file
     * was in, we need to keep that part of the path and drop the rest.
     * @param filename the name of the file that is in the jar, it must be
     *        relative included ".java" etc
     * @param rootdir the root directory corresponding to the filname that
     *        is local to the machine that file is found on.
     * @see #entryType
     */
    boolean addFile( ZipOutputStream zos, String rootdir, String filename, boolean stored ) {
	try {
	    // need to clean up the filename to be somthing the user can parse
	    // in the jar manager
	    String entryName = filename.replace( File.separatorChar, '/' );
	    java.util.zip.ZipEntry e = new java.util.zip.ZipEntry( entryName );
	    File f = new File( rootdir, filename );
	    // The duplicate check runs before anything is written. A duplicate is only a warning and
	    // still counts as success, while a conflict stops the build.
	    switch( entryType( entryName, f.length() ) ) {
	        case DUPFILE:
		    beh.displayWarning( I18N.fmtMsg( "jws.build.jar.dupentries", filename ) );
		    return true;
	        case CONFLICTINGFILE:
		    beh.displayError( I18N.fmtMsg( "jws.build.jar.conflictentires", filename ) );
		    return false;
	    }
	    
	    e.setTime( f.lastModified() );
	    // Size and time come from the file on disk. crc32File throws if the bytes read differ from
	    // this length.
	    e.setSize( f.length() );

	    if (stored == true) {
		// create crc32 for stored files
		crc32File(e,new File(rootdir+File.separator+filename));
	    }
	    
	    zos.putNextEntry( e );
	    byte[] buf = new byte[1024];

	    InputStream is = new BufferedInputStream( new FileInputStream(f) );
	    try {
		int len;
		while ((len = is.read(buf, 0, buf.length)) != -1) {
		    zos.write(buf, 0, len);
		}
	    } finally {
		is.close();
	    }
	    zos.closeEntry();

	    // Each file is recorded only after it has been written, so later entries with the same
	    // name are checked against it.
	    Hashtable ht = new Hashtable(2);
	    ht.put("name",entryName);
	    ht.put("size",new Long(f.length()));

	    if (fileList != null) {
		fileList.addElement(ht);
	    }
	}
	catch (IOException e) {
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.cantaddfile", filename ) );
	    return false;
	}
	
	return true;
    }
    
    /**
     * Add files already in a jar file to the new jar. This method is recursive.
     * @param zis the ZipInputStream of the jar file we want to add to a
     *        new jar.
     */
    boolean addFilesInJar( ZipOutputStream zos, ZipInputStream zis, boolean stored,
			   String jarfile ) {
	boolean status = true;
	try {
	    BufferedInputStream bufis = new BufferedInputStream(zis);
	    ZipEntry ent = null;
	    while ( (ent=zis.getNextEntry()) != null ) {
		String name = ent.getName();

		// The whole entry is read into memory first, so it is consumed even when it is then
		// skipped.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = bufis.read();
		while (i != -1) {
		    baos.write(i);
		    i = bufis.read();
		}
		byte[] buf = baos.toByteArray();

		// The source jar's manifest is left out; its sections were merged by addJarHeaders.
		if ( Manifest.isManifestName( name ) ) {
		    // the old manifest is not copied into the new jar
		} else if ( this.isJarFile(name) ) {
		    status = addFilesInJar(zos,new ZipInputStream(new ByteArrayInputStream(buf)),stored,name);
		} else {
		    switch( entryType( name, ent.getSize() ) ) {
		        case DUPFILE:
			    beh.displayWarning( I18N.fmtMsg( "jws.build.jar.dupentries", name ) );
			    continue;
		        case CONFLICTINGFILE:
			    beh.displayError( I18N.fmtMsg( "jws.build.jar.conflictentries", name ) );
			    return false;
		    }

		    java.util.zip.ZipEntry e = new java.util.zip.ZipEntry( name );
		    
		    // need the size for storing files
		    e.setTime( ent.getTime() );
		    e.setSize( ent.getSize() );

		    if (stored == true) {
			// For stored output the CRC of the source entry is reused instead of being recomputed.
			e.setCrc( ent.getCrc() );
		    }

		    zos.putNextEntry( e );
		    zos.write( buf, 0, buf.length );
		    zos.closeEntry();

		    Hashtable ht = new Hashtable(2);
		    ht.put("name",name);
		    ht.put("size",new Long(ent.getSize()));

		    if (fileList != null) {
			fileList.addElement(ht);
		    }
		}
	    }
	}
	catch (IOException e) {
	    beh.displayError( I18N.fmtMsg( "jws.build.jar.cantaddentries", jarfile ) );
	    status = false;
	}

	return status;
    }

    /**
     * The decision is made by extension only; the content is not inspected.
     */
    boolean isJarFile(String name) {
	if ( (FileName.endsWith(name,".jar") == false) &&
	     (FileName.endsWith(name,".zip") == false) ) {
	    return false;
	} else {
	    return true;
	}
    }
    
    /**
     * Is this file in the Manifest
     * @param name is the name of the file
     */
    boolean inManifest( String name ) {
	if ( (name == null) || (this.manifest == null) ) {
	    return false;
	} else if ( manifest.getEntry( name ) != null ) {
	    return true;
	}
	return false;    
    }

    /**
     * Verify that this entry is new. If the file has previously been added
     * return the type the entry is.<br>
     * NB: A DUPFILE could be a legal situation, do we need to store the
     * date stamp along with fileList
     * @param entryName name of the new entry
     * @param len length of file that we are adding to the entries
     * @return <br>
     *         1) DUPFILE if the entry has already been added.<br>
     *         2) CONFLICTINGFILE there is a different file with the same 
     *            entry<br>
     *         3) NEWFILE otherwise
     */
    int entryType( String entryName, long len ) {
	// Without a list every entry counts as a duplicate, so callers skip writing it.
	if ( fileList == null ) {
	    return DUPFILE;
	}

	// O(n) is not that bad.
	for ( int i=0; i < fileList.size(); i++ ) {
	    Hashtable ht = (Hashtable)fileList.elementAt(i);
	    if ( entryName.equals( (String)ht.get("name") ) ) {
		// If "B.class" was recorded with 120 bytes, 120 again gives DUPFILE, while 130 gives
		// CONFLICTINGFILE.
		if ( ((Long)ht.get("size")).equals(new Long( len ) ) ) {
		    return DUPFILE;
		} else {
		    return CONFLICTINGFILE;
		}
	    }
	}
	return NEWFILE;
    }

    /**
     * Compute the CRC32 checksum for a manifest.
     * @post: The CRC32 checksum has been computed for the manifest file 
     *        and stored in the zip entry.
     */
    private void crc32Manifest(ZipEntry e, Manifest m) throws IOException {
	if ( !((crc32 != null) && (m != null) && (e != null)) ) {
	    return;
	}
	crc32.reset();

	// The stream counts bytes into os.n while updating crc32, so the size and CRC match the
	// manifest bytes exactly.
	CRC32OutputStream os = new CRC32OutputStream(crc32);
	m.stream(os);
	e.setSize(os.n);
	e.setCrc(crc32.getValue());
    }
   
    /**
     * Compute the CRC32 checksum for a file.
     * @post: The CRC32 checksum has been computed for the file and
     *        stored in the zip entry.
     */
    private void crc32File(ZipEntry e, File f) throws IOException {
	if ( !((e != null) && (f != null) && (crc32 != null)) ) {
	    return;
	}

	InputStream is = new BufferedInputStream (new FileInputStream (f));
	byte[] buf = new byte[1024];
	crc32.reset();
	    
	int r = 0;
	int nread = 0;
	long len = f.length();
	while ((r = is.read(buf)) != -1) {
	    nread += r;
	    crc32.update(buf, 0, r);
	}
	is.close();
	// A mismatch, for example because the file changed while being read, would leave the entry
	// size set from f.length() wrong, so this fails instead.
	if (nread != (int) len) {
	    throw new IOException(I18N.fmtMsg("sun.jws.build.JarCreator.incorrect__length__while__processing-co-__{0}", f.getPath()));
	}
	e.setCrc(crc32.getValue());
    }

}
