/*
 * A lazily created singleton runs each download asynchronously on one shared OkHttpClient.
 * download queues the request; the callback checks the response, creates the target folder, then
 * streams the body to disk in 8 KB chunks while reporting progress. Each failure calls
 * onDownloadFailed once and stops.
 */
package com.veldatia.one.app.html_core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to download/&lt;saveDir&gt;/&lt;fileName&gt; on external storage, reporting progress in
 * percent. The listener is called on the download thread.
 */
public class DownloadUtil {

    private static DownloadUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * Creation is synchronized, so concurrent first callers share one instance.
     */
    public static synchronized DownloadUtil get() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    public void download(Context context, String url, final String saveDir, final String fileName,
                         final OnDownloadListener listener) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A failed status or missing body ends the download; a present body is closed
                // first.
                if (!response.isSuccessful() || body == null) {
                    if (body != null) {
                        body.close();
                    }
                    listener.onDownloadFailed();
                    return;
                }
                File dir = new File(Environment.getExternalStorageDirectory(), "download" + File.separator + saveDir);
                // An existing folder is reused; a folder that cannot be created ends the download.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    body.close();
                    listener.onDownloadFailed();
                    return;
                }
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Progress is reported only when the length is known: with a total of
                        // 20000 bytes, the first 8192-byte read reports 8192*100/20000 = 40. The
                        // long arithmetic keeps done*100 from overflowing an int.
                        if (total > 0) {
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess();
            }
        });
    }
}
