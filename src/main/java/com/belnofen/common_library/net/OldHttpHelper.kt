/*
 * Bridges Rx string requests to the OkHttpCallback style and builds request payloads. The
 * subscribe extensions pass each emitted string to oldHttpSuccess and each error to oldHttpError;
 * both end with onFinish. They tie the subscription to an Activity when one is given. The
 * JsonParams extensions turn params into a JSON body or a string map. The basic-params helpers add
 * token, user key, app and device fields, plus App-Key unless the flag is set.
 */
package com.belnofen.common_library.net

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.veldatia.core.app.AppBuild
import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.http.ApiException
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppUtils
import com.belnofen.common_library.extensionfunc.addTo

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 处理网络请求返回值
 */
fun oldHttpSuccess(response: String?, okHttpCallback: OkHttpCallback?) {
    // Null or empty input reports a null JSONObject and finishes without any parsing.
    if (TextUtils.isEmpty(response)) {
        okHttpCallback?.ok(null as JSONObject?)
        okHttpCallback?.onFinish()
        return
    }
    // Trims characters up to space from both ends; a reply made only of such characters ends with
    // onFinish alone, with no ok call.
    val it = response?.trim { it <= ' ' }
    if (TextUtils.isEmpty(it)) {
        okHttpCallback?.onFinish()
        return
    }
    // Every nonblank reply is delivered first as raw text, then possibly again below in parsed
    // form.
    okHttpCallback?.ok(it)
    var json: Any? = null
    try {
        // 仅对以 { 或 [ 开头的内容做 JSON 解析，其余按原字符串处理
        if (it != null) {
            // Only text opening with a brace or bracket is parsed. Anything else, such as "ok",
            // stays a plain string and gets no second ok call.
            if (it.startsWith("{") || it.startsWith("[")) {
                val jsonTokener = JSONTokener(it)
                json = jsonTokener.nextValue()
            }
        }
        if (json == null) {
            json = it
        }
    } catch (e: JSONException) {
        // On malformed JSON, json stays null, so neither typed ok call runs, but onFinish still
        // does.
        e.printStackTrace()
    }
    if (json is JSONObject) {
        val jsonObject = json
        // Example: {"errors":[]} goes to ok(obj, true), while {"data":1} goes to ok(obj).
        if (jsonObject.has("errors")) {
            okHttpCallback?.ok(jsonObject, true)
        } else {
            okHttpCallback?.ok(jsonObject)
        }
    } else if (json is JSONArray) {
        okHttpCallback?.ok(json as JSONArray?)
    }

    okHttpCallback?.onFinish()
}

/**
 * 错误回调
 */
fun oldHttpError(throwable: Throwable, okHttpCallback: OkHttpCallback?) {
    // Only an ApiException reaches fail, once with the message and once with message and code; any
    // other error only finishes.
    if (throwable is ApiException) {
        okHttpCallback?.fail(throwable.message)
        okHttpCallback?.fail(throwable.message,throwable.code)
    }
    okHttpCallback?.onFinish()
}

/**
 * 对于没有收敛到net Repository的类，如果依旧使用OldHttpCallback进行回调，可以直接调用Observable的subscribeV2
 */
fun Observable<String>.subscribe(context: Context?, callback: OkHttpCallback?) {
    // This inner call resolves to Observable's own subscribe member, because members win over
    // extensions, so it does not recurse.
    val disposable = this.subscribe(
        Consumer {
            oldHttpSuccess(it, callback)
        },
        HttpErrorConsumer {
            oldHttpError(it, callback)
        }
    )
    // With a null or non-Activity context, nothing here disposes the subscription.
    if (disposable != null && context != null && context is Activity) {
        disposable.addTo(context)
    }
}

/**
 * 对于没有收敛到net Repository的类，如果依旧使用OldHttpCallback进行回调，可以直接调用Observable的subscribe
 */
fun Observable<String>.subscribeV2(context: Context?, callback: OkHttpCallback?) {
    val disposable = this.subscribe(
        Consumer {
            oldHttpSuccess(it, callback)
        },
        HttpErrorConsumer {
            oldHttpError(it, callback)
        }
    )
    // 兼容context为空的情况，尽量要让context不空传入进来，不传context只要页面finish，那么如果请求还在也会继续执行回调的
    if (disposable != null && context != null && context is Activity) {
        disposable.addTo(context)
    }
}

/**
 * params实体转RequestBody，用于提交JSON
 */
fun JsonParams.toRequestBody(): RequestBody {
    // Sends the params' toString output verbatim as a UTF-8 JSON body.
    val json = toString()
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
}

/**
 * params实体转Map，用于表单提交
 */
fun JsonParams.toMap(): Map<String, String> {
    val result = mutableMapOf<String, String>()
    try {
        val json = toJson()
        val iterator = json.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // Each top-level value is stringified, so nested objects and arrays arrive as JSON
            // text; an exception returns the entries gathered so far.
            val value = json[key].toString()
            result[key] = value
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * Writes the shared client fields into this map in place, replacing same-named keys, and returns
 * the same map for chaining.
 */
fun HashMap<String, Any>.addBasicParams(isFoodOriFood: Boolean): HashMap<String, Any> {
    this["token"] = BaseUserRepository.getToken()
    this["user_key"] = BaseUserRepository.getUserKey()
    this["app_version"] = AppUtils.getVersionName()
    this["app_device"] = "Android"
    this["os_version"] = AppUtils.getOsVersion()
    this["phone_model"] = AppUtils.getPhoneModel()
    this["channel"] = AppUtils.getChannel(AppBuild.getApplication() as Context)
    if (!isFoodOriFood)
        this["App-Key"] = "one"
    return this
}

/**
 * params实体转Map，用于表单提交 带基本配置参数
 */
fun JsonParams.toBasicMap(isFoodOriFood: Boolean): Map<String, String> {
    val result = mutableMapOf<String, String>()
    try {
        val json = toJson()
        val iterator = json.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = json[key].toString()
            result[key] = value
        }

        // Basic fields are written after the caller's keys, so they overwrite any caller value
        // under the same name.
        result["token"] = BaseUserRepository.getToken()
        result["user_key"] = BaseUserRepository.getUserKey()
        result["app_version"] = AppUtils.getVersionName()
        result["app_device"] = "Android"
        result["os_version"] = AppUtils.getOsVersion()
        result["phone_model"] = AppUtils.getPhoneModel()
        result["channel"] = AppUtils.getChannel(AppBuild.getApplication() as Context)
        if (!isFoodOriFood)
            result["App-Key"] = "one"
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * params实体增加基本参数 BaseParams
 */
fun JsonParams.toBasicJsonParams(isFoodOriFood: Boolean): JsonParams {
    // Mutates this JsonParams rather than a copy; an exception partway through leaves only the
    // fields added before it.
    try {
        put("token", BaseUserRepository.getToken())
        put("user_key", BaseUserRepository.getUserKey())
        put("app_version", AppUtils.getVersionName())
        put("app_device", "Android")
        put("os_version", AppUtils.getOsVersion())
        put("phone_model", AppUtils.getPhoneModel())
        put("channel", AppUtils.getChannel(AppBuild.getApplication() as Context))
        if (!isFoodOriFood)
            put("App-Key", "one")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

/** [subscribeV2] called with the Observable as its first argument. */
@Suppress("UNCHECKED_CAST")
@JvmName("subscribeV2Observable")
fun subscribeV2(observable: Observable<String?>, context: Context?, callback: OkHttpCallback?) =
    (observable as Observable<String>).subscribeV2(context, callback)
