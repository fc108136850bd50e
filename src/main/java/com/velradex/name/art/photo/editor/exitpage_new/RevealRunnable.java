/*
 * Runs one step of the alternating reveal on the exit screen. If the title is visible it reveals
 * revealLayout over it; otherwise it reveals the title. Either way it queues itself on
 * revealHandler to run again 1500 ms later. Each reveal is posted to its view, grows a circle from
 * the view's left edge over 1000 ms, and attaches a listener that hides the other view with GONE
 * when the reveal ends.
 */
package com.velradex.name.art.photo.editor.exitpage_new;

import android.view.View;
import android.view.ViewAnimationUtils;

class RevealRunnable implements Runnable
{
    final ExitActivity outer;

    private void showRevealLayout()
    {
        try
        {
            // For example, a 600 by 200 layout starts the circle at (0, 100) and grows its radius
            // from 0 to 1200, twice the width, so the circle covers the whole view.
            int i = outer.revealLayout.getHeight() / 2;
            int iHeight2 = outer.revealLayout.getWidth() * 2;

            outer.titleRevealAnimator = ViewAnimationUtils.createCircularReveal(outer.revealLayout, 0, i, 0.0f, iHeight2);
            outer.titleRevealAnimator.setDuration(1000L);

            outer.revealLayout.setVisibility(View.VISIBLE);
            outer.titleRevealAnimator.start();
            outer.titleRevealAnimator.addListener(new TitleHideListener(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showRevealTitle()
    {
        try
        {
            int i = outer. titleView.getHeight() / 2;
            int iHeight2 = outer.titleView.getWidth() * 2;

            outer.layoutRevealAnimator = ViewAnimationUtils.createCircularReveal(outer.titleView, 0, i, 0.0f, iHeight2);
            outer.layoutRevealAnimator.setDuration(1000L);

            outer.titleView.setVisibility(View.VISIBLE);
            outer.layoutRevealAnimator.start();
            outer.layoutRevealAnimator.addListener(new RevealHideListener(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void run()
    {
        // alternate between revealing the layout and the title, then schedule the next cycle
        try
        {
            if (outer.titleView.getVisibility() == View.VISIBLE)
            {
                if (outer.revealLayout != null)
                {
                    outer.revealLayout.bringToFront();
                    outer.revealLayout.setVisibility(View.INVISIBLE);
                    outer.revealLayout.post(this::showRevealLayout);
                }
            }
            else
            {
                outer.titleView.bringToFront();
                outer.titleView.setVisibility(View.INVISIBLE);
                outer.titleView.post(this::showRevealTitle);
            }
        }
        finally
        {
            // Placed in finally so the next step is queued even when this one throws.
            outer.revealHandler.postDelayed(outer.revealRunnable, 1500L);
        }
    }

    RevealRunnable(ExitActivity this0)
    {
        outer = this0;
    }
}
