package sun.jws.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.FileCopy;
import sun.jws.util.FileName;
import sun.jws.util.LocalName;
import sun.jws.util.Platform;

/**
 * Portfolios.java
 */

public class Portfolios {
	private File 				masterFile;
	private File				masterFileTmp;
	static final String 		version2 = "sun.jws.version.2";
	static final String 		version1 = "sun.jws.version.1";
	static Vector portfolios = new Vector(5);   // vector of portfolio objects
	ProjectList defaultPortfolio;
	
	private Hashtable allProjects = new Hashtable(); // contains the list of all the projects that currently fall vaild
					// after calling readMaster(). Used to ensure that only a single instance of 
					// a project is created if it exists in multiple portfolios. This hash entry 
					// is updated during project/portfolio operations.

	public Portfolios() throws IOException {
		
		masterFile = new File(getMasterFilename());
	    
	    boolean exists = masterFile.exists();

		// An existing master file that is not empty is left untouched.
		if (!exists || masterFile.length() == 0){
		    
		    if (exists && masterFile.length() == 0){
				System.err.println(I18N.fmtMsg("sun.jws.base.Portfolios.empty_portfolios", getMasterFilename()));
		    }
		    
		    File parentDir = new File(masterFile.getParent());
		    
			PrintWriter pStr = null;
			String projFile = null;
			try {
				// no props file. Make sure the directory is created and create the 
				// props file.
				parentDir.mkdir();
		      	pStr = new PrintWriter( new OutputStreamWriter(new FileOutputStream(masterFile)));
				pStr.println(version2);
				// Printed without a newline so that the next line written, either the personal
				// portfolio entry or the first entry copied from the old directory, carries the
				// default marker.
				pStr.print("(default)");
				File defaultDir = new File(getProjectDir());
				// True only when portfolios were copied from the old .jws directory; then the
				// personal portfolio and the Blink example are not created.
				boolean dunnit = false;
				if (!defaultDir.exists()) {
					// check dir if 1.0A project dir 
					String str = Globals.getUserHomeWithSeparator() + ".jws";
					File oldConfigDir = new File(str); 			
					if (oldConfigDir.exists()) {
						System.out.println(I18N.fmtMsg("sun.jws.base.Portfolios.Found__JWS__1.0__portf.fmt", Platform.host.getConfigDir()));
						// found the old config dir.
						// copy what you can later
						dunnit = copyPortfolios(oldConfigDir, pStr);
					}
						
				}	
        		if (!dunnit) {
					// Uh oh no file. This must be the first time we're running JWS.
					// Create the default project directory if it doesn't already exist.
					defaultDir.mkdirs();
					// Create personal project
					String fname = getProjectDirWithSeparator() + "personal.psf";
					if (createPersonalFolio(fname)){
						fname = FileName.makeRelative(fname, Platform.host.getConfigDir());
						pStr.println(LocalName.replace(fname));
					} else {
					    System.err.println(I18N.getMsg("sun.jws.base.Portfolios.couldn't__create__pers.1"));
					}
				}
				if (!dunnit){	
					String source = Globals.getJWSHomeWithSeparator() + 
						"examples" + File.separator + 
						Platform.host.getExampleDirectory() + File.separator +
						"blink" + File.separator +
						"Blink.java";
					String dest = getProjectDirWithSeparator() + "Blink" 
							+ File.separator + "Blink.java";
					// copy example program to the project dir
					File destFile = new File(dest);
					File destDir = new File(destFile.getParent());
					// mkdir rather than mkdirs is enough because the project directory was created
					// above.
					destDir.mkdir();
					FileCopy.copy(source, dest);
				}    
			} catch (IOException e ){
				throw e;
			} finally {
				if (pStr != null) {
					pStr.close();
				}
			}
		}
	}

    /**
     *  Open the file for reading. Return the file's BufferedReader.  
     */
    public BufferedReader openMasterForRead() throws FileNotFoundException { 
        try {
            // open master file for read
            masterFile = new File(getMasterFilename());
            
            return new BufferedReader( new InputStreamReader(new FileInputStream(masterFile)));
            
        } catch (FileNotFoundException e){
            throw e;
        }
    }

    /**
     * Open the temporary master file to write. Return the open file PrintWriter.
     */
    public PrintWriter openMasterForWrite() throws IOException {
        
        // The temporary file sits beside the master, so the later renameTo stays within one
        // directory.
        String tmpFile = masterFile.getPath() + ".tmp";
        
        masterFileTmp = new File(tmpFile);
        
        File parentDir = new File(masterFileTmp.getParent());
        
        PrintWriter pStr = null;
        try {
            parentDir.mkdir();
    		pStr = new PrintWriter(new OutputStreamWriter(new FileOutputStream(masterFileTmp)));

        } catch (IOException e) {
            throw e;
        }
        
        return pStr;
    }
    
	/** Read the main/master portfolios file and create
	 *	a vector containing all portfolio files.
	 *	Called on startup.
	 */
	public String readMaster() {
	// Stays true for version 2 files, whose entries are relative to the config directory; version
	// 1 entries are used as written.
	boolean				expand = true;

		BufferedReader dataIn = null;

		try {
			dataIn = openMasterForRead();
		 } catch (IOException e ){
			return I18N.fmtMsg("sun.jws.base.Portfolios.Error-co-__file__{0}__is.fmt", getMasterFilename());
		}

		StringBuffer	status =  new StringBuffer();

		try {
			String vers = dataIn.readLine();
			if (vers.equals(version1)) {
				expand = false;
			} else if (!vers.equals(version2)) {
				return I18N.fmtMsg("sun.jws.base.Portfolios.Error-co-__file__{0}__ha.fmt", getMasterFilename());
			} 
			String folioname = dataIn.readLine();

			while (folioname != null) {
				if (folioname.length() == 0) {
					// skip blank lines
					folioname = dataIn.readLine();
					continue;
				}
				boolean defFolio = false;
				// When several entries carry the marker, the last one read becomes the default.
				if (folioname.startsWith("(default)") ) {
					defFolio = true;
					folioname = folioname.substring("(default)".length());
				}
				String fname = Globals.getUserHomeWithSeparator() +
					".jde" + File.separator + "personal.psf";
				// An entry naming personal.psf under the user's .jde directory is redirected to
				// personal.psf in the project directory.
				if (FileName.namesAreEqual(folioname, fname)) {
					folioname = "file:" + getProjectDirWithSeparator() + "personal.psf";
				}
				if (folioname.startsWith("/")){
					// absolute Unix path without a protocol prefix
					folioname = "file:" + folioname;
				} 
				if (expand) {
					// the file names in the old file were relative. Make them absolute
					folioname = FileName.makeAbsolute(LocalName.get(folioname), Platform.host.getConfigDir());
					folioname = "file:" + LocalName.replace(folioname);
				} 
				ProjectList folio =  new ProjectList(folioname);
				folio.read();
				if (defFolio) {
					defaultPortfolio = folio;
				}
				// portfolios is static, so every instance appends to one shared list, and reading
				// the master twice adds each portfolio again.
				portfolios.addElement(folio);
				folioname = dataIn.readLine();
			}
			
		} catch (IOException e){
			status.append(I18N.fmtMsg("sun.jws.base.Portfolios.-ba-nCould__not__read__ma.fmt", "'"));
		} finally {
	    	try {
				dataIn.close();
	    	} catch (Exception e){
				status.append(I18N.fmtMsg("sun.jws.base.Portfolios.FMT.4", "\nCould not close master portfolio '", getMasterFilename(),"'"));
	    	}
		}		
		return status.toString();
	}	
	
	/** Write all the portfolio file names to the master file.
	 */
	public void writeMaster() throws IOException {
	
		PrintWriter		pStr;
				
		try {
		    // opens the temporary master file and returns the PrintWriter
            pStr = openMasterForWrite();
		} catch (IOException e) {
		    // masterFileTmp is assigned before the open, so this deletes the temporary file that
		    // could not be opened.
		    masterFileTmp.delete();
		    throw e;
		}
		String projFile = null;
		if (pStr == null) {
			return ;
		}
		pStr.println(version2);
		for (int i = 0; i < portfolios.size(); i++) {
			ProjectList folio = (ProjectList) portfolios.elementAt(i);
			if (folio != null) {
			    
			    // Matched by name rather than by reference, so every entry with the default's name
			    // gets the marker.
			    if ((defaultPortfolio != null) && FileName.namesAreEqual(folio.getName(), defaultPortfolio.getName())) {
					pStr.print("(default)");
				}
				// Entries are stored relative to the config directory; readMaster turns version 2
				// entries back into absolute "file:" names.
				String relname = FileName.makeRelative(folio.getFilename(), Platform.host.getConfigDir());
				pStr.println(LocalName.replace(relname));
			}
		}
		
		pStr.close();	
		
		// Checked before the delete below so that a master that cannot be written is left as it
		// was. Between the delete and the rename no master file exists, and if the rename fails
		// the new contents remain only in the .tmp file.
		if (!FileName.writable(masterFile.getPath())) {
		    throw new IOException(I18N.fmtMsg("sun.jws.base.Portfolios.Cannot__write__-ba--qu-{0}{.fmt", masterFile));
		}
		
		masterFile.delete();
		
		if (!masterFileTmp.renameTo(masterFile)){
		    throw new IOException(I18N.fmtMsg("sun.jws.base.Portfolios.Could__not__rename__-ba--qu-.fmt", masterFileTmp.toString(), masterFile.toString()));
		}
	
	}

	/** Returns the default portfolio file at startup
	 */
	public ProjectList getDefault() {
		return defaultPortfolio;
	}
	
	/** Returns the current list of portfolio files
	 */
	public Vector getPortfolios() {
		return portfolios;
	}

	/** sets the new default as well as adds the portfolio file to
	 *  local master file
	 */
	public boolean setDefault (ProjectList port) {
		// A null portfolio clears the current project but leaves defaultPortfolio and the master
		// file as they were.
		if (port == null) {
			// unload default portfolio
			ProjectContext.setCurrentProject(null);
			return false;
		}

		// Read the new portfolio 
		if (!port.read()) {
			// problem reading portfolio the default is not changed.
			return false;
		}
		
		Vector pr = Session.getPortfolioRegistry().getRegistered();
		for (int i = 0 ; i < pr.size(); i++){
			PortfolioNotice pn = (PortfolioNotice) pr.elementAt(i);
			// Listeners are told before the current project and default change. The event code is
			// passed as it stands.
			pn.portfolioNoticeEvent(3, port);
		}
				
		Vector proj = port.getDefaultList();
		ProjectContext.setCurrentProject(proj);
		// The new portfolio is successfully read - now we can
		// safely set the default to it.
		if (defaultPortfolio != port) {
			defaultPortfolio = port;
		}
			// The master is rewritten even when the default did not change.
			try {
			writeMaster();
			return true;
		} catch (IOException e) {
			masterFileTmp.delete();
			Session.showError(I18N.getMessage(e));
			return false;
		}
	}
	
	/**
	 * get the portfolio that corresponds to the ('.prf') that is
	 * passed in
	 */
	public ProjectList getPortfolio(String name){
		boolean pathname = false;
		// if there is a file separator in the name requested
		// then this must be an absolute path
        int index = name.lastIndexOf(File.separator);
        
        // A separator at index 0 does not count, so such a name is matched against display names,
        // not file names.
        if (index > 0){
            pathname = true;
        }
        
		for (int i = 0; i < portfolios.size(); i++) {
			ProjectList folio = (ProjectList) portfolios.elementAt(i);
			if ((pathname && FileName.namesAreEqual(folio.getFilename(), name)) || 
			 (!pathname && FileName.namesAreEqual(folio.getName(), name))) {
			 // The first match decides; if it cannot be read, null is returned without trying
			 // later matches.
			 if ( ! folio.read()){
			 	return null;
			 }			 	
			return folio;
			}
		}
		return null;
	}

	/** Add a portfolio to the list of portfolios.
	 */   
	public void addToList(ProjectList portfolio) {
		portfolios.addElement(portfolio);
	}
	
	/** Remove a project file named 'name' from the list
	 */
	public void removeFromList(String name) {
		for (int i = 0; i < portfolios.size(); i++) {
			ProjectList portfolio = (ProjectList) portfolios.elementAt(i);
			if (FileName.namesAreEqual(portfolio.getName(), name) ) {
				portfolios.removeElement(portfolio);
				i--;
			}
		}
	}
	
	/** Add a portfolio file to default portfolios by
	 *	addint its name to the list and updating the master
	 *	portfolios file
	 */
	public boolean addPortfolio(ProjectList pl) {
		addToList(pl);
		try {
			writeMaster();
			return true;
		} catch (IOException e) {
			masterFileTmp.delete();
			Session.showError(I18N.getMessage(e));
			return false;
		}
	}
	
	public void deletePortfolio(String name) throws IOException {
		removeFromList(name);
	    	// update the default if necessary
	    	if (getDefault() == null || 
		    FileName.namesAreEqual(name, getDefault().getName())) {
		    	// this was the default - update the default property
		    	Vector portfolios = getPortfolios();
		    	ProjectList portfolio;
		    	if (portfolios.size() > 0) {
				// change the default to the first folio in the list
				portfolio = (ProjectList) getPortfolios().elementAt(0);
		    		setDefault(portfolio);
		    	} else {
		    		setDefault(null);
		    	}
			
	    	}

	    	try {
			writeMaster();
		} catch (IOException e) {
			masterFileTmp.delete();
			throw e;	    
	    }    
	}

	/** Returns the name of the main/master portfolio file
	 */	
	public String getMasterFilename() {
		// The file name comes from a message key, falling back to "portfolios", and always sits in
		// the config directory.
		String port = I18N.getMessage("jws.portfolios.file", "portfolios");
		return Platform.host.getConfigDirWithSeparator() + port;
	}

	/** Copies the source file to the destination 
	 *
	 */
	 boolean copyFile (String srcdir, String destdir, String file) {
		// srcdir and destdir are joined directly to the file name, so both must end with a
		// separator.
		String srcFile = srcdir + file; 
		String destFile = destdir + file;
	
		try {
			FileCopy.copy(srcFile, destFile);
		} catch (Exception e) {
			// Any failure, not only an IOException, is reported as false.
			return false;
		} 
		
		return true;
	}

	public boolean createPersonalFolio(String name) {

		boolean endofExamples = false;
		boolean defaultFolio =true;
		// Create portfolio file. Add the example projects; the first one
		// becomes the default project

		int index = 1;
		
		File folioFile = new File(name);
		// An existing portfolio file is kept as is and counts as success.
		if (folioFile.exists()) {
			// file already exists, so don't copy and reset here
			return true;
		}
		
		PrintWriter pStr = null;
		try {
		
	      	pStr = new PrintWriter( new OutputStreamWriter(new FileOutputStream(folioFile)));
			
		} catch (IOException e) {
			return false;
		}
		pStr.println("sun.jws.version2");
	
		// Make a project out of each configured example and add it to the portfolio file.
		while (!endofExamples) {
			// Examples are numbered from 1; the loop stops at the first number missing a name or a
			// directory.
			String propsName = "jws.example." + index + ".name";
			String exampleName = I18N.getMessage(propsName);
			propsName = "jws.example." + index + ".directory";
			String exampleDirectory = I18N.getMessage(propsName);
			if (exampleName == null || exampleDirectory == null) {
				endofExamples = true;
			} else {
				// defaultFolio is cleared even when copyProject writes no entry, so if the first
				// example fails, no entry is marked default.
				copyProject(exampleName, exampleDirectory, defaultFolio, pStr, name);  				
				index++;
				defaultFolio = false;
			}		
		}
		pStr.close();
		return true;
	}

	void copyProject(String name1, String name2, boolean defaultProj, PrintWriter pStr, String portfolio) {

        String destdir = getProjectDirWithSeparator() + name1; 
        
		String srcdir = Globals.getJWSHomeWithSeparator() + 
			"examples" + 
			File.separator + Platform.host.getExampleDirectory() + 
			File.separator + name2 + File.separator;
			
		// get the list of files to be associated with this project
		ProjectItem pi = new ProjectItem(srcdir + name1 + ".prj");
  		pi.read();
  		//  copy project directory as well as 'prj' file
  		// These projects are located at 'srcdir'    		
		// copy the files associated with the project to project directory
		String err = pi.copyFiles(destdir, name1, true);
		// A failed copy writes no portfolio entry for this example.
		if (err != null) {
			// this is a fatal error - don't put this project either in 
			// the portfolio or create the project.
			return;
		}
		
		// write portfolio entry		
    	String full = destdir + File.separator + name1 + ".prj";
		// The portfolio path must contain a separator; the entry is written relative to the
		// portfolio's own directory, not the config directory.
		int i = portfolio.lastIndexOf(File.separator);
		String prj = FileName.makeRelative(full,  portfolio.substring(0, i));

		if (defaultProj) {
			pStr.println("(default)" + LocalName.replace(prj));
		} else {
			pStr.println(LocalName.replace(prj));
		}		
	}

	// Create a new project item, check if the project is already
	// contained in an existing portfolio, return the project
	// otherwise add the project name to the hashtable and 
	// return the new project
	public ProjectItem newProject(String name, Object parent){
		ProjectItem pi = new ProjectItem(name);
		return projectLookup(pi, parent);
	}

	// Create a new project item, check if the project (filename and name) is already
	// contained in an existing portfolio, return the project
	// otherwise add the project name to the hashtable and 
	// return the new project
	public ProjectItem newProject(String dir, String name, Object parent){
		ProjectItem pi = new ProjectItem(dir, name);
		return projectLookup(pi, parent);
	}

	// Check if the project (filename and name) is already
	// contained in an existing portfolio, return the project
	// otherwise add the project name to the hashtable and 
	// return the new project
	public ProjectItem newProject(ProjectItem pi, Object parent){
		return projectLookup(pi, parent);
	}

    private ProjectItem projectLookup(ProjectItem pi, Object parent) {
		// Projects are keyed by file name. The first instance stored is kept, later ones with the
		// same file only add their parent, and callers must use the returned object.
		ProjectItem found = (ProjectItem) allProjects.get(pi.getFilename());
		if (found != null) {
			found.addParent(parent);
			// found in th hashtable, so return the one in the hashtable
			return found;
		}
		allProjects.put(pi.getFilename(), pi);
		
		pi.addParent(parent);

		return pi;
	}

	 public ProjectItem projectLookup(String  name){
	 	// lookup if this item is in the table
		return (ProjectItem) allProjects.get(name);
	 }

	// remove the project from the indexed hashtable of all projects
	public void removeProjFromHash(ProjectItem pi) {
		ProjectItem found = (ProjectItem) allProjects.get(pi.getFilename());
		if (found != null) {
			// Removes whatever entry has this file name, even if it is a different instance from
			// pi.
			allProjects.remove(pi.getFilename());
		}
	}

	// re-key a renamed project in the indexed hashtable of all projects
	public void updateProjectHash(String oldname, ProjectItem newProject) {
		ProjectItem found = (ProjectItem) allProjects.get(oldname);
		// Nothing is added when oldname is not already present.
		if (found != null) {
			allProjects.remove(oldname);
			allProjects.put(newProject.getFilename(), newProject);
		}
	}

	
	/** Return the platform specific root project directory. This is the directory in which every 
	 *	new project is created unless otherwise specified.
	 */
	public static String getProjectDir() {
		String dir = I18N.getNonLocalizedString("jws.defaultProjectDirectory");
		if (dir == null) {
            dir = Platform.host.getDefaultProjectDir();
			// The platform default is stored as a property on the first call, so later calls
			// return it from there.
			I18N.putProperty("jws.defaultProjectDirectory", dir);
		}
		return dir;
	}

	/** Return the root project directory with any necessary File.separator
	 *	added. This is the directory in which every new project is created 
	 *	unless otherwise specified.
	 */
	public static String getProjectDirWithSeparator() {
	    return Platform.addSeparator(getProjectDir());
        }

	// private

	private static boolean copyPortfolios(File oldConfigDir, PrintWriter pStr) {

        int     BUF_SIZE = 1024;
        byte[]  buf = new byte[BUF_SIZE];
		String port = I18N.getMessage("jws.portfolios.file", "portfolios");
		String oldPortfoliosPath = Platform.addSeparator(oldConfigDir.getPath()) + port;
		String s;

		File oldPortfolios = new File(oldPortfoliosPath);
		if (!oldPortfolios.exists()) {
			return false;
		}
		
		BufferedReader in = null;
		
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(oldPortfolios)));
		
		} catch (IOException e) {
			System.err.println(I18N.fmtMsg("sun.jws.base.Portfolios.Can't__open__{0}{1}{2.fmt", oldPortfolios,e));
			return false;
		}
				
		try {
		try {
			s = in.readLine();
		} catch (IOException e) {
			System.err.println(I18N.fmtMsg("sun.jws.base.Portfolios.Read__failed-co-__{0}.fmt", e));
			return false;
		}
		// A null line means the old file was empty. Only version 1 files are copied.
		if (s == null || !s.equals(version1)) {
			System.err.println(I18N.fmtMsg("sun.jws.base.Portfolios.File__{0}__has__unrec.fmt", oldPortfolios,s));
			return false;
		}
		try {
			while ((s = in.readLine()) != null ) {
				// The marker is dropped from copied lines; the marker already printed by the
				// caller applies to the first line copied.
				if (s.startsWith("(default)")) {
					s = s.substring("(default)".length());
				}
				if (!s.startsWith("doc:")) {
					// don't copy the docs portfolio
					s = s.substring("file:".length());
					s = FileName.makeRelative(s, Platform.host.getConfigDir());
					pStr.println(s);  
				}
			}
		} catch (IOException e) {
			System.err.println(I18N.fmtMsg("sun.jws.base.Portfolios.Copy__failed-co-__{0}.fmt", e));
			return false;
		}
		return true;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
	
}
