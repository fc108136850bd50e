/*
 * Waits for the back button's press animation to end, clears it from that button and calls
 * CreationDisplayActivity's onBackPressed. The button is passed in because the activity keeps it
 * only as a local variable.
 */
package com.velradex.name.art.photo.editor.activity;

import android.view.animation.Animation;
import android.widget.ImageView;

class BackAnimationListener implements Animation.AnimationListener {
    final CreationDisplayActivity activity;
    final ImageView backButton;

    BackAnimationListener(CreationDisplayActivity activity, ImageView backButton) {
        this.activity = activity;
        this.backButton = backButton;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        backButton.clearAnimation();
        activity.onBackPressed();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
