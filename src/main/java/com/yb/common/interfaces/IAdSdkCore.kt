/*
 * Declares the ad operations the app calls and a registry that holds the one implementation; a
 * later register replaces the core held before.
 */
package com.yb.common.interfaces

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.yb.common.bean.CommonRewardVo
import com.yb.common.constant.VideoAdTypeEnum

/**
 * The app's ads.
 */
interface IAdSdkCore {
    suspend fun initAdxUnion(application: Application)

    fun preloadAds(activity: ComponentActivity)

    suspend fun watchVideoAd(
        activity: Activity, videoAdType: VideoAdTypeEnum, adKey: String, extra: Any?,
        sequence: CharSequence = "", observer: (Any?) -> Unit = {}
    ): CommonRewardVo?

    suspend fun watchSuperRedVideoAd(
        activity: Activity, videoAdType: VideoAdTypeEnum, adKey: String, extra: String,
        sequence: CharSequence, onError: (code: String, msg: String) -> Unit, onReward: () -> Unit
    ): Boolean

    suspend fun showSplashAd()

    fun showBannerAd(owner: LifecycleOwner, activity: Activity, container: ViewGroup, adKey: String)

    /**
     * The predicate is passed in as a function rather than a value, so the implementation can
     * evaluate the condition at the moment it is about to show the ad.
     */
    fun showInterstitialAd(
        activity: ComponentActivity, adKey: String, predicate: () -> Boolean,
        onAdShown: () -> Unit, onAdClosed: () -> Unit
    )

    fun release()
}

/**
 * Hands out the ad core that the app's start registers.
 */
object AdSdkCoreProvider {
    private lateinit var core: IAdSdkCore

    fun register(adSdkCore: IAdSdkCore) {
        core = adSdkCore
    }

    /**
     * Since core is lateinit, this throws UninitializedPropertyAccessException until register has
     * run.
     */
    fun get(): IAdSdkCore = core
}
