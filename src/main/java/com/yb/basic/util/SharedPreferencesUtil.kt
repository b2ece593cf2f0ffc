/*
 * Reads and writes boolean flags in the app's private "app_prefs" file, fetched again on each
 * access; writes use apply, so they are saved asynchronously.
 */
package com.yb.basic.util

import android.content.Context
import android.content.SharedPreferences
import environment.AppEnvironment

object SharedPreferencesUtil {
    private val prefs: SharedPreferences
        get() = AppEnvironment.get().context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)
}
