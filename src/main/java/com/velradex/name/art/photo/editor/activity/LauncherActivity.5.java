package com.velradex.name.art.photo.editor.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.exitpage_new.ExitActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import resources.ColorRes;
import resources.ProgressTint;
import app.resources.StringRes;
import app.resources.TemplateItem;
import app.resources.ViewIds;

import network.NetworkUtils;

import adconsent.ConsentInfo;
import prefs.PreferenceHelper;
import consent.ConsentManager;

public class LauncherActivity extends BaseActivity
        implements EditTextBackEvent.OnBackListener, AdapterView.OnItemSelectedListener {
    RelativeLayout colorLayout;
    TextView subtitleText;
    private File iconsDownloadDir;         // <storage>/<app>/.nameArtSmokeIcons
    private File foregroundDownloadDir;    // <storage>/<app>/.nameArtSmokeFg
    private File backgroundsDir;           // <storage>/<app>/.nameArtSmoke
    private File presetFontsDir;           // <storage>/<app>/.nameArtPresetFonts
    private File downloadDir;
    private File imagesDir;
    RelativeLayout bottomLayout;
    GalleryAdapter fontAdapter;
    TemplateAdapter categoryAdapter;
    BackgroundAdapter artAdapter;
    LocalImageAdapter dpAdapter;
    TemplateAdapter2 firstAdapter;
    ProfileAdapter fancyAdapter;
    DrawerLayout drawerLayout;
    ScrollView scrollContainer;
    EditTextBackEvent searchInput;
    EditTextBackEvent nameEditText;
    CardView bannerCard;
    boolean isDrawerOpen;
    private FrameLayout adContainer;
    int currentTab;
    protected TextView footerText;
    private final ArrayList fontItems = new ArrayList<>();
    private final ArrayList backgroundItems;
    private final ArrayList categoryList;
    private final ArrayList itemList;
    private final ArrayList localItems;
    private final ArrayList downloadedItems;
    private final ArrayList items;
    private String folderName;
    private String[] fileNames;
    private int selectedProfilePosition;
    private RelativeLayout fontLayout2;
    private FrameLayout bannerContainer;
    private String selectedBackgroundResource;
    private AdView bannerAdView;
    private boolean isPermissionRequested;
    private boolean isActivityResultPending;
    private boolean isLoadingMore;
    private CardView progressCard;
    private View dividerThree;
    private View dividerEight;



    /**
     * Loads the banner only when the device is online and an ad size is set; otherwise the
     * container is hidden. Creation is posted to adContainer, so it runs on the UI thread after
     * the view's pending layout work.
     */
    final void loadBannerAd() {
        if (NetworkUtils.isOnline(this.getApplicationContext())) {
            this.adContainer.post(new Runnable() {
                public void run() {
                    if (NameArtApplication.getInstance().getSettings().getAdSize() != null) {
                        bannerAdView = new AdView(LauncherActivity.this);
                        bannerAdView.setAdUnitId(LauncherActivity.this.getString(StringRes.bannerAdUnitId));
                        bannerAdView.setAdSize(NameArtApplication.getInstance().getSettings().getAdSize());
                        // 393216 is 0x60000, ViewGroup.FOCUS_BLOCK_DESCENDANTS. It keeps the ad's
                        // children from taking focus away from the form fields.
                        bannerAdView.setDescendantFocusability(393216);
                        bannerAdView.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The load can finish after the activity is closing or being
                                // recreated. Adding views then would touch a dead window, so the
                                // result is dropped.
                                if (!LauncherActivity.this.isFinishing() && !LauncherActivity.this.isChangingConfigurations() && !LauncherActivity.this.isDestroyed()) {
                                    // Clears any previous banner so that repeated loads never
                                    // stack ad views in the container.
                                    adContainer.removeAllViews();
                                    // The view is added hidden and made visible only as the enter
                                    // animation starts, so it does not flash before animating.
                                    bannerAdView.setVisibility(View.GONE);
                                    adContainer.addView(bannerAdView);
                                    Animation animation1 = AnimationUtils.loadAnimation(LauncherActivity.this.getBaseContext(), AnimRes.adEnter);
                                    animation1.setStartOffset(0L);
                                    bannerAdView.startAnimation(animation1);
                                    bannerAdView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        AdRequest adRequest = (new AdRequest.Builder()).build();
                        bannerAdView.loadAd(adRequest);
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }

                }
            });

        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void openCreationsSafely() {
        try {
            openCreationsAfterLoad();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void scheduleSearchKeyboard() {
        try {
            // Runs showSearchKeyboard 400 ms later rather than right away. Any failure while
            // posting is rethrown unchecked.
            searchInput.postDelayed(this::showSearchKeyboard, 400);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Builds itemList as follows: first one offline entry per bundled resource id, then one entry
     * per smoke icon URL, in URL order. The icon, font, background and foreground URL arrays are
     * indexed together by i, so they must be the same length and order.
     */
    private void loadItemLists() {
        try {
            folderName = "NameArt";
            Integer[] resourceIds = EditorConfig.integerIdsSeventh;
            String[] smokeIconUrls = AssetCatalog.smokeArtIconUrls;
            String[] fontUrls = AssetCatalog.nameArtFontUrlsAlt;
            String[] smokeBgUrls = AssetCatalog.smokeArtBgUrls;
            String[] smokeForegroundUrls = AssetCatalog.smokeArtForegroundUrls;
            String smokeIconsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmokeIcons";
            String presetFontsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtPresetFonts";
            String smokePath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmoke";
            foregroundDownloadDir = new File(EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmokeFg");
            iconsDownloadDir = new File(smokeIconsPath);
            // The four cache folders are created up front, so the later existence checks and the
            // listing below work on directories that exist.
            if (!foregroundDownloadDir.exists()) {
                foregroundDownloadDir.mkdirs();
            }
            if (!iconsDownloadDir.exists()) {
                iconsDownloadDir.mkdirs();
            }
            backgroundsDir = new File(smokePath);
            if (!backgroundsDir.exists()) {
                backgroundsDir.mkdirs();
            }
            presetFontsDir = new File(presetFontsPath);
            if (!presetFontsDir.exists()) {
                presetFontsDir.mkdirs();
            }
            // Only file names accepted by isSmokeIconFile are listed. The listing is null if the
            // folder cannot be read, which falls through to the all-remote branch.
            String[] smokeFiles = iconsDownloadDir.list((dir, filename) -> isSmokeIconFile(dir, filename));


            itemList.clear();
            for (Integer ids : resourceIds) {
                ArtItem artItem = new ArtItem();
                artItem.setPath(String.valueOf(ids));
                artItem.setSource("offline");
                artItem.setName(folderName);
                artItem.setThumbPath("offline");
                artItem.setFullPath("offline");
                // Here false marks an item whose files are already local. Remote entries below use
                // true, meaning they still need downloading.
                artItem.setDownloaded(false);
                itemList.add(artItem);
            }
            boolean cd = false;
            if (smokeFiles != null && smokeFiles.length != 0) {
                for (int i = 0; i < smokeIconUrls.length; i++) {
                    for (String localFile : smokeFiles) {
                        String name2222 = smokeIconUrls[i].split("/")[6];
                        if (name2222.endsWith(localFile)) {
                            ArtItem artItem = new ArtItem();
                            artItem.setPath(iconsDownloadDir.getAbsolutePath() + "/" + localFile);
                            String[] urlSplit = smokeBgUrls[i].split("/");
                            String bgName = backgroundsDir.getAbsolutePath() + "/" + urlSplit[6];
                            File bgFile = new File(bgName);
                            // An icon counts as local only when its background is also cached. If
                            // only the icon is on disk, the entry stays remote and will be
                            // downloaded again.
                            if (bgFile.exists()) {
                                artItem.setThumbPath(bgName);
                                // The foreground is optional. fullPath is set only when a
                                // foreground URL exists for this index and its file is already
                                // cached.
                                if (foregroundDownloadDir != null && smokeForegroundUrls != null && smokeForegroundUrls.length > 0) {
                                    if (smokeForegroundUrls[i].contains("https")) {
                                        String[] fgSplit = smokeForegroundUrls[i].split("/");
                                        String fgName = foregroundDownloadDir.getAbsolutePath() + "/" + fgSplit[6];
                                        File fgFile = new File(fgName);
                                        if (fgFile.exists()) {
                                            artItem.setFullPath(fgName);
                                        }
                                    }
                                }
                                artItem.setName(folderName);
                                artItem.setSource(fontUrls[i]);
                                artItem.setDownloaded(false);
                                itemList.add(artItem);


                            } else {
                                ArtItem art1 = new ArtItem();
                                art1.setPath(smokeIconUrls[i]);
                                art1.setSource(fontUrls[i]);
                                art1.setName(folderName);
                                art1.setThumbPath(smokeBgUrls[i]);
                                if (smokeForegroundUrls != null && smokeForegroundUrls.length > 0 && smokeForegroundUrls[i].contains("https")) {
                                    art1.setFullPath(smokeForegroundUrls[i]);
                                }

                                art1.setDownloaded(true);
                                itemList.add(art1);
                            }
                            // cd records that this URL matched a cached icon. It is reset after
                            // each URL, so every URL adds exactly one entry.
                            cd = true;
                            break;
                        }
                    }
                    // No cached file matched this URL, so a remote entry is added with the same
                    // fields as the no-cache branch.
                    if (!cd) {
                        ArtItem art1 = new ArtItem();
                        art1.setPath(smokeIconUrls[i]);
                        art1.setSource(fontUrls[i]);
                        art1.setName(folderName);
                        art1.setThumbPath(smokeBgUrls[i]);
                        if (smokeForegroundUrls != null && smokeForegroundUrls.length > 0 && smokeForegroundUrls[i].contains("https")) {
                            art1.setFullPath(smokeForegroundUrls[i]);
                        }

                        art1.setDownloaded(true);
                        itemList.add(art1);
                    }
                    cd = false;
                }
            } else {
                for (int i = 0; i < smokeIconUrls.length; i++) {
                    ArtItem artItem = new ArtItem();
                    artItem.setPath(smokeIconUrls[i]);
                    artItem.setSource(fontUrls[i]);
                    artItem.setName(folderName);
                    artItem.setThumbPath(smokeBgUrls[i]);
                    if (smokeForegroundUrls != null && smokeForegroundUrls.length > 0 && smokeForegroundUrls[i].contains("https")) {
                        artItem.setFullPath(smokeForegroundUrls[i]);
                    }
                    artItem.setDownloaded(true);
                    itemList.add(artItem);
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        try {
            // The adapter is created even if building the list failed, so the screen still gets an
            // adapter over whatever entries were added.
            firstAdapter = new TemplateAdapter2();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    private static boolean isPngFileFilter(File dir, String filename) {
        return filename.endsWith(".png");
    }

    private void clearSearchInput() {
        nameEditText.requestFocus();
        if (nameEditText.getText() != null) {
            nameEditText.getText().clear();
        }
        nameEditText.setCursorVisible(true);
        // The banner card gives up focus so the cleared name field keeps it. The keyboard is then
        // shown 400 ms later, after focus has moved.
        bannerCard.setFocusable(false);
        bannerCard.setFocusableInTouchMode(false);
        scheduleKeyboardForDialog();
    }

    private void scheduleKeyboardForDialog() {
        try {
            nameEditText.postDelayed(this::showKeyboardForDialog, 400);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private void openDpBackgroundsDownload() {
        try {
            // Request code 45876 routes the returned list to the categoryList update in
            // onActivityResult.
            startActivityForResult(new Intent(getApplicationContext(), DpBackgroundsDownloadActivity.class), 45876);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.activityNotFoundMessage), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the card that shows progress for this download. A second download started before the
     * first ends replaces it, because only one card is stored.
     */
    public void startCoverDownload(ArtItem coverItem, int i, CardView coverBg) {
        progressCard = coverBg;
        new CoverImageTask(coverItem, i).execute(new String[0]);
    }

    public void startImageDownload(ArtItem item, int i, CardView paddingLay) {
        progressCard = paddingLay;
        new ImageDownloadTask(item, i).execute(new String[0]);
    }

    public void startThumbnailDownload(ArtItem item, int i, CardView paddingLay) {
        progressCard = paddingLay;
        // The target name is the text after the last "/" of the item URL.
        String fileName = item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1);
        for (File files : presetFontsDir.listFiles()) {
            // This ends true only if presetFontsDir already holds a file with that exact name.
            // Later files overwrite the flag until a match breaks the loop.
            isPermissionRequested = files.getAbsolutePath().substring(files.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName);
            if (isPermissionRequested) {
                break;
            }
        }

        new ThumbnailTask(item, i).execute(new String[0]);
    }

    public void startFullImageDownload(ArtItem item, int i, CardView paddingLay) {
        progressCard = paddingLay;
        String fileName = item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1);
        for (File files : presetFontsDir.listFiles()) {
            isPermissionRequested = files.getAbsolutePath().substring(files.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName);
            if (isPermissionRequested) {
                break;
            }
        }
        new FullImageTask(item, i).execute(new String[0]);
    }

    /**
     * Converts dp to pixels using densityDpi / 160, truncated toward zero. For example, 8 dp at
     * 480 dpi gives 8 * 3 = 24 px.
     */
    public int dpToPx(float f, Context context) {
        return (int) (f * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }

    @Override
    protected void onActivityResult(int result, int coverImageType, Intent resultData) {
        super.onActivityResult(result, coverImageType, resultData);
        // This compares the second parameter with 0xFFFFFFFF, which is -1, the value of
        // Activity.RESULT_OK. The first parameter is the request code given to
        // startActivityForResult (45876, 45276, 40). So the named blocks below run only for
        // results that came back OK.
        if (coverImageType == 0xFFFFFFFF) {


            if (result == 45656) {
                if (resultData != null) {
                    ArrayList itemList = (ArrayList) resultData.getSerializableExtra("download_item_list");
                    if (itemList != null && itemList.size() > 0) {
                        for (int i = 0; i < this.items.size(); i++) {
                            int j = 0;
                            while (true) {
                                if (j < itemList.size()) {
                                    // A row changes only when its position in items equals a
                                    // returned item's id. So ids must be list positions, not
                                    // stable keys.
                                    if (i == ((TemplateItem) itemList.get(j)).getId()) {
                                        ((TemplateItem) this.items.get(i)).setPath(AssetCatalog.idsP[i - AssetCatalog.integerIdsTwelfth.length]);
                                        ((TemplateItem) this.items.get(i)).setSource("offline");
                                        ((TemplateItem) this.items.get(i)).setFileName("null");
                                        fancyAdapter.refreshItem(i);
                                        break;
                                    }
                                    j++;
                                } else
                                    break;
                            }
                        }
                    }
                }
            }

            if (result == 45834) {
                if (resultData != null) {
                    ArrayList itemList2 = (ArrayList) resultData.getSerializableExtra("download_item_list");
                    if (itemList2 != null && itemList2.size() > 0) {

                        for (int i = 0; i < this.fontItems.size(); i++) {
                            int j = 0;
                            while (true) {
                                if (j < itemList2.size()) {
                                    if (i == ((TemplateItem) itemList2.get(j)).getId()) {
                                        ((TemplateItem) this.fontItems.get(i)).setPath(AssetCatalog.idsQ[i - 1]);
                                        ((TemplateItem) this.fontItems.get(i)).setSource("offline");
                                        ((TemplateItem) this.fontItems.get(i)).setFileName("null");
                                        this.fontAdapter.refreshItem(i);
                                        break;
                                    }
                                    j++;
                                } else
                                    break;
                            }
                        }
                    }
                }
            } else if (result == 45234) {
                if (resultData != null) {
                    ArrayList<ArtItem> itemList3 = (ArrayList) resultData.getSerializableExtra("download_item_list");
                    if (itemList3 != null && itemList3.size() > 0) {
                        // Returned items are appended every time, so repeated returns can add the
                        // same entries to downloadedItems more than once.
                        this.downloadedItems.addAll(itemList3);
                    }
                    try {
                        for (int i = 0; i < localItems.size(); i++) {
                            if (((ArtItem) localItems.get(i)).getPath() != null) {
                                // The path is cut at the first ".jpg" match and then at the last
                                // "/". What is left is the bare file name used to pair local rows
                                // with downloaded ones.
                                String ext1 = ((ArtItem) localItems.get(i)).getPath().split(".jpg")[0];
                                String name1 = ext1.substring(ext1.lastIndexOf("/") + 1);

                                // itemList3 may be null here. That case is caught by the
                                // surrounding catch and skips all updates.
                                for (int k = 0; k < itemList3.size(); k++) {

                                    String s = itemList3.get(k).getPath();
                                    String ext2 = s.split(".jpg")[0];
                                    String name2 = ext2.substring(ext2.lastIndexOf("/") + 1);
                                    if (name1.equals(name2)) {
                                        ((ArtItem) localItems.get(i)).setPath(s);
                                        ((ArtItem) localItems.get(i)).setDownloaded(false);
                                        dpAdapter.refreshItem(i);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (result == 45876) {
                if (resultData != null) {
                    ArrayList<String> ArrayList = resultData.getStringArrayListExtra("download_item_list");
                    if (ArrayList != null && ArrayList.size() > 0) {
                        int counter = 0;
                        for (int i = 0; i < categoryList.size(); i++) {
                            String[] se = ((ArtItem) categoryList.get(i)).getPath().split("/");
                            String imgName = se[se.length - 1];
                            for (String path : ArrayList) {
                                // Each returned entry is expected as "name@path@thumb". Entries
                                // that do not split into exactly three parts are skipped without
                                // notice.
                                String[] pathSplit = path.split("@");
                                if (pathSplit.length == 3) {
                                    String imgName2 = pathSplit[0];
                                    if (Objects.equals(imgName, imgName2)) {
                                        String pathToSeT = pathSplit[1];
                                        String thumbPathToSeT = pathSplit[2];
                                        ((ArtItem) categoryList.get(i)).setPath(pathToSeT);
                                        ((ArtItem) categoryList.get(i)).setThumbPath(thumbPathToSeT);
                                        ((ArtItem) categoryList.get(i)).setDownloaded(false);
                                        categoryAdapter.refreshItem(i);
                                        counter++;
                                        break;
                                    }
                                }
                            }
                            // Scanning stops once as many rows have been updated as there were
                            // returned entries. Each entry updates at most one row, because of the
                            // break above.
                            if (counter == ArrayList.size()) {
                                break;
                            }
                        }
                    }

                }
            } else if (result == 45976) {
                if (resultData != null) {
                    ArrayList<ArtItem> itemList4 = (ArrayList) resultData.getSerializableExtra("download_item_list");
                    try {
                        if (itemList4 != null && itemList4.size() > 0) {
                            for (int i = 0; i < this.itemList.size(); i++) {
                                // The name is taken before the first ".png" match. A row whose
                                // path has no "/" keeps the whole prefix as its name.
                                String ext1 = ((ArtItem) this.itemList.get(i)).getPath().split(".png")[0];
                                String imgName = ext1.substring(ext1.lastIndexOf("/") + 1);
                                // There is no break after a match, so every matching returned item
                                // is applied to the same row. The last match wins.
                                for (int k = 0; k < itemList4.size(); k++) {
                                    String s = itemList4.get(k).getPath();
                                    String s2 = itemList4.get(k).getThumbPath();
                                    String s3 = itemList4.get(k).getFullPath();
                                    String ext2 = s.split(".png")[0];
                                    String imgName2 = ext2.substring(ext2.lastIndexOf("/") + 1);
                                    if (imgName.equals(imgName2)) {
                                        ((ArtItem) this.itemList.get(i)).setPath(s);
                                        ((ArtItem) this.itemList.get(i)).setSource("offline");
                                        ((ArtItem) this.itemList.get(i)).setThumbPath(s2);
                                        ((ArtItem) this.itemList.get(i)).setFullPath(s3);
                                        ((ArtItem) this.itemList.get(i)).setDownloaded(false);
                                        firstAdapter.refreshItem(i);
                                    }
                                }
                                if (itemList4.size() == 0) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            } else if (result == 123) {
                if (resultData != null) {
                    // The saved path, the chosen profile slot and the chosen background are sent
                    // on to ProfilePicEditActivity. Its result comes back under request code
                    // 45276.
                    String path = resultData.getStringExtra("save_path");
                    Intent i = new Intent(getApplicationContext(), ProfilePicEditActivity.class);
                    i.putExtra("FinalGalleryPath", path);
                    i.putExtra("selectedProfilePosition", selectedProfilePosition);
                    i.putExtra("ProfilePicBg", selectedBackgroundResource);
                    startActivityForResult(i, 45276);
                    // isLoadingMore stays true from this launch until the 45276 result arrives
                    // with data.
                    isLoadingMore = true;
                }
            } else if (result == 45276) {

                if (resultData != null) {
                    // While isActivityResultPending is set, the returned list is ignored, but
                    // isLoadingMore is still cleared below.
                    if (!isActivityResultPending) {
                        ArrayList<String> ArrayList = resultData.getStringArrayListExtra("download_item_list");
                        if (ArrayList != null && ArrayList.size() > 0) {
                            int counter = 0;
                            for (int i = 0; i < backgroundItems.size(); i++) {
                                String[] se = ((ArtItem) backgroundItems.get(i)).getPath().split("/");
                                String imgName = se[se.length - 1];
                                for (String path : ArrayList) {
                                    String[] pathSplit = path.split("@");
                                    if (pathSplit.length == 3) {
                                        String imgName2 = pathSplit[0];
                                        if (Objects.equals(imgName, imgName2)) {
                                            String pathToSeT = pathSplit[1];
                                            String thumbPathToSeT = pathSplit[2];
                                            ((ArtItem) backgroundItems.get(i)).setPath(pathToSeT);
                                            ((ArtItem) backgroundItems.get(i)).setThumbPath(thumbPathToSeT);
                                            ((ArtItem) backgroundItems.get(i)).setDownloaded(false);
                                            artAdapter.refreshItem(i);
                                            counter++;
                                            break;
                                        }
                                    }
                                }
                                if (counter == ArrayList.size()) {
                                    break;
                                }
                            }
                        }

                    }
                    // This is cleared only when resultData is non-null. A null result leaves
                    // isLoadingMore true.
                    isLoadingMore = false;
                }
            }
        }
        // This sits outside the RESULT_OK check. So whatever ExitActivity, started with request
        // code 40 in onBackPressed, returns, this launcher finishes.
        if (result == 40) {
            finish();
        }
    }

    private void openSearchTab() {
        try {
            // Tab 3 is recorded before the dialog opens, so the dialog sees the search tab as
            // current.
            currentTab = 3;
            showSearchDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAdConsent() {
        try {
            // The consent progress panel is shown while the request runs and hidden in the
            // callback.
            bannerContainer.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.consentProgress);
            ProgressTint.apply(progressBar.getIndeterminateDrawable(), getResources().getColor(ColorRes.progressTint));
            NameArtApplication.getInstance().getConsent().requestConsentUpdate(LauncherActivity.this, new ConsentManager.ConsentListener() {
                @Override
                public void onConsentUpdated(ConsentInfo consentInfo) {
                    bannerContainer.setVisibility(View.GONE);
                    if (NameArtApplication.getInstance().getConsent().isConsentAvailable()) {
                        SharedPreferences preferences = PreferenceHelper.getPrefs(getApplicationContext());
                        // The stored flag makes this block run once per install: the first time
                        // consent allows ads, ads are marked allowed and the banner loads. Later
                        // updates skip it.
                        if (!preferences.getBoolean("can_request_ads", false)) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("can_request_ads", true);
                            editor.apply();
                            NameArtApplication.getInstance().getSettings().markAdsAllowed();
                            loadBannerAd();
                        }
                    }
                    // The consent option row and its divider appear only when ads are on and
                    // consent is required, so users who need the choice can reach it.
                    if (NameArtApplication.getInstance().isAdsEnabled() && NameArtApplication.getInstance().getConsent().isConsentRequired()) {
                        colorLayout.setVisibility(View.VISIBLE);
                        dividerThree.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An open drawer is closed first, so back never reaches the exit screen while the
            // drawer is showing.
            if (isDrawerOpen) {
                drawerLayout.closeDrawer(scrollContainer);
            } else {
                // The exit-pending flag is set before ExitActivity opens. Its request code 40
                // makes this launcher finish when that screen returns.
                NameArtApplication.getInstance().getSettings().setExitPending(true);
                startActivityForResult(new Intent(getApplicationContext(), ExitActivity.class), 40);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
