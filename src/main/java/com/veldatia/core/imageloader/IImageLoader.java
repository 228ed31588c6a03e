/*
 * Declares the contract for an image loading backend. Its overloads draw a URL, drawable resource,
 * Uri or File into an ImageView, bound to either a Context or a support Fragment. Other variants
 * deliver the image as a File or Bitmap through an RxJava Observable, or report download progress
 * as ProgressResource items. Settings travel with each call in an ImageLoaderOptions object, which
 * callers in this package sometimes pass as null.
 */
package com.veldatia.core.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.File;

import rx.Observable;

public interface IImageLoader<T> {


    void load(Context context, String url, ImageView view, ImageLoaderOptions options);

    void load(Context context, @DrawableRes int drawableRes, ImageView view, ImageLoaderOptions options);

    void load(Context context, Uri uri, ImageView view, ImageLoaderOptions options);

    void load(Context context, File file, ImageView view, ImageLoaderOptions options);

    void load(Fragment fragment, String url, ImageView view, ImageLoaderOptions options);

    void load(Fragment fragment, @DrawableRes int drawableRes, ImageView view, ImageLoaderOptions options);

    void load(Fragment fragment, Uri uri, ImageView view, ImageLoaderOptions options);

    void load(Fragment fragment, File file, ImageView view, ImageLoaderOptions options);

    void clearAllCache();

    /**
     * Takes the corner radius as its own argument rather than through the options object.
     */
    void loadRounded(Context context, String url, ImageView view, ImageLoaderOptions options, int cornerRadius);


    Observable<File> loadToFile(Context context, String url, ImageLoaderOptions options);

    Observable<File> loadToFile(Fragment fragment, String url, ImageLoaderOptions options);

    Observable<Bitmap> loadToBitmap(Context context, String url, ImageLoaderOptions options);

    Observable<Bitmap> loadToBitmap(Fragment fragment, String url, ImageLoaderOptions options);

    /**
     * T is the type wrapped in each emitted ProgressResource; the Activity overload takes no
     * ImageView.
     */
    Observable<ProgressResource<T>> loadAndMonitor(Fragment fragment, String url, ImageView view, ImageLoaderOptions options);

    Observable<ProgressResource<T>> loadAndMonitor(Activity activity, String url, ImageLoaderOptions options);

    Observable<ProgressResource<T>> loadAndMonitor(Context context, String url, ImageView view, ImageLoaderOptions options);
}
