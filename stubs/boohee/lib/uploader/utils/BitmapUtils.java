// Stand-in for the boohee uploader library's BitmapUtils: an image file's bounds without decoding it (null when it is no image).
package boohee.lib.uploader.utils;

import android.graphics.BitmapFactory;

class BitmapUtils {

    static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }
}
