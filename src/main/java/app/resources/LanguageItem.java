/*
 * An immutable pair of a label and an icon resource id, both fixed at construction and read
 * through getters.
 */
package app.resources;

/**
 * A row of {@code adapter.ImageTextAdapter}: a label with an icon.
 */
public class LanguageItem {

    private final String label;
    private final int iconRes;

    public LanguageItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }
}
