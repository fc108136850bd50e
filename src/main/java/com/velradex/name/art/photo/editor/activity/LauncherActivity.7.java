package com.velradex.name.art.photo.editor.activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import java.io.File;
import java.util.ArrayList;

import permissions.PermissionManager;
import resources.ColorRes;
import app.resources.ViewIds;
import resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ArtItem;

import utils.NetworkUtils;

/**
 * Home screen that lists template, background and profile items and resumes the action a storage
 * permission prompt interrupted. pendingAction holds the number of that action.
 */
public class LauncherActivity extends BaseActivity implements EditTextBackEvent.BackListener, AdapterView.OnItemSelectedListener {

    static boolean launcherFlag;
    private boolean isLoadingMore;
    EditTextBackEvent editTextBackEvent;
    int downloadCountA;
    int downloadCountB;
    String bannerPath;
    Spinner languageSpinner;
    int pendingAction;
    private int selectedProfilePosition;
    LinearLayout listLayout;
    RelativeLayout contentLayout;
    private String[] templateDescriptions;
    private File firstFile;
    private RelativeLayout topLayout;
    private String[] extraDescriptions;
    private File secondFile;
    HomeAdapter homeAdapter;
    DrawerLayout drawerLayout;
    protected TextView headerText;
    String downloadPath;
    private ShimmerFrameLayout shimmerLayout;
    String secondCoverPath;
    private boolean isLoading;
    String coverPath;
    RecyclerView recyclerView;
    DisplayMetrics displayMetrics2;
    private String selectedBackgroundResource;
    boolean isDefaultSelection = true;
    private final ArrayList backgroundItems;
    private final ArrayList categoryList;
    private final ArrayList itemList;

    @Override
    protected void onResume() {
        super.onResume();
        ShimmerFrameLayout shimmerFrameLayout2 = this.shimmerLayout;
        // The shimmer view can still be null when onResume runs before it is set up, so it is
        // skipped then.
        if (shimmerFrameLayout2 != null) {
            shimmerFrameLayout2.d();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleResult(this, requestCode, permissions, grantResults, new PermissionManager.ResultCallback() {
            @Override
            public void onGranted() {
                try {
                    // Resume the action that was waiting for the permission
                    switch (pendingAction) {
                        case 1 -> openBackgroundsWithPermission();
                        case 2 -> openGlowArtWithPermission();
                        case 3 -> showOfflineTabWithPermission();
                        case 4 -> openTemplateDownloadWithPermission();
                        case 5 -> openAlphabetsFancyWithPermission();
                        case 6 -> openCoverDownloadWithPermission();
                        case 7 -> openPhotoInTextDownloadWithPermission();
                        case 8 -> openSmokeArtDownloadWithPermission();
                        case 9 -> openProfileBackgroundDownloadWithPermission();
                        case 10 -> openVisitingCardDownloadWithPermission();
                        case 11 -> showFancyTabWithPermission();
                        case 12 -> refreshAfterLoad();
                        case 13 -> showOnlineTabWithPermission();
                        case 14 -> showInfoDialogWithPermission();
                        case 15 -> runDeferredUpdate();
                        case 16 -> openVisitingCard();
                        default -> {
                        }
                    }
                    // This runs after the switch on every grant, whatever pendingAction was,
                    // unless a case throws first.
                    checkPermissionAndStart();
                } catch (Exception exception2) {
                    try {
                        exception2.printStackTrace();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void onMediaGranted() {
                // Media access is handled the same way as a full grant.
                try {
                    onGranted();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onPermissionGranted(PermissionManager.PermissionType type) {
                // Only the storage and media read or write types restart the flow. Any other
                // granted type is ignored here.
                if (type == PermissionManager.PermissionType.READ_14 || type == PermissionManager.PermissionType.READ_13 || type == PermissionManager.PermissionType.WRITE || type == PermissionManager.PermissionType.READ) {
                    try {
                        checkPermissionAndStart();
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }
                }
            }

            @Override
            public void onCameraGranted() {

            }
        });
    }

    /**
     * Each wrapper defers its action until the storage request reports success. A denied request
     * never runs the action.
     */
    final void openTemplateDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openTemplateDownload());
    }

    final void openBackgroundsWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openBackgroundsOnUi());
    }

    final void openPhotoInTextDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openPhotoInTextDownload());
    }

    final void openCoverDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openCoverDownload());
    }

    final void openProfileBackgroundDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openProfileBackgroundDownload());
    }

    private void showInfoDialogWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.showInfoDialog());
    }

    final void openAlphabetsFancyWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openAlphabetsFancy());
    }

    final void showOfflineTabWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.showOfflineTab());
    }

    private void showFancyTabWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.showFancyTab());
    }

    final void openGlowArtWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openGlowArt());
    }

    final void openSmokeArtDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openSmokeArtDownload());
    }

    private void showOnlineTabWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.showOnlineTab());
    }

    final void openVisitingCardDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openVisitingCardDownload());
    }

    private void expandListLayout() {
        animateExpand(listLayout);
    }

    private void openSearch() {
        showSearchDialog();
    }

    private void startGallery() {
        // The gallery is opened through the application's task runner instead of being called
        // directly here.
        NameArtApplication.getInstance().getTaskRunner().run(() -> LauncherActivity.this.openGallery(), 1);
    }

    // Maps a language code to its position in the language list
    private int getLanguagePosition(String languageCode) {
        switch (languageCode) {
            case "bn":
                return 6;
            case "de":
                return 4;
            case "es":
                return 1;
            case "fr":
                return 2;
            case "hi":
                return 3;
            case "in":
                return 10;
            case "it":
                return 5;
            case "ja":
                return 11;
            case "ko":
                return 9;
            case "pt":
                return 7;
            case "th":
                return 12;
            case "tr":
                return 13;
            case "zh":
                return 8;
            default:
                return 0;
        }
    }

    public static boolean getLauncherFlag() {
        return launcherFlag;
    }

    @Override
    public void onBack(boolean userInteractionOnly) {
        // Leaving the text field with back only drops focus from all inputs.
        clearAllFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the first spinner entry counts as the default selection. Any other position clears
        // it.
        this.isDefaultSelection = position == 0;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isActivityResult is written only when loading is in progress. A reader that falls back
        // to false sees the same value when the key is absent.
        outState.putBoolean("isResultProcessStarted", this.isLoadingMore);
        if (this.isLoadingMore) {
            outState.putBoolean("isActivityResult", true);
        }
        // This may be null when no background has been picked yet. Bundle stores null strings
        // without error.
        outState.putString("selectedBackgroundResource", this.selectedBackgroundResource);
        outState.putInt("selectedProfilePosition", this.selectedProfilePosition);
    }

    public class TemplateAdapter extends RecyclerView.Adapter {
        private void onTemplateItemClicked(TemplateHolder holder, ArtItem item, View v2) {
            holder.imageCard.setContentDescription(LauncherActivity.this.templateDescriptions[holder.j()]);
            // While a load is running, taps only show a toast. No index or path is changed until
            // the load finishes.
            if (LauncherActivity.this.isLoading) {
                Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.loadingMessage), Toast.LENGTH_SHORT).show();
            } else {
                LauncherActivity.this.downloadCountA = holder.j();
                // Items that need a download require a network connection. Offline taps show an
                // error and leave pendingAction untouched.
                if (item.needsDownload()) {
                    if (NetworkUtils.isOnline(LauncherActivity.this.getApplicationContext())) {
                        openTemplateItem(item, holder.j(), holder.cardFrame);
                    } else {
                        Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.networkError), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LauncherActivity.this.secondCoverPath = item.getResourcePath();
                    LauncherActivity.this.downloadPath = item.getDownloadPath();
                    // Set before the call, so a permission grant in between resumes the same step
                    // through case 12.
                    LauncherActivity.this.pendingAction = 12;
                    LauncherActivity.this.refreshAfterLoad();
                }
            }
            // The flag is cleared before k is called, so a second tap does not repeat the same
            // change.
            if (item.isChanged()) {
                item.setChanged(false);
                k(LauncherActivity.this.downloadCountA);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
            // The cast holds because onCreateViewHolder only ever creates TemplateHolder.
            TemplateHolder holder = (TemplateHolder) holder2;
            ArtItem item = (ArtItem) LauncherActivity.this.categoryList.get(position);
            // A ref with no "/" is treated as a numeric resource id, so it must parse as an int or
            // parseInt throws NumberFormatException. A ref containing "/" is loaded as a path or
            // URL string.
            if (!item.getImageRef().contains("/")) {
                c2.c_2.t(LauncherActivity.this.getApplicationContext()).q(Integer.parseInt(item.getImageRef())).a0(ColorRes.placeholder).D0(holder.thumbnail);
            } else {
                c2.c_2.t(LauncherActivity.this.getApplicationContext()).s(item.getImageRef()).a0(ColorRes.placeholder).D0(holder.thumbnail);
            }
            holder.imageCard.setOnClickListener(v2 -> onTemplateItemClicked(holder, item, v2));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gridItem, parent, false));
        }

        TemplateAdapter() {}

        @Override
        public int getItemCount() {
            // The grid size always follows categoryList, so the adapter must be notified after
            // that list changes.
            return LauncherActivity.this.categoryList.size();
        }

        class TemplateHolder extends RecyclerView.ViewHolder {
            private final CardView cardFrame;
            private final CardView imageCard;
            private final ImageView thumbnail;

            TemplateHolder(View v2) {
                super(v2);
                this.cardFrame = v2.findViewById(ViewIds.cardFrame);
                this.imageCard = v2.findViewById(ViewIds.imageCard);
                this.thumbnail = v2.findViewById(ViewIds.thumbnail);
                // A third of the screen width minus 15 dp, so three cards fit across one row.
                int screenWidth = (LauncherActivity.this.getResources().getDisplayMetrics().widthPixels / 3) - LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int margin = LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int topMargin = LauncherActivity.this.dpToPx(8.0f, LauncherActivity.this.getApplicationContext());
                // Height equals width (width * 600 / 600), so every card is square. Example: a
                // 1080 px wide screen at density 2 gives 1080 / 3 - 30 = 330 px, so the card is
                // 330 x 330.
                ViewGroup.MarginLayoutParams l2 = new RelativeLayout.LayoutParams(screenWidth, (int) ((((float) screenWidth) * 600.0f) / 600.0f));
                // The left margin is negative, pulling each card left by 0.3 of 15 dp. The top
                // margin is 8 dp divided by 1.25. At density 2 that is (int)(30 * -0.3) = -9 px
                // and (int)(16 / 1.25) = 12 px.
                l2.setMargins((int) (((float) margin) * -0.3f), (int) (((float) topMargin) / 1.25f), 0, 0);
                this.imageCard.setLayoutParams(l2);
            }
        }
    }

    public class BackgroundAdapter extends RecyclerView.Adapter {
        private void onBackgroundItemClicked(int position, BackgroundHolder holder, ArtItem item, View v2) {
            try {
                // The item is read again from backgroundItems using the position captured at bind
                // time. The bound item is used only for the change flag.
                ArtItem item2 = (ArtItem) LauncherActivity.this.backgroundItems.get(position);
                if (LauncherActivity.this.isLoading) {
                    Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.loadingMessage), Toast.LENGTH_SHORT).show();
                } else {
                    LauncherActivity.this.selectedProfilePosition = holder.j();
                    if (item2.needsDownload()) {
                        if (NetworkUtils.isOnline(LauncherActivity.this.getApplicationContext())) {
                            LauncherActivity.this.openBackgroundItem(item2, holder.j(), holder.cardFrame);
                        } else {
                            Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.networkError), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Code 15 makes a later permission grant rerun runDeferredUpdate with the
                        // resource chosen here.
                        LauncherActivity.this.pendingAction = 15;
                        LauncherActivity.this.selectedBackgroundResource = item2.getResourcePath();
                        LauncherActivity.this.runDeferredUpdate();
                    }
                }
                // The description number is one-based, so the first card reads as the description
                // followed by 1.
                holder.imageCard.setContentDescription(LauncherActivity.this.context.getResources().getString(StringRes.backgroundDescription) + (holder.j() + 1));
                if (item.isChanged()) {
                    item.setChanged(false);
                    k(LauncherActivity.this.selectedProfilePosition);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
            BackgroundHolder holder = (BackgroundHolder) holder2;
            ArtItem item = (ArtItem) LauncherActivity.this.backgroundItems.get(position);
            if (!item.getImageRef().contains("/")) {
                c2.c_2.t(LauncherActivity.this.getApplicationContext()).q(Integer.parseInt(item.getImageRef())).a0(ColorRes.placeholder).D0(holder.thumbnail);
            } else {
                c2.c_2.t(LauncherActivity.this.getApplicationContext()).s(item.getImageRef()).a0(ColorRes.placeholder).D0(holder.thumbnail);
            }
            holder.imageCard.setOnClickListener(v2 -> onBackgroundItemClicked(position, holder, item, v2));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gridItem, parent, false));
        }

        BackgroundAdapter() {}

        @Override
        public int getItemCount() {
            return LauncherActivity.this.backgroundItems.size();
        }

        class BackgroundHolder extends RecyclerView.ViewHolder {
            private final CardView cardFrame;
            private final CardView imageCard;
            private final ImageView thumbnail;

            BackgroundHolder(View v2) {
                super(v2);
                this.cardFrame = v2.findViewById(ViewIds.cardFrame);
                this.imageCard = v2.findViewById(ViewIds.imageCard);
                this.thumbnail = v2.findViewById(ViewIds.thumbnail);
                int screenWidth = (LauncherActivity.this.getResources().getDisplayMetrics().widthPixels / 3) - LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int margin = LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int topMargin = LauncherActivity.this.dpToPx(8.0f, LauncherActivity.this.getApplicationContext());
                ViewGroup.MarginLayoutParams l2 = new RelativeLayout.LayoutParams(screenWidth, (int) ((((float) screenWidth) * 600.0f) / 600.0f));
                l2.setMargins((int) (((float) margin) * -0.3f), (int) (((float) topMargin) / 1.25f), 0, 0);
                this.imageCard.setLayoutParams(l2);
            }
        }
    }

    public class ProfileAdapter extends RecyclerView.Adapter {
        private void onProfileItemClicked(ProfileHolder holder, ArtItem item, View v2) {
            try {
                // Recorded before the loading check, so this index changes even when the tap is
                // rejected with a toast.
                LauncherActivity.this.downloadCountB = holder.j();
                holder.imageCard.setContentDescription(LauncherActivity.this.context.getResources().getString(StringRes.profileDescription) + (holder.j() + 1));
                if (LauncherActivity.this.isLoading) {
                    Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.loadingMessage), Toast.LENGTH_SHORT).show();
                } else if (item.needsDownload()) {
                    if (NetworkUtils.isOnline(LauncherActivity.this.getApplicationContext())) {
                        LauncherActivity.this.openProfileItem(item, holder.j(), holder.cardFrame);
                    } else {
                        Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.networkError), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LauncherActivity.this.coverPath = item.getResourcePath();
                    LauncherActivity.this.bannerPath = item.getBannerPath();
                    LauncherActivity.this.downloadPath = item.getDownloadPath();
                    // Code 13 lets a later grant resume showOnlineTabWithPermission with the paths
                    // set just above.
                    LauncherActivity.this.pendingAction = 13;
                    LauncherActivity.this.showOnlineTabWithPermission();
                }
                if (item.isChanged()) {
                    item.setChanged(false);
                    k(LauncherActivity.this.downloadCountB);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
            ProfileHolder holder = (ProfileHolder) holder2;
            ArtItem item = (ArtItem) LauncherActivity.this.itemList.get(position);
            if (!item.getImageRef().contains("/")) {
                c2.c_2.t(LauncherActivity.this.getApplicationContext()).q(Integer.parseInt(item.getImageRef())).a0(ColorRes.placeholder).D0(holder.thumbnail);
            } else {
                c2.c_2.t(LauncherActivity.this.getApplicationContext()).s(item.getImageRef()).a0(ColorRes.placeholder).D0(holder.thumbnail);
            }
            holder.imageCard.setOnClickListener(v2 -> onProfileItemClicked(holder, item, v2));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProfileHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gridItem, parent, false));
        }

        ProfileAdapter() {}

        @Override
        public int getItemCount() {
            return LauncherActivity.this.itemList.size();
        }

        class ProfileHolder extends RecyclerView.ViewHolder {
            private final CardView cardFrame;
            private final CardView imageCard;
            private final ImageView thumbnail;

            ProfileHolder(View v2) {
                super(v2);
                this.cardFrame = v2.findViewById(ViewIds.cardFrame);
                this.imageCard = v2.findViewById(ViewIds.imageCard);
                this.thumbnail = v2.findViewById(ViewIds.thumbnail);
                int screenWidth = (LauncherActivity.this.getResources().getDisplayMetrics().widthPixels / 3) - LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int margin = LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int topMargin = LauncherActivity.this.dpToPx(8.0f, LauncherActivity.this.getApplicationContext());
                ViewGroup.MarginLayoutParams l2 = new RelativeLayout.LayoutParams(screenWidth, (int) ((((float) screenWidth) * 600.0f) / 600.0f));
                l2.setMargins((int) (((float) margin) * -0.3f), (int) (((float) topMargin) / 1.25f), 0, 0);
                this.imageCard.setLayoutParams(l2);
            }
        }
    }
}
