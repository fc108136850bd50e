// Stand-in for play-services-ads' AdListener (not served here).
package com.google.android.gms.ads;

/**
 * Only the two load callbacks; the library's class also has click, open, close and impression
 * ones.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
