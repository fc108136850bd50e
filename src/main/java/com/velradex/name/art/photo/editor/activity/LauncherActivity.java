package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.exitpage_new.AdSyncThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import permissions.PermissionManager;

import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.DownloadTaskHelper;
import app.resources.StringRes;
import app.resources.TemplateItem;

import adapter.ImageTextAdapter;

import network.NetworkUtils;

import tasks.CancelChecker;

import ads.AdSyncCallback;

import zip.ZipExtractor;

public class LauncherActivity extends BaseActivity implements EditTextBackEvent.OnBackListener,
        AdapterView.OnItemSelectedListener {
    static boolean isAppOpened;
    Dialog infoDialog;
    private File fontsDir;
    Chip secondChip;
    protected TextView sixthLabel;
    private boolean isLaunchHandled;
    private File backgroundsDir;
    Chip thirdChip;
    protected TextView seventhLabel;
    CardView nameCard;
    CategoryAdapter categoryAdapter;
    Chip fourthChip;
    protected TextView eighthLabel;
    EditTextBackEvent nameEditText;
    ArtAdapter artAdapter;
    Chip fifthChip;
    protected TextView ninthLabel;
    int launchMode;
    Chip sixthChip;
    protected TextView tenthLabel;
    private SharedPreferences preferences;
    private int selectedFramePosition;
    Chip seventhChip;
    protected TextView eleventhLabel;
    int screenWidth;
    Chip eighthChip;
    protected TextView twelfthLabel;
    int screenHeight;
    Chip ninthChip;
    protected TextView thirteenthLabel;
    private File smokeDir;
    Chip tenthChip;
    protected TextView fourteenthLabel;
    private File glowDir;
    Chip eleventhChip;
    protected TextView fifteenthLabel;
    String selectedText;
    Chip twelfthChip;
    protected TextView sixteenthLabel;
    private TextView titleLabel;
    Chip thirteenthChip;
    protected TextView seventeenthLabel;
    private AdSyncCallback adSyncCallback;
    TextView hintLabel;
    Chip fourteenthChip;
    protected TextView eighteenthLabel;
    private AdSyncThread exitPageHelper;
    ProgressDialog progressDialog;
    CardView firstToolCard;
    protected TextView nineteenthLabel;
    private CardView firstOptionCard;
    CardView secondToolCard;
    protected TextView twentiethLabel;
    String enteredName;
    private CardView secondOptionCard;
    CardView thirdToolCard;
    protected TextView twentyFirstLabel;
    private File photoDir;
    private CardView thirdOptionCard;
    CardView fourthToolCard;
    protected TextView twentySecondLabel;
    private File profileDir;
    private CardView fourthOptionCard;
    Spinner languageSpinner;
    protected TextView twentyThirdLabel;
    String selectedFont;
    private CardView fifthOptionCard;
    ImageTextAdapter imageTextAdapter;
    protected TextView twentyFourthLabel;
    BoardAdapter boardAdapter;
    private CardView sixthOptionCard;
    LinearLayout chipsLayout;
    protected TextView twentyFifthLabel;
    private DisplayMetrics displayMetrics;
    int itemWidth;
    int pendingAction;
    protected TextView twentySixthLabel;
    private int itemHeight;
    private LinearLayout menuLayout;
    private File exportFile;
    protected TextView twentySeventhLabel;
    Dialog searchDialog;
    LinearLayout searchLayout;
    protected TextView twentyEighthLabel;
    CardView searchCard;
    RelativeLayout firstSection;
    private CardView progressCard;
    protected TextView twentyNinthLabel;
    String searchText;
    RelativeLayout secondSection;
    protected TextView thirtiethLabel;
    EditTextBackEvent searchEditText;
    RelativeLayout thirdSection;
    protected TextView thirtyFirstLabel;
    String selectedCategory;
    RelativeLayout fourthSection;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    protected TextView thirtySecondLabel;
    private String categoryName;
    private RelativeLayout fifthSection;
    protected TextView thirtyThirdLabel;
    String visitingCardPath;
    private RelativeLayout sixthSection;
    private String[] fontNames;
    protected TextView thirtyFourthLabel;
    private File visitingCardDir;
    private RelativeLayout seventhSection;
    private String[] backgroundNames;
    protected TextView thirtyFifthLabel;
    private File framesDir;
    private RelativeLayout eighthSection;
    private String[] effectNames;
    protected TextView thirtySixthLabel;
    private File stickersDir;
    private TextView emptyLabel;
    protected TextView thirtySeventhLabel;
    private File effectsDir;
    TextView galleryLabel;
    int clickedIndex;
    protected TextView thirtyEighthLabel;
    private boolean isStorageReady;
    TextView countLabel;
    ScrollView scrollView;
    protected TextView thirtyNinthLabel;
    private File templatesDir;
    FontAdapter fontAdapter;
    DrawerLayout drawerLayout;
    protected TextView fortiethLabel;
    private File previewDir;
    private TextView versionLabel;
    boolean isDrawerOpen;
    protected TextView fortyFirstLabel;
    private File savedDir;
    LinearLayout firstRow;
    String selectedBoardName;
    protected TextView fortySecondLabel;
    private String[] visitingCardFiles;
    LinearLayout secondRow;
    private View firstDivider;
    protected TextView fortyThirdLabel;
    LinearLayout thirdRow;
    private View secondDivider;
    protected TextView fortyFourthLabel;
    LinearLayout fourthRow;
    private View thirdDivider;
    protected TextView fortyFifthLabel;
    String pathA;
    LinearLayout fifthRow;
    private View fourthDivider;
    private ShimmerFrameLayout shimmerLayout;
    String pathB;
    LinearLayout sixthRow;
    private View fifthDivider;
    private boolean isDownloading;
    String pathC;
    RelativeLayout ninthSection;
    private View sixthDivider;
    AppCompatImageView menuButton;
    RelativeLayout tenthSection;
    private View seventhDivider;
    private ArtItem visitingData;
    VisitingCardAdapter visitingCardAdapter;
    RelativeLayout eleventhSection;
    private View eighthDivider;
    TextView onlineLabel;
    OnlineTemplateAdapter templateAdapter;
    RelativeLayout twelfthSection;
    ChipGroup chipGroup;
    TextView offlineLabel;
    RecyclerView fontRecycler;
    RelativeLayout thirteenthSection;
    String selectedLanguage;
    TextView downloadLabel;
    RecyclerView templateRecycler;
    AppCompatImageView searchButton;
    protected TextView firstLabel;
    private FrameLayout bannerContainer;
    RecyclerView backgroundRecycler;
    ImageView previewImage;
    protected TextView secondLabel;
    private FrameLayout nativeAdContainer;
    RecyclerView effectRecycler;
    DisplayMetrics screenMetrics;
    protected TextView thirdLabel;
    private AdView adView;
    RecyclerView visitingCardRecycler;
    DrawerLayout.e_2 drawerToggle;
    protected TextView fourthLabel;
    private String pendingCategory;
    private File baseDir;
    RecyclerView categoryRecycler;
    Chip firstChip;
    protected TextView fifthLabel;
    private boolean isExitRequested;
    boolean isFirstResume = true;
    private final ArrayList fontItems = new ArrayList<>();
    private final int fancyDownloadRequestCode;
    private final int extraDownloadRequestCode;
    private final int photoInTextRequestCode;
    private final int smokeArtRequestCode;
    private final int profileBackgroundRequestCode;
    private final int visitingCardRequestCode;
    private final ArrayList categoryItems;
    private final ArrayList backgroundItems;
    private final ArrayList effectItems;
    private final ArrayList visitingCardItems;
    private final CancelChecker disposables;
    private final ArrayList onlineItems;
    private final ArrayList items;
    private final int[] cardColors;
    private final int[] cardColorsAlt;

    public LauncherActivity() {
        fancyDownloadRequestCode = 45656;
        extraDownloadRequestCode = 45876;
        photoInTextRequestCode = 45834;
        smokeArtRequestCode = 45976;
        profileBackgroundRequestCode = 45276;
        visitingCardRequestCode = 45234;
        categoryItems = new ArrayList<>();
        backgroundItems = new ArrayList<>();
        effectItems = new ArrayList<>();
        visitingCardItems = new ArrayList<>();
        disposables = new CancelChecker();
        onlineItems = new ArrayList<>();
        items = new ArrayList<>();
        // Each card background pairs with the same index in cardColorsAlt, so both arrays must
        // keep the same length and order (six entries each).
        cardColors = new int[]{
                Color.parseColor("#e6f4f7"),
                Color.parseColor("#fbf1e7"),
                Color.parseColor("#fcf1ef"),

                Color.parseColor("#f0e8f7"),
                Color.parseColor("#f5e6ed"),
                Color.parseColor("#e6f2ee")
        };
        // Two entries carry an alpha byte (eight hex digits), so those colours are drawn partly
        // transparent; Color.parseColor throws on a malformed string, which would fail
        // construction.
        cardColorsAlt = new int[]{
                Color.parseColor("#9FE6F5"),
                Color.parseColor("#F5CEA6"),
                Color.parseColor("#F5CFC8"),

                Color.parseColor("#DFC5F6"),
                Color.parseColor("#CEF8AFD1"),
                Color.parseColor("#B99EE8D0")
        };
    }

    private void showInfoDialog() {
        try {
            // The dialog is prepared 100 ms later on the main looper, but show() runs at once, so
            // the first call may show a dialog that has not been prepared yet, or throw if
            // infoDialog is still null; both cases are caught.
            new Handler(Looper.getMainLooper()).postDelayed(this::prepareInfoDialog, 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            infoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Downloads the selected online template zip and extracts it into the export folder
    private void downloadTemplate() {
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            @Override
            public String doInBackground() {
                HttpURLConnection connection = null;
                try {
                    // clickedIndex must point at a TemplateItem in items; a wrong index or type
                    // throws here and is caught below, so the callback gets null.
                    connection = (HttpURLConnection) new URL(((TemplateItem) LauncherActivity.this.items
                            .get(LauncherActivity.this.clickedIndex)).getDownloadUrl()).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // Every download writes to the same downloadedFile.zip, so a second download
                    // started before the first ends would overwrite the archive being extracted.
                    File outputFile = new File(EditorConfig.getStoragePath(LauncherActivity.this.getApplicationContext()),
                            "/downloadedFile.zip");
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int bytesRead = inputStream.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                        // Extraction runs only after the whole stream has been copied; a partly
                        // written zip would fail extraction.
                        ZipExtractor.extract(outputFile.getAbsolutePath(), LauncherActivity.this.exportFile.getAbsolutePath(), "");
                        // The result encodes the index as ":<index>", so splitting on ":" yields
                        // an empty first part and the index at position 1.
                        return ":" + LauncherActivity.this.clickedIndex;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return null;
            }

            public void onDownloadResult(String result) {
                try {
                    // The progress card is hidden and the busy flag cleared even when the download
                    // failed, so the user can retry.
                    LauncherActivity.this.progressCard.setVisibility(View.GONE);
                    LauncherActivity.this.isDownloading = false;
                    if (result != null) {
                        try {
                            // The index is read back from the result, but the image id below still
                            // uses the current clickedIndex, so the two only match if clickedIndex
                            // has not changed during the download.
                            int index = Integer.parseInt(result.split(":")[1]);
                            TemplateItem updatedItem = (TemplateItem) LauncherActivity.this.items.get(index);
                            // Online templates sit after the integerIdsTwelfth entries, so
                            // subtracting its length maps the list index into idsP; for example,
                            // with 10 local ids, index 12 takes idsP[2].
                            updatedItem.setImageId(AssetCatalog.idsP[LauncherActivity.this.clickedIndex - AssetCatalog.integerIdsTwelfth.length]);
                            updatedItem.setMode("offline");
                            updatedItem.setBadge("null");
                            // Only the changed row is refreshed, so the item switches to offline
                            // without rebuilding the list.
                            LauncherActivity.this.templateAdapter.k(index);
                            // pendingAction 11 marks that the permission result should go on to
                            // open the downloaded template.
                            LauncherActivity.this.pendingAction = 11;
                            LauncherActivity.this.requestPermissionForTemplate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute(Object result) {
                onDownloadResult((String) result);
            }
        });
    }

    private void openFancyDownload() {
        try {
            // The request code 45656 matches fancyDownloadRequestCode, which the result handler
            // uses to tell this download screen apart from the others.
            startActivityForResult(new Intent(getApplicationContext(), AlphabetsFancyDownloadActivity.class), 45656);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), appContext.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Downloads the selected online font zip and extracts it into the export folder
    private void downloadFont() {
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            @Override
            public String doInBackground() {
                HttpURLConnection connection = null;
                try {
                    // clickedIndex must be a valid position in fontItems here, not in items as in
                    // the template download.
                    connection = (HttpURLConnection) new URL(((TemplateItem) LauncherActivity.this.fontItems
                            .get(LauncherActivity.this.clickedIndex)).getDownloadUrl()).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    File outputFile = new File(EditorConfig.getStoragePath(LauncherActivity.this.getApplicationContext()),
                            "/downloadedFile.zip");
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int bytesRead = inputStream.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                        ZipExtractor.extract(outputFile.getAbsolutePath(), LauncherActivity.this.exportFile.getAbsolutePath(), "");
                        return ":" + LauncherActivity.this.clickedIndex;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return null;
            }

            public void onDownloadResult(String result) {
                try {
                    // The busy flag is cleared and the progress card hidden whether or not the
                    // result is null.
                    LauncherActivity.this.isDownloading = false;
                    LauncherActivity.this.progressCard.setVisibility(View.GONE);
                    if (result != null) {
                        try {
                            int index = Integer.parseInt(result.split(":")[1]);
                            TemplateItem updatedItem = (TemplateItem) LauncherActivity.this.fontItems.get(index);
                            // Font images are offset by one, so list index 1 maps to
                            // fontImageIds[0]; index 0 would go out of range and be caught below.
                            updatedItem.setImageId(AssetCatalog.fontImageIds[LauncherActivity.this.clickedIndex - 1]);
                            updatedItem.setMode("offline");
                            updatedItem.setBadge("null");
                            LauncherActivity.this.fontAdapter.k(index);
                            // pendingAction 14 marks that the permission result should continue
                            // with the downloaded font.
                            LauncherActivity.this.pendingAction = 14;
                            LauncherActivity.this.requestPermissionForFont();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute(Object result) {
                onDownloadResult((String) result);
            }
        });
    }

    private void selectModeTwo() {
        try {
            launchMode = 2;
            openSelectedEditor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGlowArt() {
        try {
            startActivity(new Intent(getApplicationContext(), GlowArtActivity.class));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), appContext.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            // pendingAction 17 opens the gallery for a name photo; every other value opens it for
            // a profile picture.
            if (pendingAction == 17) {
                intent.putExtra("namePhoto", true);
            } else {
                intent.putExtra("fromProfile", true);
            }
            // Request code 123 routes the picked image back through onActivityResult.
            startActivityForResult(intent, 123);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Builds the visiting card list: local ids first, then downloaded cards or their online urls
    private void loadVisitingCards() {
        try {
            // Every card item, local or online, is tagged with this category name.
            categoryName = "NameArt";
            Integer[] cardIds = EditorConfig.visitingCardIds;
            String[] cardUrls = AssetCatalog.visitingCardUrls;
            visitingCardPath = EditorConfig.getStoragePath(getApplicationContext()) + "/"
                    + EditorConfig.appName + "/.visitingCard";
            // The hidden .visitingCard folder is created on first use so that listing it below
            // returns an array rather than null.
            if (!(visitingCardDir = new File(visitingCardPath)).exists()) {
                visitingCardDir.mkdirs();
            }
            // Only .jpg files count as downloaded cards; list() can still return null, which the
            // null check below covers.
            visitingCardFiles = visitingCardDir.list(LauncherActivity::isJpgFile);
            visitingCardItems.clear();
            // Bundled cards always come first, so an online card's list position is offset by the
            // number of local ids.
            for (Integer cardId : cardIds) {
                ArtItem item = new ArtItem();
                item.setTemplatePath(String.valueOf(cardId));
                item.setTemplateDescription(categoryName);
                item.setOnline(false);
                visitingCardItems.add(item);
            }
            if (visitingCardFiles != null && visitingCardFiles.length != 0) {
                for (String url : cardUrls) {
                    boolean found = false;
                    for (String fileName : visitingCardFiles) {
                        // The sixth "/"-separated part of the url is compared with the stored file
                        // name; a url with fewer than six parts throws, and the exception ends the
                        // whole list build.
                        if (!url.split("/")[5].endsWith(fileName)) {
                            continue;
                        }
                        ArtItem item = new ArtItem();
                        item.setTemplatePath(visitingCardDir.getAbsolutePath() + "/" + fileName);
                        item.setTemplateDescription(categoryName);
                        item.setOnline(false);
                        visitingCardItems.add(item);
                        found = true;
                        break;
                    }
                    // A url with no matching file stays online, so the card keeps its place in the
                    // list and can still be downloaded.
                    if (!found) {
                        ArtItem item = new ArtItem();
                        item.setTemplatePath(url);
                        item.setTemplateDescription(categoryName);
                        item.setOnline(true);
                        visitingCardItems.add(item);
                    }
                }
            } else {
                // With no downloaded files, every url is added as online in the same order as
                // cardUrls.
                for (String url : cardUrls) {
                    ArtItem item = new ArtItem();
                    item.setTemplatePath(url);
                    item.setTemplateDescription(categoryName);
                    item.setOnline(true);
                    visitingCardItems.add(item);
                }
            }
            visitingCardAdapter = new VisitingCardAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestVisitingCard() {
        try {
            // The visiting card screen opens only after the storage permission callback runs.
            PermissionManager.requestStorage(this, this::openVisitingCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBackgroundsDownload() {
        try {
            startActivity(new Intent(getApplicationContext(), BackgroundsDownloadActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBackgroundsDownloadOnUiThread() {
        try {
            // Posting to the UI thread lets this be called from a background callback.
            runOnUiThread(this::openBackgroundsDownload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryContinueLaunch() {
        try {
            continueLaunch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPhotoInTextDownload() {
        try {
            // Request code 45834 matches photoInTextRequestCode.
            startActivityForResult(new Intent(getApplicationContext(), PhotoInTextDownloadActivity.class), 45834);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), appContext.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openProfileBackgroundDownload() {
        try {
            // Request code 45276 matches profileBackgroundRequestCode.
            startActivityForResult(new Intent(getApplicationContext(), ProfileBackgroundDownloadActivity.class), 45276);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), appContext.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isPngName(File file, String name) {
        return name.endsWith(".png");
    }

    private void showSearchKeyboard() {
        // The input method service may be missing, so a null check guards the call before the
        // keyboard is shown.
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchEditText, 0);
        }
    }

    private void loadOnlineContentIfConnected() {
        if (NetworkUtils.isConnected(getApplicationContext())) {
            loadOnlineContent();
        }
    }

    private void showNameKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(nameEditText, 0);
        }
    }

    private static boolean isPngFile(File file, String name) {
        return name.endsWith(".png");
    }

    private void openSmokeArtDownload() {
        try {
            // Request code 45976 matches smokeArtRequestCode.
            startActivityForResult(new Intent(getApplicationContext(), SmokeArtBackgroundsDownloadActivity.class),
                    45976);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), appContext.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectModeFour() {
        try {
            launchMode = 4;
            openSelectedEditor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectModeOne() {
        try {
            launchMode = 1;
            openTextEditor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void toggleKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService("input_method");
            if (inputMethodManager != null) {
                // toggleSoftInput hides the keyboard if it is already showing, so calling this
                // twice leaves the keyboard state unchanged.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isJpgFile(File file, String name) {
        return name.endsWith(".jpg");
    }

    final void toggleSearchKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openVisitingCard() {
        try {
            Intent intent = new Intent(getApplicationContext(), VisitingCardActivity.class);
            intent.putExtra("frame_selected_position", selectedFramePosition);
            intent.putExtra("visiting_data", visitingData);
            // Request code 45234 matches visitingCardRequestCode; the selected frame position and
            // card data travel with the intent.
            startActivityForResult(intent, 45234);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Shrinks the view's height to zero and then hides it
    final void collapseView(View view) {
        try {
            int initialHeight = view.getMeasuredHeight();
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    try {
                        // At the final frame the view is set to GONE instead of a height of zero,
                        // which also removes it from the layout. Its layout height stays at the
                        // last animated value.
                        if (interpolatedTime == 1.0F) {
                            view.setVisibility(View.GONE);
                        } else {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            // The height falls linearly with time; for example, 200 px at time
                            // 0.25 becomes 200 - 50 = 150 px.
                            layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
                            view.requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            // The duration is one millisecond per dp of height; for example, 300 px at density 2.0
            // runs for 150 ms.
            animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
            view.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
