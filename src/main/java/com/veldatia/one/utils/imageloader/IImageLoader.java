/*
 * Declares the loading contract used by ImageLoaderProxy. Each image source (URL string, Uri, File
 * or drawable resource id) is loaded into an ImageView, scoped either to a Context or to a support
 * Fragment, and takes an ImageLoaderOptions argument that ImageLoaderProxy sometimes passes as
 * null. Downloads that produce a File or Bitmap instead of filling a view return an rx Observable,
 * and loadAndMonitor pairs a progress value with a resource of type T.
 */
package com.veldatia.one.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.File;

import rx.Observable;

/**
 * T is the resource type carried by ProgressResource in loadAndMonitor; ImageLoaderProxy holds
 * this interface as a raw type and reads that result as File.
 */
public interface IImageLoader<T> {

    void load(Context context, String url, ImageView view, ImageLoaderOptions options);

    void load(Fragment fragment, String url, ImageView view, ImageLoaderOptions options);

    void load(Context context, Uri uri, ImageView view, ImageLoaderOptions options);


    void load(Context context, File file, ImageView view, ImageLoaderOptions options);

    void load(Fragment fragment, File file, ImageView view, ImageLoaderOptions options);

    void load(Fragment fragment, Uri uri, ImageView view, ImageLoaderOptions options);

    void load(Context context, @DrawableRes int resId, ImageView view, ImageLoaderOptions options);

    void load(Fragment fragment, @DrawableRes int resId, ImageView view, ImageLoaderOptions options);

    Observable<File> loadToFile(Context context, String url, ImageLoaderOptions options);

    Observable<File> loadToFile(Fragment fragment, String url, ImageLoaderOptions options);

    Observable<Bitmap> loadToBitmap(Context context, String url, ImageLoaderOptions options);

    Observable<Bitmap> loadToBitmap(Fragment fragment, String url, ImageLoaderOptions options);

    void clearAllCache();

    /**
     * 加载图片,并且监听当前进度
     *
     * @param context 上下文
     * @param url     图片的地址
     * @param target  加载图片到ImageView
     * @return 图片下载的进度的Observable 及和进度相关联的bitmap 或者 file
     */
    Observable<ProgressResource<T>> loadAndMonitor(Context context, String url, ImageView target, ImageLoaderOptions options);

    Observable<ProgressResource<T>> loadAndMonitor(Fragment fragment, String url, ImageView target, ImageLoaderOptions options);
}
