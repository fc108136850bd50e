/*
 * Turns zip4j extraction into one static call and reports any archive failure as an IOException
 * that keeps the ZipException as its cause.
 */
package zip;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.IOException;

/**
 * Unpacks a downloaded content pack (fonts, letter images, templates) into a folder.
 */
public final class ZipExtractor {

    private ZipExtractor() {
    }

    /**
     * Extracts every entry of {@code zipPath} into {@code destDir}; {@code password} is used only
     * when the archive is encrypted (the packs are not, and callers pass "").
     */
    public static void unzip(String zipPath, String destDir, String password) throws IOException {
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            // The password is set only for an encrypted archive, so for a plain one its value is
            // never read.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
            }
            zipFile.extractAll(destDir);
        } catch (ZipException e) {
            throw new IOException(e);
        }
    }
}
