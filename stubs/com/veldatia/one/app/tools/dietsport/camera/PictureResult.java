/* Stand-in for the camera view library the app carries in this package: a picture taken. */
package com.veldatia.one.app.tools.dietsport.camera;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The JPEG bytes of a picture taken. */
public class PictureResult {

    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    /** Writes the picture to the file; the callback gets the file, or null when writing failed. */
    public void toFile(File file, FileCallback callback) {
        File written = file;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            written = null;
        }
        final File answer = written;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFileReady(answer));
    }
}
