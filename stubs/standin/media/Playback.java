// Helper shared by the player stand-ins (Tencent LiteAV, PlayerBase, dueeeke VideoView): opens a source without decoding it and runs a playback clock.
package standin.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A source opens when it can be reached: a local file that exists, a content Uri that can be read,
 * an http(s) URL that answers below 400. Its duration is what MediaMetadataRetriever reports (0 when
 * unknown: a live stream, which never completes). Callbacks come on the main thread; progress is
 * reported every second while playing.
 */
public final class Playback {

    public interface Listener {
        void onPrepared(long durationMs);

        void onProgress(long positionMs, long durationMs);

        void onCompleted();

        void onError(String message);
    }

    private static final long TICK_MS = 1000;
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private int generation;
    private boolean prepared;
    private boolean playing;
    private boolean startWhenPrepared;
    private long duration;
    private long position;
    private long anchor;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = getPosition();
            if (duration > 0 && now >= duration) {
                position = duration;
                playing = false;
                listener.onProgress(duration, duration);
                listener.onCompleted();
                return;
            }
            listener.onProgress(now, duration);
            main.postDelayed(this, duration > 0 ? Math.min(TICK_MS, duration - now) : TICK_MS);
        }
    };

    public Playback(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Opens the source; onPrepared or onError follows. */
    public void open(final String source) {
        release();
        final int gen = generation;
        IO.execute(new Runnable() {
            @Override
            public void run() {
                final String error = probe(source);
                final long length = error == null ? duration(source) : 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        if (error != null) {
                            listener.onError(error);
                            return;
                        }
                        prepared = true;
                        duration = length;
                        listener.onPrepared(length);
                        if (startWhenPrepared) {
                            start();
                        }
                    }
                });
            }
        });
    }

    public void start() {
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        anchor = SystemClock.uptimeMillis();
        main.removeCallbacks(tick);
        main.post(tick);
    }

    public void pause() {
        startWhenPrepared = false;
        if (!playing) {
            return;
        }
        position = getPosition();
        playing = false;
        main.removeCallbacks(tick);
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
        anchor = SystemClock.uptimeMillis();
        if (playing) {
            main.removeCallbacks(tick);
            main.post(tick);
        }
    }

    /** Stops and forgets the source. */
    public void release() {
        generation++;
        main.removeCallbacks(tick);
        prepared = false;
        playing = false;
        startWhenPrepared = false;
        duration = 0;
        position = 0;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - anchor;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    private String probe(String source) {
        if (source == null || source.isEmpty()) {
            return "no source";
        }
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestProperty("Range", "bytes=0-0");
                try {
                    int code = conn.getResponseCode();
                    return code < 400 ? null : "http " + code;
                } finally {
                    conn.disconnect();
                }
            }
            if (source.startsWith("content://")) {
                context.getContentResolver().openInputStream(Uri.parse(source)).close();
                return null;
            }
            File file = source.startsWith("file://") ? new File(Uri.parse(source).getPath()) : new File(source);
            return file.isFile() && file.canRead() ? null : "cannot open " + source;
        } catch (Exception e) {
            return "cannot open " + source + ": " + e;
        }
    }

    private long duration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else if (source.startsWith("content://") || source.startsWith("file://")) {
                retriever.setDataSource(context, Uri.parse(source));
            } else {
                retriever.setDataSource(source);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
