package com.misano.lib.httpktx.util

import okhttp3.Interceptor

/**
 * Keeps the offset between the server's clock (each response's Date header) and this device's.
 */
object HttpServerTimeUtil {
    @Volatile
    var offsetMillis = 0L
        private set

    val interceptor = Interceptor { chain ->
        chain.proceed(chain.request()).also { response ->
            response.headers.getDate("Date")?.let { offsetMillis = it.time - System.currentTimeMillis() }
        }
    }
}
