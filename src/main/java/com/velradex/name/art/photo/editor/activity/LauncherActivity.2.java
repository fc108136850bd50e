package com.velradex.name.art.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.exitpage_new.AdSyncThread;
import h8.IoScheduler;
import t7.MainThreadScheduler;
import f8.ResultObserver;
import u7.CancelChecker;
import u7.Disposable;
import z6.AdSyncCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.PermissionManager;

import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.TemplateItem;
import app.resources.ArtItem;

import q6.NetworkUtils;

public class LauncherActivity extends BaseActivity
implements EditTextBackEvent.OnBackListener, AdapterView.OnItemSelectedListener {
    static boolean adShown;
    CardView bannerCard;
    StickerAdapter fontAdapter;
    TemplateAdapter categoryAdapter;
    BackgroundAdapter artAdapter;
    FrameAdapter dpAdapter;
    Dialog dialogB;
    EditTextBackEvent searchInput;
    EditTextBackEvent nameEditText;
    DrawerLayout drawerLayout;
    RelativeLayout bottomLayout;
    String languageCode;
    TextView subtitleText;
    protected TextView footerText;
    private FrameLayout adContainer;
    CardView cardThree2;
    private RelativeLayout fontLayout2;
    private RelativeLayout dpLayout;
    int clickedIndex;
    private File dpDir;
    private File downloadDir3;
    private File cacheDir;
    private File cacheDir2;
    private File exportFile;
    private CardView progressCard;
    private boolean isLoading;
    private String[] profileIconNames;
    private String[] itemNames;
    private String folderName;
    private TextView titleView;
    private AdSyncThread exitPageHelper;
    private AdSyncCallback adController;
    private File fileA;
    private File fileB;
    String coverPath;
    String pathA;
    String pathB;
    private View dividerEight;
    private final ArrayList<ArtItem> backgroundItems;
    private final ArrayList<TemplateItem> fontItems = new ArrayList<>();
    private final ArrayList<ArtItem> categoryList;
    String downloadPath;
    String previousFontName;
    private final CancelChecker disposables;

  private void openVisitingCardDownload() {
    try {
      Intent visitingDownload =
              new Intent(getApplicationContext(), VisitingCardDownloadActivity.class);
      // The request code 45234 identifies this launch when the activity result comes back.
      startActivityForResult(visitingDownload, 45234);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      Toast.makeText(
          getApplicationContext(),
          activityContext.getResources().getString(StringRes.activityNotFound),
          Toast.LENGTH_SHORT)
          .show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }



  /**
   * Only onAdShown has an effect. It sets the static adShown flag, which therefore holds for the
   * whole process and not just this activity instance.
   */
  private void startExitPageTask() {
    adController =
        new AdSyncCallback() {

          @Override
          public void onAdShown() {
            LauncherActivity.adShown = true;
          }

          @Override
          public void onAdDone() {}
        };
    exitPageHelper = new AdSyncThread(getApplicationContext(), adController);
    exitPageHelper.start();
  }


  /**
   * The saved-images check runs on the IO scheduler, and the result is delivered on the main
   * thread. Either result asks for storage permission before CreationsDisplay opens. An error is
   * ignored, so nothing opens.
   */
  private void openCreationsAfterLoad() {
    try {
      disposables.add((Disposable) creationsFolderSource()
          .map(folder -> hasSavedImagesFor(this, (String) folder))
          .subscribeOn(IoScheduler.get())
          .observeOn(MainThreadScheduler.get())
          .subscribeWith(
              new ResultObserver() {
                @Override
                protected void onStart() {
                  super.onStart();
                }

                @Override
                public void onSubscribe() {}

                @Override
                public void onSuccess(Object result) {
                  onResult((Boolean) result);
                }

                @Override
                public void onError(Throwable e) {}

                public void onResult(Boolean availabel) {
                  if (availabel) {
                    PermissionManager.requestStorage(LauncherActivity.this, () -> openCreations());
                  } else {
                    PermissionManager.requestStorage(LauncherActivity.this, () -> openCreationsFallback());
                  }
                }

                private void openCreations() {
                  try {
                    Intent toCreations =
                            new Intent(LauncherActivity.this.getApplicationContext(), CreationsDisplay.class);
                    LauncherActivity.this.startActivity(toCreations);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }

                private void openCreationsFallback() {
                  try {
                    Intent toCreations =
                            new Intent(LauncherActivity.this.getApplicationContext(), CreationsDisplay.class);
                    LauncherActivity.this.startActivity(toCreations);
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
   * Selects the chip for languageCode and gives it a red 2.0 stroke. It also restores the styling
   * of the previously selected chip, which is looked up through previousFontName. On the first
   * call there is no previous chip, so only the current one is styled.
   */
  final void updateChipSelection(ChipGroup chipGroup) {
    try {
      if (previousFontName != null) {
        Chip previousChip = (Chip) chipGroup.getChildAt(chipIndexOf(previousFontName));
        previousChip.setChecked(false);
        previousChip.setChipStrokeWidth(0.2f);
        previousChip.setChipStrokeColor(
                ColorStateList.valueOf(getResources().getColor(ColorRes.chipUnselected)));
        previousChip.setTextColor(
                ContextCompat.c(getApplicationContext(), ColorRes.chipUnselected));
      }

      Chip currentChip = (Chip) chipGroup.getChildAt(chipIndexOf(languageCode));
      currentChip.setChecked(true);
      currentChip.setChipStrokeWidth(2.0f);
      currentChip.setChipStrokeColor(ColorStateList.valueOf(Color.RED));
      currentChip.setTextColor(
              ContextCompat.c(getApplicationContext(), ColorRes.chipSelectedText));

      // Recorded so the next call can unstyle this chip.
      previousFontName = languageCode;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }


  /**
   * Returns true only when at least one image exists in the "Name Art Photo Editor" bucket. A null
   * cursor or any exception returns false.
   */
  private Boolean hasSavedImages(String folderName) {
    try {
      String[] projection = new String[] {MediaStore.Images.ImageColumns._ID,
          MediaStore.Images.ImageColumns.DISPLAY_NAME};
      String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=? ";
      String[] selectionArgs = new String[] {
        "Name Art Photo Editor"
      };
      String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
      Cursor videoCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
          selection, selectionArgs, sortOrder);
      if (videoCursor != null) {
        try {
          if (videoCursor.getCount() > 0) {
            return Boolean.TRUE;
          }
          videoCursor.close();
        } catch (Exception e) {

          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return Boolean.FALSE;
  }


  /**
   * Uses clickedIndex + 1 as the folder name, so clickedIndex 0 gives "font1". The subfolder is
   * created here only when the storage folder itself was missing and has just been made.
   */
  private void prepareFontDownload(CardView progressBar) {
    try {
      progressCard = progressBar;
      String index = "font" + (clickedIndex + 1);
      File sdDirectory = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
      exportFile = new File(sdDirectory, index);
      if (!sdDirectory.exists()) {
        sdDirectory.mkdirs();
        if (!exportFile.exists()) {
          exportFile.mkdirs();
        }
      }

      // The progress card is shown and isLoading set only when online. Offline, the user gets a
      // toast and no download starts.
      if (NetworkUtils.isOnline(getApplicationContext())) {
        isLoading = true;
        progressCard.setVisibility(View.VISIBLE);
        downloadFontPack();
      } else {
        Toast.makeText(getApplicationContext(),
                activityContext.getResources().getString(StringRes.noInternet),
                Toast.LENGTH_SHORT)
            .show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Unlike the font pack, the DP pack uses the storage folder directly as exportFile.
   */
  private void prepareDpDownload(CardView progressBar) {
    try {
      progressCard = progressBar;
      exportFile = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
      if (!exportFile.exists()) {
        exportFile.mkdirs();
      }

      if (NetworkUtils.isOnline(getApplicationContext())) {
        isLoading = true;
        progressCard.setVisibility(View.VISIBLE);
        downloadDpPack();
      } else {
        Toast.makeText(getApplicationContext(),
                activityContext.getResources().getString(StringRes.noInternet),
                Toast.LENGTH_SHORT)
            .show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @SuppressLint("SuspiciousIndentation")
  private void loadFontList() {
    try {

      // The list is rebuilt from scratch, and the bundled default font always takes position 0,
      // ahead of every catalog font.
      fontItems.clear();
      TemplateItem category = new TemplateItem();
      category.setThumbnail(ResourceIds.defaultFontThumb);
      category.setUrl("offline");
      category.setStatus("null");
      fontItems.add(category);
      File sdPath = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
      if (!sdPath.exists()) {
        sdPath.mkdirs();
      }
      File[] fontFiles = sdPath.listFiles();
      // With no files on disk, or listFiles returning null, every catalog font is listed with the
      // "Download" status.
      if (fontFiles == null || fontFiles.length == 0) {
        for (int i = 0; i < AssetCatalog.fontThumbs.length; i++) {
          TemplateItem category2 = new TemplateItem();
          category2.setThumbnail(AssetCatalog.fontThumbs[i]);
          category2.setUrl(AssetCatalog.fontZipUrls[i]);
          category2.setStatus("Download");

          fontItems.add(category2);
        }
      } else {
        // A font counts as offline when a directory entry has the zip file's base name. The base
        // name is the last URL segment with ".zip" removed, so ".../font3.zip" matches an entry
        // named "font3". AssetCatalog.fontThumbs and fontZipUrls are read by the same index and
        // must have equal length.
        if (AssetCatalog.fontZipUrls.length > 0) {
          // a font whose extracted folder is already on disk is listed as offline
          boolean isOffline = false;
          for (int index = 0; index < AssetCatalog.fontThumbs.length; index++) {
            String posterUrl = AssetCatalog.fontZipUrls[index];
            int lastIndex = posterUrl.lastIndexOf("/");
            String fontName = posterUrl.substring(lastIndex + 1);
            for (File file : fontFiles) {
              String fileName = file.getName();
              String posterUrl2 = fontName.split(".zip")[0];
              int lastIndex2 = posterUrl2.lastIndexOf("/");
              String fontName2 = posterUrl2.substring(lastIndex2 + 1);
              if (fontName2.equals(fileName)) {
                TemplateItem countItemModel1 = new TemplateItem();
                countItemModel1.setThumbnail(AssetCatalog.fontThumbs[index]);
                countItemModel1.setUrl("offline");
                countItemModel1.setStatus("null");
                fontItems.add(countItemModel1);
                isOffline = true;
                break;
              }
            }
            if (!isOffline) {
              TemplateItem countItemModel2 = new TemplateItem();
              countItemModel2.setThumbnail(AssetCatalog.fontThumbs[index]);
              countItemModel2.setUrl(AssetCatalog.fontZipUrls[index]);
              countItemModel2.setStatus("Download");
              fontItems.add(countItemModel2);
            } else
              isOffline = false;
          }
        }
      }
      this.fontAdapter = new StickerAdapter();
    } catch (Exception e) {

      e.printStackTrace();
    }
  }



  private void loadDesignFonts() {
    try {
      folderName = "NameArt";


      Integer[] imagesResources = EditorConfig.lineTabIcons;
      String[] iconUrls = AssetCatalog.nameArtDpIconUrls;
      String[] colorList = AssetCatalog.nameArtFontUrls;
      String[] coverList = AssetCatalog.nameArtDpBgUrls;
      @SuppressLint("SdCardPath") String directory1 =
          EditorConfig.getStoragePath(getApplicationContext())
              + "/"
              + EditorConfig.STORAGE_FOLDER
              + "/"
              + ".nameArtDpIcons";
      @SuppressLint("SdCardPath") String directory2 =
          EditorConfig.getStoragePath(getApplicationContext())
              + "/"
              + EditorConfig.STORAGE_FOLDER
              + "/"
              + ".nameArtPresetFonts";
        String directory3=EditorConfig.getStoragePath(getApplicationContext())
                +"/"
                +EditorConfig.STORAGE_FOLDER+"/"+".nameArtDp";
        cacheDir=new File(directory1);
        if(!cacheDir.exists())
        {
            cacheDir.mkdirs();
        }
        dpDir=new File(directory3);
        if(!dpDir.exists())
        {
            dpDir.mkdirs();
        }
        downloadDir3=new File(directory2);
        if(!downloadDir3.exists())
        {
            downloadDir3.mkdirs();
        }
        // Only names accepted by isDpIcon count as cached icons. A null or empty result lists
        // every catalog item as downloadable.
        String[] fileNames=cacheDir.list(((dir, name) -> isDpIcon(dir,name)));
      categoryList.clear();
      // Bundled items always come first, one per tab icon. They are named designfont1.otf,
      // designfont2.otf and so on, from i + 1.
      for (int i = 0; i < imagesResources.length; i++) {
        ArtItem category = new ArtItem();
        category.setIcon(String.valueOf(imagesResources[i]));
        int no=i+1;
        category.setFontName("designfont"+no+".otf");
        category.setFolder(folderName);
        category.setCover("offline");
        category.setDownloadable(false);
        categoryList.add(category);
      }

      if (fileNames == null || fileNames.length == 0) {
        for (int i = 0; i < iconUrls.length; i++) {
          ArtItem photo = new ArtItem();
          photo.setIcon(iconUrls[i]);
          photo.setFontName(colorList[i]);
          photo.setFolder(folderName);
          photo.setCover(coverList[i]);
          photo.setDownloadable(true);
          categoryList.add(photo);
        }
      } else {
          List<String> fileList=Arrays.asList(fileNames);
          boolean isAdded=false;
        // iconUrls, colorList and coverList are read by the same index and must have equal length.
        for (int i = 0; i < iconUrls.length; i++) {
        String location1=iconUrls[i];
        String[] locationName1 =location1.split("/");
        String name1=locationName1[5];
                for (String fileName:fileList)
                {
                    // An icon cached on disk is only shown offline when its cover also exists in
                    // dpDir. Otherwise the item keeps its remote URLs and stays downloadable.
                    if(name1.endsWith(fileName))
                    {
                        ArtItem photo=new ArtItem();
                        photo.setIcon(cacheDir.getAbsolutePath()+"/"+fileName);
                        String location2=coverList[i];
                        String[] locationName2 =location2.split("/");
                        String name2=locationName2[5];
                        String destCoverPath=dpDir.getAbsolutePath()+"/"+name2;
                        File coverImg=new File(destCoverPath);
                        if(coverImg.exists())
                        {
                            photo.setCover(destCoverPath);
                            photo.setFolder(folderName);
                            photo.setFontName(colorList[i]);
                            photo.setDownloadable(false);
                            categoryList.add(photo);
                        }
                        else
                        {
                            ArtItem photoTwo=new ArtItem();
                            photoTwo.setIcon(iconUrls[i]);
                            photoTwo.setFontName(colorList[i]);
                            photoTwo.setFolder(folderName);
                            photoTwo.setCover(coverList[i]);
                            photoTwo.setDownloadable(true);
                            categoryList.add(photoTwo);
                        }
                        isAdded=true;
                        break;
                    }
                }
                if(!isAdded)
                {
                    ArtItem photo=new ArtItem();
                    photo.setIcon(iconUrls[i]);
                    photo.setFontName(colorList[i]);
                    photo.setFolder(folderName);
                    photo.setCover(coverList[i]);
                    photo.setDownloadable(true);
                    categoryList.add(photo);
                }
                // Cleared for each catalog item so that every URL is checked against the cache
                // independently.
                isAdded=false;
            }
      }
      categoryAdapter = new TemplateAdapter();

    } catch (Exception e) {
      e.printStackTrace();
    }
    // The result of this call is not used.
    try {
     NetworkUtils.isOnline(getApplicationContext());
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }

  private void refreshAfterLoad() {
    try {

      // continueRefresh runs only through the permission request callback.
      PermissionManager.requestStorage(this, this::continueRefresh);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


    private void loadProfileIcons() {
        try
        {
            folderName="NameArt";
            Integer[] imagesResources = EditorConfig.frameTabIcons;
            String[] iconUrls = AssetCatalog.profilePicIconUrls;
            String[] coverList = AssetCatalog.profilePicUrls;
            pathA = EditorConfig.getStoragePath(getApplicationContext())
                    + "/" + EditorConfig.STORAGE_FOLDER + "/" + ".nameArtProfileIcons";
            pathB = EditorConfig.getStoragePath(getApplicationContext())
                    + "/" + EditorConfig.STORAGE_FOLDER + "/" + ".nameArtProfileBg";
            fileA = new File(pathA);
            if (!fileA.exists()) {
                fileA.mkdirs();
            }
            fileB = new File(pathB);
            if (!fileB.exists()) {
                fileB.mkdirs();
            }
            // Only names accepted by isProfileIcon count as cached. A null or empty result lists
            // every catalog item as downloadable.
            profileIconNames = fileA.list(((dir, name) -> isProfileIcon(dir, name)));
            backgroundItems.clear();
            // Bundled frame icons always come first and are never downloadable.
            for (Integer icon : imagesResources) {
                ArtItem photo = new ArtItem();
                photo.setIcon(String.valueOf(icon));
                photo.setFolder(folderName);
                photo.setCover("offline");
                photo.setDownloadable(false);
                backgroundItems.add(photo);
            }
            if (profileIconNames == null || profileIconNames.length == 0) {
                for (int i = 0; i < iconUrls.length; i++) {
                    ArtItem photo = new ArtItem();
                    photo.setIcon(iconUrls[i]);
                    photo.setFolder(folderName);
                    photo.setCover(coverList[i]);
                    photo.setDownloadable(true);
                    backgroundItems.add(photo);
                }
            } else {
                List<String> fileList = Arrays.asList(profileIconNames);
                boolean isAdded = false;
                for (int i = 0; i < iconUrls.length; i++) {
                    String location = iconUrls[i];
                    String[] locationName = location.split("/");
                    // Takes element 6 of the "/" split, one segment deeper than the design-font
                    // URLs. A shorter URL throws, and then artAdapter is not created.
                    String name = locationName[6];
                    for (String fileName : fileList) {
                        if (name.endsWith(fileName)) {
                            ArtItem photo = new ArtItem();
                            photo.setIcon(fileA.getAbsolutePath() + "/" + fileName);
                            String location2 = coverList[i];
                            String[] locationName2 = location2.split("/");
                            String name2 = locationName2[6];
                            String destCoverPath = fileB.getAbsolutePath() + "/" + name2;
                            File coverImg = new File(destCoverPath);
                            // Both the cached icon in fileA and its cover in fileB must exist
                            // before the item is treated as local.
                            if (coverImg.exists()) {
                                photo.setCover(destCoverPath);
                                photo.setFolder(folderName);
                                photo.setDownloadable(false);
                                backgroundItems.add(photo);
                            } else {
                                ArtItem photoTwo = new ArtItem();
                                photoTwo.setIcon(iconUrls[i]);
                                photoTwo.setFolder(folderName);
                                photoTwo.setCover(coverList[i]);
                                photoTwo.setDownloadable(true);
                                backgroundItems.add(photoTwo);
                            }
                            isAdded = true;
                            break;
                        }
                    }
                    if(!isAdded)
                    {
                        ArtItem photo=new ArtItem();
                        photo.setIcon(iconUrls[i]);
                        photo.setFolder(folderName);
                        photo.setCover(coverList[i]);
                        photo.setDownloadable(true);
                        backgroundItems.add(photo);
                    }
                    isAdded=false;
                }
            }
            artAdapter=new BackgroundAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * Making the card focusable gives focus somewhere to go once the search input clears its focus.
   */
  final void resetEditFocus() {
    try {
      cardThree2.setFocusable(true);
      cardThree2.setFocusableInTouchMode(true);
      searchInput.clearFocus();
      searchInput.setCursorVisible(false);
      onSearchInputClosed();
    } catch (Exception e) {

      e.printStackTrace();

    }
  }

  /**
   * Each input is cleared in its own try block, so a failure on the search input stops the name
   * input from being cleared.
   */
  private void clearAllFocus() {
    try {
      if (searchInput.hasFocus() || searchInput.isCursorVisible()) {
        if (searchInput != null) {
          searchInput.clearFocus();
          searchInput.setCursorVisible(false);
        }
      }
      try {
        if (nameEditText.hasFocus() || nameEditText.isCursorVisible()) {
          if (nameEditText != null) {
            nameEditText.clearFocus();
            nameEditText.setCursorVisible(false);
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Making the banner card focusable gives focus somewhere to go once the name input clears its
   * focus.
   */
  final void resetSearchFocus() {
    try {
      bannerCard.setFocusable(true);
      bannerCard.setFocusableInTouchMode(true);
      nameEditText.clearFocus();
      nameEditText.setCursorVisible(false);
      onNameInputClosed();
    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  /**
   * The title is built from four pieces, each with its own color, appended in this order. The
   * checks skip a piece only if its text is empty.
   */
  final void setTitleSpans() {
    try {
      SpannableStringBuilder builder = new SpannableStringBuilder();
      SpannableString redSpannable = new SpannableString("নাম ");
      int start1 = 0;
      int end1 = redSpannable.length();
      if (start1 <= redSpannable.length() && end1 > 0) {
        redSpannable.setSpan (
                new ForegroundColorSpan(getResources().getColor(ColorRes.titleName) ), start1, end1, 0);
        builder.append(redSpannable);
      } else {
        Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start1 + ", end=" + end1);
      }

      SpannableString blueSpannable = new SpannableString("আ");
      int start= 0;
      int end= blueSpannable.length();
      if (start<= blueSpannable.length() && end> 0) {
        blueSpannable.setSpan (
                new ForegroundColorSpan(getResources().getColor(ColorRes.titleLetterA)), start, end, 0);
        builder.append(blueSpannable);
      } else {
        Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
      }

      SpannableString yellowSpannable = new SpannableString("র্");
      int start2= 0;
      int end2 = yellowSpannable.length();
      if (start2 <= yellowSpannable.length() && end2 > 0) {
        yellowSpannable.setSpan ( new ForegroundColorSpan(getResources().getColor(ColorRes.titleLetterR)), start2, end2, 0);
        builder.append(yellowSpannable);
      } else  {
        Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start2 + ", end=" + end2);
      }

      SpannableString greenSpannable = new SpannableString("ট");
      int start3= 0;
      int end3 = greenSpannable.length();
      if (start3 <= greenSpannable.length() && end3 > 0) {
        greenSpannable.setSpan ( new ForegroundColorSpan(getResources().getColor(ColorRes.titleLetterT)), start3, end3, 0);
        builder.append(greenSpannable);
      } else  {
        Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start3 + ", end=" + end3);
      }

      titleView.setText(builder, TextView.BufferType.SPANNABLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The dialog is shown even if preparing the input fails.
   */
  private void showSearchDialog() {
    try {

      searchInput.requestFocus();
      if (searchInput.getText() != null) {
        searchInput.getText().clear();
      }
      searchInput.setCursorVisible(true);
      cardThree2.setFocusable(false);
      cardThree2.setFocusableInTouchMode(false);
      showKeyboard();
    } catch (Exception e) {
      e.printStackTrace();
    }
    dialogB.show();
  }


  /**
   * The container is resized only when the ads manager reports a banner size. The height is
   * converted to pixels for this device.
   */
  private void adjustHeaderHeight() {
    if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
      ViewGroup.LayoutParams params = adContainer.getLayoutParams();
      params.height =
          NameArtApplication
              .getInstance()
              .getAdsManager()
              .getBannerAdSize()
              .getHeightInPixels(getApplicationContext());
      adContainer.setLayoutParams(params);
      adContainer.setBackgroundColor(getResources().getColor(ColorRes.adBackground));
    }
  }
}
