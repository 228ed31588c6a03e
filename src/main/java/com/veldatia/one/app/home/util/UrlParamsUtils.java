/*
 * Appends the query parameters that web pages read: either the full set of app parameters, or the
 * current family member's token or id.
 */
package com.veldatia.one.app.home.util;

import android.text.TextUtils;

import com.veldatia.core.http.BlackTech;
import com.veldatia.core.util.AppUtils;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.utils.family.FamilyRoleHelper;

/**
 * <pre>
 *      desc   : 链接参数处理工具类
 * </pre>
 */
public class UrlParamsUtils {

    /**
     * Throws, so no instance can be made, not even through reflection.
     */
    private UrlParamsUtils() {
        throw new AssertionError();
    }

    /**
     * 添加app必要参数
     *
     * @return 添加后的url
     */
    public static String JoiningTogetherUrlParams(String url, boolean isQuiz) {
        StringBuilder urlBuilder = new StringBuilder().append(url);
        urlBuilder.append("?").append("token=").append(UserRepository.getToken());
        urlBuilder.append("&").append("debug=").append(!BlackTech.isApiProduction());
        urlBuilder.append("&").append("quiz=").append(isQuiz);
        urlBuilder.append("&").append("app_version=").append(AppUtils.getVersionName());
        urlBuilder.append("&").append("app_device=").append("Android");
        urlBuilder.append("&").append("back=").append("top");
        if (OnePreference.getWeightScale() == null) {
            urlBuilder.append("&").append("scale=").append("false");
        } else {
            urlBuilder.append("&").append("scale=").append("true");
        }
        return urlBuilder.toString();
    }

    public static String getParentUrl(String url) {
        // Empty or null input returns a single space, not an empty string.
        if (TextUtils.isEmpty(url)) return " ";
        // The text token anywhere in the address, even inside a longer word, leaves it unchanged.
        if (url.contains("token")) return url;
        if (url.contains("?")) {
            return url + "&token=" + FamilyRoleHelper.INSTANCE.getCurrentRole().token;
        }
        return url + "?token=" + FamilyRoleHelper.INSTANCE.getCurrentRole().token;
    }

    public static String getBabyUrl(String url) {
        // Uses the current family role's id; example: page becomes page?babyId=<id>.
        return url + "?babyId=" + FamilyRoleHelper.INSTANCE.getCurrentRole().id;
    }
}
