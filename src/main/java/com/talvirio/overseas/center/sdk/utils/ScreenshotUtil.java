/*
 * Renders a view into a bitmap and writes it as a timestamp-named PNG in the public Pictures
 * folder, then asks the media scanner to index it.
 */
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
        // Width and height must be positive: a view not yet laid out reports 0, and createBitmap
        // then throws outside the try below.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        // A folder that already exists makes this a no-op; if it cannot be created, opening the
        // stream fails and is logged below.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Logger.d("screenshot saved: " + file.getAbsolutePath());
            // Scanning makes the picture appear in gallery apps.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        } catch (Exception e) {
            Logger.e("screenshot: " + file + " " + e);
        }
    }
}
