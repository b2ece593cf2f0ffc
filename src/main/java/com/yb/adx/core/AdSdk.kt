package com.yb.adx.core

import ad.AdLoadListener
import ad.AdPlayListener
import android.app.Application
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.yb.adx.bean.PlatformInitConfig
import f9.DownloadListener

/**
 * An ad SDK the core runs on.
 */
interface AdSdk {
    val factory: AdPlayerFactory

    /** Starts the SDK with the networks of [initConfig]; each network's onInit runs once it is up. */
    fun initialize(app: Application, initConfig: PlatformInitConfig?)

    /** Hands the SDK the user and the app's default traffic groups. */
    fun applyUserSettings()

    /** Sets one placement's traffic groups: the defaults overridden by [pairList]. */
    fun updatePlacementGroups(placementId: String, pairList: List<Pair<String, String>>)
}

/**
 * Makes an SDK's ads. Each load call gives the ad for a placement, with the given listeners.
 */
interface AdPlayerFactory {
    fun removeAd(adx: AbsAdx)

    fun loadSplashAd(
        placementId: String, adContainer: ViewGroup,
        adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?
    ): AbsAdx

    fun loadNativeAd(
        lifecycleOwner: LifecycleOwner?, placementId: String, adContainer: ViewGroup?,
        adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?
    ): AbsAdx

    fun loadInterstitialAd(
        placementId: String, adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?
    ): AbsAdx

    fun loadRewardVideoAd(
        placementId: String, adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?,
        downloadListener: DownloadListener?
    ): AbsAdx

    fun loadSuperRedRewardVideoAd(
        placementId: String, adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?,
        downloadListener: DownloadListener?
    ): AbsAdx

    /** Drops every cached ad and its listeners. */
    fun release()
}
