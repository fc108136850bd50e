/*
 * Pairs a filter type with the drawable id of its thumbnail.
 */
package adapters;

import filters.FilterTypes;

/** One row of the filter list: the filter and its thumbnail drawable. */
public class FilterItem {
    private final FilterTypes.FilterType type;
    /**
     * Package-private so that FilterAdapter can load it with setImageResource.
     */
    final int thumbnail;

    public FilterItem(FilterTypes.FilterType type, int thumbnail) {
        this.type = type;
        this.thumbnail = thumbnail;
    }

    public FilterTypes.FilterType getType() {
        return type;
    }
}
