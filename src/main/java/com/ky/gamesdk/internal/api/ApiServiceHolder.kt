/*
 * Builds one OkHttp client on first use, then one Retrofit instance over it, and hands out the
 * AuthService proxy made from them. Every request passes through the signing interceptor and then
 * the logging one, with 15-second connect and read timeouts. Retrofit delivers callbacks through
 * AsyncExecutor.runOnUiThread.
 */
package com.ky.gamesdk.internal.api

import com.ky.gamesdk.internal.AsyncExecutor
import com.ky.gamesdk.internal.Constants
import com.ky.gamesdk.proguard.http.LoggingInterceptor
import com.ky.gamesdk.proguard.http.ParamsSignInterceptor
import com.ky.gamesdk.proguard.http.PrettyLogger
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one HTTP client of the SDK; its callbacks run on the main thread. Its server is
 * Constants.BASE_URL, unless the system property BASE_URL_PROPERTY names another.
 */
object ApiServiceHolder {

    const val BASE_URL_PROPERTY = "kysdk.base_url"

    private val client: OkHttpClient by lazy {
        // Interceptors run in the order they are added, so the logger sees each request after
        // ParamsSignInterceptor has passed it on.
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ParamsSignInterceptor())
            .addInterceptor(LoggingInterceptor(PrettyLogger()))
            .build()
    }

    val factory: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, Constants.BASE_URL)!!)
            .client(client)
            .callbackExecutor { command -> AsyncExecutor.runOnUiThread(command::run) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Lazy, so the proxy and the client behind it are made once and shared.
     */
    private val service: AuthService by lazy { factory.create(AuthService::class.java) }

    fun getApiService(): AuthService = service

    fun getHttpClient(): OkHttpClient = client
}
