/*
 * Carries one list entry between screens as a serializable bean: plain getters and setters over
 * its files, category and download flags, plus a native ad attached for display only. Everything
 * starts empty: strings null, previewRes 0, flags false.
 */
package app.resources;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;

/**
 * One entry of an editor's or download screen's list (background, frame, font, template, card,
 * smoke-art set): where its image is, its thumbnail, the font and zip that come with it, its
 * category, and whether it still has to be downloaded. Passed between screens in
 * "download_item_list" and "visiting_data".
 */
public class ArtItem implements Serializable {

    /** The item's main file: a local path, a URL, or "offline" for one bundled with the app. */
    private String path;
    /** The thumbnail shown in the list: a local path, a URL, or a resource id as text. */
    private String thumbnail;
    /** The thumbnail as a drawable resource, for items bundled with the app. */
    private int previewRes;
    private String fontPath;
    /** A second file fetched with the item (its zip pack or overlay image). */
    private String zipUrl;
    private String category;
    /**
     * Each flag is set on its own by its setter and nothing here keeps them consistent, so a
     * screen that marks an item fetched must update downloadRequired and downloaded together.
     */
    private boolean downloadRequired;
    private boolean downloaded;
    private boolean downloading;
    /** Set when the item was downloaded in this visit, so the list can mark it. */
    private boolean recentlyDownloaded;
    private boolean bundled;
    /**
     * Transient, so it is left out when the item is serialized; a copy read back from an intent
     * extra has a null ad.
     */
    private transient NativeAd nativeAd;

    public String getPath() {
        return path;
    }

    /**
     * The form is not checked; the caller decides whether the value is a path, a URL or the
     * bundled marker.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getPreviewRes() {
        return previewRes;
    }

    public void setPreviewRes(int previewRes) {
        this.previewRes = previewRes;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isDownloadRequired() {
        return downloadRequired;
    }

    public void setDownloadRequired(boolean downloadRequired) {
        this.downloadRequired = downloadRequired;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isRecentlyDownloaded() {
        return recentlyDownloaded;
    }

    public void setRecentlyDownloaded(boolean recentlyDownloaded) {
        this.recentlyDownloaded = recentlyDownloaded;
    }

    public void setBundled(boolean bundled) {
        this.bundled = bundled;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * The ad stays with this instance only, so it must be set again on items received from another
     * screen.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
