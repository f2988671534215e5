package tordarix.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    /** The start: the manifest's launcher, MainActivity, whose button opens the camera screen. */
    @Test
    public void launcherOpensTheCamera() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tordarix.mirror");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        main.findViewById(R.id.btnCamera).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        assertNotNull(camera.findViewById(R.id.camera_preview_view));
    }
}
