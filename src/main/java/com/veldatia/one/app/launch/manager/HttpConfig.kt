/*
 * Installs process-wide defaults for HttpsURLConnection: a TLS socket factory whose server checks
 * delegate to the platform's default trust manager, and a hostname verifier that wraps the
 * previous default verifier.
 */
package com.veldatia.one.app.launch.manager

import android.annotation.SuppressLint
import com.veldatia.one.MyApplication
import com.veldatia.one.app.launch.iinterface.LaunchCallback
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpConfig : LaunchCallback() {

    override fun onCreate(application: MyApplication) {
        super.onCreate(application)
        handleSSLHandshake()
    }

    //全局使用系统证书校验
    @SuppressLint("TrustAllX509TrustManager")
    private fun handleSSLHandshake() {
        // An exception at any step is swallowed; defaults already set before the failing step stay
        // set.
        try {
            val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
                // Built once when the wrapper is created, using the platform's default algorithm
                // and, since init receives a null KeyStore, the system certificate store.
                private val platform = defaultTrustManager()
                @SuppressLint("TrustAllX509TrustManager")
                override fun checkClientTrusted(
                    certs: Array<X509Certificate>,
                    authType: String
                ) {
                }

                @SuppressLint("TrustAllX509TrustManager")
                override fun checkServerTrusted(
                    certs: Array<X509Certificate>,
                    authType: String
                ) {
                    // Server chains pass or fail exactly as the platform trust manager decides,
                    // which throws on rejection.
                    platform.checkServerTrusted(certs, authType)
                }

                override fun getAcceptedIssuers(): Array<X509Certificate> {
                    return arrayOf()
                }
            })
            val sslContext = SSLContext.getInstance("TLS")
            // The wrapper above is the only trust manager given to this context, together with a
            // fresh SecureRandom.
            sslContext.init(null, trustAllCerts, SecureRandom())
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
            // Captured before replacement, so the new verifier calls the original rather than
            // itself.
            val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
            HttpsURLConnection.setDefaultHostnameVerifier(object : HostnameVerifier {
                override fun verify(hostname: String?, session: SSLSession?): Boolean {
                    return defaultVerifier.verify(hostname, session)
                }
            })
        } catch (e: Exception) {
        }
    }

    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // first() throws if the factory yields no X509 trust manager; that happens while the
        // wrapper is built inside the try in handleSSLHandshake, so the exception is swallowed
        // there and no defaults are changed.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

}
