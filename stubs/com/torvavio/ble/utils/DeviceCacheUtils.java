// Stand-in for the QN lite BLE SDK's DeviceCacheUtils: small text files under the app's files folder.
package com.torvavio.ble.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DeviceCacheUtils {

    public static String getRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/qnble/";
    }

    /** The file's text, or null when it can't be read. */
    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(String content, String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
