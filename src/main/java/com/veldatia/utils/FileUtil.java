package com.veldatia.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldatia.core.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Files of the older screens.
 */
public class FileUtil {

    /**
     * Saves the bitmap as name.png in the app's image cache; its path, or "" when it could not be
     * written.
     */
    public static String getPNGImagePath(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(FileUtils.getCacheDir(context, "images"), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
