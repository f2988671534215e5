/*
 * Robolectric tests of the launcher screen. The first follows the package's launch intent into
 * MainActivity, then through its camera button to a camera screen whose preview view exists. The
 * second presses back and answers yes in the rating dialog. TestDevice.setUp runs before each
 * test, so a camera screen built here finds GL ES 2 and two cameras.
 */
package tordarix.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
        // Checks the manifest as well as the class: the launch intent the package manager gives
        // must name MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Built from the launch intent itself, so MainActivity receives the MAIN action that a
        // launcher sends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        main.findViewById(R.id.btnCamera).performClick();

        // Robolectric records started activities instead of running them, so the next screen is
        // built by hand from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        assertNotNull(camera.findViewById(R.id.camera_preview_view));
    }

    /** Later and the rated path end the process (System.exit), which would end the test run too. */
    @Test
    public void backAsksForARatingAndYesStoresItAndOpensTheStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The button click only posts its handling to the main looper, so idling runs the dialog's
        // listener before the stored value is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Preferences file "Mirror", key "check": the yes answer stores 1, and 0 is the default
        // when nothing was stored.
        assertEquals(1, main.getSharedPreferences("Mirror", 0).getInt("check", 0));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=tordarix.mirror"), store.getData());
    }
}
