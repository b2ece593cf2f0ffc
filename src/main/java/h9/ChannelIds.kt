package h9

import com.yb.adx.constant.LeaguePlatformEnum

object ChannelIds {
    /**
     * The platform of a ToBid network id: the exact inverse of [LeaguePlatformEnum.toBidCode].
     */
    fun fromId(id: Int): LeaguePlatformEnum? = LeaguePlatformEnum.entries.find { it.toBidCode == id }
}
