/*
 * Builds ToBid ad objects for the AdPlayerFactory contract. Splash ads are created fresh on each
 * call, while native, interstitial and reward ads are cached in per-type maps keyed by placement
 * id. A repeat load for a cached placement returns the same object after rebinding its listeners,
 * and for native ads its container. A new instance is stored in its map and then handed this
 * factory through attachToFactory. removeAd and release empty the caches, so the next load for
 * that placement builds a new object.
 */
package com.yb.adx.tobid

import ad.AdLoadListener
import ad.AdPlayListener
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.core.AbsAdx
import com.yb.adx.core.AdPlayerFactory
import com.yb.adx.tobid.core.ToBidInterstitialAd
import com.yb.adx.tobid.core.ToBidNativeAd
import com.yb.adx.tobid.core.ToBidRewardVideoAd
import com.yb.adx.tobid.core.ToBidSplashAd
import f9.DownloadListener

/**
 * ToBid 广告客户端 - 广告工厂
 */
class ToBidAdPlayerFactory: AdPlayerFactory  {

    /**
     * 激励视频
     * key 当前placement id
     */
    private val rewardVideoInstance by lazy { mutableMapOf<String, AbsAdx>() }
    /**
     * Interstitial cache keyed by placement id; like the other maps it is created on first access,
     * which removeAd or release can also trigger.
     */
    private val interstitialInstance by lazy { mutableMapOf<String, AbsAdx>() }
    /**
     * Typed as ToBidNativeAd rather than AbsAdx so a cached entry can take a new container and be
     * added as a lifecycle observer.
     */
    private val nativeInstance by lazy { mutableMapOf<String, ToBidNativeAd>() }

    /**
     * Drops the placement id from all three caches whatever the ad's type, so an interstitial and
     * a native ad that share id "p1" are both evicted.
     */
    override fun removeAd(adx: AbsAdx) {
        rewardVideoInstance.remove(adx.placementId)
        interstitialInstance.remove(adx.placementId)
        nativeInstance.remove(adx.placementId)
    }

    override fun loadSplashAd(
        placementId: String,
        adContainer: ViewGroup,
        adLoadListener: AdLoadListener?,
        adPlayListener: AdPlayListener?
    ): AbsAdx {
        // Splash ads bypass caching: each call returns a new object bound to the given container.
        return ToBidSplashAd(placementId, adContainer, adLoadListener, adPlayListener)
    }

    override fun loadNativeAd(
        lifecycleOwner: LifecycleOwner?,
        placementId: String,
        adContainer: ViewGroup?,
        adLoadListener: AdLoadListener?,
        adPlayListener: AdPlayListener?
    ): AbsAdx {
        val adx = nativeInstance[placementId]
        val ad = if (null != adx) {
            adx.apply {
                // The container may be null here; it replaces the one set by the previous load.
                container = adContainer
                setOnAdLoadListener(adLoadListener)
                setOnAdPlayListener(adPlayListener)
            }
        } else {
            // 使用单例
            synchronized(ToBidAdPlayerFactory::class) {
                ToBidNativeAd(
                    placementId,
                    adContainer,
                    adLoadListener,
                    adPlayListener
                ).apply {
                    nativeInstance[placementId] = this
                    attachToFactory(this@ToBidAdPlayerFactory)
                }
            }
        }

        // Runs for both cached and new ads; with a null owner the ad is returned without lifecycle
        // observation.
        lifecycleOwner?.lifecycle?.addObserver(ad)
        return ad
    }

    override fun loadInterstitialAd(
        placementId: String,
        adLoadListener: AdLoadListener?,
        adPlayListener: AdPlayListener?
    ): AbsAdx {
        val adx = interstitialInstance[placementId]
        return if (adx != null) {
            adx.setOnAdLoadListener(adLoadListener)
            adx.setOnAdPlayListener(adPlayListener)
            adx
        } else {
            // 使用单例
            synchronized(ToBidAdPlayerFactory::class) {
                ToBidInterstitialAd(
                    placementId,
                    adLoadListener,
                    adPlayListener
                ).apply {
                    interstitialInstance[placementId] = this
                    attachToFactory(this@ToBidAdPlayerFactory)
                }
            }
        }
    }

    override fun loadRewardVideoAd(
        placementId: String,
        adLoadListener: AdLoadListener?,
        adPlayListener: AdPlayListener?,
        downloadListener: DownloadListener?
    ): AbsAdx {
        val adx = rewardVideoInstance[placementId]
        return if (adx != null) {
            adx.setOnAdLoadListener(adLoadListener)
            adx.setOnAdPlayListener(adPlayListener)
            adx.setOnDownloadListener(downloadListener)
            adx
        } else {
            // 使用单例
            synchronized(ToBidAdPlayerFactory::class) {
                ToBidRewardVideoAd(
                    AdTypeEnum.REWARD_VIDEO,
                    placementId,
                    adLoadListener,
                    adPlayListener,
                    downloadListener
                ).apply {
                    rewardVideoInstance[placementId] = this
                    attachToFactory(this@ToBidAdPlayerFactory)
                }
            }
        }
    }

    override fun loadSuperRedRewardVideoAd(
        placementId: String,
        adLoadListener: AdLoadListener?,
        adPlayListener: AdPlayListener?,
        downloadListener: DownloadListener?
    ): AbsAdx {
        // Shares the reward cache with loadRewardVideoAd, so a placement first loaded as
        // REWARD_VIDEO is returned here unchanged, still carrying that type.
        val adx = rewardVideoInstance[placementId]
        return if (adx != null) {
            adx.setOnAdLoadListener(adLoadListener)
            adx.setOnAdPlayListener(adPlayListener)
            adx.setOnDownloadListener(downloadListener)
            adx
        } else {
            // 使用单例
            synchronized(ToBidAdPlayerFactory::class) {
                ToBidRewardVideoAd(
                    AdTypeEnum.SUPER_RED,
                    placementId,
                    adLoadListener,
                    adPlayListener,
                    downloadListener
                ).apply {
                    rewardVideoInstance[placementId] = this
                    attachToFactory(this@ToBidAdPlayerFactory)
                }
            }
        }
    }

    /**
     * Calls releaseListener on each cached ad of every type and then clears each map, so any later
     * load creates a new instance.
     */
    override fun release() {
        for (value in rewardVideoInstance.values) {
            value.releaseListener()
        }
        rewardVideoInstance.clear()

        for (value in interstitialInstance.values) {
            value.releaseListener()
        }
        interstitialInstance.clear()

        for (value in nativeInstance.values) {
            value.releaseListener()
        }
        nativeInstance.clear()
    }

}
