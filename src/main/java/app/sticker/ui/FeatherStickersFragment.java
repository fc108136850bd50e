/*
 * Shows one sticker category as a grid of image files read from a hidden folder in app storage.
 * onCreateView saves the context and the RecyclerView, then calls startLoading. startLoading runs
 * loadStickers on an io thread and, once the scan completes, builds StickerGridAdapter on the main
 * thread. imagePaths is the state they share: loadStickers writes it, the completion handler and
 * appendImages read and grow it, and onDestroy clears it.
 */
package app.sticker.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.layoutManager.GridLayoutManagerWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import adapter.StickerGridAdapter;
import app.resources.ActivityCallback;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.velradex.name.art.photo.editor.EditorConfig;
import io.reactivex.disposables.CompositeDisposable;
import util.FileComparator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class FeatherStickersFragment extends Fragment {
    private CompositeDisposable disposables;
    /**
     * Raw list of absolute path strings. It stays null until a scan finds entries or appendImages
     * creates it, and that null is what the completion handler checks before building a grid.
     */
    private ArrayList imagePaths;
    private RecyclerView recyclerView;
    private StickerGridAdapter adapter;
    /**
     * A WeakReference does not keep the context reachable by itself; onDestroy clears it, after
     * which get() returns null.
     */
    private WeakReference contextRef;
    private View rootView;
    private ActivityCallback listener;
    /**
     * Category name handed to StickerGridAdapter; it has no leading dot, unlike the storage folder
     * name.
     */
    private String folderName;

    public FeatherStickersFragment() {
        super();
        this.disposables = new CompositeDisposable();
    }

    // Collects the png and jpg files of this sticker category from app storage.
    private String loadStickers(String str) {
        try {
            // The path is the app storage root, then EditorConfig.appName, then the hidden
            // ".FeatherStickers" folder. mkdirs runs first so a fresh install still gets a real
            // folder to list.
            File file = new File(EditorConfig.getStoragePath((Context) this.contextRef.get()) + "/" + EditorConfig.appName + "/.FeatherStickers/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // imagePaths is created only when the folder holds at least one entry. An empty or
            // unreadable folder leaves it null, so the load builds no grid. A folder with entries
            // but no png or jpg files gives an empty, non-null list.
            if (listFiles != null && listFiles.length > 0) {
                this.imagePaths = new ArrayList();
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File absolutePath : listFiles) {
                    String name = absolutePath.getName();
                    // The test is a case-sensitive check on the end of the name, so "a.png" and
                    // "b.jpg" pass while "c.PNG" and "d.jpeg" do not. Sorting comes before
                    // filtering, so the kept paths stay in FileComparator order.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        this.imagePaths.add(absolutePath.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty string is only what onNext receives; the real result is the imagePaths field,
        // set as a side effect.
        return "";
    }


    // Scans the sticker folder in the background, then fills the grid on the main thread.
    private void startLoading() {
        try {
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            // Observable.just("") emits one value, so loadStickers runs once on Schedulers.io().
            // observeOn moves onNext and onComplete to the main thread, where the RecyclerView may
            // be touched. The observer is added to disposables so it belongs to that set.
            this.disposables.add((Disposable) createSource().map(obj -> loadStickers((String) obj)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                    // onComplete follows the single value, so imagePaths already holds the scan
                    // result here. Null means the folder was empty or unreadable, and the grid is
                    // left unset.
                    if (FeatherStickersFragment.this.imagePaths != null) {
                        try {
                            StickerGridAdapter stickerGridAdapter=FeatherStickersFragment.this.adapter = new StickerGridAdapter((Context) FeatherStickersFragment.this.contextRef.get(), FeatherStickersFragment.this.imagePaths, FeatherStickersFragment.this.folderName, FeatherStickersFragment.this.listener);
                            // Uses GridLayoutManagerWrapper with 4, the same value appendImages
                            // uses when it builds the grid.
                            FeatherStickersFragment.this.recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) FeatherStickersFragment.this.contextRef.get(), 4));
                            FeatherStickersFragment.this.recyclerView.setAdapter(stickerGridAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNext(Object obj) {
                    onNextValue((String) obj);
                }

                public void onNextValue(String str) {
                }

                // Errors are dropped without a log; exceptions inside loadStickers are caught
                // there and do not reach this handler.
                @Override
                public void onError(Throwable th) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static Observable createSource() {
        return Observable.just("");
    }

    public void appendImages(ArrayList arrayList) {
        if (arrayList != null) {
            try {
                // The size before addAll is the first new index. For example, 12 existing paths
                // plus 5 new ones gives notifyItemRangeInserted(12, 5). When the folder was empty
                // at load, the list is created here and the grid is built for the new paths.
                if (this.imagePaths == null) {
                    this.imagePaths = new ArrayList();
                }
                int size = this.imagePaths.size();
                this.imagePaths.addAll(arrayList);
                if (this.adapter == null) {
                    this.adapter = new StickerGridAdapter((Context) this.contextRef.get(), this.imagePaths, this.folderName, this.listener);
                    this.recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) this.contextRef.get(), 4));
                    this.recyclerView.setAdapter(this.adapter);
                } else {
                    this.adapter.notifyItemRangeInserted(size, arrayList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(LayoutIds.recycler_items, viewGroup, false);
        this.rootView = inflate;
        try {
            this.contextRef = new WeakReference<>(getContext());
            this.folderName = "FeatherStickers";
            this.recyclerView = this.rootView.findViewById(ViewIds.recycler_view);
            // Called last, after recyclerView is assigned, because the completion handler installs
            // the adapter into it.
            startLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            WeakReference weakReference = this.contextRef;
            if (weakReference != null) {
                weakReference.clear();
                this.contextRef = null;
            }
            // When imagePaths is null, this call throws, the catch absorbs it, and the adapter,
            // RecyclerView and root view references below are left as they were.
            this.imagePaths.clear();
            this.imagePaths = null;
            this.adapter = null;
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
            this.rootView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static FeatherStickersFragment newInstance() {
        return new FeatherStickersFragment();
    }

    public void setListener(ActivityCallback activityCallback) {
        // The listener reaches StickerGridAdapter only when the adapter is built. It must be set
        // before the scan completes or appendImages builds the grid; a later call does not change
        // an existing adapter.
        this.listener = activityCallback;
    }
}
