/*
 * Exposes ten fixed sticker lists and a list of category names with matching order, each built
 * once when the class loads by copying a BaseActivity array into a new ArrayList. CATEGORY_n
 * belongs with entry n-1 of ALL_CATEGORIES.
 */
package com.velradex.name.art.photo.editor;

import com.velradex.name.art.photo.editor.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in (the first commit names it only): the stickers of StickersCompleteActivity's ten
 * categories. Their content is unknown; these are the first packs of the editors' sticker
 * categories (BaseActivity), in the same order as the category names.
 */
public final class StickerCatalog {

    /**
     * Each list holds the ten URLs of a category's first pack; reading these arrays first runs
     * BaseActivity's static initialisation, so they are filled in by then.
     */
    public static final ArrayList<String> CATEGORY_1 = list(BaseActivity.birthdayFiles1),
            CATEGORY_2 = list(BaseActivity.characterFiles1), CATEGORY_3 = list(BaseActivity.expressionFiles1),
            CATEGORY_4 = list(BaseActivity.funnyFiles1), CATEGORY_5 = list(BaseActivity.loveFiles1),
            CATEGORY_6 = list(BaseActivity.smileyFiles1), CATEGORY_7 = list(BaseActivity.featherFiles1),
            CATEGORY_8 = list(BaseActivity.flowerFiles1), CATEGORY_9 = list(BaseActivity.foodFiles1),
            CATEGORY_10 = list(BaseActivity.animalFiles1);

    public static final ArrayList<String> ALL_CATEGORIES = list(new String[]{"Birthday", "Character",
            "Expression", "Funny", "Love", "Smiley", "Feather", "Flower", "Food", "Animal"});

    private StickerCatalog() {
    }

    /**
     * Arrays.asList alone is fixed-size; copying it into an ArrayList gives a resizable list that
     * does not write through to the source array.
     */
    private static ArrayList<String> list(String[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
