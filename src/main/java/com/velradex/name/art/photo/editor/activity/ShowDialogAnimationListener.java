/*
 * Shows the share screen's dialog once the share button's fade-out animation ends, so the dialog
 * opens only after the click animation has played.
 */
package com.velradex.name.art.photo.editor.activity;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class ShowDialogAnimationListener implements Animation.AnimationListener {
    final ShareActivityMain activity;
    final LinearLayout layout;

    ShowDialogAnimationListener(ShareActivityMain activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation p1) {
        layout.clearAnimation();
        // The activity builds shareDialog in onCreate, so this line needs that setup to have run
        // first.
        activity.shareDialog.show();
    }

    @Override
    public void onAnimationRepeat(Animation p1) {
    }

    @Override
    public void onAnimationStart(Animation p1) {
    }
}
