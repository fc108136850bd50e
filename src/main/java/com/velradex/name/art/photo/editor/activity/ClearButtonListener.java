package com.velradex.name.art.photo.editor.activity;

import android.view.View;

/**
 * Dismisses the dialog, drops edit focus, then empties the search field and resets currentTitle.
 */
class ClearButtonListener implements View.OnClickListener {
    final LauncherInitializer initializer;

    @Override
    public void onClick(View v) {
        try {
            if (initializer.activity.dialogB.isShowing()) {
                initializer.activity.dialogB.dismiss();
            }
            if (initializer.activity.searchInput.hasFocus() || initializer.activity.searchInput.isCursorVisible()) {
                initializer.activity.resetEditFocus();
            }
            // setText fires the text watchers, and they leave currentTitle alone for empty text.
            // Nulling it afterwards therefore takes effect.
            initializer.activity.searchInput.setText("");
            initializer.activity.currentTitle = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ClearButtonListener(LauncherInitializer initializer) {
        this.initializer = initializer;
    }
}
