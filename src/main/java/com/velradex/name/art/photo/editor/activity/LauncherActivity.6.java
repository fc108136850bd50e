package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.exitpage_new.AdSyncThread;

import ads.AdSyncCallback;
import app.resources.ArtItem;
import resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import permissions.PermissionManager;

import java.io.File;
import java.util.ArrayList;

public class LauncherActivity extends BaseActivity implements
        EditTextBackEvent.OnBackListener, AdapterView.OnItemSelectedListener {
    /**
     * This flag is static, so it is shared by every instance of this activity and survives
     * recreation while the process lives.
     */
    static boolean sessionStarted;
    private File dpDir;
    Chip chipAll;
    protected TextView fontLabel;
    private boolean isResultProcessStarted;
    private File backgroundsDir;
    Chip chipBackgrounds;
    protected TextView colorLabel;
    TemplateAdapter categoryAdapter;
    Chip shadowChip;
    protected TextView colorLabel2;
    EditTextBackEvent editTextBack;
    ProfileAdapter fancyAdapter;
    Chip glowChip;
    protected TextView glowLabel;
    int downloadCountA;
    Chip strokeChip;
    protected TextView fontLabel2;
    private SharedPreferences preferences;
    private int pendingRequestCode;
    Chip gradientChip;
    protected TextView backgroundLabel;
    int downloadCountB;
    Chip backgroundChip;
    protected TextView backgroundLabel2;
    int currentTab;
    Chip textureChip;
    protected TextView frameLabel;
    private File exportFile;
    Chip frameChip;
    protected TextView rotationLabel;
    private File cacheDir;
    Chip stickerChip;
    protected TextView effectLabel;
    String currentTitle;
    Chip effectChip;
    protected TextView exposureLabel;
    private TextView titleView;
    Chip alignChip;
    protected TextView sizeLabel;
    private AdSyncCallback adController;
    TextView headerTextView;
    Chip sizeChip;
    protected TextView italicLabel;
    private AdSyncThread exitPageHelper;
    ProgressDialog progressDialog;
    CardView frameCard;
    protected TextView boldLabel;
    private CardView cardOne;
    CardView stickerCard;
    protected TextView alignLabel2;
    String coverPath;
    private CardView cardTwo;
    CardView effectCard;
    protected TextView lineLabel;
    private CardView cardThree;
    protected TextView rotationLabel2;
    private CardView cardFour;
    protected TextView opacityLabel;
    String secondCoverPath;
    private CardView cardFive;
    protected TextView sharpnessLabel;
    BackgroundAdapter artAdapter;
    private CardView backgroundCard;
    LinearLayout toolbarLayout;
    protected TextView subtitleLabel;
    private DisplayMetrics displayMetrics;
    int selectedTabIndex;
    protected TextView hintLabel;
    private int selectedProfilePosition;
    private LinearLayout bottomBarLayout;
    private File cacheDir2;
    protected TextView doneLabel;
    Dialog dialogB;
    LinearLayout listLayout;
    protected TextView cancelLabel;
    RelativeLayout fontLayout;
    protected TextView headerText;
    String downloadPath;
    RelativeLayout colorLayout;
    protected TextView shareLabel;
    EditTextBackEvent searchInput;
    RelativeLayout rowThree;
    protected TextView resetLabel;
    String languageCode;
    RelativeLayout contentLayout;
    protected TextView aspectLabel;
    private RelativeLayout rowFive;
    protected TextView backLabel;
    String currentFileName;
    private RelativeLayout backgroundLayout;
    private String[] firstLabels;
    protected TextView cornerLabel;
    private RelativeLayout dpLayout;
    private String[] templateDescriptions;
    protected TextView dropLabel;
    private File cacheImageFile;
    private RelativeLayout fontLayout4;
    private String[] fileNames;
    protected TextView edgeLabel;
    protected TextView fadeLabel;
    TextView statusLabel;
    protected TextView colorValueLabel;
    private boolean isLoading;
    TextView hintTextView;
    ScrollView scrollContainer;
    protected TextView hueLabel;
    private File cacheFile;
    DrawerLayout drawerLayout;
    protected TextView footerText;
    protected TextView jitterLabel;
    private File bannerFile;
    LinearLayout fontPanel;
    String selectedFontName;
    protected TextView kernLabel;
    LinearLayout bottomBar;
    private View dividerOne;
    protected TextView labelFive;
    LinearLayout shadowPanel;
    private View dividerTwo;
    protected TextView labelSix;
    LinearLayout glowPanel;
    private View dividerThree;
    protected TextView labelSeven;
    String selectedBackgroundName;
    LinearLayout strokePanel;
    private View dividerFour;
    private ShimmerFrameLayout shimmerLayout;
    String pathA;
    LinearLayout backgroundPanel;
    private View dividerFive;
    private boolean isPermissionRequested;
    String pathB;
    RelativeLayout effectLayout;
    private View dividerSix;
    AppCompatImageView proBadgeImageView;
    RelativeLayout alignLayout;
    private View dividerSeven;
    private ArtItem nativeAdView;
    RelativeLayout bottomLayout;
    private View dividerEight;
    RelativeLayout italicLayout;
    ChipGroup chipGroupView;
    TextView emptyTextView;
    RecyclerView recyclerView;
    RelativeLayout boldLayout;
    RecyclerView templateRecycler;
    AppCompatImageView menuImageView;
    protected TextView brightnessLabel;
    private FrameLayout bannerContainer;
    RecyclerView stickerRecycler;
    ImageView previewImageView;
    protected TextView warningLabel;
    private FrameLayout adContainer;
    RecyclerView textureRecycler;
    DisplayMetrics displayMetrics2;
    protected TextView captionLabel;
    private AdView bannerAdView;
    RecyclerView frameRecycler;
    DrawerLayout.e_2 drawerToggle;
    protected TextView contrastLabel;
    private String selectedBackgroundResource;
    RecyclerView effectRecycler;
    Chip italicChip;
    protected TextView helpLabel;
    private boolean isActivityResultPending;
    /**
     * The list is final and created empty, so it is never null. Items are added to and cleared
     * from this same instance rather than replaced.
     */
    private final ArrayList itemList = new ArrayList<>();
    /**
     * These final fields have no initializer here, so each must be assigned exactly once in every
     * constructor path.
     */
    private final int colorColumnCount;
    private final int fontColumnCount;
    private final int categoryColumnCount;
    private final int requestCodeGlow;
    private final ArrayList backgroundItems;
    private final ArrayList localItems;
    private final ArrayList fontItems;

    /**
     * onCreate sets up the permissions and layout, the banner ad and all views, the label arrays,
     * the reset of the editor flags, the restored state, and the lists and listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setup step sits inside one try. If any call throws, the stack trace is printed and
        // all later steps are skipped. The fields those steps would have set stay null, and the
        // activity stays open in that partly built state.
        try {
            // PermissionManager is initialized before setContentView. The permission check below
            // relies on that initialization.
            PermissionManager.initialize(this, context.getResources().getString(StringRes.permissionMessage));
            setContentView(LayoutIds.activityLauncher);

            this.adContainer = findViewById(ViewIds.adContainer);
            // The permission-dependent start runs only when the permissions are already granted.
            // Otherwise it does not run from here. The shared views are still looked up after this
            // branch, so checkPermissionAndStart() can use only adContainer and whatever was
            // assigned before this point.
            if (PermissionManager.hasPermissions(this)) {
                checkPermissionAndStart();
            }

            // The banner is set up before bannerContainer is looked up. Any code in
            // setupBannerAd() that uses bannerContainer will see null here.
            setupBannerAd();
            bannerContainer = findViewById(ViewIds.bannerContainer);
            this.recyclerView = findViewById(ViewIds.recyclerView);
            this.toolbarLayout = findViewById(ViewIds.toolbarLayout);
            this.templateRecycler = findViewById(ViewIds.templateRecycler);
            // Other screens must use the same preference file name and mode to read or write these
            // values.
            this.preferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
            this.fontLayout = findViewById(ViewIds.fontLayout);
            this.previewImageView = findViewById(ViewIds.previewImageView);
            this.rowThree = findViewById(ViewIds.rowThree);
            this.colorLayout = findViewById(ViewIds.colorLayout);
            this.contentLayout = findViewById(ViewIds.contentLayout);
            this.rowFive = findViewById(ViewIds.rowFive);
            this.backgroundLayout = findViewById(ViewIds.backgroundLayout);
            this.dpLayout = findViewById(ViewIds.dpLayout);
            this.fontLayout4 = findViewById(ViewIds.fontLayout4);
            this.aspectLabel = findViewById(ViewIds.aspectLabel);
            this.backLabel = findViewById(ViewIds.backLabel);
            this.fontPanel = findViewById(ViewIds.fontPanel);
            this.bottomBar = findViewById(ViewIds.bottomBar);
            this.shadowPanel = findViewById(ViewIds.shadowPanel);
            this.glowPanel = findViewById(ViewIds.glowPanel);
            this.strokePanel = findViewById(ViewIds.strokePanel);
            this.backgroundPanel = findViewById(ViewIds.backgroundPanel);
            this.effectLayout = findViewById(ViewIds.effectLayout);
            this.alignLayout = findViewById(ViewIds.alignLayout);
            this.bottomLayout = findViewById(ViewIds.bottomLayout);
            this.italicLayout = findViewById(ViewIds.italicLayout);
            this.boldLayout = findViewById(ViewIds.boldLayout);
            this.titleView = findViewById(ViewIds.titleView);
            this.listLayout = findViewById(ViewIds.listLayout);
            this.shimmerLayout = findViewById(ViewIds.shimmerLayout);

            // The dialog is only created and given its message here. It is shown elsewhere.
            // Because it is built on each onCreate, a recreated activity gets a fresh dialog.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(context.getResources().getString(StringRes.progressMessage));

            this.bottomBarLayout = findViewById(ViewIds.bottomBarLayout);
            this.dividerOne = findViewById(ViewIds.dividerOne);
            this.dividerTwo = findViewById(ViewIds.dividerTwo);
            this.dividerThree = findViewById(ViewIds.dividerThree);
            this.dividerFour = findViewById(ViewIds.dividerFour);
            this.dividerFive = findViewById(ViewIds.dividerFive);
            this.dividerSix = findViewById(ViewIds.dividerSix);
            this.dividerSeven = findViewById(ViewIds.dividerSeven);
            this.dividerEight = findViewById(ViewIds.dividerEight);

            this.cardOne = findViewById(ViewIds.cardOne);
            this.cardTwo = findViewById(ViewIds.cardTwo);
            this.cardThree = findViewById(ViewIds.cardThree);
            this.cardFour = findViewById(ViewIds.cardFour);
            this.cardFive = findViewById(ViewIds.cardFive);
            this.backgroundCard = findViewById(ViewIds.backgroundCard);

            // This array has 24 entries, and the resource at index 4 appears again at index 21.
            // Code that indexes this array by position must keep that order and length in step
            // with the items it labels.
            this.firstLabels = new String[]{
                    context.getResources().getString(StringRes.firstLabel1),
                    context.getResources().getString(StringRes.firstLabel2),
                    context.getResources().getString(StringRes.firstLabel3),
                    context.getResources().getString(StringRes.firstLabel4),
                    context.getResources().getString(StringRes.firstLabel5),
                    context.getResources().getString(StringRes.firstLabel6),
                    context.getResources().getString(StringRes.firstLabel7),
                    context.getResources().getString(StringRes.firstLabel8),
                    context.getResources().getString(StringRes.firstLabel9),
                    context.getResources().getString(StringRes.firstLabel10),
                    context.getResources().getString(StringRes.firstLabel11),
                    context.getResources().getString(StringRes.firstLabel12),
                    context.getResources().getString(StringRes.firstLabel13),
                    context.getResources().getString(StringRes.firstLabel14),
                    context.getResources().getString(StringRes.firstLabel15),
                    context.getResources().getString(StringRes.firstLabel16),
                    context.getResources().getString(StringRes.firstLabel17),
                    context.getResources().getString(StringRes.firstLabel18),
                    context.getResources().getString(StringRes.firstLabel19),
                    context.getResources().getString(StringRes.firstLabel20),
                    context.getResources().getString(StringRes.firstLabel21),
                    context.getResources().getString(StringRes.firstLabel5),
                    context.getResources().getString(StringRes.firstLabel22),
                    context.getResources().getString(StringRes.firstLabel23)
            };

            // This array holds 52 entries, one per description resource, in numeric order.
            // Positions used as indexes here must stay below 52.
            this.templateDescriptions = new String[]{
                    context.getResources().getString(StringRes.templateDescription1),
                    context.getResources().getString(StringRes.templateDescription2),
                    context.getResources().getString(StringRes.templateDescription3),
                    context.getResources().getString(StringRes.templateDescription4),
                    context.getResources().getString(StringRes.templateDescription5),
                    context.getResources().getString(StringRes.templateDescription6),
                    context.getResources().getString(StringRes.templateDescription7),
                    context.getResources().getString(StringRes.templateDescription8),
                    context.getResources().getString(StringRes.templateDescription9),
                    context.getResources().getString(StringRes.templateDescription10),
                    context.getResources().getString(StringRes.templateDescription11),
                    context.getResources().getString(StringRes.templateDescription12),
                    context.getResources().getString(StringRes.templateDescription13),
                    context.getResources().getString(StringRes.templateDescription14),
                    context.getResources().getString(StringRes.templateDescription15),
                    context.getResources().getString(StringRes.templateDescription16),
                    context.getResources().getString(StringRes.templateDescription17),
                    context.getResources().getString(StringRes.templateDescription18),
                    context.getResources().getString(StringRes.templateDescription19),
                    context.getResources().getString(StringRes.templateDescription20),
                    context.getResources().getString(StringRes.templateDescription21),
                    context.getResources().getString(StringRes.templateDescription22),
                    context.getResources().getString(StringRes.templateDescription23),
                    context.getResources().getString(StringRes.templateDescription24),
                    context.getResources().getString(StringRes.templateDescription25),
                    context.getResources().getString(StringRes.templateDescription26),
                    context.getResources().getString(StringRes.templateDescription27),
                    context.getResources().getString(StringRes.templateDescription28),
                    context.getResources().getString(StringRes.templateDescription29),
                    context.getResources().getString(StringRes.templateDescription30),
                    context.getResources().getString(StringRes.templateDescription31),
                    context.getResources().getString(StringRes.templateDescription32),
                    context.getResources().getString(StringRes.templateDescription33),
                    context.getResources().getString(StringRes.templateDescription34),
                    context.getResources().getString(StringRes.templateDescription35),
                    context.getResources().getString(StringRes.templateDescription36),
                    context.getResources().getString(StringRes.templateDescription37),
                    context.getResources().getString(StringRes.templateDescription38),
                    context.getResources().getString(StringRes.templateDescription39),
                    context.getResources().getString(StringRes.templateDescription40),
                    context.getResources().getString(StringRes.templateDescription41),
                    context.getResources().getString(StringRes.templateDescription42),
                    context.getResources().getString(StringRes.templateDescription43),
                    context.getResources().getString(StringRes.templateDescription44),
                    context.getResources().getString(StringRes.templateDescription45),
                    context.getResources().getString(StringRes.templateDescription46),
                    context.getResources().getString(StringRes.templateDescription47),
                    context.getResources().getString(StringRes.templateDescription48),
                    context.getResources().getString(StringRes.templateDescription49),
                    context.getResources().getString(StringRes.templateDescription50),
                    context.getResources().getString(StringRes.templateDescription51),
                    context.getResources().getString(StringRes.templateDescription52)
            };

            // This array holds 12 entries. Indexes 4, 6, 8 and 11 reuse firstLabel resources
            // rather than fileName ones. Editing those firstLabel strings therefore changes these
            // entries as well.
            this.fileNames = new String[]{
                    context.getResources().getString(StringRes.fileName1),
                    context.getResources().getString(StringRes.fileName2),
                    context.getResources().getString(StringRes.fileName3),
                    context.getResources().getString(StringRes.fileName4),
                    context.getResources().getString(StringRes.firstLabel13),
                    context.getResources().getString(StringRes.fileName6),
                    context.getResources().getString(StringRes.firstLabel10),
                    context.getResources().getString(StringRes.fileName8),
                    context.getResources().getString(StringRes.firstLabel22),
                    context.getResources().getString(StringRes.fileName10),
                    context.getResources().getString(StringRes.fileName11),
                    context.getResources().getString(StringRes.firstLabel12)
            };

            stickerRecycler = findViewById(ViewIds.stickerRecycler);
            textureRecycler = findViewById(ViewIds.textureRecycler);
            frameRecycler = findViewById(ViewIds.frameRecycler);
            effectRecycler = findViewById(ViewIds.effectRecycler);

            // The metrics come from the resources, not from a window. They reflect the
            // configuration this activity instance was created with.
            displayMetrics = getResources().getDisplayMetrics();

            menuImageView = findViewById(ViewIds.menuImageView);
            drawerLayout = findViewById(ViewIds.drawerLayout);
            scrollContainer = findViewById(ViewIds.scrollContainer);
            backgroundChip = findViewById(ViewIds.backgroundChip);
            gradientChip = findViewById(ViewIds.gradientChip);
            strokeChip = findViewById(ViewIds.strokeChip);
            glowChip = findViewById(ViewIds.glowChip);
            shadowChip = findViewById(ViewIds.shadowChip);
            italicChip = findViewById(ViewIds.italicChip);
            chipAll = findViewById(ViewIds.chipAll);
            chipBackgrounds = findViewById(ViewIds.chipBackgrounds);
            textureChip = findViewById(ViewIds.textureChip);
            frameChip = findViewById(ViewIds.frameChip);
            stickerChip = findViewById(ViewIds.stickerChip);
            effectChip = findViewById(ViewIds.effectChip);
            alignChip = findViewById(ViewIds.alignChip);
            sizeChip = findViewById(ViewIds.sizeChip);
            chipGroupView = findViewById(ViewIds.chipGroupView);

            glowLabel = findViewById(ViewIds.glowLabel);
            fontLabel2 = findViewById(ViewIds.fontLabel2);
            backgroundLabel = findViewById(ViewIds.backgroundLabel);
            helpLabel = findViewById(ViewIds.helpLabel);
            cancelLabel = findViewById(ViewIds.cancelLabel);
            rotationLabel2 = findViewById(ViewIds.rotationLabel2);
            sharpnessLabel = findViewById(ViewIds.sharpnessLabel);
            lineLabel = findViewById(ViewIds.lineLabel);
            boldLabel = findViewById(ViewIds.boldLabel);
            exposureLabel = findViewById(ViewIds.exposureLabel);
            frameLabel = findViewById(ViewIds.frameLabel);
            colorLabel = findViewById(ViewIds.colorLabel);
            alignLabel2 = findViewById(ViewIds.alignLabel2);
            italicLabel = findViewById(ViewIds.italicLabel);
            sizeLabel = findViewById(ViewIds.sizeLabel);
            rotationLabel = findViewById(ViewIds.rotationLabel);
            backgroundLabel2 = findViewById(ViewIds.backgroundLabel2);
            effectLabel = findViewById(ViewIds.effectLabel);
            brightnessLabel = findViewById(ViewIds.brightnessLabel);
            opacityLabel = findViewById(ViewIds.opacityLabel);
            subtitleLabel = findViewById(ViewIds.subtitleLabel);
            hintLabel = findViewById(ViewIds.hintLabel);
            doneLabel = findViewById(ViewIds.doneLabel);
            colorLabel2 = findViewById(ViewIds.colorLabel2);
            fontLabel = findViewById(ViewIds.fontLabel);
            captionLabel = findViewById(ViewIds.captionLabel);
            contrastLabel = findViewById(ViewIds.contrastLabel);
            warningLabel = findViewById(ViewIds.warningLabel);
            headerText = findViewById(ViewIds.headerText);
            shareLabel = findViewById(ViewIds.shareLabel);
            resetLabel = findViewById(ViewIds.resetLabel);
            cornerLabel = findViewById(ViewIds.cornerLabel);
            dropLabel = findViewById(ViewIds.dropLabel);
            colorValueLabel = findViewById(ViewIds.colorValueLabel);
            jitterLabel = findViewById(ViewIds.jitterLabel);
            footerText = findViewById(ViewIds.footerText);
            labelFive = findViewById(ViewIds.labelFive);
            labelSeven = findViewById(ViewIds.labelSeven);
            edgeLabel = findViewById(ViewIds.edgeLabel);
            fadeLabel = findViewById(ViewIds.fadeLabel);
            hueLabel = findViewById(ViewIds.hueLabel);
            kernLabel = findViewById(ViewIds.kernLabel);
            labelSix = findViewById(ViewIds.labelSix);

            // Reset the shared static state of the editor screens
            NameArtActivity.effectApplied = false;
            // These static fields outlive any single activity instance. Without this reset, a
            // panel open flag or a mode from an earlier editor session would carry into the next
            // editor opened from here. Each flag returns to false and each mode or tab to 1.
            NameArtActivity.defaultScale = 1;
            GlowArtActivity.isResultSaved = false;
            GlowArtActivity.currentMode = 1;
            Nameart3DActivity.isResultPending = false;
            Nameart3DActivity.selectedTab = 1;
            PhotoInTextActivity.isPanelOpen = false;
            PhotoInTextActivity.selectedTab = 1;
            FancyActivity.blendPanelOpen = false;
            FancyActivity.currentMode = 1;
            DpMakerActivity.isPanelOpen = false;
            DpMakerActivity.selectedTab = 1;
            SmokeArtActivity.isEditing2 = false;
            SmokeArtActivity.editMode = 1;
            ProfilePicEditActivity.isPanelOpen = false;
            ProfilePicEditActivity.selectedTab = 1;

            // Restore the state saved before the activity was recreated
            if (savedInstanceState != null) {
                // The state is restored after the static editor fields are reset, so the restored
                // values cannot be overwritten by that reset.
                isResultProcessStarted = savedInstanceState.getBoolean("isResultProcessStarted", false);
                isActivityResultPending = savedInstanceState.getBoolean("isActivityResult", false);
                selectedBackgroundResource = savedInstanceState.getString("selectedBackgroundResource");
                selectedProfilePosition = savedInstanceState.getInt("selectedProfilePosition", 0);
            }
            // The lists are built in a posted runnable, so loadLists() runs only after this method
            // has returned and the recycler view has been attached and laid out. Anything
            // loadLists() reads must therefore be assigned somewhere in onCreate, even if that
            // happens after this line.
            recyclerView.post(() -> loadLists());

            // The header is adjusted, the content initialized and the listeners attached in this
            // order. Every view they use has been looked up above, so moving any lookup below
            // these calls would give them null.
            adjustHeaderHeight();
            initContent();
            initListeners();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * onDestroy releases the application controller, the exit page helper and the ad views. Fields
     * that are cleared are set to null so that a repeated call does nothing more.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any failure during cleanup is caught and printed so that it cannot propagate out of
        // onDestroy. super.onDestroy() has already run at this point.
        try {
            // The application-wide controller is released on every destroy, including a destroy
            // caused by rotation. The next onCreate has to work with it in that released state.
            NameArtApplication.getInstance().getController().release();
            if (this.exitPageHelper != null) {
                // release() and cancel() share one try so that a failure in either still leaves
                // exitPageHelper set to null below. Note that if release() throws, cancel() is
                // skipped.
                try {
                    this.exitPageHelper.release();
                    this.exitPageHelper.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.exitPageHelper = null;
            }
            if (adController != null) {
                adController = null;
            }
            // Removing the child views detaches any ad view still held by this container. After
            // that the container no longer refers to the old ad once the activity is gone.
            if (adContainer != null) {
                this.adContainer.removeAllViews();
            }
            if (bannerAdView != null) {
                // The banner is destroyed and its field cleared so that a second onDestroy call
                // cannot destroy it twice.
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * onPause calls super first and then pauses the loading placeholder, if one was found.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // This null check matters because onCreate can throw before shimmerLayout is assigned.
        // onPause still runs in that case.
        if (shimmerLayout != null) {
            shimmerLayout.d();
        }
    }
}
