package com.yb.common.http.bean

/**
 * The server's reply envelope: code 0 is success.
 */
data class BaseResponse<T>(val code: Int = 0, val msg: String = "", val data: T? = null)
