/*
 * Builds Retrofit service instances for the app's sub-domains. Each instance is backed by one of
 * four lazily created OkHttpClient setups, which differ in their request interceptor, converters
 * and TLS setup. A caller names a sub-domain, and getBaseUrl joins the scheme from getScheme, that
 * sub-domain and the environment suffix from getSubHost. The matching shared Retrofit.Builder is
 * then pointed at that URL under a lock and built. At request time the chosen request interceptor
 * rewrites the URL to the current environment and adds the common headers, the error interceptor
 * turns error bodies into ApiException, and the date interceptor records the server clock offset,
 * with debug builds adding AppBuild's interceptors after these three.
 */
package com.belnofen.common_library.net

import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.util.IOUtils
import com.veldatia.core.app.AppBuild
import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.http.ApiException
import com.veldatia.core.http.BlackTech
import com.veldatia.core.http.handleError
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.UserAgentHelper
import com.google.gson.Gson
import java.net.SocketTimeoutException
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * As a Kotlin object this is initialized once per process, and each lazy builder below uses
 * Kotlin's default synchronized lazy, so each OkHttpClient is created at most once.
 */
object BooheeApiServiceProviderV2 {

    const val DOMAIN_COLUMBUS = "columbus"

    const val DOMAIN_CONTENT = "bingo"

    const val DOMAIN_SEAFARER = "seafarer"

    const val DOMAIN_STATUS = "status"

    const val DOMAIN_SHOP = "status"

    const val DOMAIN_LEAGUE = "league"

    const val DOMAIN_PUSHER = "pusher"

    const val DOMAIN_RECORD = "record"
    const val DOMAIN_FOOD = "food"

    const val DOMAIN_HEALTHY = "healthy"

    const val DOMAIN_ONE = "one"

    /**
     * Alias, so health check-in requests go to the same sub-domain as DOMAIN_STATUS.
     */
    const val DOMAIN_HEALTH_CHECK_IN = DOMAIN_STATUS

    const val DOMAIN_PASSPORT = "passport"
    const val DOMAIN_ONE_PIECE = "onepiece"

    /**
     * Host suffixes appended after the sub-domain. getSubHost picks BASE_RC, BASE_QA or
     * BASE_RELEASE from the API environment, and the request interceptors search URLs for these
     * same literals to swap one environment for another.
     */
    private const val BASE_RC = ".iboohee.com"
    private const val BASE_RELEASE = ".veldatia.com"
    const val DINING = "dining"
    const val IFOOD = "ifood"

    @JvmField
    val CAPTAIN = "captain"

    @JvmField
    val MESSENGER = "messenger"

    @JvmField
    val ROCK = "rock"
    private const val BASE_QA = ".iboohee.cn"

    /**
     * Set only when the builder lazy block runs, that is on the first getApiService call, and null
     * until then; it refers to that one client, not to the clients of the other three builders.
     */
    var okhttpClient: OkHttpClient? = null

    // 使用系统默认的证书校验
    val trustAllCert: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers
        .filterIsInstance<X509TrustManager>()
        .first()

    /**
     * Shared by the error interceptor to parse error bodies; a Gson instance can be used from
     * several threads.
     */
    val gson = Gson()

    /**
     * Client behind getApiService, and the only one given an explicit sslSocketFactory, built from
     * trustAllCert, which comes from the platform default TrustManagerFactory initialized with a
     * null KeyStore, i.e. the system trust store.
     */
    private val builder: Retrofit.Builder by lazy {
        // 构建OkHttpClient
        val builder = OkHttpClient.Builder()
            .addInterceptor(
                getRequestInterceptor()
            )
            .addInterceptor(
                getErrorHandleInterceptor()
            )
            .addInterceptor(getResponseDateInterceptor())
            // 超时设置
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        // createInterceptor runs after the three common interceptors are added, so debug
        // interceptors sit innermost and see the request after URL rewriting and headers.
        val client = createInterceptor(builder)
            .sslSocketFactory(SSL(trustAllCert), trustAllCert)
            .build()

        okhttpClient = client
        // Gson is registered before Scalars, and Retrofit asks converter factories in registration
        // order.
        val retrofit = Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
        // The builder, not a built Retrofit, is kept so each caller can set its own baseUrl;
        // because it is mutable and shared, the get methods lock on it.
        retrofit
    }

    /**
     * Backs getApiServiceV2: same interceptors as builder but only the scalars converter, so its
     * service methods need String or primitive bodies, and no custom sslSocketFactory, leaving
     * OkHttp's default.
     */
    private val stringBuilder: Retrofit.Builder by lazy {
        // 构建OkHttpClient
        val builder = OkHttpClient.Builder()
            .addInterceptor(
                getRequestInterceptor()
            )
            .addInterceptor(
                getErrorHandleInterceptor()
            )
            .addInterceptor(getResponseDateInterceptor())

            // 超时设置
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        val client = createInterceptor(builder)
            .build()

        val retrofit = Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
        retrofit
    }
    /**
     * Backs getApiAddIfoodService and differs from httpBuilder only in its request interceptor,
     * which sends the ifood App-Key value.
     */
    private val httpIfoodBuilder: Retrofit.Builder by lazy {

        // 构建OkHttpClient
        val builder = OkHttpClient.Builder()
            .addInterceptor(
                getHttpRequestIfoodInterceptor()
            )
            .addInterceptor(
                getErrorHandleInterceptor()
            )
            .addInterceptor(getResponseDateInterceptor())

            // 超时设置
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        val client = createInterceptor(builder)
            .build()

        val retrofit = Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
        retrofit
    }

    /**
     * Backs getHttpApiService with getHttpRequestInterceptor, which rewrites only the host suffix,
     * not the scheme, and always sends User-Key.
     */
    private val httpBuilder: Retrofit.Builder by lazy {

        // 构建OkHttpClient
        val builder = OkHttpClient.Builder()
            .addInterceptor(
                getHttpRequestInterceptor()
            )
            .addInterceptor(
                getErrorHandleInterceptor()
            )
            .addInterceptor(getResponseDateInterceptor())

            // 超时设置
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        val client = createInterceptor(builder)
            .build()

        val retrofit = Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
        retrofit
    }

    /**
     * debug 包下追加 AppBuild 配置的拦截器
     */
    internal fun createInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Read only when a lazy builder is first created, so a later change of the debug flag does
        // not reach clients already built.
        if (AppBuild.getDebug()) {
            val interceptors = AppBuild.getInterceptors()
            for (interceptor in interceptors) {
                builder.addInterceptor(interceptor)
            }
        }

        return builder
    }

    /**
     * 构建一个 http service
     */
    fun <T> getHttpApiService(domainName: String, clazz: Class<T>, hasHttps: Boolean = true): T {

        val baseUrl = getBaseUrl(domainName, hasHttps)

        // Locking keeps another thread from swapping the shared builder's baseUrl between
        // baseUrl() and build(). Each call makes a new Retrofit, but all share this builder's
        // single OkHttpClient.
        val retrofit = synchronized(httpBuilder) {
            httpBuilder
                .baseUrl(baseUrl)
                .build()
        }

        return retrofit.create(clazz)
    }

    fun <T> getApiService(domainName: String, clazz: Class<T>, hasHttps: Boolean = true): T {

        val baseUrl = getBaseUrl(domainName, hasHttps)

        // Same locking as getHttpApiService; this is the path that also fills okhttpClient on
        // first use.
        val retrofit = synchronized(builder) {
            builder
                .baseUrl(baseUrl)
                .build()
        }

        return retrofit.create(clazz)
    }

    fun <T> getApiServiceV2(domainName: String, clazz: Class<T>, hasHttps: Boolean = true): T {

        val baseUrl = getBaseUrl(domainName, hasHttps)

        // Services from here get raw strings or primitives, since only the scalars converter is
        // registered.
        val retrofit = synchronized(stringBuilder) {
            stringBuilder
                .baseUrl(baseUrl)
                .build()
        }

        return retrofit.create(clazz)
    }

    fun <T> getApiAddIfoodService(domainName: String, clazz: Class<T>, hasHttps: Boolean = true):T {

        val baseUrl = getBaseUrl(domainName, hasHttps)

        // Same pattern, with the ifood request interceptor doing the header work.
        val retrofit = synchronized(httpIfoodBuilder) {
            httpIfoodBuilder
                .baseUrl(baseUrl)
                .build()
        }

        return retrofit.create(clazz)
    }

    /**
     * @param hasHttps 当前域名是否是 https 的
     * @param subDomain 当前的 domain ，子域名
     * 动态拼接 Host
     */
    private fun getBaseUrl(
        subDomain: String,
        hasHttps: Boolean
    ): String {
        return if (hasHttps) {
            getHttpsBaseUrl(subDomain)
        } else {
            getHttpBaseUrl(subDomain)
        }
    }

    private fun getHost(domain: String): String {
        // The sub-domain must not end with a dot, as the suffix supplies its own leading dot.
        return domain + getSubHost()
    }

    private fun getHttpsBaseUrl(subDomain: String): String {
        return getScheme() + getHost(subDomain)
    }

    private fun getHttpBaseUrl(subDomain: String): String {
        return "http://" + getHost(subDomain)
    }

    /**
     * 请求添加统一header
     */
    internal fun getHttpRequestInterceptor(): Interceptor {
        // Works on the URL as a string. The sub-domain is the host up to its first dot, and a host
        // with no dot makes substring throw. Known environment suffixes are swapped for the
        // current one, so a service built under one environment follows a later switch.
        return Interceptor { chain ->
            //原始请求
            val request = chain?.request()
            //原始path
            var url = request?.url().toString()
            //原始请求头内容
            val headerBuilder = request?.newBuilder()
            val domainName = request?.url()?.host()
            val subDomain = domainName?.substring(0, domainName.indexOf("."))

            //适配域名api多设备切换
            val httpScheme = getScheme()
            val domainApi = getSubHost()
            // Only the first suffix found is handled, and String.replace changes every occurrence
            // in the whole URL, path and query included. Example: a URL built with BASE_RELEASE
            // while the environment is QA ends up with BASE_QA.
            if (url.contains(".iboohee.cn") && domainApi != ".iboohee.cn") {
                url = url.replace(".iboohee.cn", domainApi)
            } else if (url.contains(".veldatia.com") && domainApi != ".veldatia.com") {
                url = url.replace(".veldatia.com", domainApi)
            } else if (url.contains(".iboohee.com") && domainApi != ".iboohee.com") {
                url = url.replace(".iboohee.com", domainApi)

            }

            // header() replaces any header of the same name already on the request, so these
            // values override ones declared on the service interface. Host is read from the
            // rewritten URL so it names the server actually called.
            headerBuilder
                ?.header("App-Version", AppUtils.getVersionName())
                ?.header("App-Device", "Android")
                ?.header("Version-Code", AppUtils.getVersionCode().toString())
                ?.header("Os-Version", AppUtils.getOsVersion())
                ?.header("Phone-Model", AppUtils.getPhoneModel())
                ?.header("Host", Uri.parse(url).host)
                ?.header("Accept", "application/json")
                ?.header("User-Agent", "boohee/android")
                ?.header("UserAgent", UserAgentHelper.getUserAgent())
                ?.header(
                    "token", if (TextUtils.isEmpty(BaseUserRepository.getToken())) {
                        // Falls back to the configured token when the user has none; the cast
                        // throws if that configuration value is not a String.
                        AppBuild.getConfiguration("request_token") as String
                    } else {
                        BaseUserRepository.getToken()
                    }
                )
                ?.header(
                    "User-Key", if (TextUtils.isEmpty(BaseUserRepository.getUserKey())) {
                        AppBuild.getConfiguration("request_userKey") as String
                    } else {
                        BaseUserRepository.getUserKey()
                    }
                )
                ?.header("channel", AppUtils.getChannel(AppBuild.getApplication()))
                ?.header("Utc-Offset", DateHelper.getOffsetFromUtc().toString())
                ?.header("Device-Token", AppUtils.getIMEI())
                ?.header("ANDROIDID", AppUtils.getAndroidId())
                ?.header("OAID", AppUtils.getOAID())

            // food / ifood 子域名不添加 App-Key
            if (!subDomain.equals(DOMAIN_FOOD, true) && !subDomain.equals(IFOOD, true)) {
                headerBuilder?.header("App-Key", "one")
            }
            //构建请求
            return@Interceptor chain?.proceed(headerBuilder?.url(url)?.build())
        }
    }

    /**
     * 请求添加统一header
     */
    internal fun getRequestInterceptor(): Interceptor {
        // Same flow as getHttpRequestInterceptor, plus a scheme rewrite and a User-Key that
        // depends on the path.
        return Interceptor { chain ->
            //原始请求
            val request = chain?.request()
            //原始path
            var url = request?.url().toString()
            //原始请求头内容
            val headerBuilder = request?.newBuilder()
            val domainName = request?.url()?.host()
            val subDomain = domainName?.substring(0, domainName.indexOf("."))

            //适配域名api多设备切换
            val httpScheme = getScheme()
            val domainApi = getSubHost()
            if (url.contains("https://") && httpScheme != "https://") {
                url = url.replace("https://", httpScheme)
            } else if (url.contains("http://") && httpScheme != "http://") {
                url = url.replace("http://", httpScheme)
            }
            if (url.contains(".iboohee.cn") && domainApi != ".iboohee.cn") {
                url = url.replace(".iboohee.cn", domainApi)
            } else if (url.contains(".veldatia.com") && domainApi != ".veldatia.com") {
                url = url.replace(".veldatia.com", domainApi)
            } else if (url.contains(".iboohee.com") && domainApi != ".iboohee.com") {
                url = url.replace(".iboohee.com", domainApi)
            }

            headerBuilder
                ?.header("App-Version", AppUtils.getVersionName())
                ?.header("App-Device", "Android")
                ?.header("Version-Code", AppUtils.getVersionCode().toString())
                ?.header("Os-Version", AppUtils.getOsVersion())
                ?.header("Phone-Model", AppUtils.getPhoneModel())
                ?.header("Host", Uri.parse(url).host)
                ?.header("Accept", "application/json")
                ?.header("User-Agent", "boohee/android")
                ?.header("UserAgent", UserAgentHelper.getUserAgent())
                ?.header(
                    "token", if (TextUtils.isEmpty(BaseUserRepository.getToken())) {
                        AppBuild.getConfiguration("request_token") as String
                    } else {
                        BaseUserRepository.getToken()
                    }
                )
                ?.header("channel", AppUtils.getChannel(AppBuild.getApplication()))
                ?.header("Utc-Offset", DateHelper.getOffsetFromUtc().toString())
                ?.header("Device-Token", AppUtils.getIMEI())
                ?.header("ANDROIDID", AppUtils.getAndroidId())
                ?.header("OAID", AppUtils.getOAID())

            // food / ifood 子域名不添加 App-Key
            if (!subDomain.equals(DOMAIN_FOOD, true) && !subDomain.equals(IFOOD, true)) {
                headerBuilder?.header("App-Key", "one")
            }

            // Any URL containing the cart-count path is sent without User-Key; every other request
            // gets the user's key or the configured fallback.
            if (!url.contains("/api/v1/carts/count")) {
                //单独处理购物车接口
                headerBuilder?.header("User-Key", if (TextUtils.isEmpty(BaseUserRepository.getUserKey())) {
                    AppBuild.getConfiguration("request_userKey") as String
                } else {
                    BaseUserRepository.getUserKey()
                })
            }
            //构建请求
            return@Interceptor chain?.proceed(headerBuilder?.url(url)?.build())
        }
    }


    /**
     * Same header set as getHttpRequestInterceptor, with no scheme rewrite.
     */
    internal fun getHttpRequestIfoodInterceptor(): Interceptor {
        return Interceptor { chain ->
            //原始请求
            val request = chain?.request()
            //原始path
            var url = request?.url().toString()
            //原始请求头内容
            val headerBuilder = request?.newBuilder()
            val domainName = request?.url()?.host()
            val subDomain = domainName?.substring(0, domainName.indexOf("."))

            //适配域名api多设备切换
            val domainApi = getSubHost()
            if (url.contains(".iboohee.cn") && domainApi != ".iboohee.cn") {
                url = url.replace(".iboohee.cn", domainApi)
            } else if (url.contains(".veldatia.com") && domainApi != ".veldatia.com") {
                url = url.replace(".veldatia.com", domainApi)
            } else if (url.contains(".iboohee.com") && domainApi != ".iboohee.com") {
                url = url.replace(".iboohee.com", domainApi)
            }

            headerBuilder
                ?.header("App-Version", AppUtils.getVersionName())
                ?.header("App-Device", "Android")
                ?.header("Version-Code", AppUtils.getVersionCode().toString())
                ?.header("Os-Version", AppUtils.getOsVersion())
                ?.header("Phone-Model", AppUtils.getPhoneModel())
                ?.header("Host", Uri.parse(url).host)
                ?.header("Accept", "application/json")
                ?.header("User-Agent", "boohee/android")
                ?.header("UserAgent", UserAgentHelper.getUserAgent())
                ?.header(
                    "token", if (TextUtils.isEmpty(BaseUserRepository.getToken())) {
                        AppBuild.getConfiguration("request_token") as String
                    } else {
                        BaseUserRepository.getToken()
                    }
                )
                ?.header(
                    "User-Key", if (TextUtils.isEmpty(BaseUserRepository.getUserKey())) {
                        AppBuild.getConfiguration("request_userKey") as String
                    } else {
                        BaseUserRepository.getUserKey()
                    }
                )
                ?.header("channel", AppUtils.getChannel(AppBuild.getApplication()))
                ?.header("Utc-Offset", DateHelper.getOffsetFromUtc().toString())
                ?.header("Device-Token", AppUtils.getIMEI())
                ?.header("ANDROIDID", AppUtils.getAndroidId())
                ?.header("OAID", AppUtils.getOAID())

            // food / ifood 子域名不添加 App-Key
            if (!subDomain.equals(DOMAIN_FOOD, true) && !subDomain.equals(IFOOD, true)) {
                // The App-Key value here differs from the one the other two interceptors send.
                headerBuilder?.header("App-Key", "ifood")
            }
            //构建请求
            return@Interceptor chain?.proceed(headerBuilder?.url(url)?.build())
        }
    }

    /**
     * 解析服务器返回的标准错误实体
     */
    internal fun getErrorHandleInterceptor(): Interceptor {
        // Sits between the request interceptor and the date interceptor, so it parses the final
        // response body, after any timeout retry below it.
        return Interceptor { chain ->

            val originalrequest = chain?.request()
            // A non-empty coroutine header on the request switches the outcome below from throwing
            // to calling handleError.
            val coroutine  =  originalrequest?.header("coroutine")

            //拿到服务器返回的数据
            val response = chain?.proceed(chain.request())
            var apiException: ApiException? = null
            val body = response?.body()
            // contentLength() is -1 when the length is unknown, which still enters; only a
            // declared empty body is skipped.
            if (body != null && body.contentLength() != 0L) {
                val source = body.source()
                // Buffers the whole body and reads a clone of the buffer, so the body handed back
                // to Retrofit is still unread.
                source?.request(java.lang.Long.MAX_VALUE)
                val buffer = source?.buffer()
                val clone = buffer?.clone()
                val result = clone?.readString(IOUtils.UTF8)
                //（1）异常实体格式一 => errors 列表
                try {
                    // Any parse failure, such as a non-JSON body, is caught below and leaves
                    // apiException null, so the response passes through.
                    if (result != null) {
                        // Format one: a body starting with "{" is parsed as ApiErrorsResult, and
                        // the first error entry gives message (default empty), code (default -1)
                        // and scheme. Example: errors holding one entry with code 401 and message
                        // "x" gives ApiException("x", 401, its scheme).
                        if (result.startsWith("{")) {
                            val errorResult = gson.fromJson(result, ApiErrorsResult::class.java)
                            if (errorResult != null) {
                                val errors = errorResult.errors
                                if (errors != null && errors.isNotEmpty()) {
                                    val apiErr = errors[0]
                                    apiException = ApiException(
                                            apiErr.message ?: "",
                                            apiErr.code ?: -1, apiErr.scheme
                                    )
                                }
                            }
                        }
                        //（2）异常实体格式二 => success / msg
                        if (apiException == null) {
                            // Reached when format one found nothing, including an empty errors
                            // list. Only a JSON object holding both success and msg is looked at,
                            // and only success false yields an exception, with scheme taken from
                            // the body when that key exists and empty otherwise.
                            val jsonToken = JSONTokener(result).nextValue()
                            if (jsonToken is JSONObject && jsonToken.has("success") && jsonToken.has("msg")) {
                                val errorResult = gson.fromJson(result, ApiErrorResultV2::class.java)
                                if (!errorResult.success) {
                                    if(jsonToken.has("scheme")){
                                        apiException = ApiException(
                                            errorResult.msg ?: "", scheme = errorResult.scheme
                                        )
                                    }else{
                                        apiException = ApiException(
                                            errorResult.msg ?: "", scheme = ""
                                        )
                                    }

                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }

            }

            // Without the coroutine header an error is thrown out of the chain as ApiException.
            // With it, handleError is called even when apiException is null, and the response is
            // still returned.
            if (TextUtils.isEmpty(coroutine)) {
                //(3)直接抛出异常
                if (apiException != null) {
                    throw apiException
                }
            } else {
                handleError(apiException)
            }
            return@Interceptor response
        }
    }


    /**
     * 把服务器时间差值存放在本地
     */
    internal fun getResponseDateInterceptor(): Interceptor {
        // Innermost of the three common interceptors, so its retry happens before the error
        // interceptor sees any response.
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val response: Response
                try {
                    // One SocketTimeoutException triggers one retry. The retried response is
                    // returned without recording its date, and a second timeout propagates to the
                    // caller.
                    response = chain.proceed(chain.request())
                    // Records the offset from each successful response's Date header.
                    TimeUtils.calOffsetServerTimeAndSave(response.header("date"))
                } catch (e: SocketTimeoutException) {
                    // 超时后重试一次
                    return chain.proceed(chain.request())
                }

                return response
            }
        }
    }

    /**
     * 日志拦截器
     */
    private val logInterceptor: HttpLoggingInterceptor
        get() {
            // Each read of this property builds a new logger at BODY level.
            val logInterceptor = HttpLoggingInterceptor()
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return logInterceptor
        }

    internal fun getScheme(): String {
        // https only when both the remote and the local flags are on; any other combination gives
        // http.
        return if (BlackTech.isRemotehttps() && BlackTech.isLocalhttps()) {
            "https://"
        } else {
            "http://"
        }
    }

    internal fun getSubHost(): String {

        // LOCAL takes the suffix from BlackTech.getLocalHost(); any value other than RC, QA or
        // LOCAL falls back to BASE_RELEASE.
        return when (BlackTech.getApiEnvironment()) {
            "RC" -> BASE_RC
            "QA" -> BASE_QA
            "LOCAL" -> BlackTech.getLocalHost()
            else -> BASE_RELEASE
        }
    }

}
