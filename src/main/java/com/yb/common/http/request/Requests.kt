package com.yb.common.http.request

import com.misano.lib.httpktx.request.HttpRequest
import com.yb.common.http.bean.BaseResponse

class ApiException(val code: Int, message: String) : Exception(message)

fun lazyRequest(): Lazy<HttpRequest> = lazy { HttpRequest() }

/**
 * Runs [api] between [onStart] and [onComplete]. A reply with a non-zero code is a failure;
 * [onSuccess] gets the data of a successful one.
 */
suspend fun <T> HttpRequest.sendRequest(
    onStart: () -> Unit = {},
    onComplete: () -> Unit = {},
    api: suspend () -> BaseResponse<T>,
    onSuccess: (T?) -> Unit = {},
): Result<BaseResponse<T>> {
    onStart()
    try {
        return execute {
            api().also { if (it.code != 0) throw ApiException(it.code, it.msg) }
        }.onSuccess { onSuccess(it.data) }
    } finally {
        onComplete()
    }
}

suspend fun <T> HttpRequest.fetch(
    apiCall: suspend () -> BaseResponse<T>,
    onSuccess: (T?) -> Unit = {},
): Result<BaseResponse<T>> = sendRequest(api = apiCall, onSuccess = onSuccess)
