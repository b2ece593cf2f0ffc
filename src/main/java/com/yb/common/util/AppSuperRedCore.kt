/*
 * Runs the super-red flow in the activity's lifecycle scope. It waits for the super-red reward
 * video, and only when that reports it was watched does it ask the server to withdraw, apply the
 * returned account and show the reward dialog. checkSuperRed is separate and only decides whether
 * to show the hint toast.
 */
package com.yb.common.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yb.common.R
import com.yb.common.bean.CommonRewardVo
import com.yb.common.bean.handleReward
import com.yb.common.constant.SuperRedSceneEnum
import com.yb.common.constant.VideoAdTypeEnum
import com.yb.common.constant.WithdrawTypeEnum
import com.yb.common.http.api.IHttpApi
import com.yb.common.http.core.HttpManager
import com.yb.common.http.request.fetch
import com.yb.common.http.request.lazyRequest
import com.yb.common.interfaces.AdSdkCoreProvider
import com.yb.common.interfaces.RewardDisplayProvider
import kotlinx.coroutines.launch
import toast.showToast

/**
 * The super-red reward: a reward video, then the withdrawal on the server.
 */
object AppSuperRedCore {
    private val api by lazy { HttpManager.create(IHttpApi::class.java) }
    private val request by lazyRequest()

    /**
     * Tells the user that a super-red reward is waiting, when one may follow this reward.
     */
    fun checkSuperRed(reward: CommonRewardVo, activity: FragmentActivity, superRedEnabled: Boolean) {
        // Both conditions must hold; for example, a reward with money 0 and only coins shows
        // nothing even when super-red is enabled.
        if (superRedEnabled && reward.money > 0) showToast(activity.getString(R.string.super_red_tip))
    }

    fun startSuperRedWithdraw(
        activity: FragmentActivity,
        sceneEnum: SuperRedSceneEnum,
        adSource: String,
        withdrawTypeEnum: WithdrawTypeEnum,
        code: String,
        onDone: () -> Unit = {},
    ) {
        activity.lifecycleScope.launch {
            // The code string is passed both as the ad's extra here and as the withdraw code sent
            // to the server below.
            val watched = AdSdkCoreProvider.get().watchSuperRedVideoAd(
                activity, VideoAdTypeEnum.SUPER_RED, adSource, code, "", onError = { _, _ -> }, onReward = {}
            )
            if (watched) {
                request.fetch(apiCall = {
                    api.superRedWithdraw(sceneEnum.name, adSource, withdrawTypeEnum.name, code)
                }).getOrNull()?.data?.let {
                    handleReward(it)
                    RewardDisplayProvider.get().showReward(activity, it.goldCoin, it.money)
                }
            }
            // Runs whether or not the video was watched or the request succeeded, but not when the
            // scope is cancelled first, as it is when the activity is destroyed.
            onDone()
        }
    }
}
