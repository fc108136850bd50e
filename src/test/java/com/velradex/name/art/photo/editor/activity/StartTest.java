/*
 * Runs the app's first screens under Robolectric. The splash screen uses the language_selection
 * preference to decide between LanguageSelectionActivity and LauncherActivity. Picking a language
 * stores that flag and the chosen locale before the launcher opens.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ViewIds;
import locale.LocaleHelper;
import prefs.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The splash screen's checks run on a Timer thread and post to the main looper. */
    private Intent waitForNextActivity() throws InterruptedException {
        // Polls for about 15 seconds at most, 150 rounds of 100 ms, and drains the main looper
        // each round so posted work runs. On time out it returns null, which the first test turns
        // into a failed assertNotNull.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void firstStartChoosesALanguageThenOpensTheLauncher() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitForNextActivity();
        assertNotNull(next);
        assertEquals(LanguageSelectionActivity.class.getName(), next.getComponent().getClassName());

        LanguageSelectionActivity languages = Robolectric.buildActivity(LanguageSelectionActivity.class, next).setup().get();
        ListView list = languages.findViewById(ViewIds.languageList);
        // Robolectric does not lay out the list by itself, so its rows are created here before the
        // click.
        shadowOf(list).populateItems();
        // The second entry in the list is the one expected to switch the app to Spanish, which is
        // checked below as es.
        shadowOf(list).performItemClick(1);

        Intent launcher = shadowOf(languages).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(PreferenceHelper.getPreferences(app).getBoolean("language_selection", false));
        assertEquals("es", LocaleHelper.getLanguage(app));
        // The launcher must also start from the intent it was handed without throwing.
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
    }

    @Test
    public void laterStartsGoStraightToTheLauncher() throws Exception {
        // Marking the language as already chosen before the splash screen starts selects the
        // branch that skips the language screen.
        PreferenceHelper.getPreferences(app).edit().putBoolean("language_selection", true).apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitForNextActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
    }
}
