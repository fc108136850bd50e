/*
 * Two hooks: a change with whether any strokes remain, and a reset.
 */
package app.resources;

/** Implemented by the glow editor: FingerView reports a drawn stroke and a reset. */
public interface FingerListener {
    void onStateChanged(boolean changed);
    void onStateReset();
}
