/*
 * Shows a four-column grid of sticker images taken from the SmileyStickers folder under the app's
 * storage path. onCreateView inflates the layout, finds the RecyclerView and calls loadStickers.
 * loadStickers runs loadStickerPaths on an io thread, then builds the StickerGridAdapter on the
 * main thread. The paths list is shared: the background scan fills it, and appendStickers later
 * grows it. The listener is handed to the adapter only when the adapter is built, so setListener
 * has to run before then for its value to reach the grid.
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

import adapter.StickerGridAdapter;
import app.resources.ActivityCallback;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import util.FileComparator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SmileyEffect extends Fragment {

    private View view;
    private WeakReference<Context> mContext;
    /**
     * Holds the load subscription made in loadStickers, which recreates it if it is null.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private RecyclerView recyclerView;

    private StickerGridAdapter adapter;
    private ActivityCallback listener;
    /**
     * Absolute sticker paths in FileComparator order. It is written on the io thread and read on
     * the main thread in onComplete. It stays null until a non-empty folder is listed or
     * appendStickers runs.
     */
    private ArrayList<String> paths;
    private String mCategoryName;

    public SmileyEffect() {

    }

    public static SmileyEffect newInstance() {
        SmileyEffect clipArts = new SmileyEffect();
        return clipArts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LayoutIds.fragment_sticker_grid,
                container, false);
        try {
            // The value from getContext() is held through a WeakReference, so mContext.get() can return
            // null once nothing else keeps it alive.
            mContext = new WeakReference<>(getContext());
            mCategoryName = "SmileyStickers";
            recyclerView = view.findViewById(ViewIds.sticker_recycler_view);
            // Runs after recyclerView is found, because onComplete and appendStickers set the
            // layout manager and adapter on it.
            loadStickers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mContext != null) {
                mContext.clear();
                mContext = null;
            }
            paths.clear();
            paths = null;
            adapter = null;
            // Detaching the adapter before recyclerView is dropped removes the view's hold on it.
            recyclerView.setAdapter(null);
            recyclerView = null;
            view = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Observable<String> createSource() {
        // A single item, so the map step calls loadStickerPaths exactly once per load.
        return Observable.just("");
    }


    // Collects the png and jpg files of the smiley sticker folder; the returned value is unused.
    private String loadStickerPaths(String input) {
        try {
            // mkdirs creates the folder when it is missing, so a first run lists an empty folder
            // and leaves paths null.
            String path = EditorConfig.getStoragePath(mContext.get()) + "/" + EditorConfig.appName + "/.SmileyStickers/";
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File[] sourceFiles = folder.listFiles();
            // An empty or unlistable folder leaves paths null, and the grid is not set up at load.
            if (sourceFiles != null && sourceFiles.length > 0) {
                paths = new ArrayList<>();
                Arrays.sort(sourceFiles, FileComparator.INSTANCE);
                for (File file : sourceFiles) {
                    String name = file.getName();
                    // The suffix test is case-sensitive and needs no dot, so "a.png" and "xpng"
                    // pass but "a.PNG" does not.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void loadStickers() {
        try {
            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }

            // subscribeOn(io) keeps the folder scan off the main thread, and observeOn(mainThread)
            // lets onComplete touch the RecyclerView. The string from onNext is ignored, so
            // results arrive only through the paths field.
            mCompositeDisposable.add((Disposable) createSource()
                    .map(this::loadStickerPaths).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // A null paths means the folder was empty, so no grid is built here;
                            // appendStickers builds it later.
                            if (paths != null) {
                                try {
                                    adapter = new StickerGridAdapter(mContext.get(), paths, mCategoryName, listener);
                                    recyclerView.setLayoutManager(new GridLayoutManagerWrapper(mContext.get(), 4));
                                    recyclerView.setAdapter(adapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();

                        }

                        public void handleResult(String s) {
                        }

                        @Override
                        public void onNext(String s) {
                            handleResult(s);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is read only when a StickerGridAdapter is built, in onComplete or appendStickers.
     * Setting it afterwards does not change an existing adapter.
     */
    public void setListener(ActivityCallback listener) {
        this.listener = listener;
    }

    /**
     * Appends to the shown list and passes the old and new sizes to adapter.n. For example, 12
     * stickers plus 3 gives n(12, 3). When the folder was empty at load, the list is created here
     * and the grid is built for the new files.
     */
    public void appendStickers(ArrayList<String> newFiles) {
        if (newFiles != null) {
            try {
                if (paths == null) paths = new ArrayList<>();
                // The first appended item's index is the old size.
                int start = paths.size();
                paths.addAll(newFiles);
                if (adapter == null) {
                    adapter = new StickerGridAdapter(mContext.get(), paths, mCategoryName, listener);
                    recyclerView.setLayoutManager(new GridLayoutManagerWrapper(mContext.get(), 4));
                    recyclerView.setAdapter(adapter);
                } else {
                    // Only the appended range is announced. For example, with 12 existing paths
                    // and 3 new ones, positions 12 to 14 are inserted.
                    adapter.notifyItemRangeInserted(start, newFiles.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
