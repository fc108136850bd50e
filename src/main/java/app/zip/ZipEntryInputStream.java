/*
 * Base type for zip entry streams. Subclasses supply the entry's UnzipEngine, available() and
 * single-byte read().
 */
package app.zip;

import net.lingala.zip4j.unzip.UnzipEngine;
import java.io.IOException;
import java.io.InputStream;

public abstract class ZipEntryInputStream extends InputStream {
    public abstract UnzipEngine getFileHeader();

    @Override
    public abstract int available();

    @Override
    public abstract int read() throws IOException;

}
