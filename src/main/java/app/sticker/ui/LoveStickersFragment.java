/*
 * Displays one sticker category as a grid of png and jpg files found in a hidden app-storage
 * folder. onCreateView keeps a weak context, the category name and the RecyclerView, then calls
 * startLoading. startLoading scans the folder on an io thread and, on completion, attaches
 * StickerGridAdapter on the main thread. imagePaths is shared: the scan creates it, appendImages
 * extends it, and onDestroy empties it.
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

public class LoveStickersFragment extends Fragment {
    private CompositeDisposable disposables;
    /**
     * Sticker paths as absolute strings. It stays null when the folder is empty, until
     * appendImages creates it.
     */
    private ArrayList imagePaths;
    private RecyclerView recyclerView;
    /**
     * Weak holder for the context; StickerGridAdapter and GridLayoutManagerWrapper get the context
     * through get().
     */
    private WeakReference contextRef;
    private View rootView;
    private ActivityCallback listener;
    private StickerGridAdapter adapter;
    /**
     * "LoveStickers" for the adapter, without the dot of the on-disk ".LoveStickers" folder.
     */
    private String folderName;

    public LoveStickersFragment() {
        super();
        this.disposables = new CompositeDisposable();
    }

    // Collects the png and jpg files of this sticker category from app storage.
    private String loadStickers(String str) {
        try {
            // The path is the app storage root, then EditorConfig.appName, then the hidden
            // ".LoveStickers" folder. It is created first if missing, so the listing does not
            // target an absent folder.
            File file = new File(EditorConfig.getStoragePath((Context) this.contextRef.get()) + "/" + EditorConfig.appName + "/.LoveStickers/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // A null or empty listing keeps imagePaths unchanged, so a first load of an empty
            // folder builds no grid.
            if (listFiles != null && listFiles.length > 0) {
                this.imagePaths = new ArrayList();
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File absolutePath : listFiles) {
                    String name = absolutePath.getName();
                    // Case-sensitive suffix test: "heart.png" is kept, "heart.PNG" and
                    // "heart.jpeg" are skipped.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        this.imagePaths.add(absolutePath.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onNext gets this empty string; the scan's output is written into imagePaths instead.
        return "";
    }

    // Scans the sticker folder in the background, then fills the grid on the main thread.
    private void startLoading() {
        try {
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            // The source emits once, so loadStickers runs a single time on Schedulers.io().
            // Results come back on the main thread, where setAdapter is allowed.
            this.disposables.add((Disposable) createSource().map(obj -> loadStickers((String) obj)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                    // By completion the single scan value has passed, so this null check sees the
                    // scan's final outcome.
                    if (LoveStickersFragment.this.imagePaths != null) {
                        try {
                            StickerGridAdapter stickerGridAdapter=LoveStickersFragment.this.adapter = new StickerGridAdapter((Context) LoveStickersFragment.this.contextRef.get(), LoveStickersFragment.this.imagePaths, LoveStickersFragment.this.folderName, LoveStickersFragment.this.listener);
                            // GridLayoutManagerWrapper with 4, matching the layout appendImages
                            // builds.
                            LoveStickersFragment.this.recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) LoveStickersFragment.this.contextRef.get(), 4));
                            LoveStickersFragment.this.recyclerView.setAdapter(stickerGridAdapter);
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
                // The old size is the start of the appended range. For example, 10 paths plus 6
                // new ones gives notifyItemRangeInserted(10, 6). When the folder was empty at
                // load, the list is created here and the grid is built for the new paths.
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
            this.folderName = "LoveStickers";
            this.recyclerView = this.rootView.findViewById(ViewIds.recycler_view);
            // Must come after recyclerView is assigned, since the completion handler installs the
            // adapter into it.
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
            // A null imagePaths makes this throw; the catch stops the cleanup, so the adapter and
            // view references below are kept.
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

    public static LoveStickersFragment newInstance() {
        return new LoveStickersFragment();
    }

    public void setListener(ActivityCallback activityCallback) {
        // Passed into StickerGridAdapter only when it is constructed; set it before the grid is
        // built for the adapter to receive it.
        this.listener = activityCallback;
    }
}
