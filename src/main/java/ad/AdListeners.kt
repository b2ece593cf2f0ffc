package ad

import com.yb.adx.bean.AdxInfo

/**
 * An ad's loading: it loaded with an eCPM, or failed.
 */
interface AdLoadListener {
    fun onAdLoadFailed(errorCode: String, errorMsg: String)

    fun onAdLoadSuccess(ecpm: Number)
}

/**
 * An ad's play. Each show ends with exactly one of onAdClosed or onAdError (or the load failure).
 */
interface AdPlayListener {
    fun onAdShown(adxInfo: AdxInfo)

    fun onAdClosed(isRewarded: Boolean)

    fun onAdError(code: String, msg: String) {}

    fun onAdRewarded(adxInfo: AdxInfo) {}
}
