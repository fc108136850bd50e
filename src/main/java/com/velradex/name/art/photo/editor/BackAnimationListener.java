/*
 * Sits on the back button's press animation and, once it ends, clears that animation from
 * StickersCompleteActivity's backButton and calls the activity's onBackPressed. Start and repeat
 * events are ignored.
 */
package com.velradex.name.art.photo.editor;

import android.view.animation.Animation;

class BackAnimationListener implements Animation.AnimationListener {
    final StickersCompleteActivity activity;
    BackAnimationListener(StickersCompleteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.backButton.clearAnimation();
        activity.onBackPressed();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
