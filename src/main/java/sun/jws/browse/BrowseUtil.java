package sun.jws.browse;

import java.io.File;
import java.util.Vector;

import sun.jws.base.ProjectItem;
import sun.jws.util.FileName;

/**
 * Utilities for the browse tool.
 */

public class BrowseUtil {

    /**
     * Find matching file names in a given project.
     * @param pi Project in which to find the files.
     * @param suffix Suffix of files to match as a string.
     * @param recursive If true searching should recurse
     *  to include subprojects.
     * @return Vector of matching files, as BrowseItems.
     */
    public static Vector getFiles(ProjectItem pi, String suffix, boolean recursive) {
        Vector suffixes = new Vector(1);
        suffixes.addElement(suffix);
        return getFiles(pi, suffixes, recursive);
    }


    /**
     * Find matching file names in a given project.
     * @param pi Project in which to find the files.
     * @param suffixes Suffixes of files to match as a vector.
     * @param recursive If true searching should recurse
     *  to include subprojects.
     * @return Vector of matching files, as BrowseItems.
     */
    public static Vector getFiles(ProjectItem pi, Vector suffixes, boolean recursive) {
        Vector projs = new Vector(5);
        Vector files = new Vector(20);
        // Included projects are collected first and pi is appended last. Its files therefore come
        // after those of the included projects, until the caller sorts.
        if (recursive)
            pi.getIncludedProjs(projs);
        // All relnames are relative to the top project's directory, including files of included
        // projects.
        String piDir = pi.getDir();
        projs.addElement(pi);
        for (int i=0; i < projs.size(); i++) {
            ProjectItem proj = (ProjectItem) projs.elementAt(i);
            Vector f = proj.getFilesInProject();
            // Projects with a null or empty file list contribute nothing.
            if ((f!=null) && (f.size()>0)) {
                for (int j=0; j < f.size(); j++) {
                    String fullname = (String) f.elementAt(j);
                    if (suffixMatch(fullname,suffixes)) {
                        String relname = FileName.makeRelative(fullname, piDir);
                        BrowseItem bi = new BrowseItem(fullname, relname);
                        files.addElement(bi);
                    }
                }
            }
        }
        return (files);
    }

    /*
     * Check suffix matches.
     * @param file File to check.
     * @param suffixes Vector of suffixes to check.
     *
     * @return true if the file ends with any of the
     *  items in the suffixes Vector.
     */
    static boolean suffixMatch(String file, Vector suffixes) {
        // A null suffix vector matches every file.
        if (suffixes == null) {
            return true;
        }
        for (int i=0 ; i < suffixes.size() ; i++) {
            if (FileName.endsWith(file, (String)suffixes.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read through a (sub-)directory and add all items that match the input suffix.
     *
     * Note that this function ignores the project relative directory SCCS.
     *
     * @param f A File object corresponding to the (sub-)directory to be read.
     * @param dir A string specifying the full path of this (sub-)directory.
     * @param dirlen Length of top-level directory we are scanning.  This is
     *  used to compute the project relative filenames.
     * @param suffix Suffix string to match with names to get files.
     * @param recursive Whether the directory read should be recursive, descending
     *  into subdirectories.
     * @param allfiles A vector that will hold a list of BrowseItems.
     */
    public static void readDir(File f, String dir, int dirlen, String suffix,
        boolean recursive, Vector allfiles) {
        Vector suffixes = new Vector(1);
        suffixes.addElement(suffix);
        readDir(f, dir, dirlen, suffixes, recursive, allfiles);
    }

    /**
     * Read through a (sub-)directory and add all items that match the input suffix.
     *
     * Note that this function ignores the project relative directory SCCS.
     *
     * @param f A File object corresponding to the (sub-)directory to be read.
     * @param dir A string specifying the full path of this (sub-)directory.
     * @param dirlen Length of top-level directory we are scanning.  This is
     *  used to compute the project relative filenames.
     * @param suffixes Suffixes to match with names to get files.
     * @param recursive Whether the directory read should be recursive, descending
     *  into subdirectories.
     * @param allfiles A vector that will hold a list of BrowseItems.
     */
    public static void readDir(File f, String dir, int dirlen, Vector suffixes,
                               boolean recursive, Vector allfiles) {
        String[] jfiles = null;
        jfiles = f.list();
        // Not a directory, or not readable.
        if (jfiles == null)
            return;
        for (int i=0; i<jfiles.length; i++) {
            // An entry whose name matches a suffix is added even if it is a directory, and it is
            // never descended into.
            if (suffixMatch(jfiles[i],suffixes)) {
                String fullname=dir+File.separator+jfiles[i];
                // Strips the top directory and one separator; with a top directory "/src" (length
                // 4), "/src/a/B.java" becomes "a/B.java". Every fullname must start with that top
                // directory.
                String relname=fullname.substring(dirlen + 1);
                BrowseItem bi = new BrowseItem(fullname, relname);
                allfiles.addElement(bi);
            } else {
                String newdir=dir+File.separator+jfiles[i];
                File newFile = new File(newdir);
                // Any directory named SCCS is skipped, at any depth.
                if (recursive && newFile.isDirectory() &&
                    !jfiles[i].equals("SCCS"))
                    readDir(newFile, newdir, dirlen, suffixes, recursive, allfiles);
            }
        }
    }
}
