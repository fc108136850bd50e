/*
 * Builds a grid of sticker images for one category from a hidden folder in app storage.
 * onCreateView saves a weak context, the category name and the RecyclerView, then starts
 * startLoading. startLoading scans the folder on an io thread and installs StickerGridAdapter on
 * the main thread when the scan completes. appendImages adds paths after the load, and it treats a
 * null list as the sign that no grid exists yet.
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

public class FunnyStickersFragment extends Fragment {
    private CompositeDisposable disposables;
    /**
     * Absolute sticker paths. Null means no scan found entries and nothing has been appended yet.
     */
    private ArrayList imagePaths;
    private RecyclerView recyclerView;
    private StickerGridAdapter adapter;
    /**
     * Weak reference to the fragment's context; it is cleared and set to null in onDestroy.
     */
    private WeakReference contextRef;
    private View rootView;
    private ActivityCallback listener;
    /**
     * Category name "FunnyStickers" for the adapter; the disk folder is the dotted
     * ".FunnyStickers".
     */
    private String folderName;

    public FunnyStickersFragment() {
        super();
        this.disposables = new CompositeDisposable();
    }

    // Collects the png and jpg files of this sticker category from app storage.
    private String loadStickers(String str) {
        try {
            // The path is the app storage root, then EditorConfig.appName, then the hidden
            // ".FunnyStickers" folder. mkdirs ensures the folder exists before it is listed.
            File file = new File(EditorConfig.getStoragePath((Context) this.contextRef.get()) + "/" + EditorConfig.appName + "/.FunnyStickers/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // Leaves imagePaths null when the folder is empty or cannot be listed. A folder of
            // only non-image files gives an empty list, and an empty grid is still built.
            if (listFiles != null && listFiles.length > 0) {
                this.imagePaths = new ArrayList();
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File absolutePath : listFiles) {
                    String name = absolutePath.getName();
                    // A case-sensitive check on the end of the name; "cat.png" is kept, "cat.Png"
                    // is not.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        this.imagePaths.add(absolutePath.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placeholder value for onNext; the scan result lives in imagePaths.
        return "";
    }

    // Scans the sticker folder in the background, then fills the grid on the main thread.
    private void startLoading() {
        try {
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            // The single "" item makes loadStickers run once off the main thread. Completion is
            // delivered on the main thread, where the RecyclerView is updated.
            this.disposables.add((Disposable) createSource().map(obj -> loadStickers((String) obj)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                    // onComplete comes after the one scan value, so imagePaths reflects the
                    // finished scan; null leaves the RecyclerView without an adapter.
                    if (FunnyStickersFragment.this.imagePaths != null) {
                        try {
                            FunnyStickersFragment funnyStickersFragment = FunnyStickersFragment.this;
                            funnyStickersFragment.adapter = new StickerGridAdapter((Context) funnyStickersFragment.contextRef.get(), FunnyStickersFragment.this.imagePaths, FunnyStickersFragment.this.folderName, FunnyStickersFragment.this.listener);
                            // Same GridLayoutManagerWrapper value of 4 as in appendImages.
                            FunnyStickersFragment.this.recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) FunnyStickersFragment.this.contextRef.get(), 4));
                            FunnyStickersFragment.this.recyclerView.setAdapter(FunnyStickersFragment.this.adapter);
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
                // The size before adding is the first new position. For example, 6 paths plus 2
                // new ones gives notifyItemRangeInserted(6, 2). When no list exists yet, the grid
                // is built here; the paths are still added when only the adapter is null.
                if (this.imagePaths == null) {
                    // A new list is made from the incoming paths rather than using the caller's
                    // list; the early return skips the notify step below.
                    this.imagePaths = new ArrayList(arrayList);
                    this.adapter = new StickerGridAdapter((Context) this.contextRef.get(), this.imagePaths, this.folderName, this.listener);
                    this.recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) this.contextRef.get(), 4));
                    this.recyclerView.setAdapter(this.adapter);
                    return;
                }
                int size = this.imagePaths.size();
                this.imagePaths.addAll(arrayList);
                // This branch assumes the grid already exists; with a null adapter the call throws
                // and the catch handles it, after the paths are already added.
                this.adapter.notifyItemRangeInserted(size, arrayList.size());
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
            this.folderName = "FunnyStickers";
            this.recyclerView = this.rootView.findViewById(ViewIds.recycler_view);
            // Placed after recyclerView is assigned, because the completion handler installs the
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
            // When imagePaths is null, the throw here is caught, and the later reference clearing
            // does not happen.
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


    public static FunnyStickersFragment newInstance() {
        return new FunnyStickersFragment();
    }

    public void setListener(ActivityCallback activityCallback) {
        // StickerGridAdapter receives the listener only at construction, so set it before the scan
        // completes or appendImages builds the grid.
        this.listener = activityCallback;
    }
}
