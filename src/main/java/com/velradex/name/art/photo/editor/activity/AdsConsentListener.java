package com.velradex.name.art.photo.editor.activity;

import android.content.SharedPreferences;

import b5.b_2;
import b5.e_2;

import com.velradex.name.art.photo.editor.application.NameArtApplication;

/**
 * On a consent result, initialises ads and loads them the first time requests become allowed.
 */
class AdsConsentListener implements b_2.a_2 {
    final LauncherInitializer initializer;
    final SharedPreferences preferences;

    @Override
    public void a(e_2 formError) {
        if (NameArtApplication.getInstance().getConsentManager().canRequestAds() &&
                !this.preferences.getBoolean("can_request_ads", false)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            // The flag is written before ads are initialised, so a failure during initialisation
            // does not retry on the next callback.
            editor.putBoolean("can_request_ads", true);
            editor.apply();
            NameArtApplication.getInstance().getAdsManager().initializeAds();
            initializer.activity.loadAds();

        }
    }

    AdsConsentListener(LauncherInitializer initializer, SharedPreferences preferences) {
        this.initializer = initializer;
        this.preferences = preferences;
    }
}
