package com.veldatia.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;

/**
 * The older screens' view helpers: common_library's ViewUtils and showing a local picture.
 */
public class ViewUtils extends com.belnofen.common_library.utils.ViewUtils {

    public static void initImageView(Context context, Uri uri, ImageView imageView) {
        ImageLoaderProxy.load(context, uri, imageView);
    }
}
