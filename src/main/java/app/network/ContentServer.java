/*
 * Rewrites download URLs that start with the fixed origin onto a configurable base, and leaves
 * every other URL as it is.
 */
package app.network;

/**
 * The one download setting: where the content packs are fetched from.
 *
 * <p>The catalogue writes every pack as a URL on {@code https://storage.googleapis.com/}
 * ({@code .../example-bucket/<dir>/<file>}). A download passes its URL through {@link #url(String)}
 * where it opens the connection. With no base set (the default) the URL is used as written; tests
 * and runs set a base, with {@link #setBase(String)} or the system property
 * {@code content.server.base} (e.g. {@code http://127.0.0.1:8765/}), to fetch the same paths from
 * another server. Which file a download asks for never changes.
 */
public final class ContentServer {
    private static final String ORIGIN = "https://storage.googleapis.com/";

    /**
     * Read once, when the class loads; setBase replaces it afterwards.
     */
    private static String base = System.getProperty("content.server.base");

    private ContentServer() {
    }

    /** @param newBase the server root that replaces {@code https://storage.googleapis.com/}, or null for none */
    public static void setBase(String newBase) {
        base = newBase;
    }

    /** The URL a download opens: {@code url} on the configured base, or {@code url} as written. */
    public static String url(String url) {
        // Null input returns null, and URLs on any other host pass through unchanged.
        if (base == null || url == null || !url.startsWith(ORIGIN)) {
            return url;
        }
        // Only the origin is cut, including its trailing slash, so the base must end in a slash.
        // Example: base B and origin plus "bucket/dir/f.png" give B followed by
        // "bucket/dir/f.png".
        return base + url.substring(ORIGIN.length());
    }
}
