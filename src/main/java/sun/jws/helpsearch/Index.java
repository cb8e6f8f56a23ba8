/*
 * Builds the help search database from the command line. compile reads the options and resolves
 * the help path to a jdoc: URL, or takes it from an I18N resource. It turns each TOC entry into a
 * DocFiles that pairs a local file with a URL, and parses each file with JavaHelpParser. Every
 * document that yields a word table has its words added to wordList under the running docNumber,
 * and a matching Doc is appended to docVec. Both files are written only when words and documents
 * exist: first the document list (.doc), then the word index (.inv).
 */
package sun.jws.helpsearch;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.Globals;
import sun.jws.base.TOC;
import sun.jws.html.AppletSecurity;
import sun.jws.util.Platform;

public class Index {

/**
 * Main function, called for command line invocation
 */
   public static void main(String args[]) {
      // If any of this setup throws, the stack trace is printed and compile still runs.
      try {  
        Platform.host.setUserHome(System.getProperty("user.home"));
        Globals.loadUserProps();
        System.setSecurityManager(new AppletSecurity());
      } catch (Exception e) {
        e.printStackTrace();
      }
      Index ht = new Index();
      ht.compile(args);
   }

   /**
    * Base name only: ".doc" and ".inv" are appended when the files are written.
    */
   String       dbName = "JavaHelpIndex";        // Output DB filename
   /**
    * Null unless -verbose is given, so every verbose print is guarded by a null check.
    */
   PrintStream  verbose = null;            // PrintStream object or null

   /**
    * docNumber counts only documents that produced a word table, so it always equals the index of
    * the next Doc added to docVec.
    */
   WordVector   wordList = new WordVector(1000);
   DocVector    docVec = new DocVector();
   short        docNumber = 0;

/**
 *  Builds the search database. Accepts command line arguments.
 */
   public void compile( String[] args ) {

     long startTime = System.currentTimeMillis();

     Vector        inputFileList = new Vector();

     String        charSet = null;

     Vector         files = new Vector();
     String         helpPath = null;
     URL            helpPathURL = null;

     // Command line parsing therein
     for ( int i = 0 ; i < args.length ; i++ ) {
       // -db and -c take the next argument; when it is missing, a message is printed and the loop
       // ends, because i+1 is already past the last argument.
       if (args[i].equals("-db")) {
         if ((i+1) < args.length)
            dbName = args[++i];
         else
            System.out.println(args[i]+"-db requires argument");
       }
       else if (args[i].equals("-verbose")) {
         verbose = System.out;
       }
       else if (args[i].equals("-c")) {
         // Charset name for InputStreamReader; null means the platform default.
         if ((i+1) < args.length)
            charSet = args[++i];
         else
            System.out.println(args[i]+"-c requires argument");
       }
       else if (args[i].equals("-helppath")) {
           if ((i+1) >= args.length) {
             System.out.println(args[i]+" requires argument");
             continue;
           }
           helpPath = args[i+1];
           try {
             // A path under /lib/locale/ loses its next segment: "/lib/locale/xx/help/" gives
             // "jdoc:/help/". If no slash follows that segment, indexOf returns -1 and substring
             // throws, so the run exits.
             helpPathURL = new URL("jdoc:"+((helpPath.startsWith("/lib/locale/")) ?
               helpPath.substring(helpPath.indexOf('/',"/lib/locale/".length()))
               : helpPath));
           }
           catch (Exception e){
             System.err.println("Couldn't create url: jdoc:" + helpPath);
             // The whole run ends here with status 0.
             System.exit(0);
           }
           // Skips the option value that was already used.
           ++i;
       }
       else if (args[i].startsWith("-")) {
         // Any other argument starting with "-" stops the run before anything is parsed or
         // written.
         System.out.println("Unknown argument '" + args[i] + "'");
         showUsage();
         return;
       }
       else
         inputFileList.addElement(args[i]);
     }

    // Without -helppath, the URL comes from the I18N resource and helpPath becomes its file part.
    if ( helpPath == null ) {
      try {
        helpPathURL = I18N.getURL("jws.help.toc.helppath");
      }
      catch (Exception e){
        System.err.println("Bad Helppath: '" + helpPath + "'");
        System.exit(0);
      }
      helpPath = helpPathURL.getFile();
    }
    if ( verbose != null) {
      verbose.println("HelpPath: '" + helpPathURL + "'");
      verbose.println("HelpPathString: '" + helpPath + "'");
    }

    // read the standard toc file
    String tocFile = Globals.getJWSHome();
    // tocFile actually holds the JWS home. Each TOC entry with a urlStr gives a local path of home
    // + helpPath + urlStr and a URL of helpPathURL + urlStr.
    TOC toc = new TOC();
    Enumeration tocs = toc.elements();

    while (tocs.hasMoreElements()) {
      toc = (TOC) tocs.nextElement();
      if (toc.urlStr != null) {
        files.addElement(new DocFiles(tocFile+helpPath+toc.urlStr,
          helpPathURL+toc.urlStr));
      }
    }

     JavaHelpDocument document;
     BufferedReader br;
     int            cntFiles = 0;

     long parseTime = 0;

     System.out.println("Parsing documents");

     for ( int i = 0 ; i < files.size() ; i++ ) {
       // Entries whose file path ends in "/-" are skipped.
       if (((DocFiles) files.elementAt(i)).getFile() != null &&
           ((DocFiles) files.elementAt(i)).getFile().endsWith("/-"))
         continue;

       if ( verbose != null ){
         verbose.println("   File: '" + ((DocFiles) files.elementAt(i)).getFile() + "'");
         verbose.println("    URL: '" + ((DocFiles) files.elementAt(i)).getURLString() + "'");
       }

       // Declared outside the try so the finally block closes it even if parsing throws. Closing
       // it again after br.close() has no effect.
       FileInputStream fis = null;
       try {
         document = new JavaHelpDocument();
         fis = new FileInputStream(((DocFiles) files.elementAt(i)).getFile());
         br = new BufferedReader(charSet == null ? new InputStreamReader(fis) : new InputStreamReader(fis, charSet));
         // The parser does all its work in its constructor, filling the document's tags, text and
         // word table.
         new JavaHelpParser(br, document, verbose);
         br.close();
       }
       catch (FileNotFoundException e){
         // Every missing file is counted, but only the first one's name is printed.
         cntFiles++;
         if ( cntFiles == 1 )
           System.out.println("File not found: '" + ((DocFiles) files.elementAt(i)).getFile() + "'");
         continue;
       }
       catch (IOException e){
         // Other read errors skip the file without counting it.
         System.out.println("I/O exception occurred in file '" + ((DocFiles) files.elementAt(i)).getFile() + "'");
         continue;
       }
       finally {
         if (fis != null) {
           try { fis.close(); } catch (IOException e) {}
         }
       }

       // Falls back to the first h1–h6 header text, then to "No Title".
       String title = document.getTitle();
       if (title == null || title.length() < 1){
         title = document.getFirstHeader();
         if (title == null || title.length() < 1) {
           title = "No Title";
           if ( verbose != null ){
             verbose.println("  Title: ** No title found **");
           }
         }
       }

       if ( verbose != null ){
         verbose.println("  Title: '" + title + "'");
       }

       WordHashtable wht;

       // Documents with no words get no table and no docNumber, so docVec and the word numbers
       // stay aligned.
       if ((wht = document.getWordTable()) != null){
         // Add this document to wordList
         wordList.addWordHashtable( wht, docNumber );
         docVec.addElement( new Doc( title, ((DocFiles) files.elementAt(i)).getURLString() ) );
         wht.total();
         // Go on for next document
         docNumber++;
       }

     }
     long compileTime = 0;
     try {
       long endParseTime = System.currentTimeMillis();
       // If no words or no documents were collected, nothing is written.
       if (wordList.size() > 0 && docVec.size() > 0) {
         System.out.println("Storing search database");

         // Now store the doc vector first
         FileOutputStream fos = new FileOutputStream(tocFile+helpPath+dbName+".doc");
         try {
         DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(fos));
         docVec.writeDocVector(dos);
         // Without this flush, closing fos directly would drop the data still held in the
         // BufferedOutputStream.
         dos.flush();
         fos.close();

         fos = new FileOutputStream(tocFile+helpPath+dbName+".inv");
         dos = new DataOutputStream(new BufferedOutputStream(fos));
         wordList.writeWordVector(dos);
         dos.flush();
         fos.close();
         } finally {
           // Closes whichever stream is current, so the .doc stream is still closed if its write
           // fails.
           fos.close();
         }
       }
       long endCompileTime = System.currentTimeMillis();
       // parseTime runs from start to the end of parsing, and compileTime covers only the write
       // phase. For example, start 0, parse end 4000 and compile end 5500 give 4.0 s and 1.5 s.
       parseTime = endParseTime-startTime;
       compileTime = endCompileTime-startTime-parseTime;
     }
     catch ( IOException e ) {
       System.out.println("I/O exception occurred writing file '" + dbName + ".(inv,doc)");
       // On a write failure the statistics are not printed.
       return;
     }

     System.out.println("   Files not found: " + cntFiles);
     System.out.println("        Parse time: " + ((float)parseTime)/1000.0 + " s");
     System.out.println("      Compile time: " + ((float)compileTime)/1000.0 + " s");
     System.out.println("Documents compiled: " + docVec.size());
     System.out.println("   Word table size: " + wordList.size());
   }

/**
 * Displays the index usage message
 */
   public void showUsage(){
     // Only -db and -verbose are listed; -c and -helppath are accepted as well.
     System.out.println(" Usage:   java JavaHelp.Index options file ...");
     System.out.println(" Options: -db file  generated database file name");
     System.out.println("          -verbose  verbose documentation");
   }

}
// END OF CLASS Index
