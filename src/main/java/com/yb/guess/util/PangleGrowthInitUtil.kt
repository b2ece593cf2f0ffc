/*
 * Sets up the content SDK with a debug flag and a privacy controller, then starts it inside a
 * suspending retry loop. DPSdk.init must run before the start loop, and isSdkStarted reads the
 * SDK's own start state afterwards.
 */
package com.yb.guess.util

import android.util.Log

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.IDPPrivacyController
import com.yb.adx.util.DeviceUtil
import com.yb.basic.util.DebugSwitch
import com.misano.lib.retry.retry

import kotlinx.coroutines.suspendCancellableCoroutine

import environment.AppEnvironment

import kotlin.coroutines.resume

object PangleGrowthInitUtil {
    private const val TAG = "PangleGrowthInitUtil"

    fun getAppId(): String {
        return "PANGLE_APP_ID"
    }

    suspend fun initShortVideoSdk() {
        if (DebugSwitch.isLogEnabled()) Log.d(TAG, "开始初始化穿山甲内容SDK")
        val builder = DPSdkConfig.Builder()
        builder.debug(AppEnvironment.get().isDebug())
        builder.privacyController(PrivacyController())
        // The settings file name is built from the app id, giving SDK_Setting_PANGLE_APP_ID.json.
        DPSdk.init(AppEnvironment.get().context, "SDK_Setting_${getAppId()}.json", builder.build())
        // Each attempt suspends until the start listener fires and hands its success flag to
        // retry, with the attempt count capped only by Int.MAX_VALUE.
        retry(Int.MAX_VALUE, { 1500L }) {
            //开始启动
            suspendCancellableCoroutine<Boolean> { continuation ->
                DPSdk.start(object : DPSdk.StartListener {
                    override fun onStartComplete(isSuccess: Boolean, message: String?) {
                        if (DebugSwitch.isLogEnabled()) Log.i(
                            TAG,
                            "当前第${it.getRetryCount()}次初始化穿山甲内容SDK，是否成功：$isSuccess , message=$message"
                        )
                        // A failed start resumes with false rather than throwing.
                        continuation.resume(isSuccess)
                    }
                })
            }
        }
    }

    fun isSdkStarted(): Boolean {
        return DPSdk.isStartSuccess()
    }

    class PrivacyController :
        IDPPrivacyController() {
        override fun getAndroidId(): String {
            return DeviceUtil.getAndroidId()
        }

        override fun isCanUseAndroidId(): Boolean {
            // The Android ID is declared unusable even though getAndroidId still supplies one.
            return false
        }

    }
}
