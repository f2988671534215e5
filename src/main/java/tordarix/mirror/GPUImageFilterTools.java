/*
 * Maps each FilterType to a newly built GPUImage filter. FilterAdjuster then wraps that same
 * instance to change its strength afterwards.
 */
package tordarix.mirror;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import tordarix.mirror.Filter.IFBrannanFilter;
import tordarix.mirror.Filter.IFEarlybirdFilter;

/**
 * Builds the photo filters the filter pages list, and adjusts the strength of those that have one.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NONE, BRANNAN, EARLYBIRD, SEPIA, GRAYSCALE, INVERT, SKETCH, TOON, VIGNETTE
    }

    /**
     * Every call builds a new filter, so two previews never share one filter's GL state. Only the
     * Brannan and Earlybird filters take the context.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case BRANNAN:
                return new IFBrannanFilter(context);
            case EARLYBIRD:
                return new IFEarlybirdFilter(context);
            case SEPIA:
                return new GPUImageSepiaFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case TOON:
                return new GPUImageToonFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            // NONE lands here and gets the plain GPUImageFilter, which draws the frame unchanged.
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Only sepia has a strength here: 0..100 percent becomes an intensity of 0..2, so 50 is the
     * filter's own 1. For the other filters adjust does nothing.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Nothing clamps the percentage: 30 gives 0.6, 100 gives 2.0 and 150 would give 3.0, each
         * passed to the sepia filter as is.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(percentage * 2.0f / 100);
            }
        }
    }
}
