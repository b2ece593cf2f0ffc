package com.yb.answer.bean

import com.google.gson.annotations.SerializedName
import com.yb.common.interfaces.UserAccountProvider

data class CashTaskVo(
    val cashTaskId: Long = 0,
    val requireRightAnswer: Int = 0,
    val amountText: String = "",
    val isReceived: Boolean = false,
    @SerializedName("isAvailable") private val available: Boolean = false,
) {
    /** Claimable as the list says, or as soon as the user's right answers reach the target. */
    val isAvailable: Boolean
        get() = available || !isReceived && UserAccountProvider.get().rightAnswerCount() >= requireRightAnswer
}

data class TopicVo(val topicId: Long = 0, val isForceVideoAd: Boolean = false)
