/*
 * Reads the device's Android ID through the app context, giving an empty string when the system
 * returns none.
 */
package com.yb.adx.util

import android.provider.Settings
import environment.AppEnvironment

object DeviceUtil {
    fun getAndroidId(): String =
        Settings.Secure.getString(AppEnvironment.get().context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
