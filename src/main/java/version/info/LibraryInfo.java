package version.info;

import kotlin.KotlinVersion;

public abstract class LibraryInfo {
  // null when the version class is not present at runtime
  public static String getVersionInfo() {
    try {
      // Only NoClassDefFoundError is caught; any other error propagates.
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
