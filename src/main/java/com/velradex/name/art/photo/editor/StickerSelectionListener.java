/*
 * Callbacks an adapter makes on a tap, one for a sticker and one for a category.
 */
package com.velradex.name.art.photo.editor;

/**
 * Own type (the first commit names it only): how StickersCompleteActivity hears a pick. Sticker
 * positions are 0-based, category positions 1-based.
 */
public interface StickerSelectionListener {
    void onStickerPicked(int stickerPosition);

    void onCategorySelected(int categoryPosition);
}
