/*
 * Runs at app startup through AndroidX App Startup, passing the Application to SdkBootstrap, then
 * loading a native library; it declares no dependencies.
 */
package com.yb.adx.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import x5.SdkBootstrap

/**
 * 初始化 广告Adx平台 SdKCore
 */
class AdxSdkInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        SdkBootstrap.init(context as Application)
        System.loadLibrary("msaoaidsec")
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
