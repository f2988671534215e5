/*
 * An immutable triple fixed in the constructor. Ultil builds these for each page and the grid
 * shows the name.
 */
package tordarix.mirror;

/**
 * One entry of a filter page: the name shown (and matched in video mode), the photo filter it
 * builds, and the strength the adjuster gets when it is below 50.
 */
public class FilterObjectCamera {
    private final String nameFilter;
    private final GPUImageFilterTools.FilterType filterType;
    /**
     * A percentage: Ultil gives 100 to most entries and 30 to sepia.
     */
    private final int values;

    public FilterObjectCamera(String nameFilter, GPUImageFilterTools.FilterType filterType, int values) {
        this.nameFilter = nameFilter;
        this.filterType = filterType;
        this.values = values;
    }

    public String getNameFilter() {
        return nameFilter;
    }

    public GPUImageFilterTools.FilterType getFilterType() {
        return filterType;
    }

    public int getValues() {
        return values;
    }
}
