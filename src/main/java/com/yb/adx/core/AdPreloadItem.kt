package com.yb.adx.core

import com.yb.adx.constant.AdTypeEnum

/**
 * An ad to load ahead of its show: its type, its placement (the core's one for the type by default)
 * and an optional hook told the loaded ad's eCPM.
 */
class AdPreloadItem(
    val type: AdTypeEnum,
    val placementId: String = AdSdkCore.placementOf(type),
    val onEcpm: ((Number) -> Unit)? = null,
)

fun preloadItemWithEcpm(type: AdTypeEnum, onEcpm: (Number) -> Unit): AdPreloadItem =
    AdPreloadItem(type, onEcpm = onEcpm)
