/*
 * A stateless comparator, shared through INSTANCE, that orders files by name alone.
 */
package util;

import java.io.File;
import java.util.Comparator;

/**
 * Stand-in: the first commit lacks this class (also called sorting.FileSort.comparator and
 * sorting.FileNameComparator.INSTANCE). It orders the files of a download folder by name.
 */
public final class FileComparator implements Comparator<File> {

    public static final FileComparator INSTANCE = new FileComparator();

    @Override
    public int compare(File a, File b) {
        // String.compareTo compares UTF-16 code units, so the order is case-sensitive and not
        // numeric: Z sorts before a, and 10.png before 2.png.
        return a.getName().compareTo(b.getName());
    }
}
