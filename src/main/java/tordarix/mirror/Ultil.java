/*
 * Each call builds fresh lists, so one page can be changed without touching the others. Each photo
 * page holds three entries, and their order is the order of the grid cells.
 */
package tordarix.mirror;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tordarix.mirror.GPUImageFilterTools.FilterType;

/**
 * The filter pages: three of photo filters, and one of video filters whose names the camera
 * screen matches to the camera's colour effects. A value of 100 leaves a filter at its own
 * strength; sepia's 30 goes to the adjuster.
 */
public class Ultil {

    public static List<FilterObjectCamera> prepareFilterPage1(Context context) {
        return page(new FilterObjectCamera("None", FilterType.NONE, 100),
                new FilterObjectCamera("Brannan", FilterType.BRANNAN, 100),
                new FilterObjectCamera("Earlybird", FilterType.EARLYBIRD, 100));
    }

    public static List<FilterObjectCamera> prepareFilterPage2(Context context) {
        return page(new FilterObjectCamera("Sepia", FilterType.SEPIA, 30),
                new FilterObjectCamera("Grayscale", FilterType.GRAYSCALE, 100),
                new FilterObjectCamera("Invert", FilterType.INVERT, 100));
    }

    public static List<FilterObjectCamera> prepareFilterPage3(Context context) {
        return page(new FilterObjectCamera("Sketch", FilterType.SKETCH, 100),
                new FilterObjectCamera("Toon", FilterType.TOON, 100),
                new FilterObjectCamera("Vignette", FilterType.VIGNETTE, 100));
    }

    public static List<FilterObjectCamera> listFilterVideo(Context context) {
        List<FilterObjectCamera> list = new ArrayList<>();
        // All nine use FilterType.NONE because video mode sets a camera colour effect from the
        // name instead of a GPUImage filter. Picking "Negative" sets the effect "negative".
        for (String name : new String[]{"filter_1977", "balackboard", "White_board", "Negative", "None",
                "Chrome", "Blue", "Transfer", "Posterize"}) {
            list.add(new FilterObjectCamera(name, FilterType.NONE, 100));
        }
        return list;
    }

    private static List<FilterObjectCamera> page(FilterObjectCamera... filters) {
        // Copies into an ArrayList because Arrays.asList is a fixed-size view over the array,
        // which rejects add and remove.
        return new ArrayList<>(Arrays.asList(filters));
    }
}
