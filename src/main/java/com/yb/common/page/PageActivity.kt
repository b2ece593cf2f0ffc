package com.yb.common.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import answerconfig.AnswerConfigProvider
import com.yb.common.R
import com.yb.common.constant.RewardTypeEnum
import com.yb.common.interfaces.UserAccountProvider
import kotlinx.coroutines.launch
import withdraw.RewardType

/**
 * The plain pages the answer tab opens: withdraw, unfreeze fund and receive cash.
 */
class PageActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 20f
            setTextColor(getColor(R.color.color_text))
            setBackgroundColor(getColor(R.color.color_page_bg))
        }
        setContentView(content)
        val account = UserAccountProvider.get()
        // A missing or unknown page extra falls through to the receive-cash page.
        when (intent.getStringExtra(EXTRA_PAGE)) {
            // The collection runs in lifecycleScope, so it stops when the activity is destroyed.
            // Balances are read only when the selection changes, not when the balances themselves
            // change.
            PAGE_WITHDRAW -> lifecycleScope.launch {
                // The tab's selection may change after the page opens, so it is followed.
                RewardType.selectedType().collect {
                    content.text = if (it == RewardTypeEnum.GOLD_COIN) {
                        getString(R.string.page_withdraw, getString(R.string.reward_type_gold_coin), account.coinBalance().toString())
                    } else {
                        getString(R.string.page_withdraw, getString(R.string.reward_type_money), account.moneyBalance())
                    }
                }
            }
            PAGE_UNFREEZE -> content.text = getString(R.string.page_unfreeze, AnswerConfigProvider.get().getUnfreezeAmount())
            else -> content.text = getString(R.string.page_receive_cash, account.moneyBalance())
        }
    }

    companion object {
        const val EXTRA_PAGE = "page"
        const val PAGE_WITHDRAW = "withdraw"
        const val PAGE_UNFREEZE = "unfreeze"
        const val PAGE_RECEIVE_CASH = "receive_cash"

        fun open(context: Context, page: String) {
            val intent = Intent(context, PageActivity::class.java).putExtra(EXTRA_PAGE, page)
            // Starting an activity from a context that is not an activity, such as the
            // application, requires the new-task flag.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
