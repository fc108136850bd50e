/*
 * Hosts the photo picker screen. It reads the launch mode flags from the intent, shows a shimmer
 * placeholder and asks for storage or media access. It builds a GalleryController once access is
 * granted, through the PermissionManager callback, the permission result or a return from the app
 * settings screen. The controller calls back into this activity through ResultListener and
 * CropListener, and the activity turns those calls into an activity result, a crop screen or a
 * launch of NameOnPhotoActivity. Scroll positions and the selected album are saved into the
 * instance state bundle and handed to the next controller after re-creation.
 */
package com.velradex.name.art.photo.editor.custom_gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.activity.BaseActivity;
import com.velradex.name.art.photo.editor.activity.NameOnPhotoActivity;
import com.velradex.name.art.photo.editor.crop_image.CropImage;
import com.velradex.name.art.photo.editor.crop_image.CropImageView;

import java.lang.ref.WeakReference;

import imaging.BitmapLoader;
import permissions.PermissionManager;
import app.resources.LayoutIds;
import app.resources.StorageModeCheck;
import app.resources.ViewIds;

/**
 * Implements both controller listener interfaces itself, so picks made in the grid come back to
 * this activity.
 */
public class GalleryActivity extends BaseActivity
        implements GalleryController.ResultListener, GalleryController.CropListener {
    private RecyclerView photosRecyclerView;
    private RecyclerView albumsRecyclerView;
    private ShimmerFrameLayout shimmerLayout;
    private ConstraintLayout rootLayout;
    private CardView permissionCard;
    private CardView settingsCard;
    private ConstraintLayout permissionLayout;
    private GalleryController galleryController;
    /**
     * Launch mode flags read from the intent extras in onCreate and passed unchanged to the
     * controller, which checks them in a fixed order when a photo is tapped.
     */
    private boolean fancyMode;
    private boolean namePhotoMode;
    private boolean namePhotoEditMode;
    /**
     * Set by whichever crop callback ran; onActivityResult reads it to choose between returning
     * RESULT_OK and opening NameOnPhotoActivity.
     */
    private boolean returnsResult;
    private boolean visitingMode;
    private boolean fromProfileMode;
    /**
     * Weak references to this activity; activityRef is the one handed to the controller as its
     * activity, and it is cleared in onDestroy.
     */
    private WeakReference activityRef;
    private WeakReference resultListenerRef;
    private WeakReference cropListenerRef;
    /**
     * Restored layout-manager states and album index from the saved bundle; on a fresh start they
     * stay null and 0, so the first album is selected.
     */
    private Parcelable gridState;
    private Parcelable folderState;
    private int albumPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityGallery);

        resultListenerRef = new WeakReference(this);
        cropListenerRef = new WeakReference(this);
        activityRef = new WeakReference(this);

        try {

            final ImageButton backButton = findViewById(ViewIds.backButton);

            // Each title word gets its own font colour span, and Html.fromHtml turns the joined
            // markup into styled text.
            String choose = formatColoredText("Choose", "#C51717");
            String picture = formatColoredText("Picture", "#008631");
            final TextView title = findViewById(ViewIds.titleText);
            title.setText(Html.fromHtml(choose + " " + picture));

            backButton.setOnClickListener(v -> onBackClicked(v));

            // The bundle is only present after re-creation, and these keys match the ones written
            // in onSaveInstanceState.
            if (savedInstanceState != null) {
                gridState = savedInstanceState.getParcelable("gridPosition");
                folderState = savedInstanceState.getParcelable("folderRecyclerViewState");
                albumPosition = savedInstanceState.getInt("albumPosition");

            }

            shimmerLayout = findViewById(ViewIds.shimmerLayout);
            albumsRecyclerView = findViewById(ViewIds.albumsRecyclerView);
            photosRecyclerView = findViewById(ViewIds.photosRecyclerView);
            // Both lists stay hidden behind the shimmer until the controller finishes loading
            // albums and makes them visible.
            albumsRecyclerView.setVisibility(View.GONE);
            photosRecyclerView.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
            // Missing extras default to false; with every flag false, a tapped photo goes to the
            // crop screen.
            fancyMode = getIntent().getBooleanExtra("fancy", false);
            namePhotoMode = getIntent().getBooleanExtra("namePhoto", false);
            namePhotoEditMode = getIntent().getBooleanExtra("namePhotoEdit", false);
            visitingMode = getIntent().getBooleanExtra("visiting", false);
            fromProfileMode = getIntent().getBooleanExtra("fromProfile", false);

            rootLayout = findViewById(ViewIds.rootLayout);
            permissionCard = findViewById(ViewIds.permissionCard);
            settingsCard = findViewById(ViewIds.settingsCard);
            permissionLayout = findViewById(ViewIds.permissionLayout);
            // Starts the storage request, handing over reloadGallery as the callback that builds
            // the controller.
            PermissionManager.requestStorage(this, this::reloadGallery);

            // Where READ_MEDIA_IMAGES is in use, the permission panel stays visible until that
            // permission is granted; otherwise it is hidden right away.
            if (StorageModeCheck.usesReadMediaImages()) {
                int readImagesPermission =  ContextCompat.checkSelfPermission(
                        getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES);
                if (readImagesPermission == PackageManager.PERMISSION_GRANTED) {
                    permissionLayout.setVisibility(View.GONE);
                }
            } else {
                permissionLayout.setVisibility(View.GONE);
            }

            permissionCard.setOnClickListener(v -> requestMediaPermission(v));
            settingsCard.setOnClickListener(v -> openAppSettings(v));

            // maxSize is a static field, so this choice holds for every BitmapLoader user in the
            // process: 256 on low-RAM devices, 512 otherwise.
            if (BitmapLoader.isLowRamDevice(getApplicationContext())) {
                BitmapLoader.maxSize = 256;
            } else {
                BitmapLoader.maxSize = 512;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Example: ("Choose", "#C51717") gives <font color=#C51717>Choose</font>.
     */
    private String formatColoredText(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    private void onBackClicked(View view) {
        try {
            onBackPressed();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds a controller from the current views, saved state and mode flags. The controller
     * starts its album query from its constructor, so this call alone brings up the gallery, and
     * each call replaces the previous controller.
     */
    private void createGallery() {
        galleryController =
                new GalleryController(
                        rootLayout,
                        gridState,
                        folderState,
                        albumPosition,
                        (GalleryActivity) this.activityRef.get(),
                        fancyMode,
                        fromProfileMode,
                        visitingMode,
                        namePhotoMode,
                        namePhotoEditMode,
                        shimmerLayout);
        // The listeners are set on each new controller, once it exists.
        galleryController.setResultListener((GalleryController.ResultListener) resultListenerRef.get());
        galleryController.setCropListener((GalleryController.CropListener) cropListenerRef.get());
    }

    /**
     * Callback form of createGallery; any failure while building the controller is only printed.
     */
    private void reloadGallery() {
        try {
            createGallery();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Asks for the partial-selection permission and full image access under request code 2456. The
     * order matters because onRequestPermissionsResult checks grantResults[0], which is the
     * partial-selection entry.
     */
    private void requestMediaPermission(View view) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                        Manifest.permission.READ_MEDIA_IMAGES},
                2456);
    }

    /**
     * Opens this app's page in system settings with request code 34; onActivityResult rechecks
     * READ_MEDIA_IMAGES when that screen returns.
     */
    private void openAppSettings(View view) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
            startActivityForResult(settingsIntent, 34);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Opens the cropper for the picked image. Because returnsResult is false, a successful crop
     * then opens NameOnPhotoActivity with the saved path. hasBackground is set while cropping and
     * cleared when the result arrives.
     */
    @Override
    public void onPhotoCropRequested(Uri imageUri) {
        returnsResult = false;
        EditorConfig.hasBackground = true;
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(false)
                .start(this);
    }

    /**
     * Uses the same crop setup as onPhotoCropRequested, but returnsResult is true, so a successful
     * crop ends this screen with RESULT_OK and an empty intent.
     */
    @Override
    public void onPhotoCropAndReturn(Uri imageUri) {
        returnsResult = true;
        EditorConfig.hasBackground = true;
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(false)
                .start(this);
    }

    /**
     * Results are checked in this order: request 203, then any RESULT_OK, then a cancelled result,
     * then any other result code, which finishes the screen. Example: RESULT_OK with code 1991
     * from GalleryController.startCrop returns save_path to the caller, while RESULT_OK with an
     * unlisted code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // hasBackground is cleared whatever the outcome, and only RESULT_OK moves on, so a
        // cancelled crop leaves the gallery open.
        if (requestCode == 203) {
            EditorConfig.hasBackground = false;
            if (resultCode == RESULT_OK) {
                if (returnsResult) {
                    setResult(RESULT_OK, new Intent());
                } else {
                    // The new screen receives the path that the crop returned under save_path.
                    startActivity(new Intent(this.getApplicationContext(), NameOnPhotoActivity.class).putExtra("save_path", data.getStringExtra("save_path")));
                }
                finish();
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == GalleryController.cropRequestCode) {
                // The path comes from the crop screen started by GalleryController.startCrop and
                // is passed straight back to this activity's caller.
                String imagePath = data.getStringExtra("save_path");

                Intent resultIntent = new Intent();
                resultIntent.putExtra("save_path", imagePath);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        } else if (resultCode == 0) {
            // Back from the app settings screen: load the gallery if access was granted there
            if (requestCode == 34) {
                int readImagesPermission =  ContextCompat.checkSelfPermission(
                        getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES);
                if (readImagesPermission == PackageManager.PERMISSION_GRANTED) {
                    permissionLayout.setVisibility(View.GONE);
                    createGallery();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        // The controller is never created when storage access was refused.
        if (galleryController != null) galleryController.release();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grant array means the request was interrupted, so nothing changes.
        if (grantResults.length == 0) {
            return;
        }

        // 33 is the storage grant asked for through PermissionManager.requestStorage.
        if (requestCode == 2456 || requestCode == 33) {
            // The gallery is built when the first entry (the partial-selection permission) or full
            // image access is granted, even if full image access was refused, and the panel is only
            // hidden when full access is present.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                int readImagesPermission =  ContextCompat.checkSelfPermission(
                        getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES);
                if (readImagesPermission == PackageManager.PERMISSION_GRANTED) {
                    permissionLayout.setVisibility(View.GONE);
                }
                createGallery();
            }
        }
    }

    /**
     * Saves the scroll state of both lists and the selected album index; each getter reads the
     * current layout-manager state at this moment. Any exception is only printed, and the
     * superclass state is still saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (galleryController.getGridState() != null) {
                outState.putParcelable("gridPosition", galleryController.getGridState());
            }
            if (galleryController.getFolderState() != null) {
                outState.putParcelable("folderRecyclerViewState", galleryController.getFolderState());
            }
            outState.putInt("albumPosition", galleryController.getAlbumPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageSelected(String imageUri) {
        try {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("image_uri", imageUri);
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
