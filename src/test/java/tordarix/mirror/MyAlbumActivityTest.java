/*
 * Tests of the album screen reached from the camera screen's gallery image. Photos written into
 * DCIM/Mirror must appear in its grid, sorted newest first by modification time. With no such
 * folder the grid must be empty.
 */
package tordarix.mirror;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {
    /**
     * The folder the app saves photos into, the same one PhotoHandlerTest checks for a saved shot.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mirror");

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    @Test
    public void theGalleryButtonOpensTheAlbumOfSavedPhotosNewestFirst() throws Exception {
        folder.mkdirs();
        // Written out of order on purpose: name order a, b, c and write order b, c, a both differ
        // from the expected date order c, b, a.
        photo("IMG_b.jpg", 2000);
        photo("IMG_c.jpg", 3000);
        photo("IMG_a.jpg", 1000);
        CameraActivity camera = TestDevice.startCamera();

        // The album is opened from the camera screen, so this test also checks that the gallery
        // image leads there.
        camera.findViewById(R.id.imgGallery).performClick();

        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(MyAlbumActivity.class.getName(), next.getComponent().getClassName());
        GridView grid = Robolectric.buildActivity(MyAlbumActivity.class, next).setup().get().findViewById(R.id.grvAlbum);
        assertEquals(3, grid.getAdapter().getCount());
        String[] expected = {"IMG_c.jpg", "IMG_b.jpg", "IMG_a.jpg"};
        for (int i = 0; i < 3; i++) {
            assertEquals(new File(folder, expected[i]).getAbsolutePath(),
                    ((ImageShow) grid.getAdapter().getItem(i)).getPathImage());
        }
    }

    @Test
    public void withoutThePhotoFolderTheAlbumIsEmpty() {
        // Nothing creates DCIM/Mirror in this test, so the adapter must cope with the folder being
        // absent and report no items.
        GridView grid = Robolectric.buildActivity(MyAlbumActivity.class).setup().get().findViewById(R.id.grvAlbum);

        assertEquals(0, grid.getAdapter().getCount());
    }

    private void photo(String name, long modified) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the count and the item paths are checked, so one byte is written instead of a
            // decodable image.
            out.write(1);
        }
        // Given in seconds and turned into milliseconds for setLastModified: 3000 becomes 3000000
        // ms.
        file.setLastModified(modified * 1000);
    }
}
