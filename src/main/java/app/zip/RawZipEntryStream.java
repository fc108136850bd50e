/*
 * Reads one zip entry's bytes from a RandomAccessFile, stopping at endOffset and decrypting in
 * place with the header's decrypter. On a short read in a split archive, it switches to the next
 * split file and keeps reading. position counts the entry bytes consumed. Once it reaches
 * endOffset, checkAuthentication reads the stored AES MAC. For AES, bulk reads before the last one
 * are cut to multiples of 16, and read() serves bytes from a buffered 16-byte block.
 */
package app.zip;

import net.lingala.zip4j.crypto.AESDecrypter;
import net.lingala.zip4j.crypto.IDecrypter;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.unzip.UnzipEngine;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RawZipEntryStream extends ZipEntryInputStream {
    /**
     * One-byte buffer used by read() for entries that are not AES.
     */
    private byte[] aByte = new byte[1];
    private UnzipEngine fileHeader;
    private IDecrypter decrypter;
    /**
     * Starts at 0 and is compared directly with endOffset, so endOffset acts as the entry's byte
     * count.
     */
    private long position;
    private long endOffset;
    /**
     * The current 16-byte block for AES read(); aesBlockPosition values of 0 and 16 both mean a
     * fresh block must be read.
     */
    private byte[] aesBlockByte = new byte[16];
    private int aesBlockPosition = 0;
    private boolean isAesEncrypted = false;
    private int readLen = -1;
    /**
     * Replaced by startNextSplitFile() when a split archive runs out mid-read.
     */
    private RandomAccessFile file;


    public RawZipEntryStream(RandomAccessFile file, long startOffset, long endOffset, UnzipEngine fileHeader) {
        this.file = file;
        this.fileHeader = fileHeader;
        decrypter = fileHeader.getDecrypter();
        position = 0;
        this.endOffset = endOffset;
        // encryption method 99 is AES
        if (fileHeader.getFileHeader().isEncrypted() && fileHeader.getFileHeader().getEncryptionMethod() == 99) {
            isAesEncrypted = true;
        }
    }

    /**
     * Runs once the entry's data is used up. It reads 10 stored bytes and hands them to the
     * decrypter's setStoredMac(). It does nothing unless AES is in use and getStoredMac() returns null.
     */
    protected void checkAuthentication() throws IOException {
        if (isAesEncrypted) {
            // Returns early once a MAC is stored, so calls from both end-of-data paths read the 10
            // bytes only once.
            if (this.decrypter == null || !(this.decrypter instanceof AESDecrypter) || ((AESDecrypter) this.decrypter).getStoredMac() != null) {
                return;
            }
            byte[] tmpMacBytes = new byte[10];
            int readLen = this.file.read(tmpMacBytes);

            // On a short read, the rest comes from the file returned by startNextSplitFile() when the archive is split;
            // otherwise it fails.
            if (readLen != 10) {
                if (fileHeader.getZipModel().isSplitArchive()) {
                    if (readLen < 0) {
                        readLen = 0;
                    }
                    this.file.close();
                    this.file = fileHeader.startNextSplitFile();
                    // The read resumes at offset readLen. For example, after 6 bytes from the old
                    // file, 4 come from the new one.
                    if (this.file.read(tmpMacBytes, readLen, 10 - readLen) != 10 - readLen) {
                        throw new IOException("Error occured while reading stored AES authentication bytes");
                    }
                } else {
                    throw new IOException("Error occured while reading stored AES authentication bytes");
                }
            }
            ((AESDecrypter) fileHeader.getDecrypter()).setStoredMac(tmpMacBytes);
        }
    }

    @Override
    public int read() throws IOException {
        if (position >= endOffset) {
            return -1;
        }
        if (isAesEncrypted) {
            // After 16 bytes have been returned the index is 16, so the next call refills the
            // block through the bulk read.
            if (aesBlockPosition == 0 || aesBlockPosition == 16) {
                if (read(aesBlockByte) == -1) {
                    return -1;
                }
                aesBlockPosition = 0;
            }
            // Masking with 0xff maps the signed byte to 0..255, which leaves -1 free to mean end
            // of entry.
            return aesBlockByte[aesBlockPosition++] & 0xff;
        }
        if (read(aByte, 0, 1) == -1) {
            return -1;
        }
        return aByte[0] & 0xff;
    }

    @Override
    public long skip(long n) throws IOException {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        if (n > (endOffset - position)) {
            // Clamped to what remains. For example, with 100 bytes left, skip(150) moves 100
            // bytes. The seek moves only within the current file.
            n = endOffset - position;
        }
        file.seek(file.getFilePointer() + n);
        position += n;
        return n;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len > (endOffset - position)) {
            len = (int) (endOffset - position);
            // Zero remaining means the entry is finished, so the MAC is collected before -1 is
            // returned.
            if (len == 0) {
                checkAuthentication();
                return -1;   //EOF
            }
        }
        if (fileHeader.getDecrypter() instanceof AESDecrypter) {
            if ((position + len) < this.endOffset) {
                /*
                 * If AES decryption is used, every read except the last
                 * should be a multiple of the AES block size (16 bytes)
                 */
                if (len % 16 != 0) {
                    // For example, len 100 with more data after it becomes 96, while the final
                    // read keeps its odd length.
                    len -= len % 16;
                }
            }
        }
        synchronized (file) {
            /* On a short read, continue from the next file when the archive allows it */
            if ((readLen = this.file.read(b, off, len)) < len && fileHeader.getZipModel().isSplitArchive()) {
                this.file.close();
                this.file = fileHeader.startNextSplitFile();
                if (readLen < 0) {
                    readLen = 0;
                }
                // Fills only the part still missing. For example, if len is 64 and 40 bytes were
                // read, 24 more are read into off+40.
                int readLen1 = this.file.read(b, off + readLen, len - readLen);
                if (readLen1 > 0) {
                    readLen += readLen1;
                }
            }
        }
        if (readLen > 0 && decrypter != null) {
            try {
                // Only the bytes actually read are decrypted, in place in b.
                decrypter.decryptData(b, off, readLen);
            } catch (ZipException e) {
                throw new IOException(e.getMessage());
            }
        }
        if (readLen > 0) {
            position += readLen;
        }
        if (position >= endOffset) {
            // The file pointer now sits right after the last data byte, which is where the MAC is
            // read from.
            checkAuthentication();
        }
        return readLen;
    }

    @Override
    public UnzipEngine getFileHeader() {
        return fileHeader;
    }

    @Override
    public int available() {
        long amount = endOffset - position;
        // The remaining count is a long, so it is capped to fit available()'s int result.
        if (amount > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            return (int) amount;
        }
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
