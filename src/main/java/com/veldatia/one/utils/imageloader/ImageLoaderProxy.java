/*
 * Gives the app static one-line entry points for image loading, all forwarding to one shared
 * IImageLoader that is a GlideImageLoader instance. Each convenience method turns its extra
 * arguments into a new ImageLoaderOptions, or passes null when there are none, then calls the
 * matching load, loadToFile, loadToBitmap or loadAndMonitor. Methods without a Context argument
 * take it from the ImageView or from MyApplication.getContext().
 */
package com.veldatia.one.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;

import java.io.File;
import java.util.Random;

import rx.Observable;

public class ImageLoaderProxy {

    /**
     * Shared by every static method, so this one assignment decides the backend for all callers.
     */
    private static IImageLoader imageLoader = new GlideImageLoader();

    public static void load(String url, ImageView iv) {
        // Only this overload and the placeholder one below check for a null view, since both read
        // the Context from the view.
        if (iv != null) {
            imageLoader.load(iv.getContext(), url, iv, null);
        }
    }

    public static void load(String url, int placeHolder, ImageView iv) {
        if (iv != null) {
            // Delegates to the Context overload, which wraps placeHolder with setPlaceHolder, so a
            // value of 0 or below gives no placeholder.
            load(iv.getContext(), url, placeHolder, iv);
        }
    }

    public static void load(Context context, String url, ImageView iv) {
        imageLoader.load(context, url, iv, null);
    }

    public static void loadCircle(Context context, String url, int placeHolder, ImageView iv) {
        imageLoader.load(context, url, iv, new ImageLoaderOptions().setPlaceHolder(placeHolder).setCircle(true));
    }

    public static void loadCircle(android.support.v4.app.Fragment supportFragment, String url, int placeHolder, ImageView iv) {
        imageLoader.load(supportFragment, url, iv, new ImageLoaderOptions().setPlaceHolder(placeHolder).setCircle(true));
    }

    public static void loadRoundedCorners(Context context, String url, int pixels, ImageView iv) {
        // Only the single radius is set; the corner radii and scale type stay at INVALID_VALUE.
        imageLoader.load(context, url, iv, new ImageLoaderOptions().setRadius(pixels));
    }

    public static void loadRoundedCorners(Context context, String url, int pixels, @ImageLoaderOptions.ScaleType int scaleType, ImageView iv) {
        imageLoader.load(context, url, iv, new ImageLoaderOptions().setRadius(pixels).setScaleType(scaleType));
    }


    public static void loadRoundedCorners(android.support.v4.app.Fragment supportFragment, String url, int pixels, ImageView iv) {
        imageLoader.load(supportFragment, url, iv, new ImageLoaderOptions().setRadius(pixels));
    }

    public static void loadRoundedCorners(Context context, @DrawableRes int resId, int pixels, ImageView iv) {
        imageLoader.load(context, resId, iv, new ImageLoaderOptions().setRadius(pixels));
    }

    public static void loadRoundedCorners(Context context, @DrawableRes int resId, int topLeftPixels, int topRightPixels, int bottomLeftPixels, int bottomRightPixels, ImageView iv) {
        // The four pixel values go to the corner fields, and the single radius stays at
        // INVALID_VALUE.
        imageLoader.load(context, resId, iv, new ImageLoaderOptions().setRadius(topLeftPixels, topRightPixels, bottomLeftPixels, bottomRightPixels));
    }

    public static void load(android.support.v4.app.Fragment supportFragment,String url,ImageView iv){
        imageLoader.load(supportFragment, url, iv, null);
    }

    public static void load(android.support.v4.app.Fragment supportFragment, String url, int placeHolder, ImageView iv) {
        imageLoader.load(supportFragment, url, iv, new ImageLoaderOptions().setPlaceHolder(placeHolder));
    }

    public static void load(Context context, String url, int placeHolder, ImageView iv) {
        imageLoader.load(context, url, iv, new ImageLoaderOptions().setPlaceHolder(placeHolder));
    }

    public static void load(Context context, String url, int resizeWidth, int resizeHeight, ImageView iv) {
        imageLoader.load(context, url, iv, new ImageLoaderOptions().setResizeWidth(resizeWidth).setResizeHeight(resizeHeight));
    }

    public static void load(Context context,String url,ImageView iv,ImageLoaderOptions imageLoaderOptions){
        imageLoader.load(context,url,iv,imageLoaderOptions);
    }


    public static void load(Fragment fragment ,String url,ImageView iv,ImageLoaderOptions imageLoaderOptions){
        imageLoader.load(fragment,url,iv,imageLoaderOptions);
    }

    public static void load(Context context, Uri uri, ImageView iv) {
        imageLoader.load(context,uri,iv,null);
    }

    public static void load(Context context,Uri uri,int resizeWidth,int resizeHeight,ImageView iv){
        // Height is set before width, but the two setters write separate fields, so the order has
        // no effect.
        imageLoader.load(context,uri,iv,new ImageLoaderOptions().setResizeHeight(resizeHeight).setResizeWidth(resizeWidth));
    }

    /**
     * Despite the load name, this returns the downloaded File as an Observable instead of filling
     * a view.
     */
    public static Observable<File> load(Context context, String url, int resizeWidth, int resizeHeight) {
        return imageLoader.loadToFile(context, url, new ImageLoaderOptions().setResizeWidth(resizeWidth).setResizeHeight(resizeHeight));
    }

    public static Observable<Bitmap> downLoadToBitmap(String url) {
        // Uses the context from MyApplication.getContext() and null options, so it can be called
        // with no view or screen at hand.
        return imageLoader.loadToBitmap(MyApplication.getContext(),url,null);
    }

    public static Observable<File> downLoadToFile(String url) {
        return imageLoader.loadToFile(MyApplication.getContext(), url, null);
    }

    public static Observable<ProgressResource<File>> loadAndMonitor(android.support.v4.app.Fragment fragment,String url,ImageView iv){
       return imageLoader.loadAndMonitor(fragment,url,iv,null);
    }

    public static void clearAllCache(){
        imageLoader.clearAllCache();
    }


    /**
     * Color resource ids that loadWithRandomColor chooses from as a placeholder.
     */
    private static final  int[] PREVIEW_COLORS = new int[]{
            R.color.holo_blue_light,
            R.color.holo_green_light,
            R.color.holo_orange_light,
            R.color.holo_purple_light,
            R.color.holo_red_light
    };


    public static void loadWithRandomColor(String imageUrl ,ImageView imageView){
        // nextInt(5) returns 0 to 4, one index per color, so each call picks one of the five
        // colors using a new Random; the id then goes through load(String, int, ImageView), which
        // does nothing when imageView is null.
        load(imageUrl, PREVIEW_COLORS[new Random().nextInt(PREVIEW_COLORS.length)], imageView);
    }

}
