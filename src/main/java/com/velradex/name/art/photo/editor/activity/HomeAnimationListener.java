/*
 * Runs when the home button's fade-out animation ends. It opens the launcher screen, then finishes
 * the share screen so that the share screen leaves the back stack.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class HomeAnimationListener implements Animation.AnimationListener {
    final ShareActivityMain activity;
    final LinearLayout layout;

    HomeAnimationListener(ShareActivityMain activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation p1) {
		layout.clearAnimation();
		final Intent toHome = new Intent(activity.getApplicationContext(), LauncherActivity.class);
		// CLEAR_TOP removes any activities above an existing launcher in the task. SINGLE_TOP
		// hands the intent to that launcher instance instead of creating a new one.
		toHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// start the home activity
		activity.startActivity (toHome);
		// finish this activity
		activity.finish ();
    }

    @Override
    public void onAnimationRepeat(Animation p1) {
    }

    @Override
    public void onAnimationStart(Animation p1) {
    }
}
