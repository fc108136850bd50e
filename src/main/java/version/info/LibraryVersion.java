/*
 * Immutable pair of a library name and a version. The constructor rejects a null in either
 * argument with a NullPointerException naming that argument. equals accepts any VersionEntry with
 * the same name and version, not only another LibraryVersion.
 */
package version.info;

final class LibraryVersion extends VersionEntry {
  private final String version;
  private final String libraryName;

  LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VersionEntry) {
      VersionEntry that = (VersionEntry) o;
      return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion());
    }
    return false;
  }

  /**
   * Folds the two field hashes together with the multiplier 1000003, so an equal name and version
   * always give an equal hash.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return "LibraryVersion{" + "libraryName=" + libraryName + ", version=" + version + "}";
  }
}
