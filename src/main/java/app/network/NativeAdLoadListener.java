package app.network;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Callback for loaded native ads.
 */
public interface NativeAdLoadListener {
    /**
     * Called when a native ad is loaded.
     *
     * @param nativeAd the loaded native ad
     */
    void onNativeAdLoaded(NativeAd nativeAd);
}
