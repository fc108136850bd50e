/*
 * Picks a photo from the device's folders, sends it to a square crop screen and returns the
 * cropped file's path to the caller. Intent extras set camera visibility, multi-selection, the
 * selection cap and text mode. In text mode the tapped photo is also decoded and stored in
 * EditorConfig before cropping. A PhotoPickerFragment from the layout supplies the photo grid and
 * the folder data, which this activity shows in a vertical list whose taps switch the grid's
 * folder. Crop results and camera captures (request code 1) both arrive in onActivityResult, which
 * either updates folders and selection or finishes with the outcome.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.R;
import com.velradex.name.art.photo.editor.crop.CropImage;

import java.io.File;
import java.util.List;

import dialogs.LoadingDialog;
import com.bumptech.glide.RequestBuilder;
import picker.ContentFragment;
import picker.OnPhotoClickListener;
import com.bumptech.glide.Glide;

public class DeletedImageActivity extends AppCompatActivity {


    private  PhotoPickerFragment photoPicker;
    private  PhotoAdapter imageSelector;

    public RecyclerView folderList;

    private MenuItem cameraMenuItem;
    private MenuItem folderMenuItem;

    private ContentFragment contentFragment;

    private static  void onSelectClicked(View view)
    {

    }

    private  boolean multiChoose = false;
    private  Button doneButton;
    private  Button countButton;

    /**
     * Index of the highlighted folder card; FolderAdapter both reads and writes it.
     */
    private int selectedPosition = 0;

    public SelectedPhotoAdapter selectedAdapter;

    /**
     * Cap on selected photos; onCreate replaces it with the MAX_COUNT extra.
     */
    private  int maxCount = 5;

    /**
     * Routes the crop result in onActivityResult, so it must differ from the camera request code
     * 1.
     */
    private int cropRequestCode=1991;

    private  boolean showCamera;

    private LoadingDialog loadingDialog;


    private   CameraCapture imageStore;

    private  boolean textMode;

    private File cacheDir;

    /**
     * Applied to the decoded bitmap in text mode; onCreate sets it to a new, identity Matrix.
     */
    Matrix rotateMatrix;

    private String selectedPath;

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean gifEnabled = getIntent().getBooleanExtra("SHOW_GIF", false);
        multiChoose = getIntent().getBooleanExtra("MULTI_CHOOSE", false);
        setContentView(R.layout.deleted_photo_picker);
        // Uses a hidden .name_art folder on external storage when storage is mounted, and
        // otherwise one under the app's private files directory; mkdirs runs only when the folder
        // is absent.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            cacheDir=new File(Environment.getExternalStorageDirectory(),".name_art");
            if(!cacheDir.exists())
                cacheDir.mkdirs();
            File temp=new File(cacheDir.getAbsolutePath(),".temp_sample_photo.jpg");
        }
        else {
            cacheDir=new File(getFilesDir(),".name_art");
            if(!cacheDir.exists())
                cacheDir.mkdirs();
            File temp=new File(cacheDir.getAbsolutePath(),".temp_sample_photo.jpg");
        }

        textMode = getIntent().getExtras().getBoolean("text", false);

        rotateMatrix = new Matrix();


        imageStore = new CameraCapture(getActivityContext());

        folderList = findViewById(R.id.rv_folder_names);

        int itemSize = getResources().getDisplayMetrics().widthPixels / 4;

        maxCount = getIntent().getIntExtra("MAX_COUNT", 5);

        countButton = (Button) findViewById(R.id.button);



        // The fragment is declared in the layout, so it exists after setContentView, and its
        // adapters are read right after this.
        photoPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPickerFragment);

        // Shows 0 selected out of maxCount before any tap.
        countButton.setText(getString(R.string.selectedone, 0, maxCount));

        countButton.setOnClickListener((v)->onSelectClicked(v));

        imageSelector = photoPicker.getPhotoAdapter();

        // Every photo tap leads to the crop screen; only text mode decodes the image here first.
        imageSelector.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position, Photo photo, int photoAdapterPosition, int photoPosition) {


                // In text mode the decoded photo is also stored in EditorConfig; both modes then
                // go on to cropping.
                if (textMode)
                {
                    // decodeSampledBitmap returns null on a decoding failure, in which case the
                    // tap is ignored.
                    Bitmap bmp = decodeSampledBitmap(photo.getPath());
                    if (bmp == null) return;
                    com.velradex.name.art.photo.editor.EditorConfig.backgroundBitmap = bmp;
                    // Draws the whole bitmap through rotateMatrix, with filtering, into a new
                    // bitmap that replaces the one just stored.
                    com.velradex.name.art.photo.editor.EditorConfig.backgroundBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), com.velradex.name.art.photo.editor.EditorConfig.backgroundBitmap.getHeight(), rotateMatrix, true);
                    com.velradex.name.art.photo.editor.EditorConfig.defaultImage = false;
                    // This result is replaced once the crop result arrives in onActivityResult.
                    setResult(RESULT_OK);

                }else {
                    selectedPath = photo.getPath();
                }

                showProgressAndCrop(photo.getPath());


            }
        });

        // Built over the photo adapter's selected photos and refreshed after each camera capture.
        selectedAdapter = new SelectedPhotoAdapter(this.getActivityContext(), imageSelector.getSelectedPhotos());

        folderList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));

        // A position in this list is passed to setCurrentFolderIndex, so this adapter and the
        // photo grid must index the same folders list.
        FolderAdapter adapter = new FolderAdapter(this, photoPicker.folders);
        folderList.setAdapter(adapter);



    }

    // Decodes the image with a power-of-two sample size so both sides stay near 800px.
    public static Bitmap decodeSampledBitmap(String path) throws OutOfMemoryError {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            final int REQUIRED_SIZE = 800;
            int scale = 1;
            int width_tmp = options.outWidth;
            int height_tmp = options.outHeight;
            // Halves until either halved side would be 800 or less. Example: 4000x3000 halves once
            // to 2000x1500 (scale 2), then stops because 1500/2 = 750. If the bounds pass fails,
            // outWidth is -1, the loop stops at scale 1 and the second decode returns null.
            while (true) {
                if (width_tmp / 2 <= REQUIRED_SIZE
                        || height_tmp / 2 <= REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            options.inJustDecodeBounds = false;
            // The doubling keeps the sample size a power of two.
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(path, options);

        } catch (Exception e) {
            // Other exceptions are logged and null is returned; OutOfMemoryError is logged and
            // rethrown to the caller.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        }
        return bitmap;
    }


    /**
     * Pops only when an entry exists, so calling it with an empty back stack does nothing.
     */
    private void popPhotoBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
    }


    @Override
    public void onBackPressed() {

        // A visible content fragment is closed, with the back-stack pop as its completion
        // callback, and the menu items are toggled; the default back handling runs in both cases.
        if (contentFragment != null && contentFragment.isVisible())
        {
            contentFragment.close(()->popPhotoBackStack());
            cameraMenuItem.setVisible(false);
            folderMenuItem.setVisible(showCamera);

        }

        super.onBackPressed();
    }

    private void showProgressAndCrop(String path) {
        // The dialog stays up until a successful crop result dismisses it in onActivityResult.
        loadingDialog = new LoadingDialog(DeletedImageActivity.this);
        loadingDialog.show();
        startCropActivity(path);
    }

    @SuppressLint("StringFormatMatches")
    private void updateSelectionUi() {
        // Done is enabled only when at least one photo is selected; the label shows the count
        // against maxCount, for example 2 of 5.
        int selectedNum = imageSelector.getSelectedCount();
        doneButton.setEnabled(selectedNum > 0);
        countButton.setText(getString(R.string.selected, selectedNum, maxCount));

    }

    private void startCropActivity(String imagePath) {
        Intent resultIntent = new Intent(DeletedImageActivity.this, CropImage.class);
        // Sends the source path and asks for a 1:1 aspect ratio.
        resultIntent.putExtra("image-path", imagePath);
        resultIntent.putExtra("scale", true);
        resultIntent.putExtra("aspectX", 1);
        resultIntent.putExtra("aspectY", 1);

        startActivityForResult(resultIntent, this.cropRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK is a finished camera capture: the new file goes into the
        // folder data and, within maxCount, into the selection.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            imageStore.onCaptured(null);
            List<Folder> imageFolder = imageSelector.getFolders();
            if (imageFolder.size() > 0) {
                String imgPath = imageStore.getPhotoPath();
                Folder baseFolder = imageFolder.get(0);
                // The id is the path's hashCode, so two captures saved to the same path get the
                // same id.
                Photo newPhoto = new Photo(imgPath.hashCode(), imgPath);
                // The photo goes to the front of the first folder and of the first folder named
                // Environment.DIRECTORY_PICTURES, and it becomes the cover of each.
                baseFolder.getPhotos().add(0, newPhoto);
                baseFolder.setCoverPath(imgPath);
                for (Folder folder : imageSelector.getFolders()) {
                    if (folder.getName().equals(Environment.DIRECTORY_PICTURES)) {
                        folder.getPhotos().add(0, newPhoto);
                        folder.setCoverPath(imgPath);
                        break;
                    }
                }
                // Multi-choose appends up to maxCount. Single-choose with maxCount 1 or less
                // replaces the selection, and otherwise uses the same cap. Example: with maxCount
                // 5 and 5 already selected, the over-limit toast shows and nothing is added.
                if (multiChoose) {
                    if (imageSelector.getSelectedCount() >= maxCount) {
                        Toast.makeText(getActivityContext(),
                                getString(R.string.over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                    } else {
                        imageSelector.addSelected(newPhoto);
                    }
                } else {
                    if (maxCount <= 1) {
                        imageSelector.clearSelected();
                        imageSelector.addSelected(newPhoto);
                    } else {
                        if (imageSelector.getSelectedCount() >= maxCount) {
                            Toast.makeText(getActivityContext(),
                                    getString(R.string.over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                        } else {
                            imageSelector.addSelected(newPhoto);
                        }
                    }
                }
                // Refreshes the selected strip, the count label, the grid and the all-photos
                // adapter so all of them show the capture.
                selectedAdapter.notifyDataSetChanged();
                updateSelectionUi();
                imageSelector.notifyDataSetChanged();

                photoPicker.getAllPhotosAdapter().notifyDataSetChanged();
            }
        }
        else
        {
            // A camera request that did not return RESULT_OK also lands in this branch and,
            // because 1 does not match cropRequestCode, closes the picker.
            if (requestCode == cropRequestCode){
                if (resultCode == RESULT_OK)
                {
                    // A successful crop returns its output path as save_path, which is forwarded
                    // unchanged to the caller.
                    String croppedFilePath=data.getStringExtra("save_path");

                    loadingDialog.dismiss();

                    final Intent resultIntent=new Intent();
                    resultIntent.putExtra("save_path",croppedFilePath);
                    setResult(RESULT_OK,resultIntent);

                }else{
                    // Any other crop result reports code 0 with no data.
                    setResult(0);
                }
                // Finishes after every crop result, so the picker handles one crop per launch.
                finish();
            }
            else {

                // Results for any other request code also close the picker.
                finish();
            }
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The capture helper keeps its own entries in the Bundle; onSaveInstanceState writes them
        // and this reads them back.
        imageStore.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        imageStore.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }


    /**
     * Returns this activity typed as DeletedImageActivity, for use inside listeners that need the
     * outer instance.
     */
    public DeletedImageActivity getActivityContext() {
        return this;
    }


    /**
     * Shows the fragment's folders as square cards with cover thumbnails and highlights the one at
     * selectedPosition.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        int itemSize = 0;
        Context context;
        List folders;

        public FolderAdapter(Context context, List folders) {
            super();
            this.context = context;
            this.folders = folders;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // Each card is a square one fifth of the screen width, in pixels.
            itemSize = (int) (metrics.widthPixels / 5);

            int itemHeight = (int) (metrics.heightPixels / 6);

        }

        @Override
        public int getItemCount()
        {
            return folders.size();
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position)
        {
            // The list is raw, so each item is cast to Folder.
            Folder item = (Folder)folders.get(position);
            holder.nameView.setText(item.getName());

            // Folder names use size 8 on one line, with an ellipsis at the end when they are too
            // long.
            holder.nameView.setTextSize(8);
            holder.nameView.setMaxLines(1);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            // Margins and padding are 5 raw pixels, not scaled for density.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            int margin = 5;
            params.setMargins(margin, margin, margin, margin);

            holder.cardView.setLayoutParams(params);
            holder.cardView.setPadding(margin,margin,margin,margin);

            ((RequestBuilder) Glide.with(context).load(((Folder) item).getCoverPath())
                    .thumbnail(0.1f)
                    .centerCrop())
                    .into(holder.thumbnail);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped folder, points the photo grid at the same index and
                    // rebinds both lists so the highlight moves.
                    selectedPosition = position;

                    photoPicker.getPhotoAdapter().setCurrentFolderIndex(position);
                    photoPicker.getPhotoAdapter().notifyDataSetChanged();
                    notifyDataSetChanged();

                }
            });

            // Both branches set the card and text colors, so a recycled card never keeps the
            // previous highlight.
            if (selectedPosition == position)
            {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor( R.color.ForestGreen));
                holder.nameView.setTextColor(Color.WHITE);
            }
            else
            {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#feefefef"));
                holder.nameView.setTextColor(Color.BLACK);
            }
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup,  int viewType) {

            // Inflates the card without attaching it, since RecyclerView attaches it itself.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.sticker_category_design_layout, viewGroup, false);

            return new FolderViewHolder(view);
        }


        /**
         * Holds the thumbnail, name and card views, looked up once per inflated card.
         */
        public class FolderViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView nameView;

            CardView cardView;

            public FolderViewHolder(View convertView) {
                super(convertView);
                thumbnail = convertView
                        .findViewById(R.id.iv_category_sticker);
                nameView = convertView
                        .findViewById(R.id.tv_sticker_category_name);

                cardView = convertView.findViewById(R.id.sticker_card_category);

            }
        }
    }

}
