/*
 * A single hook an editor implements to hear that particles were drawn.
 */
package app.resources;

/**
 * Implemented by the editors; the particle views call it after drawing so the editor can refresh
 * its preview.
 */
public interface EditorCallback {
    void onParticleDraw();
}
