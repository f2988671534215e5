/*
 * Adds nothing to SurfaceView; video mode hands its holder to the camera as the preview display.
 */
package tordarix.mirror.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The plain surface the video-mode camera previews on.
 */
public class AudioSurfaceView extends SurfaceView {

    public AudioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
