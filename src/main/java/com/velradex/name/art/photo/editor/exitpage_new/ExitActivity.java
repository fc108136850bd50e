/*
 * Shows an exit screen with six promoted app slots and a rating dialog. onCreate loads the
 * promotions from a JSON text file on storage, or six fallback entries when the file is missing or
 * empty, and binds them to the icon and label slots. It then polls every two seconds until
 * LauncherActivity.isPremiumActive() returns true, after which it re-reads the file once. After
 * 1500 ms it starts a self-repeating reveal animation run by RevealRunnable. Tapping the title or
 * the reveal layout opens the rating dialog, where RatingAnimationListener loops a five-star hint
 * until the user picks a rating; onDestroy stops the handlers and animators.
 */
package com.velradex.name.art.photo.editor.exitpage_new;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velradex.name.art.photo.editor.SimpleRatingBar;
import com.velradex.name.art.photo.editor.activity.BaseActivity;
import com.velradex.name.art.photo.editor.activity.LauncherActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import app.resources.AnimRes;
import app.resources.LayoutIds;
import app.resources.StorageModeCheck;
import app.resources.StringRes;
import app.resources.ViewIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velradex.name.art.photo.editor.EditorConfig;

import model.AdItem;

/**
 * Acts as its own rating-bar listener; the bar receives it through listenerRef in
 * showRatingDialog.
 */
public class ExitActivity extends BaseActivity implements SimpleRatingBar.RatingChangeListener
{
    // ─── CLASS-LEVEL VARIABLES ───────────────────────────────────────────────

    Animation starAnimation;
    /**
     * The rating bar, star icon and label are looked up again from each new dialog in
     * showRatingDialog, so they always belong to the latest dialog; RatingAnimationListener reads
     * the bar and icon directly.
     */
    SimpleRatingBar ratingBar;
    ImageView starIcon;
    /**
     * The title alternates with revealLayout in the reveal cycle, and its visibility decides which
     * of the two RevealRunnable reveals next.
     */
    TextView titleView;
    /**
     * This label inside the dialog also acts as the submit button, and its text switches between
     * the feedback prompt and the store prompt.
     */
    private TextView ratingLabel;

    /**
     * Replaced by a new dialog on every call to showRatingDialog.
     */
    private Dialog dialog;
    /**
     * Holds the last rating the user picked. A value of 0 means not rated yet, which keeps the
     * star hint looping and sends a submit to the store page.
     */
    float rating;

    /**
     * Both are set by RevealRunnable: titleRevealAnimator holds the reveal of revealLayout and
     * layoutRevealAnimator holds the reveal of titleView. onDestroy cancels both.
     */
    Animator titleRevealAnimator, layoutRevealAnimator;


    /**
     * Both references point at this activity: activityRef supplies the dialog's context and
     * listenerRef supplies the rating listener. onDestroy clears both.
     */
    private WeakReference activityRef;
    private WeakReference listenerRef;

    /**
     * The private RatePreference store, where onRateSubmit records the RateClick flag.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Takes turns with titleView in the reveal cycle, and each one is hidden when the other
     * finishes revealing.
     */
    RelativeLayout revealLayout;
    /**
     * Path of the promotions JSON file; onCreate chooses it according to the storage mode.
     */
    private String adsFilePath;
    private String adsJson;

    /**
     * Carries the premium poll started in onCreate; onDestroy removes all of its callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * These are parallel arrays: index i pairs the i-th icon with the i-th label to build one
     * AdViewHolder.
     */
    private final int[] iconIds = {ViewIds.ad_icon_1, ViewIds.ad_icon_2, ViewIds.ad_icon_3, ViewIds.ad_icon_4, ViewIds.ad_icon_5, ViewIds.ad_icon_6};
    private final int[] labelIds = {ViewIds.ad_label_1, ViewIds.ad_label_2, ViewIds.ad_label_3, ViewIds.ad_label_4, ViewIds.ad_label_5, ViewIds.ad_label_6};

    /**
     * Built in onCreate; bindAds fills holder i from list entry i.
     */
    private final ArrayList adHolders = new ArrayList<>();

    /**
     * The promotion entries currently shown. It starts as the parsed file content or the fallback
     * entries and is refreshed once premium is detected.
     */
    private ArrayList adList;

    // ─── INNER CLASSES ──────────────────────────────────────────────────────

    private static class AdViewHolder
    {
        ImageView icon;
        TextView label;
    }

    /**
     * starHandler holds the delayed resetRating posts of the star hint, so hideStarIcon can drop
     * them; revealHandler carries every reveal step after the first.
     */
    final Handler starHandler = new Handler(Looper.getMainLooper());
    final Handler revealHandler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable is reused for the whole reveal cycle and reposts itself after each step.
     */
    Runnable revealRunnable = new RevealRunnable(this);

    // ─── JSON PARSING ───────────────────────────────────────────────────────

    private ArrayList parseAds(String sz)
    {
        // Turns the exit_ads array into AdItem objects. An entry needs app_name, app_icon_link,
        // app_play_store_link and version_number; if any of them is missing, that entry is
        // skipped, while local_path_for_app_icon may be absent. Text that is not JSON, or that
        // lacks exit_ads, gives an empty list. For example, three entries where the second lacks
        // version_number give two items.
        ArrayList list = new ArrayList();
        try
        {
            JSONObject jSONObject = new JSONObject(sz);
            if (jSONObject == JSONObject.NULL) return list;
            JSONArray jSONArray = jSONObject.getJSONArray("exit_ads");
            if (jSONArray != null && jSONArray.length() > 0)
            {
                for (int i = 0; i < jSONArray.length(); i++)
                {
                    // an entry that is not an object stops the parsing
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    if (jSONObject2 == JSONObject.NULL) continue;
                    try
                    {
                        AdItem adItem = new AdItem();

                        // getString throws when a key is missing, which sends the entry to the
                        // catch below before it is added.
                        adItem.setAppName(jSONObject2.getString("app_name"));
                        adItem.setIconLink(jSONObject2.getString("app_icon_link"));

                        // local icon path is optional
                        try
                        {
                            String localIcon = jSONObject2.getString("local_path_for_app_icon");
                            if (localIcon != null) adItem.setLocalIconPath(localIcon);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        adItem.setPlayStoreLink(jSONObject2.getString("app_play_store_link"));
                        adItem.setVersionNumber(jSONObject2.getInt("version_number"));
                        // Only entries read in full reach the list, so a partly filled item is
                        // never added.
                        list.add(adItem);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    // ─── CLICK HANDLERS ─────────────────────────────────────────────────────

    private void onCloseClick(View view)
    {
        finish();
    }

    private void onRetryClick(View view)
    {
        try
        {
            // On a title tap this shows the rating dialog and then removes the reveal step queued
            // on revealHandler.
            showRatingDialog();
            cancelReveal();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onRevealClick(View view)
    {
        try
        {
            // Does the same as the title tap, for taps on the reveal layout.
            showRatingDialog();
            cancelReveal();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void startRevealCycle()
    {
        try
        {
            // The first step is posted on the view itself; later steps are scheduled by
            // RevealRunnable on revealHandler.
            if (revealLayout != null && revealRunnable != null)
            {
                revealLayout.post(revealRunnable);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onDismissClick(View view)
    {
        // Dismissing the dialog fires onDialogDismissed, which stops the star hint.
        dialog.dismiss();
    }

    private void onDialogDismissed(DialogInterface di)
    {
        hideStarIcon();
    }

    private void onRateSubmit(View view)
    {
        try
        {
            // The flag is saved before any branch runs, so it is set even when no store or email
            // app opens.
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("RateClick", true);
            prefsEditor.apply();

            // A rating of 0 and any rating of 4 or more both open the store page and close the
            // dialog. Ratings in between go to email feedback and leave the dialog open.
            if (rating == 0.0f)
            {
                try
                {
                    openPlayStore();
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (rating >= 4.0f)
            {
                try
                {
                    openPlayStore();
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    if (StorageModeCheck.isScopedStorage())
                    {
                        // Real metrics on API 30+, through the window manager (the locale-wrapped
                        // context has no display of its own).
                        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                    }
                    else
                    {
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    }

                    // For example, a 1080 by 2400 display adds the line "Screen: 1080 X2400" to
                    // the message body.
                    int screenHeight = displayMetrics.heightPixels;
                    int screenWidth = displayMetrics.widthPixels;

                    String deviceInfo = "\n Model: " + Build.MODEL + " (" + Build.MANUFACTURER + ")";
                    deviceInfo += "\n OS: " + Build.VERSION.RELEASE;
                    deviceInfo += "\n Device: " + Build.DEVICE;
                    deviceInfo += "\n Screen: " + screenWidth + " X" + screenHeight;

                    // The message/rfc822 type asks for apps that handle email. The body holds only
                    // the device lines built above, and the chooser lets the user pick the app.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                    emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
                    startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
                }
                catch (android.content.ActivityNotFoundException e)
                {
                    // Reached when no app can take the send intent; a short toast tells the user.
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_email_client), Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void openPlayStore()
    {
        try
        {
            // First tries the store app through a market URI built from this app's package name.
            // If no app handles it, the web link from resources is opened, and if that fails too,
            // a toast is shown.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException e)
        {
            e.printStackTrace();
            try
            {
                Uri uri = Uri.parse(context.getResources().getString(StringRes.store_web_link));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException e1)
            {
                e1.printStackTrace();
                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.store_not_found), Toast.LENGTH_SHORT).show();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void openAdStoreLink(ArrayList list, int i, View view)
    {
        try
        {
            // Opens the entry's stored link in whichever app handles that URI.
            Uri uri = Uri.parse(((AdItem) list.get(i)).getPlayStoreLink());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
        catch (Exception e)
        {
            try
            {
                e.printStackTrace();
            }
            catch (ActivityNotFoundException e1)
            {
                e1.printStackTrace();
                try
                {
                    String sz = ((AdItem) list.get(i)).getPlayStoreLink();
                    String str = "https://play.google.com/store/apps/details?id=" + sz.split("=")[1];
                    Uri uri2 = Uri.parse(str);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(uri2);
                    startActivity(intent2);
                }
                catch (ActivityNotFoundException e2)
                {
                    e2.printStackTrace();
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.store_not_found), Toast.LENGTH_SHORT).show();
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    // ─── UI HELPERS ─────────────────────────────────────────────────────────

    private void startStarAnimation()
    {
        try
        {
            // Resetting to 0 makes RatingAnimationListener start the five-star hint when this
            // animation ends.
            rating = 0.0f;
            starIcon.startAnimation(starAnimation);
            starIcon.setVisibility(View.VISIBLE);
            starAnimation.setAnimationListener(new RatingAnimationListener(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showRatingDialog()
    {
        try
        {
            // A fresh dialog is built on every call, so its views and listeners are bound again
            // and the rating starts at 0.
            rating = 0.0f;
            dialog = new Dialog((Context) activityRef.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutIds.dialog_rate);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
            // -2 is WRAP_CONTENT, so the dialog window is sized to its content.
            layoutParams.width = -2;
            layoutParams.height = -2;

            starIcon = dialog.findViewById(ViewIds.rate_star_icon);

            ratingLabel = dialog.findViewById(ViewIds.rate_label);
            ratingBar = dialog.findViewById(ViewIds.rating_bar);
            // listenerRef holds this activity, so rating changes reach onRatingChanged.
            ratingBar.setOnRatingBarChangeListener((SimpleRatingBar.RatingChangeListener) listenerRef.get());

            View closeButton = dialog.findViewById(ViewIds.rate_close);
            closeButton.setOnClickListener(this::onDismissClick);

            // The star hint starts 200 ms later, after the show call at the end of this method has
            // run.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    startStarAnimation();
                }
            }, 200L);

            ratingLabel.setOnClickListener(this::onRateSubmit);
            dialog.getWindow().setAttributes(layoutParams);
            // Color 0 is fully transparent, so only the dialog layout's own background is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setOnDismissListener(this::onDialogDismissed);

            // The dialog is not shown while the activity is finishing.
            if (!this.isFinishing() && dialog != null && !dialog.isShowing()) dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRatingChanged(SimpleRatingBar bar, float value, boolean fromUser)
    {
        // Only changes flagged as coming from the user update rating and the label.
        if (fromUser)
        {
            try
            {
                rating = value;
                // Stopping the hint here keeps the looping animation from moving the bar after the
                // user has chosen.
                hideStarIcon();
                // For example, 3 shows the feedback prompt and 4 shows the store prompt.
                if (value <= 3)
                {
                    ratingLabel.setText(context.getResources().getString(StringRes.rate_feedback));
                }
                else
                {
                    ratingLabel.setText(context.getResources().getString(StringRes.rate_on_store));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void cancelReveal()
    {
        try
        {
            // After the first step, each step is queued by the run() of the step before it, so
            // removing the queued step ends the cycle.
            revealHandler.removeCallbacks(revealRunnable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void hideStarIcon()
    {
        try
        {
            // Clearing every post on starHandler drops a pending resetRating that would otherwise
            // restart the hint.
            starHandler.removeCallbacksAndMessages(null);
            starIcon.clearAnimation();
            starIcon.setVisibility(View.INVISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // ─── DATA HELPERS ───────────────────────────────────────────────────────

    private void bindAds(ArrayList list)
    {
        try
        {
            // Slot i gets list entry i. When the list is shorter than the holders, the remaining
            // slots keep their current text, icon and click handler.
            for (int i = 0; i < adHolders.size(); ++i)
            {
                try
                {
                    AdViewHolder holder = (AdViewHolder) adHolders.get(i);
                    if (i < list.size())
                    {
                        holder.label.setText(((AdItem) list.get(i)).getAppName());
                        holder.icon.setContentDescription(((AdItem) list.get(i)).getAppName());
                        // The local icon is used only when the file exists; otherwise the slot
                        // keeps its current image.
                        if (((AdItem) list.get(i)).getLocalIconPath() != null)
                        {
                            try
                            {
                                File file = new File(((AdItem) list.get(i)).getLocalIconPath());
                                if (file.exists())
                                {
                                    // Above API 22 the file is shared through the FileProvider
                                    // authority from resources; on older versions a plain file URI
                                    // is used.
                                    Uri uri = Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(getApplicationContext(), context.getResources().getString(StringRes.file_provider_authority), file) : Uri.fromFile(file);
                                    holder.icon.setImageURI(uri);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // The index is copied into a final local, so each lambda opens the entry
                        // for its own slot.
                        final int index = i;
                        holder.icon.setOnClickListener(view -> openAdStoreLink(list, index, view));
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the ads file into one string with the line breaks dropped, which leaves JSON text
     * valid. A missing file gives an empty string.
     */
    public String readAdsFile()
    {
        StringBuilder sb2 = new StringBuilder();
        File file = new File(adsFilePath);
        if (!file.exists()) return sb2.toString();
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new FileReader(file));
            while (true)
            {
                String str = br.readLine();
                if (str != null) sb2.append(str);
                else break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            if (sb2.length() > 0) sb2.delete(0, sb2.length() - 1);
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb2.toString();
    }

    // ─── LIFECYCLE ──────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_exit);
        try
        {
            activityRef = new WeakReference(this);
            listenerRef = new WeakReference(this);

            // Only the base directory depends on the storage mode: EditorConfig's storage path in
            // scoped mode, otherwise the external storage root. The relative part is the same in
            // both.
            if (StorageModeCheck.isScopedStorage())
            {
                adsFilePath = EditorConfig.getStoragePath(getApplicationContext()) + "/.SampleCo/scripts/vs_exitAds.txt";
            }
            else
            {
                adsFilePath = Environment.getExternalStorageDirectory() + "/.SampleCo/scripts/vs_exitAds.txt";
            }

            // One blink animation, lengthened to 1700 ms, is shared by all six icons.
            Animation blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.icon_blink);
            blinkAnimation.setDuration(1700L);
            starAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.star_hint);

            revealLayout = findViewById(ViewIds.reveal_layout);
            titleView = findViewById(ViewIds.title_text);
            Button closeButton = (Button) findViewById(ViewIds.exit_close_button);

            // Mode 0 is MODE_PRIVATE.
            prefs = getApplicationContext().getSharedPreferences("RatePreference", 0);

            titleView.setOnClickListener(this::onRetryClick);

            revealLayout.setOnClickListener(this::onRevealClick);

            closeButton.setOnClickListener(this::onCloseClick);

            // If a slot's icon is not found, the call to startAnimation throws, that holder is
            // left out, and later slots move down one index in adHolders.
            for (int i = 0; i < iconIds.length; ++i)
            {
                try
                {
                    AdViewHolder holder = new AdViewHolder();
                    holder.icon = (ImageView) findViewById(iconIds[i]);
                    holder.label = (TextView) findViewById(labelIds[i]);
                    holder.icon.startAnimation(blinkAnimation);
                    adHolders.add(holder);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            adList = new ArrayList();

            try
            {
                adsJson = readAdsFile();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // If the file is empty or could not be read, six fallback entries are built from
            // AdSyncThread's links and packages arrays without setting an icon path.
            if (adsJson != null && adsJson.length() > 0)
            {
                adList = parseAds(adsJson);
            }
            else
            {
                for (int i = 0; i < 6; ++i)
                {
                    try
                    {
                        AdItem adItem = new AdItem();
                        adItem.setPlayStoreLink(AdSyncThread.links[i]);
                        adItem.setAppName(AdSyncThread.packages[i]);
                        adList.add(adItem);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            bindAds(adList);

            // Runs first at 0 ms and then every 2000 ms until LauncherActivity reports premium as
            // active; after that it stops rescheduling and reloads the ads once.
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (LauncherActivity.isPremiumActive())
                        {
                            runOnUiThread(() -> d());
                        }
                        else
                        {
                            mainHandler.postDelayed(this, 2000L);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                private void d()
                {
                    // re-read the ads file after a short delay
                    new Handler(Looper.getMainLooper()).postDelayed(() -> c(), 500L);
                }

                private void c()
                {
                    String str;
                    try
                    {
                        str = readAdsFile();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        str = null;
                    }
                    // A null or empty read keeps the current list on screen.
                    if (str != null && str.length() > 0)
                    {
                        try
                        {
                            ArrayList list2 = parseAds(str);
                            // The old entries are replaced only when the new parse has items, so
                            // an empty or broken file leaves the current ones shown.
                            if (list2.size() > 0) adList.clear();
                            adList.addAll(list2);
                            bindAds(adList);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }, 0L);

            // 1500ms delay before starting the reveal cycle
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    startRevealCycle();
                }

            }, 1500L);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Removing everything on mainHandler stops the premium poll, and starHandler loses any
            // pending hint reset.
            if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
            if (starHandler != null) starHandler.removeCallbacksAndMessages(null);
            if (revealHandler != null) revealHandler.removeCallbacks(revealRunnable);
            if (revealRunnable != null) revealRunnable = null;
            if (revealLayout != null) revealLayout = null;
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
                dialog = null;
            }
            if (starIcon != null)
            {
                starIcon.clearAnimation();
                starIcon = null;
            }
            if (starAnimation != null)
            {
                starAnimation.cancel();
                starAnimation = null;
            }
            // Listeners are removed before cancel, because cancelling an Animator calls
            // onAnimationEnd, which would run the hide listeners against views being torn down.
            if (titleRevealAnimator != null)
            {
                titleRevealAnimator.removeAllListeners();
                titleRevealAnimator.cancel();
                titleRevealAnimator = null;
            }
            if (layoutRevealAnimator != null)
            {
                layoutRevealAnimator.removeAllListeners();
                layoutRevealAnimator.cancel();
                layoutRevealAnimator = null;
            }
            if (activityRef != null)
            {
                activityRef.clear();
                activityRef = null;
            }
            if (listenerRef != null)
            {
                listenerRef.clear();
                listenerRef = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
