/*
 * Keeps shared quiz state: the current question and the cash task list, each in a lazily created
 * MutableStateFlow that callers see only as a read-only StateFlow. Each network load goes through
 * its own lazily created HttpRequest holder, and a successful non-null reply replaces the matching
 * state. Answering reads the current question, then takes either the forced-video path or the
 * server-answer path. It then shows the reward and reloads the question so observers get the next
 * one. If no real question is loaded, answering only waits and reloads.
 */
package com.yb.answer.repository

import androidx.fragment.app.FragmentActivity
import com.yb.answer.bean.CashTaskVo
import com.yb.answer.bean.TopicVo
import com.yb.answer.http.HttpApiAnswer
import com.yb.common.bean.CommonRewardVo
import com.yb.common.bean.amountOf
import com.yb.common.bean.handleReward
import com.yb.common.bean.playRewardAnimation
import com.yb.common.constant.RewardTypeEnum
import com.yb.common.constant.VideoAdTypeEnum
import com.yb.common.dialog.hideLoading
import com.yb.common.dialog.showLoading
import com.yb.common.http.core.HttpManager
import com.yb.common.http.request.lazyRequest
import com.yb.common.http.request.sendRequest
import com.yb.common.interfaces.AdSdkCoreProvider
import com.yb.common.interfaces.RewardDisplayProvider
import com.yb.common.interfaces.WithdrawTipProvider
import com.yb.common.util.AppSuperRedCore
import com.misano.lib.httpktx.request.HttpRequest
import com.misano.lib.ktx.lazy.lazyFlow
import com.misano.lib.ktx.lazy.lazyState
import defaults.emptyTopicVo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object AnswerRepository {
    /**
     * 网络接口
     */
    private val apiLazy = lazy { HttpManager.create(HttpApiAnswer::class.java) }

    /**
     * 题目
     */
    private val topicState = lazyState<TopicVo?>(emptyTopicVo())
    /**
     * Passes getTopicState() directly, so building the object already reads topicState; topicState
     * must stay declared above this line.
     */
    private val topicFlow = lazyFlow(getTopicState())
    private val questionInfoRequest = lazyRequest()

    /**
     * 答题
     */
    private val answerRequest = lazyRequest()

    /**
     * 现金任务列表
     */
    private val cashTaskState = lazyState<List<CashTaskVo>?>(emptyList())
    /**
     * Same as the topic flow: cashTaskState must stay declared above this line because it is read
     * while the object initializes.
     */
    private val cashTaskFlow = lazyFlow(getCashTaskState())
    private val cashTaskRequest = lazyRequest()

    fun getApi(): HttpApiAnswer {
        return apiLazy.value
    }

    fun getCashTaskFlow(): StateFlow<List<CashTaskVo>?> {
        return cashTaskFlow.value
    }

    fun getCashTaskRequest(): HttpRequest {
        return cashTaskRequest.value
    }

    fun getTopic(): TopicVo? {
        return getTopicState().value
    }

    fun getTopicFlow(): StateFlow<TopicVo?> {
        return topicFlow.value
    }

    private fun getQuestionInfoRequest(): HttpRequest {
        return questionInfoRequest.value
    }

    private fun getAnswerRequest(): HttpRequest {
        return answerRequest.value
    }

    private fun getCashTaskState(): MutableStateFlow<List<CashTaskVo>?> {
        return cashTaskState.value
    }

    private fun getTopicState(): MutableStateFlow<TopicVo?> {
        return topicState.value
    }

    /**
     * 获取现金任务列表
     */
    suspend fun loadCashTaskList(): List<CashTaskVo>? {
        // A success with a null body leaves the previous list in place, and the method still
        // returns null. A failed request returns null through fold.
        return getCashTaskRequest().sendRequest(
            api = {
                getApi().loadCashTaskList()
            },
            onSuccess = {
                getCashTaskState().value = it ?: return@sendRequest
            }
        ).fold({ it.data }, { null })
    }

    /**
     * 获取题目
     */
    suspend fun loadQuestionInfo() {
        // The result is discarded, so after a failure or a null reply the old question stays in
        // the state.
        getQuestionInfoRequest().sendRequest(
            api = {
                getApi().loadQuestionInfo()
            },
            onSuccess = {
                getTopicState().value = it ?: return@sendRequest
            }
        )
    }

    /**
     * 答题
     */
    suspend fun answer(activity: FragmentActivity, answer: String): CommonRewardVo? {
        // The emptyTopicVo() placeholder is compared with ==, so it counts the same as a null
        // topic. Both cases fall through to the wait-and-reload branch.
        getTopic().let {
            if (it == emptyTopicVo()) {
                return@let null
            } else it
        }?.let {
            // Only answer "1" on a question marked isForceVideoAd goes through the video. For
            // example, answer "2" on that same question still uses normalAnswer.
            return if (answer == "1") {
                if (it.isForceVideoAd) forceVideoAdAnswer(activity, answer)
                else normalAnswer(activity, answer)
            } else normalAnswer(activity, answer)
        } ?: let {
            delay(500L)
            loadQuestionInfo()
            return null
        }
    }

    /**
     * 强制视频答题
     */
    private suspend fun forceVideoAdAnswer(activity: FragmentActivity, answer: String): CommonRewardVo? {
        // A null result means no reward came back, so no reward is shown and no new question is
        // loaded.
        val videoAd = AdSdkCoreProvider.get().watchVideoAd(activity, VideoAdTypeEnum.ANSWER_FORCE_VIDEO, "rv001", answer)
        if (videoAd == null) {
            // 先置为空题目再恢复原题目,触发题目状态刷新
            val currentTopic = getTopic()
            // StateFlow emits only when the value changes by equals, so setting the same topic
            // again would not notify collectors. The 100 ms pause gives them time to see the empty
            // value first.
            getTopicState().value = emptyTopicVo()
            delay(100L)
            getTopicState().value = currentTopic
            return null
        }

        val rewardDisplayModule = RewardDisplayProvider.get()
        val goldCoin = videoAd.amountOf(RewardTypeEnum.GOLD_COIN)
        val money = videoAd.amountOf(RewardTypeEnum.MONEY)
        // The amounts that are shown, and the flag passed to checkSuperRed, come from
        // prepareReward rather than straight from the ad result.
        val (shownGoldCoin, shownMoney, superRedEnabled) = rewardDisplayModule.prepareReward(activity, goldCoin, money)
        rewardDisplayModule.showReward(activity, shownGoldCoin, shownMoney)
        AppSuperRedCore.checkSuperRed(videoAd, activity, superRedEnabled)

        // Unlike the failure paths, this reload runs at once, with no delay.
        loadQuestionInfo()

        return videoAd
    }

    /**
     * 普通答题
     */
    private suspend fun normalAnswer(activity: FragmentActivity, answer: String): CommonRewardVo? {
        // The loading dialog spans the whole request. On failure, getOrNull turns the result into
        // null.
        val data = getAnswerRequest().sendRequest(
            onStart = { activity.showLoading() },
            onComplete = { hideLoading() },
            // The account takes the reward as the reply comes, before the withdraw tip is checked.
            onSuccess = { it?.let(::handleReward) },
            api = {
                getApi().answer(answer)
            }
        ).getOrNull()?.data
        // A failed request and an empty reply are both handled here, with the same 500 ms wait and
        // reload that answer uses.
        if (data == null) {
            delay(500L)
            loadQuestionInfo()
            return null
        }

        WithdrawTipProvider.get().show()

        data.playRewardAnimation()
        // The animation always plays, but the reward display appears only when at least one amount
        // is positive.
        if (data.amountOf(RewardTypeEnum.GOLD_COIN) > 0 || data.amountOf(RewardTypeEnum.MONEY) > 0) {
            RewardDisplayProvider.get().showReward(activity, data.amountOf(RewardTypeEnum.GOLD_COIN), data.amountOf(RewardTypeEnum.MONEY))
        }

        loadQuestionInfo()

        return data
    }
}
