// Stand-in for the easyandroidanimations library (not served here): turns a view once about its
// vertical axis.
package com.easyandroidanimations.library;

import android.view.View;

public class FlipHorizontalAnimation {
    private final View view;

    public FlipHorizontalAnimation(View view) {
        this.view = view;
    }

    public void animate() {
        view.animate().rotationYBy(360f).setDuration(500);
    }
}
