/*
 * When the circular reveal of revealLayout ends, hides the title with GONE if it is still visible.
 * The next RevealRunnable step then finds the title hidden and reveals it again. Any error while
 * touching the view is caught and printed.
 */
package com.velradex.name.art.photo.editor.exitpage_new;

import android.animation.Animator;
import android.view.View;

class TitleHideListener implements Animator.AnimatorListener
{
    final RevealRunnable parent;

    @Override
    public void onAnimationEnd(Animator animator)
    {
        try
        {
            // hide title after layout finishes revealing
            if (parent.outer.titleView.getVisibility() == View.VISIBLE)
            {
                parent.outer.titleView.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) { }
    @Override
    public void onAnimationCancel(Animator animator) { }
    @Override
    public void onAnimationRepeat(Animator animator) { }

    TitleHideListener(RevealRunnable this$1)
    {
        parent = this$1;
    }
}
