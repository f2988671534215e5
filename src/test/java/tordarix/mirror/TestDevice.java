/*
 * Shared device set-up and helpers for the camera tests. setUp gives the shadow ActivityManager a
 * GL ES 2 configuration, declares the two cameras and fills their parameters before any activity
 * opens them. Each test class calls it in @Before, because Robolectric clears shadow state between
 * tests. The other helpers start the camera screen, reach its GPUImage camera by reflection, send
 * a tap or swipe and wait for background work.
 */
package tordarix.mirror;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The device the tests run the app on: OpenGL ES 2, which GPUImage asks for, a back camera (id 0,
 * sensor at 90) and a front camera (id 1, sensor at 270), both zooming up to 30; and the ways a
 * test reaches into the camera screen.
 */
final class TestDevice {
    /**
     * The max-zoom value given to both cameras.
     */
    static final int MAX_ZOOM = 30;

    static void setUp() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so this reads as 2.0.
        gl.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        declareCameras();
        for (int id = 0; id < 2; id++) {
            // Set through the generic set(key, value), because these keys have no setter of their
            // own; "320x240,640x480" lists two video sizes.
            parameters(id).set("zoom-supported", "true");
            parameters(id).set("max-zoom", MAX_ZOOM);
            parameters(id).set("video-size-values", "320x240,640x480");
        }
    }

    /**
     * The host's camera writes each display orientation the app sets into that camera's sensor
     * angle, so a test that reads the sensor angle after the screen opened declares them again.
     */
    static void declareCameras() {
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
    }

    /** The host keeps one set of parameters a camera id, so the app's own opening sees these. */
    static Camera.Parameters parameters(int cameraId) {
        Camera camera = Camera.open(cameraId);
        // Released before the parameters are read, so the test holds no open camera when the app
        // opens the same id.
        camera.release();
        return camera.getParameters();
    }

    static CameraActivity startCamera() {
        // setup runs create, start and resume, so the camera is open and its preview set before
        // the test goes on.
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** The camera that feeds GPUImage in photo mode, or null while it is closed. */
    static Camera gpuCamera(CameraActivity activity) {
        // Two reflective steps: the screen's mCameraloader field, then that object's
        // mCameraInstance.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mCameraloader"), "mCameraInstance");
    }

    static void touch(Activity activity, float downX, float upX, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, y, 0));
        // Down and up share one down time, and the up comes 50 ms later at upX, so equal x values
        // make a tap and different ones a sideways move.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, upX, y, 0));
        // Runs whatever the touch handling posted to the main looper before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on other threads (AsyncTask, Glide), running the main looper meanwhile. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s; on timeout it returns quietly and leaves the
        // failure to the caller's own assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Sleeps, and does not only idle, because the other thread needs real time to finish.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }
}
