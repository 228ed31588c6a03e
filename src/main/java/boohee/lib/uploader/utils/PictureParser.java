/*
 * Builds a Picture from an image file path, taking width and height from the EXIF ImageWidth and
 * ImageLength tags and falling back to decoded bitmap bounds when either is missing or not
 * positive. It returns null for an empty path, for a file that does not exist, or when BitmapUtils
 * yields no options. Otherwise the result also carries the path and the file's length in bytes.
 */
package boohee.lib.uploader.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import boohee.lib.uploader.model.Picture;

import java.io.File;
import java.io.IOException;

public class PictureParser {
    public static Picture parsePictureFromPath(String path) {
        Picture picture = null;
        if (!TextUtils.isEmpty(path)) {
            Picture parsed;
            File f = new File(path);
            if (f.exists()) {
                int width = -1;
                int height = -1;
                // A failing EXIF read leaves both sizes at -1, which sends control to the bitmap
                // fallback below.
                try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    width = exifInterface.getAttributeInt("ImageWidth", -1);
                    height = exifInterface.getAttributeInt("ImageLength", -1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                parsed = new Picture();
                if (width <= 0 || height <= 0) {
                    // EXIF has no usable size, read it from the bitmap bounds instead
                    BitmapFactory.Options options = BitmapUtils.getBitmapOptions(path);
                    if (options == null) {
                        return null;
                    }
                    parsed.width = options.outWidth;
                    parsed.height = options.outHeight;
                } else {
                    parsed.width = width;
                    parsed.height = height;
                }
                parsed.originalSize = f.length();
                parsed.path = path;
                picture = parsed;
            }
        }
        return picture;
    }
}
