package com.talvirio.overseas.center.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.talvirio.common.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a view as a PNG picture, e.g. the guest account warning so the player keeps the password.
 */
public class ScreenshotUtil {

    public static void screenshot(Activity activity, View view) {
        if (activity == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            Logger.e("screenshot: nothing to draw");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        String name = "screenshot_" + System.currentTimeMillis() + ".png";
        File file = null;
        // The public pictures folder first; the app's own pictures folder when that is not writable.
        File[] dirs = {
                UtilTools.existSDCard() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : null,
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                activity.getFilesDir()};
        for (File dir : dirs) {
            if (dir != null && save(bitmap, new File(dir, name))) {
                file = new File(dir, name);
                break;
            }
        }
        bitmap.recycle();
        if (file == null) {
            Logger.e("screenshot: could not be saved");
            return;
        }
        Logger.d("screenshot saved: " + file.getAbsolutePath());
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
    }

    private static boolean save(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.e("screenshot: " + file + " " + e);
            return false;
        }
    }
}
