package com.misano.lib.ktx.widget

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores a second click within [interval] ms.
 */
fun <T : View> T.doFastClick(interval: Long = 500L, block: (T) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= interval) {
            lastClick = now
            block(this)
        }
    }
}
