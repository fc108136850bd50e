/*
 * Builds a list of language names from a fixed array of codes and, on a tap, applies that
 * language, records that the choice was made and moves on to the launcher. Rows are added one per
 * code in array order, so a click position indexes straight back into the code array.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import adapter.ImageTextAdapter;
import app.resources.ColorRes;
import app.resources.LanguageItem;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import locale.LanguageCode;
import locale.LocaleHelper;
import prefs.PreferenceHelper;

/**
 * First-start screen opened by SplashActivity while "language_selection" is false: lists the
 * languages the launcher offers; choosing one stores it, sets "language_selection" to true and
 * opens LauncherActivity.
 */
public class LanguageSelectionActivity extends BaseActivity {

    // The launcher's language chips, in the same order.
    private static final String[] languageCodes = {LanguageCode.ENGLISH, LanguageCode.SPANISH, LanguageCode.FRENCH,
            LanguageCode.ITALIAN, LanguageCode.PORTUGUESE, LanguageCode.GERMAN, LanguageCode.HINDI, LanguageCode.CHINESE,
            LanguageCode.KOREAN, LanguageCode.INDONESIAN, LanguageCode.JAPANESE, LanguageCode.BENGALI, LanguageCode.THAI,
            LanguageCode.TURKISH};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_language_selection);
        // Each language is named in itself, with no icon.
        ArrayList<LanguageItem> languageItems = new ArrayList<>();
        for (String code : languageCodes) {
            // getDisplayLanguage is given the same locale it describes; passing the device default
            // instead would show every row in the current interface language.
            Locale locale = new Locale(code);
            languageItems.add(new LanguageItem(locale.getDisplayLanguage(locale), 0));
        }
        ListView languageList = findViewById(ViewIds.languageList);
        languageList.setAdapter(new ImageTextAdapter(this, LayoutIds.spinnerItem, ViewIds.spinnerText, languageItems, ColorRes.itemColor));
        languageList.setOnItemClickListener(this::onLanguageClick);
    }

    private void onLanguageClick(AdapterView<?> parent, View view, int position, long id) {
        // position is a valid index only because rows match the array one to one, so reordering or
        // filtering the list would pick the wrong code; the returned context replaces the
        // inherited field.
        context = LocaleHelper.setLocale(this, languageCodes[position]);
        // apply writes in the background; this flag is what keeps the splash screen from opening
        // this screen again on later starts.
        PreferenceHelper.getPreferences(getApplicationContext()).edit().putBoolean("language_selection", true).apply();
        startActivity(new Intent(getApplicationContext(), LauncherActivity.class));
        // finish takes this screen off the back stack, so Back from the launcher does not return
        // here.
        finish();
    }
}
