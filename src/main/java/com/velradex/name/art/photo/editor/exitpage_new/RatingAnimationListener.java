/*
 * Runs the star hint in the rating dialog. When the star icon's animation ends and the user has
 * not rated yet, it animates the bar to five stars, hides the icon, and 800 ms later resets the
 * bar to 0 and restarts the icon animation, whose end calls back here again. The loop ends once
 * ExitActivity.rating is no longer 0, or when hideStarIcon clears the pending reset from
 * starHandler.
 */
package com.velradex.name.art.photo.editor.exitpage_new;

import android.view.View;
import android.view.animation.LinearInterpolator;

class RatingAnimationListener implements android.view.animation.Animation.AnimationListener
{
    final ExitActivity outer;

    private void resetRating()
    {
        outer.ratingBar.setRating(0.0f);
        outer.starIcon.startAnimation(outer.starAnimation);
        outer.starIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation)
    {
        try
        {
            if (outer.rating == 0.0f)
            {
                // while the user has not rated yet, animate the bar up to five stars as a hint
                outer.ratingBar.getAnimationBuilder().setRepeatCount(0).setInterpolator(new LinearInterpolator()).setRatingTarget(5.0f).start();
                outer.starIcon.setVisibility(View.INVISIBLE);

                outer.starHandler.postDelayed(this::resetRating, 800L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) { }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) { }

    RatingAnimationListener(ExitActivity this0)
    {
        outer = this0;
    }
}
