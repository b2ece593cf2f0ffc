package com.yb.adx.constant

enum class AdTypeEnum {
    SPLASH,
    BANNER,
    INTERSTITIAL,
    NATIVE_AD,
    REWARD_VIDEO,
    SUPER_RED,
}
