/*
 * Decodes pictures from a content URI or a file path into bitmaps, and captures views as bitmaps
 * through BitmapUtils_V2. A shrinking decode runs in two passes over the same options. The first
 * pass reads only the picture's size. sampleSize then picks a power-of-two divisor from that size.
 * The second pass decodes the pixels with that divisor.
 */
package com.veldatia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.belnofen.common_library.utils.BitmapUtils_V2;

import java.io.InputStream;

/**
 * Bitmaps of the older screens: pictures read from a URI or a path (scaled down by a power of
 * two to the size asked), and views drawn into bitmaps (through common_library's BitmapUtils_V2).
 */
public class BitmapUtil {

    public static Bitmap getBitmapWithUri(Context context, Uri uri) {
        return decodeUri(context, uri, 0, 0);
    }

    /**
     * The picture scaled to about the screen's width.
     */
    public static Bitmap getResizedBitmapWithUri(Context context, Uri uri) {
        // The screen width is passed as both target sides, so the shorter side of the result stays
        // at least that wide unless the original is smaller.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return decodeUri(context, uri, width, width);
    }

    public static Bitmap getResizedBitmapWithPath(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding only fills outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap convertViewToBitmap(View view) {
        return BitmapUtils_V2.getBitmapByView(view);
    }

    public static Bitmap getBitmapByView(View view) {
        return BitmapUtils_V2.getBitmapByView(view);
    }

    public static Bitmap loadBitmapFromView(View view) {
        return BitmapUtils_V2.loadBitmapFromView(view);
    }

    /**
     * width/height 0: the picture at full size. null when it cannot be read.
     */
    private static Bitmap decodeUri(Context context, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0) {
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = sampleSize(options, width, height);
                options.inJustDecodeBounds = false;
            }
            // The bounds pass has already read through its own stream, so the pixel pass opens the
            // URI again. When width is 0 the options are untouched and the picture decodes at full
            // size.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure, such as a URI that cannot be opened, is logged and turned into null.
            e.printStackTrace();
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int size = 1;
        // Doubles only while both halved sides still reach the target. For example, a 4000×3000
        // picture with a 1080×1080 target: size 1 gives 2000 and 1500, both ≥1080, so size becomes
        // 2. Size 2 gives 1000, which is below 1080, so the result is 2 and the picture decodes at
        // 2000×1500.
        while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
            size *= 2;
        }
        return size;
    }
}
