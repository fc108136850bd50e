package com.velradex.name.art.photo.editor.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import app.resources.ArtItem;
import util.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class LauncherActivity extends BaseActivity implements EditTextBackEvent.BackListener,
      AdapterView.OnItemSelectedListener {

   private CardView progressCard;
   private boolean isPermissionRequested, isLoading;
   String coverPath, secondCoverPath, bannerPath, downloadPath;
   private File cacheDir, cacheDir2, pageCoverFile, cacheImageFile, dpDir, backgroundsDir,
         fileA, fileB, bannerDir, bannerFile, secondCoverFile, downloadDir2, downloadDir3;
   private final ArrayList<ArtItem> downloadedItems;
   ProfileAdapter fancyAdapter;
   BackgroundAdapter artAdapter;
   TemplateAdapter categoryAdapter;

   LocalImageAdapter dpAdapter;
   private String folderName;
   protected TextView edgeLabel;

   private String selectedBackgroundResource;
   LinearLayout bottomBar;
   String currentTitle;
   private String[] profileIconNames, fileNames;
   private RelativeLayout fontLayout2;
   protected TextView labelOne;
   private View dividerOne;
   int pendingAction;

   /**
    * Downloads one background item: the preview image goes into fileA and the full image into
    * fileB, both named after the last path segment of their URL. The result is the preview file's
    * absolute path, or null if any step throws; null means onPostExecute changes nothing.
    */
   private class CoverImageTask extends AsyncTask<String, Integer, String> {
      int position;
      private final ArtItem item;
      CoverImageTask(ArtItem artItem, int position) {
         this.item = artItem;
         this.position = position;
      }

      @Override
      public String doInBackground(String... strings) {
         FileOutputStream fileOutputStream2 = null;
         try {
            // Fails early when the image URL can't be reached
            ((HttpURLConnection) new URL(item.getImageUrl()).openConnection()).connect();
            Bitmap decodeStream = BitmapLoader.decodeBitmap(new URL(item.getPreviewUrl()).openStream(), item.getPreviewUrl());
            // A URL with no "/" gives lastIndexOf -1, so the whole URL becomes the file name. Two
            // items whose URLs end in the same segment overwrite each other's file.
            File file2 = new File(fileA, item.getPreviewUrl().substring(item.getPreviewUrl().lastIndexOf("/") + 1));
            if (file2.exists()) {
               file2.delete();
            }
            Bitmap decodeStream2 = BitmapLoader.decodeBitmap(new URL(item.getImageUrl()).openStream(), item.getImageUrl());
            // pageCoverFile is a field of the activity, not of this task, so onPostExecute reads
            // whatever the latest task stored there. If two tasks overlap, one can record the
            // other's image path.
            pageCoverFile = new File(fileB, item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/") + 1));
            if (pageCoverFile.exists()) {
               pageCoverFile.delete();
            }
            // Both bitmaps are fully decoded before any file is opened, so a failed download
            // leaves the old files untouched. Only the preview stream is closed on these paths.
            try {
               fileOutputStream2 = new FileOutputStream(file2);
               decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
               FileOutputStream coverStream = new FileOutputStream(pageCoverFile);
               decodeStream2.compress(Bitmap.CompressFormat.PNG, 100, coverStream);
               try {
                  fileOutputStream2.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            } catch (Exception e2) {
               e2.printStackTrace();
               if (fileOutputStream2 != null) {
                  try {
                     fileOutputStream2.close();
                  } catch (IOException e3) {
                     e3.printStackTrace();
                  }
               }
            } catch (Throwable th) {
               if (fileOutputStream2 != null) {
                  try {
                     fileOutputStream2.close();
                  } catch (IOException e4) {
                     e4.printStackTrace();
                  }
               }
               throw th;
            }

            // This path is returned even when the writes above failed, because those failures were
            // swallowed.
            return file2.getAbsolutePath();
         } catch (Exception e5) {
            e5.printStackTrace();
            return null;
         }
      }

      @Override
      protected void onPreExecute() {
         try {
            super.onPreExecute();
            isLoading = true;
            progressCard.setVisibility(View.VISIBLE);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      protected void onPostExecute(String image) {
         super.onPostExecute(image);
         try {
            isLoading = false;
            progressCard.setVisibility(View.GONE);
            // Results are applied only when the adapter exists. Otherwise the downloaded files
            // stay on disk, but the item is never marked as downloaded.
            if (image != null && artAdapter != null) {
               item.setDownloaded(true);
               item.setDownloading(false);
               item.setPreviewPath(image);
               item.setImagePath(pageCoverFile.getAbsolutePath());
               // A separate copy goes into downloadedItems, so the adapter's item and the stored
               // record do not share state. This local shadows the field item, so the original has
               // to be reached as this.item.
               ArtItem item = new ArtItem();
               item.setPreviewPath(image);
               item.setName(this.item.getName());
               item.setDownloading(false);
               item.setImagePath(pageCoverFile.getAbsolutePath());
               downloadedItems.add(item);
               artAdapter.k(position);
               // The pending action code must be set before runDeferredUpdate, which runs right
               // after it.
               pendingAction = 15;
               selectedBackgroundResource = this.item.getImageUrl();
               runDeferredUpdate();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Downloads a profile item. When isPermissionRequested is false it also streams the raw file
    * from getFileUrl into downloadDir3. It saves the preview into downloadDir2, the full image
    * into backgroundsDir, and an optional extra image into bannerDir.
    */
   private class FullImageTask extends AsyncTask<String, Integer, String> {
      int position;
      private final ArtItem item;
      FullImageTask(ArtItem artItem, int position) {
         item = artItem;
         this.position = position;
      }

      @Override
      public String doInBackground(String... strs) {
         FileOutputStream fileOutputStream3 = null;
         try {
            // Fails early when the image URL can't be reached
            ((HttpURLConnection) new URL(item.getImageUrl()).openConnection()).connect();
            // cacheDir2 is set only inside this branch. If the branch is skipped, onPostExecute
            // uses whatever cacheDir2 a previous task left, or hits a null and the outer catch
            // swallows it.
            if (!isPermissionRequested) {
               final String url = item.getFileUrl();
               HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
               conn.connect();
               InputStream input = conn.getInputStream();
               cacheDir2 = new File(downloadDir3, url.substring(url.lastIndexOf("/") + 1));
               // deleting previously save image
               if (cacheDir2.exists()) {
                  cacheDir2.delete();
               }
               // Output stream
               FileOutputStream output = new FileOutputStream(cacheDir2);
               // The data is copied in 1 KB chunks with no size limit, and neither the input nor
               // the output stream is closed here.
               byte[] data = new byte[1024];

               int count;
               while ((count = input.read(data)) != -1) {
                  output.write(data, 0, count);
               }
            }
            Bitmap decodeStream = BitmapLoader.decodeBitmap(new URL(item.getPreviewUrl()).openStream(), item.getPreviewUrl());
            File file4 = new File(downloadDir2, item.getPreviewUrl().substring(item.getPreviewUrl().lastIndexOf("/") + 1));
            if (file4.exists()) {
               file4.delete();
            }
            Bitmap decodeStream2 = BitmapLoader.decodeBitmap(new URL(item.getImageUrl()).openStream(), item.getImageUrl());
            // cacheImageFile is a field shared across tasks, so it has the same overlap issue as
            // the cover file.
            cacheImageFile = new File(backgroundsDir, item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/") + 1));
            if (cacheImageFile.exists()) {
               cacheImageFile.delete();
            }
            try {
               fileOutputStream3 = new FileOutputStream(file4);
               decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream3);
               FileOutputStream coverStream = new FileOutputStream(cacheImageFile);
               decodeStream2.compress(Bitmap.CompressFormat.PNG, 100, coverStream);
               try {
                  fileOutputStream3.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            } catch (Exception e2) {
               e2.printStackTrace();
               if (fileOutputStream3 != null) {
                  try {
                     fileOutputStream3.close();
                  } catch (IOException e3) {
                     e3.printStackTrace();
                  }
               }
            } catch (Throwable th) {
               if (fileOutputStream3 != null) {
                  try {
                     fileOutputStream3.close();
                  } catch (IOException e4) {
                     e4.printStackTrace();
                  }
               }
               throw th;
            }

            // Without an extra image, bannerFile is reset to null so that a previous item's banner
            // is not attached to this one.
            if (item.getExtraImageUrl() == null) {
               bannerFile = null;
            } else {
               Bitmap decodeStream3 = BitmapLoader.decodeBitmap(new URL(item.getExtraImageUrl()).openStream(), item.getExtraImageUrl());
               // The banner directory is created on demand. The other target directories are never
               // created here, so they must already exist.
               bannerDir.mkdirs();
               bannerFile = new File(bannerDir, item.getExtraImageUrl().substring(item.getExtraImageUrl().lastIndexOf("/") + 1));
               if (bannerFile.exists()) {
                  bannerFile.delete();
               }
               FileOutputStream fileOutputStream4 = null;
               try {
                  fileOutputStream4 = new FileOutputStream(bannerFile);
                  decodeStream3.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream4);
                  try {
                     fileOutputStream4.close();
                  } catch (IOException e5) {
                     e5.printStackTrace();
                  }
               } catch (Exception e6) {
                  e6.printStackTrace();
                  bannerFile.exists();
                  if (fileOutputStream4 != null) {
                     try {
                        fileOutputStream4.close();
                     } catch (IOException e7) {
                        e7.printStackTrace();
                     }
                  }
               } catch (Throwable th2) {
                  if (fileOutputStream4 != null) {
                     try {
                        fileOutputStream4.close();
                     } catch (IOException e8) {
                        e8.printStackTrace();
                     }
                  }
                  throw th2;
               }
            }

            // The raw file, full image and banner paths travel through fields, not through this
            // return value.
            return file4.getAbsolutePath();
         } catch (Exception e9) {
            e9.printStackTrace();
            return null;
         }
      }

      @Override
      protected void onPreExecute() {
         try {
            super.onPreExecute();
            isLoading = true;
            progressCard.setVisibility(View.VISIBLE);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      protected void onPostExecute(String image) {
         super.onPostExecute(image);
         try {
            isLoading = false;
            progressCard.setVisibility(View.GONE);
            if (image != null && fancyAdapter != null) {
               // The flag is cleared after a successful apply, so the next task downloads the raw
               // file again.
               isPermissionRequested = false;
               item.setDownloaded(true);
               item.setDownloading(false);
               item.setPreviewPath(image);
               item.setImagePath(cacheImageFile.getAbsolutePath());
               if (bannerFile != null) {
                  item.setExtraImagePath(bannerFile.getAbsolutePath());
               } else {
                  item.setExtraImagePath(null);
               }
               // This throws NullPointerException if cacheDir2 was never set. The catch below
               // swallows it, so the item stays half updated and the progress card is already
               // hidden.
               item.setFilePath(cacheDir2.getAbsolutePath());
               ArtItem item = new ArtItem();
               item.setPreviewPath(image);
               item.setFilePath(cacheDir2.getAbsolutePath());
               item.setName(this.item.getName());
               item.setDownloading(false);
               item.setImagePath(cacheImageFile.getAbsolutePath());
               if (bannerFile != null) {
                  item.setExtraImagePath(bannerFile.getAbsolutePath());
               } else {
                  item.setExtraImagePath(null);
               }
               downloadedItems.add(item);
               fancyAdapter.k(position);
               coverPath = cacheImageFile.getAbsolutePath();
               // bannerPath keeps its old value when this item has no banner, while the item
               // itself records null.
               if (bannerFile != null) {
                  bannerPath = bannerFile.getAbsolutePath();
               }
               downloadPath = cacheDir2.getAbsolutePath();

               // The action code 13 must be set before applyProfileDownload, which runs next.
               pendingAction = 13;
               applyProfileDownload();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * This works the same way as FullImageTask without the banner step. The preview goes to
    * cacheDir, the full image to dpDir, and the raw file to downloadDir3, and the results go to
    * categoryAdapter.
    */
   private class ThumbnailTask extends AsyncTask<String, Integer, String> {
      int position;
      private final ArtItem item;
      ThumbnailTask(ArtItem artItem, int position) {
         item = artItem;
         this.position = position;
      }

      @Override
      public String doInBackground(String... strings) {
         FileOutputStream fileOutputStream3 = null;
         try {
            // Fails early when the image URL can't be reached
            ((HttpURLConnection) new URL(item.getImageUrl()).openConnection()).connect();
            // The same rule applies as in FullImageTask: cacheDir2 is refreshed only when
            // isPermissionRequested is false.
            if (!isPermissionRequested) {
               final String url = item.getFileUrl();
               HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
               conn.connect();
               InputStream input = conn.getInputStream();
               cacheDir2 = new File(downloadDir3, url.substring(url.lastIndexOf("/") + 1));
               if (cacheDir2.exists()) {
                  cacheDir2.delete();
               }
               FileOutputStream output = new FileOutputStream(cacheDir2);
               byte[] data = new byte[1024];

               int count;
               while ((count = input.read(data)) != -1) {
                  output.write(data, 0, count);
               }
            }
            Bitmap decodeStream = BitmapLoader.decodeBitmap(new URL(item.getPreviewUrl()).openStream(), item.getPreviewUrl());
            File file5 = new File(cacheDir, item.getPreviewUrl().substring(item.getPreviewUrl().lastIndexOf("/") + 1));
            if (file5.exists()) {
               file5.delete();
            }
            Bitmap decodeStream2 = BitmapLoader.decodeBitmap(new URL(item.getImageUrl()).openStream(), item.getImageUrl());
            // secondCoverFile is shared across tasks, the same as the other target fields.
            secondCoverFile = new File(dpDir,
                    item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/") + 1));
            if (secondCoverFile.exists()) {
               secondCoverFile.delete();
            }

            try {
               fileOutputStream3 = new FileOutputStream(file5);
               decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream3);
               FileOutputStream coverStream = new FileOutputStream(secondCoverFile);
               decodeStream2.compress(Bitmap.CompressFormat.PNG, 100, coverStream);
               try {
                  fileOutputStream3.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            } catch (Exception e2) {
               e2.printStackTrace();
               if (fileOutputStream3 != null) {
                  try {
                     fileOutputStream3.close();
                  } catch (IOException e3) {
                     e3.printStackTrace();
                  }
               }
            } catch (Throwable th) {
               if (fileOutputStream3 != null) {
                  try {
                     fileOutputStream3.close();
                  } catch (IOException e4) {
                     e4.printStackTrace();
                  }
               }
               throw th;
            }

            return file5.getAbsolutePath();
         } catch (Exception e5) {
            e5.printStackTrace();
            return null;
         }
      }

      @Override
      protected void onPreExecute() {
         try {
            super.onPreExecute();
            isLoading = true;
            progressCard.setVisibility(View.VISIBLE);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      protected void onPostExecute(String image) {
         super.onPostExecute(image);
         try {
            isLoading = false;
            progressCard.setVisibility(View.GONE);
            // A null result or a missing categoryAdapter leaves the item unmarked. The progress
            // card is hidden either way.
            if (image != null && categoryAdapter != null) {
               isPermissionRequested = false;
               item.setDownloaded(true);
               item.setDownloading(false);
               item.setPreviewPath(image);
               item.setImagePath(secondCoverFile.getAbsolutePath());
               item.setFilePath(cacheDir2.getAbsolutePath());
               ArtItem item = new ArtItem();
               item.setPreviewPath(image);
               item.setFilePath(cacheDir2.getAbsolutePath());
               item.setName(this.item.getName());
               item.setDownloading(false);
               item.setImagePath(secondCoverFile.getAbsolutePath());
               downloadedItems.add(item);
               categoryAdapter.k(position);
               secondCoverPath = secondCoverFile.getAbsolutePath();
               downloadPath = cacheDir2.getAbsolutePath();

               // The action code 12 must be set before refreshAfterLoad, which runs next.
               pendingAction = 12;
               refreshAfterLoad();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

}
