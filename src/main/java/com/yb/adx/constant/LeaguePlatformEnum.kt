package com.yb.adx.constant

/**
 * The ad networks behind the aggregator, with each one's network id in the ToBid SDK.
 */
enum class LeaguePlatformEnum(val toBidCode: Int) {
    CSJ(1),
    GROMORE(2),
}
