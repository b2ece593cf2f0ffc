package com.misano.lib.httpktx.request

import com.misano.lib.retry.retry
import com.yb.common.http.bean.BaseResponse
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Runs a server call, trying it up to [retryCount] times while it throws.
 */
class HttpRequest(private val retryCount: Int = 1) {
    suspend fun <T> execute(call: suspend () -> T): Result<T> = retry(retryCount, { 300L }) { call() }
}

fun httpRequest(retryCount: Int = 1): HttpRequest = HttpRequest(retryCount)

fun uploader(retryCount: Int): Uploader = Uploader(HttpRequest(retryCount))

class Uploader(private val request: HttpRequest) {
    /**
     * Sends [files] as parts named [name], with [params] as form fields, in one multipart body.
     */
    suspend fun <T> upload(
        name: String,
        files: List<File>,
        vararg params: Pair<String, String>,
        apiCall: suspend (body: MultipartBody) -> BaseResponse<T>,
    ): Result<BaseResponse<T>> {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            params.forEach { (key, value) -> addFormDataPart(key, value) }
            files.forEach { addFormDataPart(name, it.name, it.asRequestBody("application/octet-stream".toMediaType())) }
        }.build()
        return request.execute { apiCall(body) }
    }
}
