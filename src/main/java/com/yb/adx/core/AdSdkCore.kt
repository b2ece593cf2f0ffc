package com.yb.adx.core

import ad.AdLoadListener
import ad.AdPlayListener
import android.app.Activity
import android.app.Application
import android.util.Log
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.misano.library.utils.ActivityStackManager
import com.yb.adx.bean.AdxInfo
import com.yb.adx.bean.PlatformInitConfig
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.constant.LeaguePlatformEnum
import com.yb.adx.util.DebugLog
import com.yb.basic.constant.appScope
import com.yb.common.bean.isSuperRedEnabled
import com.yb.common.interfaces.UserAccountProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

/**
 * The app's ad core over one [AdSdk] (set up at start-up). Every show call gets exactly one
 * closing callback: the load failure, the play error or the close.
 */
object AdSdkCore {
    private const val TAG = "AdSdkCore"

    /** The traffic-group channel; empty means the manifest's channel. */
    var channel: String = ""

    /** Whether an app with a sub-channel reports it in its traffic groups. */
    var subChannelEnabled: Boolean = true

    var sdk: AdSdk? = null
        private set

    private var userSettings: Job? = null
    private var expectedNetworks = emptySet<LeaguePlatformEnum>()
    private val readyNetworks = mutableSetOf<LeaguePlatformEnum>()

    /** The app's placement for each ad type, used where a caller names none. */
    fun placementOf(type: AdTypeEnum): String = when (type) {
        AdTypeEnum.SPLASH -> "splash001"
        AdTypeEnum.BANNER -> "banner001"
        AdTypeEnum.INTERSTITIAL -> "inter001"
        AdTypeEnum.NATIVE_AD -> "native001"
        AdTypeEnum.REWARD_VIDEO -> "rv001"
        AdTypeEnum.SUPER_RED -> "super001"
    }

    /** Sets the SDK up; the start-up provider does this before the app initializes it. */
    fun setup(sdk: AdSdk) {
        this.sdk = sdk
    }

    /**
     * Starts the SDK. [callback] is told (platform, app id, true) as each network comes up, just
     * before that network's own onInit. Entries without an app id are not started (the SDK skips
     * them), so init succeeds once every other network is up. Failures only reach the SDK's log.
     */
    fun initialize(
        app: Application, config: PlatformInitConfig,
        callback: (platform: LeaguePlatformEnum, appId: String, success: Boolean) -> Unit
    ) {
        val sdk = sdk ?: return
        val items = config.items.orEmpty()
        expectedNetworks = items.filter { it.appId.isNotEmpty() }.map { it.channel }.toSet()
        readyNetworks.clear()
        val watched = items.map { item ->
            item.copy(onInit = {
                readyNetworks += item.channel
                callback(item.channel, item.appId, true)
                item.onInit?.invoke()
            })
        }
        sdk.initialize(app, PlatformInitConfig(watched))
        // The user may load before or after the start: each user id that comes reaches the SDK.
        userSettings?.cancel()
        userSettings = appScope().launch {
            UserAccountProvider.get().userInfoFlow().distinctUntilChangedBy { it.userId }.collect { sdk.applyUserSettings() }
        }
    }

    fun isInitSuccess(): Boolean = expectedNetworks.isNotEmpty() && readyNetworks.containsAll(expectedNetworks)

    fun isSuperRedVideoEnabled(): Boolean = UserAccountProvider.get().userInfo.isSuperRedEnabled()

    /** Loads the items' ads ahead of their shows; a native ad follows [activity]'s lifecycle. */
    fun preload(activity: ComponentActivity, vararg items: AdPreloadItem) {
        val factory = sdk?.factory ?: return
        for (item in items) {
            val listener = item.onEcpm?.let { EcpmListener(it) }
            val id = item.placementId
            when (item.type) {
                AdTypeEnum.REWARD_VIDEO -> factory.loadRewardVideoAd(id, listener, null, null)
                AdTypeEnum.SUPER_RED -> factory.loadSuperRedRewardVideoAd(id, listener, null, null)
                AdTypeEnum.INTERSTITIAL -> factory.loadInterstitialAd(id, listener, null)
                AdTypeEnum.NATIVE_AD -> factory.loadNativeAd(activity, id, null, listener, null)
                AdTypeEnum.SPLASH, AdTypeEnum.BANNER -> null
            }?.load()
        }
    }

    fun showRewardVideo(activity: Activity, adKey: String, loadListener: AdLoadListener?, playListener: AdPlayListener?) {
        show(Session(loadListener, playListener), activity) { it.loadRewardVideoAd(adKey, this, this, null) }
    }

    fun showSuperRedVideo(activity: Activity, adKey: String, loadListener: AdLoadListener?, playListener: AdPlayListener?) {
        show(Session(loadListener, playListener), activity) { it.loadSuperRedRewardVideoAd(adKey, this, this, null) }
    }

    /**
     * Shows the splash over the top activity's content. A load failure also ends the show with
     * playListener.onAdError, so a caller waiting on the play listener always resumes.
     */
    fun showSplash(loadListener: AdLoadListener?, playListener: AdPlayListener?) {
        val session = Session(loadListener, playListener, errorOnLoadFailure = true)
        val activity = ActivityStackManager.getInstance().currentActivity()
        val container = activity?.findViewById<ViewGroup>(android.R.id.content)
        if (activity == null || container == null) {
            session.onAdLoadFailed("-1", "no activity to show the splash on")
            return
        }
        show(session, activity) { it.loadSplashAd(placementOf(AdTypeEnum.SPLASH), container, this, this) }
    }

    /** Shows a banner (a native ad) in [container], for as long as [owner] lives. */
    fun showBanner(
        owner: LifecycleOwner, activity: Activity, container: ViewGroup, adKey: String,
        loadListener: AdLoadListener? = null, playListener: AdPlayListener? = null
    ) {
        show(Session(loadListener, playListener), activity) { it.loadNativeAd(owner, adKey, container, this, this) }
    }

    fun showInterstitial(
        activity: Activity, adKey: String,
        loadListener: AdLoadListener? = null, playListener: AdPlayListener? = null
    ) {
        show(Session(loadListener, playListener), activity) { it.loadInterstitialAd(adKey, this, this) }
    }

    /** Drops every cached ad. */
    fun release() {
        sdk?.factory?.release()
    }

    private inline fun show(session: Session, activity: Activity, load: Session.(AdPlayerFactory) -> AbsAdx) {
        val factory = sdk?.factory ?: return session.onAdLoadFailed("-1", "ad sdk not set up")
        session.load(factory).show(activity)
    }

    private class EcpmListener(private val onEcpm: (Number) -> Unit) : AdLoadListener {
        override fun onAdLoadSuccess(ecpm: Number) = onEcpm(ecpm)

        override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
            if (DebugLog.config.isEnabled()) Log.w(TAG, "preload failed: $errorCode $errorMsg")
        }
    }

    /**
     * One show call's listeners. The first of load-failed, error and closed ends the session;
     * nothing is passed on after it.
     */
    private class Session(
        private val load: AdLoadListener?,
        private val play: AdPlayListener?,
        private val errorOnLoadFailure: Boolean = false,
    ) : AdLoadListener, AdPlayListener {
        private var ended = false

        private fun end(): Boolean = !ended.also { ended = true }

        override fun onAdLoadSuccess(ecpm: Number) {
            if (!ended) load?.onAdLoadSuccess(ecpm)
        }

        override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
            if (!end()) return
            load?.onAdLoadFailed(errorCode, errorMsg)
            if (errorOnLoadFailure) play?.onAdError(errorCode, errorMsg)
        }

        override fun onAdShown(adxInfo: AdxInfo) {
            if (!ended) play?.onAdShown(adxInfo)
        }

        override fun onAdRewarded(adxInfo: AdxInfo) {
            if (!ended) play?.onAdRewarded(adxInfo)
        }

        override fun onAdClosed(isRewarded: Boolean) {
            if (end()) play?.onAdClosed(isRewarded)
        }

        override fun onAdError(code: String, msg: String) {
            if (end()) play?.onAdError(code, msg)
        }
    }
}
