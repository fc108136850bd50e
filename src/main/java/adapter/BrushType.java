/*
 * Names the kinds of list a colour adapter can show; it has a single value.
 */
package adapter;

/**
 * The kind of list GlowArtActivity's colour adapter shows; PENSILS is the brush-colour list of the
 * finger-paint tool (the only kind its callers use).
 */
public enum BrushType {
    PENSILS
}
