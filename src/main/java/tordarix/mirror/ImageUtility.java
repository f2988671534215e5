/*
 * Handles photo files. It decodes a camera JPEG down to the size picked in Settings, writes
 * bitmaps as JPEG files and lists what photoFolder holds. savePicture with sdcard true and
 * savedPhotos both go through photoFolder, so the album lists exactly where photos are written.
 */
package tordarix.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ImageUtility {

    /**
     * Decodes the JPEG halved (power-of-two sampling) until it holds no more pixels than the size
     * chosen in Settings: the megapixels that lead its label in Var.strPhotoSize.
     */
    public static Bitmap decodeSampledBitmapFromByte(Context context, byte[] data) {
        String label = Var.strPhotoSize[SaveShare.getPhotoSIze(context)];
        // The number before the first 'M' counts millions of pixels, so a label starting "5M"
        // allows 5,000,000. A label with no 'M' makes indexOf return -1, and substring throws.
        long maxPixels = Long.parseLong(label.substring(0, label.indexOf('M'))) * 1000000L;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // Doubling matches the decoder's power-of-two sampling, and the long cast keeps the
        // product from overflowing int. Example: 4000 by 3000 against 5,000,000 is 12,000,000 at
        // 1, then 2000 by 1500 = 3,000,000 at 2, so the loop stops at 2.
        while ((long) (options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) > maxPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Writes the bitmap as a JPEG under a new time-stamped IMG_ name, into DCIM/<app name> on
     * external storage, or with sdcard false into the app's own external files folder, and
     * returns its file Uri.
     */
    public static Uri savePicture(Context context, Bitmap bitmap, boolean sdcard) {
        File folder = sdcard ? photoFolder(context) : context.getExternalFilesDir(null);
        folder.mkdirs();
        // Milliseconds in the name keep two shots taken in the same second from overwriting each
        // other.
        File file = new File(folder, new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS'.jpg'").format(new Date()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write failure is rethrown unchecked, so no Uri is returned for it.
            throw new RuntimeException("Cannot write " + file, e);
        }
        return Uri.fromFile(file);
    }

    /**
     * DCIM/<app name> on external storage, where photos go and the album looks.
     */
    public static File photoFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getString(R.string.squarecamera__app_name));
    }

    /**
     * The photos in photoFolder, newest first; empty when the folder does not exist.
     */
    public static List<ImageShow> savedPhotos(Context context) {
        List<ImageShow> photos = new ArrayList<>();
        File[] files = photoFolder(context).listFiles();
        if (files != null) {
            // Every file in the folder is listed, not only JPEGs, ordered by last-modified time
            // with the latest first.
            Arrays.sort(files, Collections.reverseOrder(Comparator.comparingLong(File::lastModified)));
            for (File file : files) {
                photos.add(new ImageShow(file.getAbsolutePath()));
            }
        }
        return photos;
    }
}
