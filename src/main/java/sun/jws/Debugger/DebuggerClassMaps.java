/*
 * Builds and searches the class maps (.map files) that link a source file and line to a class
 * name, for the debugger. The constructor gathers the current project plus whatever projects
 * IncludedProjectsGUI.getProjects adds, caches each project's map, and records maps that were
 * missing or unreadable. getClassName searches the project maps first, then maps found earlier by
 * directory scans, and finally scans the source file's directory for .map files. A map found by
 * that scan is kept in adhocClassmaps, so later lookups reach it without scanning again.
 */
package sun.jws.Debugger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import sun.jws.base.ClassMap;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;
import sun.jws.project.IncludedProjectsGUI;

/**
  * Class maps of the current project and its included projects, used to find the class
  * that belongs to a source line.
  */
class DebuggerClassMaps {

    DebuggerClassMaps(ProjectItem curProj, DocumentController dc, IDEFrame frame){
        // With no project, the method returns early and all lists stay empty; field initializers
        // run before this body, so the vectors exist either way.
        if (curProj == null) return;

        Vector projs = new Vector(1);
        projs.addElement(curProj);
        IncludedProjectsGUI inc = new IncludedProjectsGUI(frame);	
        // getProjects receives the vector that already holds the current project, so the loop
        // below visits the current project first and then any projects the call appended.
        inc.getProjects(curProj, dc, projs);
        ProjectItem pi;
        String mapFileName;
        for (int i=0; i<projs.size(); i++) {
        	pi = (ProjectItem)projs.elementAt(i);
			// The map path is the project directory, a separator and the project name plus ".map",
			// e.g. dir "/work/app" and name "demo" give "/work/app/demo.map".
			mapFileName = new StringBuffer(String.valueOf(pi.getDir())).append(File.separator).append(pi.getName()).append(".map").toString();
			Debug.g.println("DebuggerClassMaps: loading "+mapFileName);	
            ClassMap map = new ClassMap(mapFileName);  
            try {
                map.cache();
            } catch (FileNotFoundException e) {
				Debug.g.println("DebuggerClassMaps: missing "+mapFileName);
				// For a missing map the list records the project's .prj path, whereas unreadable
				// maps are recorded by their .map path.
				String name = new StringBuffer(String.valueOf(pi.getDir())).append(File.separator).append(pi.getName()).append(".prj").toString();
                missingMapFiles.addElement(name);
            } catch (IOException e) {
                unreadableMapFiles.addElement(mapFileName);
            }
			// The map is kept even when caching failed, so reloadIfChanged and the lookups still
			// visit it.
			projClassmaps.addElement(map);     
			Debug.g.println("DebuggerClassMaps: cached "+mapFileName);     		     		   		
        }
    }  	    
    
    Vector projClassmaps = new Vector(0);
    Vector missingMapFiles = new Vector(0);
    Vector unreadableMapFiles = new Vector(0);
    Vector adhocClassmaps = new Vector(0);
    
    /**
     * Both getters return the live vectors, so callers see entries and changes made later.
     */
    public Vector getMissingMapFileList(){
    	return missingMapFiles;
    }
    public Vector getUnreadableMapFileList(){
    	return unreadableMapFiles;
    }
		
	public boolean reloadIfChanged(){
        for ( int i=0 ; i<projClassmaps.size() ; i++) {  
        	boolean reloaded = false;
        	boolean missing = false;
        	try {
        		// reload() returning true is logged as a reload; an IOException leaves reloaded
        		// false, so that map is logged as up to date.
        		reloaded = ((ClassMap)projClassmaps.elementAt(i)).reload();
        	} catch (IOException e) {
        		missing = true;
        	}
        	if (reloaded) {
				Debug.g.println("DebuggerClassMaps: reloaded "+((ClassMap)projClassmaps.elementAt(i)).toString());    		
        	} else {
				Debug.g.println("DebuggerClassMaps: "+((ClassMap)projClassmaps.elementAt(i)).toString()+" is up-to-date");    		
        	}
		}  	            
		return false;
    }
    
    /**
     * Only the project maps are consulted here, not the ad hoc maps that directory scans found.
     */
    public boolean classInMap(String classname) {
        for ( int i=0 ; i<projClassmaps.size() ; i++) {  
        	ClassMap classmap = (ClassMap)projClassmaps.elementAt(i);
			if (classmap.classInMap(classname)) 
				return true;
		}
		return false;
	}
	
	public String getClassName(String srcPath, int lineno){
		Debug.g.println("getClassNameFromClassMap: srcPath="+srcPath+" lineno="+lineno);	 
		String className;
		// A null or empty path returns null before any map is searched.
		if ( srcPath==null || srcPath.length()==0 ) {
			Debug.g.println("Error: getClassName: filename=null");
			return null;
		}
		Debug.g.println("getClassNameFromClassMap: projClassmaps.size="+projClassmaps.size());	 
		for ( int i=0 ; i<projClassmaps.size() ; i++) {  
			ClassMap classmap = (ClassMap)projClassmaps.elementAt(i);
			if ( classmap == null ) continue;
			
			className = classmap.getClassName(srcPath, lineno);
			Debug.g.println("getClassNameFromClassMap: looking in "+((ClassMap)projClassmaps.elementAt(i)).toString());	
			if (className!=null) {
				Debug.g.println("getClassNameFromClassMap: match found! className="+className);
				return className;
			}		
		}  	
				
		// These are maps picked up by earlier lookForMapsInSrcDir calls, searched only after every
		// project map failed.
		for ( int i=0 ; i<adhocClassmaps.size() ; i++) {  
			ClassMap classmap = (ClassMap)adhocClassmaps.elementAt(i);
			if ( classmap == null ) continue;
						
			className = classmap.getClassName(srcPath, lineno);
			Debug.g.println("getClassNameFromClassMap: looking in "+((ClassMap)adhocClassmaps.elementAt(i)).toString());	
			if (className!=null) {
				Debug.g.println("getClassNameFromClassMap: match found! className="+className);
				return className;
			}		
		}
				
		return lookForMapsInSrcDir(srcPath, lineno);		
	}
	
	/**
	 * Returns the first class name found in any readable .map file in the source's directory, or
	 * null if none matches.
	 */
	String lookForMapsInSrcDir(String srcPath, int lineno){
	    File srcDir = new File(srcPath);
		// A path naming an existing file is replaced by its parent directory; any other path is
		// listed as given.
		if ( srcDir.isFile() ) srcDir = new File(srcDir.getParent());		
		String[] fileList = srcDir.list();
		// list() yields null when the path is not a directory or cannot be read, so nothing is
		// searched.
		if (fileList == null) return null;
		String mapFile;
		int i;
		// With a backslash separator, names are also matched without regard to case, so "Demo.MAP"
		// counts there but not elsewhere.
		boolean caseInsensitive = File.separatorChar == '\\';
		for (i=0; i<fileList.length; i++){
			if ( fileList[i].endsWith(".map") || (caseInsensitive && fileList[i].toLowerCase().endsWith(".map") )) {
				mapFile = new StringBuffer(String.valueOf(srcDir.getPath())).append(File.separator).append(fileList[i]).toString();
				Debug.g.println("lookForMapsInSrcDir: checking map file "+mapFile);
				ClassMap map = new ClassMap(mapFile);
	            try {
	                map.cache();
	            } catch (IOException e) {
					Debug.g.println( "lookForMapsInSrcDir: missing "+fileList[i] );
					// A map that fails to cache is skipped and the scan goes on with the next
					// file.
					continue;   // ignore this file
	            }
	            							
				String classname = map.getClassName(srcPath, lineno);				
				if (classname!=null) {
					Debug.g.println("getClassNameFromClassMap: match found! className="+classname);
					// Only the map that matched is remembered, so the next lookup for this source
					// finds it in the ad hoc loop.
					adhocClassmaps.addElement(map);
					return classname;
				}					
			}
		}			
		return null;		
	}

}
