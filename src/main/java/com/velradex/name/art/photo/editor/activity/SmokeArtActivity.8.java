package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import java.io.Serializable;

import adapter.EditorOptionAdapter;

import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.sticker.ui.StickerCategoryFragment;
import app.text.ui.EditableStickerView;
import app.text.ui.FontPickerDialog;

public class SmokeArtActivity extends BaseActivity implements
        EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener,
        EditorCallback,
        EditorOptionAdapter.OnDotListener,
        FontPickerDialog.ItemListener,
        ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener,
        EditTextBackEvent.OnBackListener, Serializable {

    private boolean isNameStyle;
    private boolean isForeground;
    private String finalName;
    private Bitmap shapeStyle;
    private Dialog progress;

    // Adds the name text with the font and layout of the chosen preset, then finishes a pending name-style step
    private void applyStylePreset(int symbolPosition) {

        // Each case maps one preset position to a fixed argument list for addText. There is no
        // default branch, so an unknown position adds nothing and falls through to the name-style
        // tail below.
        switch (symbolPosition) {
            // Presets 0 and 1 are the only ones using the design fonts. Preset 0 also puts a 1 in
            // the slot that every later preset uses for a zero-based font index.
            case 0:
                // The same finalName is added in every case, so only the preset position changes
                // how the text looks. The name itself must already be set before this method runs.
                addText(
                        finalName,
                        "designfont1.otf",
                        -1,
                        1791,
                        0,
                        0,
                        1,
                        0,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);
                break;
            // Preset 1 sets 0 in the fifteenth and sixteenth slots, as do all presets whose
            // seventh slot is 0. Most presets with a 1 there use -4 and 6 instead.
            case 1:
                addText(
                        finalName,
                        "designfont2.otf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        1,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            // In most cases from here on, the eighth slot is the font file number minus one. Here
            // font14.ttf gets 13, and font6.ttf in later cases gets 5.
            case 2:
                addText(
                        finalName,
                        "font14.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        13,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Preset 3 is one of the few with a nonzero thirteenth slot. The others are presets
            // 31, 37, 45, 48 and 49.
            case 3:
                addText(
                        finalName,
                        "font5.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        4,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -26,
                        0,
                        0,
                        0);

                break;

            // From this case onward the width and height go through EditorConfig.scaleWidth and
            // scaleHeight. The next two slots use scaleToHeightPixels(500) and
            // scaleToHeightInt(600) in every case except 10.
            case 4:
                addText(
                        finalName,
                        "font19.otf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        18,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 5:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        16,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 6:
                addText(
                        finalName,
                        "font27.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        26,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(260),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 7:
                addText(
                        finalName,
                        "font14.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        13,
                        EditorConfig.scaleWidth(280),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 8:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        5,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            // Preset 9 is one of the cases that fill the fifth and sixth slots with -4 and 1788.
            // The others are 12, 13, 19, 20 and 44; every remaining case leaves them at 0 and 0.
            case 9:
                addText(
                        finalName,
                        "font23.ttf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        22,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(290),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -2,
                        4);
                break;

            // This is the only preset that passes scaleToHeightInt(500) rather than 600 in the
            // twelfth slot. It also has the widest base width, 310.
            case 10:
                addText(
                        finalName,
                        "font15.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        14,
                        EditorConfig.scaleWidth(310),
                        EditorConfig.scaleHeight(270),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(500),
                        0,
                        0,
                        -4,
                        6);
                break;

            case 11:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        16,
                        EditorConfig.scaleWidth(270),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Presets 12 and 13 differ only in base width and in the last two slots. Preset 12
            // uses 210 with 0 and 0, and preset 13 uses 270 with -4 and 6.
            case 12:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        11,
                        EditorConfig.scaleWidth(210),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 13:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        11,
                        EditorConfig.scaleWidth(270),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);
                break;

            case 14:
                addText(
                        finalName,
                        "font9.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        8,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            // Presets 15 to 17 share font6.ttf and index 5 and differ only in base width and
            // height. Keep their other slots the same if one of them changes.
            case 15:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(200),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 16:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 17:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 18:
                addText(
                        finalName,
                        "font23.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        22,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(270),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 19:
                addText(
                        finalName,
                        "font21.ttf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        20,
                        EditorConfig.scaleWidth(280),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 20:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        5,
                        EditorConfig.scaleWidth(270),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 21:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(290),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Preset 22 alone uses -6 and 8 in the last two slots.
            case 22:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -6,
                        8);

                break;

            case 23:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        11,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 24:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        11,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 25:
                addText(
                        finalName,
                        "font13.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        12,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 26:
                addText(
                        finalName,
                        "font24.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        23,
                        EditorConfig.scaleWidth(280),
                        EditorConfig.scaleHeight(260),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 27:
                addText(
                        finalName,
                        "font28.otf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        27,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 28:
                addText(
                        finalName,
                        "font29.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        28,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            // Preset 29 is one of the cases using -12240 and 1488 in the third and fourth slots.
            // The others are 31, 34, 38, 40 and 43; most presets use -21 and 1771.
            case 29:
                addText(
                        finalName,
                        "font12.otf",
                        -12240,
                        1488,
                        0,
                        0,
                        1,
                        11,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(210),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 30:
                addText(
                        finalName,
                        "font27.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        26,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 31:
                addText(
                        finalName,
                        "font6.ttf",
                        -12240,
                        1488,
                        0,
                        0,
                        0,
                        5,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(270),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -22,
                        0,
                        0,
                        0);

                break;

            case 32:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        11,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 33:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        16,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(290),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 34:
                addText(
                        finalName,
                        "font12.otf",
                        -12240,
                        1488,
                        0,
                        0,
                        1,
                        11,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 35:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        5,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 36:
                addText(
                        finalName,
                        "font27.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        26,
                        EditorConfig.scaleWidth(190),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 37:
                addText(
                        finalName,
                        "font21.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        20,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -28,
                        0,
                        0,
                        0);

                break;

            case 38:
                addText(
                        finalName,
                        "font27.ttf",
                        -12240,
                        1488,
                        0,
                        0,
                        0,
                        26,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 39:
                addText(
                        finalName,
                        "font21.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        20,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 40:
                addText(
                        finalName,
                        "font13.ttf",
                        -12240,
                        1488,
                        0,
                        0,
                        1,
                        12,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 41:
                addText(
                        finalName,
                        "font27.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        26,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(270),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 42:
                addText(
                        finalName,
                        "font23.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        22,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 43:
                addText(
                        finalName,
                        "font5.ttf",
                        -12240,
                        1488,
                        0,
                        0,
                        0,
                        4,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 44:
                addText(
                        finalName,
                        "font14.ttf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        13,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(200),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Preset 45 alone uses -14948891 and 795 in the third and fourth slots.
            case 45:
                addText(
                        finalName,
                        "font23.ttf",
                        -14948891,
                        795,
                        0,
                        0,
                        1,
                        22,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -18,
                        0,
                        -4,
                        6);

                break;

            case 46:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        16,
                        EditorConfig.scaleWidth(290),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 47:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        16,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 48:
                addText(
                        finalName,
                        "font21.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        20,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(290),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -20,
                        0,
                        0,
                        0);
                break;

            case 49:
                addText(
                        finalName,
                        "font3.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        2,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(260),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -18,
                        0,
                        -4,
                        6);

                break;

            // Preset 50 passes 16 in the eighth slot with font12.otf, unlike the other font12.otf
            // presets, which pass 11. It matches the arguments of preset 46 apart from the font
            // file.
            case 50:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        16,
                        EditorConfig.scaleWidth(290),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Preset 51 passes 16 in the eighth slot with font23.ttf, while the other font23.ttf
            // presets pass 22. It matches preset 47 apart from the font file.
            case 51:
                addText(
                        finalName,
                        "font23.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        16,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                // This is the last preset, so valid positions run from 0 to 51. A list offering
                // more entries must get matching cases here, or the extra entries add no text.
                break;

        }

        // This step runs after the switch for every position, including those with no matching
        // case. A position outside 0 to 51 adds no text but still completes a pending name-style
        // step.
        if (isNameStyle) {
            // When the activity is in the foreground, the shape bitmap is added as a sticker
            // directly. Otherwise only the progress dialog is shown and the sticker is not added
            // here.
            if (isForeground) {
                // shapeStyle is passed as it stands, so it has to be set before a name-style step
                // reaches this point.
                addStickerView(0, shapeStyle, "Shape_Sticker");
                // This flag is cleared right after the sticker is added, so a second preset
                // applied in the same step cannot add the shape sticker again.
                isForeground = false;
            } else
                progress.show();
            // The flag is cleared on both branches, so the sticker or the dialog follows at most
            // one preset per name-style step.
            isNameStyle = false;
        }
    }

}
