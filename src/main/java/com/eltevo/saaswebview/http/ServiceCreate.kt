/*
 * Builds the Retrofit service proxies for the HTTP layer. Each one gets an OkHttpClient with fixed
 * timeouts, connection retries, the listed TLS and cleartext connection specs and the platform
 * trust store, plus a Gson converter and a fixed base URL. Every call to create(service) builds a
 * fresh client and Retrofit, so services from separate calls share no connection pool.
 */
package com.eltevo.saaswebview.http

import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.internal.tls.OkHostnameVerifier
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceCreate {

    private const val BASE_CONFIG = "app/config.json"
    private const val BASE_MAIN = "app/main.json"
    private const val BASE_SIGN = "/sso/signOn"
    private const val BASE_URL = "http://www.service-host.example/"
    private const val CONNECT_TIMEOUT = 30L
    private const val READ_TIMEOUT = 10L
    private const val SET_COOKIE_KEY = "set-cookie"


    /** The platform's own trust store. */
    val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.first { it is X509TrustManager } as X509TrustManager

    /**
     * Lazy, so the SSLContext is first built when a client is created; any failure is rethrown
     * unchecked out of create.
     */
    private val sslSocketFactory by lazy {
        try {
            SSLContext.getInstance("SSL").apply {
                init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            }.socketFactory
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    private fun create() :Retrofit {
        val okHttpClientBuilder = OkHttpClient().newBuilder().apply {
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            // The cleartext spec is what lets plain http URLs, such as the base URL, connect at
            // all.
            connectionSpecs(listOf(
                ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS).tlsVersions(
                    TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).allEnabledCipherSuites().build(),
                ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
            ) )

            // OkHttp is given the same trust manager the SSLContext was initialised with, so
            // certificate checks agree with the socket factory.
            sslSocketFactory(sslSocketFactory, trustManager)
            hostnameVerifier(OkHostnameVerifier.INSTANCE)
        }

        val okHttpClient = okHttpClientBuilder.build()

        val gsonBuilder = GsonConverterFactory.create()

        return RetrofitBuild(BASE_URL, okHttpClient, gsonBuilder).retrofit
    }

    class RetrofitBuild(url: String,
                        client: OkHttpClient,
                        gsonFactory: GsonConverterFactory) {

        val retrofit  = Retrofit.Builder().apply {
            baseUrl(url)
            client(client)
            addConverterFactory(gsonFactory)
        }.build()

    }



    fun <T> create(service: Class<T>): T {
        return create().create(service)
    }



}
