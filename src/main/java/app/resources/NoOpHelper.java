package app.resources;

// Clase con implementación que no hace nada
public abstract class NoOpHelper {
    /**
     * This has no effect, so calls to it can be removed without changing behaviour.
     */
    public static void doNothing() {
        // Este método no hace nada
    }
}
