/*
 * Fragment that shows a four-column sticker grid: bundled resource stickers first, then remote
 * stickers that are either already saved in a hidden cache folder or still need downloading.
 * loadStickers runs loadItems on an IO thread to rebuild the items list, and onNext on the main
 * thread installs StickerAdapter, which reads items directly. Clicking a bundled sticker reports
 * its position to the ActivityCallback. Clicking a remote one either reports its local path or
 * starts downloadSticker, which saves the image as a PNG, reports the path and marks the item as
 * downloaded. Only one download runs at a time.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

import app.network.ContentServer;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.DownloadTaskHelper;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import imaging.BitmapLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ImageRequestBuilder extends Fragment {
  private View rootView;

  private RecyclerView recyclerView;
  private StickerAdapter adapter;
  /**
   * Held weakly, and also cast to ActivityCallback in onCreateView.
   */
  private WeakReference contextRef;

  /**
   * Set by loadItems and reused by downloads as the folder where fetched stickers are written.
   */
  private File cacheDir;
  private  ActivityCallback listener;

  /**
   * The tab names are the first argument to onStickerSelected and tell the callback whether a
   * bundled or a remote sticker was chosen. selectedPath holds the last path reported.
   */
  private String stickerTabName,selectedPath,downloadTabName;

  /**
   * Width and height in pixels of each grid cell, set by loadItems.
   */
  private int itemSize;
  /**
   * One entry per grid cell, in grid order. loadItems rebuilds it, and a finished download updates
   * its entry in place.
   */
  private final ArrayList<ArtItem> items = new ArrayList<>();
  /**
   * Non-null while a download is running; downloadSticker ignores new requests until onDownloaded
   * clears it.
   */
  private DownloadTaskHelper.DownloadCallback currentDownload;


  private final CompositeDisposable loader = new CompositeDisposable();
  private static Observable createSource() {
    return Observable.just("");
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutIds.fragment_sticker_grid, container, false);

    try {

      contextRef = new WeakReference<>(getContext());

      stickerTabName = "stickerTab";
      downloadTabName = "downloadtab";
      recyclerView = rootView.findViewById(ViewIds.recycler_view);

      // The hosting context is cast to ActivityCallback here, which replaces any callback given
      // earlier through setListener.
      listener = (ActivityCallback) contextRef.get();
      loadStickers();

    } catch (Exception e) {

      e.printStackTrace();
    }
    return rootView;
  }
  /**
   * Accepts only names ending in ".png", so "x.png" passes and "x.jpg" does not.
   */
  private static boolean isPngFile(File dir, String name) {
    return name.endsWith(".png");
  }

  /**
   * Runs on the IO scheduler and builds items in a fixed order. First comes one bundled entry per
   * resource id in loveStickerIds, with the id as a decimal string for its path. Then comes one
   * entry per URL in loveStickerUrls. The Boolean result is always false and only feeds the Rx
   * chain.
   */
  private Boolean loadItems(String txt) {
    try {
      items.clear();
      String path = EditorConfig.getStoragePath(getContext())+ "/" + EditorConfig.appName+"/." + "nameArtStickers";
      cacheDir = new File(path);
      if(!cacheDir.exists()){
        cacheDir.mkdirs();
      }
      String [] list = cacheDir.list((File dir, String name) -> isPngFile(dir,name));
      for (Integer sticker : AssetCatalog.loveStickerIds) {
        ArtItem item = new ArtItem();
        item.setPath(String.valueOf(sticker));
        item.setDownloadRequired(false);
        item.setBundled(true);
        items.add(item);
      }

      // With no cached PNGs, every remote sticker is marked for download.
      if(list == null || list.length == 0){
        for (String stickerUrl : AssetCatalog.loveStickerUrls) {
          ArtItem item = new ArtItem();
          item.setPath(stickerUrl);
          item.setDownloadRequired(true);
          item.setBundled(false);
          items.add(item);
        }
      }else{
        boolean notFound;
        for (String stickerUrl : AssetCatalog.loveStickerUrls) {
          notFound = true;
          for (String filename : list) {
            String[] parse = stickerUrl.split("/");
            if (parse[5].endsWith(filename)){
              ArtItem item = new ArtItem();
              item.setPath(cacheDir.getAbsolutePath()+"/"+filename);
              item.setDownloadRequired(false);
              items.add(item);
              notFound =false;
              break;
            }
          }
          // URLs with no matching cached file stay remote and are marked for download.
          if(notFound){
            ArtItem item = new ArtItem();
            item.setPath(stickerUrl);
            item.setDownloadRequired(true);
            item.setBundled(false);
            items.add(item);
          }
        }
      }

      // For example, a 1080-pixel-wide screen gives 270-pixel cells, one quarter per grid column.
      itemSize =  getResources().getDisplayMetrics().widthPixels / 4;



    }catch (Exception e){
      e.printStackTrace();
    }
    return false;
  }
  private void loadStickers() {
    try {

      // The empty emission is mapped through loadItems on Schedulers.io(). onNext then runs on the
      // main thread and installs the four-column grid and its adapter once items is filled.
      loader.add((Disposable) createSource().map(text -> loadItems((String) text)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

              public void onResult(Boolean aBoolean) {
                recyclerView.setHasFixedSize(true);

                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext().getApplicationContext(),  4));

                adapter = new StickerAdapter(items);
                recyclerView.setAdapter(adapter);
              }

              @Override
              public void onComplete() {

              }

              @Override
              public void onNext(Object result) {
                onResult((Boolean) result);
              }

              @Override
              protected void onStart() {
                super.onStart();
              }

              @Override
              public void onError(Throwable e) {

              }
            }));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Starts a background download only when none is running; otherwise the click does nothing.
   * cardView is the clicked cell's progress card, shown here and hidden in onDownloaded.
   */
  private void downloadSticker(ArtItem item, int position, CardView cardView) {
    try {
      if (currentDownload == null) {
        cardView.setVisibility(View.VISIBLE);
        currentDownload = new DownloadTaskHelper.DownloadCallback() {
          @Override
          public String doInBackground() {

            try {
              // The item's stored path is passed through ContentServer.url to build the address.
              // The decoded bitmap is saved in cacheDir under the text after the last "/", so a
              // path ending in "/c.png" is saved as "c.png".
              Bitmap bmp = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
              if (!cacheDir.exists()) {
                cacheDir.mkdirs();
              }
              File file = new File(cacheDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
              // An existing file with the same name is deleted first, so the new PNG replaces it.
              if (file.exists()) {
                file.delete();
              }
              FileOutputStream fos = null;
              try {
                fos = new FileOutputStream(file);
                // The quality value is ignored for lossless PNG. If compress returns false or
                // writing throws, the partial file is deleted and null is returned.
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                  throw new IOException("Bitmap could not be written");
                }
              } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                return null;
              } finally {
                if (fos != null) {
                  try {
                    fos.close();
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }
              }
              return file.getAbsolutePath();
            } catch (Exception e) {
              e.printStackTrace();
            }
            return null;
          }

          public void onDownloaded(String str) {
            try {
              // currentDownload is cleared so another download may start. A failed download (null)
              // only shows its message and adds nothing.
              cardView.setVisibility(View.GONE);
              currentDownload = null;
              selectedPath = str;
              if (str == null) {
                Toast.makeText(cardView.getContext(), StringRes.download_error, Toast.LENGTH_SHORT).show();
                return;
              }
              // The callback receives the saved file's path under the download tab name. The item
              // is then switched to that local path, so a later click reports it without
              // downloading again.
              listener.onStickerSelected(downloadTabName, position, selectedPath);
              if (str != null) {
                items.get(position);
                item.setDownloadRequired(false);
                item.setDownloaded(true);
                item.setPath(str);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onPostExecute(Object result) {
            onDownloaded((String) result);
          }
        };
        DownloadTaskHelper.execute(currentDownload);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  @Override
  public void onDestroy() {
    // Drops the adapter, callback and root view, then asks the runtime for a garbage collection.
    super.onDestroy();
    try {

      this.adapter = null;
      this.listener = null;
      this.rootView = null;
      Runtime.getRuntime().gc();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public static ImageRequestBuilder newInstance() {
    return new ImageRequestBuilder();
  }

  /**
   * onCreateView replaces this with the hosting context, so a callback set here lasts only until
   * the view is created.
   */
  public void setListener(ActivityCallback callback) {
    listener = callback;
  }

  /**
   * The constructor argument is not stored; every read goes to the fragment's items field.
   */
  private class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>{
    StickerAdapter(ArrayList<ArtItem> list) {
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = getLayoutInflater().inflate(LayoutIds.item_sticker, parent, false);
      return new StickerViewHolder(view);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
      ImageView imageView;
      FrameLayout frameLayout;
      CardView cardView;

      StickerViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(ViewIds.sticker_image);
        frameLayout = itemView.findViewById(ViewIds.sticker_frame);
        cardView = itemView.findViewById(ViewIds.progress_card);
        // Makes the frame a square of itemSize by itemSize pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
        frameLayout.setLayoutParams(params);
      }
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
      bindItem(holder, position);
    }

    /**
     * Chooses the Glide source from the path's form. A path with no "/" is a bundled resource id
     * parsed with Integer.parseInt; anything else is passed through ContentServer.url. The item is
     * looked up by getAdapterPosition, while the click listener keeps the position given at bind
     * time.
     */
    public void bindItem(StickerViewHolder viewHolder, int position) {
      try {
        ArtItem item = items.get(viewHolder.getAdapterPosition());

        if(!item.getPath().contains("/")) {
          ((RequestBuilder) Glide.with(recyclerView.getContext().getApplicationContext()).load(Integer.parseInt(item.getPath()))).into(viewHolder.imageView);
        }else{
          ((RequestBuilder) Glide.with(recyclerView.getContext().getApplicationContext()).load(ContentServer.url(item.getPath()))).into(viewHolder.imageView);
        }

        viewHolder.frameLayout.setOnClickListener(view -> onItemClick(viewHolder, position,view));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    /**
     * The bind-time position numbers the content description from 1, so position 0 gives the
     * description text followed by "1". The item and the index reported to the callback come from
     * getAdapterPosition. Bundled stickers report an empty path; remote ones either start a
     * download or report their stored path.
     */
    private void onItemClick(StickerViewHolder holder, int position, View view) {

      int itemPosition = holder.getAdapterPosition();
      ArtItem item = items.get(itemPosition);

      holder.frameLayout.setContentDescription(recyclerView.getContext().getResources().getString(StringRes.sticker_description) + (position + 1));

      if (!item.getPath().contains("/")) {
        stickerTabName = "stickerTab";
        if (listener != null) {
          listener.onStickerSelected(stickerTabName, itemPosition, "");
        }
      } else {
        downloadTabName = "downloadtab";
        if (item.isDownloadRequired()) {
          downloadSticker(item, itemPosition, holder.cardView);
        } else {
          selectedPath = item.getPath();
          listener.onStickerSelected(downloadTabName, itemPosition, selectedPath);
        }
      }
    }
    @Override
    public int getItemCount() {
      return items.size();
    }
  }
}
