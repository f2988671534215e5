/*
 * Turns one JPEG from the camera into a saved file by one of two paths, chosen by the
 * save_with_filter preference, then refreshes the thumbnail and the live preview. Of the
 * constructor's arguments only the context, GPUImage, rotation, thumbnail view and preferences are
 * kept.
 */
package tordarix.mirror;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The camera's JPEG callback for one shot. It saves the photo turned by the rotation taken when
 * the shot was requested, filtered as the preview is when a photo filter was picked, shows it in
 * the gallery button and restarts the preview for the next shot. The mode, square, margin, matrix
 * and sticker arguments are kept as the camera screen hands them on; nothing turns those modes on.
 */
public class PhotoHandler implements Camera.PictureCallback {
    private final Context context;
    private final GPUImage gpuImage;
    private final int rotation;
    private final ImageView imgGallery;
    private final SharedPreferences sharedPreferences;

    public PhotoHandler(Context context, GPUImage gpuImage, int rotation, ImageView imgGallery,
                        SharedPreferences sharedPreferences, int current, int marginTop, Matrix matrix,
                        boolean isSquare, Bitmap bitmapSticker, RelativeLayout rltPicture, ImageView imgPicture) {
        this.context = context;
        this.gpuImage = gpuImage;
        this.rotation = rotation;
        this.imgGallery = imgGallery;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The camera screen sets save_with_filter when a photo filter is picked. Without it the
        // raw bytes go to Var.rotatePicture unfiltered.
        if (sharedPreferences.getBoolean("save_with_filter", false)) {
            Bitmap bitmap = ImageUtility.decodeSampledBitmapFromByte(context, data);
            Matrix turn = new Matrix();
            // Turning before filtering hands GPUImage an upright bitmap; for 90 or 270 degrees
            // createBitmap swaps the width and height.
            turn.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, false);
            Var.savePicture(context, gpuImage.getBitmapWithFilterApplied(bitmap), true);
        } else {
            Var.rotatePicture(context, rotation, data, true);
        }
        Glide.with(context).load(SaveShare.getPath(context)).asBitmap().centerCrop().into(imgGallery);
        // Android stops the preview once a picture is taken, so without this restart the next shot
        // would have no live frames.
        camera.startPreview();
    }
}
