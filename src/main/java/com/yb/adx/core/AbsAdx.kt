package com.yb.adx.core

import ad.AdLoadListener
import ad.AdPlayListener
import android.app.Activity
import com.yb.adx.bean.AdxInfo
import com.yb.adx.constant.AdTypeEnum
import f9.DownloadListener

/**
 * One ad placement over some SDK. [load] fetches an ad; [show] plays it, loading first when needed.
 * A shown ad is used up: the next show loads again. Subclasses drive their SDK in [onLoad] and
 * [onShow] and report back through the notify functions; events go to the current listeners.
 */
abstract class AbsAdx(
    val placementId: String,
    val type: AdTypeEnum,
    private var loadListener: AdLoadListener?,
    private var playListener: AdPlayListener?,
    private var downloadListener: DownloadListener? = null,
) {
    private var factory: AdPlayerFactory? = null
    private var pendingShow: Activity? = null
    private var loading = false
    private var rewarded = false

    var isReady = false
        private set
    var ecpm: Number = 0
        private set

    fun setOnAdLoadListener(listener: AdLoadListener?) {
        loadListener = listener
    }

    fun setOnAdPlayListener(listener: AdPlayListener?) {
        playListener = listener
    }

    fun setOnDownloadListener(listener: DownloadListener?) {
        downloadListener = listener
    }

    /** Drops the listeners (and a show waiting for the load): later events reach no one. */
    fun releaseListener() {
        loadListener = null
        playListener = null
        downloadListener = null
        pendingShow = null
    }

    /** The factory that caches this ad, told when the ad is destroyed. */
    fun attachToFactory(factory: AdPlayerFactory) {
        this.factory = factory
    }

    /** Loads the ad; an ad already loaded reports its load again. */
    fun load() {
        if (isReady) loadListener?.onAdLoadSuccess(ecpm)
        if (isReady || loading) return
        loading = true
        onLoad()
    }

    fun show(activity: Activity) {
        if (!isReady) {
            pendingShow = activity
            load()
            return
        }
        isReady = false
        rewarded = false
        onShow(activity)
    }

    /** Ends the ad: its listeners are dropped and its factory forgets it. */
    open fun destroy() {
        releaseListener()
        factory?.removeAd(this)
    }

    protected abstract fun onLoad()

    protected abstract fun onShow(activity: Activity)

    protected fun notifyLoaded(ecpm: Number) {
        loading = false
        isReady = true
        this.ecpm = ecpm
        loadListener?.onAdLoadSuccess(ecpm)
        pendingShow?.let {
            pendingShow = null
            show(it)
        }
    }

    protected fun notifyLoadFailed(code: String, msg: String) {
        loading = false
        pendingShow = null
        loadListener?.onAdLoadFailed(code, msg)
    }

    protected fun notifyShown() {
        playListener?.onAdShown(info())
    }

    protected fun notifyRewarded() {
        rewarded = true
        playListener?.onAdRewarded(info())
    }

    protected fun notifyClosed() {
        playListener?.onAdClosed(rewarded)
    }

    protected fun notifyError(code: String, msg: String) {
        playListener?.onAdError(code, msg)
    }

    private fun info() = AdxInfo(ecpm, placementId, type)
}
