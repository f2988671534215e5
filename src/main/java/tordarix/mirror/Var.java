/*
 * Static helpers shared across the app. They pick a camera facing, build DCIM output files, and
 * rotate and save captured JPEG bytes. They also toggle views, scale sizes, drive the torch and
 * show a rating prompt. A captured photo flows through rotatePicture into savePicture. That stores
 * it through ImageUtility, broadcasts a media scan for the returned Uri, and records the resolved
 * file path with SaveShare. The rating prompt keeps a single int flag under "check" in the
 * "Mirror" preferences.
 */
package tordarix.mirror;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.easyandroidanimations.library.FlipHorizontalAnimation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Var {
	/**
	 * The result is a CameraInfo facing constant. When the device reports no front camera feature,
	 * it falls back to the back-facing constant.
	 */
	public static int getFrontCameraID(Context mContext) {
		if (mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FRONT))
			return Camera.CameraInfo.CAMERA_FACING_FRONT;
		else
			return getBackCameraID();
	}

	public static int getBackCameraID() {
		return Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	/**
	 * These are display labels for photo size choices, with the fifth entry marked as the default.
	 */
	public static String[] strPhotoSize = new String[] { "2M pixels(16:9) ",
			"3M pixels(4:3) ", "4M pixels(16:9) ", "5M pixels(4:3) ",
			"6M pixels(16:9)(Default) ", "8M pixels(4:3) " };

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	public static File initFile(Context mContext, File file) {
		// The target folder sits under the public DCIM directory and is named by the app-name
		// string resource.
		File mediaStorage = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				mContext.getResources().getString(R.string.squarecamera__app_name));

		// If the folder cannot be created, the user sees a toast and the method returns null, so
		// callers must check for null before writing.
		if (!mediaStorage.exists()) {
			if (!mediaStorage.mkdirs()) {
				Toast.makeText(mContext, R.string.cannot_record, Toast.LENGTH_SHORT).show();
				return null;
			}
		}
		// The name is "IMG_" plus a 14-digit year-to-second stamp and ".m4v". Two calls within the
		// same second therefore produce the same file name.
		String timeStamp = new SimpleDateFormat("'IMG_'yyyyMMddHHmmss'.m4v'")
				.format(new Date());
		return new File(mediaStorage.getAbsolutePath(), timeStamp);

	}

	@SuppressWarnings("deprecation")
	public static Uri rotatePicture(Context mContext, int rotation, byte[] data,
			boolean sdcard) {
		Bitmap bitmap = ImageUtility.decodeSampledBitmapFromByte(mContext, data);
		// A rotation of 0 skips the copy entirely and saves the decoded bitmap as is.
		if (rotation != 0) {
			Bitmap oldBitmap = bitmap;

			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);

			// A rotation of 90 or 270 swaps width and height in the new bitmap.
			bitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(),
					oldBitmap.getHeight(), matrix, false);
			// The source is recycled once the rotated copy exists, releasing its pixel memory
			// before the save.
			oldBitmap.recycle();
		}

		return savePicture(mContext, bitmap, sdcard);
	}

	/**
	 * The media scan and the SaveShare path record both depend on the Uri that ImageUtility
	 * returns. The path is resolved through the content resolver by getPath.
	 */
	public static Uri savePicture(Context mContext, Bitmap bitmap, boolean sdcard) {
		Uri uri = ImageUtility.savePicture(mContext, bitmap, sdcard);
		refreshGallery(mContext, uri);
		SaveShare.addPath(mContext,getPath(mContext, uri));
		return uri;
	}

	public static void refreshGallery(Context mContext, Uri uri) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(uri);
		mContext.sendBroadcast(mediaScanIntent);
	}

	/**
	 * This method reads the DATA column of the first row for the Uri. When the resolver returns no
	 * cursor, it falls back to the Uri's own path component.
	 */
	public static String getPath(Context mContext, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = mContext.getContentResolver().query(uri, projection,
				null, null, null);
		if (cursor == null) {
			return uri.getPath();
		} else {
			cursor.moveToFirst();
			int index = cursor.getColumnIndexOrThrow(projection[0]);
			String path = cursor.getString(index);
			cursor.close();
			return path;
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	public static void startZoomOut(View v, int duration) {
		// The view is hidden at once, and because GONE is used it also gives up its layout space.
		v.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	public static void startZoomIn(View v, int duration) {
		v.setVisibility(View.VISIBLE);
	}

	public static void FlipAnim(View v) {
		new FlipHorizontalAnimation(v).animate();
	}

	public static void MoveView(Context mContext, View v, int animres) {
		Animation mMoveAnimation = AnimationUtils.loadAnimation(mContext, animres);
		v.startAnimation(mMoveAnimation);
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dip at density
	 * 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
	 */
	public static int convertDipToPixels(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * The value is scaled against a 1134-pixel reference height and truncated toward zero. For
	 * example, nativeheight 100 with heightpx 567 gives 100 * 0.5 = 50.
	 */
	public static int setSize(int nativeheight, float heightpx) {
		return (int) (nativeheight * (heightpx / 1134.0));
	}

	/**
	 * The camera's current parameters are read, the flash mode is changed to torch or off, and the
	 * whole set is written back.
	 */
	public static void startFlashLight(boolean check, Camera mcamera) {
		Parameters params = mcamera.getParameters();
		if (check) {
			params.setFlashMode(Parameters.FLASH_MODE_TORCH);
			mcamera.setParameters(params);
		} else {
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
			mcamera.setParameters(params);
		}
	}

	/**
	 * This opens the store listing through the market: scheme for this package. If no activity can
	 * handle it, the exception is only printed.
	 */
	public static void rateMyApplication(Context context) {
		try {
			Intent rateIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + context.getPackageName()));
			context.startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * While "check" is 0, a dialog is shown. "Yes" stores 1 with a synchronous commit and then
	 * opens the store. "Later" leaves the flag at 0, sends the user to the home screen and ends
	 * the process. Once the flag is 1, every later call skips the dialog and goes straight to home
	 * and exit.
	 */
	public static void rateApp(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Mirror", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		int val = prefs.getInt("check", 0);
		if (val == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setMessage("Please go to the Play Store and rate your 5 favorite apps");
			builder.setNeutralButton("Later",new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,
						int which) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					context. startActivity(intent);
					System.exit(0);
				}
			});

			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					editor.putInt("check", 1);
					editor.commit();
					rateMyApplication(context);

				}
			});


			AlertDialog dialog = builder.create();
			dialog.show();

		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			context. startActivity(intent);
			System.exit(0);
		}
	}

}
