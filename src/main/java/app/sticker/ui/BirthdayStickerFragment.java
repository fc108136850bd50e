/*
 * Lists the PNG and JPG files of a dot-prefixed sticker folder under the app's storage path and
 * shows them in a four-column grid through StickerGridAdapter. onCreateView sets contextRef,
 * folderName and recyclerView, and then calls setupRecyclerView. That method scans the folder on
 * an IO thread and, back on the main thread, attaches the adapter only when the scan produced a
 * list. The paths list is shared: loadStickerPaths creates it, the adapter is built on that same
 * list, and appendStickers adds to it and reports the inserted range.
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class BirthdayStickerFragment extends Fragment {

    /**
     * Weak handle to the context taken in onCreateView. onDestroy clears and nulls it, and later
     * calls through it throw inside their try blocks and are caught.
     */
    private WeakReference<Context> contextRef;
    private CompositeDisposable loader= new CompositeDisposable();
    private View rootView;
    private String folderName;
    /**
     * Raw list of absolute path strings, null until a scan finds at least one file or
     * appendStickers runs. The adapter receives this same list object, so additions appear only
     * after the adapter is told about them.
     */
    private ArrayList paths;
    private ActivityCallback callback;
    private RecyclerView recyclerView;
    private StickerGridAdapter adapter;

    /**
     * Runs on the IO thread; its argument is ignored and its real result is what it does to paths.
     * The filter is a case-sensitive suffix test without the dot, so of a.png, b.txt and C.JPG
     * only a.png is kept. A folder holding only other files yields an empty, non-null list, and
     * the grid is then attached with no items.
     */
    private String loadStickerPaths(final String unused) {
        try {
            // Build the target folder path
            String folderPath = EditorConfig.getStoragePath(contextRef.get()) + "/"
                    + EditorConfig.appName + "/." + folderName + "/";

            File stickerFolder = new File(folderPath);

            // Ensure the folder exists
            if (!stickerFolder.exists()) {
                // A folder created here lists as an empty array, so paths stays null and no grid
                // appears until appendStickers supplies items.
                stickerFolder.mkdirs();
            }

            // Get all files in the folder
            File[] files = stickerFolder.listFiles();

            // paths stays null when the folder is empty or unreadable, so the grid is not
            // attached at load in that case.
            if (files != null && files.length > 0) {
                paths = new ArrayList();

                // Sort files before collecting their paths
                Arrays.sort(files, FileComparator.INSTANCE);

                // Add only PNG/JPG files to the list
                for (File file : files) {
                    String name = file.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }

        } catch (Exception e) {
            // If an exception occurs after paths was created, the entries gathered so far remain,
            // and onComplete still shows them.
            e.printStackTrace();
        }

        // Return placeholder (actual paths are stored in 'paths')
        return "";
    }

    private void setupRecyclerView() {
        try {
            if (loader == null) loader = new CompositeDisposable();

            // Load the sticker paths, then show them in the grid
            loader.add((Disposable) createSource()
                    .map(value -> loadStickerPaths((String) value))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onError(Throwable th) {
                            // Errors are ignored
                        }

                        @Override
                        public void onNext(Object o) {
                            // The emitted value is not used
                            onPathsLoaded((String) o);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        // Called after the single emitted item, so the scan has finished and paths
                        // holds its final value.
                        @Override
                        public void onComplete() {
                            // Set up adapter and layout for the loaded paths
                            if (paths != null) {
                                try {
                                    // Initialize adapter
                                    adapter = new StickerGridAdapter(
                                            contextRef.get(),
                                            paths,
                                            folderName,
                                            callback
                                    );

                                    // Four-column grid
                                    GridLayoutManagerWrapper layoutManager =
                                            new GridLayoutManagerWrapper(contextRef.get(), 4);

                                    // Apply layout and adapter
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        public void onPathsLoaded(String unused) { }
                    }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits one empty string and then completes; it serves only to trigger the map step on the IO
     * scheduler.
     */
    private static Observable createSource() {
        return Observable.just((Object) "");
    }

    public static BirthdayStickerFragment newInstance() {
        return new BirthdayStickerFragment();
    }

    /**
     * The adapter receives callback when it is constructed, so a listener set after the grid is
     * attached does not reach the existing adapter.
     */
    public void setListener(ActivityCallback callback) {
        this.callback = callback;
    }

    /**
     * Throws inside the try, and so is silently skipped, when called after onDestroy.
     */
    public void appendStickers(final ArrayList newValues) {
     try {
            if (newValues != null) {
                if (paths == null) paths = new ArrayList();

                // Get the current size before adding new items
                int oldSize = paths.size();

                // Add all new items to the existing list
                paths.addAll(newValues);


                // A missing adapter means the scan attached nothing, so the grid is attached now
                // over the whole list. Otherwise only the new range is reported: with 5 existing
                // paths and 3 new ones, oldSize is 5 and positions 5 to 7 are inserted.
                if (adapter == null) {
                    adapter = new StickerGridAdapter(contextRef.get(), paths, folderName, callback);
                    recyclerView.setLayoutManager(new GridLayoutManagerWrapper(contextRef.get(), 4));
                    recyclerView.setAdapter(adapter);
                } else {
                    // Notify the adapter about the appended items
                    adapter.notifyItemRangeInserted(oldSize, newValues.size());
                }


            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflation sits outside the try, so a failure there reaches the caller; failures after it
        // are only logged.
        rootView = inflater.inflate(LayoutIds.fragmentStickerGrid, container, false);
        try {
            contextRef = new WeakReference<>(getContext());
            // Set before setupRecyclerView because the IO scan builds its folder path from this
            // field.
            folderName = "BirthdayStickers";
            recyclerView = (RecyclerView) rootView.findViewById(ViewIds.stickerRecycler);
            setupRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.contextRef != null) {
                this.contextRef.clear();
                this.contextRef = null;
            }
            paths.clear();
            paths = null;
            adapter = null;
            recyclerView.setAdapter(null);
            recyclerView = null;
            rootView = null;
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
