package com.veldatia.one.utils;

import android.text.TextUtils;

import com.veldatia.core.util.AppUtils;
import com.belnofen.common_library.common.UserRepository;

import java.net.URLDecoder;

/**
 * Helpers for the links the app opens in its web views and takes from its scheme.
 */
public class UrlUtils {

    private UrlUtils() {
        throw new AssertionError();
    }

    /**
     * Appends the user's token and user_key and the app version and device to a web link, so the
     * page knows who asks. A link that already carries a token keeps it.
     */
    public static String handleUrl(String url) {
        return handleUrl(url, true);
    }

    /**
     * Like handleUrl(url); with appendToken false only the app version and device are added.
     * For example "https://h/p" becomes "https://h/p?token=T&user_key=K&app_version=V&app_device=Android".
     */
    public static String handleUrl(String url, boolean appendToken) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        if (appendToken && !url.contains("token=")) {
            builder.append(separator).append("token=").append(UserRepository.getToken());
            builder.append('&').append("user_key=").append(UserRepository.getUserKey());
            separator = '&';
        }
        builder.append(separator).append("app_version=").append(AppUtils.getVersionName());
        builder.append('&').append("app_device=").append("Android");
        return builder.toString();
    }

    /**
     * Decodes the parameter part of a scheme link. A lone "%" and every "+" are escaped first so
     * they stay literal: "50%+1" decodes to "50%+1", "a%20b" to "a b".
     */
    public static String replaceAndDecode(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        String result = params;
        try {
            result = result.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            result = result.replaceAll("\\+", "%2B");
            result = URLDecoder.decode(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
