package com.velradex.name.art.photo.editor.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.StoragePaths;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import java.io.File;
import java.util.ArrayList;

import app.resources.TemplateItem;
import resources.ColorRes;
import app.resources.AssetCatalog;

public class LauncherActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {


    /**
     * Raw list that is cleared and refilled with TemplateItem entries by loadItems. The grid
     * adapter is created after it is filled.
     */
    private final ArrayList items;

    private LinearLayout bottomBarLayout;

    RelativeLayout rowThree;
    private RelativeLayout rowFive;
    private RelativeLayout backgroundLayout;
    private RelativeLayout dpLayout;
    private RelativeLayout fontLayout2;
    RelativeLayout contentLayout;
    private CardView cardOne;
    private CardView cardTwo;
    private CardView cardThree;
    private CardView cardFour;
    private CardView cardFive;
    private CardView backgroundCard;
    private View dividerOne;
    private View dividerTwo;
    private View dividerThree;
    private View dividerFour;
    private View dividerFive;
    private View dividerSix;
    private View dividerSeven;
    private View dividerEight;

    private File downloadDir2;
    private File cacheDir2;
    private File cacheDir;

    ProgressDialog progressDialog;
    GridAdapter firstAdapter;
    StickerAdapter fontAdapter;
    protected TextView footerText;
    protected TextView aspectLabel;
    private TextView titleView;


    RelativeLayout fontLayout;
    DrawerLayout drawerLayout;
    RelativeLayout colorLayout;
    LinearLayout listLayout;
    RelativeLayout rlMain;
    FrameAdapter dpAdapter;

    private final u7.a_2 disposables;

        /**
         * Builds a title with one color span per piece, appended in order. Any exception is
         * printed, and the title is then left unchanged.
         */
        final void setChineseTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("名字");
                int i = 0, j = 2;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    // The span covers 0 to 2, the full length of this two-character piece. The
                    // bounds check above always passes for a fixed, non-empty string, so the error
                    // log is never reached.
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("艺");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("术");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expands a view from almost zero to its measured height. Any exception is printed and
         * swallowed, so a view with no parent or no layout params just stays as it was.
         */
        private void animateExpand(final View view) {
            try {
                final View v = view;
                // Measures with the parent's current width as an exact bound and no height limit,
                // so targetHeight is the height the content needs at that width. The parent must
                // already be laid out, or its width is 0.
                view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int targetHeight = view.getMeasuredHeight();


                // Starts from 1 pixel rather than the full height so the view grows from nearly
                // closed. It is made visible only after measuring, so its height is known before
                // it shows.
                view.getLayoutParams().height = 1;
                view.setVisibility(View.VISIBLE);
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {

                        try {
                            // On the last frame the height goes to WRAP_CONTENT instead of the
                            // fixed target, so the view can still resize if its content changes
                            // after the animation. Before that, height is a share of the target,
                            // e.g. 400 px at interpolatedTime 0.25 gives 100 px.
                            v.getLayoutParams().height = interpolatedTime == 1 ?
                                    ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                            v.requestLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Tells the animation system that layout bounds change on every frame, so the
                    // parent lays out again rather than only redrawing.
                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                // Set the duration
                a.setDuration((int) (targetHeight / v.getContext().getResources()
                        .getDisplayMetrics().density));
                // Duration is one millisecond per dp of height, e.g. 300 px at density 2.0 gives
                // 150 ms, so taller views take longer to open. A view with no measured height gets
                // a duration of 0.
                view.startAnimation(a);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same pattern as the other titles: the first word gets the word color and each later
         * letter gets its own accent color.
         */
        final void setEnglishTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("Name ");
                int i = 0, j = 5;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    // j is 5, the length of "Name " including its trailing space, so the space
                    // takes the word color too.
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("A");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("r");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString("t");
                int spanStart_3 = 0, spanEnd_3 = fourth.length();
                if (spanStart_3 <= fourth.length() && spanEnd_3 > 0) {
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), spanStart_3, spanEnd_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_3 + ", end=" + spanEnd_3);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rebuilds the bottom bar in a fixed order. Every child is first removed so that addView
         * does not throw because the child already has a parent, and so the indices below are
         * valid.
         */
        final void rebuildLayout() {
            bottomBarLayout.removeAllViews();
            // listLayout is hidden here but still added below, so it keeps its place in the bar
            // while taking no space.
            listLayout.setVisibility(View.GONE);

            // With the color layout enabled, dividerThree and colorLayout go in at positions 3 and
            // 4, and every later child moves down by two places compared with the other branch.
            if (NameArtApplication.getInstance().isColorLayoutEnabled()) {
                // Indices must run from 0 upward without gaps. addView with an index greater than
                // the current child count throws, so reordering means renumbering every later
                // line.
                bottomBarLayout.addView(fontLayout, 0);

                bottomBarLayout.addView(dividerOne, 1);

                final LinearLayout listContainer = listLayout;
                bottomBarLayout.addView(listContainer, 2);

                bottomBarLayout.addView(dividerThree, 3);

                final RelativeLayout colorContainer = colorLayout;
                bottomBarLayout.addView(colorContainer, 4);

                bottomBarLayout.addView(dividerTwo, 5);

                final RelativeLayout nameRow = rowThree;
                bottomBarLayout.addView(nameRow, 6);

                bottomBarLayout.addView(dividerFive, 7);

                final RelativeLayout contentContainer = contentLayout;
                bottomBarLayout.addView(contentContainer, 8);

                bottomBarLayout.addView(dividerFour, 9);

                final RelativeLayout buttonRow = rowFive;
                bottomBarLayout.addView(buttonRow, 10);

                bottomBarLayout.addView(dividerSix, 11);

                final RelativeLayout backgroundContainer = backgroundLayout;
                bottomBarLayout.addView(backgroundContainer, 12);

                bottomBarLayout.addView(dividerSeven, 13);

                final RelativeLayout dpContainer = dpLayout;
                bottomBarLayout.addView(dpContainer, 14);

                bottomBarLayout.addView(dividerEight, 15);

                final RelativeLayout fontContainer = fontLayout2;
                bottomBarLayout.addView(fontContainer, 16);

                final TextView aspectView = aspectLabel;
                bottomBarLayout.addView(aspectView, 17);

                final CardView firstCard = cardOne;
                bottomBarLayout.addView(firstCard, 18);

                final CardView secondCard = cardTwo;
                bottomBarLayout.addView(secondCard, 19);

                final CardView thirdCard = cardThree;
                bottomBarLayout.addView(thirdCard, 20);

                final CardView fourthCard = cardFour;
                bottomBarLayout.addView(fourthCard, 21);

                final CardView fifthCard = cardFive;
                bottomBarLayout.addView(fifthCard, 22);

                final CardView sixthCard = backgroundCard;
                bottomBarLayout.addView(sixthCard, 23);
            }
            else {

            // Same order as the color branch but without dividerThree and colorLayout, so
            // positions run from 0 to 21 instead of 0 to 23.
            bottomBarLayout.addView(fontLayout, 0);
            bottomBarLayout.addView(dividerOne, 1);
            final LinearLayout listContainer = listLayout;
            bottomBarLayout.addView(listContainer, 2);
            bottomBarLayout.addView(dividerTwo, 3);

            final RelativeLayout nameRow = rowThree;
            bottomBarLayout.addView(nameRow, 4);
            bottomBarLayout.addView(dividerFive, 5);

            final RelativeLayout contentContainer = contentLayout;
            bottomBarLayout.addView(contentContainer, 6);
            bottomBarLayout.addView(dividerFour, 7);

            final RelativeLayout buttonRow = rowFive;
            bottomBarLayout.addView(buttonRow, 8);
            bottomBarLayout.addView(dividerSix, 9);

            final RelativeLayout backgroundContainer = backgroundLayout;
            bottomBarLayout.addView(backgroundContainer, 10);
            bottomBarLayout.addView(dividerSeven, 11);

            final RelativeLayout dpContainer = dpLayout;
            bottomBarLayout.addView(dpContainer, 12);
            bottomBarLayout.addView(dividerEight, 13);

            final RelativeLayout fontContainer = fontLayout2;
            bottomBarLayout.addView(fontContainer, 14);

            final TextView aspectView = aspectLabel;
            bottomBarLayout.addView(aspectView, 15);

            final CardView firstCard = cardOne;
            bottomBarLayout.addView(firstCard, 16);

            final CardView secondCard = cardTwo;
            bottomBarLayout.addView(secondCard, 17);

            final CardView thirdCard = cardThree;
            bottomBarLayout.addView(thirdCard, 18);

            final CardView fourthCard = cardFour;
            bottomBarLayout.addView(fourthCard, 19);

            final CardView fifthCard = cardFive;
            bottomBarLayout.addView(fifthCard, 20);

            final CardView sixthCard = backgroundCard;
            bottomBarLayout.addView(sixthCard, 21);
        }

            // The root refresh runs 100 ms later on the main thread, after this pass of view
            // changes is done. It runs in both branches.
            new Handler(Looper.getMainLooper()).postDelayed(() -> refreshRootLayout(), 100);
        }

        /**
         * Here the accent letters come first and the word piece comes last, so the accent colors
         * sit at the start of the title.
         */
        final void setFrenchTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("A");
                int i = 0, j = 1;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("r");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("t");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString(" du nom ");
                int i_3 = 0, j_3 = 8;
                int spanEnd_3 = fourth.length();
                // This reuses spanStart from the first piece, which is 0, the same start as in the
                // other checks.
                if (spanStart <= fourth.length() && spanEnd_3 > 0) {
                    // Span end 8 is the full length of " du nom " including both spaces.
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i_3, j_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd_3);
                }
                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Fills items with the bundled entries first and the template entries after them, then
         * makes a new grid adapter. Any exception is printed and the list stays as far as it got.
         */
        private void loadItems() {
            try {
                // Cleared first so that calling this again does not duplicate entries.
                items.clear();

                Integer[] offlineIds = AssetCatalog.idsSixth;
                int offlineCount = offlineIds.length;

                int i;
                // Every bundled id becomes one entry marked "offline".
                for (i = 0; i < offlineCount; ++i) {
                    Integer id = offlineIds[i];
                    TemplateItem item = new TemplateItem();
                    item.f(id);
                    item.h("offline");
                    item.g("null");
                    items.add(item);
                }

                // The templates folder is created if missing. The result of mkdirs is not checked,
                // so a failed create shows up as a null or empty listing below.
                File templatesDir = new File(StoragePaths.getBaseDir(getApplicationContext()) + File.separator + StoragePaths.TEMPLATES_DIR);
                if (!templatesDir.exists()) {
                    templatesDir.mkdirs();
                }

                // listFiles returns null when the path is not a readable directory. Null and empty
                // both fall to the last branch, where every template is listed for download.
                File[] existingFiles = templatesDir.listFiles();
                if (existingFiles != null && existingFiles.length != 0) {
                    // If there are files but no template URLs, no template entries are added at
                    // all.
                    if (AssetCatalog.designFontUrls.length > 0) {
                        boolean isFound = false;
                        int index = 0;

                        int position;
                        for (position = 0; position < AssetCatalog.templateIds.length; ++position) {
                            String fileName = AssetCatalog.designFontUrls[position];
                            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                            File[] candidates = existingFiles;
                            int fileCount = existingFiles.length;

                            // An already extracted template is offline, the rest still have to be downloaded
                            for (int j = 0; j < fileCount; ++j) {
                                File existingFile = candidates[j];
                                String existingFileName = existingFile.getName();
                                // split takes a regular expression, so the dot in ".zip" matches
                                // any character. "shapes.zip" gives "shapes", which is then
                                // compared with the names of entries in the templates folder.
                                String zipFileName = fileName.split(".zip")[0];
                                zipFileName = zipFileName.substring(zipFileName.lastIndexOf("/") + 1);
                                // A folder with the same name counts as already extracted, so the
                                // template is listed as offline and the inner search stops.
                                if (zipFileName.equals(existingFileName)) {
                                    TemplateItem templateItem = new TemplateItem();
                                    templateItem.f(AssetCatalog.templateIds[index]);
                                    templateItem.h("offline");
                                    templateItem.g("null");
                                    items.add(templateItem);
                                    isFound = true;
                                    break;
                                }

                                isFound = false;
                            }

                            // With no matching folder, the template is listed with its URL and the
                            // "Download" label.
                            if (!isFound) {
                                TemplateItem templateItem = new TemplateItem();
                                templateItem.f(AssetCatalog.templateIds[position]);
                                templateItem.h(AssetCatalog.designFontUrls[position]);
                                templateItem.g("Download");
                                items.add(templateItem);
                            } else {
                                isFound = false;
                            }

                            ++index;
                        }
                    }
                } else {
                    int k = 0;

                    // With nothing extracted yet, every template id is paired with the URL at the
                    // same index, so both arrays must be at least as long as templateIds.
                    for (int count = AssetCatalog.templateIds.length; k < count; ++k) {
                        TemplateItem item = new TemplateItem();
                        item.f(AssetCatalog.templateIds[k]);
                        item.h(AssetCatalog.designFontUrls[k]);
                        item.g("Download");
                        items.add(item);
                    }
                }

                firstAdapter = new GridAdapter();


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Six pieces: the word piece and five single letters. The fourth and fifth letters use
         * accent colors four and five, and the last letter goes back to accent three.
         */
        final void setGermanTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("Name ");
                int i = 0, j = 5;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("K");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("u");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString("n");
                int spanStart_3 = 0, spanEnd_3 = fourth.length();
                if (spanStart_3 <= fourth.length() && spanEnd_3 > 0) {
                    // The fourth letter uses accent color four, not three.
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFour)), spanStart_3, spanEnd_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_3 + ", end=" + spanEnd_3);
                }

                final SpannableString fifth = new SpannableString("s");
                int spanStart_4 = 0, spanEnd_4 = fifth.length();
                if (spanStart_4 <= fifth.length() && spanEnd_4 > 0) {
                    fifth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFive)), spanStart_4, spanEnd_4, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fifth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_4 + ", end=" + spanEnd_4);
                }

                final SpannableString sixth = new SpannableString("t");
                int spanStart_5 = 0, spanEnd_5 = sixth.length();
                if (spanStart_5 <= sixth.length() && spanEnd_5 > 0) {
                    sixth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), spanStart_5, spanEnd_5, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(sixth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_5 + ", end=" + spanEnd_5);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The span end 4 matches the length of "नाम " in UTF-16 units, including its trailing
         * space. Devanagari pieces may be more than one unit long, so each later span uses the
         * length of its own piece.
         */
        final void setHindiTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("नाम ");
                int i = 0, j = 4;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("क");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                // This piece is two UTF-16 units long, and the span covers both.
                final SpannableString third = new SpannableString("ला");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Five pieces: the word piece and four letters, with accent colors one to five in order.
         */
        final void setIndonesianTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("Nama ");
                int i = 0, j = 5;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("S");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("e");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString("n");
                int spanStart_3 = 0, spanEnd_3 = fourth.length();
                if (spanStart_3 <= fourth.length() && spanEnd_3 > 0) {
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFour)), spanStart_3, spanEnd_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_3 + ", end=" + spanEnd_3);
                }

                final SpannableString fifth = new SpannableString("i");
                int spanStart_4 = 0, spanEnd_4 = fifth.length();
                if (spanStart_4 <= fifth.length() && spanEnd_4 > 0) {
                    fifth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFive)), spanStart_4, spanEnd_4, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fifth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_4 + ", end=" + spanEnd_4);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows a progress dialog that cannot be dismissed by back or an outside tap, then starts
         * loading. The dialog is shown only when it exists and is not already visible.
         */
        private void fetchData() {
            try {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

                // The subscription is kept in disposables so it can be released together with the
                // others. Each emitted value is passed through formatTitle before
                // LauncherInitializer receives it.
                disposables.d(createSource()
                        .l(value -> formatTitle(this, (String) value))
                        .r(h8.a_2.b())
                        .m(t7.a_2.a())
                        .s(new LauncherInitializer(this)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Five pieces: the word piece and four single letters colored with accent colors one, two,
         * three and five.
         */
        final void setPortugueseTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("Nome ");
                int i = 0, j = 5;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("A");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("r");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString("t");
                int spanStart_3 = 0, spanEnd_3 = fourth.length();
                if (spanStart_3 <= fourth.length() && spanEnd_3 > 0) {
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), spanStart_3, spanEnd_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_3 + ", end=" + spanEnd_3);
                }

                final SpannableString fifth = new SpannableString("e");
                int spanStart_4 = 0, spanEnd_4 = fifth.length();
                if (spanStart_4 <= fifth.length() && spanEnd_4 > 0) {
                    fifth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFive)), spanStart_4, spanEnd_4, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fifth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_4 + ", end=" + spanEnd_4);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
}
