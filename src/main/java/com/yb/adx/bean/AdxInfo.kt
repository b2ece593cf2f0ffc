package com.yb.adx.bean

import com.yb.adx.constant.AdTypeEnum

/**
 * The ad being shown: its eCPM, placement and type.
 */
data class AdxInfo(val ecpm: Number, val placementId: String = "", val type: AdTypeEnum? = null)
