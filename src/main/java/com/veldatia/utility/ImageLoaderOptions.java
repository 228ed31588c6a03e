package com.veldatia.utility;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veldatia.core.app.AppBuild;
import com.veldatia.one.R;

/**
 * Universal Image Loader display options of the older screens: the image given stands in while
 * loading, on failure and for an empty URI (0: none).
 */
public class ImageLoaderOptions {

    public static DisplayImageOptions global() {
        return custom(0);
    }

    public static DisplayImageOptions global(int resId) {
        return custom(resId);
    }

    public static DisplayImageOptions avatar() {
        return custom(R.drawable.default_avatar);
    }

    /**
     * A soft colour picked at random stands in while loading, on failure and for an empty URI.
     */
    public static DisplayImageOptions randomColor() {
        return solid(new ColorDrawable(Color.HSVToColor(new float[]{(float) (Math.random() * 360), 0.2f, 0.95f})));
    }

    /** The colour resource given stands in while loading, on failure and for an empty URI. */
    public static DisplayImageOptions color(int colorResId) {
        return solid(new ColorDrawable(ContextCompat.getColor(AppBuild.getApplication(), colorResId)));
    }

    private static DisplayImageOptions solid(ColorDrawable color) {
        return new DisplayImageOptions.Builder().showImageOnLoading(color).showImageForEmptyUri(color)
                .showImageOnFail(color).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions custom(int resId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
                .showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static DisplayImageOptions food() {
        return custom(R.drawable.img_default_food);
    }
}
