/*
 * Names the filters as an enum; ImageProcessor turns each constant's ordinal into its colour
 * change, so the order of the constants matters.
 */
package filters;

/** The photo filters of the photo-letter screen, in the order of its filter list. */
public class FilterTypes {
    public enum FilterType {
        Normal, Filter1, Filter2, Filter3, Filter4, Filter5, Filter6, Filter7, Filter8, Filter9, Filter10,
        Filter11, Filter12, Filter13, Filter14, Filter15, Filter16, Filter17, Filter18, Filter19, Filter20
    }
}
