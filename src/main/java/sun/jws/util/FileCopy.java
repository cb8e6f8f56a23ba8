/*
 * Copies a file's bytes to a destination path, after checking that the source is an existing,
 * readable regular file. The destination's parent directory must exist and be writable, or it is
 * created when the caller allows it. Each check that fails, and each I/O error, is reported as a
 * FileCopyException with a localized message. Both streams are closed in a finally block.
 */
package sun.jws.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import sun.jpro.i18n.I18N;

/**
 * <p/>
 * A class to copy a file from one place to another
 */
public class FileCopy {
    /**
     * Upper limit, in bytes, on the size of the copy buffer.
     */
    private static final int BUFMAX = 1000000;

    public static void copy(String from, String to) throws FileCopyException {
        try {
            // Copies without creating a missing destination directory.
            copy(from, to, false);
        } catch (FileCopyException e) {
            throw e;
        }
    }

    public static void copy(String from, String to,
                            boolean createTo)
            throws FileCopyException {

        File sourceFile = new File(from);
        File destFile = new File(to);

        FileInputStream source = null;
        FileOutputStream dest = null;

        try {
            // A directory or a missing path is refused before anything is opened.
            if (!sourceFile.exists() || !sourceFile.isFile()) {
                throw new FileCopyException(I18N.fmtMsg("jws.filecopy.nofile", from));
            }

            if (!sourceFile.canRead()) {
                throw new FileCopyException(I18N.fmtMsg("jws.filecopy.noreadfile", from));
            }

            // Make sure parent directory for dest pathname exists
            File parentDir = parent(destFile);
            if (!parentDir.exists()) {
                if (createTo) {
                    // Missing directories are created only when createTo is set; otherwise the
                    // copy fails with the no-destination message.
                    parentDir.mkdirs();
                } else {
                    throw new FileCopyException(I18N.fmtMsg("jws.filecopy.nodest", to));
                }
            } else if (!parentDir.canWrite()) {
                throw new FileCopyException(I18N.fmtMsg("jws.filecopy.readonlydest", to));
            }

            source = new FileInputStream(sourceFile);
            dest = new FileOutputStream(destFile);

            // at least one byte, so that reading always makes progress
            int max = (int) Math.min(BUFMAX, Math.max(1, sourceFile.length()));
            // The buffer holds the whole file, up to BUFMAX. A 300-byte file gets a 300-byte
            // buffer and a 5 MB file gets 1,000,000 bytes. An empty file gets one byte, its first
            // read returns -1, and the destination is left empty.
            byte[] buf = new byte[max];

            while (true) {
                // Reads until end of stream and writes only the n bytes actually read on each
                // pass.
                int n = source.read(buf);
                if (n == -1) break;
                dest.write(buf, 0, n);
            }

        } catch (FileCopyException e) {
            // This catch comes first because FileCopyException is an IOException; the next catch
            // would otherwise replace its message.
            throw e;
        } catch (IOException e) {
            // Any other I/O failure, including in opening or reading the source, is reported with
            // the write-failed message for the destination.
            throw new FileCopyException(I18N.fmtMsg("jws.filecopy.writefailed", destFile));
        } finally {
            // Each stream is closed in its own try, so an error closing the source does not stop
            // the destination from being closed.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                }
            }
            if (dest != null) {
                try {
                    dest.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * A bare name has no parent: an absolute one gives the root separator, and a relative one such
     * as "out.txt" gives the directory I18N returns for "user.dir". "/a/b.txt" gives "/a".
     */
    private static File parent(File f) {
        String dirname = f.getParent();

        if (dirname == null) {
            if (f.isAbsolute()) {
                return new File(File.separator);
            } else {
                return new File(I18N.getNonLocalizedString("user.dir"));
            }
        } else {
            return new File(dirname);
        }
    }
}
