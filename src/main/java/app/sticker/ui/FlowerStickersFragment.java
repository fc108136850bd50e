/*
 * Lists the image files of one sticker category from a hidden app-storage folder and shows them in
 * a grid. onCreateView records the context, folder name and RecyclerView, then starts a one-shot
 * background scan. The completion handler, on the main thread, builds StickerGridAdapter over
 * imagePaths. appendImages grows the same list later and either notifies the adapter or builds the
 * grid if none exists yet.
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

public class FlowerStickersFragment extends Fragment {
    private CompositeDisposable disposables;
    /**
     * Public, so code outside the class can read or replace the list. A scan that finds entries
     * overwrites it with a new list.
     */
    public ArrayList imagePaths;
    /**
     * Public like imagePaths. It is assigned in onCreateView and must be set before the completion
     * handler or appendImages uses it.
     */
    public RecyclerView recyclerView;
    private StickerGridAdapter adapter;
    /**
     * Weak holder for the fragment's context. onDestroy clears and nulls it, so any later get()
     * call has no context to return.
     */
    private WeakReference contextRef;
    private View rootView;
    private ActivityCallback listener;
    /**
     * Passed to StickerGridAdapter as "FlowerStickers", without the dot used in the folder path.
     */
    private String folderName;

    public FlowerStickersFragment() {
        super();
        this.disposables = new CompositeDisposable();
    }

    // Collects the png and jpg files of this sticker category from app storage.
    private String loadStickers(String str) {
        try {
            // The path is the app storage root, then EditorConfig.appName, then the hidden
            // ".FlowerStickers" folder. mkdirs runs first so listing always targets an existing
            // folder when creation succeeds.
            File file = new File(EditorConfig.getStoragePath((Context) this.contextRef.get()) + "/" + EditorConfig.appName + "/.FlowerStickers/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // A null array (unreadable folder) or an empty one leaves imagePaths untouched, so no
            // grid is built from this scan. Entries with no png or jpg names give an empty but
            // non-null list, which still builds an empty grid.
            if (listFiles != null && listFiles.length > 0) {
                this.imagePaths = new ArrayList();
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File absolutePath : listFiles) {
                    String name = absolutePath.getName();
                    // The match is on the name's last letters and is case-sensitive: "rose.png" is
                    // kept, "rose.PNG" is not.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        this.imagePaths.add(absolutePath.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns a placeholder that onNext ignores; the scan's output is the imagePaths field.
        return "";
    }

    // Scans the sticker folder in the background, then fills the grid on the main thread.
    private void startLoading() {
        try {
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            // loadStickers runs once on an io thread because the source emits a single "" value.
            // The handlers then run on the main thread, which is needed for setLayoutManager and
            // setAdapter.
            this.disposables.add((Disposable) createSource().map(obj -> loadStickers((String) obj)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                    FlowerStickersFragment flowerStickersFragment = FlowerStickersFragment.this;
                    // Runs after the single scan value has been delivered, so the list read here
                    // is the one loadStickers built.
                    if (flowerStickersFragment.imagePaths != null) {
                        try {
                            flowerStickersFragment.adapter = new StickerGridAdapter((Context) FlowerStickersFragment.this.contextRef.get(), FlowerStickersFragment.this.imagePaths, FlowerStickersFragment.this.folderName, FlowerStickersFragment.this.listener);
                            // The grid manager is GridLayoutManagerWrapper with 4, the same value
                            // appendImages passes.
                            FlowerStickersFragment.this.recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) FlowerStickersFragment.this.contextRef.get(), 4));
                            FlowerStickersFragment flowerStickersFragment2 = FlowerStickersFragment.this;
                            flowerStickersFragment2.recyclerView.setAdapter(flowerStickersFragment2.adapter);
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

                // Left empty, so a failed stream builds no grid and logs nothing.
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
                // The old size is the index of the first appended item. For example, 8 paths plus
                // 3 new ones gives notifyItemRangeInserted(8, 3). When the folder was empty at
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
            this.folderName = "FlowerStickers";
            this.recyclerView = this.rootView.findViewById(ViewIds.recycler_view);
            // Called only after recyclerView is found, because the completion handler writes the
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
            // When imagePaths is null, this throws, the catch handles it, and the cleanup below
            // does not run.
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

    public static FlowerStickersFragment newInstance() {
        return new FlowerStickersFragment();
    }

    public void setListener(ActivityCallback activityCallback) {
        // The adapter gets the listener only when it is constructed. Set it before the grid is
        // built; reassigning the field afterwards does not update an existing adapter.
        this.listener = activityCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
