// Stand-in for play-services-ads' NativeAd (not served here): the stand-in never loads one, so
// no instance exists at run time.
package com.google.android.gms.ads.nativead;

/**
 * Only three text getters, far fewer than the library's NativeAd.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
