/*
 * Plain serializable data holder for one row of a downloadable-pack list, filled through setters
 * by the code that builds the list.
 */
package app.resources;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;

/**
 * A downloadable pack in a list (letter fonts, photo-text styles): its preview image, its zip URL
 * ("offline" once it is on the device), its status label and its place in the list.
 */
public class TemplateItem implements Serializable {

    private int imageRes;
    private String url;
    /**
     * Write-only here: set by the list builder but read by no getter in this class.
     */
    private String status;
    private int position;
    /**
     * Transient, so Java serialization skips it and a deserialized item always comes back with a
     * null ad.
     */
    private transient NativeAd nativeAd;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The ad shown in this row's place; these lists hold no ad rows, so it is null. */
    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
