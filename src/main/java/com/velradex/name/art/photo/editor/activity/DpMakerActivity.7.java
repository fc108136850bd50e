package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.sticker.ui.StickerCategoryFragment;
import adapter.EditorOptionAdapter;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import java.io.Serializable;

import widget.FontPickerDialog;
import widget.EditableStickerView;

/**
 * Editor screen that builds a picture from a name and implements the listener and callback
 * interfaces of the editor adapter, sticker view, font picker, sticker category fragment and text
 * back events.
 */
public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    private Dialog loadingDialog2;
    /**
     * Set together with isFromActivityResult. When both are true, the next preset application adds
     * stickerBitmap as a sticker and then clears this flag.
     */
    private boolean fromMask;
    /**
     * Marks that a result is still waiting to be handled. It is cleared at the end of
     * applyFontPreset, so the pending sticker or dialog is handled by one preset application only.
     */
    private boolean isFromActivityResult;
    /**
     * Bitmap added as the "Shape_Sticker" layer when a pending result came from the mask path. It
     * must be set before that branch runs.
     */
    private Bitmap stickerBitmap;
    /**
     * Text used for every preset layer. It is passed through unchanged, so whatever it holds,
     * including null or an empty string, reaches addTextLayer as is.
     */
    private String finalName;

    // Adds the name as a text layer styled by the chosen preset, then handles a pending sticker or dialog.
    private void applyFontPreset(int presetIndex) {
        // Each case from 0 to 51 adds exactly one text layer. Any other index adds no layer, but
        // the pending-result step below still runs. Cases differ only in the font file and the
        // literal style arguments, so adding a preset means adding a case with its own argument
        // set. Some argument combinations recur across cases, for example -21 with 1771 and -12240
        // with 1488, and -4 with 1788 in the fifth and sixth positions.
        switch (presetIndex) {
            case 0:
                // The last two arguments are usually either 0, 0 or -4, 6. Cases 9 (-2, 4) and 22
                // (-6, 8) are the exceptions, so check those values when editing those presets.
                addTextLayer(finalName, "designfont1.otf", -1, 1791, 0, 0, 1, 0, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(270F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 1:
                addTextLayer(finalName, "designfont2.otf", -21, 1771, 0, 0, 0, 1, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 2:
                addTextLayer(finalName, "font21.ttf", -12240, 1488, 0, 0, 1, 20, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(240F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 3:
                addTextLayer(finalName, "font8.ttf", -12240, 1488, 0, 0, 0, 7, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 4:
                addTextLayer(finalName, "font9.ttf", -12240, 1488, 0, 0, 1, 8, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 5:
                addTextLayer(finalName, "font6.ttf", -21, 1771, 0, 0, 1, 5, EditorConfig.scaleWidth(280F), EditorConfig.scaleHeight(150F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 6:
                addTextLayer(finalName, "font13.ttf", -21, 1771, 0, 0, 1, 12, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(220F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 7:
                addTextLayer(finalName, "font12.otf", -12240, 1488, 0, 0, 0, 11, EditorConfig.scaleWidth(280F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 8:
                addTextLayer(finalName, "font15.ttf", -21, 1771, 0, 0, 0, 14, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 9:
                // The fifth and sixth arguments here are -4 and 1788, not the 0 and 0 used by most
                // cases. The same pair appears in cases 12, 13, 19, 20, 40 and 45.
                addTextLayer(finalName, "font23.ttf", -4438972, 956, -4, 1788, 1, 22, EditorConfig.scaleWidth(230F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -2, 4);
                break;
            case 10:
                // This is the only preset whose last scaled height uses 500 instead of 600. That
                // gives it a different size from the otherwise identical font23 presets.
                addTextLayer(finalName, "font23.ttf", -21, 1771, 0, 0, 1, 22, EditorConfig.scaleWidth(310F), EditorConfig.scaleHeight(270F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(500.0F), 0.0F, 0, -4, 6);
                break;
            case 11:
                addTextLayer(finalName, "font13.ttf", -21, 1771, 0, 0, 1, 12, EditorConfig.scaleWidth(270F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 12:
                // The seventh argument is 1 here, but the trailing pair is 0, 0. Most other
                // presets that pass 1 there end with -4, 6.
                addTextLayer(finalName, "font9.ttf", -16777195, 21, -4, 1788, 1, 8, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(290F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 13:
                addTextLayer(finalName, "font21.ttf", -4830646, 950, -4, 1788, 1, 20, EditorConfig.scaleWidth(270F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 14:
                addTextLayer(finalName, "font6.ttf", -5809831, 935, 0, 0, 0, 5, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(150F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 15:
                addTextLayer(finalName, "font5.ttf", -21, 1771, 0, 0, 1, 4, EditorConfig.scaleWidth(200F), EditorConfig.scaleHeight(290F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 16:
                addTextLayer(finalName, "font19.otf", -21, 1771, 0, 0, 1, 18, EditorConfig.scaleWidth(300F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 17:
                addTextLayer(finalName, "font23.ttf", -235, 1557, 0, 0, 1, 22, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 18:
                addTextLayer(finalName, "font13.ttf", -235, 1557, 0, 0, 0, 12, EditorConfig.scaleWidth(230F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 19:
                addTextLayer(finalName, "font21.ttf", -16777216, 0, -4, 1788, 1, 20, EditorConfig.scaleWidth(280F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 20:
                addTextLayer(finalName, "font12.otf", -16767270, 294, -4, 1788, 1, 11, EditorConfig.scaleWidth(270F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 21:
                addTextLayer(finalName, "font27.ttf", -21, 1771, 0, 0, 1, 26, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(290F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 22:
                addTextLayer(finalName, "font12.otf", -205, 1587, 0, 0, 1, 11, EditorConfig.scaleWidth(230F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -6, 8);
                break;
            case 23:
                addTextLayer(finalName, "font12.otf", -16777132, 84, 0, 0, 0, 11, EditorConfig.scaleWidth(270F), EditorConfig.scaleHeight(150F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 24:
                addTextLayer(finalName, "font12.otf", -16733355, 427, 0, 0, 0, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 25:
                addTextLayer(finalName, "font12.otf", -21, 1771, 0, 0, 0, 11, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 26:
                addTextLayer(finalName, "font4.otf", -16777039, 177, 0, 0, 0, 3, EditorConfig.scaleWidth(280F), EditorConfig.scaleHeight(220F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 27:
                addTextLayer(finalName, "font27.ttf", -16776979, 237, 0, 0, 1, 26, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(220F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 28:
                addTextLayer(finalName, "font19.otf", -4830646, 950, 0, 0, 0, 18, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 29:
                addTextLayer(finalName, "font12.otf", -21, 1771, 0, 0, 1, 11, EditorConfig.scaleWidth(230F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 30:
                addTextLayer(finalName, "font12.otf", -21, 1771, 0, 0, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 31:
                addTextLayer(finalName, "font12.otf", -21, 1771, 0, 0, 0, 11, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(270F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 32:
                addTextLayer(finalName, "font12.otf", -6005668, 932, 0, 0, 0, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 33:
                addTextLayer(finalName, "font12.otf", -7180690, 914, 0, 0, 0, 11, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 34:
                addTextLayer(finalName, "font21.ttf", -21, 1771, 0, 0, 1, 20, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 35:
                addTextLayer(finalName, "font15.ttf", -226, 1566, 0, 0, 0, 14, EditorConfig.scaleWidth(380F), EditorConfig.scaleHeight(260F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 36:
                addTextLayer(finalName, "font20.otf", -244, 1548, 0, 0, 0, 19, EditorConfig.scaleWidth(190F), EditorConfig.scaleHeight(190F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 37:
                addTextLayer(finalName, "font20.otf", -16777126, 90, 0, 0, 0, 19, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(180F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 38:
                addTextLayer(finalName, "font12.otf", -5355, 1515, 0, 0, 0, 11, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 39:
                addTextLayer(finalName, "font12.otf", -250, 1542, 0, 0, 0, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(190F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 40:
                addTextLayer(finalName, "font12.otf", -16776991, 225, -4, 1788, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 41:
                addTextLayer(finalName, "font13.ttf", -2872276, 980, 0, 0, 0, 12, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 42:
                addTextLayer(finalName, "font13.ttf", -16777216, 0, 0, 0, 0, 12, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 43:
                addTextLayer(finalName, "font12.otf", -16755540, 340, 0, 0, 0, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 44:
                addTextLayer(finalName, "font12.otf", -16777186, 30, 0, 0, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 45:
                addTextLayer(finalName, "font12.otf", -65529, 1031, -4, 1788, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(220F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 46:
                addTextLayer(finalName, "font21.ttf", -214, 1578, 0, 0, 1, 20, EditorConfig.scaleWidth(290F), EditorConfig.scaleHeight(350F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 47:
                addTextLayer(finalName, "font8.ttf", -214, 1578, 0, 0, 0, 7, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 48:
                addTextLayer(finalName, "font9.ttf", -1109743, 1007, 0, 0, 0, 8, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(290F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 49:
                addTextLayer(finalName, "font23.ttf", -2676439, 983, 0, 0, 1, 22, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(260F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 50:
                addTextLayer(finalName, "font5.ttf", -16777186, 30, 0, 0, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 51:
                // Apart from the font file, this matches case 0 except for the colour-like third
                // argument (-1 here, -1 in case 0 too). So these two presets differ only by font.
                addTextLayer(finalName, "font19.otf", -1, 1791, 0, 0, 1, 0, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(270F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
        }
        // Runs after the text layer is added, so the sticker is placed above the new text layer.
        // It also runs for indexes outside the switch range.
        if (isFromActivityResult) {
            if (fromMask) {
                // The sticker is added at index 0 from stickerBitmap. Clearing fromMask right
                // after keeps a later result from adding the same sticker twice.
                addSticker(0, stickerBitmap, "Shape_Sticker");
                fromMask = false;
            } else {
                // On the non-mask path, the dialog is shown instead. loadingDialog2 must already
                // be created whenever isFromActivityResult can be true, or this call fails with a
                // null reference.
                loadingDialog2.show();
            }
            // Cleared on both branches, so the sticker is added or the dialog shown at most once
            // per result.
            isFromActivityResult = false;
        }
    }

}
