/*
 * When run, makes MainActivity's pendingView visible, so it can be posted to run later.
 */
package com.velradex.name.art.photo.editor.activity;

import android.view.View;

class MakeVisibleRunnable implements Runnable {
    final MainActivity activity;

    MakeVisibleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingView.setVisibility(View.VISIBLE);
    }
}
