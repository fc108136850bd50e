/*
 * Shows a splash screen with a timed progress bar while polling once a second to decide when to
 * leave. A Timer calls checkState on each tick, and each call counts an attempt. Based on whether
 * ads are enabled, the network is up and an ad is loaded, it cancels the timer and either opens
 * the next screen or shows an interstitial whose dismissal opens it. The next screen is language
 * selection until the "language_selection" preference is true, otherwise the launcher. The
 * progress bar runs on its own main-thread Handler loop, apart from the timer. Pausing cancels the
 * timer, and resuming schedules a new one.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.velradex.name.art.photo.editor.application.NameArtApplication;

import java.util.Timer;
import java.util.TimerTask;

import app.resources.LayoutIds;
import app.resources.Ids;

import prefs.PreferenceHelper;

import app.network.NetworkUtils;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set only in onPause, so the first onResume after onCreate does not schedule a second timer.
     */
    private boolean paused;
    private SharedPreferences prefs;
    /**
     * Counts timer ticks and is not reset on resume. With the first tick at 0 ms and then one per
     * second, attempt 2 lands at about 1 s and attempt 6 at about 5 s.
     */
    private int launchAttempts = 0;
    private Timer timer = new Timer();
    private int progress = 0;
    private ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Adds 18 per run and reposts every 500 ms while below 100. Starting from 25, values go 43,
     * 61, 79, 97, then 115, which is shown as 100 and ends the loop.
     */
    private Runnable progressTask = new Runnable() {
        public void run() {
            try {
                progress += 18;
                progressBar.setProgress(Math.min(progress, 100));
            } finally {
                if (progress < 100) {
                    handler.postDelayed(progressTask, 500);
                }
            }
        }
    };


    private void startProgress() {
        try {
            // Runs 800 ms after onCreate; the first increment follows 800 ms later.
            progress = 25;
            progressBar.setProgress(progress);
            handler.postDelayed(progressTask, 800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openNextScreen() {
        try {
            // A missing preference reads as false, so language selection is shown.
            Intent screen = (prefs.getBoolean("language_selection", false) == false) ? new Intent(getApplicationContext(), LanguageSelectionActivity.class) : new Intent(getApplicationContext(), LauncherActivity.class);
            startActivity(screen);
            // The splash finishes 2000 ms after the next activity is started.
            new Handler(Looper.getMainLooper()).postDelayed(this::finish, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the Timer's background thread, so screen changes go through runOnUiThread. Each
     * branch that leaves cancels and nulls the timer so no further ticks run.
     */
    private void checkState() {
        try {
            launchAttempts++;
            // With ads disabled, the screen opens on the second tick.
            if (!NameArtApplication.getInstance().isAdsEnabled()) {
                try {
                    if (launchAttempts >= 2) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        runOnUiThread(this::openNextScreen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    if (NameArtApplication.getInstance().getAdsManager().isAdLoaded()) {
                        // An already loaded ad is shown here; the next screen opens when it is
                        // dismissed.
                        runOnUiThread(this::showAdThenOpen);
                        try {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (launchAttempts >= 6) {
                        try {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            runOnUiThread(this::showAdThenOpen);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Offline, the screen opens on the second tick, as when ads are disabled.
                    try {
                        if (launchAttempts >= 2) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            runOnUiThread(this::openNextScreen);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the app is brought back from the launcher while its task already exists, this extra
        // splash instance closes instead of restarting the flow.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Ads are initialised and requested before the timer starts polling isAdLoaded.
        if (NameArtApplication.getInstance().isAdsEnabled()) {
            NameArtApplication.getInstance().getAdsManager().initializeAds();
            if (NameArtApplication.getInstance().getAdsManager().shouldLoadAd()) {
                NameArtApplication.getInstance().getAdsManager().loadAd();
            }
        }
        setContentView(LayoutIds.activity_splash);
        prefs = PreferenceHelper.getPreferences(getApplicationContext());

        try {
            // First tick runs immediately, then one every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkState();
                }
            }, 0, 1000);
            progressBar = (ProgressBar) findViewById(Ids.progress_bar);
            new Handler(Looper.getMainLooper()).postDelayed(this::startProgress, 800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Stops the progress loop so it does not repost after the activity is gone.
                handler.removeCallbacks(progressTask);
            }
            if (progressTask != null) {
                progressTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            paused = true;
            if (timer != null) {
                // The timer is cancelled but not nulled. A cancelled java.util.Timer cannot
                // schedule again, so onResume replaces it with a new instance.
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            try {
                // A timer already nulled by checkState stays null, so no polling restarts after
                // the screen has been chosen.
                if (timer != null) {
                    timer = new Timer();
                }
                if (timer != null) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            checkState();
                        }
                    }, 0, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void resumeApp() {
        NameArtApplication.getInstance().getAdsManager().showLoadedAd();
    }

    private void onAdDismissed() {
        openNextScreen();
    }

    private void showAdThenOpen() {
        // The dismissal callback opens the next screen.
        NameArtApplication.getInstance().getAdsManager().showInterstitialAd(this::onAdDismissed, 0);
    }
}
