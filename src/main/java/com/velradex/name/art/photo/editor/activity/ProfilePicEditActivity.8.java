package com.velradex.name.art.photo.editor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import java.lang.ref.WeakReference;

import adapter.EditorOptionAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.EditorSession;
import resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.sticker.ui.StickerCategoryFragment;

import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;

import imaging.BitmapLoader;

import util.CancelChecker;

public class ProfilePicEditActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {
    private static EditorSession editorSession;
    private static Animation fadeInAnimation;
    private static Animation fadeOutAnimation;
    private static RelativeLayout mainMenuLayout;
    private WeakReference listenerRef2;
    ConstraintLayout bottomToolbar;
    ImageView maskedImageView;
    FrameLayout leftPanelFrame;
    ImageView undoIcon;
    private ImageView maskOverlayView;
    FrameLayout rightPanelFrame;
    ImageView redoIcon;
    private ImageView backButtonIcon2;
    private RelativeLayout overlayLayout;
    private ProgressDialog progressDialog;
    private String currentText;
    private RecyclerView bottomShapeList;
    private RelativeLayout canvasLayout;
    private ConstraintLayout shapeFrame;
    RelativeLayout mainLayout2;
    private int lastSelectedArt;
    private LinearLayout compositePanel;
    private RelativeLayout fontLayout;
    private boolean isActivityResult;
    private ImageView applyButton;
    private RelativeLayout bottomLayout;
    private boolean isResultProcessStarted;
    private ViewPager2 pager;
    private boolean isShapeActivity;
    private WeakReference contextRef;
    private Bitmap profileBitmap;
    private long imageId;
    private ImageView closeIcon;
    private ImageButton animatedButton;
    private ColorPickerSeekBar colorPickerSeekBar;
    private ColorPickerSeekBar colorSeekBar;
    private LinearLayout editToolsLayout;
    private DisplayMetrics displayMetrics;
    private ImageView artPreviewIcon;
    private String[] tabTitles;
    private RecyclerView fontList;
    private TabLayout tabLayout;
    private RecyclerView horizontalToolRecycler;
    private RecyclerView colorListView;
    private View rotatePanel;
    private RecyclerView shapeList;
    private View firstTouchView;
    private View secondTouchView;
    String profileBackground;
    LinearLayout bottomBar;
    private View fourthTouchView;
    private GradientAdapter gradientAdapter;
    private View fifthTouchView;
    private FontAdapter fontAdapter;
    private LinearLayout shadowLayout;
    private SeekBar alphaSeekBar;
    private boolean birdLoaded;
    private LinearLayout alignLayout;
    private SeekBar rotationYSeekBar;
    private LinearLayout sizeTab;
    private LinearLayout artPanel;
    private boolean isEditPending;
    private LinearLayout alignLayout2;
    private LinearLayout bottomPanel;
    private CardView artCard;
    private DiscreteSeekBar discreteSeekBar;
    private Bitmap decodedBitmap;
    private WeakReference listenerRef3;
    RelativeLayout imageContainer;
    RelativeLayout canvasLayout2;
    private WeakReference fragmentManagerRef;
    String finalGalleryPath;
    private WeakReference listenerRef;
    private final CancelChecker outputOptions = new CancelChecker();
    String currentCategory = "0";
    int currentAlignment = 0;
    private boolean isTextMode = false;
    private OverlayManager frameSettings = null;
    private int gradientPosition = -1;
    private int previousFontPosition = 0;
    private final SparseArray pageFragments;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activityProfilePicEdit);
        try {
            imageContainer = (RelativeLayout) findViewById(ViewIds.imageContainer);
            maskedImageView = (ImageView) findViewById(ViewIds.maskedImageView);
            maskOverlayView = (ImageView) findViewById(ViewIds.maskOverlayView);
            backButtonIcon2 = (ImageView) findViewById(ViewIds.backButtonIcon2);
            horizontalToolRecycler = (RecyclerView) findViewById(ViewIds.horizontalToolRecycler);
            bottomShapeList = (RecyclerView) findViewById(ViewIds.bottomShapeList);
            shapeFrame = (ConstraintLayout) findViewById(ViewIds.shapeFrame);
            artCard = (CardView) findViewById(ViewIds.artCard);
            compositePanel = (LinearLayout) findViewById(ViewIds.compositePanel);
            applyButton = (ImageView) findViewById(ViewIds.applyButton);
            pager = (ViewPager2) findViewById(ViewIds.pager);
            canvasLayout2 = (RelativeLayout) findViewById(ViewIds.canvasLayout2);
            contextRef = new WeakReference<>(this);
            // Swiping is turned off so the pager only changes page through code.
            pager.setUserInputEnabled(false);
            progressDialog = new ProgressDialog(this);
            listenerRef = new WeakReference<>(this);
            listenerRef2 = new WeakReference<>(this);
            // The fragment manager and this activity are held through weak references so callbacks
            // do not keep the activity alive past its lifetime.
            fragmentManagerRef = new WeakReference<>(X());
            tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
            tabTitles = new String[]{activityContext.getResources().getString(StringRes.firstTabTitle), activityContext.getResources().getString(StringRes.secondTabTitle),
                    activityContext.getResources().getString(StringRes.thirdTabTitle), activityContext.getResources().getString(StringRes.fourthTabTitle),
                    activityContext.getResources().getString(StringRes.fifthTabTitle), activityContext.getResources().getString(StringRes.sixthTabTitle)};
            mainMenuLayout = (RelativeLayout) findViewById(ViewIds.mainMenuLayout);
            mainLayout2 = (RelativeLayout) findViewById(ViewIds.mainLayout2);
            undoIcon = (ImageView) findViewById(ViewIds.undoIcon);
            redoIcon = (ImageView) findViewById(ViewIds.redoIcon);
            bottomToolbar = (ConstraintLayout) findViewById(ViewIds.bottomToolbar);
            leftPanelFrame = (FrameLayout) findViewById(ViewIds.leftPanelFrame);
            rightPanelFrame = (FrameLayout) findViewById(ViewIds.rightPanelFrame);
            overlayLayout = (RelativeLayout) findViewById(ViewIds.overlayLayout);
            canvasLayout = (RelativeLayout) findViewById(ViewIds.canvasLayout);
            editToolsLayout = (LinearLayout) findViewById(ViewIds.editToolsLayout);
            animatedButton = (ImageButton) findViewById(ViewIds.animatedButton);
            closeIcon = (ImageView) findViewById(ViewIds.closeIcon);
            frameSettings = new OverlayManager();
            displayMetrics = getResources().getDisplayMetrics();
            bottomPanel = (LinearLayout) findViewById(ViewIds.bottomPanel);
            listenerRef3 = new WeakReference<>(this);
            discreteSeekBar = (DiscreteSeekBar) findViewById(ViewIds.discreteSeekBar);
            colorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.colorSeekBar);
            alphaSeekBar = (SeekBar) findViewById(ViewIds.alphaSeekBar);
            rotationYSeekBar = (SeekBar) findViewById(ViewIds.rotationYSeekBar);
            rotatePanel = findViewById(ViewIds.rotatePanel);
            firstTouchView = findViewById(ViewIds.firstTouchView);
            secondTouchView = findViewById(ViewIds.secondTouchView);
            fourthTouchView = findViewById(ViewIds.fourthTouchView);
            fifthTouchView = findViewById(ViewIds.fifthTouchView);
            shadowLayout = (LinearLayout) findViewById(ViewIds.shadowLayout);
            alignLayout = (LinearLayout) findViewById(ViewIds.alignLayout);
            sizeTab = (LinearLayout) findViewById(ViewIds.sizeTab);
            artPreviewIcon = (ImageView) findViewById(ViewIds.artPreviewIcon);
            artPanel = (LinearLayout) findViewById(ViewIds.artPanel);
            alignLayout2 = (LinearLayout) findViewById(ViewIds.alignLayout2);
            fontList = (RecyclerView) findViewById(ViewIds.fontList);
            colorListView = (RecyclerView) findViewById(ViewIds.colorListView);
            bottomBar = (LinearLayout) findViewById(ViewIds.bottomBar);
            bottomLayout = (RelativeLayout) findViewById(ViewIds.bottomLayout);
            fontLayout = (RelativeLayout) findViewById(ViewIds.fontLayout);
            alphaSeekBar = (SeekBar) findViewById(ViewIds.alphaSeekBar);
            rotationYSeekBar = (SeekBar) findViewById(ViewIds.rotationYSeekBar);
            colorPickerSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.colorPickerSeekBar);
            // A fresh start reads its inputs from the Intent; a recreation restores them, along
            // with the result and shape flags, from the saved state under the same keys that
            // onSaveInstanceState writes.
            if (bundle == null) {
                Intent intent = getIntent();
                finalGalleryPath = intent.getStringExtra("FinalGalleryPath");
                lastSelectedArt = intent.getIntExtra("selectedProfilePosition", 0);
                profileBackground = intent.getStringExtra("ProfilePicBg");
            } else {
                finalGalleryPath = bundle.getString("FinalGalleryPath");
                lastSelectedArt = bundle.getInt("selectedProfilePosition", 0);
                profileBackground = bundle.getString("ProfilePicBg");
                isResultProcessStarted = bundle.getBoolean("isResultProcessStarted", false);
                isActivityResult = bundle.getBoolean("isActivityResult", false);
                isShapeActivity = bundle.getBoolean("isShapeActivity", false);
            }
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0);
            shapeList = (RecyclerView) findViewById(ViewIds.shapeList);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The newFrame flag in MyPref is cleared every time the screen is created.
            editor.putBoolean("newFrame", false);
            editor.apply();
            // Every view and reference is looked up before the editor is set up. Any exception in
            // onCreate is only printed, so the activity can stay open with fields left null.
            initEditor();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("isResultProcessStarted", this.isResultProcessStarted);
            // isActivityResult is only written when the result process has started, so a
            // recreation without it restores false.
            if (this.isResultProcessStarted) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putBoolean("isShapeActivity", this.isShapeActivity);
            outState.putInt("selectedProfilePosition", this.lastSelectedArt);
            outState.putString("ProfilePicBg", this.profileBackground);
            outState.putString("FinalGalleryPath", this.finalGalleryPath);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onEdit(View v) {
        isTextMode = true;
        showTextInput();
    }

    @Override
    public void onEditorReset() {
        clearEditStates();
        deselectAllStickers();
    }

    @Override
    public void onColorPickerDismissed() {
    }

    @Override
    public void onBackgroundSelected(String pkg) {
    }

    @Override
    public void onFrameChosen(int frameRes) {
    }

    @Override
    public void onDelete(View view) {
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
    public void onTouchDown(View view) {
        onViewSelected(view);
    }

    @Override
    public void onTouchMove(View view) {
    }

    @Override
    public void onTouchUp(View view) {
        onTouchReleased();
    }

    /**
     * Returns the smaller of the two; on a tie it returns the second.
     */
    private int minValue(int first, int second) {
        if (first < second) {
            return first;
        }
        return second;
    }

    private Uri createShareUri(String filePath) {
        return MediaStoreUtils.saveBitmap(getApplicationContext(), profileBitmap, imageId, outputOptions);
    }

    private void onTouchReleased() {
    }

    @Override
    public void onBack(boolean shouldExit) {
        onBackAction();
    }

    @Override
    public void setBackgroundColor(int color) {
    }

    @Override
    public void onPickRequested() {
    }

    @Override
    public void onReleaseRequested() {
        releaseResources();
    }

    private void releaseResources() {
    }

    public Fragment getFragment(int position) {
        return (Fragment) this.pageFragments.get(position);
    }

    private String decodeFinalImage(String placeholder) {
        decodedBitmap = BitmapLoader.decode(finalGalleryPath);
        return "";
    }

    private String resolveDefaultPath(String path) {
        return downloadFiles();
    }

    public class GradientAdapter extends RecyclerView.Adapter {
        private final Context context;

        GradientAdapter(Context context) {
            this.context = context;
        }

        /**
         * The old and the new selected row are both refreshed so only one row shows the selected
         * background. The chosen gradient goes only to stickers whose border is visible, that is,
         * the selected ones.
         */
        private void onGradientClick(GradientViewHolder viewHolder, int position, View view) {
            previousFontPosition = gradientPosition;
            gradientPosition = viewHolder.j();
            k(previousFontPosition);
            k(viewHolder.j());
            int stickerCount = canvasLayout.getChildCount();
            for (int i = 0; i < stickerCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof EditableStickerView) {
                    EditableStickerView sticker = (EditableStickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.setGradientColors(EditorConfig.colorPalette1[position], EditorConfig.colorPalette2[position]);
                        sticker.setGradientPosition(position);
                        sticker.setFillType("gradient");
                    }
                }
            }
            // The description number is 1-based: gradientPosition 0 is read out as gradient 1.
            viewHolder.titleView.setContentDescription(activityContext.getResources().getString(StringRes.gradientDescription) + (gradientPosition + 1));
        }

        /**
         * Each row's preview text gets the gradient for its adapter position, stretched over 50 px
         * and mirrored beyond that. The text shown is that of the last bordered sticker in
         * canvasLayout, or the earlier currentText if none has a border.
         */
        public void bindGradient(GradientViewHolder viewHolder, int position) {
            // The adapter position is used in place of the bind argument, and the click lambda
            // captures it, so the colours and the click stay tied to the row.
            final int pos = viewHolder.j();
            try {
                int[] colorStops = {EditorConfig.colorPalette1[pos], EditorConfig.colorPalette2[pos]};
                float[] positions = {0.0f, 1.0f};
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80.0f);
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf");
                textPaint.setTypeface(typeface);
                // The gradient runs from the first palette colour at y 0 to the second at y 50,
                // then mirrors, so tall text repeats the bands instead of clamping.
                Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, colorStops, positions, Shader.TileMode.MIRROR);
                textPaint.setShader(shader);
                viewHolder.titleView.getPaint().set(textPaint);
                int childCount = canvasLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = canvasLayout.getChildAt(i);
                    if (childView instanceof EditableStickerView && ((EditableStickerView) childView).getBorderVisibility()) {
                        currentText = ((EditableStickerView) childView).getText();
                    }
                }
                viewHolder.titleView.setText(currentText);
                viewHolder.titleView.setOnClickListener(v -> onGradientClick(viewHolder, pos, v));
                if (gradientPosition == pos) {
                    viewHolder.titleView.setBackgroundResource(ResourceIds.selectedItemBackground);
                } else {
                    viewHolder.titleView.setBackgroundResource(ColorRes.unselectedItemBackground);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gradientItem, parent, false);
            return new GradientViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Both palettes are indexed by the same position, so colorPalette2 must have at least
            // as many entries as colorPalette1.
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGradient((GradientViewHolder) holder, position);
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleView;
            private final RelativeLayout itemContainer;

            GradientViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(ViewIds.gradientText);
                itemContainer = (RelativeLayout) itemView.findViewById(ViewIds.gradientItemContainer);
                titleView.setTextColor(context.getResources().getColor(ColorRes.itemText));
            }
        }
    }

    // Drag, pinch-zoom and two-finger rotation of the image via its matrix
    public class ImageTouchListener implements View.OnTouchListener {
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        boolean isTouchActive;
        private int tapCount;
        private long lastTapTime;
        private long previousTapTime;
        private final Matrix savedMatrix = new Matrix();
        private final Matrix matrix = new Matrix();
        private int touchMode = NONE;
        private float oldRotation = 0.0f;
        private final PointF startPoint = new PointF();
        private final PointF midPoint = new PointF();
        private float oldDistance = 1.0f;
        private float[] lastEventCoords = null;

        ImageTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Every touch on the image first clears sticker selection and edit states, and, if the
            // edit tools are showing, fades them out and brings back the main menu.
            deselectAllStickers();
            clearEditStates();
            if (editToolsLayout.getVisibility() == View.VISIBLE) {
                editToolsLayout.startAnimation(fadeOutAnimation);
                editToolsLayout.setVisibility(View.INVISIBLE);
                mainMenuLayout.setVisibility(View.VISIBLE);
                mainMenuLayout.startAnimation(fadeInAnimation);
            }

            ImageView imageView = (ImageView) view;
            logEvent(event);

            // Only the low action bits are switched on, so a second finger arriving or leaving
            // reaches ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its pointer index, and the
            // pointer index bits never pick the wrong case.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The tap counter alternates between 0 and 1, so lastTapTime holds the time of
                    // the odd taps and previousTapTime that of the even ones.
                    if (tapCount == 0) {
                        lastTapTime = System.currentTimeMillis();
                    }
                    if (tapCount == 1) {
                        previousTapTime = System.currentTimeMillis();
                    }
                    tapCount++;
                    if (tapCount > 1) {
                        tapCount = 0;
                    }
                    // The first touch takes over the current image matrix and switches the view to
                    // MATRIX scale type; without this the first drag would jump from whatever the
                    // layout scale type drew.
                    if (!isTouchActive) {
                        savedMatrix.set(imageView.getImageMatrix());
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        isTouchActive = true;
                    }
                    // When two taps land within 300 ms, every tap field is reset so the next DOWN
                    // starts a fresh pair; nothing else happens on such a double tap.
                    if (Math.abs(previousTapTime - lastTapTime) < 300) {
                        try {
                            previousTapTime = 0L;
                            lastTapTime = 0L;
                            tapCount = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    matrix.set(savedMatrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = DRAG;
                    lastEventCoords = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = computeSpacing(event);
                    matrix.set(savedMatrix);
                    computeMidPoint(midPoint, event);
                    touchMode = ZOOM;
                    lastEventCoords = new float[4];
                    lastEventCoords[0] = event.getX(0);
                    lastEventCoords[1] = event.getX(1);
                    lastEventCoords[2] = event.getY(0);
                    lastEventCoords[3] = event.getY(1);
                    oldRotation = computeRotation(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    lastEventCoords = null;
                    break;
                case MotionEvent.ACTION_UP:
                    touchMode = NONE;
                    lastEventCoords = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        // Each MOVE rebuilds savedMatrix from the matrix captured at DOWN plus the
                        // full offset from startPoint, so the translation never accumulates step
                        // by step and a stray event cannot drift the image.
                        savedMatrix.set(matrix);
                        savedMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                        float newDistance = computeSpacing(event);
                        // Zoom also restarts from the matrix captured at POINTER_DOWN, so scale is
                        // always newDistance / oldDistance against the gesture start; for example,
                        // fingers moving from 200 px to 300 px apart give a scale of 1.5, not 1.5
                        // per event.
                        savedMatrix.set(matrix);
                        // Spacings of 10 px or less are skipped, which keeps the fingers from
                        // scaling the image towards zero when they come almost together.
                        if (newDistance > 10.0f) {
                            float scale = newDistance / oldDistance;
                            savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        // Rotation is only applied while the two-finger coordinates set at
                        // POINTER_DOWN exist; POINTER_UP and UP clear them, so a leftover MOVE
                        // after a lift cannot rotate the image.
                        if (lastEventCoords != null) {
                            float rotation = computeRotation(event);
                            // The rotation pivots on the view's centre rather than on the finger
                            // midpoint used for scaling; the angle is the change since
                            // POINTER_DOWN, so a turn from 10 to 40 degrees rotates the image by
                            // 30.
                            savedMatrix.postRotate(rotation - oldRotation, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                        }
                    }
                    break;
            }

            // The matrix is applied on every event, including UP and the cases the switch ignores,
            // and the event is always consumed so this view keeps getting the rest of the gesture.
            imageView.setImageMatrix(savedMatrix);
            return true;
        }

        /**
         * Only the action name and the pointer fields are read; nothing is kept or printed. The
         * name table has ten entries, so a masked action code of 10 or more would throw an
         * ArrayIndexOutOfBoundsException here.
         */
        private void logEvent(MotionEvent event) {
            String[] names = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
            String actionName = names[event.getAction() & MotionEvent.ACTION_MASK];
            for (int i = 0; i < event.getPointerCount(); i++) {
                event.getPointerId(i);
                event.getX(i);
                event.getY(i);
            }
        }

        /**
         * Midpoint of the first two pointers; the caller must make sure the event has at least two
         * pointers.
         */
        private void computeMidPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        /**
         * Angle in degrees of the line from pointer 1 to pointer 0, from atan2 and so in the range
         * -180 to 180; the change between two calls gives the rotation step.
         */
        private float computeRotation(MotionEvent event) {
            double deltaX = event.getX(0) - event.getX(1);
            double deltaY = event.getY(0) - event.getY(1);
            return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
        }

        /**
         * Euclidean distance between the first two pointers; for example, offsets of 30 and 40
         * give 50.
         */
        private float computeSpacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
    }

}
