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

/**
 * Grid of sticker images read from a hidden folder named after folderName under the app's storage
 * directory.
 */
public class CharacterStickerFragment extends Fragment {

    private WeakReference<Context> contextRef;
    private CompositeDisposable loader= new CompositeDisposable();
    private View rootView;
    private String folderName;
    private RecyclerView recyclerView;
    private ArrayList paths;
    private StickerGridAdapter adapter;
    private ActivityCallback callback;

    private String loadStickerPaths(final String unused) {
        try {
            // Build the storage folder path where stickers are saved
            String folderPath = EditorConfig.getStoragePath(contextRef.get()) + "/"
                    + EditorConfig.appName + "/." + folderName + "/";

            File stickerFolder = new File(folderPath);

            // Create the folder if it doesn't exist
            if (!stickerFolder.exists()) {
                stickerFolder.mkdirs();
            }

            // Get all files inside the folder
            File[] files = stickerFolder.listFiles();

            // paths stays null when the folder is empty or unreadable, so the grid is never
            // attached in that case.
            if (files != null && files.length > 0) {
                // Initialize list to store valid image paths
                paths = new ArrayList();

                // Sort files before collecting their paths
                Arrays.sort(files, FileComparator.INSTANCE);

                // Filter only PNG & JPG files
                for (File file : files) {
                    String name = file.getName();
                    // The suffix test has no dot and is case-sensitive, so a name such as "xpng"
                    // passes and "A.PNG" does not.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        paths.add(file.getAbsolutePath()); // Store full path
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace(); // Print error if loading fails
        }

        // Return placeholder (actual data stored in 'paths')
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

                        // Completion runs even when no files matched; the null check then leaves
                        // the RecyclerView without an adapter.
                        @Override
                        public void onComplete() {
                            // Show the loaded sticker paths
                            if (paths != null) {
                                try {
                                    // Initialize adapter with loaded paths
                                    adapter = new StickerGridAdapter(
                                            contextRef.get(),
                                            paths,
                                            folderName,
                                            callback
                                    );

                                    // Four-column grid
                                    GridLayoutManagerWrapper layoutManager =
                                            new GridLayoutManagerWrapper(contextRef.get(), 4);

                                    // Apply layout manager and adapter to RecyclerView
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);

                                } catch (Exception e) {
                                    e.printStackTrace(); // Print any UI setup error
                                }
                            }
                        }

                        public void onPathsLoaded(String unused) {
                        }
                    }));

        } catch (Exception e) {
            e.printStackTrace(); // Print loading setup error
        }
    }

    private static Observable createSource() {
        return Observable.just((Object) "");
    }

    public static CharacterStickerFragment newInstance() {
        return new CharacterStickerFragment();
    }

    public void setListener(ActivityCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends new stickers to the existing list and updates the adapter.
     */
    public void appendStickers(final ArrayList newValues) {
        // Throws inside the try, and so is silently skipped, when called after onDestroy.
        try {
            if (newValues != null) {
                if (paths == null) {
                    paths = new ArrayList();
                }
                if (adapter == null) {
                    // The folder was empty when loaded, so attach the grid now
                    paths.addAll(newValues);
                    adapter = new StickerGridAdapter(contextRef.get(), paths, folderName, callback);
                    recyclerView.setLayoutManager(new GridLayoutManagerWrapper(contextRef.get(), 4));
                    recyclerView.setAdapter(adapter);
                    return;
                }

                // Get the current size before adding new items
                int oldSize = paths.size();

                // Add all new items to the existing list
                paths.addAll(newValues);


                // Notify the adapter about the appended items
                adapter.notifyItemRangeInserted(oldSize, newValues.size());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentStickerGrid, container, false);
        try {
            // contextRef is set before setupRecyclerView because both the loader and the adapter
            // read it.
            contextRef = new WeakReference<>(getContext());
            folderName = "CharacterStickers";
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
            // Throws when paths was never filled, and the catch then skips the later lines,
            // including the gc request.
            paths.clear();
            paths = null;
            adapter = null;
            recyclerView.setAdapter(null);
            recyclerView = null;
            rootView = null;
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
