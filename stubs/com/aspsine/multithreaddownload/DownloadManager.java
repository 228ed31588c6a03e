// Stand-in for MultiThreadDownload's DownloadManager: downloads over HTTP into folder/title, one task a tag, reporting each step to the CallBack on the main thread.
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<>();
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only maxThreadNum is used, as the number of downloads run at once, and only while none is
     * running. The library splits each file across threads by the per-download thread count, but
     * that count is ignored here.
     */
    public synchronized void init(Context context, DownloadConfiguration configuration) {
        if (tasks.isEmpty()) {
            executor.shutdown();
            executor = Executors.newFixedThreadPool(Math.max(1, configuration.maxThreadNum));
        }
    }

    /** Starts the download unless one with this tag is already running. */
    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        if (tasks.containsKey(tag)) {
            return;
        }
        Task task = new Task(tag, request, callBack);
        tasks.put(tag, task);
        executor.execute(task);
    }

    public synchronized void pause(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.paused = true;
        }
    }

    public synchronized void pauseAll() {
        for (Task task : tasks.values()) {
            task.paused = true;
        }
    }

    /** The running download with this tag, or null. */
    public synchronized DownloadInfo getDownloadProgress(String tag) {
        Task task = tasks.get(tag);
        return task == null ? null : task.info;
    }

    private synchronized void finished(String tag) {
        tasks.remove(tag);
    }

    private class Task implements Runnable {
        final String tag;
        final DownloadRequest request;
        final CallBack callBack;
        final DownloadInfo info = new DownloadInfo();
        volatile boolean paused;

        Task(String tag, DownloadRequest request, CallBack callBack) {
            this.tag = tag;
            this.request = request;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStarted();
                    callBack.onConnecting();
                }
            });
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.uri).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("http response code " + code);
                }
                final long total = conn.getContentLengthLong();
                final boolean range = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
                info.length = total;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onConnected(total, range);
                    }
                });
                File folder = request.folder;
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("cannot create " + folder);
                }
                File file = new File(folder, request.title.toString());
                // The body is read over one connection into a freshly truncated file, so a
                // download that is paused and started again begins from zero. The library instead
                // fetches ranges and keeps their progress so it can resume.
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    int lastProgress = -1;
                    while ((n = in.read(buf)) != -1) {
                        if (paused) {
                            finished(tag);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onDownloadPaused();
                                }
                            });
                            return;
                        }
                        out.write(buf, 0, n);
                        info.finished += n;
                        final long done = info.finished;
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        info.progress = progress;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onProgress(done, total, progress);
                                }
                            });
                        }
                    }
                }
                finished(tag);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCompleted();
                    }
                });
            } catch (final IOException | RuntimeException e) {
                finished(tag);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailed(new DownloadException(e.getMessage(), e));
                    }
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void post(Runnable r) {
            main.post(r);
        }
    }
}
