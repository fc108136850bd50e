/*
 * Plain data holder for one promoted app: its name, store link, icon URL, a local icon path and a
 * version number, with getters, setters and a field-by-field copy.
 */
package model;

/**
 * One app of the cross-promotion lists (main and exit ads) read from the ads server's JSON.
 */
public class AdItem {

    private String appName;
    private String playStoreLink;
    private String iconLink;
    /**
     * Null until its setter fills it; nothing here derives it from iconLink.
     */
    private String localIconPath;
    private int versionNumber;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    /** A new item with the fields of {@code item}. */
    public AdItem copy(AdItem item) {
        // Copies from the argument only and never reads the receiver, so any instance can make the
        // copy. The new item shares nothing mutable, since every field is a String or an int.
        AdItem copy = new AdItem();
        copy.appName = item.appName;
        copy.playStoreLink = item.playStoreLink;
        copy.iconLink = item.iconLink;
        copy.localIconPath = item.localIconPath;
        copy.versionNumber = item.versionNumber;
        return copy;
    }
}
