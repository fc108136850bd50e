/*
 * Plain JUnit tests of ZipExtractor.unzip: a zip built with ZipOutputStream in a temporary folder
 * is extracted into another folder and its entries are read back byte for byte, and a file of
 * non-zip bytes must make unzip throw IOException.
 */
package zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipExtractsEveryEntryOfAPackIntoTheFolder() throws IOException {
        File pack = tmp.newFile("pack.zip");
        byte[] font = {1, 2, 3, 4};
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pack))) {
            // No directory entry precedes fonts/, so unzip has to create the parent folder itself.
            out.putNextEntry(new ZipEntry("fonts/designfont1.otf"));
            out.write(font);
            out.putNextEntry(new ZipEntry("a.png"));
            out.write(new byte[]{9});
        }
        File dest = tmp.newFolder("out");

        ZipExtractor.unzip(pack.getAbsolutePath(), dest.getAbsolutePath(), "");

        assertArrayEquals(font, Files.readAllBytes(new File(dest, "fonts/designfont1.otf").toPath()));
        assertTrue(new File(dest, "a.png").isFile());
    }

    @Test(expected = IOException.class)
    public void aFileThatIsNoZipFailsWithAnIOException() throws IOException {
        File notZip = tmp.newFile("broken.zip");
        // Text such as an HTML page, not a zip archive.
        Files.write(notZip.toPath(), new byte[]{'<', 'h', 't', 'm', 'l'});

        ZipExtractor.unzip(notZip.getAbsolutePath(), tmp.newFolder("out").getAbsolutePath(), "");
    }
}
