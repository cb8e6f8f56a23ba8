/*
 * Holds a start and end FilePos, both set to the given position or zeroed when it is null.
 */
package sun.jws.pce;

import sun.jws.source.FilePos;

class Selection {
    Selection( FilePos s  ) {
	if ( s != null ) {
            start.copy( s ) ;
	    end.copy( s ) ;
        } else {
	    start.zero();
	    end.zero();
	}
	
    }
    FilePos start = new FilePos( ) ;
    FilePos end = new FilePos() ;
}
