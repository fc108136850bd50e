/*
 * Fragment that lists image files from a hidden sticker folder under the app's storage path and
 * shows them in a four-column grid. onCreateView finds the RecyclerView and calls loadStickers,
 * which runs loadStickerPaths on an IO thread to fill stickerPaths and then, on the main thread,
 * builds the StickerGridAdapter in onComplete. appendStickers adds more paths to that same list
 * and either notifies the adapter or builds the grid if none exists yet. setListener must run
 * before the adapter is built, because the adapter is given whatever listener is set at that
 * moment.
 */
package app.sticker.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.layoutManager.GridLayoutManagerWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.resources.ActivityCallback;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import adapter.StickerGridAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import util.FileComparator;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class AnimalEffect extends Fragment {
  private View rootView;

  private ActivityCallback listener;
  private StickerGridAdapter pathAdapter;
  private RecyclerView recyclerView;
  /**
   * Held weakly so the fragment does not keep the Context reachable, which means get() can return
   * null once the Context is collected.
   */
  private WeakReference contextRef;

  /**
   * Holds the loading subscription; loadStickers recreates it if it is null.
   */
  private CompositeDisposable loader = new CompositeDisposable();
  /**
   * Filled by the IO-thread loader, read by the adapter and extended by appendStickers. It stays
   * null when the folder has no entries at all, which is the case onComplete and appendStickers
   * test for. If the folder has entries but none match, it is an empty list.
   */
  private ArrayList stickerPaths;

  /**
   * Passed to StickerGridAdapter; its value matches the folder literal that loadStickerPaths
   * reads.
   */
  private String folderName;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutIds.fragment_sticker_grid, container,false);

    try {
      contextRef = new WeakReference<>(getContext());

      folderName = "AnimalStickers";

      recyclerView = rootView.findViewById(ViewIds.recycler_view);

      loadStickers();

    }catch (Exception e){
      e.printStackTrace();
    }

    return rootView;
  }

  /**
   * Runs on the IO scheduler. It creates the folder when it is absent, sorts the entries and keeps
   * the absolute paths of names ending in "png" or "jpg", so "cat.png" is kept and "cat.jpeg" is
   * skipped. The argument and the empty return value only carry the Rx chain; the real result is
   * the stickerPaths field. An empty or unlistable folder leaves the field as it was.
   */
  private String loadStickerPaths(String txt) {
    try {

      String directory_path = EditorConfig.getStoragePath((Context) contextRef.get()) + "/" +  EditorConfig.appName + "/."+"AnimalStickers" + "/";
      File file = new File(directory_path);
      if (!file.exists()) {

        file.mkdirs();
      }

      File[] listFile = file.listFiles();

      if (listFile != null && listFile.length > 0) {

        // A new list is made on each load that finds entries, so paths from an earlier load are
        // not carried into it.
        stickerPaths=new ArrayList();

        // Sorting happens before filtering, so grid order follows FileComparator.INSTANCE.
        Arrays.sort(listFile, FileComparator.INSTANCE);

        for (File f : listFile) {

          String imagepath = f.getName();

          if (imagepath.endsWith("png") || imagepath.endsWith("jpg")) {
            stickerPaths.add(f.getAbsolutePath());
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * The single empty emission from createSource is mapped through loadStickerPaths on
   * Schedulers.io(). observeOn moves onNext and onComplete to the main thread, so the view work in
   * onComplete runs only after the list has been filled.
   */
  private void loadStickers() {
    try {

      if (loader == null) {

        loader = new CompositeDisposable();
      }

      loader.add((Disposable) createSource().map(text -> loadStickerPaths((String) text)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
        // Receives the empty string returned by loadStickerPaths and does nothing with it.
        public void onResult(String arrayList) {

        }

        @Override
        public void onNext(Object result) {
          onResult((String) result);
        }

        @Override
        protected void onStart() {
          super.onStart();
        }

        @Override
        public void onError(Throwable e1) {

        }

        @Override
        public void onComplete() {

          // The grid is set up here once loading completes. A null stickerPaths leaves the
          // grid without an adapter.
          if (stickerPaths != null){

            try {
              pathAdapter = new StickerGridAdapter((Context) contextRef.get(), stickerPaths, folderName, listener);

              // Four cells per row.
              recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) contextRef.get(), 4));

              recyclerView.setAdapter(pathAdapter);

            }catch (Exception e){
              e.printStackTrace();
            }
          }
        }
      }));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static Observable createSource() {
    return Observable.just("");
  }

  /**
   * Adds paths after the initial load. A null argument is ignored. The new paths go into the same
   * list the adapter already displays.
   */
  public void appendStickers(ArrayList filenames) {

    if (filenames != null){

      try {
        // start is the size before adding, e.g. 10 paths plus 3 new ones give n(10, 3). When the
        // folder was empty at load, the list is created and the grid built here.
        if (stickerPaths == null) stickerPaths = new ArrayList();
        int start= stickerPaths.size();
        stickerPaths.addAll(filenames);

        if (pathAdapter == null) {
          pathAdapter = new StickerGridAdapter((Context) contextRef.get(), stickerPaths, folderName, listener);
          recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) contextRef.get(), 4));
          recyclerView.setAdapter(pathAdapter);
        } else {
          // Only the appended range is announced, so existing cells are not rebound.
          pathAdapter.notifyItemRangeInserted(start, filenames.size());
        }

      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the context, the path list and the grid's adapter so the destroyed fragment holds
    // no views or paths.
    try {

      if (contextRef != null){
        contextRef.clear();
        contextRef = null;
      }
      stickerPaths.clear();
      stickerPaths=null;

      pathAdapter = null;
      recyclerView.setAdapter(null);
      recyclerView = null;
      rootView = null;

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes no arguments; the caller supplies the callback separately through setListener.
   */
  public static AnimalEffect newInstance() {
    return new AnimalEffect();
  }

  /**
   * Must be called before the grid is built, because the adapter receives the listener value at
   * construction.
   */
  public void setListener(ActivityCallback callback) {
    listener = callback;
  }
}
