/*
 * Builds the app-wide services once in onCreate and exposes them through a static instance, so
 * screens reach the ads manager, consent manager and task runner without passing them around.
 * getInstance returns null, and every field stays null, until onCreate has run.
 */
package com.velradex.name.art.photo.editor.application;

import android.app.Application;

import consent.ConsentManager;

/**
 * The application: the one place the screens reach the ads, the ad consent and the task runner.
 */
public class NameArtApplication extends Application {

    private static NameArtApplication instance;

    private AdsManager adsManager;
    private ConsentManager consent;
    private TaskRunner taskRunner;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        adsManager = new AdsManager(this);
        // Registered after it is built, so the ads manager receives the lifecycle callbacks of
        // every activity the app starts from here on.
        registerActivityLifecycleCallbacks(adsManager);
        consent = new ConsentManager(this);
        taskRunner = new TaskRunner();
    }

    public static NameArtApplication getInstance() {
        return instance;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public ConsentManager getConsent() {
        return consent;
    }

    public TaskRunner getTaskRunner() {
        return taskRunner;
    }

    /** The app shows ads (as published); whether any can load is up to the ads SDK and consent. */
    public boolean isAdsEnabled() {
        return true;
    }

    /** The launcher's consent row is shown when ads are on and the user must be able to change consent. */
    public boolean isColorLayoutEnabled() {
        // isAdsEnabled always returns true here, so the result follows consent.isConsentRequired
        // alone.
        return isAdsEnabled() && consent.isConsentRequired();
    }
}
