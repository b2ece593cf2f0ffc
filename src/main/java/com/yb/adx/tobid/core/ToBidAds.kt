package com.yb.adx.tobid.core

import ad.AdLoadListener
import ad.AdPlayListener
import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.windmill.sdk.WMAd
import com.windmill.sdk.WMAdListener
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.core.AbsAdx
import f9.DownloadListener

/**
 * An ad over one ToBid placement: passes the SDK ad's events on as this ad's.
 */
abstract class ToBidAdx(
    placementId: String, type: AdTypeEnum, format: Int,
    adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?, downloadListener: DownloadListener? = null,
) : AbsAdx(placementId, type, adLoadListener, adPlayListener, downloadListener) {

    private val ad = WMAd(placementId, format).apply {
        setAdListener(object : WMAdListener {
            override fun onAdLoaded(ecpm: Int) = notifyLoaded(ecpm)
            override fun onAdLoadError(code: Int, msg: String) = notifyLoadFailed(code.toString(), msg)
            override fun onAdShow() = notifyShown()
            override fun onAdReward() = notifyRewarded()
            override fun onAdClosed() = notifyClosed()
            override fun onAdPlayError(code: Int, msg: String) = notifyError(code.toString(), msg)
        })
    }

    /** Where the ad's view goes; full-screen ads have none. */
    protected open fun adContainer(): ViewGroup? = null

    override fun onLoad() = ad.loadAd()

    override fun onShow(activity: Activity) = ad.show(activity, adContainer())

    override fun destroy() {
        ad.destroy()
        super.destroy()
    }
}

class ToBidSplashAd(
    placementId: String, private val adContainer: ViewGroup,
    adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?,
) : ToBidAdx(placementId, AdTypeEnum.SPLASH, WMAd.SPLASH, adLoadListener, adPlayListener) {
    override fun adContainer(): ViewGroup = adContainer
}

/**
 * A native ad (also the banner) shown in [container]; it ends with its lifecycle owner.
 */
class ToBidNativeAd(
    placementId: String, var container: ViewGroup?,
    adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?,
) : ToBidAdx(placementId, AdTypeEnum.NATIVE_AD, WMAd.NATIVE, adLoadListener, adPlayListener), DefaultLifecycleObserver {
    override fun adContainer(): ViewGroup? = container

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        container = null
        destroy()
    }
}

class ToBidInterstitialAd(
    placementId: String, adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?,
) : ToBidAdx(placementId, AdTypeEnum.INTERSTITIAL, WMAd.INTERSTITIAL, adLoadListener, adPlayListener)

/** A reward video; [adType] tells a plain one (REWARD_VIDEO) from the super-red one (SUPER_RED). */
class ToBidRewardVideoAd(
    adType: AdTypeEnum, placementId: String,
    adLoadListener: AdLoadListener?, adPlayListener: AdPlayListener?, downloadListener: DownloadListener?,
) : ToBidAdx(placementId, adType, WMAd.REWARD, adLoadListener, adPlayListener, downloadListener)
