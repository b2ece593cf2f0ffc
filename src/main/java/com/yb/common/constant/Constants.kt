package com.yb.common.constant

enum class VideoAdTypeEnum(val type: Int) {
    ANSWER_FORCE_VIDEO(1),
    SUPER_RED(2),
}

enum class RewardTypeEnum { GOLD_COIN, MONEY }

object AppConstant {
    /**
     * When the app last came to the foreground, on the server's clock; 0 when it has not.
     */
    @Volatile
    var foregroundStartTime: Long = 0L
}

enum class NavigationTabEnum { WITHDRAW }

enum class SuperRedSceneEnum { LIMITED_TIME_WITHDRAW, CASH_TASK }

enum class WithdrawTypeEnum { LIMITED_TIME_WITHDRAW, CASH_TASK }
