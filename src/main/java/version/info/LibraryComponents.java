/*
 * Builds dependency-container registrations that supply VersionEntry values. createVersionInfo
 * registers a fixed name and version. createVersionComponent declares a required Context and
 * computes the version with the extractor only when the container builds the entry.
 */
package version.info;

import android.content.Context;

import di.Container;
import di.Registration;
import di.Requirement;

public abstract class LibraryComponents {
  public interface VersionExtractor {
    String extract(Object context);
  }

  public static Registration createVersionComponent(final String libraryName, final VersionExtractor extractor) {
    return Registration.setMemberBuilder(VersionEntry.class).add(Requirement.required(Context.class)).factory((container) -> createVersionFromExtractor(libraryName, extractor, container)).build();
  }

  public static Registration createVersionInfo(String libraryName, String libraryVersion) {
    return Registration.setMember(VersionEntry.create(libraryName, libraryVersion), VersionEntry.class);
  }

  /**
   * The extractor receives the Context resolved from the container, so the version string is read
   * at build time.
   */
  private static VersionEntry createVersionFromExtractor(String libraryName, VersionExtractor extractor, Container container) {
    return VersionEntry.create(libraryName, extractor.extract(container.get(Context.class)));
  }
}
