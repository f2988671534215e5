/*
 * Tests of the settings screen, each on an activity built fresh by open. The two check boxes must
 * write their states through SaveShare at once, and a new screen must read them back. The
 * photo-size dialog must mark the saved row, store a picked row and leave everything unchanged
 * when closed by btnHuy. Both the back image and the back key must start the camera screen.
 */
package tordarix.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingIOSActivityTest {

    /**
     * setup runs create, start and resume, so the views already show the stored values.
     */
    private static SettingIOSActivity open() {
        return Robolectric.buildActivity(SettingIOSActivity.class).setup().get();
    }

    @Test
    public void theCheckBoxesSaveTheirStatesAndShowThemOnANewScreen() {
        SettingIOSActivity settings = open();
        CheckBox touch = settings.findViewById(R.id.cbTouchTakePhoto);
        CheckBox sound = settings.findViewById(R.id.cbSound);
        // With nothing stored, touch to take starts off and sound starts on.
        assertFalse(touch.isChecked());
        assertTrue(sound.isChecked());

        // One click flips each box, and the stores are read right after without pausing, so the
        // values must be saved on the click itself.
        touch.performClick();
        sound.performClick();

        assertTrue(SaveShare.getTouchCamera(settings));
        assertFalse(SaveShare.getSound(settings));
        // A second screen shares the same preferences, so its boxes prove the values are read back
        // on creation.
        SettingIOSActivity again = open();
        assertTrue(((CheckBox) again.findViewById(R.id.cbTouchTakePhoto)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cbSound)).isChecked());
    }

    @Test
    public void thePhotoSizeDialogHighlightsTheSavedRowSavesAPickedOneAndCancelChangesNothing() {
        SettingIOSActivity settings = open();
        TextView value = settings.findViewById(R.id.tvSizeValue);
        // With no stored size, index 4 is the default, shown as entry 4 of Var.strPhotoSize.
        assertEquals(Var.strPhotoSize[4], value.getText().toString());

        settings.findViewById(R.id.llPhotoSize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.lvPhotoSize);
        assertEquals(6, rows.getAdapter().getCount());
        // The saved row's label is drawn in #dd4250 and every other row in #303030, checked on row
        // 4 and its neighbour 5.
        assertEquals(Color.parseColor("#dd4250"), rowColour(rows, 4));
        assertEquals(Color.parseColor("#303030"), rowColour(rows, 5));

        // Picks row 2 with a null view and id 2; the dialog must close, store index 2 and relabel
        // the screen.
        rows.performItemClick(null, 2, 2);

        assertFalse(dialog.isShowing());
        assertEquals(2, SaveShare.getPhotoSIze(settings));
        assertEquals(Var.strPhotoSize[2], value.getText().toString());

        settings.findViewById(R.id.llPhotoSize).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Reopened, the dialog marks row 2, so it reads the saved index each time it opens.
        assertEquals(Color.parseColor("#dd4250"), rowColour((ListView) second.findViewById(R.id.lvPhotoSize), 2));
        second.findViewById(R.id.btnHuy).performClick();

        assertFalse(second.isShowing());
        // Closing by btnHuy leaves the stored index and the label at 2.
        assertEquals(2, SaveShare.getPhotoSIze(settings));
        assertEquals(Var.strPhotoSize[2], value.getText().toString());
    }

    @Test
    public void theBackImageAndTheBackKeyReturnToTheCamera() {
        // Kept as a controller so that the screen can be paused after leaving, as the system would
        // do.
        ActivityController<SettingIOSActivity> controller = Robolectric.buildActivity(SettingIOSActivity.class).setup();
        SettingIOSActivity settings = controller.get();

        settings.findViewById(R.id.imgBack).performClick();
        controller.pause();
        // handler and runnable are the screen's own fields, reachable from this package; after
        // leaving and pausing, no run of that runnable may still be queued.
        assertFalse("no ad is left to show after leaving", settings.handler.hasCallbacks(settings.runnable));

        assertEquals(CameraActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Leaving also finishes the settings screen, so it does not stay beneath the camera
        // screen.
        assertTrue(settings.isFinishing());

        SettingIOSActivity byKey = open();
        // Only a down event is sent, so the screen must react in onKeyDown itself.
        byKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(CameraActivity.class.getName(),
                shadowOf(byKey).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Asks the adapter for a new row view with nothing to recycle, then reads the label colour set
     * by the same getView the list uses.
     */
    private static int rowColour(ListView rows, int position) {
        TextView label = rows.getAdapter().getView(position, null, rows).findViewById(R.id.item_tv_size);
        return label.getCurrentTextColor();
    }
}
