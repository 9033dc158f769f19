/*
 * Builds Retrofit service proxies for one fixed base URL, with Gson JSON decoding and a coroutine
 * call adapter. The public getBaseRetrofitService joins the private builder with a new
 * OkHttpClient on every call, so services share no client or connection pool.
 */
package com.vl.viewlift.playersdk.module.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseAPI {

    /**
     * Connect, read and write each time out after 20 seconds, and up to 25 idle connections are
     * kept for 5 minutes.
     */
    private fun getBaseOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(25, 5, TimeUnit.MINUTES))
            .build()
    }

    private fun getBaseRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .baseUrl(Companion.BASE_URL)
    }

    fun <T> getBaseRetrofitService(service: Class<T>): T {
        return getBaseRetrofitBuilder()
            .client(getBaseOkHttpClient())
            .build()
            .create(service)
    }

    companion object {

        private const val BASE_URL = "https://www.media-platform.example/"

        /**
         * Read once from the JVM system properties, so it is null when http.agent is unset.
         */
        var USER_AGENT: String? = System.getProperty("http.agent")
    }
}
