/*
 * Keeps at most one interstitial ad: callers check shouldLoadAd, call loadAd, and
 * showInterstitialAd later uses the ad up, after which a new one must be loaded. It learns which
 * screen to show ads on by being registered for activity lifecycle callbacks, tracking the resumed
 * activity and dropping it on pause. It also holds a preloaded native ad loader, can load one-off
 * native ads into a listener, and stores a banner size for screens to read.
 */
package com.velradex.name.art.photo.editor.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.name.art.photo.editor.R;

import ads.AdLoader;
import app.network.NativeAdLoadListener;

/**
 * The app's ads (AdMob): the full-screen ad shown at start and before a screen opens, the native
 * ad rows of the lists, and the banner size the screens reserve. Every action a screen hands to
 * {@link #showInterstitialAd} runs, with or without an ad.
 */
public class AdsManager implements Application.ActivityLifecycleCallbacks {

    // Google's published test unit for interstitials.
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Given at construction and used to start the SDK and for every ad request.
     */
    private final Context context;
    /**
     * One loader for this object's lifetime; initializeAds fills it and release empties it.
     */
    private final AdLoader adLoader = new AdLoader();
    private InterstitialAd interstitialAd;
    /**
     * True from loadAd until either load callback, so shouldLoadAd refuses a second request while
     * one is pending.
     */
    private boolean loading;
    private AdSize bannerAdSize;
    /**
     * The most recently resumed activity not yet paused; null between screens, which makes
     * showInterstitialAd skip the ad.
     */
    private Activity currentActivity;
    private boolean exitPending;

    AdsManager(Context context) {
        this.context = context;
    }

    /** Starts the ads SDK and preloads the native ad the lists show. */
    public void initializeAds() {
        MobileAds.initialize(context, status -> {
        });
        adLoader.load(context, context.getString(R.string.native_ad_unit_id));
    }

    public boolean shouldLoadAd() {
        // False both while an ad is held and while a request is pending, so callers that check it
        // never double-load.
        return interstitialAd == null && !loading;
    }

    public void loadAd() {
        // loadAd does not check shouldLoadAd itself; callers do that first.
        loading = true;
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure no ad is kept, so shouldLoadAd becomes true again and a later call
                // can retry.
                loading = false;
            }
        });
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public void showLoadedAd() {
        // No follow-up action and 0 as the count.
        showInterstitialAd(null, 0);
    }

    /**
     * Shows the loaded full-screen ad and runs {@code action} when it is closed; with no ad (or no
     * screen to show it on) runs it at once. {@code count} is the callers' ad-frequency argument.
     */
    public void showInterstitialAd(Runnable action, int count) {
        // Read into a local so the field can be cleared before the ad is shown.
        InterstitialAd ad = interstitialAd;
        if (ad == null || currentActivity == null) {
            if (action != null) {
                action.run();
            }
            return;
        }
        // Cleared before showing, so each loaded ad is shown once and shouldLoadAd turns true for
        // the next load.
        interstitialAd = null;
        // Both dismissal and a failure to show run the action, so the caller's next step happens
        // once the ad is gone either way.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (action != null) {
                    action.run();
                }
            }
        });
        // Shown over the resumed activity, which the null check above guarantees is present.
        ad.show(currentActivity);
    }

    public AdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public void setBannerAdSize(AdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    /** The native ad loaded ahead of time by {@link #initializeAds}. */
    public AdLoader getAdLoader() {
        return adLoader;
    }

    public void loadNativeAd(String adUnitId, NativeAdLoadListener listener) {
        new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId)
                .forNativeAd(listener::onNativeAdLoaded)
                .withAdListener(new AdListener() {
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setNativeAd(nativeAd);
    }

    /** Set when the launcher leaves through the exit screen. */
    public void setExitPending(boolean exitPending) {
        this.exitPending = exitPending;
    }

    /** Drops the ads held (the launcher calls this when it is destroyed). */
    public void release() {
        // Only the interstitial reference is dropped here, besides emptying the native loader.
        interstitialAd = null;
        adLoader.release();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared first, so a pause of some other activity leaves the current one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
