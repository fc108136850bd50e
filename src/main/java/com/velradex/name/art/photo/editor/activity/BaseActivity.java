/*
 * Each screen resolves, in onCreate, a locale-adjusted context, twelve category folder paths under
 * the app's storage directory and the category titles in that language, so subclasses must call
 * super.onCreate before using any of them. The static tables are parallel arrays indexed by
 * category: categoryKeys, stickerCategoryIcons, the title list and the twelve Dir fields share one
 * order. Each category also has two generated URL arrays of ten files each.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velradex.name.art.photo.editor.EditorConfig;

import java.util.ArrayList;

import app.resources.ResourceIds;
import app.resources.StringRes;
import locale.LocaleHelper;

/**
 * Base of the app's screens: {@link #context} is this activity with its resources in the language
 * the user chose, and the editors read the downloadable sticker packs from here (12 categories of
 * two packs each; a category's two packs share one folder).
 */
public class BaseActivity extends AppCompatActivity {

    /** Folder names of the 12 sticker categories, under the app folder in storage. */
    public static final String[] categoryKeys = {
            ".BirthdayStickers", ".CharacterStickers", ".ExpressionStickers", ".FunnyStickers",
            ".LoveStickers", ".SmileyStickers", ".FeatherStickers", ".FlowerStickers",
            ".FoodStickers", ".AnimalStickers", ".BirdStickers", ".CarStickers"
    };

    /**
     * Each call builds the URLs of files 1 to 10 of the named pack, once, when the class is first
     * loaded.
     */
    public static final String[] birthdayFiles1 = stickerUrls("birthday1"), birthdayFiles2 = stickerUrls("birthday2"),
            characterFiles1 = stickerUrls("character1"), characterFiles2 = stickerUrls("character2"),
            expressionFiles1 = stickerUrls("expression1"), expressionFiles2 = stickerUrls("expression2"),
            funnyFiles1 = stickerUrls("funny1"), funnyFiles2 = stickerUrls("funny2"),
            loveFiles1 = stickerUrls("love1"), loveFiles2 = stickerUrls("love2"),
            smileyFiles1 = stickerUrls("smiley1"), smileyFiles2 = stickerUrls("smiley2"),
            featherFiles1 = stickerUrls("feather1"), featherFiles2 = stickerUrls("feather2"),
            flowerFiles1 = stickerUrls("flower1"), flowerFiles2 = stickerUrls("flower2"),
            foodFiles1 = stickerUrls("food1"), foodFiles2 = stickerUrls("food2"),
            animalFiles1 = stickerUrls("animal1"), animalFiles2 = stickerUrls("animal2"),
            birdFiles1 = stickerUrls("bird1"), birdFiles2 = stickerUrls("bird2"),
            carFiles1 = stickerUrls("car1"), carFiles2 = stickerUrls("car2");

    /** The categories' icons, in categoryKeys order, listed while none is downloaded yet. */
    public static final int[] stickerCategoryIcons = {
            ResourceIds.birthday1, ResourceIds.character1, ResourceIds.expression1, ResourceIds.funny1,
            ResourceIds.love1, ResourceIds.smiley1, ResourceIds.feather1, ResourceIds.flower1,
            ResourceIds.food1, ResourceIds.animal1, ResourceIds.bird1, ResourceIds.car1
    };

    /**
     * Set in onCreate from LocaleHelper and null before that, so string lookups through it must
     * come after super.onCreate.
     */
    public Context context;

    /** The categories' titles in the chosen language, in categoryKeys order. */
    public final ArrayList<String> stickerCategoryTitles = new ArrayList<>();

    /**
     * Absolute folder paths, built from the storage path, the app name and the category key joined
     * by slashes; the key's leading dot follows the Unix hidden-file convention.
     */
    public String birthdayDir, characterDir, expressionDir, funnyDir, loveDir, smileyDir,
            featherDir, flowerDir, foodDir, animalDir, birdDir, carDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned context, not this activity, is used for the titles below, so they come out
        // in the chosen language.
        context = LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));
        String appDir = EditorConfig.getStoragePath(this) + "/" + EditorConfig.appName + "/";
        birthdayDir = appDir + categoryKeys[0];
        characterDir = appDir + categoryKeys[1];
        expressionDir = appDir + categoryKeys[2];
        funnyDir = appDir + categoryKeys[3];
        loveDir = appDir + categoryKeys[4];
        smileyDir = appDir + categoryKeys[5];
        featherDir = appDir + categoryKeys[6];
        flowerDir = appDir + categoryKeys[7];
        foodDir = appDir + categoryKeys[8];
        animalDir = appDir + categoryKeys[9];
        birdDir = appDir + categoryKeys[10];
        carDir = appDir + categoryKeys[11];
        // The title ids follow categoryKeys order, so stickerCategoryTitles.get(i) names folder i;
        // each activity instance starts with an empty list and fills it here.
        for (int title : new int[]{StringRes.birthday, StringRes.character, StringRes.expression, StringRes.funny,
                StringRes.love, StringRes.smiley, StringRes.feather, StringRes.flower, StringRes.food,
                StringRes.animal, StringRes.bird, StringRes.car}) {
            stickerCategoryTitles.add(context.getString(title));
        }
    }

    // The packs' files on the content bucket, named like the text-on-photo stickers beside them.
    private static String[] stickerUrls(String pack) {
        // Example: pack "love1" gives file names love1_sticker_1.png to love1_sticker_10.png in a
        // folder named after the pack.
        String[] urls = new String[10];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "https://storage.googleapis.com/example-bucket/stickers/" + pack + "/" + pack + "_sticker_" + (i + 1) + ".png";
        }
        return urls;
    }
}
