/*
 * Loads images into ImageViews through Glide 3, and also loads them as Observables of files and
 * bitmaps. Each load overload first asks a manager helper for a RequestManager, then hands the
 * request to into(). The helper returns null for a missing view or a screen that is no longer
 * usable. into() turns the options into Glide calls and a transformation list. The Observable
 * forms check the context when called, then start the Glide request on the main thread with the
 * application context when subscribed. monitor chains a download to a display step, and
 * clearAllCache splits memory and disk clearing across threads.
 */
package com.veldatia.core.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldatia.core.app.AppBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The image loader behind ImageLoaderProxy, on Glide 3. Options give the placeholder and error
 * images, the size, the scale type, caching, and the circle or rounded-corner crop (radii in
 * pixels). A destroyed
 * activity or detached fragment loads nothing.
 */
public class GlideImageLoader implements IImageLoader<File> {

    @Override
    public void load(Context context, String url, ImageView view, ImageLoaderOptions options) {
        // A null manager means there is no view, or the screen is finishing, destroyed or
        // detached; the call then returns without touching the view at all.
        RequestManager manager = manager(context, view);
        if (manager != null) {
            into(manager.load(url), view, options);
        }
    }

    @Override
    public void load(Context context, int drawableRes, ImageView view, ImageLoaderOptions options) {
        RequestManager manager = manager(context, view);
        if (manager != null) {
            into(manager.load(drawableRes), view, options);
        }
    }

    @Override
    public void load(Context context, Uri uri, ImageView view, ImageLoaderOptions options) {
        RequestManager manager = manager(context, view);
        if (manager != null) {
            into(manager.load(uri), view, options);
        }
    }

    @Override
    public void load(Context context, File file, ImageView view, ImageLoaderOptions options) {
        RequestManager manager = manager(context, view);
        // A null file is dropped here as well, so no request is started for it.
        if (manager != null && file != null) {
            into(manager.load(file), view, options);
        }
    }

    @Override
    public void load(Fragment fragment, String url, ImageView view, ImageLoaderOptions options) {
        // The fragment forms bind the request to the fragment itself through Glide.with(fragment).
        RequestManager manager = manager(fragment, view);
        if (manager != null) {
            into(manager.load(url), view, options);
        }
    }

    @Override
    public void load(Fragment fragment, int drawableRes, ImageView view, ImageLoaderOptions options) {
        RequestManager manager = manager(fragment, view);
        if (manager != null) {
            into(manager.load(drawableRes), view, options);
        }
    }

    @Override
    public void load(Fragment fragment, Uri uri, ImageView view, ImageLoaderOptions options) {
        RequestManager manager = manager(fragment, view);
        if (manager != null) {
            into(manager.load(uri), view, options);
        }
    }

    @Override
    public void load(Fragment fragment, File file, ImageView view, ImageLoaderOptions options) {
        RequestManager manager = manager(fragment, view);
        if (manager != null && file != null) {
            into(manager.load(file), view, options);
        }
    }

    @Override
    public void loadRounded(Context context, String url, ImageView view, ImageLoaderOptions options, int cornerRadius) {
        // A null options object is replaced by a fresh one so the radius can still be set.
        // transformations() then puts a centre crop before the rounding unless the scale type is
        // FIT_CENTER.
        ImageLoaderOptions rounded = options == null ? new ImageLoaderOptions() : options;
        load(context, url, view, rounded.setRadius(cornerRadius));
    }

    @Override
    public void clearAllCache() {
        final Context context = AppBuild.getApplication();
        Runnable clearDisk = new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        };
        // Glide clears memory only on the main thread and the disk cache only off it. On the main
        // thread, memory is cleared at once and the disk on a new thread. From any other thread,
        // the disk is cleared in place and the memory clear is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
            new Thread(clearDisk).start();
        } else {
            clearDisk.run();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearMemory();
                }
            });
        }
    }

    @Override
    public Observable<File> loadToFile(Context context, String url, ImageLoaderOptions options) {
        // The options are not used when loading to a file, and a null context falls back to the
        // application.
        return download(context == null ? AppBuild.getApplication() : context, url);
    }

    @Override
    public Observable<File> loadToFile(Fragment fragment, String url, ImageLoaderOptions options) {
        // An unattached fragment yields an error Observable at once, without starting any Glide
        // request.
        if (!isValid(fragment)) {
            return Observable.error(new IllegalStateException("fragment is not attached"));
        }
        return download(fragment.getContext(), url);
    }

    @Override
    public Observable<Bitmap> loadToBitmap(Context context, String url, ImageLoaderOptions options) {
        return bitmap(context == null ? AppBuild.getApplication() : context, url, options);
    }

    @Override
    public Observable<Bitmap> loadToBitmap(Fragment fragment, String url, ImageLoaderOptions options) {
        if (!isValid(fragment)) {
            return Observable.error(new IllegalStateException("fragment is not attached"));
        }
        return bitmap(fragment.getContext(), url, options);
    }

    @Override
    public Observable<ProgressResource<File>> loadAndMonitor(Fragment fragment, String url, ImageView view, ImageLoaderOptions options) {
        if (!isValid(fragment)) {
            return Observable.error(new IllegalStateException("fragment is not attached"));
        }
        return monitor(fragment.getContext(), url, view, options);
    }

    @Override
    public Observable<ProgressResource<File>> loadAndMonitor(Activity activity, String url, ImageLoaderOptions options) {
        // No view is passed, so this form only downloads and emits the file.
        return monitor(activity, url, null, options);
    }

    @Override
    public Observable<ProgressResource<File>> loadAndMonitor(Context context, String url, ImageView view, ImageLoaderOptions options) {
        return monitor(context, url, view, options);
    }

    /**
     * Downloads the file, then shows it in the view (if any); emits the file with progress 1.
     */
    private Observable<ProgressResource<File>> monitor(final Context context, final String url,
                                                       final ImageView view, final ImageLoaderOptions options) {
        // The map runs once, when the download succeeds, so the single item always carries
        // progress 1.0. Showing the file goes through load(context, file, ...), which checks the
        // context again and skips the display if the screen has gone; the file is still emitted.
        return download(context, url).map(new rx.functions.Func1<File, ProgressResource<File>>() {
            @Override
            public ProgressResource<File> call(File file) {
                if (view != null) {
                    load(context, file, view, options);
                }
                return new ProgressResource<>(file, 1.0f);
            }
        });
    }

    private Observable<File> download(final Context context, final String url) {
        // The context is checked when the Observable is built, not when it is later subscribed to.
        if (!isValid(context)) {
            return Observable.error(new IllegalStateException("context is not valid"));
        }
        // subscribeOn puts the subscription on the main thread, where Glide 3 requires targets to
        // be started.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(final Subscriber<? super File> subscriber) {
                // The application context keeps the request apart from the calling screen's
                // lifecycle. Unsubscribing only stops delivery; the download itself goes on.
                Glide.with(context.getApplicationContext()).load(url).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(resource);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                        if (!subscriber.isUnsubscribed()) {
                            // Glide may report a failure with no exception; a null one is
                            // replaced, so onError always gets a Throwable naming the url.
                            subscriber.onError(e == null ? new IllegalStateException("load failed: " + url) : e);
                        }
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Bitmap> bitmap(final Context context, final String url, final ImageLoaderOptions options) {
        if (!isValid(context)) {
            return Observable.error(new IllegalStateException("context is not valid"));
        }
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> request =
                        Glide.with(context.getApplicationContext()).load(url).asBitmap();
                List<Transformation<Bitmap>> transformations = transformations(context, options);
                // An empty list skips the transform call entirely, so a plain bitmap is delivered.
                if (!transformations.isEmpty()) {
                    request.transform(toArray(transformations));
                }
                request.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(resource);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e == null ? new IllegalStateException("load failed: " + url) : e);
                        }
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void into(DrawableRequestBuilder<?> request, ImageView view, ImageLoaderOptions options) {
        if (options != null) {
            // Resource ids of 0 or below mean no placeholder or error image.
            if (options.getPlaceHolder() > 0) {
                request.placeholder(options.getPlaceHolder());
            }
            if (options.getErrorHolder() > 0) {
                request.error(options.getErrorHolder());
            }
            // A size is forced only when both sides are positive; 300 by 0 keeps Glide's own
            // sizing.
            if (options.getResizeWidth() > 0 && options.getResizeHeight() > 0) {
                request.override(options.getResizeWidth(), options.getResizeHeight());
            }
            // The memory-cache flag is always applied. The disk strategy changes only when
            // skipping, so otherwise Glide's default disk caching stays.
            request.skipMemoryCache(options.isSkipMemoryCache());
            if (options.isSkipDiskCache()) {
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            // The transformations are built with the view's context, not the caller's.
            List<Transformation<Bitmap>> transformations = transformations(view.getContext(), options);
            if (!transformations.isEmpty()) {
                request.bitmapTransform(toArray(transformations));
            }
        }
        // dontAnimate applies to every request, even one with null options, so images appear
        // without Glide's load animation.
        request.dontAnimate().into(view);
    }

    /**
     * The scale type first, then the circle or rounded crop.
     */
    private List<Transformation<Bitmap>> transformations(Context context, ImageLoaderOptions options) {
        List<Transformation<Bitmap>> list = new ArrayList<>();
        if (options == null) {
            return list;
        }
        // shaped is true when a circle or any corner radius is requested. It makes a centre crop
        // the default scale step, so the shape is cut from a filled image.
        boolean shaped = options.isCircle() || options.getRadius() > 0 || options.getTopLeftRadius() > 0
                || options.getTopRightRadius() > 0 || options.getBottomLeftRadius() > 0
                || options.getBottomRightRadius() > 0;
        // Example: with the scale type unset and a radius of 8, the list is [CenterCrop,
        // pixels(8,8,8,8)]. FIT_CENTER with a circle gives [FitCenter, circle].
        if (options.getScaleType() == ImageLoaderOptions.CENTER_CROP) {
            list.add(new CenterCrop(context));
        } else if (options.getScaleType() == ImageLoaderOptions.FIT_CENTER) {
            list.add(new FitCenter(context));
        } else if (shaped) {
            list.add(new CenterCrop(context));
        }
        // A circle wins over the single radius, which wins over per-corner radii. Negative corners
        // are raised to 0, so topLeft 10 with the rest at -1 gives pixels(10,0,0,0).
        if (options.isCircle()) {
            list.add(GlideRoundTransform.circle(context));
        } else if (options.getRadius() > 0) {
            int radius = options.getRadius();
            list.add(GlideRoundTransform.pixels(context, radius, radius, radius, radius));
        } else if (shaped) {
            list.add(GlideRoundTransform.pixels(context, Math.max(options.getTopLeftRadius(), 0),
                    Math.max(options.getTopRightRadius(), 0), Math.max(options.getBottomLeftRadius(), 0),
                    Math.max(options.getBottomRightRadius(), 0)));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Transformation<Bitmap>[] toArray(List<Transformation<Bitmap>> list) {
        // A raw Transformation array is created because Java cannot create a generic array, hence
        // the suppressed unchecked warning.
        return list.toArray(new Transformation[0]);
    }

    private static RequestManager manager(Context context, ImageView view) {
        if (view == null) {
            return null;
        }
        // A null context falls back to the view's own context, which is then checked like any
        // other.
        Context actual = context != null ? context : view.getContext();
        return isValid(actual) ? Glide.with(actual) : null;
    }

    private static RequestManager manager(Fragment fragment, ImageView view) {
        if (view == null) {
            return null;
        }
        if (!isValid(fragment)) {
            return null;
        }
        return Glide.with(fragment);
    }

    private static boolean isValid(Fragment fragment) {
        // The fragment must be added and have a host activity that is not finishing.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing();
    }

    private static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        // Walks down ContextWrapper layers until it finds an Activity, stopping at a null or
        // self-referencing base. A theme wrapper around an activity is thus judged by that
        // activity.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Contexts that lead to no activity, such as the application, count as valid.
        return true;
    }
}
