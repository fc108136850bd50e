/*
 * Shows a two-column grid of fancy alphabet styles and lets the user type a name to render in the
 * chosen style. The grid lists built-in styles first, then downloadable designs; a design counts
 * as downloaded when a folder named after its zip file sits under the app's files directory.
 * Tapping a downloaded card opens the name dialog, while tapping a downloadable card streams its
 * zip through DownloadTaskHelper, unzips it into a per-position folder, marks the item offline and
 * then opens the dialog. Submitting a valid name starts FancyActivity for a result, and every item
 * that became offline, here or in FancyActivity, is collected and handed back when the user
 * leaves. Setup runs in a fixed order: onCreate posts the load, the list is built on an io thread,
 * and the main-thread completion creates the dialogs and the adapter and then, after one second,
 * attaches the grid, so those fields stay null until then.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import app.resources.AnimRes;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.DownloadTaskHelper;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.TemplateItem;
import app.resources.ViewIds;

import zip.ZipExtractor;
import ads.AdLoader;
import views.FontPickerDialog;
import app.network.ContentServer;
import app.network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Besides its screen logic, the activity registers itself with the name field through
 * EditTextBackEvent.BackListener, whose onBack clears the field's focus and cursor.
 */
public class AlphabetsFancyDownloadActivity extends BaseActivity implements FontPickerDialog.ItemListener, EditTextBackEvent.BackListener {

    /**
     * Set in startFontDownload just before the task starts and cleared in onPostExecute; while it
     * is true every card tap shows a toast and returns, so a second download cannot begin before
     * the first one ends.
     */
    private boolean downloading;

    private AppCompatImageView closeIcon;

    private ImageButton backButton;
    /**
     * Target folder for the next unzip, set by startFontDownload to the app folder plus "font" and
     * the one-based position, so selectedPosition 13 gives a folder named font14; the background
     * task reads it after the download.
     */
    private File fontDirectory;
    private AdView adView;

    /**
     * Created in the observer's onComplete, so it is null until the list has loaded; it is shown
     * by showInputDialog and closed by the submit, close and back handlers.
     */
    private Dialog inputDialog;
    private Dialog progressDialog;
    private EditTextBackEvent editText;
    /**
     * Raw text of the name field, refreshed on every edit, including edits that empty the field.
     */
    private String typedText;
    private CardView submitButton;
    private CardView closeButton;
    private RecyclerView recyclerView;
    private AdLoader adManager;
    /**
     * Progress card of the tapped item; made visible when a download starts and hidden again in
     * onPostExecute.
     */
    private CardView selectedCard;
    /**
     * Adapter index of the last tapped card. The download task, the preview lookup after a
     * download and the extra sent to FancyActivity all read it.
     */
    private int selectedPosition;

    private FontAdapter adapter;

    /**
     * Either taken from the ad loader while the list is built or read from an item when an ad row
     * is bound; onDestroy only drops the reference.
     */
    NativeAd nativeAd;
    NativeAd pendingNativeAd;

    private DisplayMetrics displayMetrics;

    /**
     * Ad-frame sizes at full width: 100 dp when no native ad is available and 270 dp when one is
     * bound. They are built in buildItemList, before any row is bound.
     */
    private RelativeLayout.LayoutParams smallAdParams;
    private RelativeLayout.LayoutParams largeAdParams;

    private FrameLayout adContainer;
    /**
     * Card labels indexed by adapter position in onBindViewHolder; onCreate fills it with 24
     * entries.
     */
    private String[] fontNames;

    /**
     * Every item that became offline during this visit, whether downloaded here or reported back
     * by FancyActivity. onBackPressed returns it to the caller when it is non-empty.
     */
    private ArrayList downloadedItems;

    /**
     * Last non-empty text typed into the field; null means nothing was entered. Submit and close
     * reset it to null.
     */
    private String finalName;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Backing list of the adapter, rebuilt by buildItemList: built-in styles first, then one entry
     * per downloadable design.
     */
    private final ArrayList items;
    private CardView inputContainer;
    /**
     * Request code used to start FancyActivity; onActivityResult compares against the same value,
     * 2308, to pick up the returned download list.
     */
    private final int activityRequestCode;
    /**
     * Paired color tables of six entries each; a card uses the entry at its position modulo six in
     * both, so position 8 takes index 2 of each.
     */
    private final int[] cardBackgroundColors;
    private final int[] labelBackgroundColors;
    /**
     * Holds the subscription that loads the list.
     */
    private final CompositeDisposable disposables;
    private NativeAdView nativeAdView;

    public AlphabetsFancyDownloadActivity() {
        this.items = new ArrayList();
        this.activityRequestCode = 2308;
        this.cardBackgroundColors = new int[]{Color.parseColor("#e6f4f7"), Color.parseColor("#fbf1e7"), Color.parseColor("#fcf1ef"), Color.parseColor("#f0e8f7"), Color.parseColor("#f5e6ed"), Color.parseColor("#e6f2ee")};
        this.labelBackgroundColors = new int[]{Color.parseColor("#9FE6F5"), Color.parseColor("#F5CEA6"), Color.parseColor("#F5CFC8"), Color.parseColor("#DFC5F6"), Color.parseColor("#CEF8AFD1"), Color.parseColor("#B99EE8D0")};
        this.disposables = new CompositeDisposable();
    }

    /**
     * Binds items to grid cells. Each font cell shows a preview, a colored label and a hidden
     * progress card, and starts either the name dialog or a download when tapped.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        FontAdapter() {
        }


        /**
         * Returns 0 for every position, so onCreateViewHolder builds font cells and the span
         * lookup gives each item one of the two columns.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Despite its name, this holds the holder's adapter position; it indexes items,
            // fontNames and the color tables.
            int viewType = holder.getAdapterPosition();
            // Type 1 rows inflate the native ad layout and bind the stored ad into the holder's
            // frame.
            if (getItemViewType(viewType) == 1) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    final AdViewHolder adHolder = (AdViewHolder) holder;
                    // The ad layout is inflated without a parent, and the activity's nativeAdView
                    // field is overwritten on each bind.
                    View adView = inflater.inflate(LayoutIds.layout_native_ad,  null);
                    AlphabetsFancyDownloadActivity.this.nativeAdView = (NativeAdView) adView.findViewById(ViewIds.native_ad_view);
                    try {
                        // A ClassCastException is caught so that an entry that is not a
                        // TemplateItem leaves the previous nativeAd in place.
                        AlphabetsFancyDownloadActivity.this.nativeAd = ((TemplateItem) AlphabetsFancyDownloadActivity.this.items.get(viewType)).getNativeAd();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    // With an ad the frame grows to the 270 dp params; without one it keeps the
                    // 100 dp params.
                    if (nativeAd != null) {
                        try {
                            NameArtApplication.getInstance().getAdsManager().populateNativeAdView(AlphabetsFancyDownloadActivity.this.nativeAd, nativeAdView);
                            adHolder.adFrame.removeAllViews();
                            // A View can have only one parent and addView throws if one is already
                            // set, so the view is detached first.
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            adHolder.adFrame.addView(adView);
                            adHolder.adFrame.setLayoutParams(largeAdParams);
                            adHolder.adFrame.invalidate();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        adHolder.adFrame.setLayoutParams(smallAdParams);
                    }
                } catch (Exception e32) {
                    e32.printStackTrace();
                }
            } else {
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                TemplateItem font = (TemplateItem) AlphabetsFancyDownloadActivity.this.items.get(viewType);
                // Example: the card at position 14 uses index 14 % 6 = 2 for both the card color
                // and the label color.
                int colorIndex = viewType % cardBackgroundColors.length;
                itemHolder.labelCard.setCardBackgroundColor(cardBackgroundColors[colorIndex]);
                itemHolder.fontLabel.setBackgroundColor(labelBackgroundColors[colorIndex]);
                itemHolder.fontLabel.setText(fontNames[viewType]);
                ((RequestBuilder) Glide.with(getApplicationContext()).load(font.getImageRes()).placeholder(ColorRes.image_placeholder)).into(itemHolder.fontPreview);

                // Captures the bind-time position, which the click stores as selectedPosition; the
                // item itself is read by getAdapterPosition at click time.
                final int position1 = viewType;
                itemHolder.labelCard.setOnClickListener(v -> {
                    try {
                        itemHolder.labelCard.setContentDescription(fontNames[itemHolder.getAdapterPosition()]);
                        // Blocks all cards while a download runs, so selectedPosition and
                        // selectedCard stay fixed until onPostExecute.
                        if (downloading) {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_in_progress), 0).show();
                            return;
                        }
                        TemplateItem item = (TemplateItem) AlphabetsFancyDownloadActivity.this.items.get(itemHolder.getAdapterPosition());
                        selectedPosition = position1;
                        // The text "offline" marks content already on the device: built-in styles
                        // and finished downloads go straight to the name dialog, and any other URL
                        // needs a network download.
                        if (item.getUrl().equals("offline")) {
                            showInputDialog();
                        } else if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            try {
                                // The cell's progress card is passed in so it can be shown during
                                // the download and hidden afterward.
                                startFontDownload(itemHolder.outerCard);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet_connection), 0).show();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 gets the native ad row layout; any other type gets the font cell layout.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_native_ad, parent, false);
                return new AdViewHolder(view);
            } else {
                 View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_fancy_font, parent, false);
                return new ItemViewHolder(view);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private final CardView outerCard;
            private final ImageView fontPreview;
            private final CardView labelCard;
            private final TextView fontLabel;

            ItemViewHolder(View itemView) {
                super(itemView);
                // The progress overlay that startFontDownload shows while this cell's zip is
                // downloading.
                outerCard = itemView.findViewById(ViewIds.download_progress_card);
                labelCard = itemView.findViewById(ViewIds.font_card);
                fontPreview = itemView.findViewById(ViewIds.font_preview);
                fontLabel = itemView.findViewById(ViewIds.font_label);

                // Each label card is half the screen width wide and width/2.5 tall; on a 1080 px
                // wide screen that is 540 by 432 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 2, (int) (displayMetrics.widthPixels / 2.5));
                labelCard.setLayoutParams(params);
            }
        }


    }

    /**
     * Holds only the frame that onBindViewHolder fills with the inflated native ad view.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adFrame;

        public AdViewHolder(View view) {
            super(view);
            adFrame = view.findViewById(ViewIds.ad_frame);
        }
    }

    /**
     * Downloads and unpacks the selected design off the main thread, then updates the item and
     * opens the name dialog on completion. The background step returns the position tagged after
     * ':' on success and null on any failure, which the completion step turns into an error toast.
     */
    private void downloadFontZip() {
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            @Override
            public String doInBackground() {
                HttpURLConnection connection = null;
                try {
                    // The item's stored URL is turned into a full address by ContentServer.url
                    // before the connection opens.
                    connection = (HttpURLConnection) new URL(ContentServer.url(((TemplateItem) AlphabetsFancyDownloadActivity.this.items.get(selectedPosition)).getUrl())).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // Every download writes to the same file name in the storage path, so each run
                    // overwrites the previous zip.
                    File file = new File(EditorConfig.getStoragePath(getApplicationContext()), "/downloadedFile.zip");
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = inputStream.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, len);
                        }
                        // The zip is unpacked into fontDirectory only after the whole file has
                        // been written.
                        ZipExtractor.unzip(file.getAbsolutePath(), fontDirectory.getAbsolutePath(), "");
                        // The position of the downloaded item follows the ':' separator.
                        return ":" + selectedPosition;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A write or unzip failure returns null, which onPostExecute reports as a
                        // download error.
                        return null;
                    }
                } catch (Exception je) {
                    // Any other failure, such as a bad URL or a failed connect, disconnects an
                    // open connection; both paths return null.
                    je.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                        return null;
                    }
                    return null;
                }
            }


            public void onPostExecute(String result) {
                // Cleared on every result, so a failed download also unlocks the cards and hides
                // the progress card.
                downloading = false;
                selectedCard.setVisibility(View.GONE);
                // A null result means the background step failed; the resource id is passed
                // straight to Toast.makeText.
                if (result == null) {
                    Toast.makeText(getApplicationContext(), StringRes.download_error, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The index is read back from the result; ":14" splits into "" and "14",
                        // which gives item 14.
                        TemplateItem item = (TemplateItem) AlphabetsFancyDownloadActivity.this.items.get(Integer.parseInt(result.split(":")[1]));
                        // Downloadable previews are indexed after the built-in styles: with n
                        // built-in entries, position n + 2 uses preview index 2.
                        item.setImageRes(AssetCatalog.designFontPreviewIds[selectedPosition - AssetCatalog.integerIdsTwelfth.length]);
                        // Marking the item offline makes its next tap open the name dialog instead
                        // of downloading again.
                        item.setUrl("offline");
                        item.setStatus("null");
                        // The stored position lets onActivityResult and the caller match this item
                        // back to its grid slot.
                        item.setPosition(Integer.parseInt(result.split(":")[1]));
                        AlphabetsFancyDownloadActivity.this.downloadedItems.add(item);
                        // Rebinds the cell so its click handler sees the offline item.
                        AlphabetsFancyDownloadActivity.this.adapter.notifyItemChanged(Integer.parseInt(result.split(":")[1]));
                        // The name dialog opens right after a successful download, so the user
                        // does not have to tap the card again.
                        showInputDialog();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPostExecute(Object result) {
                onPostExecute((String) result);
            }
        });
    }

    /**
     * Swaps the shimmer placeholder for the real list by showing the grid and stopping and hiding
     * the shimmer.
     */
    private void setupRecycler() {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a two-column grid whose span lookup asks the adapter for each position's type; font
     * items take one column, so cards sit two per row. The adapter must already exist, which holds
     * because onComplete creates it before setupViews runs.
     */
    private void setupLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (AlphabetsFancyDownloadActivity.this.adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }

        });
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Toggles the soft keyboard through InputMethodManager; hideInputKeyboard uses it to close the
     * keyboard that showKeyboardDelayed opened.
     */
    private void toggleKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the target folder for the selected design, then starts its download when the
     * network is up; otherwise it shows a no-connection toast.
     */
    private void startFontDownload(CardView container) {
        try {
            selectedCard = container;
            // The folder name uses the one-based position: selectedPosition 0 gives font1.
            String str = "font" + (selectedPosition + 1);
            File file = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            fontDirectory = new File(file, str);
            if (!file.exists()) {
                file.mkdirs();
                if (!fontDirectory.exists()) {
                    fontDirectory.mkdirs();
                }
            }
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                // The lock is set and the progress card shown before the task starts, so taps made
                // while the zip streams are rejected.
                downloading = true;
                selectedCard.setVisibility(View.VISIBLE);
                downloadFontZip();
                return;
            }
            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet_connection), 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the container focusable so focus can leave the field, clears the field's focus and
     * cursor, and then toggles the keyboard closed.
     */
    private void hideInputKeyboard() {
        try {
            inputContainer.setFocusable(true);
            inputContainer.setFocusableInTouchMode(true);
            editText.clearFocus();
            editText.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the name field, gives it focus with a visible cursor and shows the dialog. The
     * container is made non-focusable so it cannot take focus from the field, and the keyboard is
     * requested after a 400 ms delay.
     */
    private void showInputDialog() {
        try {
            editText.requestFocus();
            if (editText.getText() != null) {
                editText.getText().clear();
            }
            editText.setCursorVisible(true);
            inputContainer.setFocusable(false);
            inputContainer.setFocusableInTouchMode(false);
            editText.requestFocus();
            showKeyboardDelayed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try block, so the dialog still appears if preparing the field throws.
        inputDialog.show();
    }

    /**
     * Runs buildItemList on an io thread through a single-item Observable and handles the result
     * on the main thread. onComplete then builds the name dialog and the adapter, wires the
     * buttons and, one second later, attaches the grid and the banner.
     */
    private void loadFontItems() {
        try {
            disposables.add((Disposable) createItemsSource().map(value -> buildItemList((String) value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

                @Override
                public void onNext(Object value) {
                    onResult((String) value);
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                    try {
                        // Progress dialog used only by the 2306 branch of onActivityResult, which
                        // shows or dismisses it depending on connectivity.
                        progressDialog = new Dialog(AlphabetsFancyDownloadActivity.this);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(true);
                        inputDialog = new Dialog(AlphabetsFancyDownloadActivity.this);
                        inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        inputDialog.setContentView(LayoutIds.dialog_enter_name);
                        // Not cancelable, so the framework's own back handling does nothing; onKey
                        // cancels the dialog on back instead.
                        inputDialog.setCancelable(false);
                        inputDialog.setOnKeyListener((DialogInterface.OnKeyListener) (dialog, keyCode, event) -> onKey(dialog, keyCode, event));
                        // A color value of 0 is fully transparent, so only the dialog layout's own
                        // views are drawn.
                        Objects.requireNonNull(inputDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                        inputDialog.getWindow().setGravity(17);
                        editText = inputDialog.findViewById(ViewIds.name_edit_text);
                        inputContainer = inputDialog.findViewById(ViewIds.input_container);
                        submitButton = inputDialog.findViewById(ViewIds.submit_button);
                        closeButton = inputDialog.findViewById(ViewIds.close_button);
                        closeIcon = inputDialog.findViewById(ViewIds.close_icon);
                        // Registers this activity as the field's back listener, so onBack clears
                        // its focus and cursor.
                        editText.setKeyEvent(AlphabetsFancyDownloadActivity.this);
                        editText.setCursorVisible(false);
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // finalName changes only for non-empty text, so clearing the field
                                // leaves the old finalName in place; onSubmitClick therefore also
                                // checks typedText.
                                typedText = editText.getText().toString();
                                try {
                                    if (!TextUtils.isEmpty(typedText)) {
                                        finalName = typedText;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Created only after buildItemList has filled items on the io thread, so
                        // the grid never binds a half-built list.
                        adapter = new FontAdapter();
                        backButton.setOnClickListener((view) -> onBackClick(view));
                        submitButton.setOnClickListener((view) -> onSubmitClick(view));
                        closeButton.setOnClickListener((view) -> onCloseClick(view));



                        // Repeats onCloseClick's steps for the close icon.
                        closeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (inputDialog.isShowing()) {
                                        inputDialog.dismiss();
                                    }
                                    if (editText.hasFocus() || editText.isCursorVisible()) {
                                        hideInputKeyboard();
                                    }
                                    editText.setText("");
                                    finalName = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The grid, the banner and the layout manager are set up one second later
                        // on the main looper; the shimmer stays visible until then.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> setupViews(), 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Dismisses the dialog, hides the keyboard if the field is being edited, and
                // clears the text and finalName so the next dialog starts empty.
                private void onCloseClick(View view) {
                    try {
                        if (inputDialog.isShowing()) {
                            inputDialog.dismiss();
                        }
                        if (editText.hasFocus() || editText.isCursorVisible()) {
                            hideInputKeyboard();
                        }
                        editText.setText("");
                        finalName = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onResult(String string) {
                }


                // Validates and forwards the typed name. When finalName is null or the text is
                // only spaces it shows an "enter name" toast. Otherwise it dismisses the dialog,
                // keeps only ASCII letters and starts FancyActivity with the cleaned name and the
                // selected position. Example: "Anna 2" becomes "Anna" and is sent. " 12 " passes
                // the blank check but becomes empty, fails the pattern, and shows the invalid-name
                // toast after the dialog has already closed.
                private void onSubmitClick(View view) {
                    try {
                        if (finalName != null) {
                            // Catches whitespace-only input that still left an earlier finalName
                            // set.
                            if (typedText.trim().length() == 0) {

                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.enter_name), 0).show();
                                return;
                            }
                            if (inputDialog.isShowing()) {
                                inputDialog.dismiss();
                            }
                            // Removes every run of characters that are not letters, so the pattern
                            // check below fails only when nothing remains.
                            finalName = finalName.replaceAll("[^a-zA-Z]+", "");

                            if (finalName.matches("^[A-Za-z0-9. ]+$")) {
                                Intent intent = new Intent(getApplicationContext(), FancyActivity.class);
                                intent.putExtra("final_name", finalName);
                                intent.putExtra("select_position", selectedPosition);
                                // FancyActivity answers with request code 2308 and a
                                // download_item_list extra, which onActivityResult merges.
                                startActivityForResult(intent, activityRequestCode);
                                editText.setText("");
                                finalName = null;
                                return;
                            }

                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.invalid_name), 0).show();

                            return;
                        }

                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.enter_name), 0).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Cancels the dialog and consumes the event on back; any other key returns false
                // and passes through.
                private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    inputDialog.cancel();
                    return true;
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                // Shows the grid, loads the banner, then attaches the layout manager and adapter.
                private void setupViews() {
                    try {
                        setupRecycler();
                        loadBannerAd();
                        setupLayoutManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Routes the toolbar back button through onBackPressed so the downloaded list is
                // returned to the caller.
                private void onBackClick(View view) {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the io thread as the map step. It sets the ad frame sizes, the display metrics read
     * by ItemViewHolder and the native ad, then rebuilds items: built-in styles first, then one
     * entry per design, offline if its folder exists and downloadable otherwise. The returned
     * empty string only carries the chain forward.
     */
    private String buildItemList(String input) {
        try {
            smallAdParams = new RelativeLayout.LayoutParams(-1, EditorConfig.dpToPixels(getApplicationContext(), 100.0f));
            largeAdParams = new RelativeLayout.LayoutParams(-1, EditorConfig.dpToPixels(getApplicationContext(), 270.0f));
            displayMetrics = getResources().getDisplayMetrics();
            if (adManager != null) {
                nativeAd = adManager.getNativeAd();
            }
            try {
                // Clearing first keeps a rebuild from duplicating entries.
                items.clear();
                for (Integer staticIconId : AssetCatalog.integerIdsTwelfth) {
                    TemplateItem item = new TemplateItem();
                    item.setImageRes(staticIconId);
                    item.setUrl("offline");
                    item.setStatus("null");
                    items.add(item);
                }


                // The same app folder that startFontDownload creates and the unzip writes into.
                File directory = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File[] listOfFiles = directory.listFiles();
                // A missing or empty folder means nothing has been downloaded, so every design
                // keeps its URL and the "Download" status.
                if (listOfFiles == null || listOfFiles.length == 0) {
                    for (int j = 0; j < AssetCatalog.designFontPreviewIds.length; j++) {
                        TemplateItem item4 = new TemplateItem();
                        item4.setImageRes(AssetCatalog.designFontPreviewIds[j]);
                        item4.setUrl(AssetCatalog.designFontUrls[j]);
                        item4.setStatus("Download");
                        items.add(item4);
                    }
                } else if (AssetCatalog.designFontUrls.length > 0) {
                    boolean isDownloaded = false;
                    for (int i = 0; i < AssetCatalog.designFontPreviewIds.length; i++) {
                        // The zip name is taken after the last '/' and its base before ".zip" is
                        // compared with each folder name; a URL ending in /style3.zip matches a
                        // folder named style3.
                        String filename = AssetCatalog.designFontUrls[i].substring(AssetCatalog.designFontUrls[i].lastIndexOf("/") + 1);
                        for (File file : listOfFiles) {
                            if (filename.split(".zip")[0].substring(filename.split(".zip")[0].lastIndexOf("/") + 1).equals(file.getName())) {
                                TemplateItem item6 = new TemplateItem();
                                item6.setImageRes(AssetCatalog.designFontPreviewIds[i]);
                                item6.setUrl("offline");
                                item6.setStatus("null");
                                items.add(item6);
                                isDownloaded = true;
                                break;
                            }
                        }
                        if (!isDownloaded) {
                            TemplateItem item7 = new TemplateItem();
                            item7.setImageRes(AssetCatalog.designFontPreviewIds[i]);
                            item7.setUrl(AssetCatalog.designFontUrls[i]);
                            item7.setStatus("Download");
                            items.add(item7);
                        } else {
                            // The flag is reset after each match, so it reflects only the current
                            // design.
                            isDownloaded = false;
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        return "";
    }

    /**
     * Emits one empty string and completes, only to drive the map and the observer once.
     */
    private static Observable createItemsSource() {
        return Observable.just("");
    }

    private void loadFontDataAsync() {
        try {
            loadFontItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the input method to show the keyboard for the name field; the field must already have
     * focus, hence the delayed call.
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Only clears the field's focus and cursor; it is called from onBack.
     */
    private void hideSoftKeyboard() {
        try {
            if (editText.hasFocus() || editText.isCursorVisible()) {
                if (editText != null) {
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the banner container the banner's pixel height and background color before any ad
     * loads, when the ads manager reports a size.
     */
    private void setupAdContainer() {
        if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
            adContainer.setLayoutParams(params);
            adContainer.setBackgroundColor(getResources().getColor(ColorRes.banner_background));
        }
    }

    /**
     * Without a network connection or a banner size the container is hidden. Otherwise an AdView
     * is built on the container's message queue and asks AdMob for a collapsible banner anchored
     * at the bottom through the network extras bundle.
     */
    private void loadBannerAd() {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                        adView = new AdView(AlphabetsFancyDownloadActivity.this);
                        adView.setAdUnitId(getString(StringRes.banner_ad_unit_id));
                        adView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                        adView.setDescendantFocusability(393216);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The ad can arrive after the user leaves, so views are touched
                                // only while the activity is alive and not being recreated.
                                if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                    // Old content is removed so only one banner sits in the
                                    // container; the banner is added hidden, then animated in and
                                    // made visible.
                                    adContainer.removeAllViews();
                                    adView.setVisibility(View.GONE);
                                    adContainer.addView(adView);
                                    Animation animation = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.banner_appear);
                                    animation.setStartOffset(0);
                                    adView.startAnimation(animation);
                                    adView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        Bundle extras = new Bundle();
                        extras.putString("collapsible", "bottom");
                        adView.loadAd(new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build());
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Waits 400 ms so the dialog and field are ready before the keyboard is requested; an
     * exception is rethrown unchecked to the caller's catch.
     */
    private void showKeyboardDelayed() {
        try {
            editText.postDelayed(() -> showSoftKeyboard(), 400);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2308 && data != null) {
            ArrayList downloadedList = (ArrayList) data.getSerializableExtra("download_item_list");
            if (downloadedList != null && downloadedList.size() > 0) {
                downloadedItems.addAll(downloadedList);
                for (int i = 0; i < items.size(); i++) {
                    for (int j = 0; j < downloadedList.size(); j++) {
                        // Matches by the position stored on the item; slot i takes preview index i
                        // minus the built-in count, so with n built-ins slot n + 1 uses preview 1.
                        if (i == ((TemplateItem) downloadedList.get(j)).getPosition()) {
                            ((TemplateItem) items.get(i)).setImageRes(AssetCatalog.designFontPreviewIds[i - AssetCatalog.integerIdsTwelfth.length]);
                            ((TemplateItem) items.get(i)).setUrl("offline");
                            ((TemplateItem) items.get(i)).setStatus("null");
                            // Each changed slot is rebound so its next tap opens the name dialog.
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
        if (requestCode == 2306) {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (downloadedItems == null || downloadedItems.size() <= 0) {
                super.onBackPressed();
                finish();

            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("download_item_list", downloadedItems);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(LayoutIds.activity_alphabets_fancy_download);
            adContainer = findViewById(ViewIds.banner_container);
            adManager = NameArtApplication.getInstance().getAdsManager().getAdLoader();
            backButton = findViewById(ViewIds.back_button);
            shimmerLayout = findViewById(ViewIds.shimmer_layout);
            recyclerView = findViewById(ViewIds.recycler_view);
            fontNames = new String[]{context.getResources().getString(StringRes.font_title_1), context.getResources().getString(StringRes.font_title_2), context.getResources().getString(StringRes.font_title_3), context.getResources().getString(StringRes.font_title_4), context.getResources().getString(StringRes.font_title_5), context.getResources().getString(StringRes.font_title_6), context.getResources().getString(StringRes.font_title_7), context.getResources().getString(StringRes.font_title_8), context.getResources().getString(StringRes.font_title_9), context.getResources().getString(StringRes.font_title_10), context.getResources().getString(StringRes.font_title_11), context.getResources().getString(StringRes.font_title_12), context.getResources().getString(StringRes.font_title_13), context.getResources().getString(StringRes.font_title_14), context.getResources().getString(StringRes.font_title_15), context.getResources().getString(StringRes.font_title_16), context.getResources().getString(StringRes.font_title_17), context.getResources().getString(StringRes.font_title_18), context.getResources().getString(StringRes.font_title_19), context.getResources().getString(StringRes.font_title_20), context.getResources().getString(StringRes.font_title_21), context.getResources().getString(StringRes.font_title_5), context.getResources().getString(StringRes.font_title_23), context.getResources().getString(StringRes.font_title_24)};
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
            // Must exist before any download or result adds to it, and before onBackPressed reads
            // it.
            downloadedItems = new ArrayList();
            recyclerView.post(() -> loadFontDataAsync());
            setupAdContainer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (pendingNativeAd != null) {
                pendingNativeAd.destroy();
                pendingNativeAd = null;
            }
            if (nativeAdView != null) {
                nativeAdView = null;
            }
            if (nativeAd != null) {
                nativeAd = null;
            }
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onTouchDown(View v) {

    }

    @Override
    public void onTouchMove(View v) {

    }

    @Override
    public void onTouchUp(View v) {

    }

    @Override
    public void onDelete(View v) {

    }

    public void onEdit(View v) {

    }

    @Override
    public void onScaleDown(View v) {

    }

    @Override
    public void onScaleMove(View v) {

    }

    @Override
    public void onScaleUp(View v) {

    }

    @Override
    public void onRotateDown(View v) {

    }

    @Override
    public void onRotateMove(View v) {

    }

    @Override
    public void onRotateUp(View v) {

    }

    @Override
    public void onBack(boolean b) {
        hideSoftKeyboard();
    }
}
