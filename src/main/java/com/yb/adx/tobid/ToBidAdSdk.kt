/*
 * Connects the app to the WindMillAd SDK. initialize passes per-network app ids and keys, debug
 * mode, a network init listener and multi-process support, then starts the SDK with the app id
 * from AppConfig. applyUserSettings sets the user id and a global traffic-group map, and
 * updatePlacementGroups overlays extra pairs on that map for one placement. Ad objects come from a
 * lazily created ToBidAdPlayerFactory.
 */
package com.yb.adx.tobid

import android.app.Application
import android.util.Log
import com.windmill.sdk.WMAdnInitConfig
import com.windmill.sdk.WMNetworkConfig
import com.windmill.sdk.WMNetworkInitListener
import com.windmill.sdk.WindMillAd
import com.yb.adx.bean.PlatformInitConfig
import com.yb.adx.core.AdPlayerFactory
import com.yb.adx.core.AdSdk
import com.yb.adx.core.AdSdkCore
import com.yb.adx.util.DebugLog
import f9.AppConfig
import g9.ChannelUtil
import h9.ChannelIds
import ta.AppContext

class ToBidAdSdk : AdSdk {

    private val platformName: String = "ToBid"

    override val factory: AdPlayerFactory by lazy { ToBidAdPlayerFactory() }

    override fun initialize(app: Application, initConfig: PlatformInitConfig?) {
        val ad = WindMillAd.sharedAds()

        // Items with an empty appId are skipped; a null initConfig yields null and no network
        // config is set, while a list that filters down to nothing still sets an empty one.
        val toBidAdnConfigList = initConfig?.items
            ?.filter { it.appId.isNotEmpty() }
            ?.map { WMAdnInitConfig(it.channel.toBidCode, it.appId, it.appKey) }
        if (toBidAdnConfigList != null) {
            val configBuilder = WMNetworkConfig.Builder()
            toBidAdnConfigList.forEach {
                configBuilder.addInitConfig(it)
            }
            ad.setInitNetworkConfig(configBuilder.build())
        }

        ad.setDebugEnable(AppConfig.instance().isDebug)
        ad.setNetworkInitListener(NetworkInitListener(initConfig))

        ad.setSupportMultiProcess(true)
        ad.startWithAppId(app, AppConfig.instance().appId())

    }

    private class NetworkInitListener(private val config: PlatformInitConfig?) : WMNetworkInitListener {

        override fun onNetworkInitBefore(channelId: Int, initInstance: Any?) {
            if (DebugLog.config.isEnabled()) {
                Log.d(
                    "AdSdk",
                    "onNetworkInitBefore()==>>channelId=${ChannelIds.fromId(channelId)}, initInstance=$initInstance"
                )
            }
        }

        override fun onNetworkInitSuccess(channelId: Int) {
            if (DebugLog.config.isEnabled()) {
                Log.i("AdSdk", "onNetworkInitSuccess()==>>channelId=${ChannelIds.fromId(channelId)}")
            }
            // Picks the first item whose channel equals the id mapped back through
            // ChannelIds.fromId and runs its onInit; no config or no match does nothing.
            val item = config?.items?.find { it.channel == ChannelIds.fromId(channelId) }
            item?.onInit?.invoke()
        }

        /**
         * Failures are only logged, so the matching item's onInit never runs.
         */
        override fun onNetworkInitFailed(channelId: Int, errorCode: Int, errorMsg: String) {
            if (DebugLog.config.isEnabled()) {
                Log.e(
                    "AdSdk",
                    "onNetworkInitFailed()==>>channelId=${ChannelIds.fromId(channelId)}, errorCode=$errorCode, errorMsg=$errorMsg"
                )
            }
        }
    }

    override fun applyUserSettings() {
        WindMillAd.setUserId(AppConfig.instance().userId())
        WindMillAd.sharedAds().initCustomMap(defaultOptionMap)
        if (DebugLog.config.isEnabled()) {
            Log.i("AdSdk", "ToBid广告SDK流量分组设置:${defaultOptionMap}")
        }
    }

    override fun updatePlacementGroups(placementId: String, pairList: List<Pair<String, String>>) {
        // Copies the default map so placement pairs never alter the global one; pairs overwrite
        // defaults in order, e.g. ("channel","b") replaces the default channel value.
        val toBidOptionMap = defaultOptionMap.toMutableMap()
        toBidOptionMap.putAll(pairList)
        WindMillAd.sharedAds().initPlacementCustomMap(placementId, toBidOptionMap)
        if (DebugLog.config.isEnabled()) {
            Log.e("AdSdk", "ToBid广告${placementId}广告流量分组更新：${toBidOptionMap}")
        }
    }

    /**
     * Computed once on first use: the channel falls back to ChannelUtil when AdSdkCore.channel is
     * empty, and later changes to either value are not picked up.
     */
    private val defaultOptionMap by lazy {
        val adSdkChannel =
        AdSdkCore.channel
            .ifEmpty { AppContext.get().let { ChannelUtil.channelOf(it) } }
        mutableMapOf("channel" to adSdkChannel).apply {
            if (ChannelUtil.hasSubChannel(AppContext.get()) && AdSdkCore.subChannelEnabled) {
                put("sub_channel", "HG")
            }
        }
    }
}
