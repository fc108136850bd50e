/*
 * Clears the launcher's search input on click. It first closes the open dialog and drops the edit
 * focus, then resets currentTitle to null so no earlier title stays selected.
 */
package com.velradex.name.art.photo.editor.activity;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {
    final LauncherInitializer initializer;

    @Override
    public void onClick(View v) {
        try {
            if (initializer.launcherActivity.dialogB.isShowing()) {
                initializer.launcherActivity.dialogB.dismiss();
            }
            if (initializer.launcherActivity.searchInput.hasFocus() || initializer.launcherActivity.searchInput.isCursorVisible()) {
                initializer.launcherActivity.resetEditFocus();
            }
            initializer.launcherActivity.searchInput.setText("");
            initializer.launcherActivity.currentTitle = null;

        } catch (Exception e) {
            // Once a step throws, the steps after it are skipped, and the exception is only
            // printed.
            e.printStackTrace();
        }
    }
    ClearButtonListener(LauncherInitializer initializer) {
        this.initializer = initializer;
    }
}
