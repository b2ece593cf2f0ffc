package com.misano.lib.retry

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay as sleep

class RetryScope(private val retryCount: Int) {
    /**
     * The number of this attempt, from 1.
     */
    fun getRetryCount(): Int = retryCount
}

/**
 * Runs [block] up to [retryCount] times while it throws, waiting [delay] (given the attempt
 * number) between attempts. The result is the first success, or the last failure.
 */
suspend fun <T> retry(retryCount: Int, delay: (Int) -> Long, block: suspend (RetryScope) -> T): Result<T> {
    var attempt = 1
    while (true) {
        try {
            return Result.success(block(RetryScope(attempt)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (attempt >= retryCount) return Result.failure(e)
        }
        sleep(delay(attempt))
        attempt++
    }
}
