/*
 * Implementers react to whichever ad set was refreshed; neither call carries data.
 */
package callback;

/**
 * Told by {@code AdSyncThread} when it has refreshed the exit-page ads (mode 0) or the main-page
 * ads (mode 1).
 */
public interface AdSyncCallback {

    void onExitAdsUpdated();

    void onMainAdsUpdated();
}
