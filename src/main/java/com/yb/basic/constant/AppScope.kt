package com.yb.basic.constant

import globaldata.AppGlobalManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * The app-wide coroutine scope, on the main thread.
 */
fun appScope(): CoroutineScope = scope

/**
 * Ads are on unless the server's global config turns them off.
 */
fun isAdEnabled(): Boolean = AppGlobalManager.get().getBoolean("ad_enabled", true)
