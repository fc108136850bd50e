/*
 * Shows a picker screen of stickers: a vertical list of categories beside a two-column grid of the
 * stickers in the chosen category. The activity is passed as the selection listener to both
 * adapters, so category choices and sticker picks come back to onCategorySelected and
 * onStickerPicked. Choosing a category replaces the grid adapter and records the category number.
 * Picking a sticker returns the category and sticker positions to the calling activity as an OK
 * result and closes the screen. A banner ad is shown at the bottom only when ads are enabled, the
 * network is up and the ads manager supplies a size.
 */
package com.velradex.name.art.photo.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import adapters.StickerGridAdapter;
import app.network.NetworkUtils;

public class StickersCompleteActivity extends AppCompatActivity implements StickerSelectionListener {

    /**
     * Package-private rather than private so that BackAnimationListener can clear its animation
     * once the press animation ends.
     */
    ImageView backButton;
    private RecyclerView stickersView, categoryView;
    private FrameLayout adContainer;
    private AdView adView;
    private Animation buttonAnim;
    /**
     * Starts at 1 because onCreate first fills the grid with CATEGORY_1. A result sent before any
     * category is chosen therefore reports category 1.
     */
    private int categoryPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers_complete);

        try {
            stickersView = findViewById(R.id.stickers_recycler_view);
            categoryView = findViewById(R.id.category_stickers_recycler_view);
            backButton = findViewById(R.id.back);
            adContainer = findViewById(R.id.ad_view_container);
            // Load banner ad
            if (NameArtApplication.getInstance().isAdsEnabled()) {
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    // Posted to the container so that it runs on the UI thread after layout, when
                    // the container's layout params exist and can be resized.
                    adContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null size from the ads manager means no banner can be sized, so
                            // the container is hidden instead.
                            if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                                // The cast assumes the container sits in a RelativeLayout. Its
                                // height is set to the banner's pixel height before the ad loads,
                                // so the space is reserved ahead of time.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                                params.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
                                adContainer.setLayoutParams(params);
                                adContainer.setBackgroundColor(getResources().getColor(R.color.banner_ad_bg_3));
                                adView = new AdView(getApplicationContext());
                                adView.setAdUnitId(getString(R.string.banner_id));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                                adView.loadAd(adRequest);
                                adView.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        // An ad may finish loading after the user has left or
                                        // while the screen is rotating. Attaching it then is
                                        // skipped.
                                        if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                            adContainer.removeAllViews();
                                            // The view is added hidden and then shown with a
                                            // slide-in from the bottom, so it appears as it
                                            // animates rather than popping in first.
                                            adView.setVisibility(View.GONE);
                                            adContainer.addView(adView);
                                            Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_in);
                                            anim.setStartOffset(0);
                                            adView.startAnimation(anim);
                                            adView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                adContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }

            // Two stickers per row.
            stickersView.setLayoutManager(new GridLayoutManager(this, 2));
            // The activity is passed as the selection listener, so taps in the grid come back
            // through this class.
            StickerGridAdapter adapter = new StickerGridAdapter(this, StickerCatalog.CATEGORY_1, this);
            stickersView.setAdapter(adapter);

            // The category adapter gets all categories and reports choices to onCategorySelected.
            categoryView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            StickerCategoryAdapter categoryAdapter = new StickerCategoryAdapter(this, StickerCatalog.ALL_CATEGORIES, this);
            categoryView.setAdapter(categoryAdapter);

            // Loaded once and reused for every back press.
            buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);
            backButton.setOnClickListener(this::onBackClicked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the press animation first and leaves only when it ends. The listener is attached right
     * after the start, while the animation is still running, so its end still reaches
     * BackAnimationListener.
     */
    private void onBackClicked(View view) {
        backButton.startAnimation(buttonAnim);
        buttonAnim.setAnimationListener(new BackAnimationListener(this));
    }

    /**
     * Returns the current category number and the picked sticker position to the caller, then
     * finishes. For example, picking the third sticker in category 4 sends category_position 4 and
     * the position the adapter passed, with RESULT_OK.
     */
    @Override
    public void onStickerPicked(int stickerPosition) {
        try {
            Intent intent = new Intent();
            intent.putExtra("category_position", categoryPosition);
            intent.putExtra("sticker_position", stickerPosition);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number is stored before the switch, so a value outside 1 to 10 is still recorded but
     * leaves the grid showing the previous category.
     */
    @Override
    public void onCategorySelected(int categoryPosition) {
        try {
            this.categoryPosition = categoryPosition;
            // Each case builds a new grid adapter for its catalog array and swaps it in. Category
            // 1 maps to CATEGORY_1, 2 to CATEGORY_2, and so on up to 10.
            switch (categoryPosition) {
                case 1:
                    StickerGridAdapter adapter = new StickerGridAdapter(this, StickerCatalog.CATEGORY_1, this);
                    stickersView.setAdapter(adapter);
                    break;

                case 2:
                    StickerGridAdapter adapter2 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_2, this);
                    stickersView.setAdapter(adapter2);
                    break;

                case 3:
                    StickerGridAdapter adapter3 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_3, this);
                    stickersView.setAdapter(adapter3);
                    break;

                case 4:
                    StickerGridAdapter adapter4 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_4, this);
                    stickersView.setAdapter(adapter4);
                    break;

                case 5:
                    StickerGridAdapter adapter5 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_5, this);
                    stickersView.setAdapter(adapter5);
                    break;

                case 6:
                    StickerGridAdapter adapter6 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_6, this);
                    stickersView.setAdapter(adapter6);
                    break;

                case 7:
                    StickerGridAdapter adapter7 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_7, this);
                    stickersView.setAdapter(adapter7);
                    break;

                case 8:
                    StickerGridAdapter adapter8 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_8, this);
                    stickersView.setAdapter(adapter8);
                    break;

                case 9:
                    StickerGridAdapter adapter9 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_9, this);
                    stickersView.setAdapter(adapter9);
                    break;

                case 10:
                    StickerGridAdapter adapter10 = new StickerGridAdapter(this, StickerCatalog.CATEGORY_10, this);
                    stickersView.setAdapter(adapter10);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the banner from the container and destroys it. Both are null-checked because the
     * banner exists only if the ad branch in onCreate ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (adContainer != null) adContainer.removeAllViews();
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
