package com.velradex.name.art.photo.editor.activity;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.ads.AdSize;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import java.io.File;
import java.util.ArrayList;

import adapter.ImageTextAdapter;
import permissions.PermissionManager;
import resources.ColorRes;
import app.resources.LanguageItem;
import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import results.Result;

public class LauncherActivity extends BaseActivity implements EditTextBackEvent.OnBackListener, AdapterView.OnItemSelectedListener {
    TextView hintTextView;
    TextView subtitleText;
    EditTextBackEvent searchInput;
    String languageCode;
    private File cacheDir;
    EditTextBackEvent nameEditText;
    FrameAdapter dpAdapter;
    FontAdapter fontAdapter;
    ImageTextAdapter languageAdapter;
    GridAdapter firstAdapter;
    Spinner languageSpinner;
    protected TextView alignLabel;
    protected TextView backLabel;
    protected TextView cancelLabel;
    protected TextView dropLabel;
    protected TextView headerText;
    TextView statusLabel;
    protected TextView resetLabel;
    protected TextView shareLabel;
    protected TextView brightnessLabel;
    protected TextView doneLabel;
    protected TextView exposureLabel;
    protected TextView footerText;
    protected TextView fontLabel;
    protected TextView fontLabel2;
    protected TextView glowLabel;
    private String[] firstLabels;
    protected TextView edgeLabel;
    protected TextView fadeLabel;
    protected TextView opacityLabel;
    protected TextView rotationLabel;
    protected TextView sharpnessLabel;
    private TextView titleView;
    protected TextView aspectLabel;
    protected TextView boldLabel;
    private TextView firstHeader;
    protected TextView colorLabel;
    protected TextView cornerLabel;
    protected TextView jitterLabel;
    protected TextView kernLabel;
    protected TextView labelSeven;
    protected TextView labelEight;
    protected TextView lineLabel;
    protected TextView subtitleLabel;
    protected TextView colorLabel2;
    protected TextView contrastLabel;
    protected TextView effectLabel;
    TextView headerTextView;
    protected TextView backgroundLabel2;
    protected TextView colorValueLabel;
    protected TextView italicLabel;
    protected TextView helpLabel;
    protected TextView hueLabel;
    protected TextView labelFive;
    protected TextView labelSix;
    protected TextView rotationLabel2;
    protected TextView warningLabel;
    private String[] fileNames;
    protected TextView backgroundLabel;
    protected TextView frameLabel;
    private TextView galleryLabel;
    protected TextView hintLabel;
    protected TextView alignLabel2;
    TextView emptyTextView;
    TextView quaternaryLabel;

    /**
     * Always returns an empty string, and the languageCode argument is never read. The loaders run
     * in this order inside one try, so an exception in one skips every loader after it and is only
     * printed.
     */
    private String initViews(String languageCode) {
        String languageData = "";
        try {
            loadDesignFonts();
            loadVisitingCards();
            loadFontList();
            loadItems();
            loadFrames();
            loadProfileIcons();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return languageData;
    }

    /**
     * Builds the Japanese title from separately coloured pieces: a two-character word, then three
     * single characters, each with its own colour. The builder is only handed to titleView once
     * every piece has been appended.
     */
    final void setJapaneseTitle() {
        try {
            SpannableStringBuilder text = new SpannableStringBuilder();
            SpannableString nameText = new SpannableString("名前");
            int start = 0;
            int end = nameText.length();
            // This guard checks the computed end, but setSpan below uses the literal 2. That
            // literal must equal the string's length. If the text changes and the lengths differ,
            // setSpan throws, the catch below swallows it, and titleView keeps its old text.
            if (start <= nameText.length() && end > start) {
                // Flag 0 gives the span no special flags. That is enough here because the span
                // covers the whole piece, and the piece is appended before anything else is added.
                nameText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.a)), start, 2, 0);
                text.append(nameText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString textArtText = new SpannableString("ア");
            start = 0;
            end = textArtText.length();
            if (start <= textArtText.length() && end > start) {
                textArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.m)), start, 1, 0);
                text.append(textArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString makerText = new SpannableString("ー");
            start = 0;
            end = makerText.length();
            if (start <= makerText.length() && end > start) {
                makerText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.O)), start, 1, 0);
                text.append(makerText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString makerText2 = new SpannableString("ト");
            start = 0;
            end = makerText2.length();
            if (start <= makerText2.length() && end > start) {
                makerText2.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.Y)), start, 1, 0);
                text.append(makerText2);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(text, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes the anchored adaptive banner to the full screen width. It must run before the ad
     * helper loads a banner that uses this size.
     */
    private void setupBannerAd() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        // Screen width in dp for the adaptive banner
        int density = (int) (widthPixels / outMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), density);

        NameArtApplication.getInstance().getAdHelper().setBannerAdSize(adSize);
    }

    /**
     * Korean title in three coloured pieces. The first piece includes a trailing space, so its
     * span end is 3, not 2.
     */
    final void setKoreanTitle() {
        try {
            SpannableStringBuilder text = new SpannableStringBuilder();
            SpannableString nameText = new SpannableString("이름 ");
            int start = 0;
            int end = nameText.length();
            if (start <= nameText.length() && end > start) {
                // The literal 3 must match the length of "이름 " including the space. A shorter end
                // would leave the space uncoloured, and a longer one makes setSpan throw, which
                // skips the whole title.
                nameText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.a)), start, 3, 0);
                text.append(nameText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString textArtText = new SpannableString("예");
            start = 0;
            end = textArtText.length();
            if (start <= textArtText.length() && end > start) {
                textArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.m)), start, 1, 0);
                text.append(textArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString makerText = new SpannableString("술");
            start = 0;
            end = makerText.length();
            if (start <= makerText.length() && end > start) {
                makerText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.O)), start, 1, 0);
                text.append(makerText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(text, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spanish title: a seven-character first word (including its trailing space), then one
     * coloured letter per piece. Each piece gets its own colour from ColorRes.
     */
    final void setSpanishTitle() {
        try {
            SpannableStringBuilder text = new SpannableStringBuilder();
            SpannableString spannable = new SpannableString("Nombre ");
            int start = 0;
            int end = spannable.length();
            if (start <= spannable.length() && end > start) {
                // The 7 is the length of "Nombre " with its space. It must change together with
                // the text.
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.a)), start, 7, 0);
                text.append(spannable);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString textArtText = new SpannableString("A");
            start = 0;
            end = textArtText.length();
            if (start <= textArtText.length() && end > start) {
                textArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.m)), start, 1, 0);
                text.append(textArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString makerText = new SpannableString("r");
            start = 0;
            end = makerText.length();
            if (start <= makerText.length() && end > start) {
                makerText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.O)), start, 1, 0);
                text.append(makerText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString tText = new SpannableString("t");
            start = 0;
            end = tText.length();
            if (start <= tText.length() && end > start) {
                tText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.I)), start, 1, 0);
                text.append(tText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString eText = new SpannableString("e");
            start = 0;
            end = eText.length();
            if (start <= eText.length() && end > start) {
                eText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.N)), start, 1, 0);
                text.append(eText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(text, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps an empty string in a Result.
     */
    private static Result emptyTextResult() {
        return Result.of("");
    }

    /**
     * Fills every on-screen label from the current resources, rebuilds the language spinner, then
     * colours the title for languageCode. It must run after all these views and adapters are
     * assigned, because a null field throws and the catch aborts the rest of the method.
     */
    final void applyLocalizedStrings() {
        try {
            // The lookups go through context, so the strings come from whichever locale that
            // context carries.
            firstLabels = new String[]{context.getResources().getString(StringRes.J), context.getResources().getString(StringRes.S0), context.getResources().getString(StringRes.K1), context.getResources().getString(StringRes.h4), context.getResources().getString(StringRes.U1), context.getResources().getString(StringRes.a1), context.getResources().getString(StringRes.q0), context.getResources().getString(StringRes.h1), context.getResources().getString(StringRes.E2), context.getResources().getString(StringRes.G2), context.getResources().getString(StringRes.V0), context.getResources().getString(StringRes.T0), context.getResources().getString(StringRes.V2), context.getResources().getString(StringRes.M3), context.getResources().getString(StringRes.H), context.getResources().getString(StringRes.k4), context.getResources().getString(StringRes.L2), context.getResources().getString(StringRes.R), context.getResources().getString(StringRes.O0), context.getResources().getString(StringRes.N2), context.getResources().getString(StringRes.y), context.getResources().getString(StringRes.U1), context.getResources().getString(StringRes.D0), context.getResources().getString(StringRes.W0)};
            fileNames = new String[]{context.getResources().getString(StringRes.G0), context.getResources().getString(StringRes.c1), context.getResources().getString(StringRes.n1), context.getResources().getString(StringRes.z), context.getResources().getString(StringRes.V2), context.getResources().getString(StringRes.E0), context.getResources().getString(StringRes.G2), context.getResources().getString(StringRes.K), context.getResources().getString(StringRes.D0), context.getResources().getString(StringRes.Y0), context.getResources().getString(StringRes.g2), context.getResources().getString(StringRes.T0)};

            // Each iteration overwrites the previous text, so only the last entry of firstLabels
            // stays on firstHeader.
            for (String label : firstLabels) {
                firstHeader.setText(label);
            }

            // As with firstLabels, only the last file name remains on galleryLabel.
            for (String fileName : fileNames) {
                galleryLabel.setText(fileName);
            }

            // The spinner offers exactly these two entries, and each pairs a label with an image
            // resource.
            ArrayList<LanguageItem> languageItems = new ArrayList<>();
            languageItems.add(new LanguageItem(context.getString(StringRes.e1), ResourceIds.K4));
            languageItems.add(new LanguageItem(context.getString(StringRes.U3), ResourceIds.Kf));

            // A new adapter is created on every call, so any earlier spinner selection is not
            // carried over.
            languageAdapter = new ImageTextAdapter(this, LayoutIds.i0, ViewIds.I6, languageItems, ColorRes.i);

            languageSpinner.setAdapter(languageAdapter);
            // The existing grid and font adapters are only refreshed, not rebuilt, so they must
            // already be non-null here.
            firstAdapter.notifyDataSetChanged();
            fontAdapter.notifyDataSetChanged();
            searchInput.setHint(context.getString(StringRes.t0));
            nameEditText.setHint(context.getString(StringRes.t0));
            subtitleText.setText(context.getString(StringRes.L3));
            headerTextView.setText(context.getString(StringRes.s0));
            emptyTextView.setText(context.getString(StringRes.s0));
            hintTextView.setText(context.getString(StringRes.M));
            quaternaryLabel.setText(context.getString(StringRes.M));
            statusLabel.setText(context.getString(StringRes.d2));
            glowLabel.setText(context.getString(StringRes.d1));
            fontLabel2.setText(context.getString(StringRes.Q));
            backgroundLabel.setText(context.getString(StringRes.m1));
            rotationLabel2.setText(context.getString(StringRes.a0));
            backLabel.setText(context.getString(StringRes.a0));
            sharpnessLabel.setText(context.getString(StringRes.x0));
            lineLabel.setText(context.getString(StringRes.y0));
            boldLabel.setText(context.getString(StringRes.O1));
            alignLabel2.setText(context.getString(StringRes.n0));
            italicLabel.setText(context.getString(StringRes.o0));
            labelSeven.setText(context.getString(StringRes.O1));
            rotationLabel.setText(context.getString(StringRes.R2));
            backgroundLabel2.setText(context.getString(StringRes.S2));
            effectLabel.setText(context.getString(StringRes.O1));
            alignLabel.setText(context.getString(StringRes.j2));
            frameLabel.setText(context.getString(StringRes.y0));
            colorLabel.setText(context.getString(StringRes.O1));
            brightnessLabel.setText(context.getString(StringRes.w2));
            opacityLabel.setText(context.getString(StringRes.w));
            subtitleLabel.setText(context.getString(StringRes.U0));
            hintLabel.setText(context.getString(StringRes.O3));
            doneLabel.setText(context.getString(StringRes.K3));
            colorLabel2.setText(context.getString(StringRes.y2));
            fontLabel.setText(context.getString(StringRes.O1));
            exposureLabel.setText(context.getString(StringRes.W3));
            contrastLabel.setText(context.getString(StringRes.Y3));
            warningLabel.setText(context.getString(StringRes.O1));
            helpLabel.setText(context.getString(StringRes.u2));
            cancelLabel.setText(context.getString(StringRes.K2));
            headerText.setText(context.getString(StringRes.M2));
            shareLabel.setText(context.getString(StringRes.B2));
            resetLabel.setText(context.getString(StringRes.P1));
            aspectLabel.setText(context.getString(StringRes.P1));
            cornerLabel.setText(context.getString(StringRes.G));
            dropLabel.setText(context.getString(StringRes.k));
            edgeLabel.setText(context.getString(StringRes.a4));
            colorValueLabel.setText(context.getString(StringRes.l));
            hueLabel.setText(context.getString(StringRes.F2));
            jitterLabel.setText(context.getString(StringRes.n));
            kernLabel.setText(context.getString(StringRes.O0));
            labelFive.setText(context.getString(StringRes.o));
            labelSix.setText(context.getString(StringRes.Z3));
            labelEight.setText(context.getString(StringRes.p));
            fadeLabel.setText(context.getString(StringRes.j0));
            footerText.setText(context.getString(StringRes.m));
            // Colour the title for the current language
            switch (languageCode) {
                case "en":
                    setEnglishTitle();
                    break;
                case "es":
                    setSpanishTitle();
                    break;
                case "fr":
                    setFrenchTitle();
                    break;
                case "hi":
                    setHindiTitle();
                    break;
                case "de":
                    setGermanTitle();
                    break;
                case "it":
                // Italian falls through to the Portuguese title.
                case "pt":
                    setPortugueseTitle();
                    break;
                case "bn":
                    setTitleSpans();
                    break;
                case "zh":
                    setChineseTitle();
                    break;
                case "ko":
                    setKoreanTitle();
                    break;
                // The case is "in", not "id", so only the code "in" reaches the Indonesian title.
                case "in":
                    setIndonesianTitle();
                    break;
                case "ja":
                    setJapaneseTitle();
                    break;
                case "th":
                    setThaiTitle();
                    break;
                case "tr":
                    setTurkishTitle();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thai title in five coloured pieces. The pieces are split by UTF-16 char, not by visible
     * glyph, so a combining mark can end up sharing or splitting a colour with its base letter.
     */
    final void setThaiTitle() {
        try {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            SpannableString spannable = new SpannableString("ชื่อ ");
            int start = 0;
            int end = spannable.length();
            if (start <= spannable.length() && end > start) {
                // The 5 counts the UTF-16 chars of the first word, including its combining marks
                // and the trailing space. It is not the number of visible glyphs.
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.a)), start, 5, 0);
                spannableBuilder.append(spannable);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString textArtText = new SpannableString("อ");
            start = 0;
            end = textArtText.length();
            if (start <= textArtText.length() && end > start) {
                textArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.m)), start, 1, 0);
                spannableBuilder.append(textArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString rText = new SpannableString("า");
            start = 0;
            end = rText.length();
            if (start <= rText.length() && end > start) {
                rText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.O)), start, 1, 0);
                spannableBuilder.append(rText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            // This piece is two chars, which is why its span end below is 2.
            SpannableString rText2 = new SpannableString("\u0e23\u0e4c");
            start = 0;
            end = rText2.length();
            if (start <= rText2.length() && end > start) {
                rText2.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.Y)), start, 2, 0);
                spannableBuilder.append(rText2);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString tText = new SpannableString("ต");
            start = 0;
            end = tText.length();
            if (start <= tText.length() && end > start) {
                tText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.I)), start, 1, 0);
                spannableBuilder.append(tText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage permission through PermissionManager. onPermissionGranted runs only when
     * the callback fires. If the request throws, the exception is printed and no callback follows.
     */
    final void requestStoragePermission() {

        try {
            LauncherActivity activity = this;
            PermissionManager.request(this, () -> activity.onPermissionGranted());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turkish title: a five-character first word with its space, then six single letters. Each
     * letter gets its own colour, and the last one reuses the first piece's colour.
     */
    final void setTurkishTitle() {
        try {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            SpannableString spannable = new SpannableString("İsim ");
            int start = 0;
            int end = spannable.length();
            if (start <= spannable.length() && end > start) {
                // The 5 is the length of "İsim " as a Java string. The dotted capital is a single
                // char here, so the span covers the word plus its space.
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.a)), start, 5, 0);
                spannableBuilder.append(spannable);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString sArtText = new SpannableString("S");
            start = 0;
            end = sArtText.length();
            if (start <= sArtText.length() && end > start) {
                sArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.m)), start, 1, 0);
                spannableBuilder.append(sArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString aText = new SpannableString("a");
            start = 0;
            end = aText.length();
            if (start <= aText.length() && end > start) {
                aText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.O)), start, 1, 0);
                spannableBuilder.append(aText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString nText = new SpannableString("n");
            start = 0;
            end = nText.length();
            if (start <= nText.length() && end > start) {
                nText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.Y)), start, 1, 0);
                spannableBuilder.append(nText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString aText2 = new SpannableString("a");
            start = 0;
            end = aText2.length();
            if (start <= aText2.length() && end > start) {
                aText2.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.I)), start, 1, 0);
                spannableBuilder.append(aText2);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString tText = new SpannableString("t");
            start = 0;
            end = tText.length();
            if (start <= tText.length() && end > start) {
                tText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.P0)), start, 1, 0);
                spannableBuilder.append(tText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            // This is the dotless lowercase i, a single char, so an end of 1 covers it.
            SpannableString iText = new SpannableString("ı");
            start = 0;
            end = iText.length();
            if (start <= iText.length() && end > start) {
                iText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.a)), start, 1, 0);
                spannableBuilder.append(iText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
