package belvolio.jws.visual.designer.loader;

import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * An output stream that keeps nothing: it counts the bytes written to it
 * and adds them to a CRC32, which gives the size and CRC that a stored zip
 * entry needs before its bytes are written.
 */
public class CRC32OutputStream extends OutputStream {

	private CRC32 crc;

	/**
	 * The number of bytes written so far.
	 */
	public long n = 0;

	public CRC32OutputStream(CRC32 crc) {
		this.crc = crc;
	}

	public void write(int b) {
		crc.update(b);
		n++;
	}

	public void write(byte[] b, int off, int len) {
		crc.update(b, off, len);
		n += len;
	}
}
