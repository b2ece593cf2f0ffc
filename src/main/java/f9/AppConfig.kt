package f9

import com.prinotro.cgblt.R
import com.yb.adx.constant.LeaguePlatformEnum
import com.yb.basic.util.DebugSwitch
import com.yb.common.interfaces.UserAccountProvider
import environment.AppEnvironment

/**
 * The app's settings for the ad SDK: the debug switch, the app's ids (from its resources) and the
 * signed-in user.
 */
class AppConfig private constructor() {
    val isDebug: Boolean
        get() = DebugSwitch.isDebug()

    /** The app's id in the ToBid aggregator. */
    fun appId(): String = AppEnvironment.get().context.getString(R.string.tobid_app_id)

    /** The app's id in an ad network, or "" when the app has none there. */
    fun networkAppId(platform: LeaguePlatformEnum): String = when (platform) {
        LeaguePlatformEnum.CSJ -> AppEnvironment.get().context.getString(R.string.csj_app_id)
        LeaguePlatformEnum.GROMORE -> ""
    }

    fun userId(): String = UserAccountProvider.get().userInfo.userId

    companion object {
        private val instance = AppConfig()

        fun instance(): AppConfig = instance
    }
}
