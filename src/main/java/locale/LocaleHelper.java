/*
 * Stores a language code in the default shared preferences and returns a context whose
 * configuration uses that language; getLanguage reads the code back.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import prefs.PreferenceHelper;

/**
 * Keeps the chosen language in the preferences and gives a context whose resources use it.
 */
public final class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    private LocaleHelper() {
    }

    /** The stored language code; the device language until one is chosen. */
    public static String getLanguage(Context context) {
        // The device language is only a fallback here and is not written back.
        return PreferenceHelper.getPreferences(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /** Stores {@code language} and returns {@code context} with its resources in that language. */
    public static Context setLocale(Context context, String language) {
        PreferenceHelper.getPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        // Changes the process-wide default locale, which also changes getLanguage's fallback from
        // then on.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The given context is not changed; only resources read through the returned context use
        // the new language.
        return context.createConfigurationContext(configuration);
    }
}
