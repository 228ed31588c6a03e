/*
 * Builds Retrofit services for the app's backends and adjusts each request sent through the shared
 * client to the current environment. getApiService picks the apollo subdomain for
 * PeriodsApiService and one otherwise, then adds the scheme and environment suffix to form the
 * base URL. At request time the request interceptor recomputes scheme and suffix, rewrites the URL
 * and adds device, user and version headers. The date interceptor then stores the server clock
 * offset taken from the response. Debug builds append AppBuild's interceptors after these two.
 */
package com.veldatia.one.home.periods.net

import android.net.Uri
import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.BlackTech
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.datalayer.database.UserRepository
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

object ApiServiceProvider {

    private val DOMAIN_ONE = "one"
    private val DOMAIN_APOLLO = "apollo"
    private val BASE_RELEASE = ".api.example"
    private val BASE_RC = ".api-rc.example"
    private val BASE_QA = ".api-qa.example"

    /**
     * Created once on first use and reused by every getApiService call. OkHttp runs application
     * interceptors in the order added, so URL rewriting happens before the date interceptor and
     * any debug interceptors.
     */
    private val builder by lazy {
        Retrofit.Builder()
                .client(OkHttpClient.Builder()
                        .addInterceptor(getRequestInterceptor())
                        .addInterceptor(getResponseDateInterceptor())
                        .readTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .run { createInterceptor(this) }
                        .build())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
    }

    fun <T> getApiService(clazz: Class<T>): T {
        return builder.baseUrl(getBaseUrl(getDomainName(clazz))).build().create(clazz)
    }

    fun createInterceptor(clientBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (AppBuild.getDebug()) { // debug模式下添加Interceptors
            val interceptors = AppBuild.getInterceptors()
            for (interceptor in interceptors) {
                clientBuilder.addInterceptor(interceptor)
            }
        }
        return clientBuilder
    }

    private val logInterceptor: HttpLoggingInterceptor
        get() {
            val logInterceptor = HttpLoggingInterceptor()
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return logInterceptor
        }


    private fun getRequestInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain?.request()
            var url = request?.url().toString()
            val requestBuilder = request?.newBuilder()
            val tempHost = request?.url()?.host()
            var api: String? = null
            // The first host label decides the App-Key rule below; apollo.api-qa.example gives
            // apollo.
            if (tempHost != null) {
                val i = tempHost.indexOf(".")
                api = tempHost.substring(0, i)
            }
            // Read per request, so services built earlier still follow a later scheme or
            // environment switch.
            var scheme = getScheme()
            val subHost = this.subHost

            if (url.contains("https://") && scheme != "https://") {
                url = url.replace("https://", scheme)
            } else if (url.contains("http://") && scheme != "http://") {
                url = url.replace("http://", scheme)
            }

            if (url.contains(BASE_QA) && subHost != BASE_QA) {
                url = url.replace(BASE_QA, subHost)
            } else if (url.contains(BASE_RELEASE) && subHost != BASE_RELEASE) {
                url = url.replace(BASE_RELEASE, subHost)
            } else if (url.contains(BASE_RC) && subHost != BASE_RC) {
                url = url.replace(BASE_RC, subHost)
            }


            // header replaces any value already set under the same name. Host comes from the
            // rewritten URL so that it names the real target.
            requestBuilder?.header("App-Version", AppUtils.getVersionName())
                    ?.header("App-Device", "Android")
                    ?.header("Version-Code", AppUtils.getVersionCode().toString())
                    ?.header("Os-Version", AppUtils.getOsVersion())
                    ?.header("Phone-Model", AppUtils.getPhoneModel())
                    ?.header("Host", Uri.parse(url).host)
                    ?.header("Accept", "application/json")
                    ?.header("UserAgent", "Android/retrofit")
                    ?.header("token", UserRepository.getToken())
                    ?.header("User-Key", UserRepository.getUserKey())
                    ?.header("channel", AppUtils.getChannel(MyApplication.getContext()))
                    ?.header("Utc-Offset", DateHelper.getOffsetFromUtc().toString())
                    ?.header("Device-Token", AppUtils.getIMEI())

            // Hosts whose first label is food or ifood, in any letter case, get no App-Key.
            if (!api.equals("food", ignoreCase = true) && !api.equals("ifood", ignoreCase = true)) {
                requestBuilder?.header("App-Key", DOMAIN_ONE)
            }

            chain?.proceed(requestBuilder?.url(url)?.build())
        }
    }

    fun getResponseDateInterceptor(): Interceptor {
        return Interceptor { chain ->
            val response: Response
            // A timeout resends the request once without recording the date; a second timeout
            // propagates to the caller.
            try {
                response = chain.proceed(chain.request())
                TimeUtils.calOffsetServerTimeAndSave(response.header("date"))
            } catch (e: SocketTimeoutException) {
                return@Interceptor chain.proceed(chain.request())
            }

            response
        }
    }

    private fun getBaseUrl(subDomain: String): String {
        return getScheme() + getHost(subDomain)
    }

    private fun <T> getDomainName(clazz: Class<T>): String {
        // Matching is by simple class name alone.
        return if (clazz.simpleName == PeriodsApiService::class.java.simpleName) {
            DOMAIN_APOLLO
        } else {
            DOMAIN_ONE
        }
    }

    private fun getHost(domain: String): String {
        return domain + this.subHost
    }

    private val subHost: String
        get() {
            // Any other value, including null, falls back to the release suffix.
            when (BlackTech.getApiEnvironment()) {
                "QA" -> return BASE_QA
                "RC" -> return BASE_RC
                else -> return BASE_RELEASE
            }
        }

    private fun getScheme(): String {
        // The scheme is https only when the remote and local flags are both true; otherwise it is
        // http.
        return if (BlackTech.isRemotehttps() && BlackTech.isLocalhttps()) "https://" else "http://"
    }
}
