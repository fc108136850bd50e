/*
 * Reads the png and jpg files of one sticker category from a hidden app-storage folder and
 * displays them in a grid. onCreateView stores a weak context, the category name and the
 * RecyclerView, then triggers startLoading. The scan runs once on an io thread, and its completion
 * callback on the main thread attaches StickerGridAdapter with imagePaths. appendImages adds later
 * paths to that same list, and onDestroy drops the references.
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

public class FoodStickersFragment extends Fragment {
    private CompositeDisposable disposables;
    /**
     * Absolute paths of the sticker files. It is null until a scan finds entries or appendImages
     * creates it.
     */
    private ArrayList imagePaths;
    private RecyclerView recyclerView;
    private StickerGridAdapter adapter;
    /**
     * Weakly held context; getStoragePath, StickerGridAdapter and GridLayoutManagerWrapper all
     * take it from get().
     */
    private WeakReference contextRef;
    private View rootView;
    private ActivityCallback listener;
    /**
     * "FoodStickers", given to StickerGridAdapter; the storage folder uses the dotted
     * ".FoodStickers" name.
     */
    private String folderName;

    public FoodStickersFragment() {
        super();
        this.disposables = new CompositeDisposable();
    }

    // Collects the png and jpg files of this sticker category from app storage.
    private String loadStickers(String str) {
        try {
            // The path is the app storage root, then EditorConfig.appName, then the hidden
            // ".FoodStickers" folder. The folder is created if it is absent, before it is listed.
            File file = new File(EditorConfig.getStoragePath((Context) this.contextRef.get()) + "/" + EditorConfig.appName + "/.FoodStickers/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // Only a non-empty listing replaces imagePaths. An empty or unreadable folder keeps it
            // null, and no grid is set up at load.
            if (listFiles != null && listFiles.length > 0) {
                this.imagePaths = new ArrayList();
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File absolutePath : listFiles) {
                    String name = absolutePath.getName();
                    // A case-sensitive suffix check: "pie.jpg" passes, "pie.JPG" and "pie.jpeg"
                    // are skipped.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        this.imagePaths.add(absolutePath.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned string only feeds onNext; the useful result is stored in imagePaths.
        return "";
    }

    // Scans the sticker folder in the background, then fills the grid on the main thread.
    private void startLoading() {
        try {
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            // With one emitted value, the map step calls loadStickers once on Schedulers.io().
            // observeOn delivers onNext and onComplete on the main thread, so the view code in
            // onComplete runs there.
            this.disposables.add((Disposable) createSource().map(obj -> loadStickers((String) obj)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                    // Reached after the scan's single value has passed, so imagePaths is final for
                    // this load. Null skips the grid entirely.
                    if (FoodStickersFragment.this.imagePaths != null) {
                        try {
                            FoodStickersFragment foodStickersFragment = FoodStickersFragment.this;
                            foodStickersFragment.adapter = new StickerGridAdapter((Context) foodStickersFragment.contextRef.get(), FoodStickersFragment.this.imagePaths, FoodStickersFragment.this.folderName, FoodStickersFragment.this.listener);
                            // GridLayoutManagerWrapper is given 4 here and in appendImages, so
                            // both paths build the same layout.
                            FoodStickersFragment.this.recyclerView.setLayoutManager(new GridLayoutManagerWrapper((Context) FoodStickersFragment.this.contextRef.get(), 4));
                            StickerGridAdapter stickerGridAdapter=FoodStickersFragment.this.adapter;
                            FoodStickersFragment.this.recyclerView.setAdapter(stickerGridAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNext(Object obj) {
                    // Receives the empty string from loadStickers; onNextValue does nothing with
                    // it.
                    onNextValue((String) obj);
                }

                public void onNextValue(String str) {
                }

                // Errors end the stream silently; loadStickers catches its own exceptions, so they
                // do not arrive here.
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
                // The prior size marks where the new rows start. For example, 20 paths plus 4 new
                // ones gives notifyItemRangeInserted(20, 4). When the folder was empty at load, the
                // list is created here and the grid is built for the new paths.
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
            this.folderName = "FoodStickers";
            this.recyclerView = this.rootView.findViewById(ViewIds.recycler_view);
            // Must follow the recyclerView lookup, since the completion handler installs the
            // adapter into that view.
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
            // When imagePaths is null, this throws, the catch takes it, and the nulling of
            // adapter, recyclerView and rootView is skipped.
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


    public static FoodStickersFragment newInstance() {
        return new FoodStickersFragment();
    }

    public void setListener(ActivityCallback activityCallback) {
        // Only adapters built after this call receive the listener, since it is passed into the
        // StickerGridAdapter constructor.
        this.listener = activityCallback;
    }
}
