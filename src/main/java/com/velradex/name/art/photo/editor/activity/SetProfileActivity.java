/*
 * Shows an image passed in the launching intent's "media_object" extra and lets the user hand it
 * to another app, share it, or return home. Each button's click handler stores an action code in
 * targetType and starts one shared click animation. The animation listener reads targetType when
 * the animation starts and fires the matching intent. If the application's ads manager already
 * holds a loaded native ad, it is inflated into the ad container. The home action also resets
 * static fields on several editor activities before returning to the launcher.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;

import java.util.Objects;

import ads.AdLoader;

import app.resources.AnimRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

public class SetProfileActivity extends Activity {
    private AdLoader adHolder;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    ImageView shareButton;
    /**
     * Action code read by the animation listener. 1 and 3 attach the image to a specific app, 2
     * launches an app and then sends to it, 4 goes home, 5 sends to one app directly, and 6 opens
     * a generic share chooser. The start value 0 falls to the default branch and does nothing.
     */
    private int targetType = 0;
    ImageView whatsappButton;
    ImageView hikeButton;
    ImageView facebookButton;
    ImageView instagramButton;

    private View adLayout;
    private Animation fadeAnimation;
    private Media media;
    private Uri mediaUri;

    /**
     * Set from mediaUri in cases 1 to 3, just before the null check that decides whether an intent
     * is sent.
     */
    private Uri profileUri;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. The next
     * line is reached only when the package exists; the exception is the only path to false.
     */
    private boolean isAppInstalled(String appUri) {
        PackageManager packageManager = getPackageManager();
        boolean appInstalled = false;
        try {
            packageManager.getPackageInfo(appUri, PackageManager.GET_META_DATA);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return appInstalled;
    }

    /**
     * Unlike the other buttons, the code is stored after startAnimation. The listener still sees
     * 6, because onAnimationStart is called when the animation is first drawn, not inside
     * startAnimation.
     */
    private void onShareClick(View view) {
        shareButton.startAnimation(fadeAnimation);
        targetType = 6;
    }

    private void onInstagramClick(View view) {
        instagramButton.startAnimation(fadeAnimation);
        targetType = 5;
    }

    /**
     * Fills the ad view with the loaded ad, then replaces the container's children with the
     * inflated layout. Any exception is printed and the remaining steps are skipped.
     */
    private void showNativeAdView(View adLayout, FrameLayout adContainer) {
        try {
            NameArtApplication.getInstance().getAdsManager().populateNativeAdView(nativeAd, nativeAdView);
            adContainer.removeAllViews();
            adContainer.addView(adLayout);
            adContainer.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN. The title feature must be
        // requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(LayoutIds.activitySetProfile);
        // Any exception in this block, including the one thrown for an intent without extras,
        // skips the rest of setup, so no button listener is attached.
        try {
            Bundle extras = getIntent().getExtras();
            Objects.requireNonNull(extras);
            this.media = (Media) extras.getParcelable("media_object");
            ImageView imageView = (ImageView) findViewById(ViewIds.profileImage);
            Media media2 = this.media;
            // Without a media object mediaUri stays null. The image view then shows nothing, and
            // cases 1 to 3 return without sending.
            if (media2 != null) {
                this.mediaUri = Uri.parse(media2.getPath());
            }
            fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.buttonClick);
            imageView.setImageURI(this.mediaUri);
            whatsappButton = (ImageView) findViewById(ViewIds.whatsappButton);
            facebookButton = (ImageView) findViewById(ViewIds.facebookButton);
            hikeButton = (ImageView) findViewById(ViewIds.hikeButton);
            TextView textView = (TextView) findViewById(ViewIds.titleText);
            FrameLayout adContainerFrame = (FrameLayout) findViewById(ViewIds.adContainer);
            RelativeLayout adBoxView = (RelativeLayout) findViewById(ViewIds.adBox);
            // Only an ad that is already loaded is used; nothing is requested here. When the
            // holder or its ad is null, the ad box keeps its layout visibility.
            AdLoader nativeAdHolder = NameArtApplication.getInstance().getAdsManager().getAdLoader();
            adHolder = nativeAdHolder;
            if (nativeAdHolder != null) {
                nativeAd = nativeAdHolder.getNativeAd();
            }
            if (nativeAd != null) {
                if (adBoxView.getVisibility() == View.GONE) {
                    adBoxView.setVisibility(View.VISIBLE);
                }
                // Inflated without a parent; showNativeAdView attaches it to the container.
                adLayout = getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);
                nativeAdView = (NativeAdView) adLayout.findViewById(ViewIds.nativeAdView);
                showNativeAdView(adLayout, adContainerFrame);
            }
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    targetType = 1;
                    whatsappButton.startAnimation(fadeAnimation);
                }
            });
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    targetType = 2;
                    facebookButton.startAnimation(fadeAnimation);
                }
            });
            hikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    targetType = 3;
                    hikeButton.startAnimation(fadeAnimation);
                }
            });
            LinearLayout launcherButton = (LinearLayout) findViewById(ViewIds.homeButton);
            launcherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets static fields on each editor activity back to false or 1 before going
                    // home, so those values do not carry over into the next session in those
                    // screens.
                    NameArtActivity.isLocked = false;
                    NameArtActivity.defaultScale = 1;
                    GlowArtActivity.isResultSaved = false;
                    GlowArtActivity.currentMode = 1;
                    Nameart3DActivity.isResultPending = false;
                    Nameart3DActivity.selectedTab = 1;
                    PhotoInTextActivity.isDrawModeActive = false;
                    PhotoInTextActivity.currentStyle = 1;
                    FancyActivity.blendPanelOpen = false;
                    FancyActivity.currentMode = 1;
                    DpMakerActivity.isPanelOpen = false;
                    DpMakerActivity.selectedMode = 1;
                    SmokeArtActivity.isEditing2 = false;
                    SmokeArtActivity.editMode = 1;
                    targetType = 4;
                    launcherButton.startAnimation(fadeAnimation);
                }
            });
            instagramButton = (ImageView) findViewById(ViewIds.instagramButton);
            shareButton = (ImageView) findViewById(ViewIds.shareButton);
            shareButton.setOnClickListener(view -> {
                onShareClick(view);
            });
            instagramButton.setOnClickListener(view -> {
                onInstagramClick(view);
            });
            // The chosen action runs when the button's click animation starts
            fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    whatsappButton.clearAnimation();
                    facebookButton.clearAnimation();
                    hikeButton.clearAnimation();
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // One Animation instance serves every button, so the code stored last decides
                    // the action, whichever button started the animation.
                    switch (targetType) {
                        case 1:
                            if (isAppInstalled("com.whatsapp")) {
                                profileUri = mediaUri;
                                if (profileUri != null) {
                                    // ATTACH_DATA restricted to the target package offers the
                                    // image to that app. Flag 1 is FLAG_GRANT_READ_URI_PERMISSION,
                                    // so the receiver can read the URI.
                                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                                    intent.setPackage("com.whatsapp");
                                    intent.setDataAndType(profileUri, "image/jpg");
                                    intent.putExtra("mimeType", "image/jpg");
                                    intent.addFlags(1);
                                    startActivity(Intent.createChooser(intent, "Set Profile Picture"));
                                    return;
                                }
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                            return;
                        case 2:
                            if (isAppInstalled("com.facebook.katana")) {
                                profileUri = mediaUri;
                                if (profileUri != null) {
                                    // Opens the app's launch screen first, then starts a SEND
                                    // chooser for the image limited to that same package.
                                    startActivity(getPackageManager().getLaunchIntentForPackage("com.facebook.katana"));
                                    Intent intent2 = new Intent("android.intent.action.SEND");
                                    intent2.putExtra("android.intent.extra.STREAM", profileUri);
                                    intent2.setType("image/jpeg");
                                    intent2.setPackage("com.facebook.katana");
                                    startActivity(Intent.createChooser(intent2, "Set Profile Picture"));
                                    return;
                                }
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                            return;
                        case 3:
                            if (isAppInstalled("com.bsb.hike")) {
                                profileUri = mediaUri;
                                if (profileUri != null) {
                                    Intent intent3 = new Intent("android.intent.action.ATTACH_DATA");
                                    intent3.setPackage("com.bsb.hike");
                                    intent3.setDataAndType(profileUri, "image/jpg");
                                    intent3.putExtra("mimeType", "image/jpg");
                                    intent3.addFlags(1);
                                    startActivity(Intent.createChooser(intent3, "Set Profile Picture"));
                                    return;
                                }
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Hike is not currently installed on your phone", Toast.LENGTH_LONG).show();
                            return;
                        case 4:
                            Intent intent4 = new Intent(SetProfileActivity.this, LauncherActivity.class);
                            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 536870912 is
                            // FLAG_ACTIVITY_SINGLE_TOP. An existing launcher instance is reused
                            // and the activities above it are removed; finish() then closes this
                            // screen as well.
                            intent4.setFlags(67108864);
                            intent4.addFlags(536870912);
                            startActivity(intent4);
                            finish();
                            return;
                        case 5:
                            // The outer catch guards the install check and the toast. The inner
                            // one covers startActivity, which throws when no activity in that
                            // package accepts the send.
                            try {
                                if (isAppInstalled("com.instagram.android")) {
                                    try {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction("android.intent.action.SEND");
                                        shareIntent.setPackage("com.instagram.android");
                                        shareIntent.putExtra("android.intent.extra.STREAM", mediaUri);
                                        shareIntent.setType("image/*");
                                        shareIntent.addFlags(1);
                                        startActivity(shareIntent);
                                        return;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        return;
                                    }
                                }
                                Toast.makeText(getApplicationContext(), getResources().getString(StringRes.instagramNotInstalled), Toast.LENGTH_LONG).show();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 6:
                            try {
                                // This intent names no package and goes through a chooser, so any
                                // app that accepts image sends can receive it. mediaUri is
                                // attached as is, even when null.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction("android.intent.action.SEND");
                                shareIntent.putExtra("android.intent.extra.STREAM", mediaUri);
                                shareIntent.setType("image/*");
                                shareIntent.addFlags(1);
                                startActivity(Intent.createChooser(shareIntent, "Share Via..."));
                                return;
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                return;
                            }
                        default:
                            return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
