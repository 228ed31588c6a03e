package com.belnofen.common_library.utils

import android.net.Uri
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.veldatia.one.app.home.util.UrlParamsUtils as AppUrlParamsUtils

/**
 * Query parameters for the app's web pages.
 */
object UrlParamsUtils {

    /**
     * Appends key=value to url, after "?" or "&" as the url needs; the value is URL-encoded.
     * A null url gives an empty string.
     */
    @JvmStatic
    fun urlAppendParams(url: String?, key: String, value: String?): String {
        if (url == null) {
            return ""
        }
        val separator = if (url.contains("?")) "&" else "?"
        return url + separator + key + "=" + Uri.encode(value ?: "")
    }

    @JvmStatic
    fun urlAppendParam(url: String?, vararg params: Pair<String, String?>): String {
        var result = url ?: return ""
        params.forEach { result = urlAppendParams(result, it.first, it.second) }
        return result
    }

    /**
     * The app's own parameters (token, version, scale, ...) without back=top, so the page's back
     * button goes back through the page history.
     */
    @JvmStatic
    fun JoiningTogetherUrlParamsBack(url: String, isQuiz: Boolean): String {
        return AppUrlParamsUtils.JoiningTogetherUrlParams(url, isQuiz).replace("&back=top", "")
    }

    @JvmStatic
    fun getBabyUrl(url: String?): String = AppUrlParamsUtils.getBabyUrl(url)

    @JvmStatic
    fun getParentUrl(url: String?): String = AppUrlParamsUtils.getParentUrl(url)

    /**
     * Opens the pregnancy log page for the day of date.
     */
    @JvmStatic
    @JvmOverloads
    fun toPregnancyLogRecordView(pageFrom: String, date: Date = Date()) {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        toCommonBrowserActivity("", urlAppendParam(DietitianUrlUtils.getBreedPregnancyLogUrl,
            "pageFrom" to pageFrom, "date" to day))
    }
}
