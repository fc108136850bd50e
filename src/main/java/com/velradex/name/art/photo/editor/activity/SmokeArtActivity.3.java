package com.velradex.name.art.photo.editor.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditTextBackEvent;

import adapter.EditorOptionAdapter;

import app.editor.widget.EditableStickerView;
import app.editor.widget.FontPickerDialog;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.sticker.ui.StickerCategoryFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    LinearLayout bottomPanel;
    private String[] fontNames;
    private CardView bottomCard;
    private RecyclerView effectList;
    private RecyclerView toolList;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private RelativeLayout bottomPanel2;
    private RelativeLayout layerPanel;
    private FontListHolder fontAdapter;
    private final ArrayList savedPaths;
    private final ArrayList missingFiles;
    private File cacheDir;
    private int count;
    private final ArrayList fragmentList;
    private File tempFile;
    private int frameIndex;
    private boolean downloadFailed;
    private final int[] colorLabels;

    /**
     * Returns the editor to its main bottom panel by hiding the layer, tool, secondary and effect
     * panels. Each view slides only when its visibility actually changes, so repeated calls cause
     * no animation. Any exception is printed and swallowed.
     */
    private void showMenu() {
        try {
            if (layerPanel.getVisibility() == View.VISIBLE) {
                layerPanel.setVisibility(View.GONE);
                layerPanel.startAnimation(slideOutAnimation);
            }
            if (toolList.getVisibility() == View.VISIBLE) {
                toolList.setVisibility(View.GONE);
                toolList.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.setVisibility(View.GONE);
                bottomPanel2.startAnimation(slideOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(slideOutAnimation);
            }
            // Only a GONE panel is brought back; an INVISIBLE one is left as it is.
            if (bottomPanel.getVisibility() == View.GONE) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads every URL in missingFiles into cacheDir. It returns the absolute path of the last
     * file that succeeded, or null if none did or the list is empty.
     */
    private String downloadImages() {
        String _file = null;
        // savedPaths is cleared first so it lists only the files saved by this call.
        this.savedPaths.clear();
        FileOutputStream fileOutputStream = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        // A failed URL does not stop the loop; the remaining URLs are still tried. downloadFailed
        // is only ever set to true here, never cleared.
        for (int i = 0; i < this.missingFiles.size(); i++) {
            File file = null;
            try {
                urlConnection = (HttpURLConnection) new URL((String) this.missingFiles.get(i)).openConnection();
                inputStream = urlConnection.getInputStream();
                // The name keeps its leading slash, e.g. ".../a/b.png" gives "/b.png", which
                // File(cacheDir, ...) places directly in cacheDir. URLs ending in the same name
                // share one file, so the later download wins.
                String pathName = ((String) this.missingFiles.get(i)).substring(((String) this.missingFiles.get(i)).lastIndexOf('/'));
                file = new File(this.cacheDir, pathName);
                File parent = file.getParentFile();
                Objects.requireNonNull(parent);
                parent.mkdirs();
                // Any old copy is removed so the new bytes are not mixed with stale content.
                if (file.exists()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[2048];
                while (true) {
                    // Copies in 2048-byte chunks until read reports end of stream with -1.
                    int length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, length);
                }
                // The path is recorded only after the whole body is written and flushed, so
                // savedPaths never holds a partly written file.
                fileOutputStream.flush();
                String _file2 = file.getAbsolutePath();
                this.savedPaths.add(_file2);
                _file = _file2;
            } catch (Exception e) {
                // Drop an empty leftover file and remember that a download failed
                if (file != null && file.exists() && file.length() == 0) {
                    file.delete();
                }
                this.downloadFailed = true;
                e.printStackTrace();
            } finally {
                // Each resource is closed in its own try, so one failing close does not stop the
                // others from closing.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception ioException2) {
                        ioException2.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ioException3) {
                        ioException3.printStackTrace();
                    }
                }
            }
        }
        return _file;
    }

}
