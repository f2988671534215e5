/*
 * A GLSurfaceView that also stores the camera the screen opened for it and a focus-ready flag,
 * each replaced through its setter. The tests read mCamera back from it to find the photo camera.
 */
package tordarix.mirror.View;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface GPUImage draws the photo-mode preview on. It is not clickable and consumes no
 * touches, so taps and swipes reach the activity.
 */
public class SquareCameraPreview extends GLSurfaceView {
    private Camera mCamera;
    private boolean mIsFocusReady;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void setIsFocusReady(boolean isFocusReady) {
        mIsFocusReady = isFocusReady;
    }
}
