/*
 * Keeps a local cache of promoted-app ads in step with two remote text files: a catalogue of all
 * apps that carries a version number, and a selection naming which apps belong in the exit list
 * and the main list. run calls syncAds, which reads four cached JSON files and fetches both remote
 * files when the network is up. It replaces the catalogue when the server version is higher, then
 * hands everything to processAdsResponse. That method either rebuilds both lists or patches them
 * position by position, downloading icons into the apps directory through downloadIcon and
 * updateAdItem. Changed lists, the selection and the catalogue are written back by short-lived
 * worker threads, and the callback is invoked after each exit or main list save is started. The
 * enabled flag set by cancel is checked between steps, and the instance lists cachedExitAds and
 * cachedMainAds are filled only for the length of one patching pass.
 */
package com.velradex.name.art.photo.editor.exitpage_new;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import app.resources.StorageModeCheck;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velradex.name.art.photo.editor.EditorConfig;
import app.network.NetworkUtils;
import model.AdItem;
import model.AppNumbers;
import callback.AdSyncCallback;

/**
 * A Thread subclass whose whole job is done in run; a Thread can be started only once, so each
 * sync needs a new instance.
 */
public class AdSyncThread extends Thread {

    static String[] links = {"market://details?id=demostudio.funny_photo_editor",
            "market://details?id=com.demoplay.romantic.photo.frames", "market://details?id=com.sampleco.voicediary",
            "market://details?id=com.sampleco.videoeditor", "market://details?id=com.sampleco.backgroundchanger.eraser",
            "market://details?id=com.sampleco.diary", "market://details?id=demostudio.love_photo_frames_hd",
            "market://details?id=com.sampleco.waterfall.photoframes2", "market://details?id=com.sampleco.pic.frames.collage"};
    static String[] packages = {"Funny Photo Editor", "Romantic Love Photo Frames", "Voice Diary", "Vid Edit",
            "Background Changer", "Diary", "Love Photo Frames HD", "Waterfall Photo Frames 2", "Pic Frames Collage"};

    /**
     * Directory that receives downloaded icons. It ends with a slash, so an icon name such as
     * "x.png" is appended directly. isInsideAppsDir uses its canonical form as the boundary for
     * every icon write.
     */
    private final String appsDirPath;
    /**
     * The four cached files below share the scripts folder next to appsDirPath. Each holds one
     * JSON document: the selection, the catalogue, the main list and the exit list.
     */
    private final String appNumbersFilePath;
    private final String allAppsFilePath;
    private final String mainAdsFilePath;
    private final String exitAdsFilePath;

    /**
     * These key strings are used both by the writers and by the parsers, so renaming one stops
     * files already on disk from being read back.
     */
    private final String keyAppName = "app_name";
    private final String keyPlayStoreLink = "app_play_store_link";
    private final String keyIconLink = "app_icon_link";
    private final String keyVersionNumber = "version_number";
    /**
     * parseAdsJson also compares an exception message that contains this same key text as a
     * literal, so that literal must change together with this value.
     */
    private final String keyLocalIconPath = "local_path_for_app_icon";

    /**
     * Key inside each of the exit_ads, main_ads and share_ads objects whose value is a
     * comma-separated list of icon base names, such as "a,b,c".
     */
    private final String keyAppNumbers = "app_numbers";

    /**
     * Each flag starts false and is only ever set to true by updateAdItem or processAdsResponse.
     * Together they decide which of the list, selection and catalogue files get rewritten at the
     * end of processAdsResponse.
     */
    private boolean mainAdsChanged = false;
    private boolean exitAdsChanged = false;
    private boolean appNumbersChanged = false;

    /**
     * An icon URL is this prefix followed by the icon name with its extension. For example, name
     * "abc" becomes this prefix plus "abc.png".
     */
    private final String baseIconUrl = "https://ads.sampleco.example/pngs/";

    /**
     * syncAds sets this to ".png" before any parsing. Every selection name gets it appended before
     * lookup, and server catalogue icon links get it too, so both sides compare as "name.png".
     */
    private String imageExtension;

    /**
     * release sets this to null from outside the sync, so saveMainAdsAsync checks it before
     * notifying.
     */
    private AdSyncCallback mCallback;
    private Context mContext;
    /**
     * Filled at the start of the patching path of processAdsResponse and cleared at its end.
     * updateAdItem reads them through findAppVersion to get the version each icon had before the
     * lists passed in were edited in place.
     */
    private final ArrayList<AdItem> cachedExitAds = new ArrayList<>();
    private final ArrayList<AdItem> cachedMainAds = new ArrayList<>();

    /**
     * cancel sets this to false; syncAds and run test it before each read, fetch, save and
     * processing step.
     */
    private boolean enabled = true;

    /**
     * All file paths are fixed here once, so a storage mode change only takes effect for a new
     * instance.
     */
    public AdSyncThread(Context context, AdSyncCallback callback) {
        super();
        mContext = context;
        mCallback = callback;

        // In scoped storage mode the tree sits under the path EditorConfig gives for this context;
        // otherwise it sits under the shared external storage root. Both branches use the same
        // relative layout.
        if (StorageModeCheck.isScopedStorage()) {

            appNumbersFilePath = EditorConfig.getStoragePath(mContext) + "/.SampleCo/scripts/vs_appsnumbers.txt";
            mainAdsFilePath = EditorConfig.getStoragePath(mContext) + "/.SampleCo/scripts/vs_mainAds.txt";
            exitAdsFilePath = EditorConfig.getStoragePath(mContext) + "/.SampleCo/scripts/vs_exitAds.txt";
            allAppsFilePath = EditorConfig.getStoragePath(mContext) + "/.SampleCo/scripts/vs_allapps.txt";
            appsDirPath = EditorConfig.getStoragePath(mContext) + "/.SampleCo/apps/";

        } else {
            appNumbersFilePath = Environment.getExternalStorageDirectory() + "/.SampleCo/scripts/vs_appsnumbers.txt";
            mainAdsFilePath = Environment.getExternalStorageDirectory() + "/.SampleCo/scripts/vs_mainAds.txt";
            exitAdsFilePath = Environment.getExternalStorageDirectory() + "/.SampleCo/scripts/vs_exitAds.txt";
            allAppsFilePath = Environment.getExternalStorageDirectory() + "/.SampleCo/scripts/vs_allapps.txt";
            appsDirPath = Environment.getExternalStorageDirectory() + "/.SampleCo/apps/";

        }
    }

    /**
     * Mode 0 invokes the exit-list callback and mode 1 the main-list callback; any other mode does
     * nothing. Any exception thrown by the call, including the NullPointerException from a null
     * callback, is printed and not rethrown.
     */
    private void notifyCallback(AdSyncCallback mCallback, int mode) {
        try {
            if (mode == 0) {
                mCallback.onExitAdsUpdated();
            } else if (mode == 1) {
                mCallback.onMainAdsUpdated();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Both number sets are needed because writeAppNumbers stores them as one document. The write
     * runs on its own thread and the caller does not wait for it.
     */
    private void saveAppNumbersAsync(AppNumbers exitNumbers, AppNumbers mainNumbers) {
        if (exitNumbers != null && mainNumbers != null) {
            new Thread(() -> writeAppNumbers(exitNumbers, mainNumbers)).start();
        }
    }

    /**
     * The version is written together with the list so parseVersionNumber can compare it with the
     * server version on the next sync. A null or empty list writes nothing and keeps the previous
     * file.
     */
    private void saveAllAppsAsync(int version, ArrayList<AdItem> jamAds) {
        if (jamAds != null && jamAds.size() > 0) {
            new Thread(() -> writeAllApps(jamAds, version)).start();
        }
    }

    /**
     * The callback in finally runs as soon as the writer thread has been started, without waiting
     * for the file write. It also runs when the list is null or empty and nothing is written.
     */
    private void saveExitAdsAsync(ArrayList<AdItem> exitAds) {
        try {
            if (exitAds != null && exitAds.size() > 0) {

                new Thread(() -> writeExitAds(exitAds)).start();
            }

        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            notifyCallback(mCallback, 0);
        }
    }

    /**
     * Same flow as saveExitAdsAsync, except that this method checks the callback for null before
     * notifying, so a released instance skips the main-list notification.
     */
    private void saveMainAdsAsync(ArrayList<AdItem> mainAds) {
        try {
            if (mainAds != null && mainAds.size() > 0) {

                new Thread(() -> writeMainAds(mainAds)).start();
            }

        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (mCallback != null) {
                notifyCallback(mCallback, 1);
            }
        }
    }

    /**
     * Returns null when the network is down, when the target falls outside the apps directory, or
     * when an IOException occurs. Returns an empty string when url is null, and the absolute file
     * path once the whole body has been copied. For appName "x.png" the file is appsDirPath +
     * "x.png". Callers store the result as the ad's local icon path unchecked.
     */
    private String downloadIcon(String url, String appName, Context context) {
        String location = null;
        if (!NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        if (url == null) {
            return "";
        }
        int readBytes;
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {

            // Because the icon name comes from remote data, the check below rejects names whose
            // canonical path leaves the apps directory, such as ones containing "..".
            File iconFile = new File(appsDirPath + appName);
            if (!isInsideAppsDir(iconFile)) {
                return null;
            }

            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

            is = httpURLConnection.getInputStream();
            // The parent directory is created before writing, and any old file is deleted so the
            // new download replaces it rather than being appended.
            iconFile.getParentFile().mkdirs();
            if (iconFile.exists()) {
                iconFile.delete();
            }
            fos = new FileOutputStream(iconFile);
            // Copies the response body in chunks of up to 2048 bytes; read returns -1 at end of
            // stream, which ends the loop.
            byte[] buffer = new byte[2048];
            while ((readBytes = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readBytes);
            }
            fos.flush();
            // location is set only after the full copy and flush. Any IOException thrown earlier
            // skips this line, and the method returns null.
            location = iconFile.getAbsolutePath();

        } catch (IOException err) {
            err.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
        }
        return location;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. Appending
     * the separator rejects both the directory itself and siblings that share its prefix. For
     * example, with base /s/apps, the path /s/apps/x.png passes but /s/apps2/x.png does not.
     */
    private boolean isInsideAppsDir(File file) throws IOException {
        String base = new File(appsDirPath).getCanonicalPath();
        return file.getCanonicalPath().startsWith(base + File.separator);
    }

    /**
     * Brings destAdItem in line with the catalogue entry srcAdItem through three cases. If the
     * icon file is missing, it downloads the icon and copies all fields. If the icon exists and
     * the catalogue version is newer than a known earlier version, it downloads again and copies.
     * If only the link, name or icon link differ, it copies without downloading. Each case sets
     * the changed flag for mode 0 (exit) or mode 1 (main); otherwise nothing is touched. Example:
     * cached version 3 and catalogue 4 triggers a new download, while cached version 0 never does.
     */
    private void updateAdItem(AdItem destAdItem, AdItem srcAdItem, String appName, Context context, int mode) {
        if (!iconFileExists(appName)) {
            try {
                // downloadIcon may return null, for example when offline, and that null is stored
                // as the local path.
                destAdItem.setLocalIconPath(downloadIcon(baseIconUrl + appName, appName, context));
                destAdItem.setAppName(srcAdItem.getAppName());
                destAdItem.setIconLink(appName);
                destAdItem.setPlayStoreLink(srcAdItem.getPlayStoreLink());
                destAdItem.setVersionNumber(srcAdItem.getVersionNumber());
                if (mode == 0) {
                    exitAdsChanged = true;
                } else if (mode == 1) {
                    mainAdsChanged = true;
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        } else {
            // The version comes from the copies taken before this pass began, because destAdItem
            // may already have been overwritten; 0 means no cached ad had this icon name.
            int versionNumber = findAppVersion(appName, cachedExitAds, cachedMainAds);

            if (versionNumber != 0 && srcAdItem.getVersionNumber() > versionNumber) {
                try {
                    destAdItem.setLocalIconPath(downloadIcon(baseIconUrl + appName, appName, context));
                    destAdItem.setAppName(srcAdItem.getAppName());
                    destAdItem.setIconLink(appName);
                    destAdItem.setPlayStoreLink(srcAdItem.getPlayStoreLink());
                    destAdItem.setVersionNumber(srcAdItem.getVersionNumber());
                    if (mode == 0) {
                        exitAdsChanged = true;
                    } else if (mode == 1) {
                        mainAdsChanged = true;
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            } else if (!srcAdItem.getPlayStoreLink().equals(destAdItem.getPlayStoreLink())
                    || !srcAdItem.getAppName().equals(destAdItem.getAppName())
                    || !srcAdItem.getIconLink().equals(destAdItem.getIconLink())) {
                destAdItem.setAppName(srcAdItem.getAppName());
                // The icon is already on disk at this path, so the path is built directly instead
                // of being downloaded again.
                destAdItem.setLocalIconPath(appsDirPath + appName);
                destAdItem.setIconLink(appName);
                destAdItem.setPlayStoreLink(srcAdItem.getPlayStoreLink());
                destAdItem.setVersionNumber(srcAdItem.getVersionNumber());
                if (mode == 0) {
                    exitAdsChanged = true;
                } else if (mode == 1) {
                    mainAdsChanged = true;
                }
            }
        }
    }

    // Nothing added nor removed: update each ad in place
    private ArrayList<AdItem> refreshAds(ArrayList<AdItem> jamAds, ArrayList<String> names, ArrayList<AdItem> exitAds,
                                         ArrayList<AdItem> mainAds, Context context, int mode) {
        // Position i of the list being edited is paired with name i of the new selection. The list
        // must hold at least names.size() items, or get throws and processAdsResponse falls back
        // to the cached list.
        for (int i = 0; i < names.size(); i++) {
            AdItem adItem = mode == 0 ? exitAds.get(i) : mainAds.get(i);
            // The extension is appended because catalogue icon links already end in it; without it
            // findAdIndexByName would never match.
            String appName = names.get(i) + imageExtension;
            // When no catalogue entry matches, findAdIndexByName returns 0, so the first catalogue
            // entry's data is used. With an empty catalogue, get(0) throws here.
            updateAdItem(adItem, jamAds.get(findAdIndexByName(jamAds, appName)), appName, context, mode);
        }
        // Returns the same list object it edited, not a copy.
        if (mode == 0) {
            return exitAds;
        }
        return mainAds;
    }

    // Something removed from the list: update the kept ads and remove the rest
    private ArrayList<AdItem> shrinkAds(ArrayList<AdItem> jamAds, ArrayList<String> names, ArrayList<AdItem> exitAds,
                                        ArrayList<AdItem> mainAds, Context context, int mode) {
        // Operates directly on the chosen cached list, so removals are visible to the caller's
        // list.
        ArrayList<AdItem> ads = mode == 0 ? exitAds : mainAds;
        // ads.size() is re-read on every pass, so the bound shrinks as items are removed.
        for (int i = 0; i < ads.size(); i++) {
            if (i < names.size()) {
                AdItem adItem = ads.get(i);
                String appName = names.get(i) + imageExtension;
                updateAdItem(adItem, jamAds.get(findAdIndexByName(jamAds, appName)), appName, context, mode);
            } else {
                // After a removal the next item shifts into index i, so i is stepped back to avoid
                // skipping it. Example: four ads and two names. At i=2 the third ad is removed, i
                // returns to 1, and the loop comes back to 2 and removes the former fourth ad,
                // leaving two.
                ads.remove(i);
                i--;
            }
        }
        if (mode == 0) {
            return exitAds;
        }
        return mainAds;
    }

    // Something added to the list: update the existing ads and create new cards for the rest
    private ArrayList<AdItem> growAds(ArrayList<AdItem> jamAds, ArrayList<String> names, ArrayList<AdItem> exitAds,
                                      ArrayList<AdItem> mainAds, Context context, int mode) {
        // Existing positions are updated in place, and each index past the current end appends a
        // fresh AdItem that updateAdItem then fills. Example: three cached ads and five names
        // append items at indexes 3 and 4.
        for (int i = 0; i < names.size(); i++) {
            AdItem adItem;
            if (mode == 0) {
                if (i < exitAds.size()) {
                    adItem = exitAds.get(i);
                } else {
                    // A fresh item has no fields set. updateAdItem either downloads for it, or, if
                    // the icon is already on disk, fills it through the comparison branch because
                    // its null fields differ from the catalogue's.
                    adItem = new AdItem();
                    exitAds.add(adItem);
                }
            } else if (i < mainAds.size()) {
                adItem = mainAds.get(i);
            } else {
                adItem = new AdItem();
                mainAds.add(adItem);
            }
            // Names keep their server order, so a reordered selection changes which cached item
            // each position updates.
            String appName = names.get(i) + imageExtension;
            updateAdItem(adItem, jamAds.get(findAdIndexByName(jamAds, appName)), appName, context, mode);
        }
        if (mode == 0) {
            return exitAds;
        }
        return mainAds;
    }

    /**
     * jamAds is the catalogue. The two AppNumbers pairs are the cached and server selections, and
     * the two lists are the cached ads, which are edited in place. A missing or empty cache leads
     * to a full rebuild; otherwise each list is patched by comparing selection strings. The
     * function ends by scheduling saves for whatever the flags mark as changed.
     */
    private void processAdsResponse(ArrayList<AdItem> jamAds, AppNumbers cachedExitAppNumber, AppNumbers cachedMainNumber,
                                    AppNumbers jamExitNumber, AppNumbers jamMainNumber, ArrayList<AdItem> cachedExitAds,
                                    ArrayList<AdItem> cachedMainAds, Context context) {

        // No usable cache: build both lists from the server numbers
        if (cachedExitAppNumber == null || cachedMainNumber == null
                || cachedExitAppNumber.getAppNumbers() == null || cachedMainNumber.getAppNumbers() == null
                || cachedExitAds == null || cachedMainAds == null
                || cachedExitAds.size() == 0 || cachedMainAds.size() == 0) {

            // Full rebuild: all three flags are set, and both lists are cleared and refilled in
            // server order, with every icon downloaded again. A failure on one entry drops only
            // that entry. A failure outside the per-entry tries, such as a null selection string,
            // ends the rebuild through the outer catch.
            try {
                mainAdsChanged = true;
                exitAdsChanged = true;
                appNumbersChanged = true;

                // Null lists are replaced with local ones so clear and add below work; such
                // replacements are not seen by the caller.
                if (cachedMainAds == null) {
                    cachedMainAds = new ArrayList<>();
                }
                if (cachedExitAds == null) {
                    cachedExitAds = new ArrayList<>();
                }
                cachedMainAds.clear();
                cachedExitAds.clear();

                AppNumbers jamMainNumbers = new AppNumbers();
                jamMainNumbers.setAppNumbers(jamMainNumber.getAppNumbers());
                // The selection string is split on commas, so "a,b,c" gives names a, b and c,
                // which are looked up as "a.png", "b.png" and "c.png".
                ArrayList<String> names = new ArrayList<>(Arrays.asList(jamMainNumber.getAppNumbers().split(",")));
                for (int i = 0; i < names.size(); i++) {
                    try {
                        String appName = names.get(i) + imageExtension;
                        // The catalogue entry supplies the name, store link and version; the icon
                        // link stored is the selection name with its extension.
                        AdItem jamAd = jamAds.get(findAdIndexByName(jamAds, appName));
                        AdItem adItem = new AdItem();
                        adItem.setLocalIconPath(downloadIcon(baseIconUrl + appName, appName, context));
                        adItem.setAppName(jamAd.getAppName());
                        adItem.setIconLink(appName);
                        adItem.setPlayStoreLink(jamAd.getPlayStoreLink());
                        adItem.setVersionNumber(jamAd.getVersionNumber());
                        cachedMainAds.add(adItem);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                }
                // The main list is saved and its callback invoked before any exit-list download
                // starts.
                if (mainAdsChanged) {
                    saveMainAdsAsync(cachedMainAds);
                }
                // The exit list is rebuilt with the same per-entry steps as the main list above.
                AppNumbers jamExitNumbers = new AppNumbers();
                jamExitNumbers.setAppNumbers(jamExitNumber.getAppNumbers());
                names = new ArrayList<>(Arrays.asList(jamExitNumber.getAppNumbers().split(",")));

                for (int i = 0; i < names.size(); i++) {

                    try {
                        String appName = names.get(i) + imageExtension;
                        AdItem jamAd = jamAds.get(findAdIndexByName(jamAds, appName));
                        AdItem adItem = new AdItem();
                        adItem.setLocalIconPath(downloadIcon(baseIconUrl + appName, appName, context));
                        adItem.setAppName(jamAd.getAppName());
                        adItem.setIconLink(appName);
                        adItem.setPlayStoreLink(jamAd.getPlayStoreLink());
                        adItem.setVersionNumber(jamAd.getVersionNumber());
                        cachedExitAds.add(adItem);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
                if (exitAdsChanged) {
                    saveExitAdsAsync(cachedExitAds);
                }

                // The server selection is written so that the next sync compares against it as the
                // cached selection.
                if (appNumbersChanged) {
                    saveAppNumbersAsync(jamExitNumber, jamMainNumber);
                }

            } catch (Exception err) {
                err.printStackTrace();
            }
            // Returning here keeps the patching path below from running on the rebuilt lists.
            return;
        }

        // Patching needs both server selections; without them neither list nor file is touched.
        if (jamExitNumber == null || jamMainNumber == null) {
            return;
        }

        // Each cached ad is passed through copy into the instance lists, which findAppVersion
        // reads while updateAdItem edits the originals; they are cleared at the end.
        for (AdItem jamAd : cachedMainAds) {
            this.cachedMainAds.add(jamAd.copy(jamAd));
        }
        for (AdItem jamAd : cachedExitAds) {
            this.cachedExitAds.add(jamAd.copy(jamAd));
        }

        ArrayList<AdItem> mainAds;
        // Different selection strings choose a helper by name count: equal counts refresh, more
        // grow, fewer shrink. Example: cached "a,b,c" and server "a,d" give 2 < 3, so shrink
        // updates position 0 to a and position 1 to d, and removes position 2. The count comes
        // from the cached selection, not from the list length.
        if (!cachedMainNumber.getAppNumbers().equals(jamMainNumber.getAppNumbers())) {
            try {
                appNumbersChanged = true;

                mainAdsChanged = true;

                String jamMainNumbers = jamMainNumber.getAppNumbers();
                ArrayList<String> jamMainAdNameList = new ArrayList<>(Arrays.asList(jamMainNumbers.split(",")));

                String cachedMainNumbers = cachedMainNumber.getAppNumbers();
                ArrayList<String> cachedMainAdNameList = new ArrayList<>(Arrays.asList(cachedMainNumbers.split(",")));

                if (jamMainAdNameList.size() == cachedMainAdNameList.size()) {
                    // Nothing added nor removed
                    mainAds = refreshAds(jamAds, jamMainAdNameList, cachedExitAds, cachedMainAds, context, 1);
                } else if (jamMainAdNameList.size() > cachedMainAdNameList.size()) {
                    // Something added to the list
                    mainAds = growAds(jamAds, jamMainAdNameList, cachedExitAds, cachedMainAds, context, 1);
                } else {
                    // Something removed from the List
                    mainAds = shrinkAds(jamAds, jamMainAdNameList, cachedExitAds, cachedMainAds, context, 1);
                }
            } catch (Exception err) {
                // If a helper throws, the cached list is kept, possibly partly updated.
                // mainAdsChanged is already true, so that list is still saved.
                err.printStackTrace();
                mainAds = cachedMainAds;
            }
        } else {
            try {
                // Identical selection strings still refresh every position against the catalogue,
                // which picks up new versions, names or links; the flag is set only if
                // updateAdItem changes something.
                String jamMainNumbers = jamMainNumber.getAppNumbers();
                ArrayList<String> jamMainAdNameList = new ArrayList<>(Arrays.asList(jamMainNumbers.split(",")));
                // Nothing added to the list
                mainAds = refreshAds(jamAds, jamMainAdNameList, cachedExitAds, cachedMainAds, context, 1);
            } catch (Exception err) {
                err.printStackTrace();
                mainAds = cachedMainAds;
            }
        }

        // Saving also invokes the main-list callback; when nothing changed, neither the file nor
        // the callback is touched.
        if (mainAdsChanged) {
            saveMainAdsAsync(mainAds);
        }

        ArrayList<AdItem> exitAds;
        // The exit list is handled the same way; in mode 0 the helpers edit and return
        // cachedExitAds.
        if (!cachedExitAppNumber.getAppNumbers().equals(jamExitNumber.getAppNumbers())) {
            try {
                appNumbersChanged = true;

                exitAdsChanged = true;
                String jamExitNumbers = jamExitNumber.getAppNumbers();
                ArrayList<String> jamExitAdNameList = new ArrayList<>(Arrays.asList(jamExitNumbers.split(",")));

                String cachedExitNumbers = cachedExitAppNumber.getAppNumbers();
                ArrayList<String> cachedExitAdNameList = new ArrayList<>(Arrays.asList(cachedExitNumbers.split(",")));

                if (jamExitAdNameList.size() == cachedExitAdNameList.size()) {
                    // Nothing added nor removed
                    exitAds = refreshAds(jamAds, jamExitAdNameList, cachedExitAds, mainAds, context, 0);
                } else if (jamExitAdNameList.size() > cachedExitAdNameList.size()) {
                    // Something added to the list
                    exitAds = growAds(jamAds, jamExitAdNameList, cachedExitAds, mainAds, context, 0);
                } else {
                    // Something removed from the List
                    exitAds = shrinkAds(jamAds, jamExitAdNameList, cachedExitAds, mainAds, context, 0);
                }
            } catch (Exception err) {
                // On failure the exit list falls back to the cached list, which still gets saved
                // because exitAdsChanged is already true.
                err.printStackTrace();
                exitAds = cachedExitAds;
            }
        } else {
            try {
                String jamExitNumbers = jamExitNumber.getAppNumbers();
                ArrayList<String> jamExitAdNameList = new ArrayList<>(Arrays.asList(jamExitNumbers.split(",")));

                // Nothing added to the list
                exitAds = refreshAds(jamAds, jamExitAdNameList, cachedExitAds, mainAds, context, 0);
            } catch (Exception err) {
                err.printStackTrace();
                exitAds = cachedExitAds;
            }
        }

        if (exitAdsChanged) {
            saveExitAdsAsync(exitAds);
        }

        // appNumbersChanged is set only when a selection string differed, and then both server
        // selections are written together.
        if (appNumbersChanged) {
            saveAppNumbersAsync(jamExitNumber, jamMainNumber);
        }

        // The copies are needed only while updateAdItem runs in this call, so they are dropped
        // here.
        this.cachedExitAds.clear();
        this.cachedMainAds.clear();

    }


    /**
     * Linear search comparing each entry's icon link, extension included, with appName; the first
     * match wins. When nothing matches, the result is 0. Example: links [a.png, b.png] and "c.png"
     * return 0, so a.png's entry is used. With an empty list the caller's get(0) throws.
     */
    private int findAdIndexByName(ArrayList<AdItem> jamAds, String appName) {
        int lastIndex = 0;
        for (int i = 0; i < jamAds.size(); i++) {
            AdItem jamAd = jamAds.get(i);
            if (jamAd.getIconLink().equals(appName)) {
                return i;
            }
        }
        return lastIndex;
    }

    /**
     * Mode 0 reads the exit_ads array, mode 1 the main_ads array, and any other mode share_ads.
     * Text that is not JSON, or that lacks the array, gives an empty list. A missing required key
     * ends parsing and returns only the items read so far.
     */
    private ArrayList<AdItem> parseAdsJson(String data, int mode) {
        ArrayList<AdItem> ads = new ArrayList<>();

        if (mode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONArray exitJamAdsArray = jsonObject.getJSONArray("exit_ads");
                    // An empty array skips the loop and yields an empty list, which
                    // processAdsResponse treats as no cache.
                    if (exitJamAdsArray != null && exitJamAdsArray.length() > 0) {
                        for (int i = 0; i < exitJamAdsArray.length(); i++) {
                            JSONObject arrayObject = exitJamAdsArray.getJSONObject(i);
                            if (arrayObject != JSONObject.NULL) {
                                AdItem adItem = new AdItem();
                                adItem.setAppName(arrayObject.getString(keyAppName));
                                adItem.setIconLink(arrayObject.getString(keyIconLink));
                                // Missing the local icon path makes this method return null in
                                // modes 0 and 1. syncAds then passes that null on, and
                                // processAdsResponse rebuilds both lists.
                                try {
                                    String iconPath = arrayObject.getString(keyLocalIconPath);

                                    if (iconPath != null) {
                                        adItem.setLocalIconPath(iconPath);
                                    }
                                } catch (JSONException err) {
                                    err.printStackTrace();
                                    // This relies on the exact exception message produced for the
                                    // missing key; any other JSONException here is printed, and
                                    // the item keeps no local path.
                                    if (err.getMessage().equalsIgnoreCase("No value for local_path_for_app_icon")) {
                                        return null;
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }


                                adItem.setPlayStoreLink(arrayObject.getString(keyPlayStoreLink));
                                // A missing or non-numeric version throws into the outer catch,
                                // which ends parsing with only the items read so far.
                                adItem.setVersionNumber(arrayObject.getInt(keyVersionNumber));
                                ads.add(adItem);
                            }
                        }
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();

            }
        } else if (mode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONArray exitJamAdsArray = jsonObject.getJSONArray("main_ads");
                    if (exitJamAdsArray != null && exitJamAdsArray.length() > 0) {
                        for (int i = 0; i < exitJamAdsArray.length(); i++) {
                            JSONObject arrayObject = exitJamAdsArray.getJSONObject(i);
                            if (arrayObject != JSONObject.NULL) {
                                AdItem adItem = new AdItem();
                                adItem.setAppName(arrayObject.getString(keyAppName));
                                adItem.setIconLink(arrayObject.getString(keyIconLink));
                                try {
                                    // Same flow as the exit branch, reading the main_ads array.
                                    String iconPath = arrayObject.getString(keyLocalIconPath);
                                    if (iconPath != null) {
                                        adItem.setLocalIconPath(iconPath);
                                    }
                                } catch (JSONException err) {
                                    err.printStackTrace();
                                    if (err.getMessage().equalsIgnoreCase("No value for local_path_for_app_icon")) {
                                        return null;
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                adItem.setPlayStoreLink(arrayObject.getString(keyPlayStoreLink));
                                adItem.setVersionNumber(arrayObject.getInt(keyVersionNumber));
                                ads.add(adItem);
                            }
                        }
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONArray exitJamAdsArray = jsonObject.getJSONArray("share_ads");
                    if (exitJamAdsArray != null && exitJamAdsArray.length() > 0) {
                        for (int i = 0; i < exitJamAdsArray.length(); i++) {
                            JSONObject arrayObject = exitJamAdsArray.getJSONObject(i);
                            if (arrayObject != JSONObject.NULL) {
                                AdItem adItem = new AdItem();
                                adItem.setAppName(arrayObject.getString(keyAppName));
                                adItem.setIconLink(arrayObject.getString(keyIconLink));
                                // In the share branch a missing local path is only printed, never
                                // turned into a null result, so the entry is still added without a
                                // path.
                                try {
                                    String iconPath = arrayObject.getString(keyLocalIconPath);
                                    if (iconPath != null) {
                                        adItem.setLocalIconPath(iconPath);
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                adItem.setPlayStoreLink(arrayObject.getString(keyPlayStoreLink));
                                adItem.setVersionNumber(arrayObject.getInt(keyVersionNumber));
                                ads.add(adItem);
                            }
                        }
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
        return ads;
    }

    /**
     * Lines are joined without separators, and a missing file gives an empty string, which syncAds
     * treats as no cached selection.
     */
    private String readAppNumbersFile() {

        StringBuilder stringbuffer = new StringBuilder();
        File file = new File(appNumbersFilePath);
        if (file.exists()) {

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(file));
                String line;

                while ((line = reader.readLine()) != null) {
                    stringbuffer.append(line);
                }
            } catch (IOException err) {
                err.printStackTrace();
                if (stringbuffer.length() > 0) {
                    stringbuffer.delete(0, stringbuffer.length() - 1);
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
            }
        }

        return stringbuffer.toString();
    }

    /**
     * Always returns a non-null AppNumbers. Its numbers stay unset when the text is not JSON or
     * the key for the chosen mode (0 exit, 1 main, other share) is missing. processAdsResponse
     * checks for that unset value before patching.
     */
    private AppNumbers parseCachedAppNumbers(String data, int mode) {
        if (mode == 0) {
            AppNumbers appNumbers = new AppNumbers();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject exitObject = jsonObject.getJSONObject("exit_ads");
                    if (exitObject != JSONObject.NULL) {
                        appNumbers.setAppNumbers(exitObject.getString(keyAppNumbers));
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();

            }
            return appNumbers;
        } else if (mode == 1) {
            AppNumbers appNumbers = new AppNumbers();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject mainObject = jsonObject.getJSONObject("main_ads");
                    if (mainObject != JSONObject.NULL) {
                        appNumbers.setAppNumbers(mainObject.getString(keyAppNumbers));
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();

            }
            return appNumbers;
        } else {
            AppNumbers appNumbers = new AppNumbers();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject shareObject = jsonObject.getJSONObject("share_ads");
                    if (shareObject != JSONObject.NULL) {
                        appNumbers.setAppNumbers(shareObject.getString(keyAppNumbers));
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();

            }
            return appNumbers;
        }

    }

    /**
     * Parses the server selection the same way as the cached file. writeAppNumbers stores the same
     * exit_ads and main_ads shape, so a saved selection reads back identically.
     */
    private AppNumbers parseServerAppNumbers(String data, int mode) {
        if (mode == 0) {
            AppNumbers appNumbers = new AppNumbers();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject exitObject = jsonObject.getJSONObject("exit_ads");
                    if (exitObject != JSONObject.NULL) {
                        appNumbers.setAppNumbers(exitObject.getString(keyAppNumbers));
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();

            }
            return appNumbers;
        } else if (mode == 1) {
            AppNumbers appNumbers = new AppNumbers();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject mainObject = jsonObject.getJSONObject("main_ads");
                    if (mainObject != JSONObject.NULL) {
                        appNumbers.setAppNumbers(mainObject.getString(keyAppNumbers));
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();

            }
            return appNumbers;
        } else {
            AppNumbers appNumbers = new AppNumbers();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject shareObject = jsonObject.getJSONObject("share_ads");
                    if (shareObject != JSONObject.NULL) {
                        appNumbers.setAppNumbers(shareObject.getString(keyAppNumbers));
                    }
                }

            } catch (JSONException err) {
                err.printStackTrace();

            }
            return appNumbers;
        }

    }

    /**
     * Downloads the remote selection file and joins its lines. A connection failure leaves the
     * builder empty and returns an empty string, which makes syncAds skip processAdsResponse.
     */
    private String fetchSelectedApps() {

        StringBuilder stringbuffer = new StringBuilder();
        // http response objects
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedReader reader = null;

        try {
            httpURLConnection = (HttpURLConnection) new URL("https://ads.sampleco.example/selectedapps.txt").openConnection();
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                stringbuffer.append(line);
            }
        } catch (IOException err) {
            err.printStackTrace();
            if (stringbuffer.length() > 0) {
                stringbuffer.delete(0, stringbuffer.length() - 1);
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();

            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
        }

        return stringbuffer.toString();
    }


    /**
     * Downloads the remote catalogue the same way. An empty result leaves the cached catalogue in
     * use, because syncAds requires non-empty data before comparing versions.
     */
    private String fetchAllApps() {

        StringBuilder stringbuffer = new StringBuilder();
        // http response objects
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedReader reader = null;

        try {
            httpURLConnection = (HttpURLConnection) new URL("https://ads.sampleco.example/allapps.txt").openConnection();
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                stringbuffer.append(line);
            }
        } catch (IOException err) {
            err.printStackTrace();
            if (stringbuffer.length() > 0) {
                stringbuffer.delete(0, stringbuffer.length() - 1);
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
        }

        return stringbuffer.toString();
    }

    /**
     * Builds catalogue entries from the all_ads array; they carry no local icon path. With mode
     * "fromServer" the extension is appended to each icon link. writeAllApps stores those extended
     * links, so a cached file is read with "fromPhone" and left unchanged. Example: server "abc"
     * becomes "abc.png", is stored as "abc.png", and reads back as "abc.png".
     */
    private ArrayList<AdItem> parseAllAds(String data, String mode) {

        ArrayList<AdItem> jamAds = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject != JSONObject.NULL) {
                JSONArray exitJamAdsArray = jsonObject.getJSONArray("all_ads");
                if (exitJamAdsArray != null && exitJamAdsArray.length() > 0) {
                    for (int i = 0; i < exitJamAdsArray.length(); i++) {
                        JSONObject arrayObject = exitJamAdsArray.getJSONObject(i);
                        if (arrayObject != JSONObject.NULL) {
                            AdItem adItem = new AdItem();
                            adItem.setAppName(arrayObject.getString(keyAppName));
                            if (mode.equalsIgnoreCase("fromServer")) {
                                adItem.setIconLink(arrayObject.getString(keyIconLink) + imageExtension);
                            } else {
                                adItem.setIconLink(arrayObject.getString(keyIconLink));
                            }
                            adItem.setPlayStoreLink(arrayObject.getString(keyPlayStoreLink));
                            adItem.setVersionNumber(arrayObject.getInt(keyVersionNumber));
                            jamAds.add(adItem);
                        }
                    }
                }
            }

        } catch (JSONException err) {
            err.printStackTrace();

        }

        return jamAds;
    }

    /**
     * Reads the cached catalogue, joining its lines; a missing file gives an empty string, which
     * leaves localVersion at 0.
     */
    private String readAllAppsFile() {

        StringBuilder stringbuffer = new StringBuilder();
        File file = new File(allAppsFilePath);
        if (file.exists()) {

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(file));
                String line;

                while ((line = reader.readLine()) != null) {
                    stringbuffer.append(line);
                }
            } catch (IOException err) {
                err.printStackTrace();
                if (stringbuffer.length() > 0) {
                    stringbuffer.delete(0, stringbuffer.length() - 1);
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
            }
        }

        return stringbuffer.toString();
    }

    /**
     * Searches the exit list first and then the main list, so an icon present in both returns its
     * exit-list version. 0 means not found, and updateAdItem treats that as no known version.
     */
    private int findAppVersion(String appName, ArrayList<AdItem> cachedExitAds, ArrayList<AdItem> cachedMainAds) {
        for (int i = 0; i < cachedExitAds.size(); i++) {
            AdItem jamAd = cachedExitAds.get(i);
            if (appName.equals(jamAd.getIconLink())) {
                return jamAd.getVersionNumber();
            }
        }
        for (int i = 0; i < cachedMainAds.size(); i++) {
            AdItem jamAd = cachedMainAds.get(i);
            if (appName.equals(jamAd.getIconLink())) {
                return jamAd.getVersionNumber();
            }
        }
        return 0;
    }

    /**
     * Mode 0 reads the exit file and mode 1 the main file; any other mode has no file and returns
     * an empty string.
     */
    private String readAdsFile(int mode) {

        StringBuilder stringbuffer = new StringBuilder();
        File file = null;
        if (mode == 0) {
            file = new File(exitAdsFilePath);
        } else if (mode == 1) {
            file = new File(mainAdsFilePath);
        }

        if (file != null && file.exists()) {

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(file));
                String line;

                while ((line = reader.readLine()) != null) {
                    stringbuffer.append(line);
                }
            } catch (IOException err) {
                err.printStackTrace();
                if (stringbuffer.length() > 0) {
                    stringbuffer.delete(0, stringbuffer.length() - 1);
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
            }
        }

        return stringbuffer.toString();
    }

    /**
     * Expects {"version":{"number":N}}. Any failure returns 0. Example: local 0 and server 5
     * replace the catalogue, but a server file without a readable version gives 0, which never
     * exceeds the local value.
     */
    private int parseVersionNumber(String data) {
        int versionNumber = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject != JSONObject.NULL) {
                JSONObject versionObject = jsonObject.getJSONObject("version");

                versionNumber = versionObject.getInt("number");
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return versionNumber;
    }

    private boolean iconFileExists(String target) {
        // appsDirPath already ends with a slash, so this path holds a double separator, which
        // java.io.File normalizes away.
        String filePath = appsDirPath + "/" + target;
        File iconFile = new File(filePath);
        return iconFile.exists();
    }

    /**
     * Writes {"exit_ads":{"app_numbers":...},"main_ads":{"app_numbers":...}}. The literal key
     * matches keyAppNumbers, which the parsers use. The old file is deleted before the new one is
     * written.
     */
    private void writeAppNumbers(AppNumbers exitAppNumbers, AppNumbers mainAppNumbers) {

        JSONObject mainObject = new JSONObject();
        try {
            JSONObject subObject = new JSONObject();
            subObject.put("app_numbers", exitAppNumbers.getAppNumbers());
            JSONObject subObject2 = new JSONObject();
            subObject2.put("app_numbers", mainAppNumbers.getAppNumbers());

            mainObject.put("exit_ads", subObject);
            mainObject.put("main_ads", subObject2);

        } catch (JSONException err) {
            err.printStackTrace();
            mainObject = null;
        }

        String data = null;
        if (mainObject != null) {
            data = mainObject.toString();
        }

        if (data != null) {
            FileOutputStream fos = null;

            try {
                File jamFile = new File(appNumbersFilePath);
                // A path without a parent directory writes nothing.
                if (jamFile.getParentFile() != null) {
                    jamFile.getParentFile().mkdirs();
                    if (jamFile.exists()) {
                        jamFile.delete();
                    }
                    fos = new FileOutputStream(jamFile);
                    fos.write(data.getBytes());
                }

            } catch (Exception err) {
                err.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes {"version":{"number":N},"all_ads":[...]} without local icon paths. parseVersionNumber
     * and parseAllAds read exactly this shape back.
     */
    private void writeAllApps(ArrayList<AdItem> jamAds, int version) {

        JSONObject mainObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < jamAds.size(); i++) {
                AdItem jamAd = jamAds.get(i);
                JSONObject subObject = new JSONObject();

                subObject.put(keyAppName, jamAd.getAppName());
                subObject.put(keyIconLink, jamAd.getIconLink());
                subObject.put(keyPlayStoreLink, jamAd.getPlayStoreLink());
                subObject.put(keyVersionNumber, jamAd.getVersionNumber());


                jsonArray.put(i, subObject);
            }
            JSONObject versionObject = new JSONObject();
            versionObject.put("number", version);
            mainObject.put("version", versionObject);
            mainObject.put("all_ads", jsonArray);

        } catch (JSONException err) {
            err.printStackTrace();
            mainObject = null;
        }

        String data = null;
        if (mainObject != null) {
            data = mainObject.toString();
        }

        if (data != null) {
            FileOutputStream fos = null;

            try {
                File jamFile = new File(allAppsFilePath);
                if (jamFile.getParentFile() != null) {
                    jamFile.getParentFile().mkdirs();
                    if (jamFile.exists()) {
                        jamFile.delete();
                    }
                    fos = new FileOutputStream(jamFile);
                    fos.write(data.getBytes());
                }

            } catch (Exception err) {
                err.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Each entry includes its local icon path. org.json drops a key whose value is null, so an ad
     * saved without a path makes parseAdsJson return null on the next sync, and processAdsResponse
     * then rebuilds both lists.
     */
    private void writeExitAds(ArrayList<AdItem> exitAds) {

        JSONObject mainObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < exitAds.size(); i++) {

                AdItem exitAd = exitAds.get(i);
                JSONObject subObject = new JSONObject();

                subObject.put(keyAppName, exitAd.getAppName());
                subObject.put(keyIconLink, exitAd.getIconLink());
                subObject.put(keyPlayStoreLink, exitAd.getPlayStoreLink());
                subObject.put(keyLocalIconPath, exitAd.getLocalIconPath());
                subObject.put(keyVersionNumber, exitAd.getVersionNumber());
                jsonArray.put(i, subObject);
            }

            mainObject.put("exit_ads", jsonArray);

        } catch (JSONException err) {
            err.printStackTrace();
            mainObject = null;
        }

        String data = null;
        if (mainObject != null) {
            data = mainObject.toString();
        }

        if (data != null) {
            FileOutputStream fos = null;

            try {
                File jamFile = new File(exitAdsFilePath);
                if (jamFile.getParentFile() != null) {
                    jamFile.getParentFile().mkdirs();
                    if (jamFile.exists()) {
                        jamFile.delete();
                    }
                    fos = new FileOutputStream(jamFile);
                    fos.write(data.getBytes());
                }

            } catch (Exception err) {
                err.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Same shape as writeExitAds under the main_ads key, with the same consequence when an ad has
     * no local icon path.
     */
    private void writeMainAds(ArrayList<AdItem> mainAds) {

        JSONObject mainObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mainAds.size(); i++) {

                AdItem mainAd = mainAds.get(i);
                JSONObject subObject = new JSONObject();

                subObject.put(keyAppName, mainAd.getAppName());
                subObject.put(keyIconLink, mainAd.getIconLink());
                subObject.put(keyPlayStoreLink, mainAd.getPlayStoreLink());
                subObject.put(keyLocalIconPath, mainAd.getLocalIconPath());
                subObject.put(keyVersionNumber, mainAd.getVersionNumber());
                jsonArray.put(i, subObject);
            }

            mainObject.put("main_ads", jsonArray);

        } catch (JSONException err) {
            err.printStackTrace();
            mainObject = null;
        }

        String data = null;
        if (mainObject != null) {
            data = mainObject.toString();
        }

        if (data != null) {
            FileOutputStream fos = null;

            try {
                File jamFile = new File(mainAdsFilePath);
                if (jamFile.getParentFile() != null) {
                    jamFile.getParentFile().mkdirs();
                    if (jamFile.exists()) {
                        jamFile.delete();
                    }
                    fos = new FileOutputStream(jamFile);
                    fos.write(data.getBytes());
                }

            } catch (Exception err) {
                err.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Steps run in order: set the extension, read the four cached files, parse them, and then, if
     * online, fetch the catalogue and selection, replace the catalogue when the server is newer,
     * and patch the ad lists. Each step is guarded by enabled, so cancel stops the steps not yet
     * started.
     */
    private void syncAds(Context context) {

        String cachedAppNumbers = null;

        String cachedAllAppsData = null;
        String cachedMainAdsData = null;

        String cachedExitAdsData = null;
        String jamExitNumberData = null;
        String jamAllAppsData = null;

        int localVersion = 0, serverVersion = 0;

        ArrayList<AdItem> jamAds = new ArrayList<>();

        AppNumbers cachedExitAppNumber = null, cachedMainAppNumber = null,
                jamExitAppNumber = null, jamMainAppNumber = null;

        ArrayList<AdItem> cachedExitAds = new ArrayList<>();
        ArrayList<AdItem> cachedMainAds = new ArrayList<>();


        // Set before any parsing because parseAllAds and every name lookup append it.
        imageExtension = ".png";
        if (enabled) {
            cachedAppNumbers = readAppNumbersFile();
            cachedAllAppsData = readAllAppsFile();
            cachedMainAdsData = readAdsFile(1);
            cachedExitAdsData = readAdsFile(0);
        }


        if (cachedAppNumbers != null && cachedAppNumbers.length() > 0 && enabled) {
            cachedExitAppNumber = parseCachedAppNumbers(cachedAppNumbers, 0);

            cachedMainAppNumber = parseCachedAppNumbers(cachedAppNumbers, 1);
        }

        if (cachedAllAppsData != null && cachedAllAppsData.length() > 0 && enabled) {
            localVersion = parseVersionNumber(cachedAllAppsData);
            // The cached catalogue is loaded now so it can be used when the server one is missing
            // or not newer.
            jamAds = parseAllAds(cachedAllAppsData, "fromPhone");
        }

        if (cachedMainAdsData != null && cachedMainAdsData.length() > 0 && enabled) {
            cachedMainAds = parseAdsJson(cachedMainAdsData, 1);
        }

        if (cachedExitAdsData != null && cachedExitAdsData.length() > 0 && enabled) {
            cachedExitAds = parseAdsJson(cachedExitAdsData, 0);
        }

        // Offline, the method ends after reading the cache, and no list or file is changed.
        if (NetworkUtils.isNetworkConnected(context)) {
            try {
                if (enabled) {
                    jamAllAppsData = fetchAllApps();
                    jamExitNumberData = fetchSelectedApps();
                }
                if (jamAllAppsData != null && jamAllAppsData.length() > 0) {
                    serverVersion = parseVersionNumber(jamAllAppsData);
                    // A newer server version replaces the catalogue and schedules it to be
                    // written. Otherwise the cached catalogue stays, even though the server copy
                    // was downloaded.
                    if (serverVersion > localVersion) {
                        jamAds.clear();
                        jamAds = parseAllAds(jamAllAppsData, "fromServer");
                        if (enabled) {
                            saveAllAppsAsync(serverVersion, jamAds);
                        }
                    }
                }
                // Lists are processed only when a selection was fetched; an empty fetch leaves
                // every cached file as it was.
                if (jamExitNumberData != null && jamExitNumberData.length() > 0) {
                    jamExitAppNumber = parseServerAppNumbers(jamExitNumberData, 0);
                    jamMainAppNumber = parseServerAppNumbers(jamExitNumberData, 1);
                    if (enabled) {
                        processAdsResponse(jamAds, cachedExitAppNumber, cachedMainAppNumber,
                                jamExitAppNumber, jamMainAppNumber, cachedExitAds, cachedMainAds, context);
                    }

                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * After this, saveMainAdsAsync skips its notification, and the exit-list notification fails
     * inside notifyCallback's catch.
     */
    public void release() {
        try {
            mContext = null;
            mCallback = null;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            if (enabled) {
                // Tags this thread's network traffic for Android's traffic statistics, using the
                // thread id cast to int.
                TrafficStats.setThreadStatsTag((int) (Thread.currentThread().getId()));
                syncAds(mContext);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * Only stops steps that check enabled; a fetch or download already running, and the downloads
     * inside processAdsResponse once it has begun, still finish.
     */
    public void cancel() {
        enabled = false;
    }
}
