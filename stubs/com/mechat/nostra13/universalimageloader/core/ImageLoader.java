// Stand-in for the MeChat SDK's bundled image loader: loads a file, content or http(s) image off the main thread and shows it in the view.
package com.mechat.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Needs no init call, unlike Universal Image Loader, which throws IllegalStateException until
     * configured; nothing is cached.
     */
    public void displayImage(final String uri, final ImageView view) {
        // Replaces the view's tag with the URI, which the library leaves untouched.
        view.setTag(uri);
        if (uri == null || uri.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(view, uri);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && uri.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(ImageView view, String uri) {
        try (InputStream in = uri.startsWith("http://") || uri.startsWith("https://")
                ? new URL(uri).openStream()
                : view.getContext().getContentResolver().openInputStream(
                        uri.startsWith("/") ? Uri.fromFile(new java.io.File(uri)) : Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
