/*
 * Implements VersionInfo by joining library versions into a space-separated "name/version" string.
 * The set supplied by the container is formatted once in the constructor. The versions held by
 * InfoProvider are formatted again on each getRegistryName call and appended after a space.
 */
package version.info;

import di.Container;
import di.Registration;
import di.Requirement;

import java.util.Iterator;
import java.util.Set;

public class VersionInfoComponent implements VersionInfo {
  private final InfoProvider infoProvider;
  private final String libraryVersions;

  VersionInfoComponent(Set<VersionEntry> libraryVersions, InfoProvider infoProvider) {
    this.libraryVersions = formatVersions(libraryVersions);
    this.infoProvider = infoProvider;
  }

  public static Registration create() {
    return Registration.builder(VersionInfo.class).add(Requirement.setOf(VersionEntry.class)).factory(container -> createComponent(container)).build();
  }

  private static VersionInfo createComponent(Container container) {
    return new VersionInfoComponent(container.getSet(VersionEntry.class), InfoProvider.getInstance());
  }

  /**
   * For example, entries (a, 1.0) and (b, 2.0) give "a/1.0 b/2.0". Order follows the set's
   * iterator, and an empty set gives an empty string.
   */
  private static String formatVersions(Set<VersionEntry> libraryVersions) {
    StringBuilder builder = new StringBuilder();
    Iterator<VersionEntry> iterator = libraryVersions.iterator();
    while (iterator.hasNext()) {
      VersionEntry version = iterator.next();
      builder.append(version.getLibraryName()).append('/').append(version.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getRegistryName() {
    if (infoProvider.getRegisteredVersions().isEmpty()) {
      return libraryVersions;
    } else {
      return libraryVersions + ' ' + formatVersions(infoProvider.getRegisteredVersions());
    }
  }
}
