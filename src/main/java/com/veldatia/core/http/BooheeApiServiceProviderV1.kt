/*
 * Builds Retrofit services for the app's API hosts from a subdomain, an environment suffix and a
 * scheme, using one of three lazily built, shared Retrofit builders. The builders differ only in
 * their first interceptor. That interceptor rewrites each outgoing URL to the current environment
 * (one of them also rewrites the scheme) and adds app, device and user headers. Every request then
 * passes an interceptor that turns error payloads into ApiException and one that stores the server
 * clock offset from the Date header. Environment and scheme are re-read on every request, so a
 * runtime switch also redirects services created earlier.
 */
package com.veldatia.core.http

import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.util.IOUtils
import com.veldatia.core.app.AppBuild
import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.http.util.ApiErrorResultV3
import com.veldatia.core.http.util.ApiErrorsResultV1
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.TimeUtils
import com.google.gson.Gson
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

object BooheeApiServiceProviderV1 {

    /**
     * Used only by errorHandleInterceptor to map error bodies onto the v1 and v3 error classes.
     */
    private val gson = Gson()

    /**
     * Subdomain prefixes that getHost joins with the environment suffix; DOMAIN_ONE is also sent
     * as the App-Key header value.
     */
    private const val DOMAIN_MESSENGER = "messenger"
    private const val DOMAIN_PASSPORT = "passport"
    private const val DOMAIN_STATUS = "status"
    private const val DOMAIN_COLUMBUS = "columbus"
    private const val DOMAIN_ONE = "one"
    private const val DOMAIN_RECORD = "record"
    private const val DOMAIN_CONTENT = "bingo"
    private const val DOMAIN_SHOP = "status"
    private const val DOMAIN_HEALTH_CHECK_IN = "status"

    /**
     * Lazy, so the interceptor properties declared further down this object are already
     * initialized when the client is built; one instance is shared by every getApiService call.
     */
    private val builder: Retrofit.Builder by lazy {
        // Application interceptors run in the order added: the URL and header rewrite runs first,
        // and responses travel back through responseDateInterceptor before errorHandleInterceptor.
        val okHttpBuilder = OkHttpClient.Builder()
                .addInterceptor(requestInterceptor)
                .addInterceptor(errorHandleInterceptor)
                .addInterceptor(responseDateInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
        // Extra debug interceptors go after the three fixed ones and before the logger.
        okHttpBuilder.createInterceptor()
        if (AppBuild.getDebug()) {
            // Added last, so it logs the request as already rewritten and the response before any
            // other interceptor handles it.
            okHttpBuilder.addInterceptor(logInterceptor)
        }
        val client = okHttpBuilder
                .build()

        // No baseUrl is set here; each getter sets it on this shared builder just before building.
        Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
    }

    /**
     * 区别于 builder, 这里的 OkHttpClient 用 httpRequestInterceptor 代替了 requestInterceptor
     */
    private val httpBuilder: Retrofit.Builder by lazy {
        // Same chain as builder, but its first interceptor rewrites only the environment suffix
        // and never the scheme.
        val okHttpBuilder = OkHttpClient.Builder()
                .addInterceptor(httpRequestInterceptor)
                .addInterceptor(errorHandleInterceptor)
                .addInterceptor(responseDateInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
        okHttpBuilder.createInterceptor()
        if (AppBuild.getDebug()) {
            okHttpBuilder.addInterceptor(logInterceptor)
        }
        val client = okHttpBuilder
                .build()

        Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
    }

    /**
     * 区别于 builder, 这里的 OkHttpClient 用 httpRequestIfoodInterceptor 代替了 requestInterceptor
     */
    private
    /**
     * Same chain as httpBuilder, except its first interceptor sends a different App-Key value.
     */
    val httpIfoodBuilder: Retrofit.Builder by lazy {
        val okHttpBuilder = OkHttpClient.Builder()
                .addInterceptor(httpRequestIfoodInterceptor)
                .addInterceptor(errorHandleInterceptor)
                .addInterceptor(responseDateInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
        okHttpBuilder.createInterceptor()
        if (AppBuild.getDebug()) {
            okHttpBuilder.addInterceptor(logInterceptor)
        }
        val client = okHttpBuilder
                .build()

        Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
    }


    /**
     * The builder is one mutable instance, so setting baseUrl and building happen under its lock;
     * otherwise two threads could each build with the other's base URL. Example: "record" in QA
     * gives scheme + "record" + BASE_QA.
     */
    fun <T> getApiService(domainName: String, clazz: Class<T>): T {
        return synchronized(builder) { builder.baseUrl(getBaseUrl(domainName)).build() }.create(clazz)
    }

    /**
     * Services from here send "ifood" as App-Key instead of DOMAIN_ONE.
     */
    fun <T> getApiAddIfoodService(domainName: String, clazz: Class<T>): T {
        return synchronized(httpIfoodBuilder) { httpIfoodBuilder.baseUrl(getBaseUrl(domainName)).build() }.create(clazz)
    }

    /**
     * The base URL still takes the current scheme, but later scheme switches are not applied to
     * requests from these services.
     */
    fun <T> getHttpApiService(domainName: String, clazz: Class<T>): T {
        return synchronized(httpBuilder) { httpBuilder.baseUrl(getHttpBaseUrl(domainName)).build() }.create(clazz)
    }

    /**
     * The interceptors also search request URLs for these suffixes to swap one environment for
     * another.
     */
    private const val BASE_RELEASE = ".veldatia.com"
    private const val BASE_RC = ".iboohee.com"
    private const val BASE_QA = ".iboohee.cn"

    private fun getBaseUrl(subDomain: String): String {
        return scheme + getHost(subDomain)
    }

    /**
     * Builds the same string as getBaseUrl.
     */
    private fun getHttpBaseUrl(subDomain: String): String {
        return scheme + getHost(subDomain)
    }

    private fun getHost(domain: String): String {
        return domain + subHost
    }


    /**
     * A getter, so the environment is re-read on each access; any value other than "QA" or "RC"
     * selects the release suffix.
     */
    private val subHost: String
        get() = when (BlackTech.getApiEnvironment()) {
            "QA" -> BASE_QA
            "RC" -> BASE_RC
            else -> BASE_RELEASE
        }

    /**
     * Adds the interceptors from AppBuild.getInterceptors() only in debug builds and returns the
     * same builder for chaining.
     */
    private fun OkHttpClient.Builder.createInterceptor(): OkHttpClient.Builder {
        return apply {
            if (AppBuild.getDebug()) {
                for (interceptor in AppBuild.getInterceptors()) {
                    addInterceptor(interceptor)
                }
            }
        }
    }

    /**
     * Rewrites the URL to the current scheme and environment, sets the common headers and forwards
     * the rebuilt request.
     */
    private val requestInterceptor: Interceptor = Interceptor { chain: Interceptor.Chain? ->
        val original = chain?.request()
        var serviceName = original?.url().toString()
        val builder = original?.newBuilder()

        val host = original?.url()?.host()
        // The first label of the host, for example "food" for a host starting "food.", decides
        // below whether App-Key is sent.
        val subUrl = host?.substring(0, host.indexOf("."))
        // Read once, so the checks and replacements below all use the same scheme and suffix.
        val dynamicScheme = scheme
        val dynamicSubHost = subHost
        // At most one branch runs, and replace swaps every occurrence in the whole URL string, not
        // just its prefix.
        if (serviceName.contains("https://") && dynamicScheme != "https://") {
            serviceName = serviceName.replace("https://", dynamicScheme)
        } else if (serviceName.contains("http://") && dynamicScheme != "http://") {
            serviceName = serviceName.replace("http://", dynamicScheme)
        }
        // Example: a service built while QA was active, and now the environment is RC. The QA
        // suffix is replaced with the RC suffix, so the call goes to the RC host without
        // rebuilding the service.
        if (serviceName.contains(BASE_QA) && dynamicSubHost != BASE_QA) {
            serviceName = serviceName.replace(BASE_QA, dynamicSubHost)
        } else if (serviceName.contains(BASE_RELEASE) && dynamicSubHost != BASE_RELEASE) {
            serviceName = serviceName.replace(BASE_RELEASE, dynamicSubHost)
        } else if (serviceName.contains(BASE_RC) && dynamicSubHost != BASE_RC) {
            serviceName = serviceName.replace(BASE_RC, dynamicSubHost)
        }

        // Host comes from the rewritten URL so it matches the target server. An empty stored token
        // or user key falls back to the configured value, which is cast to String.
        builder?.header("App-Version", AppUtils.getVersionName())
                ?.header("App-Device", "Android")
                ?.header("Version-Code", AppUtils.getVersionCode().toString())
                ?.header("Os-Version", AppUtils.getOsVersion())
                ?.header("Phone-Model", AppUtils.getPhoneModel())
                ?.header("Host", Uri.parse(serviceName).host)
                ?.header("Accept", "application/json")
                ?.header("User-Agent", "boohee/android")
                ?.header("token", if (TextUtils.isEmpty(BaseUserRepository.getToken())) AppBuild.getConfiguration("request_token") as String else BaseUserRepository.getToken())
                ?.header("User-Key", if (TextUtils.isEmpty(BaseUserRepository.getUserKey())) AppBuild.getConfiguration("request_userKey") as String else BaseUserRepository.getUserKey())
                ?.header("channel", AppUtils.getChannel(AppBuild.getApplication()))
                ?.header("Utc-Offset", DateHelper.getOffsetFromUtc().toString())
                ?.header("Device-Token", AppUtils.getIMEI())

        // The comparison ignores case, and a null subUrl counts as unequal, so App-Key is added
        // then.
        if (!subUrl.equals("food", true)
                && !subUrl.equals("ifood", true)) {
            builder?.header("App-Key", DOMAIN_ONE)
        }

        // Proceeds with the rewritten URL in place of the original.
        return@Interceptor chain?.proceed(builder?.url(serviceName)?.build())
    }

    /**
     * Same as requestInterceptor apart from the scheme rewrite, which is left out.
     */
    private val httpRequestInterceptor: Interceptor = Interceptor { chain: Interceptor.Chain? ->
        val original = chain?.request()
        var serviceName = original?.url().toString()
        val builder = original?.newBuilder()
        val host = original?.url()?.host()
        val subUrl = host?.substring(0, host.indexOf("."))
        val dynamicSubHost = subHost
        if (serviceName.contains(BASE_QA) && dynamicSubHost != BASE_QA) {
            serviceName = serviceName.replace(BASE_QA, dynamicSubHost)
        } else if (serviceName.contains(BASE_RELEASE) && dynamicSubHost != BASE_RELEASE) {
            serviceName = serviceName.replace(BASE_RELEASE, dynamicSubHost)
        } else if (serviceName.contains(BASE_RC) && dynamicSubHost != BASE_RC) {
            serviceName = serviceName.replace(BASE_RC, dynamicSubHost)
        }

        builder?.header("App-Version", AppUtils.getVersionName())
                ?.header("App-Device", "Android")
                ?.header("Version-Code", AppUtils.getVersionCode().toString())
                ?.header("Os-Version", AppUtils.getOsVersion())
                ?.header("Phone-Model", AppUtils.getPhoneModel())
                ?.header("Host", Uri.parse(serviceName).host)
                ?.header("Accept", "application/json")
                ?.header("User-Agent", "boohee/android")
                ?.header("token", if (TextUtils.isEmpty(BaseUserRepository.getToken())) AppBuild.getConfiguration("request_token") as String else BaseUserRepository.getToken())
                ?.header("User-Key", if (TextUtils.isEmpty(BaseUserRepository.getUserKey())) AppBuild.getConfiguration("request_userKey") as String else BaseUserRepository.getUserKey())
                ?.header("channel", AppUtils.getChannel(AppBuild.getApplication()))
                ?.header("Utc-Offset", DateHelper.getOffsetFromUtc().toString())
                ?.header("Device-Token", AppUtils.getIMEI())

        if (!subUrl.equals("food", true)
                && !subUrl.equals("ifood", true)) {
            builder?.header("App-Key", DOMAIN_ONE)
        }

        return@Interceptor chain?.proceed(builder?.url(serviceName)?.build())
    }

    /**
     * Same as httpRequestInterceptor except for the App-Key value.
     */
    private val httpRequestIfoodInterceptor: Interceptor = Interceptor { chain: Interceptor.Chain? ->
        val original = chain?.request()
        var serviceName = original?.url().toString()
        val builder = original?.newBuilder()
        val host = original?.url()?.host()
        val subUrl = host?.substring(0, host.indexOf("."))
        val dynamicSubHost = subHost
        if (serviceName.contains(BASE_QA) && dynamicSubHost != BASE_QA) {
            serviceName = serviceName.replace(BASE_QA, dynamicSubHost)
        } else if (serviceName.contains(BASE_RELEASE) && dynamicSubHost != BASE_RELEASE) {
            serviceName = serviceName.replace(BASE_RELEASE, dynamicSubHost)
        } else if (serviceName.contains(BASE_RC) && dynamicSubHost != BASE_RC) {
            serviceName = serviceName.replace(BASE_RC, dynamicSubHost)
        }


        builder?.header("App-Version", AppUtils.getVersionName())
                ?.header("App-Device", "Android")
                ?.header("Version-Code", AppUtils.getVersionCode().toString())
                ?.header("Os-Version", AppUtils.getOsVersion())
                ?.header("Phone-Model", AppUtils.getPhoneModel())
                ?.header("Host", Uri.parse(serviceName).host)
                ?.header("Accept", "application/json")
                ?.header("User-Agent", "boohee/android")
                ?.header("token", if (TextUtils.isEmpty(BaseUserRepository.getToken())) AppBuild.getConfiguration("request_token") as String else BaseUserRepository.getToken())
                ?.header("User-Key", if (TextUtils.isEmpty(BaseUserRepository.getUserKey())) AppBuild.getConfiguration("request_userKey") as String else BaseUserRepository.getUserKey())
                ?.header("channel", AppUtils.getChannel(AppBuild.getApplication()))
                ?.header("Utc-Offset", DateHelper.getOffsetFromUtc().toString())
                ?.header("Device-Token", AppUtils.getIMEI())
        if (!subUrl.equals("food", true)
                && !subUrl.equals("ifood", true)) {
            builder?.header("App-Key", "ifood")
        }
        return@Interceptor chain?.proceed(builder?.url(serviceName)?.build())
    }

    /**
     * Turns a successful HTTP response whose body carries an error in the v1 or v3 format into an
     * ApiException, which the caller receives as a failure.
     */
    private val errorHandleInterceptor: Interceptor = Interceptor { chain: Interceptor.Chain? ->
        val response = chain?.proceed(chain.request())
        val responseBody = response?.body()
        val contentLength = responseBody?.contentLength()

        // An unknown length (-1) is still read; only a declared empty body is skipped.
        if (responseBody != null && contentLength != 0L) {
            val source = responseBody.source()
            // Buffers the entire body, and the clone is read instead of the buffer, so the
            // original bytes stay available for the Gson converter downstream.
            source?.request(Long.MAX_VALUE)
            val buffer = source?.buffer()
            val body = buffer?.clone()?.readString(IOUtils.UTF8)

            if (body != null) {
                // v1 format: an object with a non-empty errors array; only the first error is
                // thrown, with -1 when it has no code.
                if (body.startsWith("{")) { // 兼容 v1
                    val errorResultV1 = gson.fromJson(body, ApiErrorsResultV1::class.java)
                    val errors = errorResultV1?.errors
                    if (errors?.isNotEmpty() == true) {
                        val err = errors[0]
                        throw ApiException(err.message ?: "", err.code ?: -1, "")
                    }
                }
                // v3 format: a top-level object with both success and msg. Example:
                // {"success":false,"msg":"x"} throws ApiException("x"); a body lacking msg passes
                // through.
                val json = JSONTokener(body).nextValue()
                if (json is JSONObject) {
                    if (json.has("success") && json.has("msg")) { // 兼容 V3
                        val v3Result = gson.fromJson(body, ApiErrorResultV3::class.java)
                        if (!v3Result.success) {
                            throw ApiException(v3Result.msg ?: "", scheme = "")
                        }
                    }
                }
            }
        }

        // Without a detected error, the response is returned untouched.
        return@Interceptor response
    }

    /**
     * 同步服务器时间
     */
    private val responseDateInterceptor: Interceptor = Interceptor { chain ->
        try {
            // Runs closer to the network than errorHandleInterceptor, so the offset is saved even
            // for responses that are later thrown as errors.
            val response = chain.proceed(chain.request())
            TimeUtils.calOffsetServerTimeAndSave(response.header("date"))
            response
        } catch (e: SocketTimeoutException) {
            // On a socket timeout the request is sent once more without recording the date; a
            // second timeout propagates to the caller.
            chain.proceed(chain.request())
        }
    }

    /**
     * A getter, so each access creates a new logger; BODY logs headers and full bodies.
     */
    private val logInterceptor: HttpLoggingInterceptor
        get() {
            val logInterceptor = HttpLoggingInterceptor()
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return logInterceptor
        }

    /**
     * Re-read on each access; https is used only when both flags are true, otherwise http.
     */
    private val scheme : String
        get()= if( BlackTech.isRemotehttps() && BlackTech.isLocalhttps()) {
            "https://"
        } else{
            "http://"
        }
}
