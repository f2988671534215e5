/*
 * Static helpers that store camera settings in private SharedPreferences: the photo path,
 * touch-to-shoot flag, sound flag, photo size index and timer value in file "Mirror", and the
 * selected image position in file "positionImage". Each setter writes one key and commits. Each
 * getter returns a default when the key is absent: empty path, touch off, sound on, size 4, time
 * 0, position 0. The settings screen and the size adapter both read the size index, so a value
 * written here changes both.
 */
package tordarix.mirror;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveShare {

    public static void addPath(Context context, String str) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).edit();
        editor.putString("pathPhoto", str);
        // commit writes synchronously on the calling thread, so a read right after sees the new
        // value. Its boolean result is not used.
        editor.commit();
    }

    public static String getPath(Context context) {
        return context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).getString("pathPhoto", "");
    }

    public static void addTouchCamera(Context context, boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).edit();
        editor.putBoolean("touch_take_camera", status);
        editor.commit();
    }

    public static boolean getTouchCamera(Context context) {
        return context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).getBoolean("touch_take_camera", false);
    }

    public static void addSound(Context context, boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sound_take_camera", status);
        editor.commit();
    }

    public static boolean getSound(Context context) {
        // Unlike the touch flag, sound defaults to true, so it is on before the user changes it.
        return context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).getBoolean("sound_take_camera", true);
    }

    public static void addPhotoSIze(Context context, int size) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).edit();
        editor.putInt("photo_size", size);
        editor.commit();
    }

    public static int getPhotoSIze(Context context) {
        // Callers use this as an array index into the size labels. The default of 4 is the label
        // marked (Default), and any saved value must stay in range.
        return context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).getInt("photo_size", 4);
    }

    public static void addTimeCame(Context context, int time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).edit();
        editor.putInt("time_cam", time);
        editor.commit();
    }

    public static int getPTimeCame(Context context) {
        // The timer value is 0 until one is saved.
        return context.getSharedPreferences("Mirror", Context.MODE_PRIVATE).getInt("time_cam", 0);
    }

    public static void savePositionImageSelected(Context context, int position) {
        // This key lives in its own preferences file, so clearing "Mirror" leaves it in place.
        SharedPreferences.Editor editor = context.getSharedPreferences("positionImage", Context.MODE_PRIVATE).edit();
        editor.putInt("position", position);
        editor.commit();
    }

    public static Integer getPositionImageSelected(Context context) {
        // The int is boxed to Integer. It is never null because getInt falls back to 0.
        return context.getSharedPreferences("positionImage", Context.MODE_PRIVATE).getInt("position", 0);
    }
}
