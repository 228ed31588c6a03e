package com.veldatia.core.util.image;

import android.text.TextUtils;

/**
 * Asks the image CDN for the WebP form of a picture by appending "/format/webp".
 */
public class WebpUtils {

    private static final String WEBP_SUFFIX = "/format/webp";

    public static String toWebp(String url) {
        if (TextUtils.isEmpty(url) || url.endsWith(WEBP_SUFFIX) || url.endsWith(".gif")) {
            return url;
        }
        return url + WEBP_SUFFIX;
    }
}
