/*
 * Tests of the shutter path on the camera screen. A tap on the shutter image, or on the preview
 * when that is enabled, hands a PhotoHandler to the camera as its JPEG callback. The test then
 * fires that callback itself with a generated JPEG. Afterwards it checks the saved file's folder,
 * turn and size, the restart of the preview and the gallery button's new thumbnail. Every media
 * player the app creates is collected so that shutter tones can be counted.
 */
package tordarix.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The test plays the camera: it answers the JPEG callback that the app handed to takePicture. */
@RunWith(RobolectricTestRunner.class)
public class PhotoHandlerTest {
    /**
     * Filled by the create listener, one entry for each MediaPlayer the app creates during a test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Read by answerWithJpeg to find the camera, so each test assigns it before answering.
     */
    private CameraActivity activity;

    @Before
    public void setUp() {
        TestDevice.setUp();
        // Without media info for the shutter sound the shadow player cannot prepare; 200 is the
        // duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://tordarix.mirror/" + R.raw.screen_sound),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void theShutterSavesTheTurnedPhotoRecordsItShowsItAndRestartsThePreview() throws Exception {
        activity = TestDevice.startCamera();
        // Declared again after the screen opened, because setting the display orientation
        // overwrote the sensor angles, and the expected turn depends on the front camera's 270.
        TestDevice.declareCameras();
        ImageView gallery = activity.findViewById(R.id.imgGallery);
        Drawable icon = gallery.getDrawable();

        activity.findViewById(R.id.img_Camera).performClick();
        // The first tap has put the app's callback into the shadow camera's mJpegCallback field.
        Object pending = ReflectionHelpers.getField(TestDevice.gpuCamera(activity), "mJpegCallback");
        activity.findViewById(R.id.img_Camera).performClick();
        assertSame("a second tap waits for the photo", pending, ReflectionHelpers.getField(TestDevice.gpuCamera(activity), "mJpegCallback"));
        // A landscape 400 by 200 frame, as a sensor delivers it; the saved file must come out 200
        // by 400.
        Camera camera = answerWithJpeg(400, 200);

        File saved = new File(SaveShare.getPath(activity));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mirror"),
                saved.getParentFile());
        BitmapFactory.Options size = bounds(saved);
        // The front sensor at 270 with the device upright turns the photo a quarter.
        assertEquals(200, size.outWidth);
        assertEquals(400, size.outHeight);
        // answerWithJpeg stopped the preview, so previewing again shows that the handler restarted
        // it.
        assertTrue(shadowOf(camera).isPreviewing());
        // The thumbnail is loaded off the main thread, so the test polls until the gallery
        // drawable is no longer the icon it had before.
        TestDevice.waitFor(() -> gallery.getDrawable() != icon);
        assertNotSame(icon, gallery.getDrawable());
        activity.findViewById(R.id.img_Camera).performClick();
        // With the photo answered, a new tap is accepted again and installs a fresh callback.
        assertNotSame(pending, ReflectionHelpers.getField(camera, "mJpegCallback"));
    }

    @Test
    public void theShutterTonePlaysOnlyWithSoundOn() {
        activity = TestDevice.startCamera();

        activity.findViewById(R.id.img_Camera).performClick();

        assertEquals(1, players.size());
        // Default settings have sound on, so the first tap creates one player and starts it.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Completes the first photo; otherwise the next tap would be ignored as still waiting for
        // a photo.
        answerWithJpeg(40, 30);
        SaveShare.addSound(activity, false);
        activity.findViewById(R.id.img_Camera).performClick();

        // Still one: with sound off the tap creates no player at all, not merely a silent one.
        assertEquals(1, players.size());
    }

    @Test
    public void aTapOnThePreviewTakesAPhotoOnlyWithTouchToTakeOn() {
        activity = TestDevice.startCamera();
        View preview = activity.findViewById(R.id.camera_preview_view);
        // The centre of the preview; the same x for down and up means there is no sideways
        // movement between them.
        float x = preview.getWidth() / 2f;
        float y = preview.getHeight() / 2f;

        TestDevice.touch(activity, x, x, y);
        // Touch to take is off by default, so the tap requested no photo and the field is still
        // null.
        assertNull(ReflectionHelpers.getField(TestDevice.gpuCamera(activity), "mJpegCallback"));

        SaveShare.addTouchCamera(activity, true);
        TestDevice.touch(activity, x, x, y);

        assertTrue(ReflectionHelpers.getField(TestDevice.gpuCamera(activity), "mJpegCallback") instanceof PhotoHandler);
    }

    @Test
    public void theGalleryButtonShowsTheNewestSavedPhotoWhenTheScreenOpens() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mirror");
        folder.mkdirs();
        File older = new File(folder, "IMG_older.jpg");
        // Real JPEG bytes, since Glide has to decode the file to finish its request.
        Files.write(older.toPath(), jpeg(40, 30));
        // 1000000 ms is 1000 s after the epoch, while the newer file keeps the time of its write,
        // so it is clearly the newest.
        older.setLastModified(1000000);
        File newer = new File(folder, "IMG_newer.jpg");
        Files.write(newer.toPath(), jpeg(40, 30));

        activity = TestDevice.startCamera();
        ImageView gallery = activity.findViewById(R.id.imgGallery);
        // Glide keeps its Request in the view's tag; the wait ends once that request has
        // completed.
        TestDevice.waitFor(() -> gallery.getTag() instanceof Request && ((Request) gallery.getTag()).isComplete());

        assertTrue(((Request) gallery.getTag()).isComplete());
        // The request's model is what Glide loaded, here the path of the newer file.
        assertEquals(newer.getAbsolutePath(), ReflectionHelpers.getField(gallery.getTag(), "model"));
    }

    /** Halved until it holds no more pixels than the chosen size: 2M pixels here. */
    @Test
    public void aPhotoLargerThanTheChosenSizeIsSavedNoLargerThanIt() throws Exception {
        // Size index 0 is stored before the screen opens, so the camera screen starts with it.
        SaveShare.addPhotoSIze(org.robolectric.RuntimeEnvironment.getApplication(), 0);
        activity = TestDevice.startCamera();

        activity.findViewById(R.id.img_Camera).performClick();
        answerWithJpeg(2400, 1800);

        BitmapFactory.Options size = bounds(new File(SaveShare.getPath(activity)));
        // 2400 by 1800 is 4.32M pixels; halving each side once gives 1200 by 900, 1.08M, within
        // 2M. Only the product is checked, since the turn may swap the sides.
        assertEquals(900 * 1200, size.outWidth * size.outHeight);
    }

    /**
     * Answers for the camera: it takes the callback the app registered and hands it a JPEG of the
     * given size, then returns the camera for further checks.
     */
    private Camera answerWithJpeg(int width, int height) {
        Camera camera = TestDevice.gpuCamera(activity);
        Camera.PictureCallback callback = ReflectionHelpers.getField(camera, "mJpegCallback");
        // A camera stops its preview when it takes a picture.
        camera.stopPreview();
        callback.onPictureTaken(jpeg(width, height), camera);
        return camera;
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank bitmap compressed at quality 90; only its width and height matter to these
        // tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so outWidth and outHeight are filled without loading pixels,
        // and decodeFile returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }
}
