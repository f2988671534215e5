/*
 * Wraps the list one pager page shows; the list is kept as given, so the page and whoever built it
 * see the same entries.
 */
package tordarix.mirror;

import java.util.List;

/**
 * The filters of one page of the filter pager.
 */
public class ListFilterSlideModel {
    private final List<FilterObjectCamera> listFilterSlide;

    public ListFilterSlideModel(List<FilterObjectCamera> listFilterSlide) {
        this.listFilterSlide = listFilterSlide;
    }

    public List<FilterObjectCamera> getListFilterSlide() {
        return listFilterSlide;
    }
}
