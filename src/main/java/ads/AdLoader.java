/*
 * Loads one native ad through the ads library's loader and keeps the latest one delivered; release
 * destroys it.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Holds one native ad loaded ahead of time, for the list screens to show in an ad row.
 */
public class AdLoader {

    private NativeAd nativeAd;

    /** Starts loading an ad; a newly loaded one replaces (and destroys) the one held. */
    public void load(Context context, String adUnitId) {
        // Each call builds a fresh loader; when several loads overlap, the ad delivered last is
        // the one kept.
        new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> {
                    // Destroys the ad held before, before replacing it.
                    release();
                    nativeAd = ad;
                })
                .withAdListener(new AdListener() {
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** The ad held, or null while none has loaded. */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void release() {
        // A second call in a row finds nothing to destroy.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
