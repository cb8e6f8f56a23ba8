package sun.jws.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;

/**
 * Utilities for checking the status of a file.
 */

public class FileStat {


    static char FileSep = File.separatorChar;

    /**
     * Check if the javafile is updated newer than the class file.
     * If pckage is non-null and classdir is non-null
     * the the package name is taken in case looking for the class file.
     *
     * @param javafile the java source file name. <br>
     * @param classdir where to look for the classfile. if classdir is
     * not null and package is not null, then the package name is taken
     * into consideration when looking for the class file. <br>
     * @param pckage the package name.
     *
     * @return true if the javafile is newer then the class file, false otherwise.
     */

    public static boolean newer(String javafile, String classdir, String pckage) throws  FileNotFoundException
    {
	// Check if the file exist

	File jfile = new File(javafile);
	// A missing source file is an error rather than a false result.
	if (!jfile.exists())
	{
	    throw new FileNotFoundException(I18N.getMsg("sun.jws.util.FileStat.missing__project__file.6"));
	}

	//get the java class filenm.
        String classfile = getClassname(javafile, classdir, pckage);

	if (classfile == null)
	//not a .java file
            return false;

	File cfile = new File(classfile);

        // File.lastModified returns 0 for a missing file, so an absent class file makes any
        // existing source newer.
        long time1 = jfile.lastModified();
        long time2 = cfile.lastModified();

        // Equal times count as up to date.
        if (time1 > time2)
            return true;

        return false;
    }


   /**
    * Checks if the classfile assoaciated with the javafile exists or not.
    *
    *
    * @param javafile the java source file name. <br>
    * @param classdir where to look for the classfile. if classdir is
    * not null and package is not null, then the package name is taken
    * into consideration when looking for the class file. <br>
    * @param pckage the package name.
    *
    * @return true if classfile exists, else false.
    */

   public static boolean classfileExist(String javafile, String classdir, String pckage)
    {
         String classfile = getClassname(javafile, classdir, pckage);
         if (classfile == null)
           return false;

         File cfile = new File(classfile);
         if (cfile.exists())
           return true;

         return false;
    }


  /**
   * Utility funtion to get the class filename from the java filename.
   *
   * @return null if javafile does not end in .java, the class filename otherwise.
   */


   public static String getClassname(String javafile, String classdir, String pckage)
   {
     // javafile must contain a separator: with j at -1, the substring calls below throw
     // StringIndexOutOfBoundsException.
     int j = javafile.lastIndexOf(FileSep);
     String tmpfile;

     if (classdir != null)
     {
       tmpfile = classdir;
       if (pckage != null)
       {
         // Each package component becomes a directory level: classdir "/out" with package "p.q"
         // gives "/out/p/q".
         StringTokenizer st = new StringTokenizer(pckage, ".", false);
         while (st.hasMoreTokens())
         {
          tmpfile = tmpfile.concat(FileSep + st.nextToken());
         }
       }
     }
     else
       tmpfile = javafile.substring(0, j);

     int i = javafile.lastIndexOf(".java");
     if (i == -1 || !javafile.endsWith(".java"))
       return null;

     // Starts at the separator, so sfile keeps it: "/src/A.java" gives "/A". With the example
     // above, the result is "/out/p/q/A.class".
     String sfile = javafile.substring(j, i);

     return tmpfile.concat(sfile + ".class");
   }


}
