package com.yb.adx.util

import com.yb.basic.util.DebugSwitch

/**
 * The ad library's log switch: the app's one debug switch.
 */
object DebugLog {
    val config: Config = Config

    object Config {
        fun isEnabled(): Boolean = DebugSwitch.isDebug()
    }
}
