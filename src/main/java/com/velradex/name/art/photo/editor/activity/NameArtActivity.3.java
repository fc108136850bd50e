package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import adapter.EditorOptionAdapter;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.sticker.ui.StickerCategoryFragment;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import java.util.ArrayList;
import views.EditableStickerView;
import views.FontPickerDialog;

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {
    private ArrayList fileList;
    private boolean dialogPending;
    private boolean editingMode;
    private Dialog confirmDialog;
    private String currentFontPath;
    private Bitmap customImage;
    Animator animator;
    private RelativeLayout stickerContainer;
    private RelativeLayout borderContainer;

    /**
     * Clears the sticker layers and, after a short delay, places the stickers and the styled
     * text that make up the chosen preset.
     */
    private void applyStylePreset(final int presetIndex) {
        // The outer and inner try blocks only cover clearing the layers and posting the runnable.
        // Anything thrown later inside run() happens on the main looper and is not caught here.
        try {
            // Both layers are emptied before any preset is placed. Picking a second preset
            // therefore replaces the first one instead of stacking on top of it.
            stickerContainer.removeAllViews();
            borderContainer.removeAllViews();

            try {
                // The runnable is posted to the main looper, so every view change below happens on
                // the UI thread after the 200 ms delay. fileList, currentFontPath and the dialog
                // flags are read when it runs, not when it is posted.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each case places its stickers in the order written, and later calls are
                        // added after earlier ones. An index outside 0 to 51 places nothing, but
                        // the dialog handling after the switch still runs.
                        switch (presetIndex) {
                            case 0:
                                // Preset 0 names its sticker resources directly and does not
                                // depend on fileList. It is the only preset here that works no
                                // matter what the list holds.
                                addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-80), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(300), 0, 0, "nameart_lights", "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(880), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(300), 0, 0, "nameart_lights", "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, "nameart_design", "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                addComponent(EditorConfig.scaleWidth(750), EditorConfig.scaleHeight(80), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, "butterfly2", "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, "butterfly1", "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);

                                // In every case the text sticker is added last and without a size
                                // check, so each preset shows the styled text even when fileList
                                // is empty.
                                addTextSticker(currentFontPath, "designfont1.otf", -5352878, 942, 0, 0, 0, 0, EditorConfig.scaleWidth(270), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(250), 0, 6, 0, 4);
                                break;

                            case 1:
                                // Presets 1, 7, 45, 47 and 51 add only the text sticker and never
                                // read fileList.
                                addTextSticker(currentFontPath, "designfont2.otf", -8225154, 898, 0, 0, 0, 7, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), 0, 1, 0, 4);
                                break;

                            case 2:
                                // Each fileList element is read only after checking the list is
                                // longer than that index. With a shorter list the preset simply
                                // leaves those stickers out. For example, with two entries this
                                // case places both stickers, and with one entry it places only the
                                // one at index 0.
                                if (fileList.size() > 1) {
                                    // The cast assumes fileList holds Strings. Any other element
                                    // type throws ClassCastException here, inside the delayed
                                    // runnable.
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(10), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(10), EditorConfig.scaleHeight(720), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font3.ttf", -16762170, 314, 0, 0, 0, 2, EditorConfig.scaleWidth(370), EditorConfig.scaleHeight(370), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(200), 0, 3, 0, 4);
                                break;

                            case 3:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(610), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font4.otf", -1, 1791, -16777216, 0, 4, 3, EditorConfig.scaleWidth(120), EditorConfig.scaleHeight(490), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(200), -26, 3, -4, 4);
                                break;

                            case 4:
                                // Indices are not read in ascending order; each guard matches the
                                // index it protects. If you change an index in a call, change the
                                // size check above it too, or get(i) throws
                                // IndexOutOfBoundsException.
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(640), EditorConfig.scaleHeight(700), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(450), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                // This preset reads up to index 4. The sticker at index 4 appears
                                // only when fileList has at least five entries.
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(320), EditorConfig.scaleToHeightInt(320), 0, 0, (String) fileList.get(4), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(740), EditorConfig.scaleToHeightPixels(330), EditorConfig.scaleToHeightInt(330), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(750), EditorConfig.scaleHeight(200), EditorConfig.scaleToHeightPixels(270), EditorConfig.scaleToHeightInt(270), 0, 0, (String) fileList.get(3), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(220), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(600), 0, 0, (String) fileList.get(2), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font5.ttf", -1, 1791, -3002843, 978, 2, 4, EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(340), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), 0, 6, 8, 8);
                                break;

                            case 5:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(530), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(550), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(530), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(550), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(720), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(320), EditorConfig.scaleToHeightInt(320), 0, 0, (String) fileList.get(3), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font6.ttf", -1, 1791, -848627, 1011, 2, 5, EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(420), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), -40, 5, -4, 6);
                                break;

                            case 6:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(140), EditorConfig.scaleHeight(140), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(550), EditorConfig.scaleHeight(90), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(4), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(280), EditorConfig.scaleToHeightInt(280), 0, 0, (String) fileList.get(3), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(470), EditorConfig.scaleHeight(300), EditorConfig.scaleToHeightPixels(660), EditorConfig.scaleToHeightInt(660), 0, 0, (String) fileList.get(1), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(650), 0, 0, (String) fileList.get(2), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font7.TTF", -65424, 1136, 0, 0, 0, 6, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), -40, 6, 0, 4);
                                break;

                            case 7:
                                addTextSticker(currentFontPath, "font8.ttf", -16738710, 406, 0, 0, 0, 7, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), -40, 1, 0, 4);
                                break;

                            case 8:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(50), EditorConfig.scaleToHeightPixels(920), EditorConfig.scaleToHeightInt(920), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(630), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font9.ttf", -1240301, 1005, 0, 0, 0, 8, EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(250), 0, 3, 0, 4);
                                break;

                            case 9:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(780), EditorConfig.scaleHeight(10), EditorConfig.scaleToHeightPixels(200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(3), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(2), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font10.ttf", -16742535, 391, 0, 0, 0, 9, EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(360), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), 0, 5, 0, 4);
                                break;

                            case 10:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(70), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(450), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(580), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(450), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font11.ttf", -1, 1791, -16743045, 389, 2, 10, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(420), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -26, 3, -4, 10);
                                break;

                            case 11:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(10), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(120), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font7.TTF", -65504, 1056, -149, 1643, 4, 6, EditorConfig.scaleWidth(320), EditorConfig.scaleHeight(370), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(170), -27, 4, -4, 4);
                                break;

                            case 12:
                                // This preset reads up to index 5. With fewer than six entries,
                                // the sticker that would come first is skipped and the remaining
                                // ones are still placed.
                                if (fileList.size() > 5) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(5), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(780), EditorConfig.scaleHeight(10), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(3), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(50), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(4), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(190), EditorConfig.scaleHeight(660), EditorConfig.scaleToHeightPixels(150), EditorConfig.scaleToHeightInt(150), 0, 0, (String) fileList.get(1), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(500), EditorConfig.scaleHeight(300), EditorConfig.scaleToHeightPixels(620), EditorConfig.scaleToHeightInt(600), 0, 0, (String) fileList.get(2), "STICKER", 6, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font6.ttf", -49980, 1340, 0, 0, 0, 5, EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(360), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), 0, 7, 0, 4);
                                break;

                            case 13:
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(230), EditorConfig.scaleToHeightPixels(850), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(3), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(30), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(720), EditorConfig.scaleHeight(130), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(330), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(1), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font6.ttf", -1827812, 996, 0, 0, 0, 5, EditorConfig.scaleWidth(270), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(250), 0, 5, 0, 4);
                                break;

                            case 14:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(140), EditorConfig.scaleHeight(120), EditorConfig.scaleToHeightPixels(220), EditorConfig.scaleToHeightInt(220), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(500), EditorConfig.scaleHeight(500), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font6.ttf", -1, 1791, 0, 0, 1, 5, EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(370), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(330), 0, 3, -4, 6);
                                break;

                            case 15:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(500), EditorConfig.scaleHeight(600), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(130), EditorConfig.scaleHeight(120), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(650), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, -16777216, 0, 0, 11, EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(350), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(200), -30, 3, 0, 4);
                                break;

                            case 16:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(150), EditorConfig.scaleHeight(150), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, 0, 0, 0, 11, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), 0, 2, 0, 4);
                                break;

                            case 17:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(550), EditorConfig.scaleHeight(435), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(550), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font13.ttf", -65434, 1126, 0, 0, 0, 12, EditorConfig.scaleWidth(150), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(300), -40, 3, 0, 4);
                                break;

                            case 18:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(50), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(750), EditorConfig.scaleHeight(700), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font13.ttf", -60, 1732, 0, 0, 0, 12, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(350), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(300), 0, 3, 0, 4);
                                break;

                            case 19:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(720), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(-70), EditorConfig.scaleHeight(30), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(550), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(620), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font14.ttf", -1, 1791, -16777109, 107, 2, 13, EditorConfig.scaleWidth(220), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -6, 4, -4, 6);
                                break;

                            case 20:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(550), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(150), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }

                                addTextSticker(currentFontPath, "font9.ttf", -16777103, 113, 0, 0, 0, 8, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(420), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(200), 0, 3, 0, 4);
                                break;

                            case 21:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(770), EditorConfig.scaleHeight(600), EditorConfig.scaleToHeightPixels(200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(3), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-510), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(1), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(50), EditorConfig.scaleHeight(150), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(2), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font15.ttf", -65498, 1062, 0, 0, 0, 14, EditorConfig.scaleWidth(220), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), -10, 5, 0, 4);
                                break;

                            case 22:
                                // This preset reads up to index 6, the highest index used here.
                                // All seven stickers appear only when fileList has at least seven
                                // entries.
                                if (fileList.size() > 6) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(6), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(870), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(290), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(0), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-470), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(3), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(60), EditorConfig.scaleHeight(550), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(4), "STICKER", 6, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 5) {
                                    addComponent(EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(-150), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(5), "STICKER", 7, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font16.ttf", -61200, 1296, 0, 0, 0, 15, EditorConfig.scaleWidth(220), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(300), -20, 8, 0, 4);
                                break;

                            case 23:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(600), EditorConfig.scaleHeight(50), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(10), EditorConfig.scaleHeight(700), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font4.otf", -65378, 1182, -90, 1702, 2, 3, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(360), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(300), -20, 3, 2, 4);
                                break;

                            case 24:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(230), EditorConfig.scaleHeight(750), EditorConfig.scaleToHeightPixels(200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(-280), EditorConfig.scaleHeight(290), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(400), EditorConfig.scaleHeight(250), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(600), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font17.ttf", -1, 1791, -16776996, 220, 3, 16, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -30, 4, 2, 6);
                                break;

                            case 25:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(500), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font9.ttf", -1, 1791, -65487, 1073, 2, 8, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(300), -15, 2, 2, 4);
                                break;

                            case 26:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(690), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(300), EditorConfig.scaleToHeightPixels(750), EditorConfig.scaleToHeightInt(750), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(70), EditorConfig.scaleHeight(20), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font17.ttf", -1, 1791, -16777104, 112, 2, 16, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(300), -25, 4, 4, 4);
                                break;

                            case 27:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(110), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(120), EditorConfig.scaleHeight(190), EditorConfig.scaleToHeightPixels(900), EditorConfig.scaleToHeightInt(900), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(50), EditorConfig.scaleHeight(190), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, 0, 0, 0, 11, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(410), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 12, 4, 0, 4);
                                break;

                            case 28:
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(820), EditorConfig.scaleHeight(750), EditorConfig.scaleToHeightPixels(270), EditorConfig.scaleToHeightInt(270), 0, 0, (String) fileList.get(3), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(130), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 5) {
                                    addComponent(EditorConfig.scaleWidth(150), EditorConfig.scaleHeight(-50), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(5), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(60), EditorConfig.scaleHeight(90), EditorConfig.scaleToHeightPixels(970), EditorConfig.scaleToHeightInt(970), 0, 0, (String) fileList.get(0), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(600), EditorConfig.scaleHeight(520), EditorConfig.scaleToHeightPixels(200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(1), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -16777143, 73, 0, 0, 0, 11, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(240), -25, 6, 0, 4);
                                break;

                            case 29:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(-20), EditorConfig.scaleHeight(120), EditorConfig.scaleToHeightPixels(900), EditorConfig.scaleToHeightInt(900), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(450), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font13.ttf", -16743810, 386, 0, 0, 0, 12, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(410), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(230), -15, 4, 0, 4);
                                break;

                            case 30:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(620), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(480), EditorConfig.scaleToHeightInt(480), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(-250), EditorConfig.scaleToHeightPixels(900), EditorConfig.scaleToHeightInt(900), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -24225, 1441, 0, 0, 0, 11, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 0, 3, 0, 4);
                                break;

                            case 31:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(150), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font18.otf", -1, 1791, 0, 0, 0, 17, EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -4, 3, 0, 4);
                                break;

                            case 32:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(900), EditorConfig.scaleToHeightInt(900), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font19.otf", -12240, 1488, 0, 0, 0, 18, EditorConfig.scaleWidth(260), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 0, 2, 0, 4);
                                break;

                            case 33:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(720), EditorConfig.scaleToHeightPixels(380), EditorConfig.scaleToHeightInt(380), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font20.otf", -1044464, 1008, 0, 0, 0, 19, EditorConfig.scaleWidth(310), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(170), 0, 2, 0, 4);
                                break;

                            case 34:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(-150), EditorConfig.scaleHeight(330), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(800), EditorConfig.scaleHeight(550), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font16.ttf", -1, 1791, 0, 0, 0, 15, EditorConfig.scaleWidth(290), EditorConfig.scaleHeight(460), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(220), -15, 3, 0, 4);
                                break;

                            case 35:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-10), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(1200), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font21.ttf", -1, 1791, -16776970, 246, 2, 20, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(220), -15, 3, 4, 6);
                                break;

                            case 36:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font21.ttf", -16777216, 0, -1, 1791, 2, 20, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(370), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -10, 3, 4, 6);
                                break;

                            case 37:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(140), EditorConfig.scaleHeight(830), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font22.otf", -3525066, 970, -96, 1696, 2, 21, EditorConfig.scaleWidth(290), EditorConfig.scaleHeight(500), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(200), -7, 3, 2, 4);
                                break;

                            case 38:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(630), EditorConfig.scaleHeight(690), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(50), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(450), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(250), EditorConfig.scaleToHeightPixels(580), EditorConfig.scaleToHeightInt(580), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(1200), 0, 0, (String) fileList.get(3), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font22.otf", -72, 1720, 0, 0, 0, 21, EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(170), -15, 5, 0, 4);
                                break;

                            case 39:
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(230), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(2), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-60), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(640), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font9.ttf", -6854295, 919, 0, 0, 0, 18, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 0, 4, 0, 4);
                                break;

                            case 40:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(900), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font23.ttf", -1, 1791, -456953, 1017, 2, 22, EditorConfig.scaleWidth(240), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 0, 3, 2, 4);
                                break;

                            case 41:
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(620), EditorConfig.scaleHeight(810), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(3), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(-30), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(220), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-10), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(1200), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(600), EditorConfig.scaleHeight(250), EditorConfig.scaleToHeightPixels(230), EditorConfig.scaleToHeightInt(230), 0, 0, (String) fileList.get(1), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(630), EditorConfig.scaleToHeightPixels(180), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(4), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font24.ttf", -1, 1791, -59670, 1302, 2, 23, EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(170), 0, 6, 2, 4);
                                break;

                            case 42:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(160), EditorConfig.scaleHeight(340), EditorConfig.scaleToHeightPixels(750), EditorConfig.scaleToHeightInt(750), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(550), EditorConfig.scaleHeight(-30), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(720), EditorConfig.scaleHeight(180), EditorConfig.scaleToHeightPixels(270), EditorConfig.scaleToHeightInt(270), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(10), EditorConfig.scaleHeight(630), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(3), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font24.ttf", -1, 1791, 0, 0, 0, 23, EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(470), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(200), 0, 5, 0, 4);
                                break;

                            case 43:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(330), EditorConfig.scaleHeight(540), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(-10), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font18.otf", -1, 1791, 0, 0, 0, 17, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(260), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(220), 0, 3, 0, 4);
                                break;

                            case 44:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(115), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(870), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font7.TTF", -3916740, 964, 0, 0, 0, 6, EditorConfig.scaleWidth(260), EditorConfig.scaleHeight(570), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(220), 0, 2, 0, 4);
                                break;

                            case 45:
                                addTextSticker(currentFontPath, "font26.ttf", -2023649, 993, 0, 0, 0, 25, EditorConfig.scaleWidth(260), EditorConfig.scaleHeight(490), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(220), 0, 2, 0, 4);
                                break;

                            case 46:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(180), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(650), 0, 0, (String) fileList.get(3), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(760), EditorConfig.scaleHeight(510), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(20), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(370), EditorConfig.scaleToHeightInt(390), 0, 0, (String) fileList.get(0), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, 0, 0, 0, 11, EditorConfig.scaleWidth(160), EditorConfig.scaleHeight(340), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(300), -10, 5, 0, 4);
                                break;

                            case 47:
                                addTextSticker(currentFontPath, "font13.ttf", -1, 1791, 0, 0, 0, 12, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(200), 0, 1, 0, 4);
                                break;

                            // Like preset 22, this preset needs seven fileList entries to show
                            // every sticker.
                            case 48:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(1200), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(20), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(4), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 5) {
                                    addComponent(EditorConfig.scaleWidth(730), EditorConfig.scaleHeight(20), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(5), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 6) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(740), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(6), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(620), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(3), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(750), EditorConfig.scaleHeight(130), EditorConfig.scaleToHeightPixels(150), EditorConfig.scaleToHeightInt(150), 0, 0, (String) fileList.get(2), "STICKER", 6, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(660), EditorConfig.scaleHeight(200), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 7, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font13.ttf", -1, 1791, -65407, 1153, 2, 12, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(440), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -15, 8, 2, 4);
                                break;

                            case 49:
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(-10), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(370), EditorConfig.scaleToHeightInt(370), 0, 0, (String) fileList.get(2), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(590), EditorConfig.scaleHeight(-10), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(600), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(60), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(1), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font27.ttf", -1, 1791, 0, 0, 0, 26, EditorConfig.scaleWidth(350), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(150), 0, 4, 0, 4);
                                break;

                            case 50:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(660), EditorConfig.scaleHeight(140), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, 0, 0, 0, 11, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(340), EditorConfig.scaleToHeightPixels(750), EditorConfig.scaleToHeightInt(350), 0, 3, 0, 4);
                                break;

                            case 51:
                                addTextSticker(currentFontPath, "font17.ttf", -16777186, 30, 0, 0, 0, 16, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), -17, 1, 0, 4);
                                break;
                        }

                        // This runs after the preset's stickers are placed, so whatever it adds or
                        // shows comes after them. It runs only once per pending request.
                        if (dialogPending) {
                            // In editing mode, customImage is added as a sticker instead of the
                            // dialog being shown. The two outcomes never both happen in one run.
                            if (editingMode) {
                                addSticker(0, customImage, "Shape_Sticker");
                                // editingMode is cleared only on this branch, so it stays set
                                // until one preset run consumes it.
                                editingMode = false;
                            } else {
                                confirmDialog.show();
                            }
                            // dialogPending is cleared on both branches, so the next preset chosen
                            // does not add the image or show the dialog again.
                            dialogPending = false;
                        }

                    }
                }, 200);  // Delay in milliseconds
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blurs the source bitmap off the UI thread and sets the result as the canvas background.
     */
    class BackgroundBlurTask extends AsyncTask {
        /**
         * A blur level of 0 skips blurring. Any other value is passed straight to blurBitmap.
         */
        private final int blurLevel;

        BackgroundBlurTask(int value) {
            this.blurLevel = value;
        }

        protected void reportProgress(String... params) {
        }

        /**
         * This runs off the UI thread through doInBackground. It returns null and leaves its
         * result in blurredBackground, which applyBackground then reads on the UI thread.
         * AsyncTask runs onPostExecute after doInBackground finishes, so the field is already
         * written when it is read.
         */
        protected Bitmap computeBlur(String... params) {
            if (this.blurLevel == 0) {
                // With level 0 the source bitmap itself becomes the background; no new bitmap is
                // made.
                blurredBackground = sourceBitmap2;
            } else {
                blurredBackground = blurBitmap(sourceBitmap2, 0.3f, this.blurLevel);
            }
            return null;
        }

        /**
         * The bitmap parameter is always null, because computeBlur returns null. The background
         * comes from the field, not from this argument.
         */
        protected void applyBackground(Bitmap bitmap) {
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(blurredBackground));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // doInBackground and onProgressUpdate hand their arrays to the typed helpers. The
            // array passed in must have a runtime type of String[], or the cast throws
            // ClassCastException.
            return computeBlur((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // This runs on the UI thread, which is where canvasLayout may be changed.
            applyBackground((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            // reportProgress does nothing, so publishing progress has no visible effect.
            reportProgress((String[]) progress);
        }

    }
}
