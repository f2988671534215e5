/*
 * Gives the camera screen one object through which it reads camera count, facing and sensor angle
 * and opens cameras, wrapping the static android.hardware.Camera calls. A test can swap it to make
 * openCamera fail. getCameraDisplayOrientation combines the display rotation with that info.
 */
package tordarix.mirror;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Thin access to android.hardware.Camera for the camera screen.
 */
public class CameraHelper {

    public CameraHelper(Activity activity) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
        // Fills only facing and orientation of the caller's CameraInfo2, from a platform struct
        // made fresh on each call.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * Degrees GPUImage turns this camera's frames for the current display rotation. The front
     * sensor's image is mirrored, so the display rotation adds to its angle instead of taking away.
     * Example: a front sensor at 270 with the display at 90 gives (270 + 90) % 360 = 0; a back
     * sensor at 90 with the display at 0 gives 90.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        // Surface.ROTATION_0 to ROTATION_270 are 0 to 3 quarter turns.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        // Adding 360 keeps the difference non-negative, since Java's % keeps the dividend's sign:
        // a back sensor at 90 with the display at 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
