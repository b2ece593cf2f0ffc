package com.yb.basic.util

import environment.AppEnvironment

/**
 * The app's debug switch: on in debuggable builds.
 */
object DebugSwitch {
    fun isDebug(): Boolean = AppEnvironment.get()?.isDebug == true

    fun isLogEnabled(): Boolean = isDebug()
}
