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
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.FileName;
import sun.jws.util.IllegalFilenameException;
import sun.jws.util.LocalName;

/**
 * A portfolio: the list of projects read from a portfolio file.
 */
public class ProjectList {
    
    /**
     * Constructor parameterized on filename.
     * filename is URL or full file path.
     */
    public ProjectList(String filename) {
	// Expects filename to contain "/" and end in a four-character suffix, e.g.
	// "file:/home/u/work.psf" gives url "file:/home/u", name "work", pathname "/home/u" and
	// privateName "file:/home/u/work.psfaux".
	String sep;
	int len,i;
	
	// Plain paths are turned into file: URLs so every later step can strip the five-character
	// "file:" prefix.
	if (!FileName.isURL(filename)){
	    filename = LocalName.replace(filename);
	    filename = "file:" + filename;
	}
	sep = "/";
	this.filename = filename;
	len = this.filename.length();
	i = filename.lastIndexOf(sep);
	url = filename.substring(0,i);
	name = filename.substring(i+1, len-4);
	if (url.startsWith("file:")){
	    pathname = url.substring(5);
	}
	else
	    pathname = url;
	// privateName stays null when the filename has no '.'.
	i =  filename.lastIndexOf('.');
	if (i != -1)
	    privateName = filename.substring(0,i) + privateSuffix;
	readin = false;
	badGuy = false;
	projects = new Vector(20);
    }//ProjectList()

    /**
     * Open a buffered reader on the portfolio file.
     * Only file: URLs are supported.
     */
    public BufferedReader openForRead() throws IOException {
	BufferedReader in=null;
	IOException ex;
	String openfile;
	
	if (!filename.startsWith("file:")){
	    ex = new IOException(
			I18N.fmtMsg("sun.jws.base.ProjectList.no_more_urls",
				    filename));
	    throw ex;
	}
	
	try {
	    // Drops the "file:" prefix to get the local path.
	    openfile = filename.substring(5);
	    in = new BufferedReader(new InputStreamReader(new
							  FileInputStream(openfile)));
	}
	catch(FileNotFoundException notFound){
	    ex = new IOException(
			I18N.fmtMsg("sun.jws.base.ProjectList.cantreadfile",
				    filename));
	    throw ex;
	}
	
	return in;
    }//openForRead()

    /**
     * Open the private portfolio file.
     * This is the ".psfaux" file used to store default project info.
     */
    public BufferedReader openPrivateForRead() throws IOException {
	BufferedReader in = null;
	IOException ex;
	String openfile;
	
	try {
	    // privateName keeps the "file:" prefix from the constructor, so it is stripped here too.
	    openfile = privateName.substring(5);
	    in = new BufferedReader(new InputStreamReader(new FileInputStream(openfile)));
	}
	catch(FileNotFoundException notFound){
	    ex = new IOException(
			I18N.fmtMsg("sun.jws.base.ProjectList.cantreadfile",
				    privateName));
	    badGuy = true;
	    throw ex;
	}
	return in;
    }//openPrivateForRead()

    /**
     * Open the portfolio file for output.
     */
    public PrintWriter openForWrite() throws IOException {
	String fname;
	
	if (filename.startsWith("file:"))
	    fname = LocalName.get(filename.substring(5));
	else
	    fname = LocalName.get(filename);
	
	File folioFile = new File(fname);

	if (folioFile.getParent() == null) {
	    throw new IOException();
	}

	File parentDir = new File(folioFile.getParent());
	PrintWriter pStr = null;

	// mkdir creates only the last directory level and its result is ignored; a missing path shows
	// up as an IOException below.
	parentDir.mkdir();
	
	try {
	    pStr = new PrintWriter(new OutputStreamWriter(new
						  FileOutputStream(folioFile)));
	}
	catch (IOException ex) {
	    throw ex;
	}
	
	return pStr;
    }//openForWrite()

    /**
     * open portfolio private file for output purpose.
     * used to save default project.
     */
    public PrintWriter openPrivateForWrite() throws IOException {
	String fname;
	
	if (privateName.startsWith("file:"))
	    fname =  LocalName.get(privateName.substring(5));
	else
	    fname =  LocalName.get(privateName);
	
	File folioFile = new File(fname);

	// No directory is created here; write() always calls openForWrite first, which creates the
	// parent.
	PrintWriter pStr = null;
	

	try {
	    pStr = new PrintWriter(new OutputStreamWriter(new
						  FileOutputStream(folioFile)));
	}
	catch (IOException ex) {
	    throw ex;
	}
	
	return pStr;
    }//openPrivateForWrite()


    
    /**
     *
     * Read in the portfolio file from url and the private file,
     *   xyz.psfaux if exist.
     * Each project in portfolio file is kept in a vector.
     */
    public boolean read() 
    {
	BufferedReader dataIn=null;
	String prjName;
	boolean defProj;
	boolean convert;
	boolean result=false;
	ProjectItem proj;
	String vers;
	String projname;
	int cnt;
	
	// Skips the file when it was already read and has not changed since.
	if (!needsReading())
	    return true;
	
	
	try {
	    dataIn = openForRead();
	}
	catch(IOException ex){
	    Session.showError(I18N.getMessage(ex));
	    badGuy = true;
	    return false;
	}
	
	try {
	    convert = false;
	    vers = dataIn.readLine();
	    if (vers == null) {
		Session.showError(
			I18N.fmtMsg("sun.jws.base.ProjectList.emptyportfoliofile",
				    getFilename()));
		badGuy = true;
		result = false;
		return result;
	    }
	    
	    // A version1 file has its entries converted; any header other than version1 or version2 is
	    // rejected.
	    if (vers.equals(version1)) {
	      convert = true;
	    } else if (!vers.equals(version2)) {
	      Session.showError(I18N.fmtMsg("sun.jws.base.ProjectList.This__release__of__Jav.fmt", version2, getFilename()));
	      badGuy = true;
	      result = false;
	      return result;
	    }

	    prjName = readProjectName(dataIn);

	    cnt = 0;
	    while (prjName != null) {
		defProj =false;
		// The "(default)" prefix marks an entry that also belongs to the default list.
		if (prjName.startsWith(propdefName)){
		    defProj = true;
		    prjName = prjName.substring(propdefName.length());
		}
		
		projname = prjName;
		
   		// Version1 entries are prefixed with "file:" and made relative to the portfolio's url;
   		// jdoc: entries are left as they are.
   		if (convert && !prjName.startsWith("jdoc:"))
		  projname = FileName.makeRelative("file:"+prjName, url);
		
		if (!FileName.isURL(projname))
		    projname = FileName.makeAbsolute(projname, url);

		proj = ProjectContext.getPortfolios().newProject(projname, this);
 		projects.addElement(proj);
		// readin and lastUpdate are set only once an entry is read, so an empty portfolio is read
		// again on every call.
		readin = true;
 		lastUpdate = urlDate(filename);
		
		//Store this item if part of the default project list
		if (defProj) {
		    if (defaultProjectList == null)
			defaultProjectList = new Vector(1);
		    defaultProjectList.addElement(proj);
		}
		cnt++;
		prjName = readProjectName(dataIn);
	    }//while
	}//try
	catch (IOException ex) {
	    Session.showError(I18N.getMessage(ex));
	    result = false;
	    return result;
	}
	finally {
	    try {
		dataIn.close();
	    }
	    catch (Exception ex) {
		Session.showError(I18N.fmtMsg("sun.jws.base.ProjectList.cantreadfile", getFilename(),
					      I18N.getMessage(ex)));
		return false;
	    }
	}
	result = true;
	// An empty or wrongly versioned private file returns true here without the first-project
	// fallback below.
	try {
	    dataIn = openPrivateForRead();
	    vers = dataIn.readLine();
	    if (vers == null)
		return result;
	    if (!vers.equals(pversion1)){
		return result;
	    }
	    prjName = readProjectName(dataIn);
	    // A private file with at least one entry replaces any default list built from "(default)"
	    // entries.
	    if (prjName != null)
		defaultProjectList = new Vector(3);
	    while (prjName != null) {
		if (!FileName.isURL(prjName))
		    prjName = FileName.makeAbsolute(prjName, url);
		proj = ProjectContext.getPortfolios().newProject(prjName, this);
 		defaultProjectList.addElement(proj);
		prjName = readProjectName(dataIn);
	    }//while
	    return result;
	}//try
	catch(IOException ex){
	    // no usable private file: fall back to the first project below
	}
	finally {
	    try {
		// If opening the private file failed, dataIn is still the closed portfolio reader; errors
		// from closing are ignored.
		dataIn.close();
	    }
	    catch (Exception ex) {}
	}
	    
	
	//if Default list does not exsit, make the first item in the portfolio
	//  file be the default item.
	if (defaultProjectList == null && projects.size() > 0) {
	    defaultProjectList = new Vector(1);
	    proj = (ProjectItem)projects.elementAt(0);
	    defaultProjectList.addElement(proj);
	}

	return result;
    }//read()

    /**
     * Returns the next valid name, or null at end of file. Invalid lines are reported and skipped.
     * The "(default)" prefix is kept so read() can detect it.
     */
    private String readProjectName(BufferedReader in) throws IOException {
	String prjName;
	
	for (;;){
	    try {
		prjName = in.readLine();
		if (prjName == null)
		    return null;
		if (prjName.startsWith(propdefName)){
		    prjName = prjName.substring(propdefName.length());
		    // The prefix is removed for validation and then added back.
		    prjName = FileName.validate(prjName);
		    prjName = propdefName + prjName;
		}
		else {
		    prjName = FileName.validate(prjName);
		}
		    
		return prjName;
	    }
	    catch (IOException ex){
		throw ex;
	    }
	    catch (IllegalFilenameException ex){
		Session.showError(
			I18N.fmtMsg("sun.jws.base.ProjectList.errorinportfolio",
				    filename, I18N.getMessage(ex)));
	    }
	}
    }//readProjectName()

		

    /**
     * Writes the acculated project list back to this portfolio file.
     */
    public boolean write() 
    {
        PrintWriter pStr=null;
	ProjectItem pi;
	String rel;
	
	try {
	    pStr = openForWrite();
	}
	catch (IOException ex){
	    Session.showError(
			I18N.fmtMsg("sun.jws.base.ProjectList.cantopenfilewrite",
				    filename));
	    return false;
	}
	
	// Always writes the version2 header, so a file saved here is never converted again.
	pStr.println(version2);
	
	for (int i = 0; i < projects.size(); i++) {
	    pi = (ProjectItem)projects.elementAt(i);

	    // File URLs are written relative to the portfolio directory; other names are written
	    // unchanged. Default markers go only to the private file.
	    if (FileName.isFileURL(pi.getFilename())) {
	      rel = FileName.makeRelative(pi.getFilename(), url);
	    } else {
	      rel = pi.getFilename();
	    }
	    
	    rel = LocalName.replace(rel);
	    pStr.println(rel);
	}
	pStr.close();

	// Recording the new modification time keeps this write from triggering a re-read.
	readin = true;
	lastUpdate = urlDate(filename);
	return writeAUX();
    }

    public boolean writeAUX() {
        PrintWriter pStr=null;
	ProjectItem defproj;
	String rel;
	int i, len;
	
	try {
	    pStr = openPrivateForWrite();
	}
	catch (IOException ex){
	    Session.showError(
			I18N.fmtMsg("sun.jws.base.ProjectList.cantopenfilewrite",
				    privateName));
	    return false;
	}

	
	pStr.println(pversion1);
	
	// With no defaults only the header is written; read() then keeps the "(default)" entries and
	// does not fall back to the first project.
	if (defaultProjectList == null || defaultProjectList.size() == 0){
	    pStr.close();
	    return true;
	}
	
	len = defaultProjectList.size();
	
	for (i = 0; i < len; i++) {
	    defproj = (ProjectItem)defaultProjectList.elementAt(i);
	    if (FileName.isFileURL(defproj.getFilename())) {
	      rel = FileName.makeRelative(defproj.getFilename(), url);
	    } else {
	      rel = defproj.getFilename();
	    }
	    rel = LocalName.replace(rel);
	    pStr.println(rel);
	}
	pStr.close();
	return true;
    }//writeAux()
	
    
    
    /**
     * Check if this portfolio file is read only.
     */
    
    public boolean isReadOnly() {
        String fname;
	
	if (filename.startsWith("file:"))
	    fname =  LocalName.get(filename.substring(5));
	else
	    fname =  LocalName.get(filename);
	
	File folioFile = new File(fname);

	// canWrite is false for a missing file too, so a missing file counts as read-only.
	if (folioFile.canWrite())
	    return false;
	
	return true;

    }////isReadOnly()
	

    
    /**
     * Adds new project to the project list
     * @param pi New project
     */
    public boolean addProject(ProjectItem pi) 
    {
        ProjectNotice pn;
	
	// The project is added before writing and taken out again if the write fails; listeners are
	// notified only after a successful write.
	addToList(pi);
	if (!write()) {
	    removeFromList(pi);
	    return false;
	}
	
	Vector pr = Session.getProjectRegistry().getRegistered();
        for (int i = 0; i < pr.size(); i++) {
	    pn = (ProjectNotice)pr.elementAt(i);
	    pn.projectNoticeEvent(4,pi,this);
	}
	return true;
    }

    /**
     * Remove a project from the project list
     * @param pi Existing project
     */
    public boolean removeProject(ProjectItem pi) 
    {
	ProjectItem pi2;
	Vector oldDefault = defaultProjectList;
	
	// A default list that holds only this project, matched by name and directory, is dropped.
	if (defaultProjectList != null && defaultProjectList.size() == 1) {
	    pi2 = (ProjectItem)defaultProjectList.elementAt(0);
	    if (FileName.namesAreEqual(pi2.getName(), pi.getName()) &&
		FileName.namesAreEqual(pi2.getDir(), pi.getDir())){
		defaultProjectList = null;
	    }
	}

	
	removeFromList(pi);
	if (!write()) {
	    addToList(pi);
	    defaultProjectList = oldDefault;
	    return false;
	}
	pi.removeParent(this);
	return true;
    }


    /**
     * Add item to the project vector.   
     */
    public void addToList(ProjectItem pi){
	projects.addElement(pi);
    }

    /**
     * Delete item from this project vector
     */
    void removeFromList(ProjectItem pi){
	int i;
	ProjectItem pi2;
	
	for (i = 0; i < projects.size(); i++) {
	    pi2 = (ProjectItem)projects.elementAt(i);
	    // Matches by reference, not by name.
	    if (pi == pi2)
		projects.removeElement(pi);
	}
    }
    


    /**
     * Get the default project list of this project list
     * @return the default project list, or null if there is none
     */
    public Vector getDefaultList(){
	return defaultProjectList;
    }

    
    /**
     * Get the default project, the last one in the default list.
     */
    public ProjectItem getDefault(){
	// Throws if the default list is null or empty.
	return (ProjectItem)(defaultProjectList.lastElement());
    }
    
    

    /**
     * Get this project name.
     */
    public String getName() {
	return name;
    }

    
    /**
     * Get this project directory.
     */
    public String getDir() {
	return pathname;
    }


    /**
     * Gets the project list's filename
     * @return Filename
     */
    public String getFilename() {
	return filename;
    }

    
    /**
     * Get this project url
     */
    public String getURL() {
	return url;
    }
    
    /**
     * Get projects
     */
    public Vector getProjects() {
	return projects;
    }
    
    /**
     * Test if a project exists
     */
    public boolean projectExist(String name, String dir) {
	ProjectItem pi = null;

	for(int i = 0; i < projects.size(); i++) {
	    pi = (ProjectItem)projects.elementAt(i);
	    if (FileName.namesAreEqual(pi.getName(), name) && 
		FileName.namesAreEqual(pi.getDir(), dir) )
		return true;
	}
	return false;
    }


    /**
     * Test if a project exists.  This is an overloaded form that takes
     *  the fullname of the project.
     */
    public boolean projectExist(String fullname) {
   	String name, dir;
	int idx;
	
	// Splits on File.separator and drops a four-character suffix, e.g. "/a/b/proj.prj" gives dir
	// "/a/b" and name "proj".
	idx = fullname.lastIndexOf(File.separator);
	name = fullname.substring(idx+1, fullname.length()-4);
	dir = fullname.substring(0, idx);
	return projectExist(name, dir);
    }

    
	

    /**
     * Returns ProjectItem with given name from the project list.
     */
    public ProjectItem getProject(String name) {
	ProjectItem pi=null, sub;
	Vector projs;
	
	for (int i = 0; i < projects.size(); i++){
	    pi = (ProjectItem)projects.elementAt(i);
	    // A name match at top level returns null if that project cannot be read; included projects
	    // are not searched then.
	    if (FileName.namesAreEqual(pi.getName(), name)){
		//Be sure the project is avaliable.
		if (!pi.read())
		    return null;
		else
		    return pi;
	    }
	}
	



	//if not exist, check included project    
	for (int i = 0; i < projects.size(); i++){
	    pi = (ProjectItem)projects.elementAt(i);
	    projs = new Vector(5);
	    getIncludedProjs(pi, projs);

	    for (int j = 0; j < projs.size(); j++){
		sub = (ProjectItem)projs.elementAt(j);
		if (FileName.namesAreEqual(sub.getName(), name))
		    return sub;
	    }
	}
	return null;
	
    }//getProject()


    
    public void getIncludedProjs(ProjectItem pi, Vector projs){
	pi.getIncludedProjs(projs);
    }
    

    /**
     * Set the default project in the project list
     */
    public boolean setDefault(Vector piList) {
	ProjectNotice pn;
	
	// Passing the current list only re-notifies listeners and writes nothing.
	if (piList == defaultProjectList) {

	    ProjectItem pi = null;
	    if (piList != null && piList.size() != 0)
		pi = (ProjectItem)piList.lastElement();
	    
	    Vector pr = Session.getProjectRegistry().getRegistered();
	    for (int i = 0; i < pr.size(); i++) {
		pn = (ProjectNotice)pr.elementAt(i);
		pn.projectNoticeEvent(2,pi,null);
	    }
	    return true;
	    
	}


	ProjectItem pi = null;
        if (piList != null && piList.size() != 0) {
	    pi = (ProjectItem)piList.lastElement();
	    // If the new default cannot be read, nothing changes.
	    if (pi != null && !pi.read())
		return false;
	}

	Vector pr = Session.getProjectRegistry().getRegistered();
        for (int i = 0; i < pr.size(); i++) {
	    pn = (ProjectNotice)pr.elementAt(i);
	    pn.projectNoticeEvent(2,pi,null);
	}

	// Listeners are notified before the list is replaced; the result of writeAUX is ignored.
	defaultProjectList = piList;
	
	//Rewrite the private file holding the default project info.
	writeAUX();
	return true;
    }

    /**
     *
     * Returns true if it cannot read the project list.
     */
    public boolean cantRead(){
	return badGuy;
    }


    public boolean needsReading() {
	long newModifyTime;
	
	if (readin){
	    newModifyTime = urlDate(filename);
	    // A newer file empties the project vector so read() rebuilds it. File.lastModified gives 0
	    // for a missing file, so a deleted file never triggers this.
	    if (lastUpdate < newModifyTime){
	        projects = new Vector(20);
		defaultProjectList = null;
		return true;
	    }
	}
	return !readin;
    }
    
	
    
    /**
     * Returns the newest time among the portfolio file and its projects' files.
     */
    public long lastModified() {
	ProjectItem pi;
	long m;
	long modified;
	
	modified = urlDate(filename);
	for(int i = 0; i < projects.size(); i++){
	    pi = (ProjectItem)(projects.elementAt(i));
	    m = urlDate(pi.filename);
	    if (m > modified)
		modified = m;
	}
	return modified;
    }


    /**
     * Returns -1 for null, 0 for other URL schemes; jdoc: names resolve under
     * Globals.getJWSHome().
     */
    public static long urlDate(String url) {
	if (url == null)
	    return -1;
	if (url.indexOf(':') == -1)
	    return (new File(url)).lastModified();
	else if (url.startsWith("file:"))
	    return (new File(url.substring(5))).lastModified();
	else if (url.startsWith("jdoc:"))
	    return new File(Globals.getJWSHome() + url.substring(5)).lastModified();
	return 0;
    }
 

    Vector defaultProjectList;
    static final String privateSuffix = ".psfaux";
    String privateName;
    String filename;
    String url;
    String pathname;
    String name;
    Vector projects;
    boolean readin;
    long lastUpdate;
    /**
     * Set when the portfolio or private file could not be read; cantRead() reports it.
     */
    boolean badGuy;

    static final String propdefName = "(default)";


    static String version1 = "sun.jde.version1";
    static String version2 = "sun.jws.version2";
    static String pversion1 = "sun.jws.version1";
}
