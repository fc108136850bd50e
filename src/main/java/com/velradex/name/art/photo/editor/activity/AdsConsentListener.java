/*
 * Handles the consent form closing by starting ads only the first time the consent state allows ad
 * requests. The "can_request_ads" preference acts as a flag that persists across launches.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.SharedPreferences;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import com.velradex.name.art.photo.editor.application.NameArtApplication;

class AdsConsentListener implements ConsentForm.OnConsentFormDismissedListener {
    final LauncherInitializer initializer;
    final SharedPreferences preferences;

    @Override
    public void onConsentFormDismissed(FormError formError) {
        // The form error is ignored, and only the consent state decides. If the stored flag is
        // already true, ads were set up earlier and nothing is repeated.
        if (NameArtApplication.getInstance().getConsent().canRequestAds() &&
                !this.preferences.getBoolean("can_request_ads", false)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean("can_request_ads", true);
            editor.apply();
            NameArtApplication.getInstance().getAdsManager().initializeAds();
            initializer.launcherActivity.loadBannerAd();

        }
    }

    AdsConsentListener(LauncherInitializer initializer, SharedPreferences preferences) {
        this.initializer = initializer;
        this.preferences = preferences;
    }
}
