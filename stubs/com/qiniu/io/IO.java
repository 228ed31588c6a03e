// Stand-in for the old Qiniu SDK's IO: put() stores the bytes under the key in a folder of the build's target/ (target/uploads, or the "upload.dir" system property) and answers {key, hash, url} on the main thread.
package com.qiniu.io;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.InputStreamAt;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class IO {

    public static File uploadDir() {
        String dir = System.getProperty("upload.dir");
        return dir != null ? new File(dir) : new File(System.getProperty("user.dir"), "target/uploads");
    }

    /**
     * Unlike the Qiniu SDK, which sends the bytes to its upload server, this stub writes them to a
     * local file, ignores extra (no CRC check, no custom parameters) and accepts any non-null
     * token without checking it.
     */
    public static void put(final String upToken, final String key, final InputStreamAt isa, final PutExtra extra,
                           final JSONObjectRet ret) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                Exception error = null;
                try {
                    if (upToken == null) {
                        throw new IOException("no upload token");
                    }
                    byte[] data = isa.readAll();
                    File file = new File(uploadDir(), key);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                    StringBuilder hash = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                        hash.append(String.format("%02x", b));
                    }
                    answer = new JSONObject().put("key", key).put("hash", hash.toString())
                            .put("url", file.toURI().toString());
                } catch (Exception e) {
                    error = e;
                }
                final JSONObject ok = answer;
                final Exception failed = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok != null) {
                            ret.onSuccess(ok);
                        } else {
                            ret.onFailure(failed);
                        }
                    }
                });
            }
        }).start();
    }
}
