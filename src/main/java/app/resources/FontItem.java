/*
 * Stores a category entry's icon, name, title, colour and source as plain fields with setters. It
 * is serializable so it can travel between screens, and unset fields stay 0 or null.
 */
package app.resources;

import java.io.Serializable;

/**
 * A sticker category (or preset) shown in a category list: its icon, its key name (the pack,
 * e.g. "birthday1"), its title, for presets a colour, and the folder or link it is loaded from.
 */
public class FontItem implements Serializable {

    private int icon;
    private String name;
    private String title;
    private int color;
    private String path;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
