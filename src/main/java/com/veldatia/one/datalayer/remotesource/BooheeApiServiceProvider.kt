/*
 * Builds Retrofit service instances for the backend and sends each one to a subdomain chosen from
 * its interface. There are three lazily built Retrofit builders. They share the error and
 * server-date interceptors and differ only in the request interceptor, which rewrites the URL and
 * adds identity headers. The getters pick a builder, set a base URL made of scheme, subdomain and
 * environment suffix, and create the interface. Scheme and suffix are read from BlackTech settings
 * on every access, so each request is rewritten for the environment current when it is sent, not
 * when its service was created; JSON bodies that report errors become an ApiException thrown from
 * the interceptor chain.
 */
package com.veldatia.one.datalayer.remotesource

import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.util.IOUtils
import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.ApiException
import com.veldatia.core.http.BlackTech
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.app.live.http.api.LiveApiService
import com.veldatia.one.datalayer.api.BabyHealthApiService
import com.veldatia.one.datalayer.api.BingoApi
import com.veldatia.one.datalayer.api.ColumbusApi
import com.veldatia.one.datalayer.api.ColumbusService
import com.veldatia.one.datalayer.api.ContentApiService
import com.veldatia.one.datalayer.api.CourseApiService
import com.veldatia.one.datalayer.api.DietPackageApiService
import com.veldatia.one.datalayer.api.HealthCheckInApiService
import com.veldatia.one.datalayer.api.HealthyApi
import com.veldatia.one.datalayer.api.MessengerApi
import com.veldatia.one.datalayer.api.PassportApi
import com.veldatia.one.datalayer.api.RecordApiService
import com.veldatia.one.datalayer.api.SeafarerApi
import com.veldatia.one.datalayer.api.ShopApiService
import com.veldatia.one.datalayer.api.StatusApi
import com.veldatia.one.datalayer.api.StatusApiService
import com.veldatia.one.datalayer.api.UserRecordApiService
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.model.status.ApiErrorResultV2
import com.google.gson.Gson
import com.belnofen.common_library.net.ApiErrorsResult
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

object BooheeApiServiceProvider {

    /**
     * Application interceptors run in the order they are added. requestInterceptor therefore
     * rewrites the request before the others see it. errorHandleInterceptor gets the response
     * after responseDateInterceptor has recorded the server date. Debug interceptors, added last,
     * sit nearest the network and see the rewritten request.
     */
    private val builder: Retrofit.Builder by lazy {
        var builderOkhttp = OkHttpClient.Builder()
                .addInterceptor(requestInterceptor)
                .addInterceptor(errorHandleInterceptor)
                .addInterceptor(responseDateInterceptor)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
        // Debug interceptors must be added after the three fixed ones so they keep their place at
        // the end of the chain.
        builderOkhttp = createInterceptor(builderOkhttp)
        val okHttpClient =
                builderOkhttp.build()
        // The builder is returned without a base URL. Each getter sets one on this shared instance
        // per call.
        Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
    }
    /**
     * Same chain as builder, except that httpRequestInterceptor leaves the URL scheme as it is.
     */
    private val httpBuilder: Retrofit.Builder by lazy {
        var builderHttpOkhttp = OkHttpClient.Builder()
                .addInterceptor(httpRequestInterceptor)
                .addInterceptor(errorHandleInterceptor)
                .addInterceptor(responseDateInterceptor)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
        builderHttpOkhttp = createInterceptor(builderHttpOkhttp)
        val okHttpClient =
                builderHttpOkhttp.build()
        Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
    }

    /**
     * Same chain as httpBuilder, except that the request interceptor sends App-Key "ifood" instead
     * of "one".
     */
    private val httpIfoodBuilder: Retrofit.Builder by lazy {
        var builderHttpOkhttp = OkHttpClient.Builder()
                .addInterceptor(httpRequestIfoodInterceptor)
                .addInterceptor(errorHandleInterceptor)
                .addInterceptor(responseDateInterceptor)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
        builderHttpOkhttp = createInterceptor(builderHttpOkhttp)
        val okHttpClient =
                builderHttpOkhttp.build()
        Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
    }
    fun <T> getApiService(clazz: Class<T>): T {
        return synchronized(builder) { builder.baseUrl(getBaseUrl(getDomainName(clazz))).build() }
                .create(clazz)
    }
    /**
     * The caller's domainName skips getDomainName. For example, "passport" becomes scheme +
     * "passport" + subHost.
     */
    fun <T> getApiService(domainName: String, clazz: Class<T>): T {
        return synchronized(builder) { builder.baseUrl(getBaseUrl(domainName)).build() }
                .create(clazz)
    }

    /**
     * Resolves the subdomain the same way as getApiService but uses the ifood chain.
     */
    fun <T> getApiAddIfoodService(clazz: Class<T>): T {
        return synchronized(httpIfoodBuilder) { httpIfoodBuilder.baseUrl(getBaseUrl(getDomainName(clazz))).build() }
                .create(clazz)
    }


    /**
     * getHttpBaseUrl builds the same string as getBaseUrl. The only difference from getApiService
     * is the interceptor, which does not rewrite the scheme per request.
     */
    fun <T> getHttpApiService(clazz: Class<T>): T {
        return synchronized(httpBuilder) { httpBuilder.baseUrl(getHttpBaseUrl(getDomainName(clazz))).build() }
                .create(clazz)
    }

    /**
     * Returns the same builder it was given, with the debug interceptors from AppBuild added only
     * in debug builds.
     */
    private fun createInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (AppBuild.getDebug()) {
            val interceptors = AppBuild.getInterceptors()
            for (interceptor in interceptors) {
                builder.addInterceptor(interceptor)
            }
        }
        return builder
    }

    /**
     * The getter creates a new Interceptor on every access. Each lazy builder reads it once.
     */
    private val errorHandleInterceptor: Interceptor
        get() = Interceptor { chain ->
            val request = chain.request()
            val response =
                    if (!TextUtils.isEmpty(request.header("coroutine")))
                        chain.proceed(chain.request())
                    else {
                        val resp = chain.proceed(chain.request())
            val body = resp.body()
            // An unknown length (-1, e.g. chunked) is not 0, so such bodies are still inspected;
            // only known-empty bodies are skipped.
            if (body != null && body.contentLength() != 0L) {
                var source = body.source()
                // Requesting Long.MAX_VALUE buffers the whole body. Reading from a clone of the
                // buffer leaves the bytes in place, so the Gson converter still gets the full
                // body.
                source.request(Long.MAX_VALUE)
                var buffer = source.buffer()
                // Decodes as UTF-8 whatever charset the Content-Type declares.
                var charset = IOUtils.UTF8
                var bodyString = buffer.clone()
                        .readString(charset)
                // First error format: an object with an errors array. Only the first entry is
                // used; a null message becomes "" and a null code becomes -1.
                if (bodyString.startsWith("{")) {
                    var result = gson.fromJson<ApiErrorsResult>(bodyString,
                                                                ApiErrorsResult::class.java)
                    if (result != null) {
                        val errors = result.errors
                        if (errors != null && errors.size > 0) {
                            throw ApiException(errors[0].message ?: "", errors[0].code ?: -1)
                        }
                    }
                }
                // Second error format: an object holding both "success" and "msg". For example,
                // {"success":false,"msg":"x"} throws ApiException("x"); arrays and objects without
                // both keys pass.
                val nextVal = JSONTokener(bodyString).nextValue()
                if (nextVal is JSONObject) {
                    if (nextVal.has("success") && nextVal.has("msg")) {
                        val apiErrorResultV2 = gson.fromJson(bodyString,
                                                             ApiErrorResultV2::class.java)
                        if (!apiErrorResultV2.success) {
                            throw ApiException(apiErrorResultV2.msg ?: "")
                        }
                    }
                }
            }
            // The response is returned with its body still unread, ready for the converter.
            resp
                    }
                    response
        }
    /**
     * Rewrites scheme and environment suffix to the current settings, then adds identity and
     * device headers before sending.
     */
    private val requestInterceptor: Interceptor
        get() = Interceptor { chain ->
            var url = chain!!.request()
                    .url()
                    .toString()
            val builder = chain.request().newBuilder()
            val refreshParam = chain.request()
                    .url()
                    .host()
            // The first host label, e.g. "food" from "food.veldatia.com". Only scheme and suffix
            // are rewritten, so this label matches the final URL's.
            val hostSplit = refreshParam?.substring(0, refreshParam.indexOf("."))
            val localScheme = scheme
            val localHost = subHost
            if (url.contains("https://") && localScheme != "https://") {
                url = url.replace("https://", localScheme)
            } else if (url.contains("http://") && localScheme != "http://") {
                url = url.replace("http://", localScheme)
            }
            when {
                url.contains(".iboohee.cn") && localHost != ".iboohee.cn" -> {
                    url = url.replace(".iboohee.cn", localHost)
                }
                url.contains(".veldatia.com") && localHost != ".veldatia.com" -> {
                    url = url.replace(".veldatia.com", localHost)
                }
                url.contains(".iboohee.com") && localHost != ".iboohee.com" -> {
                    url = url.replace(".iboohee.com", localHost)
                }
            }
            // newBuilder never returns null here, so this block always runs.
            builder?.let {
                val uri = Uri.parse(url)
                // If the user repository has no token, the configured "request_token" value is
                // sent instead. userKey below falls back to "request_userKey" the same way.
                val token = if (TextUtils.isEmpty(UserRepository.getToken())) AppBuild.getConfiguration(
                        "request_token") as String
                else
                    UserRepository.getToken()
                val userKey = if (TextUtils.isEmpty(UserRepository.getUserKey())) AppBuild.getConfiguration(
                        "request_userKey") as String
                else
                    UserRepository.getUserKey()

                // header() replaces any value already set under the same name, so these override
                // headers declared on the service interface. Host is taken from the rewritten URL
                // so it names the rewritten target.
                builder.header("App-Version",
                               AppUtils.getVersionName())
                        .header("App-Device", "Android")
                        .header("Version-Code",
                                AppUtils.getVersionCode()
                                        .toString())
                        .header("Os-Version", AppUtils.getOsVersion())
                        .header("Phone-Model", AppUtils.getPhoneModel())
                        .header("Host", uri.host)
                        .header("Accept", "application/json")
                        .header("User-Agent", "boohee/android")
                        .header("token", token)
                        .header("User-Key", userKey)
                        .header("channel",
                                AppUtils.getChannel(com.veldatia.one.MyApplication.getContext()))
                        .header("Utc-Offset",
                                DateHelper.getOffsetFromUtc().toString())
                        .header("Device-Token", AppUtils.getIMEI())
            }
            // App-Key is sent for every host except those whose first label is "food" or "ifood",
            // in any letter case.
            if (!hostSplit.equals("food", ignoreCase = true) && !hostSplit.equals(
                            "ifood",
                            ignoreCase = true)) {
                builder?.header("App-Key", "one")
            }
            // The request goes out with the rewritten URL string, not the one Retrofit built.
            chain.proceed((builder?.url(url)?.build()))
        }
    private fun getBaseUrl(subDomain: String): String {
        return scheme + getHost(subDomain)
    }
    /**
     * Builds the same string as getBaseUrl.
     */
    private fun getHttpBaseUrl(subDomain: String): String {
        return scheme + getHost(subDomain)
    }
    /**
     * Same as requestInterceptor but without the scheme rewrite, so the URL keeps the scheme it
     * was created with.
     */
    private val httpRequestInterceptor: Interceptor
        get() = Interceptor { chain ->
            var url = chain!!.request()
                    .url()
                    .toString()
            val builder = chain.request().newBuilder()
            val refreshParam = chain.request()
                    .url()
                    .host()
            val hostSplit = refreshParam?.substring(0, refreshParam.indexOf("."))
            // The suffix rewrite and header set below match requestInterceptor step for step.
            val localHost = subHost
            when {
                url.contains(".iboohee.cn") && localHost != ".iboohee.cn" -> {
                    url = url.replace(".iboohee.cn", localHost)
                }
                url.contains(".veldatia.com") && localHost != ".veldatia.com" -> {
                    url = url.replace(".veldatia.com", localHost)
                }
                url.contains(".iboohee.com") && localHost != ".iboohee.com" -> {
                    url = url.replace(".iboohee.com", localHost)
                }
            }
            builder?.let {
                val uri = Uri.parse(url)
                val token = if (TextUtils.isEmpty(UserRepository.getToken())) AppBuild.getConfiguration(
                        "request_token") as String
                else
                    UserRepository.getToken()
                val userKey = if (TextUtils.isEmpty(UserRepository.getUserKey())) AppBuild.getConfiguration(
                        "request_userKey") as String
                else
                    UserRepository.getUserKey()

                builder.header("App-Version",
                               AppUtils.getVersionName())
                        .header("App-Device", "Android")
                        .header("Version-Code",
                                AppUtils.getVersionCode()
                                        .toString())
                        .header("Os-Version", AppUtils.getOsVersion())
                        .header("Phone-Model", AppUtils.getPhoneModel())
                        .header("Host", uri.host)
                        .header("Accept", "application/json")
                        .header("User-Agent", "boohee/android")
                        .header("token", token)
                        .header("User-Key", userKey)
                        .header("channel",
                                AppUtils.getChannel(com.veldatia.one.MyApplication.getContext()))
                        .header("Utc-Offset",
                                DateHelper.getOffsetFromUtc().toString())
                        .header("Device-Token", AppUtils.getIMEI())
            }
            if (!hostSplit.equals("food", ignoreCase = true) && !hostSplit.equals(
                            "ifood",
                            ignoreCase = true)) {
                builder?.header("App-Key", "one")
            }
            chain.proceed((builder?.url(url)?.build()))
        }


    /**
     * Same as httpRequestInterceptor except for the App-Key value.
     */
    private val httpRequestIfoodInterceptor: Interceptor
        get() = Interceptor { chain ->
            var url = chain!!.request()
                    .url()
                    .toString()
            val builder = chain.request().newBuilder()
            val refreshParam = chain.request()
                    .url()
                    .host()
            val hostSplit = refreshParam?.substring(0, refreshParam.indexOf("."))
            val localHost = subHost
            when {
                url.contains(".iboohee.cn") && localHost != ".iboohee.cn" -> {
                    url = url.replace(".iboohee.cn", localHost)
                }
                url.contains(".veldatia.com") && localHost != ".veldatia.com" -> {
                    url = url.replace(".veldatia.com", localHost)
                }
                url.contains(".iboohee.com") && localHost != ".iboohee.com" -> {
                    url = url.replace(".iboohee.com", localHost)
                }
            }
            builder?.let {
                val uri = Uri.parse(url)
                val token = if (TextUtils.isEmpty(UserRepository.getToken())) AppBuild.getConfiguration(
                        "request_token") as String
                else
                    UserRepository.getToken()
                val userKey = if (TextUtils.isEmpty(UserRepository.getUserKey())) AppBuild.getConfiguration(
                        "request_userKey") as String
                else
                    UserRepository.getUserKey()

                builder.header("App-Version",
                               AppUtils.getVersionName())
                        .header("App-Device", "Android")
                        .header("Version-Code",
                                AppUtils.getVersionCode()
                                        .toString())
                        .header("Os-Version", AppUtils.getOsVersion())
                        .header("Phone-Model", AppUtils.getPhoneModel())
                        .header("Host", uri.host)
                        .header("Accept", "application/json")
                        .header("User-Agent", "boohee/android")
                        .header("token", token)
                        .header("User-Key", userKey)
                        .header("channel",
                                AppUtils.getChannel(com.veldatia.one.MyApplication.getContext()))
                        .header("Utc-Offset",
                                DateHelper.getOffsetFromUtc().toString())
                        .header("Device-Token", AppUtils.getIMEI())
            }
            if (!hostSplit.equals("food", ignoreCase = true) && !hostSplit.equals(
                            "ifood",
                            ignoreCase = true)) {
                // Hosts not labelled food or ifood get App-Key "ifood" on this chain.
                builder?.header("App-Key", "ifood")
            }
            chain.proceed((builder?.url(url)?.build()))
        }

    /**
     * Matches on simple name only, so an interface with the same simple name in another package
     * maps the same way. Unlisted interfaces go to "one". DOMAIN_SHOP and DOMAIN_HEALTH_CHECK_IN
     * also equal "status", so those services share the status host.
     */
    private fun <T> getDomainName(clazz: Class<T>): String {
        val className = clazz.simpleName
        return when (className) {
            MessengerApi::class.java.simpleName -> DOMAIN_MESSENGER

            StatusApiService::class.java.simpleName -> DOMAIN_STATUS

            ShopApiService::class.java.simpleName -> DOMAIN_SHOP

            ContentApiService::class.java.simpleName -> DOMAIN_CONTENT

            LiveApiService::class.java.simpleName -> DOMAIN_CONTENT

            BabyHealthApiService::class.java.simpleName -> DOMAIN_RECORD

            HealthCheckInApiService::class.java.simpleName -> DOMAIN_HEALTH_CHECK_IN

            UserRecordApiService::class.java.simpleName -> DOMAIN_RECORD

            CourseApiService::class.java.simpleName -> DOMAIN_CONTENT

            ColumbusService::class.java.simpleName -> DOMAIN_COLUMBUS

            ColumbusApi::class.java.simpleName -> DOMAIN_COLUMBUS

            RecordApiService::class.java.simpleName -> DOMAIN_RECORD

            BingoApi::class.java.simpleName -> DOMAIN_CONTENT

            StatusApi::class.java.simpleName -> DOMAIN_STATUS

            MessengerApi::class.java.simpleName -> DOMAIN_MESSENGER

            DietPackageApiService::class.java.simpleName -> DOMAIN_RECORD

            PassportApi::class.java.simpleName -> DOMAIN_PASSPORT

            HealthyApi::class.java.simpleName -> DOMAIN_HEALTHY

            SeafarerApi::class.java.simpleName -> DOMAIN_SEAFARER

            else -> DOMAIN_ONE
        }
    }
    /**
     * Joins the subdomain with the current environment suffix, e.g. "bingo" + ".iboohee.com".
     */
    private fun getHost(domain: String): String {
        return domain + subHost
    }
    private val logInterceptor: HttpLoggingInterceptor
        get() {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return httpLoggingInterceptor
        }

    /**
     * Records the server's Date header through TimeUtils on each successful call.
     */
    private val responseDateInterceptor: Interceptor
        get() = Interceptor { chain ->
            try {
                val response = chain.proceed(chain.request())
                TimeUtils.calOffsetServerTimeAndSave(
                        response.header("date"))
                response
            } catch (e: SocketTimeoutException) {
                // A read or connect timeout is retried once. The retried response's date is not
                // recorded. A second timeout, or any other IOException, reaches the caller.
                chain.proceed(chain.request())
            }

        }
    /**
     * Read on every access: "QA" and "RC" pick their suffixes, and any other value, including
     * null, picks release.
     */
    private val subHost: String
        get() {
            var subHost: String?
            when (BlackTech.getApiEnvironment()) {
                "QA" -> subHost = BASE_QA
                "RC" -> subHost = BASE_RC
                else -> subHost = BASE_RELEASE
            }
            return subHost
        }
    private val scheme: String
        get() {
            val isHttpsEnabled = BlackTech.isRemotehttps() && BlackTech.isLocalhttps()
            return if (isHttpsEnabled)
                "https://"
            else
                "http://"
        }
    /**
     * The interceptors compare URLs against these same strings written out as literals, so
     * changing a value here means changing the matching literal there.
     */
    private const val BASE_QA = ".iboohee.cn"
    private const val BASE_RC = ".iboohee.com"
    private const val BASE_RELEASE = ".veldatia.com"
    // Subdomain
    private const val DOMAIN_ONE = "one"
    private const val DOMAIN_STATUS = "status"
    /**
     * The content services resolve to the "bingo" subdomain.
     */
    private const val DOMAIN_CONTENT = "bingo"
    private const val DOMAIN_SEAFARER = "seafarer"
    private const val DOMAIN_HEALTH_CHECK_IN = "status"
    private const val DOMAIN_COLUMBUS = "columbus"
    private const val DOMAIN_MESSENGER = "messenger"
    private const val DOMAIN_RECORD = "record"
    private const val DOMAIN_SHOP = "status"
    private const val DOMAIN_PASSPORT = "passport"
    private const val DOMAIN_HEALTHY = "healthy"
    /**
     * Shared Gson used by errorHandleInterceptor to parse error bodies.
     */
    internal val gson = Gson()
}
