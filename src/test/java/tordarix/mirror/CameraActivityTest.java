/*
 * Robolectric tests that drive CameraActivity through its real lifecycle against shadow cameras,
 * reading private state with ReflectionHelpers where no public view of it exists. TestDevice
 * prepares the device before each test and offers the shared steps: starting the screen, touching,
 * waiting and fetching the photo camera. Delayed work, such as hiding the focus square, runs only
 * when a test idles the main looper.
 */
package tordarix.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private CameraActivity activity;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the same prepared device.
        TestDevice.setUp();
    }

    @Test
    public void opensTheFrontCameraOnTheGpuImagePreviewAndFocusesTheCentre() {
        activity = TestDevice.startCamera();

        Camera camera = TestDevice.gpuCamera(activity);
        // Camera id 1 is the front camera here, and the screen opens it first.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        GPUImage gpuImage = ReflectionHelpers.getField(activity, "gpuImage");
        assertSame(activity.findViewById(R.id.camera_preview_view), ReflectionHelpers.getField(gpuImage, "mGlSurfaceView"));
        // The zoom bar's max is the camera's maximum zoom, and the brightness bar starts at 40.
        assertEquals(TestDevice.MAX_ZOOM, ((SeekBar) activity.findViewById(R.id.seekbarZoom)).getMax());
        assertEquals(40, activity.seekbarBrightness.getProgress());
        // No focus area is set at start; the centre focus is posted and runs only once the looper
        // is idled.
        assertNull(camera.getParameters().getFocusAreas());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Rect area = camera.getParameters().getFocusAreas().get(0).rect;
        // Camera areas run from -1000 to 1000 on each axis, so the preview centre maps to 0, with
        // a tolerance of 2 for rounding.
        assertEquals(0, area.centerX(), 2);
        assertEquals(0, area.centerY(), 2);
    }

    /** Busy on coming back: a toast, the shutter does nothing, and the switch opens it once free. */
    @Test
    public void aCameraThatCannotOpenOnComingBackLeavesTheScreenRunning() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        // The working helper is kept so it can be put back after the failure has been shown.
        CameraHelper free = ReflectionHelpers.getField(activity, "mCameraHelper");
        ReflectionHelpers.setField(activity, "mCameraHelper", new CameraHelper(activity) {
            @Override
            public Camera openCamera(int id) {
                throw new RuntimeException("Fail to connect to camera service");
            }
        });

        // The cycle reopens the camera on resume, where the replacement throws as a busy camera
        // would.
        controller.pause().stop().restart().start().resume();

        assertEquals("Something went wrong ..!! \n Please restart HD Camera App ", ShadowToast.getTextOfLatestToast());
        // The shutter click must not throw even though no camera is open.
        activity.findViewById(R.id.img_Camera).performClick();
        ReflectionHelpers.setField(activity, "mCameraHelper", free);
        // With the working helper back, the switch control opens a camera and starts its preview.
        activity.findViewById(R.id.lnl_ChangeCam).performClick();
        assertTrue(shadowOf(TestDevice.gpuCamera(activity)).isPreviewing());
    }

    @Test
    public void aTapFocusesThereAndShowsTheFocusSquareForASecond() {
        activity = TestDevice.startCamera();
        View preview = activity.findViewById(R.id.camera_preview_view);
        int w = preview.getWidth();
        int h = preview.getHeight();

        // The same start and end x make this a tap rather than a swipe.
        TestDevice.touch(activity, w / 4f, w / 4f, h / 2f);

        Camera.Parameters parameters = TestDevice.gpuCamera(activity).getParameters();
        // The square reaches past the left edge; the camera gets the part inside.
        Rect expected = new Rect(Math.max(-1000, (w / 4 - 100) * 2000 / w - 1000), (h / 2 - 100) * 2000 / h - 1000,
                (w / 4 + 100) * 2000 / w - 1000, (h / 2 + 100) * 2000 / h - 1000);
        assertEquals(expected, parameters.getFocusAreas().get(0).rect);
        assertEquals(expected, parameters.getMeteringAreas().get(0).rect);
        // A tap switches the focus mode to macro and requests an autofocus run.
        assertEquals("macro", parameters.getFocusMode());
        assertTrue(shadowOf(TestDevice.gpuCamera(activity)).hasRequestedAutoFocus());
        View square = activity.findViewById(R.id.drawing_surface);
        assertTrue(ReflectionHelpers.<Boolean>getField(square, "mHaveTouch"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The square is cleared by work posted for one second later.
        assertFalse(ReflectionHelpers.<Boolean>getField(square, "mHaveTouch"));
    }

    @Test
    public void theZoomBarZoomsTheCamera() {
        activity = TestDevice.startCamera();

        ((SeekBar) activity.findViewById(R.id.seekbarZoom)).setProgress(12);

        // Zoom bar progress reaches the camera unchanged, one step per zoom index.
        assertEquals(12, TestDevice.gpuCamera(activity).getParameters().getZoom());
    }

    @Test
    public void theVerticalBarSetsTheWindowBrightnessFromTheBottomUpNeverUnderOnePercent() {
        activity = TestDevice.startCamera();
        View bar = activity.seekbarBrightness;
        int height = bar.getHeight();
        long now = 0;

        // A touch a quarter of the way down the bar is 75 percent of max, and the window
        // brightness follows as a 0 to 1 fraction.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, height / 4f, 0));
        assertEquals(0.75f, activity.getWindow().getAttributes().screenBrightness, 0.02f);

        // Below the bar the progress clamps to 0, yet the window gets 0.01 rather than 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, height + 50, 0));
        assertEquals(0, activity.seekbarBrightness.getProgress());
        assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void theFilterButtonOpensThreePagesAndAPickedFilterGoesOnThePreviewAndIsKept() {
        activity = TestDevice.startCamera();
        View panel = activity.findViewById(R.id.llPagerFilter);

        activity.findViewById(R.id.imgFilter).performClick();
        // Idling lets the work posted by the click finish before the panel is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pager = activity.findViewById(R.id.pagerFilter);
        assertEquals(3, pager.getAdapter().getCount());
        pickFilter(pager, "Sepia");
        GPUImage gpuImage = ReflectionHelpers.getField(activity, "gpuImage");
        Object filter = ReflectionHelpers.getField(gpuImage, "mFilter");
        assertTrue(filter instanceof GPUImageSepiaFilter);
        // Sepia's value of 30 reaches FilterAdjuster as 30 * 2 / 100 = 0.6.
        assertEquals(0.6f, ReflectionHelpers.<Float>getField(filter, "mIntensity"), 0.001f);
        // The pick also records save_with_filter in the Mirror preferences, the key PhotoHandler
        // checks before filtering a saved photo.
        assertTrue(activity.getSharedPreferences("Mirror", 0).getBoolean("save_with_filter", false));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theSwitchControlMovesBetweenTheFrontAndBackCameras() {
        activity = TestDevice.startCamera();
        Camera front = TestDevice.gpuCamera(activity);

        activity.findViewById(R.id.lnl_ChangeCam).performClick();

        // The front camera is released, and the back one, id 0, is opened and previewing.
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(TestDevice.gpuCamera(activity)).isPreviewing());

        activity.findViewById(R.id.lnl_ChangeCam).performClick();

        // A second click goes back to the front camera, id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void aRightSwipeOpensVideoModeWithColourEffectsAndALeftSwipeReturns() throws Exception {
        activity = TestDevice.startCamera();
        Camera photoCamera = TestDevice.gpuCamera(activity);

        // A move from x 100 to 300 at height 300 is a right swipe. Video mode opens
        // asynchronously, so the test polls until its camera previews.
        TestDevice.touch(activity, 100, 300, 300);
        TestDevice.waitFor(this::videoCameraPreviews);

        Camera videoCamera = ReflectionHelpers.getField(activity, "mCamera");
        assertTrue(shadowOf(photoCamera).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The video camera previews on the plain SurfaceView's holder, not through GPUImage, and
        // the GL preview is hidden.
        assertSame(((android.view.SurfaceView) activity.findViewById(R.id.surfaceView_camera)).getHolder(),
                shadowOf(videoCamera).getPreviewDisplay());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_preview_view).getVisibility());
        ViewPager pager = activity.findViewById(R.id.pagerFilter);
        assertEquals(1, pager.getAdapter().getCount());
        // Video mode shows a single page holding the nine names from Ultil.listFilterVideo.
        assertEquals(9, grid(pager, "Negative").getAdapter().getCount());
        pickFilter(pager, "Negative");
        // Picking a name sets the camera colour effect of the same name in lower case.
        assertEquals("negative", videoCamera.getParameters().getColorEffect());
        TestDevice.touch(activity, 100, 300, 300);
        // Swiping right again while already in video mode shows no progress dialog and keeps the
        // same camera.
        assertFalse("a second right swipe opens nothing", ReflectionHelpers.<Dialog>getField(activity, "progressDialog").isShowing());
        assertSame(videoCamera, ReflectionHelpers.getField(activity, "mCamera"));

        // The left swipe releases the video camera and clears mCamera. It reopens the front camera
        // under GPUImage, with the flash control and the three filter pages back.
        TestDevice.touch(activity, 300, 100, 300);

        assertTrue(shadowOf(videoCamera).isReleased());
        assertNull(ReflectionHelpers.getField(activity, "mCamera"));
        assertTrue(shadowOf(TestDevice.gpuCamera(activity)).isPreviewing());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_preview_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgFlash).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void inVideoModeATapOnlyFocusesAndComingBackReopensTheVideoCamera() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        // SaveShare.addTouchCamera is set true before entering video mode, so the tap check below
        // covers that setting.
        SaveShare.addTouchCamera(activity, true);
        TestDevice.touch(activity, 100, 300, 300);
        TestDevice.waitFor(this::videoCameraPreviews);
        Camera videoCamera = ReflectionHelpers.getField(activity, "mCamera");

        TestDevice.touch(activity, 300, 300, 300);

        assertNotNull(videoCamera.getParameters().getFocusAreas());
        // Focus areas are set but no JPEG callback is installed, so the tap took no picture.
        assertNull(ReflectionHelpers.getField(videoCamera, "mJpegCallback"));

        // After a pause and resume in video mode, the screen reopens the back camera on the
        // SurfaceView rather than the photo camera.
        controller.pause().stop().restart().start().resume();
        TestDevice.waitFor(this::videoCameraPreviews);

        assertTrue(videoCameraPreviews());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertSame(((android.view.SurfaceView) activity.findViewById(R.id.surfaceView_camera)).getHolder(),
                shadowOf((Camera) ReflectionHelpers.getField(activity, "mCamera")).getPreviewDisplay());
        // Resume also gave the GL preview a camera. Leaving video mode must release that one too,
        // not only the video camera.
        Camera openedAtResume = ReflectionHelpers.getField(activity.findViewById(R.id.camera_preview_view), "mCamera");

        TestDevice.touch(activity, 300, 100, 300);

        assertTrue(shadowOf(openedAtResume).isReleased());
        assertTrue(shadowOf(TestDevice.gpuCamera(activity)).isPreviewing());
    }

    /** The widest 4:3 size, else the last size listed. */
    @Test
    public void previewAndPictureSizesPreferTheWidest4by3ElseTheLast() {
        // The front list has two 4:3 sizes, 640x480 and 320x240, so 640 wins. The back list has
        // none and falls back to its last entry, 960x540.
        TestDevice.parameters(1).set("preview-size-values", "1920x1080,640x480,320x240,1280x720");
        TestDevice.parameters(0).set("preview-size-values", "1920x1080,1280x720,960x540");
        activity = TestDevice.startCamera();

        Camera.Parameters front = TestDevice.gpuCamera(activity).getParameters();
        assertEquals(640, front.getPreviewSize().width);
        assertEquals(800, front.getPictureSize().width);

        activity.findViewById(R.id.lnl_ChangeCam).performClick();

        assertEquals(960, TestDevice.gpuCamera(activity).getParameters().getPreviewSize().width);
    }

    /** The front sensor's frames are mirrored, so the display rotation adds to its angle. */
    @Test
    public void gpuImageTurnsTheFrontCameraFramesByItsAnglePlusTheDisplayRotation() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        activity = TestDevice.startCamera();

        // GPUImage's renderer holds the turn from getCameraDisplayOrientation. NORMAL means the
        // front sensor angle plus 90 came out a multiple of 360.
        Object renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "gpuImage"), "mRenderer");
        assertEquals(Rotation.NORMAL, ReflectionHelpers.getField(renderer, "mRotation"));
    }

    /** The device angle goes to the nearest right angle; the front sensor's angle is mirrored. */
    @Test
    public void photoRotationFollowsTheOrientationBuckets() {
        activity = TestDevice.startCamera();
        TestDevice.declareCameras();
        OrientationEventListener listener = ReflectionHelpers.getField(activity, "mOrientationListener");
        // Bucket edges sit on the odd multiples of 45 and belong to the lower bucket: 45 is still
        // the 0 bucket and 46 the 90 bucket. Front rotations fall by 90 per bucket: 270, 180, 90,
        // 0.
        int[][] angleAndFrontRotation = {{45, 270}, {46, 180}, {135, 180}, {136, 90}, {315, 0}, {316, 270}};

        for (int[] pair : angleAndFrontRotation) {
            listener.onOrientationChanged(pair[0]);
            assertEquals("angle " + pair[0], pair[1], rotationOfNextPhoto());
        }
        listener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        // ORIENTATION_UNKNOWN keeps the last rotation, the 270 from the 316 reading.
        assertEquals(270, rotationOfNextPhoto());

        activity.findViewById(R.id.lnl_ChangeCam).performClick();
        listener.onOrientationChanged(100);
        // On the back camera, 100 falls in the 90 bucket and gives 180.
        assertEquals(180, rotationOfNextPhoto());
    }

    /** The sensor is listened to again when the screen comes back, so photos follow the new angle. */
    @Test
    public void photoRotationFollowsTheSensorAfterComingBack() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        // The first event arrives before the restart. After it, the listener must be registered
        // again for the second event to count.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());

        controller.pause().stop().restart().start().resume();
        TestDevice.declareCameras();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());

        // The upright reading lands in the 0 bucket, which for the front camera gives 270, as in
        // the bucket test.
        assertEquals(270, rotationOfNextPhoto());
    }

    @Test
    public void backClosesTheFilterPanelAndOpensTheStartScreen() {
        activity = TestDevice.startCamera();
        activity.findViewById(R.id.imgFilter).performClick();

        // One Back press closes the open filter panel, starts MainActivity and finishes this
        // screen.
        activity.onBackPressed();

        assertEquals(View.GONE, activity.findViewById(R.id.llPagerFilter).getVisibility());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * True once the activity's video camera exists and is previewing; serves as the waitFor
     * condition.
     */
    private boolean videoCameraPreviews() {
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        return camera != null && shadowOf(camera).isPreviewing();
    }

    private int rotationOfNextPhoto() {
        // The shutter installs a PhotoHandler as the shadow camera's JPEG callback; that handler's
        // rotation field is the turn its photo would get.
        activity.findViewById(R.id.img_Camera).performClick();
        Object handler = ReflectionHelpers.getField(TestDevice.gpuCamera(activity), "mJpegCallback");
        // The shutter waits for each photo; this one is not awaited.
        activity.isTaken = false;
        return ReflectionHelpers.<Integer>getField(handler, "rotation");
    }

    /**
     * Searches only the pager's created pages, so the wanted page must already exist as a child.
     */
    private static GridView grid(ViewPager pager, String filterName) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (position(grid, filterName) >= 0) {
                return grid;
            }
        }
        throw new AssertionError("no page shows " + filterName);
    }

    private static int position(GridView grid, String filterName) {
        for (int j = 0; j < grid.getAdapter().getCount(); j++) {
            if (((FilterObjectCamera) grid.getAdapter().getItem(j)).getNameFilter().equals(filterName)) {
                return j;
            }
        }
        return -1;
    }

    private static void pickFilter(ViewPager pager, String filterName) {
        GridView grid = grid(pager, filterName);
        int position = position(grid, filterName);
        // Clicks the cell as the user would, then idles so the work the click posts finishes.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
