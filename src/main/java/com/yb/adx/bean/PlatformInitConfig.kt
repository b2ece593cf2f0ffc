package com.yb.adx.bean

import com.yb.adx.constant.LeaguePlatformEnum
import f9.AppConfig

/**
 * The ad networks the aggregator starts, each with the app's id and key there and a hook run once
 * the network is up.
 */
class PlatformInitConfig(val items: List<Item>?) {

    data class Item(
        val channel: LeaguePlatformEnum,
        val appId: String,
        val appKey: String,
        val onInit: (() -> Unit)?,
    )

    class Builder {
        private val items = mutableListOf<Item>()

        /**
         * An empty [appId] takes the app's own id for [platform] (AppConfig); when the app has none
         * either, the entry stays empty and the SDK skips it.
         */
        fun addPlatform(
            platform: LeaguePlatformEnum,
            appId: String = "",
            appKey: String = "",
            onInit: (() -> Unit)?,
        ): Builder = apply {
            items += Item(platform, appId.ifEmpty { AppConfig.instance().networkAppId(platform) }, appKey, onInit)
        }

        fun build(): PlatformInitConfig = PlatformInitConfig(items.toList())
    }
}
