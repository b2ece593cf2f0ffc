package com.yb.common.interfaces

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.yb.common.R
import com.yb.common.bean.isSuperRedEnabled
import numext.formatAmount

object RewardDisplayProvider {
    class RewardDisplayService {
        /**
         * The amounts to show, and whether the user may open a super-red reward next.
         */
        fun prepareReward(activity: FragmentActivity, goldCoin: Int, money: Int): Triple<Int, Int, Boolean> =
            Triple(goldCoin, money, UserAccountProvider.get().userInfo.isSuperRedEnabled())

        /**
         * A dialog with the coins and the money (given in cents).
         */
        fun showReward(activity: FragmentActivity, goldCoin: Int, money: Int) {
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.reward_dialog_content, goldCoin, (money / 100F).formatAmount()))
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    private val service = RewardDisplayService()

    fun get(): RewardDisplayService = service
}
