package x5

import android.app.Application
import com.yb.adx.core.AdSdkCore
import com.yb.adx.tobid.ToBidAdSdk

/**
 * Sets up the ad core over the ToBid SDK. Runs at start-up, before the Application's onCreate, so
 * it only wires objects: the SDK itself starts later, in AdSdkCore.initialize.
 */
object SdkBootstrap {
    fun init(app: Application) {
        AdSdkCore.setup(ToBidAdSdk())
    }
}
