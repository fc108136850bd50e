/*
 * Shows a grid of photo-in-text templates, downloads a missing template's zip and unpacks it, then
 * collects a name and opens TextActivity to render it. onCreate posts startLoading, whose observer
 * builds the item list on an io thread in loadDownloadItems, then on the main thread builds the
 * name dialog and, a second later, reveals the grid, loads a banner and attaches the adapter.
 * Clicking an offline item opens the name dialog at once; any other item goes through
 * startDownload and downloadTemplate, whose completion marks it offline and opens the dialog.
 * Items downloaded here or reported back through onActivityResult collect in downloadedItems and
 * are returned to the caller from onBackPressed.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import adapter.ImageTextAdapter;

import zip.ZipExtractor;

import views.FontPickerDialog;

import ads.AdLoader;

import app.resources.AnimRes;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.DownloadTaskHelper;
import app.resources.LanguageItem;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.TemplateItem;
import app.resources.ViewIds;

import app.network.ContentServer;
import app.network.NetworkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;

/**
 * Acts as its own spinner listener, so picking an orientation in the name dialog updates
 * isHorizontal, and as the EditTextBackEvent back listener, so a back press reported by the edit
 * text clears its focus.
 */
public class PhotoInTextDownloadActivity extends BaseActivity implements FontPickerDialog.ItemListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {
    /**
     * Adapter position of the last clicked template; position 0 is the bundled default, so a
     * downloaded template at position p uses preview id index p - 1. It is also sent to
     * TextActivity as select_position and embedded in the download result.
     */
    private int selectedPosition;
    /**
     * Set true each time the list is built and returned to the caller as isBgselected.
     */
    private boolean isBgSelected;
    private RecyclerView recyclerView;
    private String[] itemTitles;
    /**
     * True from startDownload until onDownloadFinished; while set, onItemClick refuses clicks with
     * a toast.
     */
    private boolean isDownloading;
    /**
     * Folder under the app files dir named after EditorConfig.appName; zips are unpacked here and
     * loadDownloadItems treats a matching entry as an already downloaded template.
     */
    private File downloadDir;
    private FrameLayout adContainer;
    private AdView bannerView;
    private AdLoader adLoader;
    /**
     * Raw list of TemplateItem rows backing the adapter: index 0 is the bundled default, and index
     * i + 1 holds the template with preview index i.
     */
    private final ArrayList templateItems = new ArrayList<>();
    private ShimmerFrameLayout shimmerLayout;
    private DisplayMetrics displayMetrics;
    /**
     * Heights for the native ad frame, 270dp when an ad is bound and 100dp otherwise; both are
     * created in loadDownloadItems.
     */
    private RelativeLayout.LayoutParams largeAdParams;
    private RelativeLayout.LayoutParams smallAdParams;
    /**
     * Name entry dialog, built in the observer's onComplete; showEditDialog and the click handlers
     * need it to exist first.
     */
    private Dialog searchDialog;
    /**
     * selectedCard is the progress card of the row being downloaded, shown in startDownload and
     * hidden in onDownloadFinished.
     */
    private CardView primaryCard, secondaryCard, editContainer, selectedCard;
    /**
     * Templates made available offline during this visit, including ones reported back through
     * onActivityResult; a non-empty list changes what onBackPressed returns.
     */
    private ArrayList downloadedItems;
    private EditTextBackEvent editText;
    private Dialog networkDialog;
    private Spinner orientationSpinner;
    /**
     * inputText mirrors the edit text on every change; uppercaseText is its upper-case form,
     * updated only while the text is non-empty and reset to null after a cancel or a successful
     * start.
     */
    private String inputText, uppercaseText;
    private ImageButton backButton;
    /**
     * Request code that onActivityResult matches before merging a returned download_item_list.
     */
    private final int editRequestCode = 2308;
    /**
     * Orientation chosen in the spinner, true for the first entry; sent to TextActivity as
     * horizontalStyle.
     */
    private boolean isHorizontal = true;
    private ItemAdapter itemAdapter;
    /**
     * currentAd is taken from adLoader when the list is built and replaced by each ad row's bound
     * ad; spareAd is released in onDestroy.
     */
    NativeAd currentAd, spareAd;
    private NativeAdView nativeAdView;
    /**
     * One LayoutParams instance set on every item card, sized in the ItemAdapter constructor.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;
    private ImageTextAdapter orientationAdapter;
    /**
     * Card backgrounds cycled by adapter position modulo the array length; titleColors is read
     * with the same index so each title colour pairs with its card background.
     */
    private final int[] backgroundColors = {
            Color.parseColor("#e6f4f7"),
            Color.parseColor("#fbf1e7"),
            Color.parseColor("#fcf1ef"),
            Color.parseColor("#f0e8f7"),
            Color.parseColor("#f5e6ed"),
            Color.parseColor("#e6f2ee")
    };

    private final int[] titleColors = {
            Color.parseColor("#9FE6F5"),
            Color.parseColor("#F5CEA6"),
            Color.parseColor("#F5CFC8"),
            Color.parseColor("#DFC5F6"),
            Color.parseColor("#CEF8AFD1"),
            Color.parseColor("#B99EE8D0")
    };
    /**
     * Holds the subscription created in loadItems.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Reserves the banner's height on the container before any ad arrives, using the ads manager's
     * banner size converted to pixels; with no size set, the container keeps its layout height.
     */
    private void applyAdSize() {
        if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
            ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
            layoutParams.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
            adContainer.setLayoutParams(layoutParams);
            adContainer.setBackgroundColor(getResources().getColor(ColorRes.banner_background));
        }
    }

    /**
     * Builds the banner only when online and a banner size is known, otherwise hides the
     * container. Creation is posted to the container so it runs after the container is laid out,
     * and the view is added only in onAdLoaded, so the container stays empty until an ad actually
     * loads.
     */
    private void loadBannerAd() {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            adContainer.post(() -> {
                    if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                        bannerView = new AdView(PhotoInTextDownloadActivity.this);
                        bannerView.setAdUnitId(getString(StringRes.banner_ad_unit_id));
                        bannerView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                        bannerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        bannerView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                // A load can finish after the activity has begun to close; the
                                // callback returns then instead of adding views to a finishing
                                // window.
                                if (isFinishing() ||
                                        isChangingConfigurations() ||
                                        isDestroyed()) {
                                    return;
                                }

                                // Ad loaded successfully!

                                adContainer.removeAllViews();
                                // The banner is added hidden and then made visible under the
                                // fade_in animation, so it fades in instead of appearing at once.
                                bannerView.setVisibility(View.GONE);
                                adContainer.addView(bannerView);

                                Animation fade_in = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.fade_in);
                                fade_in.setStartOffset(0);
                                bannerView.startAnimation(fade_in);
                                bannerView.setVisibility(View.VISIBLE);
                            }
                        });
                        // The collapsible extra set to bottom asks AdMob for a collapsible banner
                        // anchored at the bottom.
                        Bundle e = new Bundle();
                        e.putString("collapsible", "bottom");
                        AdRequest adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, e)
                                .build();
                        bannerView.loadAd(adRequest);
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Waits 400 ms before asking for the keyboard; showEditDialog calls this before showing the
     * dialog, so the delay lets the request land after the dialog's window is up.
     */
    private void showKeyboardDelayed() {
        try {
            editText.postDelayed(this::showKeyboard, 400);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Downloads and unpacks the template at selectedPosition off the main thread, then updates the
     * row on completion. The background step returns ':' plus the position on success and null on
     * any failure; onPostExecute hands that string to onDownloadFinished.
     */
    private void downloadTemplate() {
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            @Override
            public String doInBackground() {
                HttpURLConnection connection = null;
                try {
                    // The item's stored url is passed through ContentServer.url to form the
                    // request address.
                    URL zipUrl = new URL(ContentServer.url(((TemplateItem) templateItems.get(selectedPosition)).getUrl()));
                    connection = (HttpURLConnection) zipUrl.openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // Every download writes to the same downloadedFile.zip, overwriting the
                    // previous one; only the unpacked contents in downloadDir are kept per
                    // template.
                    File file = new File(EditorConfig.getStoragePath(getApplicationContext()), "/downloadedFile.zip");
                    FileOutputStream outstream;
                    try {
                        outstream = new FileOutputStream(file);
                        byte[] data = new byte[1024];
                        int count;

                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((count = inputStream.read(data)) != -1) {
                            outstream.write(data, 0, count);
                        }
                        // Unpacking into downloadDir creates the entry that loadDownloadItems
                        // later matches against the url's file name, so the template stays offline
                        // on the next visit.
                        ZipExtractor.unzip(file.getAbsolutePath(), downloadDir.getAbsolutePath(), "");
                        // For selectedPosition 3 this returns ":3".
                        return ":" + selectedPosition;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != connection) {
                        connection.disconnect();
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object data) {
                onDownloadFinished((String) data);
            }

            // Clears the download flag and hides the progress card on success and failure alike,
            // so after a failed download the rows accept clicks again.
            public void onDownloadFinished(String result) {
                try {
                    isDownloading = false;
                    selectedCard.setVisibility(View.GONE);
                    if (result != null) {
                        try {
                            // ":3".split(":") gives ["", "3"], so index 3 is read back.
                            int index = Integer.parseInt(result.split(":")[1]);
                            TemplateItem item = ((TemplateItem) templateItems.get(index));
                            // Preview ids are offset by one because templateItems index 0 is the
                            // default item; position 3 takes photoTextPreviewIds[2].
                            item.setImageRes(AssetCatalog.photoTextPreviewIds[selectedPosition - 1]);
                            // Marking the url offline makes the next click on this row open the
                            // name dialog directly instead of downloading.
                            item.setUrl("offline");
                            item.setStatus("null");
                            // The stored position lets onActivityResult and the caller map this
                            // item back to its row.
                            item.setPosition(index);
                            downloadedItems.add(item);
                            itemAdapter.notifyItemChanged(index);
                            // The name dialog opens straight after a successful download, so the
                            // user continues with the chosen template.
                            showEditDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the loading shimmer with the grid and shows the banner container; called from
     * showContent once the dialog is built.
     */
    private void showItemList() {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);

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
     * Two-column grid whose span sizes come from the adapter's view types; it attaches
     * itemAdapter, which loadDownloadItems must have created already.
     */
    private void setupGrid() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (itemAdapter.getItemViewType(position)) {
                    case 1:
                        // The ad takes a wider span
                        return 3;

                    case 0:
                        // A template item takes up half a row
                        return 1;

                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            isHorizontal = true;
        } else {
            isHorizontal = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDelete(View view) {

    }

    public void onEdit(View view) {

    }

    @Override
    public void onTouchDown(View view) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    /**
     * toggleSoftInput flips the keyboard's current state, so the effect depends on whether the
     * keyboard is showing when this is called; releaseEditFocus uses it to close the keyboard
     * opened for the dialog.
     */
    private void toggleKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the keyboard for editText, looking up the InputMethodManager from the application
     * context each time.
     */
    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Remembers the row's progress card, makes sure downloadDir exists, and starts
     * downloadTemplate only when online; offline it shows a toast and leaves isDownloading
     * unchanged.
     */
    private void startDownload(CardView cardView) {
        try {
            selectedCard = cardView;
            // Same folder that loadDownloadItems scans, so unpacked templates are found the next
            // time the list is built.
            downloadDir = new File(EditorConfig.resolveFilesDir(getApplicationContext())
                    + File.separator + EditorConfig.appName);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                isDownloading = true;
                selectedCard.setVisibility(View.VISIBLE);
                downloadTemplate();
            } else {
                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(boolean showing) {
        clearEditFocus();
    }

    /**
     * Acts only when the edit text has focus or a visible cursor.
     */
    private void clearEditFocus() {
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
     * Undoes showEditDialog: gives focus back to the container, hides the cursor and toggles the
     * keyboard closed.
     */
    private void releaseEditFocus() {
        try {
            editContainer.setFocusable(true);
            editContainer.setFocusableInTouchMode(true);
            editText.clearFocus();
            editText.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the name dialog for fresh input: clears old text, moves focus from the container to
     * the edit text, schedules the keyboard, then shows the dialog. The show call sits outside the
     * try, so the dialog still opens if a focus step throws; searchDialog must already have been
     * built by the observer's onComplete.
     */
    private void showEditDialog() {
        try {
            editText.requestFocus();
            if (editText.getText() != null) {
                editText.getText().clear();
            }
            editText.setCursorVisible(true);
            // The container is made unfocusable so it cannot take focus back from the edit text.
            editContainer.setFocusable(false);
            editContainer.setFocusableInTouchMode(false);
            showKeyboardDelayed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchDialog.show();
    }

    /**
     * Runs loadDownloadItems on an io thread and continues on the main thread. onNext ignores the
     * returned empty string; onComplete builds both dialogs, wires the dialog views and, after
     * 1000 ms, calls showContent.
     */
    private void loadItems() {
        try {
            // createEmptyFlowable emits a single empty string whose only role is to carry the work
            // onto Schedulers.io().
            disposables.add((Disposable) createEmptyFlowable().map(ignored -> loadDownloadItems((String) ignored)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                        public void onResult(String data) {

                        }

                        @Override
                        public void onNext(Object data) {
                            onResult((String) data);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {
                            try {
                                // networkDialog is only created here; onActivityResult shows or
                                // dismisses it.
                                networkDialog = new Dialog(PhotoInTextDownloadActivity.this);
                                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                networkDialog.setCancelable(true);
                                networkDialog.setCanceledOnTouchOutside(true);
                                searchDialog = new Dialog(PhotoInTextDownloadActivity.this);
                                searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                searchDialog.setContentView(LayoutIds.dialog_enter_name);
                                // Neither back nor an outside touch cancels it by default; onKey
                                // below cancels it on the back key instead.
                                searchDialog.setCancelable(false);
                                searchDialog.setCanceledOnTouchOutside(false);
                                // Inside the observer, this is the observer, so onKey,
                                // onBackClick, onDoneClick and onCancelClick are its private
                                // methods below.
                                searchDialog.setOnKeyListener(this::onKey);
                                Objects.requireNonNull(searchDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                searchDialog.getWindow().setGravity(Gravity.CENTER);
                                editText = searchDialog.findViewById(ViewIds.name_edit_text);
                                primaryCard = searchDialog.findViewById(ViewIds.card_done);
                                secondaryCard = searchDialog.findViewById(ViewIds.card_cancel);
                                editContainer = searchDialog.findViewById(ViewIds.card_edit);
                                orientationSpinner = searchDialog.findViewById(ViewIds.spinner_orientation);
                                // backButton lives in the activity layout, not the dialog; since
                                // it is wired here, it responds only after loading completes.
                                backButton.setOnClickListener(this::onBackClick);
                                orientationSpinner.setAdapter(orientationAdapter);
                                orientationSpinner.setOnItemSelectedListener(PhotoInTextDownloadActivity.this);
                                editText.setKeyEvent(PhotoInTextDownloadActivity.this);
                                editText.setCursorVisible(false);
                                editText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                                  int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before,
                                                              int count) {
                                        // inputText tracks every change, including an empty field,
                                        // while uppercaseText keeps its previous value when the
                                        // field becomes empty; onDoneClick checks inputText to
                                        // catch that case.
                                        inputText = Objects.requireNonNull(editText.getText()).toString();
                                        try {
                                            if (!TextUtils.isEmpty(inputText)) {
                                                uppercaseText = inputText.toUpperCase();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                    }
                                });
                                primaryCard.setOnClickListener(this::onDoneClick);
                                secondaryCard.setOnClickListener(this::onCancelClick);
                                // The 1000 ms delay keeps the shimmer visible before the grid,
                                // banner and adapter are shown together in showContent.
                                new Handler(Looper.getMainLooper()).postDelayed(this::showContent, 1000);
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        private void onBackClick(View view) {
                            onBackPressed();
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        // The adapter is attached only here, so grid clicks, which need
                        // searchDialog, cannot happen before onComplete has built it.
                        private void showContent() {
                            try {
                                showItemList();
                                loadBannerAd();
                                setupGrid();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Closes the dialog, drops edit focus and the keyboard if still held, then
                        // clears the text and uppercaseText so the next open starts empty.
                        private void onCancelClick(View view) {
                            try {
                                if (searchDialog.isShowing()) {
                                    searchDialog.dismiss();
                                }
                                if (editText.hasFocus() || editText.isCursorVisible()) {
                                    releaseEditFocus();
                                }
                                editText.setText("");
                                uppercaseText = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Validates the name and opens TextActivity. A null uppercaseText or a
                        // blank inputText shows the enter_name toast; otherwise the dialog closes
                        // and the name is reduced to letters.
                        private void onDoneClick(View view) {
                            try {
                                if (uppercaseText != null) {
                                    if (inputText.trim().length() == 0) {
                                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.enter_name), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (searchDialog.isShowing()) {
                                            searchDialog.dismiss();
                                        }
                                        // Every run of non-letters is removed: "Ann-Marie 2"
                                        // becomes "ANNMARIE", and "123" becomes an empty string.
                                        uppercaseText = uppercaseText.replaceAll("[^a-zA-Z]+", "");
                                        // After the strip only ASCII letters can remain, so this
                                        // check fails only for an empty result such as "123",
                                        // which gets the invalid_name toast after the dialog has
                                        // closed.
                                        if (uppercaseText.matches("^[A-Za-z0-9. ]+$")) {
                                            Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                                            intent.putExtra("final_name", uppercaseText);
                                            intent.putExtra("select_position", selectedPosition);
                                            // textCount is the length after stripping, 8 for
                                            // "ANNMARIE".
                                            intent.putExtra("textCount", uppercaseText.length());
                                            intent.putExtra("isPhotoText", false);
                                            intent.putExtra("horizontalStyle", isHorizontal);
                                            startActivity(intent);
                                            // Clearing the text and uppercaseText means the dialog
                                            // starts empty when it is next shown.
                                            editText.setText("");
                                            uppercaseText = null;
                                        } else {
                                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.invalid_name), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.enter_name), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Back in the dialog cancels it and consumes the event, since
                        // setCancelable(false) stops the default back handling.
                        private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                searchDialog.cancel();
                                return true;
                            }
                            return false;
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the io thread and builds what the main thread needs next: ad frame sizes, display
     * metrics, the orientation adapter and the template list, then creates itemAdapter. Returns an
     * empty string in every path; an exception in the first block returns early before
     * templateItems or itemAdapter are built.
     */
    private String loadDownloadItems(String prefixUrl) {
        try {
            try {
                smallAdParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, EditorConfig.dpToPixels(getApplicationContext(), 100.0F));
                largeAdParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, EditorConfig.dpToPixels(getApplicationContext(), 270.0F));
                displayMetrics = this.getResources().getDisplayMetrics();
                ArrayList<LanguageItem> items = new ArrayList<>();
                items.add(new LanguageItem("HORIZONTAL", ResourceIds.ic_horizontal));
                items.add(new LanguageItem("VERTICAL", ResourceIds.ic_vertical));
                // Entry order fixes the spinner positions that onItemSelected maps, with 0 as
                // horizontal.
                orientationAdapter = new ImageTextAdapter(this, LayoutIds.item_spinner_orientation, ViewIds.txt_spinner_item, items, ColorRes.spinner_text);
                if (adLoader != null) {
                    currentAd = adLoader.getNativeAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            try {
                isBgSelected = true;
                // The list is rebuilt from scratch, so a repeated call does not duplicate rows.
                templateItems.clear();
                // Index 0 is the bundled default template, offline with a local image.
                TemplateItem item = new TemplateItem();
                item.setImageRes(ResourceIds.img_photo_text_default);
                item.setUrl("offline");
                item.setStatus("null");
                templateItems.add(item);
                File downloadDir = new File(EditorConfig.resolveFilesDir(getApplicationContext())
                        + File.separator + EditorConfig.appName);
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                File[] downloadedFiles = downloadDir.listFiles();
                // With an empty folder, or when listFiles returns null, every catalog template is
                // listed as needing a download.
                if (downloadedFiles != null && downloadedFiles.length != 0) {
                    if (AssetCatalog.photoTextUrls.length > 0) {
                        boolean shouldDownload;
                        // Loops over preview ids and reads photoTextUrls at the same index, so the
                        // two catalog arrays are treated as parallel.
                        for (int i = 0; i < AssetCatalog.photoTextPreviewIds.length; i += 1) {
                            shouldDownload = true;
                            String downloadUrl = AssetCatalog.photoTextUrls[i];
                            // The name to match is the url's last segment with .zip removed: a url
                            // ending in /heart.zip matches a folder entry named heart created by
                            // unzipping.
                            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                            for (File f : downloadedFiles) {
                                String nameOfFile = f.getName();
                                String baseName = fileName.split(".zip")[0];
                                // baseName holds no slash after the earlier substring, so this
                                // step leaves it unchanged.
                                String fileName1 = baseName.substring(baseName.lastIndexOf("/") + 1);
                                if (fileName1.equals(nameOfFile)) {
                                    item = new TemplateItem();
                                    item.setImageRes(AssetCatalog.photoTextPreviewIds[i]);
                                    item.setUrl("offline");
                                    item.setStatus("null");
                                    templateItems.add(item);
                                    shouldDownload = false;
                                    break;
                                }
                            }
                            // With no matching entry the item keeps its remote url and status
                            // Download, so a click on it starts a download.
                            if (shouldDownload) {
                                item = new TemplateItem();
                                item.setImageRes(AssetCatalog.photoTextPreviewIds[i]);
                                item.setUrl(AssetCatalog.photoTextUrls[i]);
                                item.setStatus("Download");
                                templateItems.add(item);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < AssetCatalog.photoTextPreviewIds.length; i += 1) {
                        item = new TemplateItem();
                        item.setImageRes(AssetCatalog.photoTextPreviewIds[i]);
                        item.setUrl(AssetCatalog.photoTextUrls[i]);
                        item.setStatus("Download");
                        templateItems.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Created last because its constructor reads displayMetrics, set at the top of
                // this method.
                itemAdapter = new ItemAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static Observable createEmptyFlowable() {
        return Observable.just("");
    }

    /**
     * Posted from onCreate through recyclerView.post, so loading starts after the first layout
     * pass.
     */
    private void startLoading() {
        try {
            loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == editRequestCode && data != null) {
            ArrayList tList = (ArrayList) data.getSerializableExtra("download_item_list");
            if (tList != null && tList.size() > 0) {
                downloadedItems.addAll(tList);
                for (int i = 0; i < templateItems.size(); i++) {
                    for (int j = 0; j < tList.size(); j++) {
                        if (i == ((TemplateItem) tList.get(j)).getPosition()) {
                            TemplateItem item = ((TemplateItem) templateItems.get(i));
                            item.setImageRes(AssetCatalog.photoTextPreviewIds[i - 1]);
                            item.setUrl("offline");
                            item.setStatus("null");
                            itemAdapter.notifyItemChanged(i);
                            // break stops after the first match, so duplicate positions in the
                            // returned list update a row once.
                            break;
                        }
                    }
                }
            }
        }
        // For request code 2306, the current connectivity decides whether networkDialog is
        // dismissed or shown.
        if (requestCode == 2306) {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            } else {
                if (networkDialog != null && !networkDialog.isShowing()) {
                    networkDialog.show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (downloadedItems != null && downloadedItems.size() > 0) {
                Intent data = new Intent();
                data.putExtra("download_item_list", downloadedItems);
                data.putExtra("isBgselected", isBgSelected);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                super.onBackPressed();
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
            setContentView(LayoutIds.activity_photo_in_text_download);
            adContainer = findViewById(ViewIds.banner_container);
            // adLoader is read now; loadDownloadItems takes its native ad later.
            adLoader = NameArtApplication.getInstance().getAdsManager().getAdLoader();
            backButton = findViewById(ViewIds.btn_back);
            shimmerLayout = findViewById(ViewIds.shimmer_view);
            recyclerView = findViewById(ViewIds.recycler_photo_text);
            recyclerView.setVisibility(View.GONE);
            // Titles are indexed by adapter position, so position 0, the default item, gets
            // template_title_1; twelve titles are defined.
            itemTitles = new String[]{
                    context.getResources().getString(StringRes.template_title_1),
                    context.getResources().getString(StringRes.template_title_2),
                    context.getResources().getString(StringRes.template_title_3),
                    context.getResources().getString(StringRes.template_title_4),
                    context.getResources().getString(StringRes.template_title_5),
                    context.getResources().getString(StringRes.template_title_6),
                    context.getResources().getString(StringRes.template_title_7),
                    context.getResources().getString(StringRes.template_title_8),
                    context.getResources().getString(StringRes.template_title_9),
                    context.getResources().getString(StringRes.template_title_10),
                    context.getResources().getString(StringRes.template_title_11),
                    context.getResources().getString(StringRes.template_title_12)};
            shimmerLayout.startShimmer();
            // Created before loading starts so download results can be added to it.
            downloadedItems = new ArrayList<>();
            // Loading is posted so onCreate returns first and the shimmer can start.
            recyclerView.post(this::startLoading);
            applyAdSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (spareAd != null) {
                spareAd.destroy();
                spareAd = null; // Set to null to clear reference
            }
            if (nativeAdView != null) {
                nativeAdView = null;
            }
            if (currentAd != null) {
                currentAd = null;
            }
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds templateItems to cards and routes clicks to the name dialog or a download.
     * getItemViewType returns 0 for every position, so onCreateViewHolder builds ItemHolder rows.
     */
    public class ItemAdapter extends RecyclerView.Adapter {

        ItemAdapter() {
            // Cards are half the screen width wide and that width divided by 2.5 tall: on a 1080
            // px wide screen, 540 by 432 px.
            itemLayoutParams = new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 2, (int) (displayMetrics.widthPixels / 2.5));
        }

        /**
         * Refused with a toast while a download runs. Otherwise records the bound position as
         * selectedPosition, then opens the name dialog for an offline item, starts a download when
         * online, or shows the no_internet_connection toast.
         */
        private void onItemClick(ItemHolder holder, int position, View view) {
            try {
                if (isDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_in_progress), Toast.LENGTH_SHORT).show();
                } else {
                    // Click handling logic for the item at the specified position
                    final TemplateItem item = (TemplateItem) templateItems.get(holder.getAdapterPosition());
                    selectedPosition = position;
                    if (item.getUrl().equals("offline")) {
                        showEditDialog();
                    } else if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        try {
                            startDownload(holder.outerCard);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                    // The content description comes from the title at the holder's position and is
                    // set after the click has been handled.
                    holder.itemCard.setContentDescription(itemTitles[holder.getAdapterPosition()]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Type 1 inflates the native ad row; any other type inflates a template row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_native_ad, parent, false);
                return new AdHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_photo_text, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's current adapter position is used instead of the position argument, and
            // the same value is captured for the click listener.
            final int adapterPosition = holder.getAdapterPosition();
            final int viewType = getItemViewType(adapterPosition);
            if (viewType == 1) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    AdHolder adHolder = (AdHolder) holder;
                    View adView = inflater.inflate(LayoutIds.layout_native_ad, null);
                    // nativeAdView is a single field, so it holds the view of whichever ad row was
                    // bound last.
                    nativeAdView = adView.findViewById(ViewIds.native_ad_view);

                    try {
                        // The ad comes from the TemplateItem at this row; a cast failure is logged
                        // and leaves currentAd at its previous value.
                        currentAd = ((TemplateItem) templateItems.get(adapterPosition)).getNativeAd();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (currentAd != null) {
                        try {
                            NameArtApplication.getInstance().getAdsManager().populateNativeAdView(currentAd, nativeAdView);
                            // Remove any previous view (if any) added to the frame layout
                            adHolder.adFrame.removeAllViews();
                            // Remove the inflated ad layout from its parent if it already has one
                            ViewParent parent = adView.getParent();
                            if (parent != null) {
                                ((ViewGroup) parent).removeView(adView);
                            }
                            // Now add the detached ad layout to the frame layout
                            adHolder.adFrame.addView(adView);
                            // A bound ad gets the 270 dp frame; with no ad the frame shrinks to
                            // 100 dp.
                            adHolder.adFrame.setLayoutParams(largeAdParams);
                            adHolder.adFrame.invalidate(); // Invalidate the view to ensure the layout changes are applied
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        adHolder.adFrame.setLayoutParams(smallAdParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                final ItemHolder itemHolder = (ItemHolder) holder;
                final TemplateItem templateItem = (TemplateItem) templateItems.get(adapterPosition);
                // Cycles through the six colours: position 7 uses index 1 for both card and title.
                int colorIndex = adapterPosition % backgroundColors.length;
                itemHolder.itemCard.setCardBackgroundColor(backgroundColors[colorIndex]);
                itemHolder.itemTitle.setBackgroundColor(titleColors[colorIndex]);
                itemHolder.itemTitle.setText(itemTitles[adapterPosition]);
                // Glide loads the image resource id and shows the placeholder colour until it is
                // ready.
                Glide.with(getApplicationContext()).load(templateItem.getImageRes())
                        .placeholder(ColorRes.image_placeholder)
                        .into(itemHolder.itemImage);
                itemHolder.itemCard.setOnClickListener((view) -> {
                    onItemClick(itemHolder, adapterPosition, view);
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * outerCard is the download progress card that startDownload shows; itemCard is sized with
         * the shared itemLayoutParams.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            private final CardView outerCard;
            private final CardView itemCard;
            private final ImageView itemImage;
            private final TextView itemTitle;

            ItemHolder(View v) {
                super(v);
                outerCard = v.findViewById(ViewIds.card_download_progress);
                itemCard = v.findViewById(ViewIds.card_item);
                itemImage = v.findViewById(ViewIds.img_item);
                itemTitle = v.findViewById(ViewIds.txt_item_title);
                itemCard.setLayoutParams(itemLayoutParams);
            }
        }

        @Override
        public int getItemCount() {
            return templateItems.size();
        }
    }

    /**
     * Holds the frame that receives the inflated native ad layout; onBindViewHolder resizes it.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adFrame;

        public AdHolder(View itemView) {
            super(itemView);
            adFrame = itemView.findViewById(ViewIds.native_ad_frame);
        }
    }
}
