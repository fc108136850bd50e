/*
 * Gives every caller the same default SharedPreferences of the app, so keys written through it are
 * seen app-wide.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app-wide preferences (language choice, "language_selection", "can_request_ads").
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
