/*
 * Handles "jws.protocol.dev:" commands dispatched through the applet context: opening the source
 * chooser, showing a matching source file or line, and showing help. The constructor registers
 * this receiver under that prefix, and action strips the prefix before matching the rest.
 */
package sun.jws.env;

import java.awt.Event;

import sun.jws.base.DeveloperDispatch;
import sun.jws.base.Session;
import sun.jws.base.SuperAppletContext;
import sun.jws.source.EditorMarkType;
import sun.jws.source.EditorMarker;
import sun.jws.source.MatchSource;
import sun.jws.source.SourceText;

public class DevProtocolReceiver implements DeveloperDispatch {

    String name;
    SuperAppletContext context;

    //Editor object

    EditorMarkType errorMarkerType;
    EditorMarkType browseMarkerType;

    EditorMarker errorMarker;
    EditorMarker browseMarker;
    static String registration = "jws.protocol.dev:";

    public DevProtocolReceiver( String name, SuperAppletContext context ) {
        this.name = name;
        this.context = context;
        // Registering in the constructor makes the receiver live as soon as it is built.
        context.register( this, registration );
    }

    public boolean action( String cmd, Event evt ) {

        // Assumes cmd begins with the registered prefix, since only matching commands are
        // dispatched here.
        String message = cmd.substring( registration.length()  );

        if ( message.equals( "SourceText.chooser" ) ) {
            SourceText.chooser( context.getFrame(), context.getDocumentController()  );
            return true;
        }

        if ( message.startsWith("SourceText.findFile.browsematch") ) {


            EditorMarker em = MatchSource.getMarker();

            String buf;
            buf = message.substring(("SourceText.findFile.browsematch").length() + 1);
            int lineno = 0;

            int i = buf.lastIndexOf(";");
            if (i > 0) {
                String filename = buf.substring(0, i);
                String line = buf.substring(i+1);
                lineno = (new Integer(line)).intValue();
                em.show(context.getDocumentController(), filename, lineno, 0 );
            }
            else
                SourceText.launch(context.getDocumentController(), buf);
            return true;
        }

        if ( message.startsWith( "help ") ) {
            Session.showHelp( message.substring( 5 ) );
        }

        // Every command counts as handled, including ones that match no branch.
        return true;
    }

}
