/*
 * A single method carries a sticker pick to the screen that implements it.
 */
package app.resources;

/**
 * Implemented by the editors; the sticker fragments and their adapters call it when a sticker is
 * picked: the category tab, the position in it and the sticker's image path.
 */
public interface ActivityCallback {
    void onStickerSelected(String category, int position, String path);
}
