package sun.jws.helpsearch;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * DocVector is used to hold a collection of <code>Doc</code> objects.
 * These are read and written out to the document files.
 */

public class DocVector extends Vector {

/**
 * Default Constructor
 */
   public DocVector() { super(); }

/**
 * Capacity Constructor.
 * Specifies initial DocVector size capacity.
 */
   public DocVector(int s) { super(s); }

/**
 * Data input constructor.
 * Used to reconstruct a stored <code>DocVector</code> from a file.
 */
   public DocVector(DataInputStream inStrm)
     throws IOException {
     super();
     try {
       // A stream that lacks the DOC cookie is closed and leaves this vector empty instead of
       // throwing.
       if (inStrm.readShort() != COOKIE.DOC) {
         inStrm.close();
         return;
       }
       // Skip the version of this DOC vector; only the current
       // version is supported.
       inStrm.readShort();

       // The count is written by writeDocVector. Capacity is reserved up front so the reads below
       // never regrow the vector.
       int size = inStrm.readInt( );
       this.ensureCapacity(size);
       for (int i = 0; i < size; i++) {
         Doc doc = new Doc(inStrm);
         this.addElement(doc);
       }
     }
     catch(IOException e) {
       // A truncated stream is only logged, and the documents read before it are kept.
       System.out.println("Caught an IOException - " + e);
     }
   }

/**
 * Writes out the <code>DocVector</code>
 * object onto outStrm.
 */
   public void writeDocVector(DataOutputStream outStrm) throws IOException {
     try {
       // Layout is cookie, version, int count, then each Doc, in the order the stream constructor
       // reads them.
       outStrm.writeShort(COOKIE.DOC);
       outStrm.writeShort(COOKIE.VERSION);
       outStrm.writeInt(size());
       for (int i = 0; i < size(); i++)
         ((Doc)elementAt(i)).writeDoc(outStrm);
     }
     catch(IOException e) {
       throw e;
     }
   }
};
