package app.zip;

import net.lingala.zip4j.exception.ZipException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Feeds every byte read from the entry into the header through updateCRC(). On close, it calls the
 * header's checkCRC() unless skipCRCCheck is true.
 */
public class CheckedZipInputStream extends InputStream {
    private ZipEntryInputStream source;

    public CheckedZipInputStream(ZipEntryInputStream source) {
        this.source = source;
    }

    public void closeEntry(boolean skipCRCCheck) throws IOException {
        try {
            // The source is closed before checkCRC() runs. ZipException from either call surfaces as
            // IOException.
            source.close();
            if (!skipCRCCheck && source.getFileHeader() != null) {
                source.getFileHeader().checkCRC();
            }
        } catch (ZipException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public int read() throws IOException {
        int singleByte = source.read();
        // -1 marks EOF and is not passed to updateCRC().
        if (singleByte != -1) {
            source.getFileHeader().updateCRC(singleByte);
        }
        return singleByte;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int readLen = source.read(b, off, len);
        if (readLen > 0 && source.getFileHeader() != null) {
            source.getFileHeader().updateCRC(b, off, readLen);
        }
        return readLen;
    }

    @Override
    public int available() {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        closeEntry(false);
    }

    /**
     * Skipped bytes never reach updateCRC(), so checkCRC() sees only the bytes actually read.
     */
    @Override
    public long skip(long n) throws IOException {
        return source.skip(n);
    }
}
