package com.yb.basic.util

import com.misano.lib.httpktx.util.HttpServerTimeUtil

/**
 * The server's clock: this device's clock plus the offset seen in the last response.
 */
fun HttpServerTimeUtil.serverTimeMillis(): Long = System.currentTimeMillis() + offsetMillis
