/*
 * Listens to the sticker editor's events and ignores all but one. When an edit finishes, it turns
 * edit mode off on MainActivity's stickerEditor, if that field is set. Selection, movement,
 * rotation, scaling, flipping and removal do nothing here.
 */
package com.velradex.name.art.photo.editor.activity;

import sticker.StickerEditorView;
import sticker.StickerItem;

class EditStateListener implements StickerEditorView.EditListener {
    final MainActivity activity;

    EditStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(StickerItem item) {

    }

    @Override
    public void onDeselected(StickerItem item) {

    }

    @Override
    public void onMoved(StickerItem item) {

    }

    @Override
    public void onRotated(StickerItem item) {

    }

    @Override
    public void onScaled(StickerItem item) {

    }

    @Override
    public void onFlipped(StickerItem item) {

    }

    @Override
    public void onRemoved(StickerItem item) {

    }

    @Override
    public void onEditFinished(StickerItem item) {
        if (activity.stickerEditor != null)
            activity.stickerEditor.setInEdit(false);
    }
}
