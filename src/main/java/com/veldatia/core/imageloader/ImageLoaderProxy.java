/*
 * Offers static shortcuts for loading images so callers never build an options object by hand.
 * Each helper turns its few arguments into an ImageLoaderOptions, or passes null, and forwards to
 * one shared IImageLoader created as a GlideImageLoader in the static initializer, so every call
 * goes through that single instance. The Observable-returning helpers hand back whatever stream
 * the loader returns, and the download helpers that take no Context use the application object
 * from AppBuild.
 */
package com.veldatia.core.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.veldatia.core.R;
import com.veldatia.core.app.AppBuild;

import java.io.File;
import java.util.Random;

import rx.Observable;

public class ImageLoaderProxy {


    /**
     * Color resource ids that loadWithRandomColor picks from to use as a placeholder.
     */
    private static final int[] PREVIEW_COLORS = {
            R.color.core_holo_blue_light, R.color.core_holo_green_light,
            R.color.core_holo_orange_light,
            R.color.core_holo_purple_light, R.color.core_holo_red_light
    };

    /**
     * Declared with the raw interface type, so the loadAndMonitor results become
     * ProgressResource<File> streams without a compile-time check against the loader's type
     * argument.
     */
    private static IImageLoader imageLoader;

    static {
        imageLoader = new GlideImageLoader();
    }

    /**
     * Does nothing for a null view; otherwise borrows the view's own context and passes null
     * options.
     */
    public static void load(String url, ImageView view) {
        if (view != null) {
            imageLoader.load(view.getContext(), url, view, null);
        }
    }

    /**
     * Guards against a null view, then defers to the Context overload that stores defaultRes as
     * the placeholder, so a non-positive defaultRes is dropped by the options setter.
     */
    public static void load(String url, int defaultRes, ImageView imageView) {
        if (imageView == null) return;
        load(imageView.getContext(), url, defaultRes, imageView);

    }

    public static void load(Context context, String url, ImageView imageView) {
        imageLoader.load(context, url, imageView, null);
    }

    /**
     * Combines a placeholder with the circle flag; the Fragment overload below does the same with
     * fragment scope.
     */
    public static void loadCircle(Context context, String url, int defaultRes, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(defaultRes).setCircle(true));
    }

    /**
     * A positive size requests a square resize, so size 48 becomes 48 by 48 alongside the circle
     * flag; size 0 or below leaves both dimensions at INVALID_VALUE, matching loadCircle.
     */
    public static void loadCircleSize(Context context, String url, int defaultRes, ImageView imageView, int size) {
        if (size > 0) {
            imageLoader.load(context, url, imageView, new ImageLoaderOptions().setResizeHeight(size).setResizeWidth(size).setPlaceHolder(defaultRes).setCircle(true));
        } else {
            imageLoader.load(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(defaultRes).setCircle(true));
        }

    }

    public static void loadCircle(Fragment fragment, String url, int defaultRes, ImageView imageView) {
        imageLoader.load(fragment, url, imageView, new ImageLoaderOptions().setPlaceHolder(defaultRes).setCircle(true));
    }

    /**
     * The loadRoundedCorners family carries the radius inside the options, while loadRounded with
     * a Context uses the loader's separate loadRounded entry point.
     */
    public static void loadRoundedCorners(Context context, String url, int radius, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setRadius(radius));
    }

    public static void loadRoundedCorners(Context context, String url, int radius, @ImageLoaderOptions.ScaleType int scaleType, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setRadius(radius).setScaleType(scaleType));
    }

    /**
     * Uses resId both as the placeholder and as the error image.
     */
    public static void loadRoundedCorners(Context context, String url, int radius, @ImageLoaderOptions.ScaleType int scaleType, ImageView imageView, int resId) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setRadius(radius).setScaleType(scaleType).setPlaceHolder(resId).setErrorHolder(resId));
    }

    public static void loadRoundedCorners(Fragment fragment, String url, int radius, ImageView imageView) {
        imageLoader.load(fragment, url, imageView, new ImageLoaderOptions().setRadius(radius));
    }

    /**
     * Passes radius as the cornerRadius argument of loadRounded, not through setRadius.
     */
    public static void loadRounded(Context context, String url, int radius, int defaultRes, ImageView imageView) {
        imageLoader.loadRounded(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(defaultRes), radius);
    }

    /**
     * Returns before loading when the view has no context; unlike the other loadRounded overloads,
     * the corner goes into the options via setRadius and the plain load path is used.
     */
    public static void loadRounded(String url, int corner, int defaultRes, ImageView imageView) {
        if (imageView.getContext() == null) {
            return;
        }
        imageLoader.load(imageView.getContext(), url, imageView, new ImageLoaderOptions().setPlaceHolder(defaultRes).setRadius(corner));
    }

    /**
     * The scale type here lacks the ScaleType annotation, so lint will not flag values outside the
     * defined constants.
     */
    public static void loadRounded(Context context, String url, int radius, int defaultRes, int scaleType, ImageView imageView) {
        imageLoader.loadRounded(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(defaultRes).setScaleType(scaleType), radius);
    }

    /**
     * Passes an empty options object rather than null, so the loader receives all defaults.
     */
    public static void load(Context context, @DrawableRes int drawableRes, ImageView imageView) {
        imageLoader.load(context, drawableRes, imageView, new ImageLoaderOptions());
    }

    public static void loadRoundedCorners(Context context, @DrawableRes int drawableRes, int radius, ImageView imageView) {
        imageLoader.load(context, drawableRes, imageView, new ImageLoaderOptions().setRadius(radius));
    }

    public static void loadRoundedCorners(Context context, @DrawableRes int drawableRes, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius, ImageView imageView) {
        imageLoader.load(context, drawableRes, imageView, new ImageLoaderOptions().setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
    }

    public static void loadRoundedCorners(Context context, String url, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
    }


    public static void load(Fragment fragment, String url, ImageView imageView) {
        imageLoader.load(fragment, url, imageView, null);
    }

    public static void load(Fragment fragment, String url, int placeHolder, ImageView imageView) {
        imageLoader.load(fragment, url, imageView, new ImageLoaderOptions().setPlaceHolder(placeHolder));
    }

    public static void load(Context context, String url, int placeHolder, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(placeHolder));
    }

    public static void load(Context context, String url, int resizeWidth, int resizeHeight, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setResizeWidth(resizeWidth).setResizeHeight(resizeHeight));
    }


    public static void load(Context context, String url, ImageView imageView, ImageLoaderOptions options) {
        imageLoader.load(context, url, imageView, options);
    }

    public static void load(Fragment fragment, String url, ImageView imageView, ImageLoaderOptions options) {
        imageLoader.load(fragment, url, imageView, options);
    }

    /**
     * A null uri returns at once, so no request is made and the view is not touched.
     */
    public static void load(Context context, Uri uri, ImageView imageView) {
        if (uri == null) {
            return;
        }
        imageLoader.load(context, uri, imageView, null);
    }

    public static void load(Context context, Uri uri, int resizeWidth, int resizeHeight, ImageView imageView) {
        imageLoader.load(context, uri, imageView, new ImageLoaderOptions().setResizeHeight(resizeHeight).setResizeWidth(resizeWidth));
    }


    /**
     * Despite sharing the load name, this overload returns a File stream via loadToFile with the
     * given resize dimensions instead of filling a view.
     */
    public static Observable<File> load(Context context, String url, int resizeWidth, int resizeHeight) {
        return imageLoader.loadToFile(context, url, new ImageLoaderOptions().setResizeWidth(resizeWidth).setResizeHeight(resizeHeight));
    }

    /**
     * Uses the application context, so no Activity or Fragment is needed to start the download.
     */
    public static Observable<Bitmap> downLoadToBitmap(String url) {
        return imageLoader.loadToBitmap(AppBuild.getApplication(), url, null);
    }

    public static Observable<Bitmap> downLoadToBitmap(String url, int radius, int placeHolder, ImageView imageView) {
        return imageLoader.loadToBitmap(AppBuild.getApplication(), url, new ImageLoaderOptions().setPlaceHolder(placeHolder).setRadius(radius));
    }


    public static Observable<File> downLoadToFile(String url) {
        return imageLoader.loadToFile(AppBuild.getApplication(), url, null);
    }


    public static Observable<ProgressResource<File>> loadAndMonitor(Fragment fragment, String url, ImageView imageView) {
        return imageLoader.loadAndMonitor(fragment, url, imageView, null);
    }

    /**
     * Takes no ImageView, so progress and the result arrive only through the returned stream.
     */
    public static Observable<ProgressResource<File>> loadAndMonitor(Activity activity, String url) {
        return imageLoader.loadAndMonitor(activity, url, null);
    }

    public static Observable<ProgressResource<File>> loadAndMonitor(Context context, String url, ImageView imageView) {
        return imageLoader.loadAndMonitor(context, url, imageView, null);
    }


    public static void clearAllCache() {
        imageLoader.clearAllCache();
    }

    /**
     * Creates a new Random on each call and picks one of the five PREVIEW_COLORS ids uniformly,
     * e.g. nextInt returning 2 selects the orange entry, then loads with that id as the
     * placeholder.
     */
    public static void loadWithRandomColor(String url, ImageView view) {
        int currentColor = PREVIEW_COLORS[new Random().nextInt(PREVIEW_COLORS.length)];
        load(url, currentColor, view);
    }

}
