/*
 * Builds one Retrofit instance on first use and creates API proxies from it; every request passes
 * through the server-time interceptor and is converted with Gson.
 */
package com.yb.common.http.core

import com.misano.lib.httpktx.util.HttpServerTimeUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpManager {
    /**
     * The server's base URL is the "app.server.url" setting.
     */
    private val retrofit by lazy {
        // Falls back to localhost:8080 when the system property is not set.
        Retrofit.Builder()
            .baseUrl(System.getProperty("app.server.url", "http://localhost:8080/"))
            .client(OkHttpClient.Builder().addInterceptor(HttpServerTimeUtil.interceptor).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
