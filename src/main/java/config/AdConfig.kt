/*
 * Reads ad limits and switches from the global config on every call, with defaults of 50 daily
 * videos and both banner and interstitial ads turned on.
 */
package config

import globaldata.AppGlobalManager

class AdConfig private constructor() {
    fun maxDailyVideoCount(): Int = AppGlobalManager.get().getInt("max_daily_video_count", 50)

    fun isBannerAdEnabled(): Boolean = AppGlobalManager.get().getBoolean("banner_ad_enabled", true)

    fun isInterstitialAdEnabled(): Boolean = AppGlobalManager.get().getBoolean("interstitial_ad_enabled", true)

    companion object {
        private val instance = AdConfig()

        fun get(): AdConfig = instance
    }
}
