package com.yb.basic.base

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

private val events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

/** The app's in-process events; a collector sees those posted while it collects. */
fun eventFlow(): SharedFlow<Any> = events

fun postEvent(event: Any) {
    events.tryEmit(event)
}
