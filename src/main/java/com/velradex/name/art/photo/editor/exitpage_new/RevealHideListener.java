/*
 * When the circular reveal of the title view ends, hides the reveal layout with GONE if it is
 * still visible. Only the title then stays on screen until the next RevealRunnable step reveals
 * the layout again. It reaches the activity through the RevealRunnable that created it.
 */
package com.velradex.name.art.photo.editor.exitpage_new;

import android.animation.Animator;
import android.view.View;

class RevealHideListener implements Animator.AnimatorListener
{
    final RevealRunnable parent;

    @Override
    public void onAnimationEnd(Animator animator)
    {
        // hide layout after title finishes revealing
        if (parent.outer.revealLayout != null
                && parent.outer.revealLayout.getVisibility() == View.VISIBLE)
        {
            parent.outer.revealLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) { }
    @Override
    public void onAnimationCancel(Animator animator) { }
    @Override
    public void onAnimationRepeat(Animator animator) { }

    RevealHideListener(RevealRunnable parent)
    {
        this.parent = parent;
    }
}
