package sun.jws.help;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import sun.jpro.i18n.I18N;

/**
 * Input object supports input from an URL or a file
 *
 */
public
class Input {
    /**
     * Reads a whole URL or file into a String. The stream is closed after getBuffer, so each Input
     * is good for one read.
     */
    int c;
    InputStream is;
    InputStream urlis;
    FileInputStream fis;
    String returnbuffer;
    private static int BLOCK_SIZE = 1024;

    /** 
     * Create an Input object when input is from a URL.
     *
     * @param url a URL from where the input will come.
     *
     */

    public Input(URL url) throws IOException {
        urlis = url.openStream();
        is = urlis;
    }

    /** 
     * Create an Input object when input is from a file.
     *
     * @param filename absolute path name of the file
     *
     */

    public Input(String filename) throws IOException {
	System.out.println("Input(): " + filename);
        File f = new File(filename);
        // Existence is checked before readability so the two failures give different messages.
        if (!f.exists()) {
            throw new IOException(I18N.fmtMsg("sun.jws.help.Input.File__{0}__does__not__.fmt", filename));
        }
        if (f.canRead()) {
            fis = new FileInputStream(filename);
	    is = fis;
        } else {
            throw new IOException(I18N.fmtMsg("sun.jws.help.Input.Can't__open__{0}__for.fmt", filename));
        }
    }

    /**
     * Return the contents of a file or a URL in a buffer
     *
     */

    public String getBuffer() throws IOException {
        int n;
        // Decodes with the platform default charset.
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        char buf[] = new char[BLOCK_SIZE];
        char returnbuf[] = new char[2*BLOCK_SIZE];
        int blocksread = 0;

        try {
        while ((n=reader.read(buf,0,buf.length)) != -1) {
            // Each read adds at most BLOCK_SIZE chars, so one growth step of 2*BLOCK_SIZE is
            // always enough. With 2000 of 2048 used and 1024 more read, capacity grows to 4096.
            if ((blocksread+n)>returnbuf.length) {
                char newbuf[] = 
                  new char[returnbuf.length+(2*BLOCK_SIZE)];
                System.arraycopy(returnbuf,0,newbuf,0,returnbuf.length);
                returnbuf=newbuf;
            }
            System.arraycopy(buf,0,returnbuf,blocksread,n);
            blocksread += n;
        }
        returnbuffer = new String(returnbuf,0,blocksread);
        } finally {
        // Closing here means a second getBuffer call reads from a closed stream.
        closeInputStream();
        }
        return returnbuffer;
    }

    /**
     * Returns an InputStream 
     */

    public InputStream getInputStream() throws IOException {
	return is;
    }

    public void closeInputStream() throws IOException {
	is.close();
	return;
    }
}
