/*
 * Static shortcuts over the ARouter singleton that build postcards from a path or Uri, look up
 * service implementations by class, and navigate to a URL string, optionally for a result.
 */
package com.veldatia.core.router;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class RouterUtils {
    /**
     * Throws, so the utility class can't be instantiated even by reflection.
     */
    private RouterUtils() {
        throw new AssertionError();
    }

    public static ARouter getInstance() {
        return ARouter.getInstance();
    }

    public static Postcard getPostcard(String path) {
        return ARouter.getInstance().build(path);
    }

    public static Postcard getPostcard(Uri uri) {
        return ARouter.getInstance().build(uri);
    }

    public static <T> T navigation(Class<? extends T> service) {
        return RouterUtils.getInstance().navigation(service);
    }

    public static void navigation(String url) {
        RouterUtils.getPostcard(Uri.parse(url)).navigation();
    }

    /**
     * Parses the string into a Uri and starts the route from act with requestCode, so act receives
     * the result.
     */
    public static void navigation(String url, Activity act, int requestCode) {
        RouterUtils.getPostcard(Uri.parse(url)).navigation(act, requestCode);
    }
}
