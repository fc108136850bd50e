// Stand-in for play-services-ads' FullScreenContentCallback (not served here).
package com.google.android.gms.ads;

/**
 * Fewer callbacks than the library's, which also reports showing and clicks.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
