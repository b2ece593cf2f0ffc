package com.yb.common.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yb.common.R
import com.yb.common.constant.RewardTypeEnum
import com.yb.common.interfaces.UserAccountProvider
import com.yb.common.util.SoundPlayerUtil

/**
 * The user's account as the server keeps it. Money is in cents.
 */
data class UserInfo(
    val userId: String = "",
    val coinBalance: Long = 0,
    val moneyCents: Long = 0,
    val todayVideoNum: Int = 0,
    val rightAnswerCount: Int = 0,
    val validUser: Boolean = false,
    val superRedEnabled: Boolean = false,
)

/**
 * A reward: coins, money in cents, and the account after it.
 */
data class CommonRewardVo(val goldCoin: Int = 0, val money: Int = 0, val userInfo: UserInfo? = null)

@Entity(tableName = "global_config")
data class GlobalConfigDto(@PrimaryKey val configKey: String = "", val configValue: String = "")

data class GlobalDataBean(val globalConfigDtoList: List<GlobalConfigDto> = emptyList())

fun CommonRewardVo.amountOf(type: RewardTypeEnum): Int = when (type) {
    RewardTypeEnum.GOLD_COIN -> goldCoin
    RewardTypeEnum.MONEY -> money
}

/**
 * Applies a reward: the account takes the balances it carries.
 */
fun handleReward(reward: CommonRewardVo) {
    reward.userInfo?.let { UserAccountProvider.get().update(it) }
}

fun UserInfo.isValidUser(): Boolean = validUser

fun UserInfo.isSuperRedEnabled(): Boolean = superRedEnabled

/**
 * The reward's fanfare.
 */
fun CommonRewardVo.playRewardAnimation() {
    SoundPlayerUtil.play(R.raw.congratulation_reward)
}
