package com.yb.answer.bean

data class CashTaskVo(
    val cashTaskId: Long = 0,
    val requireRightAnswer: Int = 0,
    val amountText: String = "",
    val isReceived: Boolean = false,
    val isAvailable: Boolean = false,
)

data class TopicVo(val topicId: Long = 0, val isForceVideoAd: Boolean = false)
